// Stand-in for Razorpay's Checkout (the Razorpay Android SDK is not served for the support
// library). Billing is not rebuilt: this checkout answers unpaid. open() ends in onPaymentError
// on the activity, when it is a PaymentResultListener. Only a test may play a paid result, by
// calling onPaymentSuccess itself.
package com.razorpay;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;

import org.json.JSONObject;

public class Checkout {

    /** The error code given to onPaymentError: the payment was not made. */
    private static final int PAYMENT_NOT_MADE = 0;

    public void setImage(int drawableResId) {
    }

    public void open(final Activity activity, JSONObject options) {
        if (!(activity instanceof PaymentResultListener)) {
            return;
        }
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                ((PaymentResultListener) activity).onPaymentError(PAYMENT_NOT_MADE,
                        "Payment not made: no payment service is available");
            }
        });
    }
}
