/*
 * Holds the group ids shared by the group chat add, delete and update events. A null id or a null
 * set gives an empty set, never null.
 */
package cn.obnotra.iov.app.sys.eventbus.events;

import java.util.HashSet;
import java.util.Set;

/**
 * 群聊界面中的消息相关事件的基类。
 */
public abstract class GroupChatBaseEvent {

    /**
     * Duplicate group ids collapse into one entry; getGroupIds returns this set itself rather than
     * a copy.
     */
    private final HashSet<String> mGroupIds = new HashSet<>();

    public GroupChatBaseEvent(String groupId) {
        if (groupId != null) {
            mGroupIds.add(groupId);
        }
    }

    public GroupChatBaseEvent(Set<String> groupIds) {
        if (groupIds != null) {
            mGroupIds.addAll(groupIds);
        }
    }

    /**
     * @return 可以为空Set，但不能为null。
     */
    public Set<String> getGroupIds() {
        return mGroupIds;
    }
}
