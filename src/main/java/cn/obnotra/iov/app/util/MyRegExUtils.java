/*
 * Validates user input against fixed, precompiled patterns: each public check hands its pattern to
 * one shared matcher that treats null as a failed match, so no check throws on null. The patterns
 * are anchored and used with matches(), so the whole string must fit. filterUnNumber reduces text
 * to its digits.
 */
package cn.obnotra.iov.app.util;

import java.util.regex.Pattern;

/**
 * Input format checks.
 */
public final class MyRegExUtils {

    /**
     * Upper case only, so "a" and "AB" fail.
     */
    private static final Pattern CHARACTER_INDEX = Pattern.compile("^[A-Z]$");
    /** 6-20 characters: a letter, then letters, digits, "_" or "-". */
    private static final Pattern PELDENO_NO = Pattern.compile("^[a-zA-Z][a-zA-Z0-9_-]{5,19}$");
    /**
     * Letters and digits pass as well, spaces and punctuation fail, and "" fails because the +
     * needs at least one character.
     */
    private static final Pattern CHINESE = Pattern.compile("^[\\u4e00-\\u9fa5a-zA-Z0-9]+$");
    /** VIN: 17 letters and digits without I, O and Q. */
    private static final Pattern CAR_FRAME_NO = Pattern.compile("^[A-HJ-NPR-Za-hj-npr-z0-9]{17}$");
    /** Driving licence file number: 12 digits. */
    private static final Pattern CAR_DRIVING_NO = Pattern.compile("^\\d{12}$");
    /** Driver licence number = identity card number, 15 or 18 characters. */
    private static final Pattern DRIVER_LICENSE_NO = Pattern.compile("^(\\d{15}|\\d{17}[\\dXx])$");
    /** Whole kilometres, up to 7 digits. */
    private static final Pattern MILEAGE = Pattern.compile("^\\d{1,7}$");

    private MyRegExUtils() {
    }

    /** A single index letter A-Z. */
    public static boolean checkCharacterIndex(String s) {
        return matches(CHARACTER_INDEX, s);
    }

    /**
     * "a12345" passes at 6 characters, "1abcde" fails on its leading digit, and 21 characters
     * exceed the limit.
     */
    public static boolean checkPeldenoNo(String s) {
        return matches(PELDENO_NO, s);
    }

    /** Chinese characters, letters and digits only. */
    public static boolean checkChinese(String s) {
        return matches(CHINESE, s);
    }

    /**
     * Lower case letters pass too, and I, O and Q fail in either case.
     */
    public static boolean checkCarFrameNo(String s) {
        return matches(CAR_FRAME_NO, s);
    }

    public static boolean checkCarDrivingNo(String s) {
        return matches(CAR_DRIVING_NO, s);
    }

    public static boolean checkDriverLicenseNo(String s) {
        // Only the 18-character form may end in X or x; 16 digits match neither branch.
        return matches(DRIVER_LICENSE_NO, s);
    }

    public static boolean checkMileage(String s) {
        // The largest accepted value is 9999999; signs, spaces and decimals fail.
        return matches(MILEAGE, s);
    }

    /** Drops every character that is not a digit. */
    public static String filterUnNumber(String s) {
        // "A1-2b3" becomes "123", and null gives "".
        return s == null ? "" : s.replaceAll("[^0-9]", "");
    }

    private static boolean matches(Pattern p, String s) {
        return s != null && p.matcher(s).matches();
    }
}
