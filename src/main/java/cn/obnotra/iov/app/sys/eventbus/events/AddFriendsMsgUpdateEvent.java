/*
 * Bus event for add-friend messages that were updated; it carries their ids through the base
 * class.
 */
package cn.obnotra.iov.app.sys.eventbus.events;

import java.util.Set;

/**
 * 添加好友消息界面中的消息更新事件。
 */
public class AddFriendsMsgUpdateEvent extends AddFriendsMsgBaseEvent {

    public AddFriendsMsgUpdateEvent(String msgId) {
        super(msgId);
    }

    public AddFriendsMsgUpdateEvent(Set<String> msgIds) {
        super(msgIds);
    }
}
