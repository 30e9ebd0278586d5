/*
 * Builds and parses the JSON messages exchanged over a TCP channel socket. Outgoing messages go
 * through sendContentMsg, which wraps the caller's content map in a body together with a send
 * timestamp and, except for heartbeats, a sequence number. sendMsg then hands the body and message
 * id to the socket. Incoming text is parsed with org.json, and with Gson for typed content. Every
 * parse method catches its exception and returns a fallback (false, -1, "" or null) instead of
 * throwing.
 */
package cn.obnotra.iov.app.webapi.tcpchannel;

import android.text.TextUtils;

import cn.obnotra.iov.app.httpclient.util.MyJsonUtils;
import cn.peldeno.android.tcpchannel.TcpChannelSocket;

import com.google.gson.Gson;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

final class TcpChannelMsgHelper {
    /**
     * Process-wide sequence counter, advanced only inside the synchronized getMsgSn, so the first
     * login or close message sends 1.
     */
    private static volatile long sMsgSn = 0;
    private static final String BODY_KEY_MSG_SN = "msg_sn";
    private static final String BODY_KEY_DATA_TIME = "t";
    public static final String BODY_KEY_CONTENT = "content";
    private static final String BODY_KEY_ERROR_CODE = "error";
    public static final String BODY_KEY_CONTENT_CUSTOM_MSG_TYPE = "type";

    /**
     * The send and receive ids come in pairs: each outgoing kind has an incoming counterpart under
     * a different number.
     */
    public static final int MSG_ID_HEARTBEAT_SEND = 910001;
    public static final int MSG_ID_LOGIN_SEND = 910101;
    public static final int MSG_ID_CLOSE_SEND = 910106;
    public static final int MSG_ID_CUSTOM_MSG_SEND = 920105;
    public static final int MSG_ID_HEARTBEAT_RECEIVE = 920001;
    public static final int MSG_ID_LOGIN_RECEIVE = 920101;
    public static final int MSG_ID_CUSTOM_MSG_RECEIVE = 910105;
    public static final int MSG_ERROR_CODE_SUCCESS = 0;

    public static void sendLogin(TcpChannelSocket channelSocket, Map<String, Object> content) {
        sendContentMsg(channelSocket, MSG_ID_LOGIN_SEND, getMsgSn(), content);
    }

    public static void sendClose(TcpChannelSocket channelSocket, Map<String, Object> content) {
        sendContentMsg(channelSocket, MSG_ID_CLOSE_SEND, getMsgSn(), content);
    }

    /**
     * Answers a received custom message by echoing that message's msg_sn, so the peer can match
     * the reply. If the sn can't be read, -1 is sent.
     */
    public static void replyCustomMsg(TcpChannelSocket channelSocket, String msg,
                                      Map<String, Object> content) {
        sendContentMsg(channelSocket, MSG_ID_CUSTOM_MSG_SEND,
                parseMsgSn(msg), content);
    }

    /**
     * Heartbeats pass a null sequence number, so their body has no msg_sn key, only t and any
     * content.
     */
    public static void sendHeartBeat(TcpChannelSocket channelSocket, Map<String, Object> content) {
        sendContentMsg(channelSocket, MSG_ID_HEARTBEAT_SEND, null, content);
    }

    private static void sendContentMsg(TcpChannelSocket channelSocket, int msgId, Long msgSn,
                                       Map<String, Object> content) {
        try {
            Map<String, Object> map = new HashMap<>();
            // A null sn leaves the key out rather than writing a JSON null.
            if (msgSn != null) {
                map.put(BODY_KEY_MSG_SN, msgSn);
            }
            // Because t is put unconditionally, the body always carries the local send time in
            // epoch milliseconds.
            map.put(BODY_KEY_DATA_TIME, System.currentTimeMillis());
            if (content != null) {
                map.put(BODY_KEY_CONTENT, content);
            }

            String body = map.isEmpty() ? "" : MyJsonUtils.beanToJson(map);
            sendMsg(channelSocket, msgId, body);
        } catch (Throwable e) {
            e.printStackTrace();
        }
    }

    private static void sendMsg(TcpChannelSocket channelSocket, int msgId, String body) {
        // A missing socket makes every send a silent no-op.
        if (channelSocket == null) {
            return;
        }
        channelSocket.sendJson(msgId, body);
    }

    /**
     * True only when the message has a content object whose error field is 0. For example,
     * {"content":{"error":0}} gives true, while a missing error field reads as -1 and gives false.
     */
    public static boolean isSuccessContent(String msg) {
        if (msg == null) {
            return false;
        }

        try {
            JSONObject json = new JSONObject(msg);
            JSONObject contentJson = json.optJSONObject(BODY_KEY_CONTENT);
            return contentJson != null && contentJson.optInt(BODY_KEY_ERROR_CODE, -1) == 0;
        } catch (JSONException e) {
            e.printStackTrace();
        }

        return false;
    }

    /**
     * Reads the top-level msg_sn. It returns -1 for null text, bad JSON, or a missing or
     * non-numeric key.
     */
    private static long parseMsgSn(String msg) {
        long msgSn = -1;
        try {
            JSONObject json = new JSONObject(msg);
            msgSn = json.getLong(BODY_KEY_MSG_SN);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return msgSn;
    }

    private static synchronized long getMsgSn() {
        sMsgSn++;
        return sMsgSn;
    }

    /**
     * Returns content.type, or "" when the text, the content object or the type key can't be read.
     */
    public static String parseCustomMsgType(String msg) {
        String type = "";
        try {
            JSONObject json = new JSONObject(msg);
            JSONObject contentJson = json.getJSONObject(BODY_KEY_CONTENT);
            type = contentJson.getString(BODY_KEY_CONTENT_CUSTOM_MSG_TYPE);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return type;
    }

    public static JSONObject parseCustomMsgContent(String msg) {
        JSONObject contentJson = null;
        try {
            JSONObject json = new JSONObject(msg);
            contentJson = json.getJSONObject(BODY_KEY_CONTENT);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return contentJson;
    }

    /**
     * optString turns the content object back into its JSON text, which Gson then maps onto clazz.
     * It returns null when content is absent or empty.
     */
    public static <T> T parseCustomMsgContent(String msg, Class<T> clazz) {
        try {
            JSONObject json = new JSONObject(msg);
            String contentStr = json.optString(BODY_KEY_CONTENT);
            if (!TextUtils.isEmpty(contentStr)) {
                return new Gson().fromJson(contentStr, clazz);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }

        return null;
    }
}
