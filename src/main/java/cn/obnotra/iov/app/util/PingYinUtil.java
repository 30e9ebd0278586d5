/*
 * Gives the single index letter used to group a name, leaving the character lookup to
 * PinyinCompareUtils.initialOf.
 */
package cn.obnotra.iov.app.util;

/**
 * Index letters of names.
 */
public final class PingYinUtil {

    private PingYinUtil() {
    }

    /**
     * The first letter of the name: a Chinese character gives its pinyin initial (lower case), a
     * letter itself; anything else is returned as it is ("" for an empty name).
     */
    public static String converterToFirstSpell(String name) {
        if (name == null || name.trim().isEmpty()) {
            return "";
        }
        // Leading whitespace is skipped, so " Bob" gives "b"; "3x" gives "3" because a digit has
        // no initial.
        char first = name.trim().charAt(0);
        char initial = PinyinCompareUtils.initialOf(first);
        return String.valueOf(initial != 0 ? initial : first);
    }
}
