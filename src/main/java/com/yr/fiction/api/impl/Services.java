package com.yr.fiction.api.impl;

import com.yr.fiction.AppConstants;

import retrofit2.Retrofit;
import retrofit2.adapter.rxjava2.RxJava2CallAdapterFactory;
import retrofit2.converter.gson.GsonConverterFactory;

/**
 * Retrofit proxies of the api/retrofit services against the server named by the base URL setting;
 * a changed setting takes effect on the next call.
 */
final class Services {

    private static Retrofit retrofit;

    private Services() {
    }

    static synchronized <T> T create(Class<T> service) {
        String baseUrl = AppConstants.getBookApiUrl();
        if (retrofit == null || !retrofit.baseUrl().toString().equals(baseUrl)) {
            retrofit = new Retrofit.Builder()
                    .baseUrl(baseUrl)
                    .addConverterFactory(GsonConverterFactory.create())
                    .addCallAdapterFactory(RxJava2CallAdapterFactory.create())
                    .build();
        }
        return retrofit.create(service);
    }
}
