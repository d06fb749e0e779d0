/*
 * Provides the place picker's static entry points for Places web requests. Each call creates a new
 * AsyncTask, attaches the listener and executes it with one argument. The tasks build their URLs
 * with placesUrl, fetch the body with get on the worker thread, and parse the JSON there.
 * Listeners are called from onPostExecute and receive null when anything fails.
 */
package com.selmetra.placepicker;

import android.os.AsyncTask;
import android.util.Log;

import org.json.JSONException;
import org.json.JSONObject;

import java.io.IOException;
import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;

import soltabex.me.Utility.MyApplication;

/**
 * The place picker's Places web requests (autocomplete, details, nearby search), sent to the
 * server of the app's setting R.string.server_url. Results reach the listeners on the UI thread.
 */
public class PlaceApiRequest {

    private static final String LOG_TAG = "PlaceApiRequest";

    /**
     * Each call starts a separate task, so overlapping calls may finish in any order.
     */
    public static void autocomplete(String apiKey, String extraQuery, String text, AutocompleteTask.OnTaskCompleted listener) {
        AutocompleteTask task = new AutocompleteTask(apiKey, extraQuery);
        // The listener must be set before execute so that it is already in place when
        // onPostExecute runs.
        task.setOnTaskCompleted(listener);
        task.execute(text);
    }

    public static void details(String apiKey, String placeId, PlacePicker.OnDetailFetched listener) {
        // The listener is passed through the constructor and receives the PlaceDetail, or null on
        // failure.
        new DetailTask(apiKey, listener).execute(placeId);
    }

    /**
     * location is "lat,lng"; the listener gets the place nearest to it.
     */
    public static void fetchPlaceId(String apiKey, String location, PlacePicker.OnDetailFetched listener) {
        PlaceIdTask task = new PlaceIdTask(apiKey);
        task.setOnTaskCompleted(listener);
        task.execute(location);
    }

    /**
     * Joins the pieces with no separator inserted, so server_url must end with a slash. For
     * service "details" the path ends in "maps/api/place/details/json".
     */
    static String placesUrl(String service) {
        return MyApplication.getInstance().getString(R.string.server_url) + "maps/api/place/" + service + "/json";
    }

    /**
     * Returns the body of a GET request, or null when the request fails.
     */
    static String get(String url) {
        HttpURLConnection conn = null;
        StringBuilder body = new StringBuilder();
        try {
            conn = (HttpURLConnection) new URL(url).openConnection();
            // The body is decoded as UTF-8 regardless of any charset the response declares.
            InputStreamReader in = new InputStreamReader(conn.getInputStream(), "UTF-8");
            int read;
            char[] buff = new char[1024];
            // Reads up to 1024 chars at a time and appends only the count actually read.
            while ((read = in.read(buff)) != -1) {
                body.append(buff, 0, read);
            }
            return body.toString();
        } catch (IOException e) {
            Log.e(LOG_TAG, "Error connecting to Places API", e);
            return null;
        } finally {
            if (conn != null) {
                // Runs on success and failure alike, once a connection was opened.
                conn.disconnect();
            }
        }
    }

    private static class DetailTask extends AsyncTask<String, Void, PlaceDetail> {
        private String apiKey;
        private PlacePicker.OnDetailFetched listener;

        DetailTask(String apiKey, PlacePicker.OnDetailFetched listener) {
            this.apiKey = apiKey;
            this.listener = listener;
        }

        @Override
        protected PlaceDetail doInBackground(String... placeId) {
            try {
                // The place id is URL-encoded; encoding and network errors both lead to null.
                String json = PlaceApiRequest.get(placesUrl("details") + "?key=" + apiKey + "&placeid=" + URLEncoder.encode(placeId[0], "utf8"));
                if (json == null) {
                    return null;
                }
                // result, geometry and location must all be present; if any is missing, the
                // JSONException branch returns null.
                JSONObject result = new JSONObject(json).getJSONObject("result");
                JSONObject location = result.getJSONObject("geometry").getJSONObject("location");
                // formatted_address is optional and becomes "" when absent; lat and lng are
                // required.
                return new PlaceDetail(result.getString("place_id"), result.optString("formatted_address"),
                        location.getDouble("lat"), location.getDouble("lng"));
            } catch (IOException | JSONException e) {
                Log.e(LOG_TAG, "Cannot process place details", e);
                return null;
            }
        }

        @Override
        protected void onPostExecute(PlaceDetail detail) {
            if (listener != null) {
                // Called with null after any failure.
                listener.completed(detail);
            }
        }
    }
}
