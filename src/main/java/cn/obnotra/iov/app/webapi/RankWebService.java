/*
 * Builds PK and ranking requests for the app server and returns the task manager's handle for
 * each. Three calls go out as POSTs with a small body (PK result, PK history, rank share data).
 * Two go out as GETs with query params only (rank detail, user rank). Every request starts from
 * the current user and session ids. As with the other services, init sets the single instance and
 * getInstance throws until it has.
 */
package cn.obnotra.iov.app.webapi;

import android.content.Context;

import cn.obnotra.iov.app.httpclient.appserver.AppServerGetTaskCallback;
import cn.obnotra.iov.app.httpclient.appserver.AppServerTaskCallback;
import cn.obnotra.iov.app.httpclient.task.HttpTaskHandle;
import cn.obnotra.iov.app.webapi.task.GetPKHistoryTask;
import cn.obnotra.iov.app.webapi.task.GetRankingDetailTask;
import cn.obnotra.iov.app.webapi.task.GetUserRankingTask;
import cn.obnotra.iov.app.webapi.task.PkResultTask;
import cn.obnotra.iov.app.webapi.task.UserRankShareTask;

public class RankWebService extends WebService {
    /**
     * Set only by init. Re-running init replaces it with an instance whose task manager is built
     * afresh.
     */
    private static RankWebService sInstance;

    /**
     * Throws a RuntimeException while init has not run.
     */
    public static RankWebService getInstance() {
        if (sInstance == null) {
            throw new RuntimeException(":必须先调用init方法");
        }
        return sInstance;
    }

    public static void init(Context context) {
        // Keeps the application context so the static instance does not hold the caller's
        // component.
        sInstance = new RankWebService(context.getApplicationContext());
    }

    /**
     * Protected, unlike the private constructors of the other two services, so a subclass can be
     * created. An instance made that way is not stored in sInstance.
     */
    protected RankWebService(Context context) {
        super(context);
    }

    // PK结果分享数据 post
    public HttpTaskHandle getPKShareData(boolean isUseCache,
                                         String pkid,
                                         AppServerTaskCallback<PkResultTask.QueryParams, PkResultTask.BodyJO, PkResultTask.ResJO> callback) {
        // required params
        PkResultTask.QueryParams queryParams = new PkResultTask.QueryParams();
        // The ids come from the account data at call time.
        queryParams.userId = getUserId();
        queryParams.sessionId = getSessionId();

        // required body params
        PkResultTask.BodyJO params = new PkResultTask.BodyJO();
        // Although this call reads data, the pkid travels in a POST body rather than the query
        // string.
        params.pkid = pkid;

        return getAppServerTaskManager().executePostTask(isUseCache,
                PkResultTask.class, queryParams, params, callback);
    }

    // PK历史数据 post
    public HttpTaskHandle getPKHistoryData(boolean isUseCache,
                                           String pkbatch,
                                           AppServerTaskCallback<GetPKHistoryTask.QueryParams,
                                                   GetPKHistoryTask.BodyJO, GetPKHistoryTask.ResJO> callback) {
        // required params
        GetPKHistoryTask.QueryParams queryParams = new GetPKHistoryTask.QueryParams();
        queryParams.userId = getUserId();
        queryParams.sessionId = getSessionId();

        // required body params
        GetPKHistoryTask.BodyJO params = new GetPKHistoryTask.BodyJO();
        // pkbatch is the only body field for this history POST.
        params.pkbatch = pkbatch;

        return getAppServerTaskManager().executePostTask(isUseCache,
                GetPKHistoryTask.class, queryParams, params, callback);
    }

    // 排名分享数据 post
    public HttpTaskHandle getRankShareData(boolean isUseCache,
                                           String cid, long date, String type,
                                           AppServerTaskCallback<UserRankShareTask.QueryParams,
                                                   UserRankShareTask.BodyJO, UserRankShareTask.ResJO> callback) {
        // required params
        UserRankShareTask.QueryParams queryParams = new UserRankShareTask.QueryParams();
        queryParams.userId = getUserId();
        queryParams.sessionId = getSessionId();

        // required body params
        UserRankShareTask.BodyJO params = new UserRankShareTask.BodyJO();
        params.cid = cid;
        // date is a primitive long, so the body always carries a number. cid and type are strings
        // and may be null.
        params.date = date;
        params.type = type;

        return getAppServerTaskManager().executePostTask(isUseCache,
                UserRankShareTask.class, queryParams, params, callback);
    }

    // 排名详情
    public HttpTaskHandle getRankDetail(boolean isUserCache,
                                        String cid, String type,
                                        AppServerGetTaskCallback<GetRankingDetailTask.QueryParams, GetRankingDetailTask.ResJO> callback) {
        // required params
        GetRankingDetailTask.QueryParams params = new GetRankingDetailTask.QueryParams();
        // This variable is named params but is the query-params object. cid and type go in the
        // query string of a GET.
        params.userId = getUserId();
        params.sessionId = getSessionId();
        params.cid = cid;
        params.type = type;

        return getAppServerTaskManager().executeGetTask(isUserCache,
                GetRankingDetailTask.class, params, callback);
    }

    // 我的排名
    public HttpTaskHandle getUserRank(boolean isUserCache, String cid,
                                      AppServerGetTaskCallback<GetUserRankingTask.QueryParams, GetUserRankingTask.ResJO> callback) {
        // required params
        GetUserRankingTask.QueryParams queryParams = new GetUserRankingTask.QueryParams();
        queryParams.userId = getUserId();
        queryParams.sessionId = getSessionId();
        // cid is the only field added to the ids for the user's own ranking.
        queryParams.cid = cid;

        return getAppServerTaskManager().executeGetTask(isUserCache,
                GetUserRankingTask.class, queryParams, callback);
    }
}
