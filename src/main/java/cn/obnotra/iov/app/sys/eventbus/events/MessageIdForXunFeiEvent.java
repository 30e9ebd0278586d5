/*
 * Carries one message id, fixed at construction, for matching the added message.
 */
package cn.obnotra.iov.app.sys.eventbus.events;

/**
 * The id given to a locally added speech-recognised text message.
 */
public class MessageIdForXunFeiEvent {
    public final String msgId;

    public MessageIdForXunFeiEvent(String msgId) {
        this.msgId = msgId;
    }
}
