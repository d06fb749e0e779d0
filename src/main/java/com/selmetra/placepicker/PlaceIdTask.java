/*
 * Runs a nearby-place HTTP search in the background for one location string and hands the first
 * match to a listener on the main thread. doInBackground builds the request from the server URL
 * resource, the API key, the URL-encoded place[0] and a fixed 500 radius. It reads the whole
 * response into a buffer and disconnects in every case. It then parses the first entry of
 * "results" into a PlaceDetail. A network error or a JSON error gives null, and onPostExecute
 * passes that result to the listener set through setOnTaskCompleted.
 */
package com.selmetra.placepicker;

import android.os.AsyncTask;
import android.util.Log;

import java.io.IOException;
import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.URL;
import java.net.URLEncoder;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class PlaceIdTask extends AsyncTask<String, Void, PlaceDetail> {

    private static final String LOG_TAG = "PlaceIdTask";

    /**
     * Stays null until setOnTaskCompleted is called; while it is null, onPostExecute drops the
     * result.
     */
    private PlacePicker.OnDetailFetched onTaskCompleted;
    private String apiKey;

    public PlaceIdTask(String apiKey) {
        this.apiKey = apiKey;
        this.onTaskCompleted = null;
    }

    public void setOnTaskCompleted(PlacePicker.OnDetailFetched listener) {
        this.onTaskCompleted = listener;
    }

    @Override
    protected PlaceDetail doInBackground(String... place) {

        HttpURLConnection conn = null;
        StringBuilder jsonResults = new StringBuilder();
        try {
            // Only place[0] is read, so execute needs at least one argument or the array access
            // throws.
            StringBuilder sb = new StringBuilder(soltabex.me.Utility.MyApplication.getInstance().getString(R.string.server_url) + "maps/api/place/nearbysearch/json");
            sb.append("?key=" + apiKey);
            sb.append("&location=" + URLEncoder.encode(place[0], "utf8")+"&radius=500");
            // The request URL carries the API key, so only the location is logged
            Log.e("SelmeTra","Place id >>"+URLEncoder.encode(place[0], "utf8"));
            URL url = new URL(sb.toString());


            conn = (HttpURLConnection) url.openConnection();
            InputStreamReader in = new InputStreamReader(conn.getInputStream());

            // Load the results into a StringBuilder
            int read;
            // Reads in 1024-char chunks until read returns -1, appending only the chars actually
            // read.
            char[] buff = new char[1024];
            while ((read = in.read(buff)) != -1) {
                jsonResults.append(buff, 0, read);
            }

        } catch (MalformedURLException e) {
            Log.e(LOG_TAG, "Error processing Places API URL", e);
            // Returning null here skips parsing, and the listener then receives null.
            return null;
        } catch (IOException e) {
            Log.e(LOG_TAG, "Error connecting to Places API", e);
            return null;
        } finally {
            // conn is still null when the failure happened before openConnection, so disconnect
            // only runs for an opened connection.
            if (conn != null) {
                conn.disconnect();
            }
        }

        PlaceDetail placeDetail = null;
        try {
            // Create a JSON object hierarchy from the results
            JSONObject jsonObj = new JSONObject(jsonResults.toString());
            // Nothing below fills address, so every PlaceDetail built here carries an empty
            // address.
            String address = "";

            String[] split = place[0].split(",");

            // If "results" is missing, or the first entry lacks geometry, location or place_id, a
            // JSONException is thrown and placeDetail stays null.
            JSONArray predsJsonArray = jsonObj.getJSONArray("results");
            Double lat = null;
            Double lng = null;
            String placeId = "";
            // Only the first entry of "results" sets lat, lng and placeId.
            // With an empty array they stay null, null and "".
            for (int i = 0; i < predsJsonArray.length() && i < 1; i++) {
                JSONObject job = predsJsonArray.getJSONObject(i);
                JSONObject jsonObject = job.getJSONObject("geometry");
                 lat = jsonObject.getJSONObject("location").getDouble("lat");
                 lng = jsonObject.getJSONObject("location").getDouble("lng");
                 placeId = job.getString("place_id");
            }

            // An empty but valid results array still yields a PlaceDetail, with id "" and null
            // coordinates, unlike the error paths.
            placeDetail = new PlaceDetail(placeId, address, lat, lng);

        } catch (JSONException e) {
            Log.e(LOG_TAG, "Cannot process JSON results", e);
        }

        return placeDetail;
    }

    @Override
    protected void onPostExecute(PlaceDetail placeDetail) {
        super.onPostExecute(placeDetail);

        // Runs on the main thread, so the listener can touch views directly.
        if (onTaskCompleted != null) {
            onTaskCompleted.completed(placeDetail);
        }
    }
}
