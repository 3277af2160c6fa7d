package org.xutils.ex;

/** Stand-in for xUtils 3's DbException (not served by any registry): a failed database operation. */
public class DbException extends Exception {

    public DbException(String message) {
        super(message);
    }

    public DbException(Throwable cause) {
        super(cause);
    }
}
