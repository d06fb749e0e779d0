// Stand-in for the Razorpay server SDK's Payment: a payment's fields, as the replacement server's
// Razorpay side returns them (see RazorpayClient).
package com.razorpay;

import org.json.JSONObject;

public class Payment {
    private final JSONObject fields;

    Payment(JSONObject fields) {
        this.fields = fields;
    }

    @SuppressWarnings("unchecked")
    public <T> T get(String key) {
        return (T) fields.opt(key);
    }
}
