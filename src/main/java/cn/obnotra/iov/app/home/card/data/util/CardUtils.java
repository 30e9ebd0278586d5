/*
 * Turns a null or empty sender name into "" and cuts longer names, e.g. "abcdef" with length 3
 * gives "abc...". A length of 0 or less means no limit.
 */
package cn.obnotra.iov.app.home.card.data.util;

import cn.obnotra.iov.app.util.MyTextUtils;

public final class CardUtils {

    public static String processSenderName(String name, int length) {
        if (MyTextUtils.isEmpty(name)) {
            return "";
        }

        if (length > 0 && name.length() > length) {
            return name.substring(0, length) + "...";
        }

        return name;
    }
}
