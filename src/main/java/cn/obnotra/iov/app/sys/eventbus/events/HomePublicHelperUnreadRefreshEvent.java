/*
 * Event carrying the total unread count for the home helper tab, fixed at construction.
 */
package cn.obnotra.iov.app.sys.eventbus.events;

/**
 * 主界面小助手Tab标签中的未读消息刷新事件。
 */
public class HomePublicHelperUnreadRefreshEvent {

    private final int mTotalUnreadCount;

    public int getTotalUnreadCount() {
        return mTotalUnreadCount;
    }

    public HomePublicHelperUnreadRefreshEvent(int total) {
        mTotalUnreadCount = total;
    }
}
