/*
 * Summary event for types that were added; it carries them through the base class.
 */
package cn.obnotra.iov.app.sys.eventbus.events;

import java.util.Set;

public class NotifySummaryAddEvent extends NotifySummaryBaseEvent {

    public NotifySummaryAddEvent(String type) {
        super(type);
    }

    public NotifySummaryAddEvent(Set<String> types) {
        super(types);
    }
}
