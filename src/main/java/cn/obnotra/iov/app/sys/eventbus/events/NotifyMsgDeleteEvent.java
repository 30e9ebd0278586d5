/*
 * Event naming the notify message type that was deleted, fixed at construction.
 */
package cn.obnotra.iov.app.sys.eventbus.events;

/**
 * 小助手中的消息删除事件。
 */
public class NotifyMsgDeleteEvent {

    private final String mType;

    public NotifyMsgDeleteEvent(String type) {
        mType = type;
    }

    public String getType() {
        return mType;
    }
}
