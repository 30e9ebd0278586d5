/*
 * Fetches pending chat messages from the MESSAGES_GET URL. It supplies the AppServerTask base with
 * the URL, a query map and a flag that a checksum is needed. The query map carries the user and
 * session token data, a timestamp and the requested size. Each parsed ResultItem can be turned
 * into a Message by createMessage, which forwards its fields to the static createIncomingMessage
 * factory. The reply's result is a list that may be empty.
 */
package cn.obnotra.iov.app.webapi.task;

import cn.obnotra.iov.app.data.content.Message;
import cn.obnotra.iov.app.httpclient.appserver.AppServerTask;
import cn.obnotra.iov.app.httpclient.appserver.util.AppServerResJO;
import cn.obnotra.iov.app.httpclient.appserver.util.QueryParamBuilder;
import cn.obnotra.iov.app.webapi.url.ChatAppServerUrl;

import java.util.ArrayList;
import java.util.Map;

public class ReceiveMessageTask extends AppServerTask<ReceiveMessageTask.QueryParams, ReceiveMessageTask.ResJO> {

    @Override
    public String getUrl() {
        return ChatAppServerUrl.MESSAGES_GET;
    }

    /**
     * Builds a new map on each call. putTokenData receives userId before sessionId. putTimestamp
     * adds the time when the map is built, not when the QueryParams object was created. size is
     * passed on as the Integer from QueryParams, so a caller that leaves it null hands null to
     * put.
     */
    @Override
    public Map<String, String> processQueryParams(QueryParams queryParams) {
        return QueryParamBuilder.create()
                .putTokenData(queryParams.userId, queryParams.sessionId)
                .putTimestamp()
                .put("size", queryParams.size)
                .build();
    }

    @Override
    public boolean needChecksum() {
        return true;
    }

    public static class QueryParams {
        public String userId;
        public String sessionId;
        public Integer size;
    }

    public static class ResJO extends AppServerResJO {
        public ArrayList<ResultItem> result; //json text: "[]" or "[{...},{...},...]"

        public static class ResultItem {
            public String type;
            public long sendtime;
            public String sendername;
            public String senderremark;
            public String sendergroupcard;
            public String nickname;
            public String message;
            public String msgid;
            public String mtype;
            public String mid;
            public String gid;
            public String gtype;
            public String dtype;
            public String path;
            public String needcount;
            public String bizid;
            public String summary;

            /**
             * prompt_open is a primitive int, so a new ResultItem holds 0 here unless the parser
             * assigns a value.
             */
            public int prompt_open;
            public String isplayable;

            /**
             * Arguments are matched by position, not by name. mid becomes senderId, mtype becomes
             * senderType, path becomes senderAvatarPath, dtype becomes carDeviceType, needcount
             * becomes unreadNeedCount and prompt_open becomes notifyPromptStatus. Most of them are
             * Strings, so reordering either argument list without the other swaps values without a
             * compile error.
             */
            public Message createMessage() {
                return createIncomingMessage(type, mid, mtype, gid, gtype,
                        sendername, nickname, senderremark, sendergroupcard, sendtime, message, msgid,
                        path, dtype, needcount, bizid, summary, prompt_open, isplayable);
            }
        }
    }

    /**
     * Copies each of the 19 arguments into its matching field of a new Message, with no validation
     * or conversion. Null Strings stay null, a sendtime of 0 stays 0, and promptOpen is stored as
     * notifyPromptStatus. Each call returns a new Message.
     */
    public static Message createIncomingMessage(String msgType, String senderId, String senderType, String groupId,
                                                String groupType, String senderName, String senderNickname, String senderRemark,
                                                String sendergroupcard,
                                                long msgSendTime, String msgBody, String msgId, String senderAvatarPath,
                                                String carDeviceType, String unreadNeedCount, String bizid, String summary,
                                                int promptOpen, String isplayable) {
        Message message = new Message();
        message.msgType = msgType;
        message.senderId = senderId;
        message.senderType = senderType;
        message.groupId = groupId;
        message.groupType = groupType;
        message.senderName = senderName;
        message.senderNickname = senderNickname;
        message.senderRemark = senderRemark;
        message.sendergroupcard = sendergroupcard;
        message.msgSendTime = msgSendTime;
        message.msgBody = msgBody;
        message.msgId = msgId;
        message.senderAvatarPath = senderAvatarPath;
        message.carDeviceType = carDeviceType;
        message.unreadNeedCount = unreadNeedCount;
        message.bizid = bizid;
        message.summary = summary;
        message.notifyPromptStatus = promptOpen;
        message.isPlayable = isplayable;
        return message;
    }
}
