package cn.obnotra.iov.app.widget.pullOnDetail;

import android.view.View;

/**
 * PtrHandler answers for a scrolling content view.
 */
public abstract class PtrDefaultHandler implements PtrHandler {

    /** The content is not at its top yet. */
    public static boolean checkCanDoRefreshDown(GroupPullHeadLayout layout, View content) {
        return content != null && content.canScrollVertically(-1);
    }

    /** The content is not at its bottom yet. */
    public static boolean checkContentCanBePulledUp(GroupPullHeadLayout layout, View content) {
        return content != null && content.canScrollVertically(1);
    }
}
