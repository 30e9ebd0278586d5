/*
 * Event object that keeps a single Message in a final field and returns it unchanged from its
 * getter.
 */
package cn.obnotra.iov.app.sys.eventbus.events;

import cn.obnotra.iov.app.data.content.Message;

public class PublicHelperMessageChangeEvent {
    private final Message message;

    public PublicHelperMessageChangeEvent(Message message) {
        this.message = message;
    }

    public Message getMessage() {
        return message;
    }
}
