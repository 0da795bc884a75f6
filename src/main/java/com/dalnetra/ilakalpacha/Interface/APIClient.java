package com.dalnetra.ilakalpacha.Interface;

import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;

/**
 * The one Retrofit client of the app's backend; the .aspx paths of APIinterface resolve against
 * its base URL.
 */
public class APIClient {

    /**
     * Retrofit requires a base URL that ends in "/". Relative paths resolve after "Api/".
     */
    private static final String BASE_URL = "https://payments.example/Api/";
    private static Retrofit retrofit;

    /**
     * Synchronized so that two threads calling this first still build only one client.
     */
    public static synchronized Retrofit getClient() {
        if (retrofit == null) {
            retrofit = new Retrofit.Builder()
                    .baseUrl(BASE_URL)
                    .addConverterFactory(GsonConverterFactory.create())
                    .build();
        }
        return retrofit;
    }
}
