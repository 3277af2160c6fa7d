package com.lidroid.xutils.http.callback;

import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.ResponseInfo;

/**
 * Stand-in for xUtils 2's RequestCallBack (not served by any registry): HttpUtils calls exactly one
 * of these on the main thread for each request.
 */
public abstract class RequestCallBack<T> {

    public abstract void onSuccess(ResponseInfo<T> responseInfo);

    /** msg is a short description of the failure, not the response body. */
    public abstract void onFailure(HttpException error, String msg);
}
