/*
 * Formats and parses dates for display. Timestamps stored in seconds are converted to milliseconds
 * and formatted with a pattern chosen by how long a span is. yyyy-MM-dd strings are parsed to
 * seconds, numeric dates are zero-padded, and ages are computed from birthdays. Each method builds
 * its own SimpleDateFormat per call, so no formatter is shared. Parse failures are printed and
 * give 0 or an empty string.
 */
package cn.obnotra.iov.app.util;

import android.annotation.SuppressLint;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.GregorianCalendar;
import java.util.Locale;

public class MyDateUtils {

    /**
     * 86,400,000 ms; TIMESTAMP_ONE_YEAR is 365 of these, with no leap-day adjustment.
     */
    private static final long TIMESTAMP_ONE_DAY = 1000 * 60 * 60 * 24; // ms
    private static final long TIMESTAMP_ONE_YEAR = TIMESTAMP_ONE_DAY * 365;

    /**
     * 日期格式 年-月-日
     */
    public static final String USER_DATE_FORMAT_STRING = "yyyy-MM-dd";

    /**
     * 汽车日期格式 年-月-日
     */
    public static final String CAR_DATE_FORMAT_STRING = "yyyy-MM-dd";


    /**
     * 活动时间。 (秒级时间戳 -> 时间)。
     */
    public static String toActivityTime(long startTime, long endTime) {
        // Inputs are seconds and are converted to ms first. With start 0 and end 3600 the span is
        // 3,600,000 ms, under a day, so the result is the start as "MM-dd E HH:mm" plus "-" and
        // the end as "HH:mm". A span where the end is before the start matches no branch and
        // returns an empty string.
        String time = "";

        // time difference
        startTime = startTime * 1000;
        endTime = endTime * 1000;
        long diff = endTime - startTime;

        if (diff >= 0 && diff < TIMESTAMP_ONE_DAY) {
            // 一天以内。
            time = timestampToDate(startTime, "MM-dd E HH:mm").replace("星期", "周")
                    + "-" + timestampToDate(endTime, "HH:mm");
        } else if (diff >= TIMESTAMP_ONE_DAY && diff < TIMESTAMP_ONE_YEAR) {
            // 一天以外，一年以内。
            time = timestampToDate(startTime, "MM-dd HH:mm")
                    + " ~ " + timestampToDate(endTime, "MM-dd HH:mm");
        } else if (diff >= TIMESTAMP_ONE_YEAR) {
            // 一年以外。
            time = timestampToDate(startTime, "yyyy-MM-dd HH:mm")
                    + " ~ " + timestampToDate(endTime, "yyyy-MM-dd HH:mm");
        }

        return time;
    }

    /**
     * 活动发布时间。(秒级时间戳 -> 时间)。
     */
    public static String toActivityIssueTime(long createTime) {
        String time = "";

        // time difference
        createTime = createTime * 1000;
        // Age is measured against the current clock, and a future creation time gives a negative
        // diff and an empty string. "今天" covers anything under 24 hours old, even if it fell on
        // the previous calendar day.
        long diff = System.currentTimeMillis() - createTime;

        if (diff >= 0 && diff < TIMESTAMP_ONE_DAY) {
            // 一天以内
            time = "今天 " + timestampToDate(createTime, "HH:mm");
        } else if (diff >= TIMESTAMP_ONE_DAY && diff < TIMESTAMP_ONE_YEAR) {
            // 一天以外，一年以内。
            time = timestampToDate(createTime, "MM-dd HH:mm");
        } else if (diff >= TIMESTAMP_ONE_YEAR) {
            // 一年以外。
            time = timestampToDate(createTime, "yyyy-MM-dd HH:mm");
        }

        return time;
    }

    /**
     * 用户生日日期格式化
     */
    public static String userBirthdayFormat(int year, int monthOfYear, int dayOfMonth) {
        StringBuffer dateStr = new StringBuffer();
        dateStr.append(year);
        dateStr.append("-");
        // Month and day are used as given, with no range check, and zero-padded to two digits: 3
        // and 7 become "03" and "07", while 12 and 25 stay as they are.
        if (monthOfYear < 10) {
            dateStr.append(0);
            dateStr.append(monthOfYear);
        } else {
            dateStr.append(monthOfYear);
        }
        dateStr.append("-");
        if (dayOfMonth < 10) {
            dateStr.append(0);
            dateStr.append(dayOfMonth);
        } else {
            dateStr.append(dayOfMonth);
        }
        return dateStr.toString();
    }

    public static int getCurrentAgeByBirthday(String birthday) {
        // Parses yyyy-MM-dd in the default time zone; an unparsable string leaves the age at 0.
        SimpleDateFormat format = new SimpleDateFormat(USER_DATE_FORMAT_STRING);
        int age = 0;
        try {
            Date date = format.parse(birthday);
            age = getCurrentAgeByBirthday(date.getTime());
        } catch (ParseException e) {
            e.printStackTrace();
        }

        return age;
    }


    /**
     * 通过出生时间获取年龄
     */
    public static int getCurrentAgeByBirthday(long birthTimeMillis) {
        // Counts whole calendar years: the year difference drops by one when the month difference
        // is still negative after a month is borrowed for a negative day difference. Born on day
        // 11 of this month 24 years ago, with today being day 10: the day difference of -1 makes
        // the month difference -1, so the age is 23. A future birth time is clamped to 0.
        Calendar bir = new GregorianCalendar();
        java.util.Date date = new java.util.Date(birthTimeMillis);
        bir.setTime(date);
        Calendar cal = Calendar.getInstance();

        int dayOfBirth = cal.get(Calendar.DAY_OF_MONTH)
                - bir.get(Calendar.DAY_OF_MONTH);
        int monthOfBirth = cal.get(Calendar.MONTH) - bir.get(Calendar.MONTH);
        int yearOfBirth = cal.get(Calendar.YEAR) - bir.get(Calendar.YEAR);

        if (dayOfBirth < 0) { // 不够一个月
            monthOfBirth -= 1;
            cal.add(Calendar.MONTH, -1);
            // 获得上个月的最大天数
            int maxDayOfMonth = cal.getActualMaximum(Calendar.DAY_OF_MONTH);
        }

        if (monthOfBirth < 0) { // 不够一年
            monthOfBirth += 12;
            int monthsOfYear = monthOfBirth % 12;

            yearOfBirth--;
        }

        return yearOfBirth < 0 ? 0 : yearOfBirth;
    }

    /**
     * 汽车日期格式化
     */
    public static String carDateFormat(int year, int monthOfYear, int dayOfMonth) {
        // Same zero-padding as userBirthdayFormat.
        StringBuffer dateStr = new StringBuffer();
        dateStr.append(year);
        dateStr.append("-");
        if (monthOfYear < 10) {
            dateStr.append(0);
            dateStr.append(monthOfYear);
        } else {
            dateStr.append(monthOfYear);
        }
        dateStr.append("-");
        if (dayOfMonth < 10) {
            dateStr.append(0);
            dateStr.append(dayOfMonth);
        } else {
            dateStr.append(dayOfMonth);
        }
        return dateStr.toString();
    }

    /**
     * 用户日期---> 时间戳
     */
    public static Integer getUserTime(String userDateString) {
        // null, an empty string and the literal text "null" all map to 0 instead of being parsed.
        if (userDateString == null || "".equals(userDateString)
                || "null".equals(userDateString)) {
            return 0;
        } else {
            return getTime(userDateString, USER_DATE_FORMAT_STRING);
        }
    }

    /**
     * 汽车日期---> 时间戳
     */
    public static Integer getCarTime(String carDateString) {
        if (carDateString == null || "".equals(carDateString)
                || "null".equals(carDateString)) {
            return 0;
        } else {
            return getTime(carDateString, CAR_DATE_FORMAT_STRING);

        }
    }

    /**
     * 任何字符串转换为时间戳
     */
    @SuppressLint("SimpleDateFormat")
    public static Integer getTime(String dateString, String dateFormatString) {
        // Parses to epoch milliseconds, divides by 1000 and narrows to int seconds; an unparsable
        // string returns 0.
        SimpleDateFormat sdf = new SimpleDateFormat(dateFormatString);
        int time = 0;
        try {
            time = (int) (sdf.parse(dateString).getTime() / 1000);
        } catch (ParseException e) {
            e.printStackTrace();
        }
        return time;
    }

    /**
     * 把字符串转换为固定格式用户日期
     */
    public static String getUserDateFormatString(String dateString) {
        SimpleDateFormat sdf = new SimpleDateFormat(USER_DATE_FORMAT_STRING);
        String s = "";
        try {
            // Parsing and formatting again normalizes the string: single-digit month and day come
            // back zero-padded, text after a valid date is dropped, and an unparsable string gives
            // an empty string.
            s = sdf.format(sdf.parse(dateString));
        } catch (ParseException e) {
            e.printStackTrace();
        }
        return s;
    }

    /**
     * 把字符串转换为固定格式汽车日期
     */
    public static String getCarDateFormatString(String dateString) {
        SimpleDateFormat sdf = new SimpleDateFormat(CAR_DATE_FORMAT_STRING);
        String s = "";
        try {
            s = sdf.format(sdf.parse(dateString));
        } catch (ParseException e) {
            e.printStackTrace();
        }
        return s;
    }

    /**
     * 时间戳转换成用户固定格式用户日期
     */
    public static String timestampToUserDateString(Long timestamp) {
        // timestamp is in seconds, and a null Long throws on unboxing.
        return timestampToDate(timestamp * 1000, USER_DATE_FORMAT_STRING);
    }

    /**
     * 时间戳转换成用户固定格式汽车日期
     */
    public static String timestampToCarDateString(long timestamp) {
        return timestampToDate(timestamp * 1000, CAR_DATE_FORMAT_STRING);
    }

    /**
     * 转换为指定格式的日期
     */
    public static String timestampToDate(long timestamp, String dateFormatString) {
        // Expects milliseconds; every caller in this class converts from seconds first.
        SimpleDateFormat sdf = new SimpleDateFormat(dateFormatString,
                Locale.getDefault());
        Date date = new Date(timestamp);
        String s = "";
        try {
            s = sdf.format(date);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return s;
    }

    /**
     * 将ms转换成天
     * <p>Features:
     * 1. 1000ms   = 1s
     * 2. 60s      = 1min
     * 3. 60min    = 1hour
     * 4. 24hour   = 1day
     *
     * @param msTime
     * @return day
     */
    private static int convertTime2Day(long msTime) {
        return (int) (msTime / 1000 / 60 / 60 / 24);
    }


    /**
     * 获取当前日期 时间格式化 "yyyy-MM-dd"
     */
    public static String getCurrentDateFormatString() {
        // Uses the device's default time zone and locale.
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
        Date currentTime = new Date(System.currentTimeMillis());
        String dateString = "";
        try {
            dateString = sdf.format(currentTime);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return dateString;
    }
}
