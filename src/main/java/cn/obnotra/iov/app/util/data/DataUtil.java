/*
 * Formats driving figures such as distance, fuel, speed, cost and time as display strings. All
 * decimal numbers go through one private format helper with a fixed separator and half-up
 * rounding, and text inputs go through parse, which turns bad text into 0. Time helpers split
 * seconds by integer division, while the push helpers cap large values with a plus suffix.
 */
package cn.obnotra.iov.app.util.data;

import java.math.RoundingMode;
import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;
import java.util.ArrayList;
import java.util.Locale;

/**
 * Display text of driving data. withUnit adds the unit (km, L, 元 ...) to the number.
 */
public final class DataUtil {

    private DataUtil() {
    }

    private static String format(double value, String pattern) {
        // US symbols keep the decimal separator a dot whatever the device language.
        DecimalFormat df = new DecimalFormat(pattern, DecimalFormatSymbols.getInstance(Locale.US));
        // Half-up rounding: 1.25 with "0.0" gives "1.3" rather than the default half-even "1.2".
        df.setRoundingMode(RoundingMode.HALF_UP);
        return df.format(value);
    }

    private static double parse(String value) {
        try {
            // Null, blank or non-numeric text gives 0 instead of throwing, so it shows as zero.
            return value == null ? 0 : Double.parseDouble(value.trim());
        } catch (NumberFormatException e) {
            return 0;
        }
    }

    /** Kilometres, one decimal. */
    public static String formatMile(double mile, boolean withUnit) {
        return format(mile, "0.0") + (withUnit ? "km" : "");
    }

    /** As formatMile, for a number given as text. */
    public static String formatMile(String mile, boolean withUnit) {
        return formatMile(parse(mile), withUnit);
    }

    /** Litres, two decimals. */
    public static String formatFuel(double fuel, boolean withUnit) {
        return format(fuel, "0.00") + (withUnit ? "L" : "");
    }

    /** Litres per 100 km, one decimal. */
    public static String formatHundredFuel(double hfuel, boolean withUnit) {
        return format(hfuel, "0.0") + (withUnit ? "L/100km" : "");
    }

    /** km/h, one decimal. */
    public static String formatSpeed(double speed, boolean withUnit) {
        return format(speed, "0.0") + (withUnit ? "km/h" : "");
    }

    /** Yuan, two decimals. */
    public static String formatCost(double cost, boolean withUnit) {
        return format(cost, "0.00") + (withUnit ? "元" : "");
    }

    /** Seconds as "1h2min" (withUnit) or "1:02". */
    public static String formatDriveTime(long seconds, boolean withUnit) {
        long hours = seconds / 3600;
        long minutes = seconds % 3600 / 60;
        if (withUnit) {
            // Example: 3725 gives "1h2min"; under an hour the hour part is left out, 150 giving
            // "2min".
            return (hours > 0 ? hours + "h" : "") + minutes + "min";
        }
        // Example: 59 seconds gives "0:00".
        return String.format(Locale.US, "%d:%02d", hours, minutes);
    }

    /** A track's driving time, given in seconds as text. */
    public static String formatTrackDriveTime(String seconds, boolean withUnit) {
        // The cast drops any fraction, so "90.9" counts as 90 seconds.
        return formatDriveTime((long) parse(seconds), withUnit);
    }

    /** Month totals: whole yuan, kilometres and litres with one decimal. */
    public static String formatMothCost(double cost, boolean withUnit) {
        // Pattern "0" rounds to whole yuan half up: 12.5 gives "13".
        return format(cost, "0") + (withUnit ? "元" : "");
    }

    public static String formatMothMile(double mile, boolean withUnit) {
        return format(mile, "0.0") + (withUnit ? "km" : "");
    }

    public static String formatMothFuel(double fuel, boolean withUnit) {
        return format(fuel, "0.0") + (withUnit ? "L" : "");
    }

    /** Day report numbers: one decimal. */
    public static String dayReportDataFormat(double value) {
        return format(value, "0.0");
    }

    public static String dayReporFormattmile(double value) {
        return format(value, "0.0");
    }

    public static String dayReportFormatHundredFuel(double value) {
        return format(value, "0.0");
    }

    /** Seconds as [number, unit]: minutes below an hour, else hours with one decimal. */
    public static ArrayList<String> dayReportFormatDriveTime(long seconds) {
        ArrayList<String> result = new ArrayList<>(2);
        // Example: 3599 gives "59" minutes, 5400 gives "1.5" hours.
        if (seconds < 3600) {
            result.add(String.valueOf(seconds / 60));
            result.add("分钟");
        } else {
            result.add(format(seconds / 3600.0, "0.0"));
            result.add("小时");
        }
        return result;
    }

    /** Whole number for a push card. */
    public static String formatIntegerForPush(double value) {
        return format(value, "0");
    }

    /** Capped at 999: larger values show "999+". */
    public static String format999ForPush(double value) {
        // The "0.#" pattern drops a zero decimal: 12.0 gives "12", 12.34 gives "12.3".
        return value > 999 ? "999+" : format(value, "0.#");
    }

    /** Capped at 99: larger values show "99+". */
    public static String format99ForPush(double value) {
        // Example: 99.5 is above 99, so it shows "99+" even though it is below 100.
        return value > 99 ? "99+" : format(value, "0.#");
    }
}
