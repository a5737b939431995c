/*
 * Builds one shared OkHttpClient on first use, with fixed connect, read and write timeouts and an
 * interceptor. The interceptor copies the current header map onto each outgoing request before
 * sending it on.
 */
package com.beltaza.app.api;

import java.io.IOException;
import java.util.Map;
import java.util.concurrent.TimeUnit;

import okhttp3.Interceptor;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

/**
 * The OkHttp client of all API calls. Each request gets the headers of HttpUtils.getHeader.
 */
public class HttpClient {

    private static OkHttpClient sDefaultHttpClient;

    /**
     * Synchronized so threads that call at the same time on first use get one client instead of
     * each building its own.
     */
    public static synchronized OkHttpClient getDefaultHttpClient() {
        if (sDefaultHttpClient == null) {
            sDefaultHttpClient = new OkHttpClient.Builder()
                    .connectTimeout(15, TimeUnit.SECONDS)
                    .readTimeout(30, TimeUnit.SECONDS)
                    .writeTimeout(60, TimeUnit.SECONDS)
                    .addInterceptor(new HeaderInterceptor())
                    .build();
        }
        return sDefaultHttpClient;
    }

    private static class HeaderInterceptor implements Interceptor {

        @Override
        public Response intercept(Chain chain) throws IOException {
            Request.Builder builder = chain.request().newBuilder();
            // The headers are fetched again for every request, so a token set at login applies to
            // the next call, and header() replaces any same-named header the caller set.
            for (Map.Entry<String, String> entry : HttpUtils.getHeader().entrySet()) {
                builder.header(entry.getKey(), entry.getValue());
            }
            return chain.proceed(builder.build());
        }
    }
}
