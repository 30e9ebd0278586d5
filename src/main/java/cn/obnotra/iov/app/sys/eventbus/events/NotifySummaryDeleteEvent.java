/*
 * Summary event for types that were deleted.
 */
package cn.obnotra.iov.app.sys.eventbus.events;

import java.util.Set;

public class NotifySummaryDeleteEvent extends NotifySummaryBaseEvent {

    public NotifySummaryDeleteEvent(String type) {
        super(type);
    }

    public NotifySummaryDeleteEvent(Set<String> types) {
        super(types);
    }

    /**
     * Leaves the type set empty; NotifyMsgData.deleteAllNotify posts this form.
     */
    public NotifySummaryDeleteEvent() {
        super((String) null);
    }
}
