/*
 * Reports whether value contains key as a substring, false if either is null, lowercasing both
 * first when ignoreCase is set.
 */
package cn.obnotra.iov.app.util.search;

public final class StringSearchUtils {

    public static boolean matchByContain(String value, String key, boolean ignoreCase) {
        if (value == null || key == null) {
            return false;
        }
        if (ignoreCase) {
            return value.toLowerCase().contains(key.toLowerCase());
        } else {
            return value.contains(key);
        }
    }

}
