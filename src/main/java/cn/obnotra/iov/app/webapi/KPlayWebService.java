/*
 * Builds and dispatches the KPlay requests: the content list, likes, play counts, the favourites
 * list, and adding or removing a favourite. Like the other services, there is one instance created
 * by init and read through getInstance, which throws before init. Every request method fills user
 * and session ids from the inherited getters and sends its task through VolleyRequestManager. Only
 * getKPlayList adds city and province codes and passes the task as the second execute argument;
 * the other four pass null.
 */
package cn.obnotra.iov.app.webapi;

import android.content.Context;

import cn.obnotra.iov.app.data.content.CityData;
import cn.obnotra.iov.app.httpclient.appserver.AppServerGetTaskCallback;
import cn.obnotra.iov.app.httpclient.appserver.AppServerTaskCallback;
import cn.obnotra.iov.app.httpclient.appserver.util.AppServerResJO;
import cn.obnotra.iov.app.webapi.task.GetKPlayListTask;
import cn.obnotra.iov.app.webapi.task.GetKplayFavouriteAddOrdelTask;
import cn.obnotra.iov.app.webapi.task.GetKplayFavouriteListTask;
import cn.obnotra.iov.app.webapi.task.KplayPlayCountsTask;
import cn.obnotra.iov.app.webapi.task.KplayZanTask;
import cn.obnotra.iov.httpclient.volley.VolleyRequestManager;

public final class KPlayWebService extends WebService {
    /**
     * Null until init runs; each call to init replaces it.
     */
    private static KPlayWebService sInstance;

    public void getKPlayList(boolean isAsync,
                             AppServerGetTaskCallback<GetKPlayListTask.QueryParams, GetKPlayListTask.ResJO> callback){
        GetKPlayListTask.QueryParams queryParams = new GetKPlayListTask.QueryParams();
        queryParams.userId = getUserId();
        queryParams.sessionId = getSessionId();
        CityData cityData = CityData.getInstance(getContext());
        // The province code is derived from the city code computed just above, so that assignment
        // must run first.
        queryParams.city_code = cityData.getCityCodeForNetworkRequest(cityData.getLocationCity());
        queryParams.province_code = cityData.getProvinceCodeForNetworkRequest(queryParams.city_code);

        GetKPlayListTask task = new GetKPlayListTask(queryParams,callback);
        VolleyRequestManager.getInstance().execute(isAsync, task, task);
    }

    /**
     * Sends the object id and type in the body to register a like.
     */
    public void invokedKplayZan(boolean isAsync, String objId, String objType,
                                AppServerTaskCallback<KplayZanTask.QueryParams, KplayZanTask.BodyJO, AppServerResJO> callback){
        KplayZanTask.QueryParams queryParams = new KplayZanTask.QueryParams();
        queryParams.userId = getUserId();
        queryParams.sessionId = getSessionId();

        KplayZanTask.BodyJO bodyJO = new KplayZanTask.BodyJO();
        bodyJO.objid = objId;
        bodyJO.objtype = objType;

        KplayZanTask task = new KplayZanTask(queryParams,bodyJO,callback);
        VolleyRequestManager.getInstance().execute(isAsync, task, null);
    }


    /**
     * Same body shape as invokedKplayZan, but sent through the play-count task.
     */
    public void invokedKplayCounts(boolean isAsync, String objId, String objType,
                                   AppServerTaskCallback<KplayPlayCountsTask.QueryParams, KplayPlayCountsTask.BodyJO,
                                           AppServerResJO> callback) {

        KplayPlayCountsTask.QueryParams queryParams = new KplayPlayCountsTask.QueryParams();
        queryParams.userId = getUserId();
        queryParams.sessionId = getSessionId();

        KplayPlayCountsTask.BodyJO bodyJO = new KplayPlayCountsTask.BodyJO();
        bodyJO.objid = objId;
        bodyJO.objtype = objType;

        KplayPlayCountsTask task = new KplayPlayCountsTask(queryParams, bodyJO, callback);
        VolleyRequestManager.getInstance().execute(isAsync, task, null);
    }

    public void getFavouriteList(boolean isAsync,
                                 AppServerGetTaskCallback<GetKplayFavouriteListTask.QueryParams, GetKplayFavouriteListTask.ResJO> callback){
        GetKplayFavouriteListTask.QueryParams queryParams = new GetKplayFavouriteListTask.QueryParams();
        queryParams.userId = getUserId();
        queryParams.sessionId = getSessionId();

        GetKplayFavouriteListTask task = new GetKplayFavouriteListTask(queryParams,callback);
        VolleyRequestManager.getInstance().execute(isAsync, task, null);
    }

    public void getFavouriteAddOrdel(boolean isAsync, boolean isAdd ,
                                     String objId,AppServerTaskCallback<GetKplayFavouriteAddOrdelTask.QueryParams,
                                             GetKplayFavouriteAddOrdelTask.BodyJO, AppServerResJO> callback){
        GetKplayFavouriteAddOrdelTask.QueryParams queryParams = new GetKplayFavouriteAddOrdelTask.QueryParams();
        queryParams.userId = getUserId();
        queryParams.sessionId = getSessionId();

        GetKplayFavouriteAddOrdelTask.BodyJO bodyJO = new GetKplayFavouriteAddOrdelTask.BodyJO();
        // The flag maps to the server's type code: isAdd true sends 2, and false sends 1.
        bodyJO.type = isAdd?2:1;
        // A single object id is sent in the ids field.
        bodyJO.ids = objId;

        GetKplayFavouriteAddOrdelTask task = new GetKplayFavouriteAddOrdelTask(queryParams,bodyJO,callback);
        VolleyRequestManager.getInstance().execute(isAsync, task, null);
    }

    /**
     * 必须先调用init方法
     */
    public static KPlayWebService getInstance() {
        // Throws instead of creating the instance, because construction needs a Context.
        if (sInstance == null) {
            throw new RuntimeException(":必须先调用init方法");
        }
        return sInstance;
    }

    public static void init(Context context) {
        // Keeps the application context so the instance does not hold the caller's context.
        sInstance = new KPlayWebService(context.getApplicationContext());
    }

    protected KPlayWebService(Context context) {
        super(context);
    }
}
