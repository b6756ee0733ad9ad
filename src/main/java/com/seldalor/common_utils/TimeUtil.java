/*
 * Formats times in the device's time zone, making a new SimpleDateFormat on each call because that
 * class isn't thread-safe.
 */
package com.seldalor.common_utils;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

public class TimeUtil {

    /**
     * Seconds since the epoch as local "yyyy-MM-dd HH:mm:ss".
     */
    public static String dateChange(int seconds) {
        // Multiplying by 1000L makes a long, so a value such as 2,000,000,000 seconds doesn't
        // overflow int.
        return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.CHINA).format(new Date(seconds * 1000L));
    }

    /**
     * Today as local "yyyy-MM-dd".
     */
    public static String nowDay() {
        return new SimpleDateFormat("yyyy-MM-dd", Locale.CHINA).format(new Date());
    }
}
