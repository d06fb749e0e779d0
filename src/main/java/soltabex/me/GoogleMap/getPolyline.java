/*
 * Retrofit GETs of "json" with origin, destination and key query parameters. The second also sends
 * waypoints, and both return an untyped Gson JsonObject.
 */
package soltabex.me.GoogleMap;

import com.google.gson.JsonObject;

import retrofit2.Call;
import retrofit2.http.GET;
import retrofit2.http.Query;

public interface getPolyline {

    @GET("json")
    Call<JsonObject> getPolylineData(@Query("origin") String origin, @Query("destination")  String destination, @Query("key") String key);

    @GET("json")
    Call<JsonObject> getPolylineWaypoinyData(@Query("origin") String origin, @Query("destination")  String destination,@Query("waypoints")  String waypoints, @Query("key") String key);
}
