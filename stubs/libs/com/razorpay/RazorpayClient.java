// Stand-in for the Razorpay server SDK's RazorpayClient (a payment service that is not rebuilt).
// It calls the replacement server's Razorpay side instead, under <server_url>razorpay/v1/, where
// server_url is the app's string resource "server_url". That side holds only the payments that
// a test approved at Checkout; any other call fails with RazorpayException. Calls block.
package com.razorpay;

import android.content.Context;

import org.json.JSONException;
import org.json.JSONObject;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.Scanner;

public class RazorpayClient {

    public final PaymentClient Payments = new PaymentClient();

    public RazorpayClient(String key, String secret) {
    }

    public static class PaymentClient {

        PaymentClient() {
        }

        public Payment fetch(String id) throws RazorpayException {
            return new Payment(call("GET", "payments/" + id, null));
        }

        public Payment capture(String id, JSONObject request) throws RazorpayException {
            return new Payment(call("POST", "payments/" + id + "/capture", request));
        }
    }

    /** Sends the body (when not null) as JSON; an error answer's description is the exception's message. */
    static JSONObject call(String method, String path, JSONObject body) throws RazorpayException {
        try {
            Context app = (Context) Class.forName("android.app.ActivityThread").getMethod("currentApplication").invoke(null);
            String serverUrl = app.getString(app.getResources().getIdentifier("server_url", "string", app.getPackageName()));
            HttpURLConnection connection = (HttpURLConnection) new URL(serverUrl + "razorpay/v1/" + path).openConnection();
            connection.setRequestMethod(method);
            if (body != null) {
                connection.setDoOutput(true);
                connection.setRequestProperty("Content-Type", "application/json");
                try (OutputStream out = connection.getOutputStream()) {
                    out.write(body.toString().getBytes(StandardCharsets.UTF_8));
                }
            }
            boolean ok = connection.getResponseCode() / 100 == 2;
            try (InputStream in = ok ? connection.getInputStream() : connection.getErrorStream()) {
                JSONObject answer = new JSONObject(new Scanner(in, "UTF-8").useDelimiter("\\A").next());
                if (!ok) {
                    throw new RazorpayException(answer.getJSONObject("error").getString("description"));
                }
                return answer;
            } finally {
                connection.disconnect();
            }
        } catch (ReflectiveOperationException | IOException | JSONException e) {
            throw new RazorpayException(e.toString());
        }
    }
}
