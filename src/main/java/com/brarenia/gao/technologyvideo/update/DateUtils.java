/*
 * Date helpers that use the device's default time zone and locale. daysBetween compares local
 * midnights, so the time of day is ignored.
 */
package com.brarenia.gao.technologyvideo.update;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

public class DateUtils {

    /**
     * A null date gives "".
     */
    public static String formatDate(Date date, String pattern) {
        if (date == null) {
            return "";
        }
        return new SimpleDateFormat(pattern).format(date);
    }

    /**
     * Whole calendar days from b to a (a - b): positive when a is on a later day than b, 0 on the
     * same day.
     */
    public static int daysBetween(Date a, Date b) {
        // The difference is rounded rather than truncated, because a day that crosses a
        // daylight-saving change lasts 23 or 25 hours: 23 h / 24 h ≈ 0.96 rounds to 1.
        return (int) Math.round((startOfDay(a) - startOfDay(b)) / 86400000d);
    }

    private static long startOfDay(Date date) {
        // Calendar.getInstance uses the default time zone, so "same day" means the same local
        // calendar day.
        Calendar c = Calendar.getInstance();
        c.setTime(date);
        c.set(Calendar.HOUR_OF_DAY, 0);
        c.set(Calendar.MINUTE, 0);
        c.set(Calendar.SECOND, 0);
        c.set(Calendar.MILLISECOND, 0);
        return c.getTimeInMillis();
    }
}
