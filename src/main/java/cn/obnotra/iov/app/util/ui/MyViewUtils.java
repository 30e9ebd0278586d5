/*
 * Helper around findViewById that casts the found view to whatever type the caller assigns it to.
 */
package cn.obnotra.iov.app.util.ui;

import android.view.View;

/**
 * findViewById with the caller's view type.
 */
public final class MyViewUtils {

    private MyViewUtils() {
    }

    @SuppressWarnings("unchecked")
    public static <T extends View> T findById(View view, int id) {
        // The unchecked cast cannot be checked because of type erasure, so a wrong type throws
        // ClassCastException at the caller's assignment, not here; a missing id gives null.
        return (T) view.findViewById(id);
    }
}
