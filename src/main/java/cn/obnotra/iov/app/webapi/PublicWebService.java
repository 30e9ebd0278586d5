/*
 * Builds requests for merchant search, details, authorization, following, message records,
 * recommendations, service confirmation and do-not-disturb settings, and sends them by one of two
 * paths. Most methods fill query params (plus a body for POSTs) with the current user and session
 * ids and return the handle from the inherited app-server task manager. getPublicServiceType, both
 * attentionPublic overloads, getPublicListFollowed and modifyPublicChatNotification instead
 * construct their task object directly and hand it to VolleyRequestManager, returning void, so
 * their callers receive no HttpTaskHandle. init must run once before getInstance, which otherwise
 * throws.
 */
package cn.obnotra.iov.app.webapi;

import android.content.Context;

import cn.obnotra.iov.app.httpclient.appserver.AppServerGetTaskCallback;
import cn.obnotra.iov.app.httpclient.appserver.AppServerTaskCallback;
import cn.obnotra.iov.app.httpclient.appserver.util.AppServerResJO;
import cn.obnotra.iov.app.httpclient.task.HttpTaskHandle;
import cn.obnotra.iov.app.webapi.callback.GetPublicListFollowedTaskCallback;
import cn.obnotra.iov.app.webapi.callback.MyAppServerGetTaskCallback;
import cn.obnotra.iov.app.webapi.task.AttentionPublicTask;
import cn.obnotra.iov.app.webapi.task.GetPubSearchCategoryTask;
import cn.obnotra.iov.app.webapi.task.GetPubSearchDetailTask;
import cn.obnotra.iov.app.webapi.task.GetPublicEmpowerTask;
import cn.obnotra.iov.app.webapi.task.GetPublicInfoTask;
import cn.obnotra.iov.app.webapi.task.GetPublicListFollowedTask;
import cn.obnotra.iov.app.webapi.task.GetPublicMessageListTask;
import cn.obnotra.iov.app.webapi.task.GetPublicRecommendListTask;
import cn.obnotra.iov.app.webapi.task.GetPublicSearchTask;
import cn.obnotra.iov.app.webapi.task.GetPublicServiceTask;
import cn.obnotra.iov.app.webapi.task.ModifyPublicChatNotificationTask;
import cn.obnotra.iov.app.webapi.task.PublicBelongTask;
import cn.obnotra.iov.app.webapi.task.PublicServiceConfirmTask;
import cn.obnotra.iov.app.webapi.task.ReqMsgServerTask;
import cn.obnotra.iov.httpclient.volley.VolleyRequestManager;

public class PublicWebService extends WebService {

    /**
     * Replaced on each init call. The new instance starts without a task manager, so the request
     * headers are rebuilt on its first request.
     */
    private static PublicWebService sInstance;

    /**
     * Throws a RuntimeException until init has been called.
     */
    public static PublicWebService getInstance() {
        if (sInstance == null) {
            throw new RuntimeException(":必须先调用init方法");
        }
        return sInstance;
    }

    public static void init(Context context) {
        // Stores the application context, so the static instance does not keep the caller's own
        // component reachable.
        sInstance = new PublicWebService(context.getApplicationContext());
    }

    private PublicWebService(Context context) {
        super(context);
    }

    // 商家查询
    public HttpTaskHandle getPublicSearch(boolean isUseCache,
                                   String condition, double lat, double lng,
                                   String distance,String ptype, String sort,
                                   int page,
                                   AppServerGetTaskCallback<GetPublicSearchTask.QueryParams,
                                           GetPublicSearchTask.ResJO> callback) {
        // required params
        GetPublicSearchTask.QueryParams queryParams = new GetPublicSearchTask.QueryParams();
        // The ids are read from the current account data on every call, not cached in this class.
        queryParams.userId = getUserId();
        queryParams.sessionId = getSessionId();
        queryParams.condition = condition;
        // Coordinates are passed as doubles unchanged. distance, ptype and sort are strings copied
        // through without parsing or checks.
        queryParams.lat = lat;
        queryParams.lng = lng;
        queryParams.sort = sort;
        queryParams.distance = distance;
        queryParams.ptype = ptype;
        queryParams.page = page;
        // Page size is fixed, so only page moves between calls. For example, page 2 and page 3
        // each ask for 15 results.
        queryParams.size = 15;

        return getAppServerTaskManager().executeGetTask(isUseCache,
                GetPublicSearchTask.class, queryParams, callback);
    }

    // 商家详细
    public HttpTaskHandle getPublicDetail(boolean isUseCache,
                                   String merchantid,
                                   AppServerGetTaskCallback<GetPublicInfoTask.QueryParams,
                                           GetPublicInfoTask.ResJO> callback) {
        // required params
        GetPublicInfoTask.QueryParams queryParams = new GetPublicInfoTask.QueryParams();
        queryParams.userId = getUserId();
        queryParams.sessionId = getSessionId();
        // merchantid is the only request-specific field.
        queryParams.merchantid = merchantid;

        return getAppServerTaskManager().executeGetTask(isUseCache,
                GetPublicInfoTask.class, queryParams, callback);
    }


    /**
     * Unlike the handle-returning methods, this builds the task itself and runs it through
     * VolleyRequestManager, so the caller gets no handle back and hears only through the callback.
     */
    public void getPublicServiceType(boolean isUseCache,
                                   String merchantId, String type,
                                   AppServerTaskCallback<GetPubSearchCategoryTask.QueryParams, Void, GetPubSearchCategoryTask.ResJO> callback) {
        // required params
        GetPubSearchCategoryTask.QueryParams queryParams = new GetPubSearchCategoryTask.QueryParams();
        queryParams.userId = getUserId();
        queryParams.sessionId = getSessionId();
        queryParams.merchantId = merchantId;
        queryParams.type = type;

        GetPubSearchCategoryTask task = new GetPubSearchCategoryTask(queryParams, callback);
        // The same task object is passed as both the second and third arguments, as in
        // attentionPublic and getPublicListFollowed.
        VolleyRequestManager.getInstance().execute(isUseCache, task, task);
    }



    // 商品/服务详情
    public HttpTaskHandle getPublicSearchDetail(boolean isUseCache,
                                   String merchantid,
                                   AppServerGetTaskCallback<GetPubSearchDetailTask.QueryParams,
                                           GetPubSearchDetailTask.ResJO> callback){
        // required params
        GetPubSearchDetailTask.QueryParams queryParams = new GetPubSearchDetailTask.QueryParams();
        queryParams.userId = getUserId();
        queryParams.sessionId = getSessionId();
        // Takes the same single merchantid as getPublicDetail but uses a different task and
        // response type.
        queryParams.merchantid = merchantid;

        return getAppServerTaskManager().executeGetTask(isUseCache,
                GetPubSearchDetailTask.class, queryParams, callback);
    }

    // 商家授权信息
    public HttpTaskHandle getPublicEmpower(boolean isUseCache,
                              String merchantid, String serviceid, String cid,
                              AppServerGetTaskCallback<GetPublicEmpowerTask.QueryParams,
                                      GetPublicEmpowerTask.ResJO> callback) {
        // required params
        GetPublicEmpowerTask.QueryParams queryParams = new GetPublicEmpowerTask.QueryParams();
        queryParams.userId = getUserId();
        queryParams.sessionId = getSessionId();
        queryParams.merchantid = merchantid;
        queryParams.serviceid = serviceid;
        // All three ids are copied as given. A null id is placed in the params as null.
        queryParams.cid = cid;

        return getAppServerTaskManager().executeGetTask(isUseCache,
                GetPublicEmpowerTask.class, queryParams, callback);
    }

    // 商家关注
    public void attentionPublic(boolean isUseCache,
                              String merchantid, String type, String attention,
                              AppServerTaskCallback<AttentionPublicTask.QueryParams,
                                      AttentionPublicTask.BodyJO, AttentionPublicTask.ResJO> callback) {
        // Delegates to the full overload with isAuth 0, so every caller that omits isAuth sends 0
        // in the body.
        attentionPublic(isUseCache, merchantid, type, attention, 0, callback);
    }

    /**
     * Sends a POST through VolleyRequestManager: the ids go in the query params and the four
     * caller values in the body. Returns void, so there is no handle.
     */
    public void attentionPublic(boolean isUseCache,
                                String merchantid, String type, String attention, int isAuth,
                                AppServerTaskCallback<AttentionPublicTask.QueryParams,
                                        AttentionPublicTask.BodyJO, AttentionPublicTask.ResJO> callback) {
        // required params
        AttentionPublicTask.QueryParams queryParams = new AttentionPublicTask.QueryParams();
        queryParams.userId = getUserId();
        queryParams.sessionId = getSessionId();
        // required body params
        AttentionPublicTask.BodyJO params = new AttentionPublicTask.BodyJO();
        params.merchantid = merchantid;
        params.type = type;
        params.attention = attention;
        // The only body field with a default, supplied by the shorter overload.
        params.isAuth = isAuth;

        AttentionPublicTask task =  new AttentionPublicTask(queryParams, params, callback);
        VolleyRequestManager.getInstance().execute(isUseCache, task, task);
    }

    // 已关注商家列表
    public void getPublicListFollowed(GetPublicListFollowedTaskCallback callback) {
        // required params
        GetPublicListFollowedTask.QueryParams queryParams = new GetPublicListFollowedTask.QueryParams();
        // Needs no arguments beyond the callback, because the user and session ids identify whose
        // follow list is requested.
        queryParams.userId = getUserId();
        queryParams.sessionId = getSessionId();

        GetPublicListFollowedTask task = new GetPublicListFollowedTask(queryParams, callback);
        // The cache flag is hard-coded to true, and no parameter lets a caller turn it off.
        VolleyRequestManager.getInstance().execute(true, task, task);
    }

    // 商家消息记录
    public HttpTaskHandle getPublicMessageList(boolean isUseCache,
                                          String publicid,
                                          AppServerGetTaskCallback<GetPublicMessageListTask.QueryParams,
                                                  GetPublicMessageListTask.ResJO> callback) {
        // required params
        GetPublicMessageListTask.QueryParams queryParams = new GetPublicMessageListTask.QueryParams();
        queryParams.userId = getUserId();
        queryParams.sessionId = getSessionId();
        // Note the lower-case field name publicid, unlike publicId in PublicHelperWebService's
        // requests.
        queryParams.publicid = publicid;

        return getAppServerTaskManager().executeGetTask(isUseCache,
                GetPublicMessageListTask.class, queryParams, callback);
    }

    // 推荐列表
    public HttpTaskHandle getPublicRecommendList(boolean isUserCache,
                                                 double lat, double lng,
                                                 AppServerGetTaskCallback<GetPublicRecommendListTask.QueryParams, GetPublicRecommendListTask.ResJO> callback) {

        GetPublicRecommendListTask.QueryParams params = new GetPublicRecommendListTask.QueryParams();
        // This variable is named params but is the query-params object. This GET has no body.
        params.userId = getUserId();
        params.sessionId = getSessionId();
        params.lat = lat;
        params.lng = lng;

        // isUserCache is passed through as the cache flag, like isUseCache elsewhere.
        return getAppServerTaskManager().executeGetTask(isUserCache,
                GetPublicRecommendListTask.class, params, callback);
    }

    // 指定车辆的商家信息
    public HttpTaskHandle getPublicBelong(boolean isUseCache,
                                          String cid, int category,
                                          AppServerGetTaskCallback<PublicBelongTask.QueryParams, PublicBelongTask.ResJO> callback) {
        // required params
        PublicBelongTask.QueryParams queryParams = new PublicBelongTask.QueryParams();
        queryParams.userId = getUserId();
        queryParams.sessionId = getSessionId();
        queryParams.cid = cid;
        // category is sent as an int with no range check here.
        queryParams.category = category;

        return getAppServerTaskManager().executeGetTask(isUseCache,
                PublicBelongTask.class, queryParams, callback);
    }

    // 商家服务订单确认
    public HttpTaskHandle confirmPublicSerivce(boolean isUseCache,
                                               String orderid, int status,
                                               AppServerTaskCallback<PublicServiceConfirmTask.QueryParams,
                                                       PublicServiceConfirmTask.BodyJO,
                                                       AppServerResJO> callback) {
        // required params
        PublicServiceConfirmTask.QueryParams queryParams = new PublicServiceConfirmTask.QueryParams();
        queryParams.userId = getUserId();
        queryParams.sessionId = getSessionId();
        // required body params
        PublicServiceConfirmTask.BodyJO params = new PublicServiceConfirmTask.BodyJO();
        // POST body of the order id and an int status. The response type is the plain
        // AppServerResJO.
        params.orderid = orderid;
        params.status = status;

        return getAppServerTaskManager().executePostTask(isUseCache,
                PublicServiceConfirmTask.class, queryParams, params, callback);
    }

    // 请求商家消息服务器
    public HttpTaskHandle reqMsgServer(boolean isUseCache,
                                 String serviceid, String merchantid, int servicetype,
                                 MyAppServerGetTaskCallback<ReqMsgServerTask.QueryParams, ReqMsgServerTask.ResJO> callback) {
        // required params
        ReqMsgServerTask.QueryParams queryParams = new ReqMsgServerTask.QueryParams();
        queryParams.userId = getUserId();
        queryParams.sessionId = getSessionId();
        queryParams.serviceid = serviceid;
        queryParams.merchantid = merchantid;
        // servicetype is an int, while serviceid and merchantid are strings, all copied as given.
        queryParams.servicetype = servicetype;

        return getAppServerTaskManager().executeGetTask(isUseCache,
                ReqMsgServerTask.class, queryParams, callback);
    }


    // 请求商家
    public HttpTaskHandle reqServicePublic(boolean isUseCache, String serviceId, String carId,
                                           MyAppServerGetTaskCallback<GetPublicServiceTask.QueryParams, GetPublicServiceTask.ResJO> callback) {
        // required params
        GetPublicServiceTask.QueryParams queryParams = new GetPublicServiceTask.QueryParams();
        queryParams.userId = getUserId();
        queryParams.sessionId = getSessionId();
        queryParams.serviceId = serviceId;
        // The caller's carId is sent as is.
        queryParams.carId = carId;

        return getAppServerTaskManager().executeGetTask(isUseCache,
                GetPublicServiceTask.class, queryParams, callback);
    }

    /**
     * 免打扰
     */
    public void modifyPublicChatNotification(boolean isUseCache,
                                              String merchantid, int state,
                                              AppServerTaskCallback<ModifyPublicChatNotificationTask.QueryParams,
                                                      ModifyPublicChatNotificationTask.BodyJO,
                                                      AppServerResJO> callback
    ) {
        // required params
        ModifyPublicChatNotificationTask.QueryParams queryParams = new ModifyPublicChatNotificationTask.QueryParams();
        // The ids go in the query params. merchantid and the int state go in the body.
        queryParams.userId = getUserId();
        queryParams.sessionId = getSessionId();

        // required body params
        ModifyPublicChatNotificationTask.BodyJO params = new ModifyPublicChatNotificationTask.BodyJO();
        params.merchantid = merchantid;
        params.state = state;

        ModifyPublicChatNotificationTask task = new ModifyPublicChatNotificationTask(queryParams, params, callback);
        // The third argument is null here, where the other direct VolleyRequestManager calls in
        // this class pass the task itself.
        VolleyRequestManager.getInstance().execute(isUseCache, task, null);
    }
}
