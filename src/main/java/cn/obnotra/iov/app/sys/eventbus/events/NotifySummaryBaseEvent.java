/*
 * Holds the notify types shared by the summary add, delete and update events. This class is not
 * abstract, so it can also be built directly.
 */
package cn.obnotra.iov.app.sys.eventbus.events;

import java.util.HashSet;
import java.util.Set;

public class NotifySummaryBaseEvent {

    /**
     * A null type or set leaves this empty; the getter returns this HashSet itself.
     */
    private final HashSet<String> mTypes = new HashSet<>();

    public NotifySummaryBaseEvent(String type) {
        if (type != null) {
            mTypes.add(type);
        }
    }

    public NotifySummaryBaseEvent(Set<String> types) {
        if (types != null) {
            mTypes.addAll(types);
        }
    }

    /**
     * @return 可以为空Set，但不能为null。
     */
    public Set<String> getTypes() {
        return mTypes;
    }
}
