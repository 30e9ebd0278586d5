/*
 * Bus event for add-friend messages that were added; it carries their ids through the base class.
 */
package cn.obnotra.iov.app.sys.eventbus.events;

import java.util.Set;

/**
 * 添加好友消息界面中的消息增加事件。
 */
public class AddFriendsMsgAddEvent extends AddFriendsMsgBaseEvent {

    public AddFriendsMsgAddEvent(String msgId) {
        super(msgId);
    }

    public AddFriendsMsgAddEvent(Set<String> msgIds) {
        super(msgIds);
    }
}
