/*
 * Caches a row's child views in a SparseArray stored as a keyed tag on the row, so findViewById
 * runs once per id for as long as the row is reused.
 */
package cn.obnotra.iov.app.ui;

import android.util.SparseArray;
import android.view.View;

import cn.cstonline.peldeno3.R;

/**
 * Finds a child of a list row once and keeps it on the row for the next binds.
 */
public final class ViewHolder {

    private ViewHolder() {
    }

    @SuppressWarnings("unchecked")
    public static <T extends View> T get(View view, int id) {
        // The key is an id resource rather than the plain tag, so the row's own tag stays free.
        SparseArray<View> views = (SparseArray<View>) view.getTag(R.id.view_holder_views);
        if (views == null) {
            views = new SparseArray<>();
            view.setTag(R.id.view_holder_views, views);
        }
        View child = views.get(id);
        if (child == null) {
            child = view.findViewById(id);
            views.put(id, child);
        }
        // The cast is unchecked: asking for the wrong view type fails with a ClassCastException at
        // the caller's assignment.
        return (T) child;
    }
}
