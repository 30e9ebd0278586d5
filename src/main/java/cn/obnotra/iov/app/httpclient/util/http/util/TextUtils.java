/*
 * String checks that accept null.
 */
package cn.obnotra.iov.app.httpclient.util.http.util;

public final class TextUtils {

    /**
     * Whitespace counts as content here, so " " is not empty, although it is blank.
     */
    public static boolean isEmpty(CharSequence s) {
        return s == null || s.length() == 0;
    }

    /**
     * True for null, empty or whitespace only.
     */
    public static boolean isBlank(CharSequence s) {
        if (s == null) {
            return true;
        }
        // Character.isWhitespace also treats tabs and newlines as blank.
        for (int i = 0; i < s.length(); i++) {
            if (!Character.isWhitespace(s.charAt(i))) {
                return false;
            }
        }
        return true;
    }

    private TextUtils() {
    }
}
