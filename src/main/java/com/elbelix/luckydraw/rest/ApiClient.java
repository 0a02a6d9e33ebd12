/*
 * Builds the base address shared by Retrofit and the Volley requests, and a Retrofit instance that
 * parses JSON with Gson and hands every callback to the main looper.
 */
package com.elbelix.luckydraw.rest;

import android.os.Handler;
import android.os.Looper;

import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;

/**
 * Retrofit for the results server. The system property luckydraw.server (for example
 * http://127.0.0.1:8080/) points it at another server. Callbacks run on the main thread.
 */
public class ApiClient {

    /** The results server's API address; the Volley requests add their path to it too. */
    public static String baseUrl() {
        // The system property is read on every call, so changing it at run time affects the next
        // request; its value must end in a slash, because the API path is appended directly.
        return System.getProperty("luckydraw.server", "https://results-service.example/") + "api/dal567drs/v_1.0.0/";
    }

    public static Retrofit getClient() {
        // main::post queues each callback on the main thread, so callbacks may touch views.
        Handler main = new Handler(Looper.getMainLooper());
        return new Retrofit.Builder()
                .baseUrl(baseUrl())
                .addConverterFactory(GsonConverterFactory.create())
                .callbackExecutor(main::post)
                .build();
    }
}
