/*
 * Bus event for group chat messages that were updated; it carries their group ids through the base
 * class.
 */
package cn.obnotra.iov.app.sys.eventbus.events;

import java.util.Set;

/**
 * 群聊界面中的消息更新事件。
 */
public class GroupChatUpdateEvent extends GroupChatBaseEvent {

    public GroupChatUpdateEvent(String groupId) {
        super(groupId);
    }

    public GroupChatUpdateEvent(Set<String> groupIds) {
        super(groupIds);
    }
}
