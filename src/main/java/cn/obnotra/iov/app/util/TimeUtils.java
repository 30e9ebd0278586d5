/*
 * Turns timestamps and second counts into display text for lists, chats, posts, tracks and
 * navigation. Every timestamp goes through toMillis first, so callers may mix seconds and
 * milliseconds. Day labels rest on getBeforeOrAfterDays, which compares local calendar days from
 * dayIndex, and on isThisYear; getDisplayTime uses the raw difference from the clock instead.
 * Duration helpers split seconds by integer division and drop leftover seconds.
 */
package cn.obnotra.iov.app.util;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

import cn.cstonline.peldeno3.R;
import cn.obnotra.iov.app.sys.AppHelper;

/**
 * Date and time formatting. Timestamps may be given in seconds or milliseconds: values below
 * 100000000000 (before 1973 as milliseconds) are taken as seconds.
 */
public final class TimeUtils {

    private static final long MINUTE = 60 * 1000L;
    private static final long HOUR = 60 * MINUTE;
    /**
     * Indexed by number from 0 to 12; getYearCharacters falls back to digits outside that range.
     */
    private static final String[] CN_NUMBERS = {"零", "一", "二", "三", "四", "五", "六", "七", "八", "九", "十", "十一", "十二"};

    public static final SimpleDateFormat slashDateFormater = new SimpleDateFormat("yyyy/MM/dd", Locale.CHINA);

    private TimeUtils() {
    }

    private static long toMillis(long time) {
        // The absolute value lets negative inputs follow the same rule. Example: 1600000000 is
        // below the limit, so it becomes 1600000000000 ms; 1600000000000 is returned unchanged.
        return Math.abs(time) < 100000000000L ? time * 1000L : time;
    }

    /** Formats the time (ms, or s) with the pattern. */
    public static String getDate(long time, String pattern) {
        // Each call builds its own formatter, so no formatter state is shared; the date is shown
        // in the device's default time zone.
        return new SimpleDateFormat(pattern, Locale.CHINA).format(new Date(toMillis(time)));
    }

    /** null when the text does not match the pattern. */
    public static Date StringToDate(String text, String pattern) {
        try {
            return new SimpleDateFormat(pattern, Locale.CHINA).parse(text);
        } catch (ParseException e) {
            return null;
        }
    }

    public static String getYYYY(long time) {
        return getDate(time, "yyyy");
    }

    public static String getYYYYMMDD(long time) {
        return getDate(time, "yyyy-MM-dd");
    }

    public static String getHHMM(long time) {
        return getDate(time, "HH:mm");
    }

    public static String getHM(long time) {
        return getDate(time, "HH:mm");
    }

    public static String getYYYYCN(long time) {
        return getDate(time, "yyyy年");
    }

    public static String getYYYYMMCN(long time) {
        return getDate(time, "yyyy年MM月");
    }

    public static String getYYYYMMDDCN(long time) {
        return getDate(time, "yyyy年MM月dd日");
    }

    public static String getYYYYMMDDCNHM(long time) {
        return getDate(time, "yyyy年MM月dd日 HH:mm");
    }

    public static String getMDCN(long time) {
        return getDate(time, "M月d日");
    }

    public static String getMyBreakRuletimer(long time) {
        return getDate(time, "yyyy-MM-dd HH:mm");
    }

    /** Chinese numeral of a month number, 1 -> "一", 12 -> "十二". */
    public static String getYearCharacters(int month) {
        // Example: 5 gives CN_NUMBERS[5]; 13 or -1 give "13" or "-1".
        return month >= 0 && month < CN_NUMBERS.length ? CN_NUMBERS[month] : String.valueOf(month);
    }

    public static boolean isSameDay(long time1, long time2) {
        // Both times are turned into milliseconds before the day comparison, so a seconds value
        // and a milliseconds value for the same instant match.
        return dayIndex(toMillis(time1)) == dayIndex(toMillis(time2));
    }

    /** Whole days from the given day to today: 0 today, 1 yesterday, -1 tomorrow. */
    public static int getBeforeOrAfterDays(long time) {
        return (int) (dayIndex(System.currentTimeMillis()) - dayIndex(toMillis(time)));
    }

    /** Days since the epoch in local time. */
    private static long dayIndex(long millis) {
        Calendar c = Calendar.getInstance();
        c.setTimeInMillis(millis);
        // Adding the zone and DST offsets moves the instant to local wall time before dividing by
        // a day, so the index changes at local midnight. Example at UTC+8: 57600000 plus 28800000
        // is 86400000, day index 1.
        return (millis + c.get(Calendar.ZONE_OFFSET) + c.get(Calendar.DST_OFFSET)) / (24 * HOUR);
    }

    /** True when the two times (s or ms) are less than a minute apart. */
    public static boolean isLessOneMinutes(long oldTime, long newTime) {
        return Math.abs(toMillis(newTime) - toMillis(oldTime)) < MINUTE;
    }

    /** Conversation list: "HH:mm" today, "昨天" yesterday, "MM-dd" this year, else "yyyy-MM-dd". */
    public static String getHomeDisplayTime(long time) {
        // Zero or negative times show nothing; the other display methods have no such check.
        if (time <= 0) {
            return "";
        }
        int days = getBeforeOrAfterDays(time);
        if (days == 0) {
            return getDate(time, "HH:mm");
        } else if (days == 1) {
            return "昨天";
        }
        // Reached for two or more days back and for any future day, since days is then negative.
        return getDate(time, isThisYear(time) ? "MM-dd" : "yyyy-MM-dd");
    }

    /** Chat rows: as getHomeDisplayTime, always with the time of day. */
    public static String getChatDisplayTime(long time) {
        int days = getBeforeOrAfterDays(time);
        if (days == 0) {
            return getDate(time, "HH:mm");
        } else if (days == 1) {
            return "昨天 " + getDate(time, "HH:mm");
        }
        return getDate(time, isThisYear(time) ? "MM-dd HH:mm" : "yyyy-MM-dd HH:mm");
    }

    /** Posts: "刚刚", "n分钟前", "n小时前" within a day, then the date. */
    public static String getDisplayTime(long time) {
        // A future time gives a negative diff and lands in the first branch. Example: 150000 ms
        // gives 2 minutes, truncated.
        long diff = System.currentTimeMillis() - toMillis(time);
        if (diff < MINUTE) {
            return "刚刚";
        } else if (diff < HOUR) {
            return diff / MINUTE + "分钟前";
        } else if (diff < 24 * HOUR) {
            return diff / HOUR + "小时前";
        }
        // From 24 hours back the date is shown, with the year only outside the current year.
        return getDate(time, isThisYear(time) ? "MM-dd" : "yyyy-MM-dd");
    }

    /** Last login of a car owner nearby, in the getDisplayTime form. */
    public static String getCarlooperDisplayTime(long time) {
        return getDisplayTime(time);
    }

    /** Day header of track lists: the "today" text for today, else the date in the given format. */
    public static String getTrackListDisplayTime(long time, SimpleDateFormat format) {
        if (getBeforeOrAfterDays(time) == 0) {
            return AppHelper.getInstance().getContext().getString(R.string.today);
        }
        return format.format(new Date(toMillis(time)));
    }

    /** Hours and minutes of a duration in seconds. */
    public static TimeData getTime(long seconds) {
        // Example: 3725 seconds gives hours 1 and minutes 2; the 5 leftover seconds are dropped.
        return new TimeData((int) (seconds / 3600), (int) (seconds % 3600 / 60));
    }

    /** Duration in seconds as "HH:mm". */
    public static String getDurationHHMM(int seconds) {
        // Hours are not wrapped at 24: 90000 seconds gives "25:00".
        return String.format(Locale.CHINA, "%02d:%02d", seconds / 3600, seconds % 3600 / 60);
    }

    /** Duration in seconds as "x小时y分钟" (hours left out below one hour). */
    public static String formatTimeToStr(int seconds) {
        int hours = seconds / 3600;
        int minutes = seconds % 3600 / 60;
        return hours > 0 ? hours + "小时" + minutes + "分钟" : minutes + "分钟";
    }

    /** Expected driving time of a navigation, in seconds. */
    public static String getNaviDisplayTime(int seconds) {
        // Raising short times to 60 seconds means the text never reads zero minutes.
        return formatTimeToStr(Math.max(seconds, 60));
    }

    public static String getRoutePlanTime(int seconds) {
        return formatTimeToStr(Math.max(seconds, 60));
    }

    /** The moment sharing stops when it lasts the given seconds from now. */
    public static String updateStopShareTime(int seconds) {
        // The 1000L multiplier keeps the product in long, so large second counts do not overflow
        // int.
        long end = System.currentTimeMillis() + seconds * 1000L;
        // The month and day are added only when the end falls on another local day than today.
        return getDate(end, getBeforeOrAfterDays(end) == 0 ? "HH:mm" : "MM月dd日 HH:mm") + "停止共享";
    }

    private static boolean isThisYear(long time) {
        return getYYYY(time).equals(getYYYY(System.currentTimeMillis()));
    }
}
