package com.dordanor.newstores2.utils;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * Date helpers for the server's "yyyy-MM-dd HH:mm:ss" time strings.
 */
public class DateUtils {

    private static final String PATTERN = "yyyy-MM-dd HH:mm:ss";

    /**
     * Milliseconds since the epoch of a server time string; 0 when it is empty or unreadable.
     * A date without a time ("yyyy-MM-dd") is read as midnight.
     */
    public static long dateToUnixTimestamp(String date) {
        if (date == null || date.trim().length() == 0) {
            return 0;
        }
        // Turns "2016/05/01T10:00:00" into "2016-05-01 10:00:00" so one pattern covers both forms.
        String text = date.trim().replace('/', '-').replace('T', ' ');
        try {
            // Parsed in the device's default time zone. A new format is made on each call because
            // SimpleDateFormat is not thread-safe.
            return new SimpleDateFormat(PATTERN, Locale.CHINA).parse(text).getTime();
        } catch (ParseException e) {
            try {
                // Used only when the full pattern fails, for example on "2016-05-01".
                return new SimpleDateFormat("yyyy-MM-dd", Locale.CHINA).parse(text).getTime();
            } catch (ParseException e2) {
                return 0;
            }
        }
    }

    /**
     * The current time in milliseconds since the epoch.
     */
    public static long dateToUnixTimestamp() {
        return new Date().getTime();
    }
}
