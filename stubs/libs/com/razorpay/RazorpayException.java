// Stand-in for the Razorpay server SDK's RazorpayException (the SDK is a payment service and is
// not used): the failure of a payment call.
package com.razorpay;

public class RazorpayException extends Exception {
    public RazorpayException(String message) {
        super(message);
    }
}
