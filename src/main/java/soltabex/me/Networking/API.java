/*
 * Declares the backend endpoints as Retrofit methods returning a Call, which sends nothing until
 * the caller runs execute or enqueue. One interface serves several base URLs, so each method must
 * be called on the instance from the factory its group belongs to; the same method on another
 * instance goes to another server path. Form methods send their @Field values as a urlencoded
 * body, @Body methods send the JsonObject written out as JSON, and GET methods put their values in
 * the query string. The Gson converter reads each answer into a JsonObject, except GetApplyCoupon,
 * which is mapped straight to ModelApplyCoupon.
 */
package soltabex.me.Networking;

import com.google.gson.JsonObject;

import retrofit2.Call;
import retrofit2.http.Body;
import retrofit2.http.DELETE;
import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.GET;
import retrofit2.http.Header;
import retrofit2.http.POST;
import retrofit2.http.Path;
import retrofit2.http.Query;
import soltabex.me.Model.ModelApplyCoupon;

/**
 * Retrofit interface of every backend call. Paths are relative to the base URL of the RestAdapter
 * factory that creates it. The auth token (empty before login) travels as the Authorization header.
 */
public interface API {

    // App backend (RestAdapter.createAPI): form fields
    @FormUrlEncoded
    @POST("checkInviteCode")
    Call<JsonObject> checkInviteCode(@Header("Authorization") String token, @Field("inviteCode") String inviteCode);

    /**
     * No Authorization header is taken, only signature and random next to the company and mobile,
     * so this call can run before a token exists.
     */
    @FormUrlEncoded
    @POST("checkMobileNoExist")
    Call<JsonObject> checkMobileNoExist(@Field("signature") String signature, @Field("random") String random, @Field("companyId") String companyId, @Field("mobile") String mobile);

    @FormUrlEncoded
    @POST("updateMobile")
    Call<JsonObject> updateMobile(@Header("Authorization") String token, @Field("companyId") String companyId, @Field("userId") String userId, @Field("mobile") String mobile);

    /**
     * Coordinates travel as text, so the caller chooses their format and precision, for example
     * lat "12.9716".
     */
    @FormUrlEncoded
    @POST("checkRestrictedZone")
    Call<JsonObject> checkRestrictedZone(@Header("Authorization") String token, @Field("lat") String lat, @Field("lng") String lng, @Field("companyId") String companyId);

    /**
     * Like most calls of this backend, signature and random go as form fields beside the header
     * token; all values are plain strings.
     */
    @FormUrlEncoded
    @POST("getFavouritePlace")
    Call<JsonObject> getFavouritePlace(@Header("Authorization") String token, @Field("signature") String signature, @Field("random") String random, @Field("userId") String userId);

    /**
     * The Java parameter names differ from the wire names: lat, lng, place, address and type are
     * sent as favLat, favLng, favPlace, favAddress and favType.
     */
    @FormUrlEncoded
    @POST("addFavouritePlace")
    Call<JsonObject> addFavouritePlace(@Header("Authorization") String token, @Field("signature") String signature, @Field("random") String random, @Field("userId") String userId,
                                       @Field("favLat") String lat, @Field("favLng") String lng, @Field("favPlace") String place, @Field("favAddress") String address, @Field("favType") String type);

    /**
     * Only favId identifies the place here; no userId is sent.
     */
    @FormUrlEncoded
    @POST("deleteFavouritePlace")
    Call<JsonObject> deleteFavouritePlace(@Header("Authorization") String token, @Field("signature") String signature, @Field("random") String random, @Field("favId") String favId);

    @FormUrlEncoded
    @POST("validCoupon")
    Call<JsonObject> validCoupon(@Header("Authorization") String token, @Field("userId") String userId, @Field("couponCode") String couponCode, @Field("companyId") String companyId);

    @FormUrlEncoded
    @POST("getBookingDetails")
    Call<JsonObject> getBookingDetails(@Header("Authorization") String token, @Field("bookingId") String bookingId);

    /**
     * The method name and path keep the spelling changeBokingStatus, which must match the server
     * route exactly; correcting the path string alone would change the address the call reaches.
     */
    @FormUrlEncoded
    @POST("changeBokingStatus")
    Call<JsonObject> changeBokingStatus(@Header("Authorization") String token, @Field("bookingId") String bookingId, @Field("companyId") String companyId, @Field("userId") String userId,
                                        @Field("driverId") String driverId, @Field("reason") String reason, @Field("status") String status);

    @FormUrlEncoded
    @POST("checkPreBooking")
    Call<JsonObject> checkPreBooking(@Header("Authorization") String token, @Field("userId") String userId);

    /**
     * Paging uses offset and limit as strings. filterIds is a single form field, so several ids
     * have to be joined into one string by the caller.
     */
    @FormUrlEncoded
    @POST("getHistoryBookings")
    Call<JsonObject> getHistoryBookings(@Header("Authorization") String token, @Field("companyId") String companyId, @Field("offset") String offset, @Field("limit") String limit,
                                        @Field("userId") String userId, @Field("type") String type, @Field("userType") String userType,
                                        @Field("filterIds") String filterIds);

    @FormUrlEncoded
    @POST("getBalance")
    Call<JsonObject> getBalance(@Header("Authorization") String token, @Field("signature") String signature, @Field("random") String random, @Field("userId") String userId);

    /**
     * amount and transactionId are strings, so the caller formats the amount, for example
     * "150.00", before the call.
     */
    @FormUrlEncoded
    @POST("addToWallet")
    Call<JsonObject> addToWallet(@Header("Authorization") String token, @Field("signature") String signature, @Field("random") String random, @Field("companyId") String companyId,
                                 @Field("userId") String userId, @Field("amount") String amount, @Field("transactionId") String transactionId);

    /**
     * Keeps the spelling getUserTranscations in the path. An empty startDate or endDate is still
     * sent as an empty field; Retrofit leaves a field out only when its value is null.
     */
    @FormUrlEncoded
    @POST("getUserTranscations")
    Call<JsonObject> getUserTranscations(@Header("Authorization") String token, @Field("signature") String signature, @Field("random") String random, @Field("userId") String userId,
                                         @Field("offset") String offset, @Field("startDate") String startDate, @Field("endDate") String endDate, @Field("transactionType") String type);

    /**
     * The path spelling updateUsertokan has to match the server route.
     */
    @FormUrlEncoded
    @POST("updateUsertokan")
    Call<JsonObject> updateUsertokan(@Header("Authorization") String token, @Field("userId") String userId, @Field("cardToken") String cardToken);

    /**
     * rating goes as text, for example "4", and bookingId ties the rating to one booking.
     */
    @FormUrlEncoded
    @POST("addUserRating")
    Call<JsonObject> addUserRating(@Header("Authorization") String token, @Field("signature") String signature, @Field("random") String random, @Field("companyId") String companyId,
                                   @Field("driverId") String driverId, @Field("userId") String userId, @Field("comment") String comment, @Field("rating") String rating, @Field("bookingId") String bookingId);

    /**
     * offset pages through the results; no limit field is sent.
     */
    @FormUrlEncoded
    @POST("getMyReview")
    Call<JsonObject> getMyReview(@Header("Authorization") String token, @Field("signature") String signature, @Field("random") String random, @Field("userId") String userId, @Field("offset") String offset);

    // Driver backend (createDriverAPI)
    @FormUrlEncoded
    @POST("getDriverReview")
    Call<JsonObject> getDriverReview(@Header("Authorization") String token, @Field("driverId") String driverId, @Field("offset") String offset, @Field("signature") String signature, @Field("random") String random);

    // Node backend (createNodeAPI)
    @POST("sendOtp")
    Call<JsonObject> sendOtp(@Header("Authorization") String token, @Body JsonObject body);

    /**
     * From here on each call takes a JsonObject body whose keys the caller builds; Gson writes it
     * as JSON, and a key the caller never adds is simply absent from the body.
     */
    @POST("postNearestCars")
    Call<JsonObject> postNearestCars(@Header("Authorization") String token, @Body JsonObject body);

    @POST("getRentalOutstationCars")
    Call<JsonObject> getRentalOutstationCars(@Header("Authorization") String token, @Body JsonObject body);

    @POST("nearRentalCars")
    Call<JsonObject> nearRentalCars(@Header("Authorization") String token, @Body JsonObject body);

    @POST("getUpcompingBookings")
    Call<JsonObject> getUpcompingBookings(@Header("Authorization") String token, @Body JsonObject body);

    @POST("getContacts")
    Call<JsonObject> getContacts(@Header("Authorization") String token, @Body JsonObject body);

    @POST("addContacts")
    Call<JsonObject> addContacts(@Header("Authorization") String token, @Body JsonObject body);

    @POST("deleteContacts")
    Call<JsonObject> deleteContacts(@Header("Authorization") String token, @Body JsonObject body);

    @POST("makeActiveInactive")
    Call<JsonObject> makeActiveInactive(@Header("Authorization") String token, @Body JsonObject body);

    @POST("sosAlert")
    Call<JsonObject> sosAlert(@Header("Authorization") String token, @Body JsonObject body);

    @POST("sendDriverChat")
    Call<JsonObject> sendDriverChat(@Header("Authorization") String token, @Body JsonObject body);

    @POST("getUserChatUser")
    Call<JsonObject> getUserChatUser(@Header("Authorization") String token, @Body JsonObject body);

    /**
     * These two calls of the same backend use form fields instead of a JSON body.
     */
    @FormUrlEncoded
    @POST("checkBookingStatus")
    Call<JsonObject> checkBookingStatus(@Header("Authorization") String token, @Field("bookingId") String bookingId);

    /**
     * deviceType is a string code; LogoutFromServer passes "1".
     */
    @FormUrlEncoded
    @POST("userUnsubscribe")
    Call<JsonObject> userUnsubscribe(@Header("Authorization") String token, @Field("userId") String userId, @Field("deviceToken") String deviceToken, @Field("deviceType") String deviceType);

    // Node micro-service (createNodeAPIMicroService)
    @POST("CheckUserVersion")
    Call<JsonObject> CheckUserVersion(@Body JsonObject body);

    /**
     * Like CheckUserVersion it takes no Authorization header, so it can be called before any token
     * is stored.
     */
    @POST("userLoginWithOtp")
    Call<JsonObject> userLoginWithOtp(@Body JsonObject body);

    @POST("userRegistration")
    Call<JsonObject> userRegistration(@Header("Authorization") String token, @Body JsonObject body);

    @POST("userEditProfile")
    Call<JsonObject> userEditProfile(@Header("Authorization") String token, @Body JsonObject body);

    @POST("createBooking")
    Call<JsonObject> createBooking(@Header("Authorization") String token, @Body JsonObject body);

    @POST("getFixPrice")
    Call<JsonObject> getFixPrice(@Header("Authorization") String token, @Body JsonObject body);

    @POST("getFixPriceList")
    Call<JsonObject> getFixPriceList(@Header("Authorization") String token, @Body JsonObject body);

    /**
     * The only method whose answer is turned into a model class instead of a JsonObject, so the
     * JSON keys must match the fields of ModelApplyCoupon for Gson to fill them.
     */
    @POST("GetApplyCoupon")
    Call<ModelApplyCoupon> GetApplyCoupon(@Header("Authorization") String token, @Body JsonObject body);

    @POST("addTip")
    Call<JsonObject> addTip(@Header("Authorization") String token, @Body JsonObject body);

    @POST("getEarnedList")
    Call<JsonObject> getEarnedList(@Header("Authorization") String token, @Body JsonObject body);

    // OTP service (createTwilloApiService)
    @FormUrlEncoded
    @POST("protected/json/phones/verification/start")
    Call<JsonObject> sendOtpTwilio(@Header("X-Authy-API-Key") String apiKey, @Field("via") String via, @Field("phone_number") String phoneNumber, @Field("country_code") String countryCode);

    /**
     * A GET, so the code, phone number and country code go in the query string; it also sends an
     * Authorization header next to the API key header, unlike the start call above.
     */
    @GET("protected/json/phones/verification/check")
    Call<JsonObject> verifyOtpTwilio(@Header("Authorization") String token, @Header("X-Authy-API-Key") String apiKey, @Query("verification_code") String code,
                                     @Query("phone_number") String phoneNumber, @Query("country_code") String countryCode);

    // Distance matrix (createGoogleDisplayMatrixAPI)
    @GET("json")
    Call<JsonObject> bookingDistanceMatrix(@Query("origins") String origins, @Query("destinations") String destinations, @Query("sensor") boolean sensor, @Query("mode") String mode, @Query("key") String key);

    // Route (CreateMapIndiaDistance): "lng,lat;lng,lat[;lng,lat]"
    @GET("route_adv/driving/{coords}")
    Call<JsonObject> RouteDriving(@Path(value = "coords", encoded = true) String coords);

    // Place search (CreatePlacePickerApi)
    @GET("search/json")
    Call<JsonObject> GetPlacePicker(@Header("Authorization") String mapKey, @Query("query") String query);

    // Stripe (RestAdapterStripe.createAPIRest / RestAdapter.createAPIRestStripe)
    @FormUrlEncoded
    @POST("tokens")
    Call<JsonObject> stripeToken(@Field("card[cvc]") String cvc, @Field("card[exp_month]") String expMonth, @Field("card[exp_year]") String expYear, @Field("card[name]") String name, @Field("card[number]") String number);

    /**
     * Bracketed names such as metadata[DateAdded] are plain form keys that the receiving service
     * reads as nested values.
     */
    @FormUrlEncoded
    @POST("sources")
    Call<JsonObject> stripeAddcardCustomer(@Field("source") String token, @Field("metadata[DateAdded]") String dateAdded);

    /**
     * The whole relative path is the id, so the request goes to the adapter's base URL with the id
     * appended, which needs that base to end in "/"; a POST with default_source here and the GET
     * below address the same place.
     */
    @FormUrlEncoded
    @POST("{customer}")
    Call<JsonObject> StripeDefaultCard(@Path("customer") String customerId, @Field("default_source") String cardId);

    @GET("{customer}")
    Call<JsonObject> StripeCardList(@Path("customer") String customerId);

    /**
     * DELETE to the base URL plus the card id, with no body.
     */
    @DELETE("{card}")
    Call<JsonObject> StripeDeleteCard(@Path("card") String cardId);

    @FormUrlEncoded
    @POST("{card}")
    Call<JsonObject> StripeEditCard(@Path("card") String cardId, @Field("exp_month") String expMonth, @Field("exp_year") String expYear, @Field("name") String name);

    /**
     * amount is an int and is sent as its decimal text, for example 250 becomes amount=250; no
     * unit conversion happens here.
     */
    @FormUrlEncoded
    @POST("charges")
    Call<JsonObject> stripeChargeCard(@Field("amount") int amount, @Field("currency") String currency, @Field("source") String source, @Field("customer") String customer, @Field("description") String description);
}
