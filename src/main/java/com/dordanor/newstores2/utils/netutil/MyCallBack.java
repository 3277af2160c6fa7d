package com.dordanor.newstores2.utils.netutil;

import android.util.Log;

import com.alibaba.fastjson.JSON;

import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;

/**
 * Callback for XUtil requests. The reply text is parsed into the type argument given by the
 * subclass (for example NetEntity<List<X>>) with fastjson, which fills objects through their
 * setters. onSuccess runs on the main thread; onError gets network and parse failures
 * (isOnCallback false) and exceptions thrown by onSuccess (isOnCallback true).
 */
public abstract class MyCallBack<ResultType> {

    private static final String TAG = "MyCallBack";

    public void onSuccess(ResultType result) {
    }

    public void onError(Throwable ex, boolean isOnCallback) {
        Log.e(TAG, "request failed" + (isOnCallback ? " in callback" : ""), ex);
    }

    /**
     * The type argument of the nearest generic MyCallBack superclass; String when none is given.
     */
    Type getResultType() {
        Class<?> c = getClass();
        // Walks up the class chain, so a subclass of a MyCallBack subclass still finds the type
        // argument.
        while (c != null && c != MyCallBack.class) {
            Type sup = c.getGenericSuperclass();
            if (sup instanceof ParameterizedType
                    && ((ParameterizedType) sup).getRawType() == MyCallBack.class) {
                Type arg = ((ParameterizedType) sup).getActualTypeArguments()[0];
                // A type variable or wildcard cannot be handed to the parser, so the search stops
                // and falls back to String.
                if (arg instanceof Class || arg instanceof ParameterizedType) {
                    return arg;
                }
                break;
            }
            c = c.getSuperclass();
        }
        return String.class;
    }

    @SuppressWarnings("unchecked")
    ResultType parse(String text) {
        Type type = getResultType();
        if (type == String.class) {
            // String callbacks receive the raw reply text without parsing.
            return (ResultType) text;
        }
        // A null result here is reported by XUtil as an error instead of being passed to
        // onSuccess.
        return (ResultType) JSON.parseObject(text, type);
    }
}
