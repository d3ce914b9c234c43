package com.dorroria.dorroria.utils;

import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

public class TimeUtil {

    /**
     * Milliseconds as "m:ss", e.g. 300000 gives "5:00".
     */
    public static String longToMinSec(long millis) {
        // Integer division drops partial seconds, so 300999 gives "5:00". Minutes are not capped
        // at 59, so 3600000 gives "60:00".
        long sec = millis / 1000;
        return String.format(Locale.US, "%d:%02d", sec / 60, sec % 60);
    }

    /**
     * Whole seconds from one date to the other; negative when to is before from.
     */
    public static long diffInSec(Date from, Date to) {
        // Division truncates toward zero, so -1500 ms gives -1, not -2.
        return (to.getTime() - from.getTime()) / 1000;
    }

    public static Date addDays(Date date, int days) {
        Calendar c = Calendar.getInstance();
        c.setTime(date);
        // Calendar works in the default time zone, so a day across a daylight-saving change need
        // not be 24 hours.
        c.add(Calendar.DATE, days);
        return c.getTime();
    }

}
