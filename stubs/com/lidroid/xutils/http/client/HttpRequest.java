package com.lidroid.xutils.http.client;

/** Stand-in for xUtils 2's HttpRequest (not served by any registry): only its HttpMethod enum is used. */
public final class HttpRequest {

    private HttpRequest() {
    }

    public enum HttpMethod {
        GET, POST
    }
}
