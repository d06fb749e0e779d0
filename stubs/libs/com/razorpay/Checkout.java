// Stand-in for Razorpay's Checkout (the Razorpay Android SDK is not served for the support
// library). Billing is not rebuilt: open() asks the replacement server's Razorpay side (see
// RazorpayClient) for a payment of the options' amount and currency, which it refuses unless a
// test approves it. open() ends in onPaymentSuccess with the payment's id, or in onPaymentError,
// on the activity when it is a PaymentResultListener.
package com.razorpay;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;

import org.json.JSONException;
import org.json.JSONObject;

public class Checkout {

    /** The error code given to onPaymentError: the payment was not made. */
    private static final int PAYMENT_NOT_MADE = 0;

    public void setImage(int drawableResId) {
    }

    public void open(final Activity activity, final JSONObject options) {
        if (!(activity instanceof PaymentResultListener)) {
            return;
        }
        new Thread(new Runnable() {
            @Override
            public void run() {
                String id = null;
                String reason = null;
                try {
                    id = RazorpayClient.call("POST", "payments", options).getString("id");
                } catch (RazorpayException | JSONException e) {
                    reason = e.getMessage();
                }
                final String paymentId = id;
                final String response = "Payment not made: " + reason;
                new Handler(Looper.getMainLooper()).post(new Runnable() {
                    @Override
                    public void run() {
                        if (paymentId != null) {
                            ((PaymentResultListener) activity).onPaymentSuccess(paymentId);
                        } else {
                            ((PaymentResultListener) activity).onPaymentError(PAYMENT_NOT_MADE, response);
                        }
                    }
                });
            }
        }).start();
    }
}
