/*
 * Only push is mapped, as a JsonObject, so parsing into this class leaves ack out.
 */
package cn.obnotra.iov.app.webapi.tcpchannel.msg;

import com.google.gson.JsonObject;

/**
 * data of a push-notification message (type "1001"): push is the notification JSON handed on as
 * text, ack is echoed in the reply.
 */
public class DataPushNotification {
    public JsonObject push;
}
