/*
 * Formats a Date by pattern, building a new SimpleDateFormat on each call because that class isn't
 * thread-safe.
 */
package com.teldatro.utils;

import java.text.SimpleDateFormat;
import java.util.Date;

public class DateUtils {

    public static final String FORMAT_LONG = "yyyy-MM-dd HH:mm:ss";

    public static String format(Date date, String pattern) {
        return new SimpleDateFormat(pattern).format(date);
    }
}
