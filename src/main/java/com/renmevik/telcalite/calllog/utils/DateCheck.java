package com.renmevik.telcalite.calllog.utils;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

/**
 * The date-time format that the call log stores, and the day headers shown above its rows.
 */
public class DateCheck {

    public static final String DATE_TIME_FORMAT = "yyyy-MM-dd HH:mm:ss";
    private static final String DAY_FORMAT = "dd MMM yyyy";

    public static String format(Date date) {
        return new SimpleDateFormat(DATE_TIME_FORMAT, Locale.US).format(date);
    }

    /**
     * "Today", "Yesterday", else the day, e.g. "03 Feb 2026". A value not in DATE_TIME_FORMAT is
     * returned as it is.
     */
    public static String getDateStatus(String datetime) {
        Calendar day = Calendar.getInstance();
        try {
            day.setTime(new SimpleDateFormat(DATE_TIME_FORMAT, Locale.US).parse(datetime));
        } catch (ParseException e) {
            return datetime;
        }
        Calendar today = Calendar.getInstance();
        if (sameDay(day, today)) return "Today";
        today.add(Calendar.DAY_OF_YEAR, -1);
        if (sameDay(day, today)) return "Yesterday";
        return new SimpleDateFormat(DAY_FORMAT, Locale.US).format(day.getTime());
    }

    private static boolean sameDay(Calendar a, Calendar b) {
        return a.get(Calendar.YEAR) == b.get(Calendar.YEAR) && a.get(Calendar.DAY_OF_YEAR) == b.get(Calendar.DAY_OF_YEAR);
    }
}
