/*
 * Tests whether a millisecond timestamp falls on the current local calendar day.
 */
package com.rensaria.commoncore.utils;

import java.util.Calendar;

public class TimeUtils {

    /** 毫秒时间戳是否是今天（本地时区） */
    public static boolean isToday(long millis) {
        Calendar now = Calendar.getInstance();
        Calendar c = Calendar.getInstance();
        c.setTimeInMillis(millis);
        // The year has to match as well, because the same DAY_OF_YEAR comes around again every
        // year.
        return now.get(Calendar.YEAR) == c.get(Calendar.YEAR)
                && now.get(Calendar.DAY_OF_YEAR) == c.get(Calendar.DAY_OF_YEAR);
    }
}
