/*
 * Pairs the text to resend with the id of its earlier message, both fixed at construction.
 */
package cn.obnotra.iov.app.sys.eventbus.events;

/**
 * A speech-recognised text message to send again.
 */
public class MessageResendForXunFeiEvent {
    public final String text;
    public final String msgId;

    public MessageResendForXunFeiEvent(String text, String msgId) {
        this.text = text;
        this.msgId = msgId;
    }
}
