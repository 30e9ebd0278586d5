/*
 * Bus event for group chat messages that were added; it carries their group ids through the base
 * class.
 */
package cn.obnotra.iov.app.sys.eventbus.events;

import java.util.Set;

/**
 * 群聊界面中的消息增加事件。
 */
public class GroupChatAddEvent extends GroupChatBaseEvent {

    public GroupChatAddEvent(String groupId) {
        super(groupId);
    }

    public GroupChatAddEvent(Set<String> groupIds) {
        super(groupIds);
    }
}
