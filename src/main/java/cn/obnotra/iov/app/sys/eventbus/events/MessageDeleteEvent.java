/*
 * Event carrying a group id, stored as given without a null check.
 */
package cn.obnotra.iov.app.sys.eventbus.events;

/**
 * 聊天界面中的消息删除事件。
 */
public class MessageDeleteEvent {

    private final String mGroupId;

    public String getGroupId() {
        return mGroupId;
    }

    public MessageDeleteEvent(String groupId) {
        mGroupId = groupId;
    }
}
