/*
 * Holds one shared HTTP client for the app. getInstance always returns the same HttpClient, and
 * init must run before request so that OkHttpUtils uses the client configured there. request
 * builds a POST call with form parameters, which the caller then executes.
 */
package com.belnerel.sport.http;

import okhttp3.OkHttpClient;

import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.log.LoggerInterceptor;
import com.zhy.http.okhttp.request.RequestCall;

import java.util.Map;
import java.util.concurrent.TimeUnit;

public class HttpClient {

    private OkHttpClient client;

    private HttpClient() {
    }

    public static HttpClient getInstance() {
        return InstanceHolder.instance;
    }

    /**
     * Builds a client with 10-second connect and read timeouts and a logging interceptor, then
     * installs it as the client OkHttpUtils sends through.
     */
    public void init() {
        client = new OkHttpClient.Builder().connectTimeout(10000L, TimeUnit.MILLISECONDS)
                .readTimeout(10000L, TimeUnit.MILLISECONDS)
                .addInterceptor(new LoggerInterceptor("TAG"))
                .build();
        OkHttpUtils.initClient(client);
    }

    /**
     * Returns a built but unexecuted call; nothing goes over the network until the caller runs it.
     */
    public RequestCall request(String url, Map<String, String> params) {
        return OkHttpUtils.post().url(url).params(params).build();
    }

    /**
     * This holder class loads only on the first getInstance call, so the instance is created then,
     * once, under the JVM's class-initialisation lock.
     */
    private static class InstanceHolder {

        private static HttpClient instance = new HttpClient();
    }
}
