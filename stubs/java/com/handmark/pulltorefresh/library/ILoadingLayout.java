/*
 * Stand-in for com.handmark.pulltorefresh.library.ILoadingLayout (handmark PullToRefresh, not served
 * on Maven Central): the text shown by a pull-to-refresh view's header/footer.
 */
package com.handmark.pulltorefresh.library;

/**
 * Declares only setLastUpdatedLabel; the handmark interface also has pull, release and refreshing
 * label, drawable and typeface setters.
 */
public interface ILoadingLayout {

    /** Second line of the header/footer text while pulling or refreshing. */
    void setLastUpdatedLabel(CharSequence label);
}
