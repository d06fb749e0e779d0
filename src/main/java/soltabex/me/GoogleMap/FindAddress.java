/*
 * A Retrofit GET of "json" under the base URL, sending latlng, sensor and key; the reply stays raw
 * Gson JSON.
 */
package soltabex.me.GoogleMap;

import com.google.gson.JsonObject;

import retrofit2.Call;
import retrofit2.http.GET;
import retrofit2.http.Query;

public interface FindAddress {

    @GET("json")
    Call<JsonObject> getAddressData(@Query("latlng") String latlng, @Query("sensor")  Boolean sensor, @Query("key") String key);
}
