/*
 * Builds an API instance whose every request passes through an OkHttp interceptor that sets the
 * Authorization header to "Bearer " plus the key before it is sent. The header call replaces any
 * Authorization header the request already had, so an @Header value from the interface would be
 * overwritten.
 */
package soltabex.me.Networking;

import java.io.IOException;

import okhttp3.Interceptor;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;

/**
 * Retrofit client for the Stripe REST API: baseUrl comes from the setting
 * Stripe_Customer_Register_Url, and the key goes as "Authorization: Bearer key".
 */
public class RestAdapterStripe {

    /**
     * key is final so the anonymous interceptor can capture it. Each call builds a new client, so
     * nothing is shared between instances.
     */
    public static API createAPIRest(String baseUrl, final String key) {
        OkHttpClient client = new OkHttpClient.Builder()
                .addInterceptor(new Interceptor() {
                    @Override
                    public okhttp3.Response intercept(Chain chain) throws IOException {
                        Request request = chain.request().newBuilder()
                                .header("Authorization", "Bearer " + key)
                                .build();
                        return chain.proceed(request);
                    }
                })
                .build();
        // Retrofit rejects a baseUrl that does not end in "/", throwing at build time.
        Retrofit retrofit = new Retrofit.Builder()
                .baseUrl(baseUrl)
                .client(client)
                .addConverterFactory(GsonConverterFactory.create())
                .build();
        return retrofit.create(API.class);
    }
}
