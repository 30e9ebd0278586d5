/*
 * Event listing ids of group messages that were updated.
 */
package cn.obnotra.iov.app.sys.eventbus.events;

import java.util.HashSet;
import java.util.Set;

/**
 * 群聊界面中的消息更新事件。
 */
public class GroupMsgUpdateEvent {

    /**
     * A null id or null set leaves this empty; the getter returns this set itself.
     */
    private final HashSet<String> mMsgIds = new HashSet<>();

    public GroupMsgUpdateEvent(String msgId) {
        if (msgId != null) {
            mMsgIds.add(msgId);
        }
    }

    public GroupMsgUpdateEvent(Set<String> msgIds) {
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
