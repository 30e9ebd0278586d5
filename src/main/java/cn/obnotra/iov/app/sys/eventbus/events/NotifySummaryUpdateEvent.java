/*
 * Summary event for types that were updated; it carries them through the base class.
 */
package cn.obnotra.iov.app.sys.eventbus.events;

import java.util.Set;

public class NotifySummaryUpdateEvent extends NotifySummaryBaseEvent {

    public NotifySummaryUpdateEvent(String type) {
        super(type);
    }

    public NotifySummaryUpdateEvent(Set<String> types) {
        super(types);
    }
}
