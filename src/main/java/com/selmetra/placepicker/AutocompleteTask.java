/*
 * Fetches Places autocomplete suggestions for one piece of typed text. doInBackground builds the
 * request URL from the key, the encoded input and extraQuery, fetches it with PlaceApiRequest.get,
 * and turns each prediction into a PlaceInfo. onPostExecute then hands the list to the listener.
 * Every failure (encoding, network or JSON) yields null, while a reply without predictions yields
 * an empty list, so a caller can tell "no matches" apart from "no answer".
 */
package com.selmetra.placepicker;

import android.os.AsyncTask;
import android.util.Log;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.List;

/**
 * Runs a Places autocomplete search for the typed text on a background thread, then passes the
 * suggestions to the listener on the UI thread (null when the request fails).
 */
public class AutocompleteTask extends AsyncTask<String, Void, List<PlaceInfo>> {

    private static final String LOG_TAG = "AutocompleteTask";

    public interface OnTaskCompleted {
        void onTaskCompleted(List<PlaceInfo> result);
    }

    /**
     * Optional; when it is not set before the task finishes, onPostExecute drops the result.
     */
    private OnTaskCompleted onTaskCompleted;
    private String apiKey;
    /**
     * Never null after construction, so the URL concatenation below cannot append the text "null".
     */
    private String extraQuery;

    /**
     * extraQuery is appended to the request as given, e.g. "&location=lat,lng&radius=500".
     */
    public AutocompleteTask(String apiKey, String extraQuery) {
        this.apiKey = apiKey;
        // A null extraQuery becomes "" so that a caller with no location bias can pass null.
        this.extraQuery = extraQuery == null ? "" : extraQuery;
    }

    public void setOnTaskCompleted(OnTaskCompleted listener) {
        this.onTaskCompleted = listener;
    }

    @Override
    protected List<PlaceInfo> doInBackground(String... input) {
        String json;
        try {
            // Only the input is URL-encoded; apiKey and extraQuery go in as given. For example,
            // input "main st" becomes "&input=main+st", followed directly by extraQuery.
            json = PlaceApiRequest.get(PlaceApiRequest.placesUrl("autocomplete") + "?key=" + apiKey
                    + "&input=" + URLEncoder.encode(input[0], "utf8") + extraQuery);
        } catch (UnsupportedEncodingException e) {
            // An encoding failure is reported the same way as a network failure: a null result.
            return null;
        }
        // get returns null when the connection or the read fails.
        if (json == null) {
            return null;
        }
        List<PlaceInfo> result = new ArrayList<>();
        try {
            // A reply without a "predictions" array throws JSONException and so gives null, not an
            // empty list.
            JSONArray predictions = new JSONObject(json).getJSONArray("predictions");
            for (int i = 0; i < predictions.length(); i++) {
                JSONObject prediction = predictions.getJSONObject(i);
                JSONObject format = prediction.optJSONObject("structured_formatting");
                // Without structured_formatting, the whole description is used as the name and the
                // address stays "".
                String name = format != null ? format.optString("main_text") : prediction.optString("description");
                String address = format != null ? format.optString("secondary_text") : "";
                // place_id is required: one prediction without it discards the whole list through
                // the JSONException path.
                result.add(new PlaceInfo(prediction.getString("place_id"), name, address, false));
            }
        } catch (JSONException e) {
            Log.e(LOG_TAG, "Cannot process JSON results", e);
            return null;
        }
        // Empty when the service returned zero predictions.
        return result;
    }

    @Override
    protected void onPostExecute(List<PlaceInfo> result) {
        super.onPostExecute(result);
        // The listener receives null on failure, so it must check for null before using the list.
        if (onTaskCompleted != null) {
            onTaskCompleted.onTaskCompleted(result);
        }
    }
}
