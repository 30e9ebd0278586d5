/*
 * Event listing the groups whose information or members changed.
 */
package cn.obnotra.iov.app.sys.eventbus.events;

import java.util.HashSet;
import java.util.Set;

/**
 * 群聊界面中的群信息、群成员改变事件。
 */
public class GroupInfoAndMemberChangeEvent {

    /**
     * Filled only by the constructors, and a null argument leaves it empty. The getter returns
     * this HashSet itself, so duplicates collapse and callers share one instance.
     */
    private final HashSet<String> mGroupIds = new HashSet<>();

    public GroupInfoAndMemberChangeEvent(String groupId) {
        if (groupId != null) {
            mGroupIds.add(groupId);
        }
    }

    public GroupInfoAndMemberChangeEvent(Set<String> groupIds) {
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
