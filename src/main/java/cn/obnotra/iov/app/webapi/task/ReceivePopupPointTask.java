/*
 * Fetches popup messages by GET from QUERY_POPUP_POINT_WINDOW with sid and uid query parameters
 * and no body. Because the class is its own ResponsePostProcessor, process walks the returned
 * popups and parses each message string as JSON into an HtmlMsg tagged with the popup's msgid. It
 * stores the parsed list in AppHelper's point messages and hands the set of their ids to
 * PopupMessageNotificationManager. Exceptions in that step are printed, and the response is
 * returned as received.
 */
package cn.obnotra.iov.app.webapi.task;

import android.text.TextUtils;

import cn.obnotra.iov.app.httpclient.appserver.AppServerTaskCallback;
import cn.obnotra.iov.app.httpclient.appserver.util.AppServerResJO;
import cn.obnotra.iov.app.httpclient.util.MyJsonUtils;
import cn.obnotra.iov.app.messages.controller.manager.PopupMessageNotificationManager;
import cn.obnotra.iov.app.messages.factory.PopupMsgBody;
import cn.obnotra.iov.app.sys.AppHelper;
import cn.obnotra.iov.app.webapi.url.PopupAppServerUrl;
import cn.obnotra.iov.httpclient.appserver.AppServerRequest;
import cn.obnotra.iov.httpclient.util.annotation.QueryParam;

import com.android.volley.Request;
import com.android.volley.ext.EnhancedRequest;
import com.android.volley.ext.ResponsePostProcessor;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;

public class ReceivePopupPointTask
        extends AppServerRequest<ReceivePopupPointTask.QueryParams, Void, ReceivePopupPointTask.ResJO>
        implements ResponsePostProcessor<ReceivePopupPointTask.QueryParams, Void, ReceivePopupPointTask.ResJO> {

    public static class QueryParams {
        @QueryParam(key = "sid")
        public String sessionId;
        @QueryParam(key = "uid")
        public String userId;
    }

    public static class ResJO extends AppServerResJO {
        public ResultItem result;

    }

    public static class ResultItem {
        public List<Popup> popups;

    }

    public static class Popup {
        public String type;
        public String sender;
        public String stype;
        public String msgid;
        public String message;
        public String sendtime;

    }

    public ReceivePopupPointTask(QueryParams queryParams,
                                 AppServerTaskCallback<QueryParams, Void, ResJO> callback) {
        // Uses the base constructor that takes no body argument, which matches the Void body type.
        super(Request.Method.GET, PopupAppServerUrl.QUERY_POPUP_POINT_WINDOW, queryParams, true, ResJO.class,
                callback);
    }

    @Override
    public ReceivePopupPointTask.ResJO process(EnhancedRequest<ReceivePopupPointTask.QueryParams, Void,
            ReceivePopupPointTask.ResJO> request, ReceivePopupPointTask.ResJO response) throws Throwable {
        // With no response or no result, the method returns before setPopupMessageList is called,
        // so the stored popup list is not touched.
        if ((response == null) || (response.result == null)) {
            return response;
        }
        try {
            // A HashSet drops repeated msgids. For example, two popups with the same msgid give
            // one notification id but still add two entries to the list.
            HashSet<String> popupMsgIds = new HashSet<>();
            List<PopupMsgBody.HtmlMsg> list = new ArrayList<>();
            // If popups itself is null, the loop throws. The catch below prints the exception, and
            // nothing is stored or notified.
            for (Popup popup : response.result.popups) {
                if (popup == null) {
                    continue;
                }

                // A popup whose message is empty, or cannot be parsed into HtmlMsg, yields null.
                // It is skipped, so it reaches neither the list nor the notification set.
                PopupMsgBody.HtmlMsg msg = parseMessage(popup.message);
                if (msg != null) {
                    msg.msgId = popup.msgid;
                    list.add(msg);

                    //此弹窗消息需要弹出系统通知
                    popupMsgIds.add(popup.msgid);
                }
            }

            // This runs even when every popup was skipped, in which case it passes an empty list.
            AppHelper.getInstance().getPointMessages().setPopupMessageList(list);

            // The notification manager is called only when at least one popup parsed.
            if (popupMsgIds.size() > 0) {
                PopupMessageNotificationManager.getInstance(AppHelper.getInstance().getContext())
                        .onPopupMessageNew(popupMsgIds);

            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        return response;
    }

    /**
     * Returns null for null or empty input, and also for any exception from MyJsonUtils.jsonToBean
     * after printing its stack trace. Callers therefore need only a null check.
     */
    private PopupMsgBody.HtmlMsg parseMessage(String message) {
        if (TextUtils.isEmpty(message)) {
            return null;
        }
        try {
            PopupMsgBody.HtmlMsg msg = MyJsonUtils.jsonToBean(message, PopupMsgBody.HtmlMsg.class);
            return msg;
        } catch (Exception e) {
            e.printStackTrace();
        }

        return null;
    }

    @Override
    public boolean throwProcessError() {
        return false;
    }
}
