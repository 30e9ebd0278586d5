/*
 * Builds a GroupMsg from a stored notice row: it parses the row's JSON body into the public
 * fields, then copies the row's id, send time and handle status over whatever the body held.
 */
package cn.obnotra.iov.app.notify.groupmsg;

import cn.obnotra.iov.app.data.content.Message;
import cn.obnotra.iov.app.httpclient.util.MyJsonUtils;

import java.util.List;

/**
 * A group notice (notify type "92"): its JSON body plus the row's id, time and handle status
 * ("1" agreed, "2" refused).
 */
public class GroupMsg {
    public String type;
    public String txt;
    public String url;
    public boolean group_style;
    public String gid;
    public String gname;
    public String gavatar;
    public String actor_id;
    public int actor_type;
    public String actor_name;
    public String actor_avatar;
    public List<MsgExtra> extra;

    public String msgId;
    public long msgSendTime;
    public String messageStatus;

    public static class MsgExtra {
        public String txt;
    }

    public static GroupMsg from(Message message) {
        GroupMsg msg = null;
        try {
            // A parse failure or a null result gives an empty GroupMsg, so the list never receives
            // null for a row.
            msg = MyJsonUtils.jsonToBean(message.msgBody, GroupMsg.class);
        } catch (Exception e) {
            // an unreadable body still shows as an empty row
        }
        if (msg == null) {
            msg = new GroupMsg();
        }
        // These three fields are always taken from the row, even when the body has keys with the
        // same names.
        msg.msgId = message.msgId;
        msg.msgSendTime = message.msgSendTime;
        msg.messageStatus = message.notifyHandleStatus;
        return msg;
    }
}
