/*
 * Null-tolerant string helpers that build on one another: the not-variants negate the base tests
 * and the all-variants loop over isBlank. The class also covers phone-number masking, joining,
 * lenient integer parsing, clipboard copy and a width count in which wide characters count double.
 * Every method is static and keeps no state.
 */
package cn.obnotra.iov.app.util;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;

import java.util.Collection;

/**
 * Text helpers: empty/blank tests, masking, joining and parsing.
 */
public final class MyTextUtils {

    private MyTextUtils() {
    }

    public static boolean isEmpty(CharSequence cs) {
        return cs == null || cs.length() == 0;
    }

    public static boolean isNotEmpty(CharSequence cs) {
        return !isEmpty(cs);
    }

    /** True for null, "" and whitespace only. */
    public static boolean isBlank(CharSequence cs) {
        if (cs == null) {
            return true;
        }
        // Stops at the first non-whitespace character, so " a" returns at index 1; an empty
        // sequence falls through to true.
        for (int i = 0; i < cs.length(); i++) {
            if (!Character.isWhitespace(cs.charAt(i))) {
                return false;
            }
        }
        return true;
    }

    public static boolean isNotBlank(CharSequence cs) {
        return !isBlank(cs);
    }

    /** True when every value is blank. */
    public static boolean isAllBlank(CharSequence... values) {
        // A null or empty array holds no value that is not blank, so it yields true.
        if (values != null) {
            for (CharSequence cs : values) {
                if (isNotBlank(cs)) {
                    return false;
                }
            }
        }
        return true;
    }

    /** True when no value is blank. */
    public static boolean isAllNotBlank(CharSequence... values) {
        // Unlike isAllBlank, a null array gives false, while an empty array passes the loop and
        // gives true.
        if (values == null) {
            return false;
        }
        for (CharSequence cs : values) {
            if (isBlank(cs)) {
                return false;
            }
        }
        return true;
    }

    /** "13812345678" -> "138****5678"; shorter values come back unchanged. */
    public static String getHideMobileNo(String mobile) {
        // A value shorter than 7 has no positions 3 to 6 to hide, so it comes back as given, null
        // included.
        if (mobile == null || mobile.length() < 7) {
            return mobile;
        }
        // Keeps the first 3 characters and everything from index 7 on, so the 7-character
        // "1234567" becomes "123****".
        return mobile.substring(0, 3) + "****" + mobile.substring(7);
    }

    /** Joins the items with the separator, each wrapped in the optional prefix and suffix. */
    public static String join(String separator, Collection<?> items, String itemPrefix, String itemSuffix) {
        StringBuilder sb = new StringBuilder();
        // A null collection gives "", while a null separator, prefix or suffix is simply left out.
        if (items == null) {
            return "";
        }
        for (Object item : items) {
            // The separator goes in only once the builder already holds text; items [a, b] with
            // "," and prefix and suffix "'" give "'a','b'".
            if (sb.length() > 0 && separator != null) {
                sb.append(separator);
            }
            if (itemPrefix != null) {
                sb.append(itemPrefix);
            }
            // StringBuilder.append writes a null item as "null".
            sb.append(item);
            if (itemSuffix != null) {
                sb.append(itemSuffix);
            }
        }
        return sb.toString();
    }

    /** 0 when the text is no integer. */
    public static int parseInt(String s) {
        if (isBlank(s)) {
            return 0;
        }
        try {
            // Whitespace is trimmed first, so " 42 " gives 42; "4.2" and out-of-range text such as
            // "3000000000" throw and fall back to 0.
            return Integer.parseInt(s.trim());
        } catch (NumberFormatException e) {
            return 0;
        }
    }

    public static void setClipboard(Context context, String text) {
        // Does nothing when the clipboard service is unavailable; the clip gets a null label.
        ClipboardManager cm = (ClipboardManager) context.getSystemService(Context.CLIPBOARD_SERVICE);
        if (cm != null) {
            cm.setPrimaryClip(ClipData.newPlainText(null, text));
        }
    }

    /** Length counting each non-Latin-1 character (e.g. Chinese) as 2 bytes. */
    public static int getByteLen(String s) {
        if (s == null) {
            return 0;
        }
        int len = 0;
        for (int i = 0; i < s.length(); i++) {
            // "ab中" counts 1 + 1 + 2 = 4, while accented Latin-1 letters up to 0xFF count 1.
            len += s.charAt(i) > 0xFF ? 2 : 1;
        }
        return len;
    }
}
