package com.belmevio.fmbconnect.model;

import android.util.Log;

import com.squareup.okhttp.OkHttpClient;
import com.squareup.okhttp.Request;
import com.squareup.okhttp.Response;

/**
 * Calls the web service and hands back the response body as text, or null when the call fails.
 */
public class ServiceHandler {

    public static final int GET = 1;

    /**
     * Method GET (1) is the one the service's calls use.
     */
    public String makeServiceCall(String url, int method) {
        try {
            Request request = new Request.Builder().url(url).build();
            Response response = new OkHttpClient().newCall(request).execute();
            return response.body().string();
        } catch (Exception e) {
            Log.e("ServiceHandler", "" + e.getMessage());
            return null;
        }
    }
}
