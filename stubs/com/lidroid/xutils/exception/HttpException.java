package com.lidroid.xutils.exception;

/** Stand-in for xUtils 2's HttpException (not served by any registry): why a request failed. */
public class HttpException extends Exception {

    /** The server answered with an error status; message is "code reason". */
    public HttpException(String message) {
        super(message);
    }

    /** A failure before any status arrived (connection, I/O). */
    public HttpException(Throwable cause) {
        super(cause);
    }
}
