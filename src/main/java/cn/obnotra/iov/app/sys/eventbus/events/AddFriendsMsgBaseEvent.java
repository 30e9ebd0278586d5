/*
 * Holds the message ids shared by the add, delete and update add-friend events. Both constructors
 * copy into a private HashSet, so a null id or a null set gives an empty set.
 */
package cn.obnotra.iov.app.sys.eventbus.events;

import java.util.HashSet;
import java.util.Set;

/**
 * 添加好友消息界面中的消息相关事件的基类。
 */
public abstract class AddFriendsMsgBaseEvent {

    /**
     * Duplicate ids collapse into one entry; getMsgIds returns this set itself rather than a copy.
     */
    private final HashSet<String> mMsgIds = new HashSet<>();

    public AddFriendsMsgBaseEvent(String msgId) {
        if (msgId != null) {
            mMsgIds.add(msgId);
        }
    }

    public AddFriendsMsgBaseEvent(Set<String> msgIds) {
        if (msgIds != null) {
            mMsgIds.addAll(msgIds);
        }
    }

    /**
     * @return 可以为空Set，但不能为null。
     */
    public Set<String> getMsgIds() {
        return mMsgIds;
    }
}
