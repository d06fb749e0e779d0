// Stand-in for Razorpay Checkout's PaymentResultListener (the Razorpay Android SDK is not served
// for the support library): the activity that opened the checkout hears the result here.
package com.razorpay;

public interface PaymentResultListener {
    void onPaymentSuccess(String razorpayPaymentId);

    void onPaymentError(int code, String response);
}
