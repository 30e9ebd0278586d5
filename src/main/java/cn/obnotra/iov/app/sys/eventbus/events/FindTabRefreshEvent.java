/*
 * Event carrying a tab index as a plain int; the index is not range-checked.
 */
package cn.obnotra.iov.app.sys.eventbus.events;

/**
 * "发现"标签中的切换事件。
 */
public class FindTabRefreshEvent {

    private int mTabIndex;

    public FindTabRefreshEvent(int tabIndex) {
        mTabIndex = tabIndex;
    }

    public int getTabIndex() {
        return mTabIndex;
    }
}
