package com.lidroid.xutils.http;

/** Stand-in for xUtils 2's ResponseInfo (not served by any registry): a successful answer. */
public final class ResponseInfo<T> {

    /** The response body. */
    public final T result;

    public ResponseInfo(T result) {
        this.result = result;
    }
}
