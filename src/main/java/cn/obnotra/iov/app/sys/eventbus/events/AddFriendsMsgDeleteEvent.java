/*
 * Bus event for add-friend messages that were deleted; it carries their ids through the base
 * class.
 */
package cn.obnotra.iov.app.sys.eventbus.events;

import java.util.Set;

/**
 * 添加好友消息界面中的消息删除事件。
 */
public class AddFriendsMsgDeleteEvent extends AddFriendsMsgBaseEvent {

    public AddFriendsMsgDeleteEvent(String msgId) {
        super(msgId);
    }

    public AddFriendsMsgDeleteEvent(Set<String> msgIds) {
        super(msgIds);
    }
}
