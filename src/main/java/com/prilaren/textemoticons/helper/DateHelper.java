package com.prilaren.textemoticons.helper;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;

/**
 * Dates as "yyyy-MM-dd" strings in the default time zone.
 */
public class DateHelper {

    private static final String PATTERN = "yyyy-MM-dd";

    public static String getTodayString() {
        return getDateString(System.currentTimeMillis());
    }

    public static String getDateString(long millis) {
        // A new format is made per call, so no SimpleDateFormat instance is shared between
        // threads.
        return new SimpleDateFormat(PATTERN).format(new Date(millis));
    }

    /**
     * Whole days from fromDay to toDay, e.g. ("2020-01-03", "2020-01-01") gives 2; negative when
     * toDay comes first.
     */
    public static int getBetweenDays(String toDay, String fromDay) throws ParseException {
        SimpleDateFormat format = new SimpleDateFormat(PATTERN);
        // Throws ParseException for text that does not start with a date in the pattern.
        long to = format.parse(toDay).getTime();
        long from = format.parse(fromDay).getTime();
        // Rounded, so a day that is 23 or 25 hours long across a clock change still counts as one.
        return (int) Math.round((to - from) / (24.0 * 60 * 60 * 1000));
    }
}
