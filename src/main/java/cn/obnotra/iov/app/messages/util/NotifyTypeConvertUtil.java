/*
 * Normalizes incoming message type codes and tests whether a type is in the notification set.
 * receiveMessageConvertNotify rewrites the type in place. isContainsNotifyType accepts the
 * rewritten "score" and not the raw "88", so a type 88 message counts only after conversion.
 */
package cn.obnotra.iov.app.messages.util;

import cn.obnotra.iov.app.data.content.Message;

public final class NotifyTypeConvertUtil {

    /**
     * Mutates message.msgType in place. Only "88" changes, to "score". A null message, a null type
     * and every other code leave the message as it was.
     */
    public static void receiveMessageConvertNotify(final Message message) {
        if (message != null && message.msgType != null) {
            switch (message.msgType) {
                case "88":
                    message.msgType = "score";
                    break;
                case "89":
                    message.msgType = "89";
                    break;
                case "91":
                    message.msgType = "91";
                    break;
                case "92":
                    message.msgType = "92";
                    break;
                case "93":
                    message.msgType = "93";
                    break;
                default:
                    break;
            }
        }
    }

    /**
     * Returns true for "score", "89", "91", "92" and "93". Null, the raw "88" and any other string
     * give false.
     */
    public static boolean isContainsNotifyType(final String msgTyp) {
        if (msgTyp == null) return false;
        switch (msgTyp) {
            case "score":
            case "89":
            case "91":
            case "92":
            case "93":
                return true;
            default:
                return false;
        }
    }
}
