/*
 * Group chat delete event that also records whether the affected groups are known.
 */
package cn.obnotra.iov.app.sys.eventbus.events;

import java.util.Set;

/**
 * 群聊界面中的消息删除事件。
 */
public class GroupChatDeleteEvent extends GroupChatBaseEvent {
    private final boolean isKnowAffectedItems;

    public boolean isKnowAffectedItems() {
        return isKnowAffectedItems;
    }

    public GroupChatDeleteEvent(String groupId) {
        super(groupId);
        isKnowAffectedItems = true;
    }

    public GroupChatDeleteEvent(Set<String> groupIds) {
        super(groupIds);
        isKnowAffectedItems = true;
    }

    /**
     * The no-argument form leaves the id set empty and sets isKnowAffectedItems to false. An empty
     * Set passed to the other constructor gives an empty set with the flag true, so subscribers
     * must read the flag to tell these two cases apart.
     */
    public GroupChatDeleteEvent() {
        super((String) null);
        isKnowAffectedItems = false;
    }
}
