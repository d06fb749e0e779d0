// Stand-in for the Razorpay server SDK's RazorpayClient (a payment service that is not rebuilt).
// It answers unpaid: no payment can be fetched or captured, each call throws RazorpayException.
package com.razorpay;

import org.json.JSONObject;

public class RazorpayClient {

    public final PaymentClient Payments = new PaymentClient();

    public RazorpayClient(String key, String secret) {
    }

    public static class PaymentClient {

        PaymentClient() {
        }

        public Payment fetch(String id) throws RazorpayException {
            throw new RazorpayException("Payment " + id + " not found: no payment service is available");
        }

        public Payment capture(String id, JSONObject request) throws RazorpayException {
            throw new RazorpayException("Payment " + id + " cannot be captured: no payment service is available");
        }
    }
}
