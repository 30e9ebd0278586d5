/*
 * Event for sent chat messages that carries two things: the affected group ids, and a map from
 * each message id to its group.
 */
package cn.obnotra.iov.app.sys.eventbus.events;

import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;

/**
 * 聊天界面中的消息发送事件。注意，本类中将认为不同群组的消息id不会重复。
 */
public class MessageSendEvent {

    private final HashSet<String> mGroupIds = new HashSet<>();
    /**
     * The map is keyed only by message id, so an id repeated across groups keeps just one group.
     */
    private final HashMap<String, String> mMsgIdToGroupId = new HashMap<>();

    /**
     * A null argument leaves both collections empty; otherwise the set and the map are copied
     * separately.
     */
    public MessageSendEvent(Set<String> groupIds, Map<String, String> msgIdToGroupId) {
        if (groupIds == null || msgIdToGroupId == null) {
            return;
        }

        mGroupIds.addAll(groupIds);
        mMsgIdToGroupId.putAll(msgIdToGroupId);
    }

    /**
     * @return 可以为空Set，但不能为null。
     */
    public Set<String> getGroupIds() {
        return mGroupIds;
    }

    /**
     * @return 可以为空Map，但不能为null。
     */
    public Map<String, String> getMsgIdToGroupId() {
        return mMsgIdToGroupId;
    }
}
