package com.belnerel.sport.http;

import a.ad;

import com.a.a.a.d.c;

import java.util.Map;
import java.util.concurrent.TimeUnit;

public class HttpClient {

    private ad client;

    private HttpClient() {
    }

    public static HttpClient getInstance() {
        return InstanceHolder.instance;
    }

    public void init() {
        client = new ad.a_2().a(10000L, TimeUnit.MILLISECONDS)
                .b(10000L, TimeUnit.MILLISECONDS)
                .a(new com.a.a.a.c.a_2("TAG"))
                .a();
        com.a.a.a.a_2.a(client);
    }

    public c request(String url, Map<String, String> params) {
        return ((com.a.a.a.a.a_2) com.a.a.a.a_2.c().a(url)).a(params).a();
    }

    private static class InstanceHolder {

        private static HttpClient instance = new HttpClient();
    }
}
