/*
 * Turns a Location from the intent into a one-line address and sends it to the intent's
 * ResultReceiver, handling intents one at a time on the IntentService worker thread.
 * onHandleIntent stores the receiver in mReceiver first, because both delivery helpers and the web
 * lookup read it. The device Geocoder is tried first. If it throws or finds nothing,
 * FetchPlaceAddress may ask a geocode web endpoint through FindAddress. Code 0 carries the address
 * and "lat,lng" coordinates; code 1 reports a missing location.
 */
package soltabex.me.GoogleMap;

import android.app.IntentService;
import android.content.Intent;
import android.location.Address;
import android.location.Geocoder;
import android.location.Location;
import android.os.Bundle;
import android.os.ResultReceiver;
import android.util.Log;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import java.util.List;
import java.util.Locale;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;
import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;

import soltabex.me.Activity.MainActivity;
import soltabex.me.Constant.Constant;
import soltabex.me.R;
import soltabex.me.Utility.MyApplication;

public class FetchAddressIntentService extends IntentService {
    private static final String TAG = "FetchAddressIS";

    /**
     * Holds the receiver of the intent being handled, and each intent overwrites it. For that
     * reason FetchPlaceAddress copies it into a local before its callback runs.
     */
    protected  ResultReceiver mReceiver;

    public FetchAddressIntentService() {
        super(TAG);
    }

    @Override
    protected void onHandleIntent(Intent intent) {
        String errorMessage = "";

        // Get the result receiver passed to this service through an extra.
        mReceiver = intent.getParcelableExtra("com.soltabex.me.RECEIVER");

        // Without a receiver there is nowhere to report anything, so the request ends after
        // logging.
        if (mReceiver == null) {
            Log.wtf(TAG, "No receiver received. There is nowhere to send the results.");
            return;
        }


        Location location = intent.getParcelableExtra("com.soltabex.me.LOCATION_DATA_EXTRA");

        // If the location is missing from the intent, then finish the service.
        if (location == null) {
            // Sends code 1 with the error text and a null location, so the Bundle carries no
            // coordinates entry.
            errorMessage = getString(R.string.no_location_data_provided);
            Log.wtf(TAG, errorMessage);
            deliverResultToReceiver(1, errorMessage, null);
            return;
        }

        // Get the address associated with this location.
        Geocoder geocoder = new Geocoder(this, Locale.getDefault());
        // This stays null if the geocoder throws; the catch sends that case to the web lookup
        // and returns.
        List<Address> addresses = null;

        try {
            addresses = geocoder.getFromLocation(
                    location.getLatitude(),
                    location.getLongitude(),
                    1);
        } catch (Exception ioException) {
            errorMessage = getString(R.string.service_not_available);
            Log.e(TAG, errorMessage, ioException);
            FetchPlaceAddress(location);
            return;
        }

        if (addresses == null || addresses.size() == 0) {
            if (errorMessage.isEmpty()) {
                errorMessage = getString(R.string.no_address_found);
                Log.e(TAG, errorMessage);
            }
            FetchPlaceAddress(location);

        } else {
            Address address = addresses.get(0);
            StringBuffer addressFragments = new StringBuffer();
            String strAddress="";
            // Fetch the address lines using getAddressLine,
            // join them, and send them to the receiver.
            if (address.getMaxAddressLineIndex()==0){
                strAddress=address.getAddressLine(0);
            }else {
                // Appends each line plus a comma, e.g. "12 Main St" and "Springfield" give "12
                // Main St,Springfield,". When getMaxAddressLineIndex returns -1 the loop runs zero
                // times.
                for (int i = 0; i <= address.getMaxAddressLineIndex(); i++) {
                    addressFragments.append(address.getAddressLine(i) + ",");
                }
                strAddress = addressFragments.toString();

                // Strips the final comma, giving "12 Main St,Springfield". The length check skips
                // the empty case, so substring never gets -1 and an empty string is sent.
                if (strAddress.length() > 0) {
                    strAddress = strAddress.substring(0, strAddress.length() - 1);
                }
            }


            deliverResultToReceiver(0,
                    strAddress,location);
        }
    }

    /**
     * Reads mReceiver at call time, so it reaches the receiver of the intent currently being
     * handled.
     */
    private void deliverResultToReceiver(int resultCode, String message, Location location) {
        deliverResultToReceiver(mReceiver, resultCode, message, location);
    }

    /**
     * Takes the receiver explicitly so the asynchronous web callback can pass the one it captured.
     * Any Exception, including one from a null receiver, is caught and printed rather than thrown
     * to the caller.
     */
    private void deliverResultToReceiver(ResultReceiver receiver, int resultCode, String message, Location location) {
        try {
            Bundle bundle = new Bundle();
            bundle.putString("com.soltabex.me.RESULT_DATA_KEY", message);
            if (location != null) {
                // Coordinates travel as text built from the doubles, e.g. 12.5 and 77.25 give
                // "12.5,77.25".
                bundle.putString("com.soltabex.me.LOCATION_Data_LATLONG", location.getLatitude()+","+location.getLongitude());
            }

            receiver.send(resultCode, bundle);
        }catch (Exception e){
            e.printStackTrace();
        }

    }

    private void FetchPlaceAddress(final Location currentlatlng) {
        // Captured now because the callback fires asynchronously, possibly after mReceiver has
        // been overwritten by a later intent.
        final ResultReceiver receiver = mReceiver;
        // The web request is made only when this preference is true, and it defaults to false.
        boolean isUseGoogleFrPlace = Constant.sPref.getBoolean("IsUseGoogleForPlace", false);

        if (isUseGoogleFrPlace) {

            String googleMapKey = MyApplication.getPreferences(MainActivity.getInstance()).getString("googleMapKey", "");

            // The base URL is the server_url resource plus "maps/api/geocode/". Retrofit requires
            // the trailing slash, and FindAddress adds "json" to it.
            Retrofit retrofit = new Retrofit.Builder()
                    .baseUrl(getString(R.string.server_url) + "maps/api/geocode/")
                    .addConverterFactory(GsonConverterFactory.create())
                    .build();

            FindAddress taskService = retrofit.create(FindAddress.class);


            Call<JsonObject> call = taskService.getAddressData(currentlatlng.getLatitude() + "," + currentlatlng.getLongitude(), true, googleMapKey);

            call.enqueue(new Callback<JsonObject>() {
                @Override
                public void onResponse(Call<JsonObject> call, Response<JsonObject> response) {

                    JsonObject responseObject = response.body();
                    // Unsuccessful responses carry no body.
                    if (responseObject == null) {
                        return;
                    }

                    // An empty results array means no match, and nothing is delivered.
                    JsonArray resultsArray = responseObject.get("results").getAsJsonArray();

                    if (resultsArray.size() > 0) {
                        JsonObject json = resultsArray.get(0).getAsJsonObject();

                        String fulladdress = json.get("formatted_address").getAsString();
                        JsonObject geometry = json.get("geometry").getAsJsonObject();
                        JsonObject location = geometry.get("location").getAsJsonObject();

                        // Uses the captured receiver, and sends back the location that was
                        // originally looked up.
                        deliverResultToReceiver(receiver, 0,
                                fulladdress,currentlatlng);
                    }

                }

                @Override
                public void onFailure(Call<JsonObject> call, Throwable t) {

                }
            });
        } else {

            String licenceKey = MyApplication.getPreferences(MainActivity.getInstance()).getString("licenceKey", "");



        }
    }
}
