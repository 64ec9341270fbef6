/*
 * Lazily builds one shared Retrofit ApiService, so every caller on any thread gets the same
 * instance.
 */
package com.cyveren.myanhui.http;

import android.os.Handler;
import android.os.Looper;

import com.cyveren.myanhui.app.Config;

import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;

public class ApiClient {

    /**
     * Volatile so that a thread which skips the lock sees a fully built service, not a
     * half-published reference.
     */
    private static volatile ApiService api;

    public static ApiService getApi() {
        if (api == null) {
            synchronized (ApiClient.class) {
                if (api == null) {
                    // Retrofit callbacks are posted to the main looper, so callers can touch views
                    // in them directly.
                    Handler mainHandler = new Handler(Looper.getMainLooper());
                    // A "myanhui.api.url" system property overrides Config.HTTP_BASE_URL as the
                    // base address.
                    api = new Retrofit.Builder()
                            .baseUrl(System.getProperty("myanhui.api.url", Config.HTTP_BASE_URL))
                            .client(OKHttpFactory.INSTANCE.getOkHttpClient())
                            .addConverterFactory(GsonConverterFactory.create())
                            .callbackExecutor(mainHandler::post)
                            .build()
                            .create(ApiService.class);
                }
            }
        }
        return api;
    }
}
