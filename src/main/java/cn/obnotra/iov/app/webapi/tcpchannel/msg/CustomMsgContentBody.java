/*
 * Only content is mapped, so the msg_sn from the body is left out when the JSON is parsed into
 * this class. Read content.type before deciding how to decode content.data.
 */
package cn.obnotra.iov.app.webapi.tcpchannel.msg;

import com.google.gson.JsonObject;

/**
 * Body of a custom message (910105) on the messenger channel: {"msg_sn":n,"content":{"type":..,
 * "data":{..}}}; data is kept as JSON because its shape depends on type.
 */
public class CustomMsgContentBody {
    public Content content;

    public static class Content {
        public String type;
        public JsonObject data;
    }
}
