package com.syvolin.xkuaiji.Util;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

public class TimeUtils {

    private static long sLastID;

    /**
     * A new id on every call: the current milliseconds, or one more than the last id.
     */
    public static synchronized String createID() {
        sLastID = Math.max(System.currentTimeMillis(), sLastID + 1);
        return String.valueOf(sLastID);
    }

    public static String getCurrentTime() {
        return format("yyyy-MM-dd HH:mm:ss");
    }

    /**
     * Today's date, the key of the daily count of recognitions.
     */
    public static String getAlarmTimeDay() {
        return getDay();
    }

    public static String getDay() {
        return format("yyyy-MM-dd");
    }

    private static String format(String pattern) {
        return new SimpleDateFormat(pattern, Locale.CHINA).format(new Date());
    }
}
