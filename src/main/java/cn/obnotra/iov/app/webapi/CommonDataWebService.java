/*
 * Builds and dispatches the app's shared network requests: mission info and rewards, traffic
 * violations, reverse geocoding, uploads, version checks, init data, report configs, tokens, ads,
 * sounds and dynamic domain config. The single instance is created by init and read through
 * getInstance. Most methods fill user and session ids from the inherited getUserId and
 * getSessionId. They add values read from SharedPreferencesUtils, AppUtils, CityData or AppHelper,
 * build a task and hand it to VolleyRequestManager. Some methods instead run the task's own
 * execute or the inherited getAppServerTaskManager().executeGetTask and return its HttpTaskHandle.
 */
package cn.obnotra.iov.app.webapi;

import android.content.Context;

import cn.obnotra.iov.app.bmap.model.PeldenoMapLatLng;
import cn.obnotra.iov.app.data.content.CityData;
import cn.obnotra.iov.app.discovery.group.bean.AddressResult;
import cn.obnotra.iov.app.httpclient.appserver.AppServerTaskCallback;
import cn.obnotra.iov.app.httpclient.appserver.util.AppServerResJO;
import cn.obnotra.iov.app.httpclient.json.JsonGetTaskCallback;
import cn.obnotra.iov.app.httpclient.task.HttpTaskHandle;
import cn.obnotra.iov.app.httpclient.util.MyJsonUtils;
import cn.obnotra.iov.app.manager.DynamicDomainManager;
import cn.obnotra.iov.app.sys.AppHelper;
import cn.obnotra.iov.app.util.AppUtils;
import cn.obnotra.iov.app.util.Log;
import cn.obnotra.iov.app.util.SharedPreferencesUtils;
import cn.obnotra.iov.app.webapi.callback.CheckVersionUpdateTaskCallback;
import cn.obnotra.iov.app.webapi.callback.GetAppInitDataCallback;
import cn.obnotra.iov.app.webapi.callback.MyAppServerGetTaskCallback;
import cn.obnotra.iov.app.webapi.callback.MyAppServerTaskCallback;
import cn.obnotra.iov.app.webapi.callback.UploadFileTaskCallback;
import cn.obnotra.iov.app.webapi.callback.UploadPeldenoStatsFileCallback;
import cn.obnotra.iov.app.webapi.task.BaiduGeocoderAddressV2Task;
import cn.obnotra.iov.app.webapi.task.CheckVersionUpdateTask;
import cn.obnotra.iov.app.webapi.task.ConfigAdvertisingTask;
import cn.obnotra.iov.app.webapi.task.DownloadXPDataTask;
import cn.obnotra.iov.app.webapi.task.DynamicDomainGetTask;
import cn.obnotra.iov.app.webapi.task.GetAppInitDataTask;
import cn.obnotra.iov.app.webapi.task.GetHotCityTask;
import cn.obnotra.iov.app.webapi.task.GetJuheBreakRulesTask;
import cn.obnotra.iov.app.webapi.task.GetPeldenoCarActionDataTask;
import cn.obnotra.iov.app.webapi.task.GetPeldenoEmotionDataTask;
import cn.obnotra.iov.app.webapi.task.GetMissionInfoTask;
import cn.obnotra.iov.app.webapi.task.GetMissionRewardTask;
import cn.obnotra.iov.app.webapi.task.GetMsgAdvertisingTask;
import cn.obnotra.iov.app.webapi.task.GetOfflineNoticeTask;
import cn.obnotra.iov.app.webapi.task.GetReportConfigDataTask;
import cn.obnotra.iov.app.webapi.task.GetReportHolidayDataTask;
import cn.obnotra.iov.app.webapi.task.GetSoundListTask;
import cn.obnotra.iov.app.webapi.task.GetSpeechRecognitionSceneConfigTask;
import cn.obnotra.iov.app.webapi.task.PostCustomizedTask;
import cn.obnotra.iov.app.webapi.task.PostSoundListTask;
import cn.obnotra.iov.app.webapi.task.RequestPopupDynamicApiTask;
import cn.obnotra.iov.app.webapi.task.UpdateAppTokenTask;
import cn.obnotra.iov.app.webapi.task.UploadFileTask;
import cn.obnotra.iov.app.webapi.task.UploadPeldenoStatsFileTask;
import cn.obnotra.iov.httpclient.volley.VolleyRequestManager;

import com.cylemex.android.util.location.CoordinateType;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 封装公用数据的Web网络请求方法
 */
public final class CommonDataWebService extends WebService {

    /**
     * The only instance. It is null until init runs, and every later init call replaces it with a
     * new object.
     */
    private static CommonDataWebService sInstance;

    /**
     * 必须先调用init方法
     */
    public static CommonDataWebService getInstance() {
        // Calling this before init throws instead of creating the instance lazily, because
        // building one needs a Context that this method does not have.
        if (sInstance == null) {
            throw new RuntimeException(":必须先调用init方法");
        }
        return sInstance;
    }

    public static void init(Context context) {
        // Stores the application context rather than the caller's context, so the singleton
        // outlives whichever component called init.
        sInstance = new CommonDataWebService(context.getApplicationContext());
    }

    /**
     * Private, so init is the only way an instance is created.
     */
    private CommonDataWebService(Context context) {
        super(context);
    }

    /**
     * 获取任务信息
     */
    public void getCurrentTaskInfo(boolean isAsync, AppServerTaskCallback<GetMissionInfoTask.QueryParams,
            Void, GetMissionInfoTask.ResJO> callback) {
        Log.d("getCurrentTaskInfo", "getCurrentTaskInfo");
        GetMissionInfoTask.QueryParams queryParams = new GetMissionInfoTask.QueryParams();
        queryParams.userId = getUserId();
        queryParams.sessionId = getSessionId();
        GetMissionInfoTask task = new GetMissionInfoTask(queryParams, callback);
        // The task is given both as the request and as the second execute argument. Several
        // methods below pass null as that second argument instead.
        VolleyRequestManager.getInstance().execute(isAsync, task, task);
    }

    /**
     * Callback used by getMissionReward; the int it receives is the reward amount from the
     * response.
     */
    public interface KotlinListener {
        void onSuccess(int status);
    }

    /**
     * The callback is reached only from onSuccess. The onError and onFailure handlers are empty,
     * so on an error or failure the caller is never notified.
     */
    public void getMissionReward(int task_id, Map param, KotlinListener callback) {
        GetMissionRewardTask.QueryParams queryParams = new GetMissionRewardTask.QueryParams();
        queryParams.userId = getUserId();
        queryParams.sessionId = getSessionId();

        GetMissionRewardTask.BodyJO bodyJO = new GetMissionRewardTask.BodyJO();
        bodyJO.task_id = task_id;
        // The caller's Map is placed in the body as it is, with no copy and no check of its types.
        bodyJO.param = param;

        GetMissionRewardTask task = new GetMissionRewardTask(queryParams, bodyJO, new
                MyAppServerTaskCallback<GetMissionRewardTask.QueryParams, GetMissionRewardTask.BodyJO,
                        GetMissionRewardTask.ResJO>() {
                    @Override
                    public void onSuccess(GetMissionRewardTask.QueryParams queryParams, GetMissionRewardTask
                            .BodyJO bodyJO,
                                          GetMissionRewardTask.ResJO resJO) {
                        // Both the response and its result must be non-null before the amount is
                        // read. Otherwise success also ends without calling the callback.
                        if (resJO != null && resJO.result != null)
                            callback.onSuccess(resJO.result.amount);
                    }

                    @Override
                    public void onError(Throwable error) {

                    }

                    @Override
                    public void onFailure(GetMissionRewardTask.QueryParams queryParams, GetMissionRewardTask
                            .BodyJO bodyJO,
                                          GetMissionRewardTask.ResJO resJO) {

                    }


                });
        // Always runs asynchronously, whatever the caller needs, and passes null as the second
        // argument.
        VolleyRequestManager.getInstance().execute(true, task, null);
    }

    /**
     * 查询违章信息
     */
    public HttpTaskHandle getJuheBreakRules(boolean isAsync, String name, GetJuheBreakRulesTask.BreakRulesQueryBean
            bean, JsonGetTaskCallback<GetJuheBreakRulesTask.BreakRulesQueryBean,
            GetJuheBreakRulesTask.ResJO> callback) {
        // The name goes to the task's constructor, while bean carries the query. The handle from
        // the task's own execute is returned, so the caller can keep it.
        return new GetJuheBreakRulesTask(name).execute(isAsync, bean, callback);
    }

    /**
     * 逆地理编码: the address of (lng, lat) given in coorType.
     */
    public HttpTaskHandle getBaiduGeocoderAddressV2(boolean isAsync, double lng, double lat, CoordinateType coorType,
            JsonGetTaskCallback<BaiduGeocoderAddressV2Task.QueryParams, BaiduGeocoderAddressV2Task.ResJO> callback) {
        BaiduGeocoderAddressV2Task.QueryParams params = new BaiduGeocoderAddressV2Task.QueryParams();
        params.lng = lng;
        params.lat = lat;
        // The caller's CoordinateType is translated into the task's own coordtype value by
        // toCoordType before the request is sent.
        params.coordtype = BaiduGeocoderAddressV2Task.toCoordType(coorType);
        return new BaiduGeocoderAddressV2Task().execute(isAsync, params, callback);
    }

    /**
     * 上传文件
     */
    public HttpTaskHandle uploadFile(boolean isAsync, UploadFileTask.FileType fileType, String filePath,
                                     UploadFileTaskCallback callback) {
        // The user id is added here, so callers only give the file type and path.
        return new UploadFileTask().execute(isAsync, getUserId(), fileType, filePath, callback);
    }

    /**
     * 检查版本更新
     */
    public void checkVersionUpdate(CheckVersionUpdateTaskCallback callback) {
        CheckVersionUpdateTask.QueryParams queryParams = new CheckVersionUpdateTask.QueryParams();
        queryParams.userId = getUserId();
        // Device info is serialized to a JSON string because it travels as a single query
        // parameter.
        queryParams.device_info = MyJsonUtils.beanToJson(AppUtils.getDeviceInfo(getContext()));

        CheckVersionUpdateTask task = new CheckVersionUpdateTask(queryParams, callback);
        // Always asynchronous; there is no isAsync parameter.
        VolleyRequestManager.getInstance().execute(true, task, task);
    }

    /**
     * 获取App初始化数据
     */
    public HttpTaskHandle getAppInitData(boolean isAsync, GetAppInitDataCallback callback) {
        GetAppInitDataTask.QueryParams queryParams = new GetAppInitDataTask.QueryParams();
        queryParams.userId = getUserId();
        queryParams.sessionId = getSessionId();
        // Goes through the app-server task manager by task class instead of building a task
        // object. This path returns a handle, unlike the Volley calls.
        return getAppServerTaskManager().executeGetTask(isAsync, GetAppInitDataTask.class, queryParams, callback);
    }

    /**
     * 获取情绪配置数据
     */
    public void getPeldenoEmotionData(boolean isAsync, MyAppServerGetTaskCallback callback) {
        // This task takes no query parameters, only the callback; getPeldenoCarActionData below
        // follows the same pattern.
        GetPeldenoEmotionDataTask getPeldenoEmotionDataTask = new GetPeldenoEmotionDataTask(callback);
        VolleyRequestManager.getInstance().execute(isAsync, getPeldenoEmotionDataTask, getPeldenoEmotionDataTask);
    }

    /**
     * 获取车辆用车行为数据
     */
    public void getPeldenoCarActionData(boolean isAsync, MyAppServerGetTaskCallback callback) {
        GetPeldenoCarActionDataTask getPeldenoCarActionDataTask = new GetPeldenoCarActionDataTask(callback);
        VolleyRequestManager.getInstance().execute(isAsync, getPeldenoCarActionDataTask, getPeldenoCarActionDataTask);
    }

    /**
     * 获取车辆用车报告所有配置数据
     */
    public void getPeldenoReportConfigData(boolean isAsync, MyAppServerGetTaskCallback<Void,
            GetReportConfigDataTask.ResJO> callback) {
        Log.i("GetReportConfigDataTask", ":获取车辆用车报告所有配置数据");

        GetReportConfigDataTask getPeldenoReportConfigDataTask = new GetReportConfigDataTask(callback);
        VolleyRequestManager.getInstance().execute(isAsync, getPeldenoReportConfigDataTask,
                getPeldenoReportConfigDataTask);
    }

    public void getPeldenoReportHolidayData(boolean isAsync, MyAppServerGetTaskCallback callback) {
        GetReportHolidayDataTask.QueryParams queryParams = new GetReportHolidayDataTask.QueryParams();
        // Holiday info stored earlier in shared preferences is sent back to the server as the
        // query value.
        queryParams.info = SharedPreferencesUtils.getReportHolidayInfo(getContext());
        GetReportHolidayDataTask getPeldenoHolidayDataTask = new GetReportHolidayDataTask(queryParams, callback);
        VolleyRequestManager.getInstance().execute(isAsync, getPeldenoHolidayDataTask, getPeldenoHolidayDataTask);
    }

    /**
     * 上传KartorStats数据的收集文件
     */
    public HttpTaskHandle uploadPeldenoStatsFile(boolean isAsync, String filePath, UploadPeldenoStatsFileCallback
            callback) {
        // Only the user id and file path are supplied; the task itself builds the upload.
        return new UploadPeldenoStatsFileTask().execute(isAsync, getUserId(), filePath, callback);
    }

    /**
     * 获取离线消息
     */
    public HttpTaskHandle getOfflineNotice(boolean isAsync, MyAppServerGetTaskCallback<GetOfflineNoticeTask
            .QueryParams, GetOfflineNoticeTask.ResJO>
                                                   callback) {
        GetOfflineNoticeTask.QueryParams queryParams = new GetOfflineNoticeTask.QueryParams();
        queryParams.userId = getUserId();
        queryParams.sessionId = getSessionId();
        return getAppServerTaskManager().executeGetTask(isAsync, GetOfflineNoticeTask.class, queryParams, callback);
    }

    /**
     * 请求得到一个动态的API并进行读取
     */
    public void requestPopupDynamicApi(boolean isAsync, String url, Map<String, String> params, AppServerTaskCallback<
            Map<String, String>, Void, AppServerResJO>
                                               callback) {
        // A null map is replaced with an empty one, so the uid and sid puts below can always run.
        if (params == null) {
            params = new HashMap<>();
        }
        // Writes into the caller's own map when one is given. Any existing uid or sid entries are
        // overwritten.
        params.put("uid", getUserId());
        params.put("sid", getSessionId());

        RequestPopupDynamicApiTask task = new RequestPopupDynamicApiTask(url, params, callback);
        VolleyRequestManager.getInstance().execute(isAsync, task, null);
    }

    /**
     * 请求更新云端保存的Token信息
     */
    public void updateAppToken(boolean isAsync) {
        UpdateAppTokenTask.QueryParams queryParams = new UpdateAppTokenTask.QueryParams();
        queryParams.userId = getUserId();
        queryParams.sessionId = getSessionId();

        UpdateAppTokenTask.BodyJO bodyJO = new UpdateAppTokenTask.BodyJO();
        // Tokens, OS type, device info and push info are all read at call time from shared
        // preferences and AppUtils.
        bodyJO.token = SharedPreferencesUtils.getAppToken(getContext());
        bodyJO.hw_token = SharedPreferencesUtils.getHwPushToken(getContext());
        bodyJO.ostype = AppUtils.getOsType(getContext());
        bodyJO.device_info = AppUtils.getDeviceInfo(getContext());
        bodyJO.push_info = SharedPreferencesUtils.getPushInfo(getContext());

        // No callback is given, so the outcome of the token update is never reported to anyone.
        UpdateAppTokenTask updateAppTokenTask = new UpdateAppTokenTask(queryParams, bodyJO, null);
        VolleyRequestManager.getInstance().execute(isAsync, updateAppTokenTask, null);
    }

    /**
     * 携带最后一次定位提交定制数据
     */
    public void postCustomizedData(boolean isAsync, String jsonBody,
                                   AppServerTaskCallback<PostCustomizedTask.QueryParams, String,
                                           PostCustomizedTask.ResJO> callback) {

        // A last location must already be stored, because lat and lng are read from it below
        // without a null check.
        PeldenoMapLatLng lastLocation = SharedPreferencesUtils.getLastLoc(getContext());

        PostCustomizedTask.QueryParams queryParams = new PostCustomizedTask.QueryParams();
        queryParams.userId = getUserId();
        queryParams.sessionId = getSessionId();
        queryParams.lat = lastLocation.lat;
        queryParams.lng = lastLocation.lng;

        PostCustomizedTask task = new PostCustomizedTask(queryParams, jsonBody, callback);
        VolleyRequestManager.getInstance().execute(isAsync, task, task);
    }

    public void postConfigAD(boolean isAsync, AppServerTaskCallback<ConfigAdvertisingTask.QueryParams,
            ConfigAdvertisingTask.BodyJO, ConfigAdvertisingTask.ResJO> callback) {
        ConfigAdvertisingTask.QueryParams queryParams = new ConfigAdvertisingTask.QueryParams();

        queryParams.userId = getUserId();
        queryParams.sessionId = getSessionId();

        ConfigAdvertisingTask.BodyJO bodyJO = new ConfigAdvertisingTask.BodyJO();

        //当前定位所在的城市和省份编码
        AddressResult addrResult = AppHelper.getInstance().getLocationInfo();
        bodyJO.city_code = addrResult.cityCode;
        bodyJO.province_code = addrResult.provCode;

        // Logged at error level under a fixed tag as a timing marker for when the ad request
        // starts.
        Log.e("PerformanceTest", "launch:AD-net");
        ConfigAdvertisingTask task = new ConfigAdvertisingTask(queryParams, bodyJO, callback);
        VolleyRequestManager.getInstance().execute(isAsync, task, task);
    }

    public void getHotCity(boolean isAsync, MyAppServerTaskCallback<GetHotCityTask.QueryParams,
            Void, GetHotCityTask.ResJO> callback) {
        GetHotCityTask.QueryParams queryParams = new GetHotCityTask.QueryParams();
        queryParams.userId = getUserId();
        queryParams.sessionId = getSessionId();

        GetHotCityTask task = new GetHotCityTask(queryParams, callback);
        VolleyRequestManager.getInstance().execute(isAsync, task, null);
    }

    public void getDynamicDomainConfig(Context context, String defaultConfig,
                                       AppServerTaskCallback<DynamicDomainGetTask.QueryParams,
                                               Void, DynamicDomainGetTask.ResJO> callback) {
        DynamicDomainGetTask.DynamicDomainConfigData configData = DynamicDomainManager.getLocalConfigData(context);
        DynamicDomainGetTask.QueryParams queryParams = new DynamicDomainGetTask.QueryParams();
        // With no cached config, a null session or user id is sent as an empty string. With a
        // cached config, its hash and id are sent, and sid and uid are passed as they come.
        if (configData == null) {
            String sid = getSessionId();
            String uid = getUserId();
            queryParams.sid = sid != null ? sid : "";
            queryParams.uid = uid != null ? uid : "";

        } else {
            queryParams.confighash = configData.confighash;
            queryParams.configid = configData.configid;
            queryParams.sid = getSessionId();
            queryParams.uid = getUserId();
        }

        // defaultConfig goes to the task together with the query.
        DynamicDomainGetTask task = new DynamicDomainGetTask(queryParams, callback, defaultConfig);
        // Always asynchronous, with null as the second argument.
        VolleyRequestManager.getInstance().execute(true, task, null);

    }

    public void getServerSound(AppServerTaskCallback<GetSoundListTask.QueryParams,
            Void, GetSoundListTask.ResJO> callback) {
        // The query is left empty; no user or session id is set for this request.
        GetSoundListTask.QueryParams queryParams = new GetSoundListTask.QueryParams();

        GetSoundListTask task = new GetSoundListTask(queryParams, callback);
        VolleyRequestManager.getInstance().execute(true, task, task);
    }

    public void getMsgAD(boolean isAsync, int type, int subtype, String cid, AppServerTaskCallback<
            GetMsgAdvertisingTask.QueryParams, Void,
            GetMsgAdvertisingTask.ResJO> callback) {
        GetMsgAdvertisingTask.QueryParams queryParams = new GetMsgAdvertisingTask.QueryParams();
        queryParams.userId = getUserId();
        queryParams.sessionId = getSessionId();
        queryParams.type = type;
        queryParams.subtype = subtype;
        queryParams.cid = cid;
        CityData cityData = CityData.getInstance(getContext());
        // The city code comes from the current location city. The province code is then derived
        // from that code, so the two lines must stay in this order.
        queryParams.city_code = cityData.getCityCodeForNetworkRequest(cityData.getLocationCity());
        queryParams.province_code = cityData.getProvinceCodeForNetworkRequest(queryParams.city_code);

        GetMsgAdvertisingTask task = new GetMsgAdvertisingTask(queryParams, callback);
        VolleyRequestManager.getInstance().execute(isAsync, task, null);
    }

    public void postLocalSoundFileNames(List<String> fileNames, AppServerTaskCallback<PostSoundListTask.QueryParams,
            PostSoundListTask.BodyJO, AppServerResJO> callback) {
        PostSoundListTask.QueryParams queryParams = new PostSoundListTask.QueryParams();
        queryParams.uid = getUserId();
        queryParams.sid = getSessionId();

        PostSoundListTask.BodyJO bodyJO = new PostSoundListTask.BodyJO();
        // The caller's list reference is stored in the body.
        bodyJO.files = fileNames;

        PostSoundListTask task = new PostSoundListTask(queryParams, bodyJO, callback);
        VolleyRequestManager.getInstance().execute(true, task, null);

    }

    public void downloadXPData(String method, String appid, String cid, AppServerTaskCallback<
            DownloadXPDataTask.QueryParams, Void,
            DownloadXPDataTask.ResJO> callback) {
        DownloadXPDataTask.QueryParams queryParams = new DownloadXPDataTask.QueryParams();
        queryParams.userId = getUserId();
        queryParams.sessionId = getSessionId();
        queryParams.appid = appid;
        queryParams.cid = cid;

        // The method string goes to the task's constructor along with the query.
        DownloadXPDataTask task = new DownloadXPDataTask(method, queryParams, callback);
        VolleyRequestManager.getInstance().execute(true, task, task);
    }

    public void getSpeechRecognitionSceneConfig() {
        // No callback is given. The task is still passed as the second execute argument.
        GetSpeechRecognitionSceneConfigTask task = new GetSpeechRecognitionSceneConfigTask(null);
        VolleyRequestManager.getInstance().execute(true,task,task);
    }
}
