/*
 * Event carrying the total unread count for the home cards tab, fixed at construction.
 */
package cn.obnotra.iov.app.sys.eventbus.events;

/**
 * 主界面红名片Tab标签中的未读消息刷新事件。
 */
public class HomeCardsUnreadRefreshEvent {

    private final int mTotalUnreadCount;

    public int getTotalUnreadCount() {
        return mTotalUnreadCount;
    }

    public HomeCardsUnreadRefreshEvent(int total) {
        mTotalUnreadCount = total;
    }
}
