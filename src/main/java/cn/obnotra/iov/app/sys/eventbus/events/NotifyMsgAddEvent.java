/*
 * Event for added notify messages that carries two things: the affected type set, and a map from
 * each message id to its type.
 */
package cn.obnotra.iov.app.sys.eventbus.events;

import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;

public class NotifyMsgAddEvent {

    private final HashSet<String> mTypes = new HashSet<>();
    /**
     * The map is keyed by message id, so a repeated id keeps only the last type.
     */
    private final HashMap<String, String> mMsgIdToType = new HashMap<>();

    /**
     * Either null argument leaves both collections empty; the set and the map are copied
     * separately.
     */
    public NotifyMsgAddEvent(Set<String> types, Map<String, String> msgIdToType) {
        if (types == null || msgIdToType == null) {
            return;
        }

        mTypes.addAll(types);
        mMsgIdToType.putAll(msgIdToType);
    }

    /**
     * @return 可以为空Set，但不能为null。
     */
    public Set<String> getTypes() {
        return mTypes;
    }

    /**
     * @return 可以为空Map，但不能为null。
     */
    public Map<String, String> getMsgIdToType() {
        return mMsgIdToType;
    }
}
