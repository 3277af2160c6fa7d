/*
 * Wraps xUtils' HttpUtils for POST requests. Post turns a map into form body parameters and sends
 * them through one shared HttpUtils. On reply it calls MyCallBack.parse and then onSuccess, and
 * routes every failure to onError. Parse failures and an empty result are reported with
 * isOnCallback false and exceptions from onSuccess with true, so none escapes into the library.
 */
package com.dordanor.newstores2.utils.netutil;

import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;

import java.util.Map;

/**
 * Posts form parameters to the shop server through xUtils' HttpUtils and hands the parsed reply
 * to a MyCallBack on the main thread.
 */
public class XUtil {

    /**
     * Created on first use by http() and reused for every request.
     */
    private static HttpUtils httpUtils;

    /**
     * Synchronized so that concurrent first calls create only one instance.
     */
    private static synchronized HttpUtils http() {
        if (httpUtils == null) {
            httpUtils = new HttpUtils();
        }
        return httpUtils;
    }

    /**
     * Sends every non-null map value as a body parameter (String.valueOf of it).
     */
    public static <T> void Post(String url, Map<String, Object> map, final MyCallBack<T> callBack) {
        RequestParams params = new RequestParams();
        if (map != null) {
            for (Map.Entry<String, Object> entry : map.entrySet()) {
                // Null values are skipped and all others are sent as text, so Integer 2 goes out
                // as "2".
                if (entry.getValue() != null) {
                    params.addBodyParameter(entry.getKey(), String.valueOf(entry.getValue()));
                }
            }
        }
        http().send(HttpRequest.HttpMethod.POST, url, params, new RequestCallBack<String>() {
            @Override
            public void onSuccess(ResponseInfo<String> responseInfo) {
                if (callBack == null) {
                    return;
                }
                T result;
                try {
                    result = callBack.parse(responseInfo.result);
                    // A null parse result, such as from an empty body, is turned into an error, so
                    // onSuccess never receives null.
                    if (result == null) {
                        throw new IllegalStateException("empty reply from " + url);
                    }
                } catch (Throwable ex) {
                    callBack.onError(ex, false);
                    return;
                }
                try {
                    callBack.onSuccess(result);
                } catch (Throwable ex) {
                    callBack.onError(ex, true);
                }
            }

            @Override
            public void onFailure(HttpException error, String msg) {
                if (callBack != null) {
                    Throwable ex = error;
                    // The library may pass no exception, so the message is wrapped to give onError
                    // a Throwable.
                    if (ex == null) {
                        ex = new Exception(msg);
                    }
                    callBack.onError(ex, false);
                }
            }
        });
    }
}
