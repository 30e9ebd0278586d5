/*
 * Builds the popup message requests: fetching messages, querying point info and confirming that
 * messages were read. There is one instance created by init; getInstance throws before init. All
 * three methods fill user and session ids from the inherited getters. receiveMessage goes through
 * the app-server task manager and returns a handle. The other two build tasks and dispatch them
 * through VolleyRequestManager.
 */
package cn.obnotra.iov.app.webapi;

import android.content.Context;

import cn.obnotra.iov.app.httpclient.appserver.AppServerGetTaskCallback;
import cn.obnotra.iov.app.httpclient.appserver.util.AppServerResJO;
import cn.obnotra.iov.app.httpclient.task.HttpTaskHandle;
import cn.obnotra.iov.app.webapi.callback.MyAppServerTaskCallback;
import cn.obnotra.iov.app.webapi.task.ConfirmPopupMsgReceivedTask;
import cn.obnotra.iov.app.webapi.task.ReceivePopupPointTask;
import cn.obnotra.iov.app.webapi.task.ReceivePopupTask;
import cn.obnotra.iov.httpclient.volley.VolleyRequestManager;

import java.util.ArrayList;

/**
 * 封装Popup提示的Web网络请求方法
 */
public class PopupWebService extends WebService {

    /**
     * Null until init runs; each call to init replaces it.
     */
    private static PopupWebService sInstance;

    private PopupWebService(Context context) {
        super(context);
    }

    /**
     * 必须先调用init方法
     */
    public static PopupWebService getInstance() {
        // Throws instead of creating the instance, because construction needs a Context.
        if (sInstance == null) {
            throw new RuntimeException(":必须先调用init方法");
        }
        return sInstance;
    }

    public static void init(Context context) {
        // Stores the application context rather than the caller's.
        sInstance = new PopupWebService(context.getApplicationContext());
    }

    /**
     * 接收Popup提示消息
     */
    public HttpTaskHandle receiveMessage(boolean isAsync, AppServerGetTaskCallback<ReceivePopupTask.QueryParams,
            ReceivePopupTask.ResJO> callback) {
        ReceivePopupTask.QueryParams queryParams = new ReceivePopupTask.QueryParams();
        queryParams.userId = getUserId();
        queryParams.sessionId = getSessionId();

        // Runs by task class through the task manager and returns the handle, so the caller can
        // keep it.
        return getAppServerTaskManager().executeGetTask(isAsync, ReceivePopupTask.class, queryParams, callback);
    }

    /**
     * 获取Popup点数信息
     */
    public void queryPointMessage(boolean isAsync,
                                  AppServerGetTaskCallback<ReceivePopupPointTask.QueryParams,
                                          ReceivePopupPointTask.ResJO> callback) {
        ReceivePopupPointTask.QueryParams queryParams = new ReceivePopupPointTask.QueryParams();
        queryParams.userId = getUserId();
        queryParams.sessionId = getSessionId();

        ReceivePopupPointTask task = new ReceivePopupPointTask(queryParams, callback);
        // The task is passed both as the request and as the second execute argument.
        VolleyRequestManager.getInstance().execute(isAsync, task, task);
    }

    /**
     * 请求确认Popup消息已读
     */
    public void confirmMessageReceived(boolean isAsync, ArrayList<String> msglists, MyAppServerTaskCallback<ConfirmPopupMsgReceivedTask.QueryParams, ConfirmPopupMsgReceivedTask.BodyJO,
            AppServerResJO> callback) {
        ConfirmPopupMsgReceivedTask.QueryParams queryParams = new ConfirmPopupMsgReceivedTask.QueryParams();
        queryParams.userId = getUserId();
        queryParams.sessionId = getSessionId();

        ConfirmPopupMsgReceivedTask.BodyJO bodyJO = new ConfirmPopupMsgReceivedTask.BodyJO();
        // The caller's list reference is placed in the body.
        bodyJO.msglist = msglists;

        ConfirmPopupMsgReceivedTask task = new ConfirmPopupMsgReceivedTask(queryParams, bodyJO, callback);
        // Passes null as the second argument, unlike queryPointMessage above.
        VolleyRequestManager.getInstance().execute(isAsync, task, null);
    }
}
