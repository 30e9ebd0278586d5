/*
 * Event naming the notify message type that changed, fixed at construction.
 */
package cn.obnotra.iov.app.sys.eventbus.events;

/**
 * 小助手中的消息改变事件。
 */
public class NotifyMsgChangeEvent {

    private final String mType;

    public NotifyMsgChangeEvent(String type) {
        mType = type;
    }

    public String getType() {
        return mType;
    }
}
