/*
 * Fetches popup messages from GET_POPUP_WINDOW. It supplies the AppServerTask base with the URL, a
 * query map of user and session token data plus a timestamp, and a flag that a checksum is needed.
 * Each parsed Popup can be turned into a PopupMsg by createPopupMsg, which forwards its fields to
 * the static createIncomingPopupMsg factory.
 */
package cn.obnotra.iov.app.webapi.task;

import cn.obnotra.iov.app.data.content.PopupMsg;
import cn.obnotra.iov.app.httpclient.appserver.AppServerTask;
import cn.obnotra.iov.app.httpclient.appserver.util.AppServerResJO;
import cn.obnotra.iov.app.httpclient.appserver.util.QueryParamBuilder;
import cn.obnotra.iov.app.webapi.url.PopupAppServerUrl;

import java.util.ArrayList;
import java.util.Map;

public class ReceivePopupTask extends AppServerTask<ReceivePopupTask.QueryParams, ReceivePopupTask.ResJO> {

    @Override
    public String getUrl() {
        return PopupAppServerUrl.GET_POPUP_WINDOW;
    }

    @Override
    public Map<String, String> processQueryParams(QueryParams queryParams) {
        return QueryParamBuilder.create()
                .putTokenData(queryParams.userId, queryParams.sessionId)
                .putTimestamp()
                .build();
    }

    @Override
    public boolean needChecksum() {
        return true;
    }

    public static class QueryParams {
        public String userId;
        public String sessionId;
    }

    public static class ResJO extends AppServerResJO {
        public ResultItem result;

        public static class ResultItem {
            public ArrayList<Popup> popups;

            public static class Popup {
                public String sender;
                public String msgid;
                public String type;
                public String stype;
                public String message;
                public String sendtime;

                /**
                 * sender is passed as msgSenderID and stype as msgSenderType. The argument order
                 * differs from the field order above, so keep this call and the factory's
                 * parameter list in step.
                 */
                public PopupMsg createPopupMsg() {
                    return createIncomingPopupMsg(type, sender, stype, msgid,
                            message, sendtime);
                }
            }
        }
    }

    public static PopupMsg createIncomingPopupMsg(String msgType, String msgSenderID, String msgSenderType,
                                                  String msgId, String msgBody, String sendTime) {
        PopupMsg popupMsg = new PopupMsg();
        popupMsg.msgId = msgId;
        popupMsg.msgType = msgType;
        popupMsg.msgBody = msgBody;
        // Long.parseLong throws NumberFormatException for null, empty or non-numeric text. For
        // example, "123" becomes 123L, while "abc" throws, and no PopupMsg is returned.
        popupMsg.msgTime = Long.parseLong(sendTime);
        popupMsg.msgSenderID = msgSenderID;
        popupMsg.msgSenderType = msgSenderType;
        // Every new PopupMsg starts with readStatus "0", because the server reply has no read
        // field to copy.
        popupMsg.readStatus = "0";
        return popupMsg;
    }
}
