package soltabex.me.Networking;

import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;
import soltabex.me.R;
import soltabex.me.Utility.MyApplication;

/**
 * Builds the Retrofit clients of the backends. Every base URL is the app's one server setting
 * (R.string.server_url) plus the path of the backend, or a URL the caller takes from the settings.
 */
public class RestAdapter {

    private static String serverUrl() {
        return MyApplication.getInstance().getString(R.string.server_url);
    }

    private static API create(String baseUrl) {
        Retrofit retrofit = new Retrofit.Builder()
                .baseUrl(baseUrl)
                .addConverterFactory(GsonConverterFactory.create())
                .build();
        return retrofit.create(API.class);
    }

    public static API createAPI() {
        return create(serverUrl() + "api/");
    }

    public static API createNodeAPI() {
        return create(serverUrl() + "node/");
    }

    public static API createNodeAPIMicroService() {
        return create(serverUrl() + "micro/");
    }

    public static API createDriverAPI() {
        return create(serverUrl() + "driver/");
    }

    public static API createTwilloApiService() {
        return create(serverUrl() + "twilio/");
    }

    public static API createGoogleDisplayMatrixAPI() {
        return create(serverUrl() + "maps/api/distancematrix/");
    }

    public static API CreatePlacePickerApi() {
        return create(serverUrl() + "places/");
    }

    /**
     * baseUrl is the route service's URL with the licence key, ending in "/".
     */
    public static API CreateMapIndiaDistance(String baseUrl) {
        return create(baseUrl);
    }

    public static API createAPIRestStripe(String baseUrl, String key) {
        return RestAdapterStripe.createAPIRest(baseUrl, key);
    }
}
