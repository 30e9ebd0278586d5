/*
 * Builds a ServerMsg from a stored row: it parses the JSON body, then copies the row's id, send
 * time and prompt status.
 */
package cn.obnotra.iov.app.notify.servemsg;

import cn.obnotra.iov.app.data.content.Message;
import cn.obnotra.iov.app.httpclient.util.MyJsonUtils;

import java.util.List;

/**
 * A service (notify type "89") or score notice: its JSON body plus the row's id, time and whether
 * it still shows its unread dot.
 */
public class ServerMsg {
    public String title;
    public String txt;
    public String img;
    public String url;
    public List<Extra> extra;

    public String msgId;
    public long msgSendTime;
    /**
     * 0 means no dot; ServerNotifyActivity sets it to 0 when the row is tapped.
     */
    public int promptStatus;

    public static class Extra {
        public String txt;
    }

    public static ServerMsg from(Message message) {
        ServerMsg msg = null;
        try {
            // A body that fails to parse, or parses to null, yields an empty ServerMsg rather than
            // null.
            msg = MyJsonUtils.jsonToBean(message.msgBody, ServerMsg.class);
        } catch (Exception e) {
            // an unreadable body still shows as an empty row
        }
        if (msg == null) {
            msg = new ServerMsg();
        }
        msg.msgId = message.msgId;
        msg.msgSendTime = message.msgSendTime;
        msg.promptStatus = message.notifyPromptStatus;
        return msg;
    }
}
