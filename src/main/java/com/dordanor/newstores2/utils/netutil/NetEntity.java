package com.dordanor.newstores2.utils.netutil;

/**
 * The server's reply envelope: result ("success" or another code), message, and the payload in
 * info, typed by the caller's MyCallBack.
 */
public class NetEntity<T> {
    private String result;
    private String message;
    /**
     * Null when the reply carries no info, so callers check both result equal to "success" and
     * info before using it.
     */
    private T info;

    public String getResult() {
        return result;
    }

    public void setResult(String result) {
        this.result = result;
    }

    public String getMessage() {
        return message;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public T getInfo() {
        return info;
    }

    public void setInfo(T info) {
        this.info = info;
    }

    @Override
    public String toString() {
        return "NetEntity{result='" + result + "', message='" + message + "', info=" + info + "}";
    }
}
