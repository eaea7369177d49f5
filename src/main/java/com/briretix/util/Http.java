/*
 * Both public methods lead into get, which runs the request on the calling thread, so callers must
 * stay off the UI thread. The timeout variant derives a client from the shared one, with the same
 * connection pool. Answers with a non-2xx status still return their body text.
 */
package com.briretix.util;

import java.io.IOException;
import java.util.concurrent.TimeUnit;

import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

/**
 * Blocking HTTP GET. A request that fails gives "", so the callers' JSON parsing rejects it.
 */
public class Http {
    private static final OkHttpClient client = new OkHttpClient();

    public static String getDataFromUrl(String url) {
        return get(client, url);
    }

    public static String getDataFromUrl(String url, int timeoutMs) {
        return get(client.newBuilder().callTimeout(timeoutMs, TimeUnit.MILLISECONDS).build(), url);
    }

    private static String get(OkHttpClient httpClient, String url) {
        // Only IOException is caught, so a URL that OkHttp cannot parse throws
        // IllegalArgumentException to the caller.
        try (Response response = httpClient.newCall(new Request.Builder().url(url).build()).execute()) {
            return response.body().string();
        } catch (IOException e) {
            e.printStackTrace();
            return "";
        }
    }
}
