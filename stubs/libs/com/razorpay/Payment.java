// Stand-in for the Razorpay server SDK's Payment: a payment's fields. The stand-in client never
// finds a payment, so there is no implementation.
package com.razorpay;

public abstract class Payment {
    public abstract <T> T get(String key);
}
