/*
 * Static date helpers for the report calendar. They give the week padding of a month grid, integer
 * day keys that compare and sort like dates, and parsing of date strings in the device locale.
 */
package cn.obnotra.iov.app.report.widget;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

/**
 * Date helpers of the report calendar. Days of the week are Calendar.DAY_OF_WEEK values (1 Sunday).
 */
public final class CalendarUtils {

    /**
     * Throws ParseException when the text does not match the pattern.
     */
    public static Date switchTimeStr(String time, String pattern) throws ParseException {
        return new SimpleDateFormat(pattern, Locale.getDefault()).parse(time);
    }

    /** Empty cells before dayOfWeek in a week that starts on startDay. */
    public static int getDaySpacingStartForWeek(int dayOfWeek, int startDay) {
        // Adding 7 keeps the difference non-negative before the modulo. Wednesday (4) in a week
        // starting Monday (2) gives 2, and Sunday (1) gives 6.
        return (dayOfWeek - startDay + 7) % 7;
    }

    /** Empty cells after dayOfWeek in a week that starts on startDay. */
    public static int getDaySpacingEndForWeek(int dayOfWeek, int startDay) {
        // The seven cells of a week, less the day's own cell and its leading spacing. Wednesday
        // from Monday gives 6 - 2 = 4.
        return 6 - getDaySpacingStartForWeek(dayOfWeek, startDay);
    }

    /** Key of a day, yyyyMMdd with a 1-based month: 2024-03-08 gives 20240308. */
    public static int getSpecialTime(int year, int month, int day) {
        return year * 10000 + month * 100 + day;
    }

    /** Key of the local day holding a timestamp in seconds. */
    public static int getSpecialTime(long seconds) {
        Calendar c = Calendar.getInstance();
        // Seconds are scaled to milliseconds in long arithmetic, so large timestamps do not
        // overflow. The default time zone decides which local day the instant falls in.
        c.setTimeInMillis(seconds * 1000);
        return getSpecialTime(c.get(Calendar.YEAR), c.get(Calendar.MONTH) + 1, c.get(Calendar.DAY_OF_MONTH));
    }

    private CalendarUtils() {
    }
}
