/*
 * True only when the first argument and every extra argument are non-null; a null extras array
 * counts as no extras.
 */
package cn.obnotra.iov.app.util;

public final class MyObjectUtils {


    public static boolean isAllNotNull(Object o, Object... moreOs) {
        if (o == null) return false;
        if (moreOs != null && moreOs.length > 0) {
            for (Object mo : moreOs) {
                if (mo == null) return false;
            }
        }
        return true;
    }

}
