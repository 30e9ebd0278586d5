/*
 * Builds requests for public helper messages and passes them to the task manager inherited from
 * WebService. init creates the single instance, and getInstance returns it but throws until init
 * has run. Each method fills a new query-params object with the current user and session ids, then
 * adds its own fields. Reads go through executeGetTask. The send and confirm calls go through
 * executePostTask and also carry a body object. The three message-fetch methods share one task
 * type and differ only in start time and order value.
 */
package cn.obnotra.iov.app.webapi;

import android.content.Context;

import cn.obnotra.iov.app.httpclient.appserver.util.AppServerResJO;
import cn.obnotra.iov.app.httpclient.task.HttpTaskHandle;
import cn.obnotra.iov.app.webapi.callback.GetPublicHelperMessageInfoListCallback;
import cn.obnotra.iov.app.webapi.callback.MyAppServerTaskCallback;
import cn.obnotra.iov.app.webapi.callback.ReceivePublicHelperMessageTaskCallback;
import cn.obnotra.iov.app.webapi.task.ConfirmPublicHelperMessageReceivedTask;
import cn.obnotra.iov.app.webapi.task.GetPublicHelperMessageInfoListTask;
import cn.obnotra.iov.app.webapi.task.ReceivePublicHelperMessageTask;
import cn.obnotra.iov.app.webapi.task.SendPublicHelperMessageTask;

public class PublicHelperWebService extends WebService {

    /**
     * Set only by init. A second init call replaces the instance, and the new instance builds its
     * own task manager on first use.
     */
    private static PublicHelperWebService sInstance;

    /**
     * Throws a RuntimeException while sInstance is null, so init must run before any caller
     * reaches a request method.
     */
    public static PublicHelperWebService getInstance() {
        if (sInstance == null) {
            throw new RuntimeException(":必须先调用init方法");
        }
        return sInstance;
    }

    public static void init(Context context) {
        // The static field keeps the application context rather than the context passed in, so a
        // short-lived component given to init is not held for the life of the process.
        sInstance = new PublicHelperWebService(context.getApplicationContext());
    }

    private PublicHelperWebService(Context context) {
        super(context);
    }


    public HttpTaskHandle GetPublicHelperMessageInfoList(boolean isUseCache, GetPublicHelperMessageInfoListCallback callback) {
        // required params
        GetPublicHelperMessageInfoListTask.QueryParams queryParams = new GetPublicHelperMessageInfoListTask.QueryParams();
        // User and session ids are read from the account data at call time, so a request made
        // after a new login carries the new session.
        queryParams.userId = getUserId();
        queryParams.sessionId = getSessionId();

        return getAppServerTaskManager().executeGetTask(isUseCache,
                GetPublicHelperMessageInfoListTask.class, queryParams, callback);
    }

    /**
     * Asks for page 1 and sets start time, page size and query order to null. The other two fetch
     * variants fill in start time and order.
     */
    public HttpTaskHandle GetPublicHelperMessagesForLatest(boolean isUseCache,
                                                           String publicId,String groupId,
                                                           ReceivePublicHelperMessageTaskCallback callback) {
        // required params
        ReceivePublicHelperMessageTask.QueryParams queryParams = new ReceivePublicHelperMessageTask.QueryParams();
        queryParams.userId = getUserId();
        queryParams.sessionId = getSessionId();
        queryParams.publicId = publicId;
        queryParams.groupId = groupId;
        // Assigning null here means startTime is a reference field; the long arguments in the New
        // and Old variants are autoboxed into it.
        queryParams.startTime = null;
        queryParams.pageSize = null;
        queryParams.pageNum = 1;
        queryParams.queryOrder = null;

        return getAppServerTaskManager().executeGetTask(isUseCache,
                ReceivePublicHelperMessageTask.class, queryParams, callback);
    }

    /**
     * Same task and fields as GetPublicHelperMessagesForLatest, but anchored at the caller's
     * startTime and sent with queryOrder "2".
     */
    public HttpTaskHandle GetPublicHelperMessagesForNew(boolean isUseCache,
                                                        String publicId,String groupId,
                                                        long startTime,
                                                        ReceivePublicHelperMessageTaskCallback callback) {
        // required params
        ReceivePublicHelperMessageTask.QueryParams queryParams = new ReceivePublicHelperMessageTask.QueryParams();
        queryParams.userId = getUserId();
        queryParams.sessionId = getSessionId();
        queryParams.publicId = publicId;
        queryParams.groupId = groupId;
        queryParams.startTime = startTime;
        queryParams.pageSize = null;
        queryParams.pageNum = 1;
        // This value, together with startTime, is all that separates this request from
        // GetPublicHelperMessagesForOld, which sends "1".
        queryParams.queryOrder = "2";

        return getAppServerTaskManager().executeGetTask(isUseCache,
                ReceivePublicHelperMessageTask.class, queryParams, callback);
    }

    /**
     * Mirrors GetPublicHelperMessagesForNew field for field except for queryOrder.
     */
    public HttpTaskHandle GetPublicHelperMessagesForOld(boolean isUseCache,
                                                        String publicId,String groupId,
                                                        long startTime,
                                                        ReceivePublicHelperMessageTaskCallback callback) {
        // required params
        ReceivePublicHelperMessageTask.QueryParams queryParams = new ReceivePublicHelperMessageTask.QueryParams();
        queryParams.userId = getUserId();
        queryParams.sessionId = getSessionId();
        queryParams.publicId = publicId;
        queryParams.groupId = groupId;
        queryParams.startTime = startTime;
        queryParams.pageNum = 1;
        queryParams.pageSize = null;
        // Swapping "1" and "2" between the Old and New variants would swap which request each
        // method makes.
        queryParams.queryOrder = "1";


        return getAppServerTaskManager().executeGetTask(isUseCache,ReceivePublicHelperMessageTask.class, queryParams, callback);
    }


    /**
     * POSTs a message: the ids go in the query params, and mid, mtype, gid, type and message go in
     * the body.
     */
    public HttpTaskHandle sendMessage(boolean isUseCache,
                                      String mid,String mtype,
                                      String gid,String type,
                                      String message,
                                      MyAppServerTaskCallback<SendPublicHelperMessageTask.QueryParams,
                                              SendPublicHelperMessageTask.BodyJO,
                                              AppServerResJO> callback) {
        // required params
        SendPublicHelperMessageTask.QueryParams queryParams = new SendPublicHelperMessageTask.QueryParams();
        queryParams.userId = getUserId();
        queryParams.sessionId = getSessionId();
        // required body params

        SendPublicHelperMessageTask.BodyJO params = new SendPublicHelperMessageTask.BodyJO();
        params.mid = mid;
        // mtype and type arrive as strings and are parsed here. Integer.valueOf throws
        // NumberFormatException for null or non-numeric text such as "a", before any request is
        // queued, so callers must pass decimal strings such as "3".
        params.mtype = Integer.valueOf(mtype);
        params.gid = gid;
        params.type = Integer.valueOf(type);
        params.message = message;

        return getAppServerTaskManager().executePostTask(isUseCache,
                SendPublicHelperMessageTask.class, queryParams, params, callback);
    }

    /**
     * Uses the same POST shape as sendMessage, with a body of only gid and start.
     */
    public HttpTaskHandle confirmMessageReceived(boolean isUseCache,String gid,long start,
                                                 MyAppServerTaskCallback<ConfirmPublicHelperMessageReceivedTask.QueryParams,
                                                         ConfirmPublicHelperMessageReceivedTask.BodyJO,
                                                         AppServerResJO> callback) {
        // required params
        ConfirmPublicHelperMessageReceivedTask.QueryParams queryParams = new ConfirmPublicHelperMessageReceivedTask.QueryParams();
        queryParams.userId = getUserId();
        queryParams.sessionId = getSessionId();
        // required body params

        ConfirmPublicHelperMessageReceivedTask.BodyJO params = new ConfirmPublicHelperMessageReceivedTask.BodyJO();
        params.gid = gid;
        // start is a primitive long, so this body field can't be left empty the way startTime can
        // in the fetch methods.
        params.start = start;

        return getAppServerTaskManager().executePostTask(isUseCache,
                ConfirmPublicHelperMessageReceivedTask.class, queryParams, params, callback);
    }
}
