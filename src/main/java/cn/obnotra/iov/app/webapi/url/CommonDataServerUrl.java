/*
 * Builds addresses for shared app data by joining paths onto seven hosts: hostBehaviorStat,
 * hostAppServer, hostConfig, hostFileUpLoad, hostAd, hostAppView and hostAppHoney. These cover
 * statistics upload, version check, initial and customised config, ads, car brand, series, model
 * and shape lists, QR code checks, voice scene config, file upload, tasks and reverse geocoding.
 * As in the sibling classes, every field is null until initUrl runs and reflects the host values
 * present at that call.
 */
package cn.obnotra.iov.app.webapi.url;

public class CommonDataServerUrl extends BaseAppServerUrl {
    public static String PELDENO_STATS_UPLOAD_LOG;
    public static String CHECK_VERSION_UPDATE;
    public static String GET_APP_INIT_DATA;
    public static String UPDATE_CUSTOMIZED_DATA;
    public static String CONFIG_AD;
    public static String HOT_CITY;
    public static String GET_CAR_BRAND_LIST;
    public static String GET_CAR_SERIES_LIST;
    public static String GET_CAR_MODEL_LIST;
    public static String GET_CAR_SHAPE_LIST;
    public static String DECODE_QRCODE;
    public static String SPEECH_RECOGNITION_SCENE_CONFIG;
    public static String UPLOAD_FILE;
    public static String MSG_AD;
    public static String GET_PELDENO_EMOTION_DATA;
    public static String GET_PELDENO_CAR_ACTION_DATA;
    public static String GET_CURRENT_TASK_INFO; //获取当前开启的任务
    public static String COMPLETE_HONEY_TASK;//完成在线红利任务
    public static String BAIDU_GEOCODER_V2;


    public static void initUrl() {
        PELDENO_STATS_UPLOAD_LOG = hostBehaviorStat + "/statistics/upload";
        // Uses hostAppServer, as SPEECH_RECOGNITION_SCENE_CONFIG does, while the other /config
        // paths use hostConfig.
        CHECK_VERSION_UPDATE = hostAppServer + "/config/version/update/get";
        GET_APP_INIT_DATA = hostConfig + "/config/initialize/get";
        UPDATE_CUSTOMIZED_DATA = hostConfig + "/config/customize/get";
        CONFIG_AD = hostConfig + "/config/ad/get";
        HOT_CITY = hostConfig + "/config/hotcity/list";
        GET_CAR_BRAND_LIST = hostConfig + "/config/car/brand/list";
        GET_CAR_SERIES_LIST = hostConfig + "/config/car/series/list";
        GET_CAR_MODEL_LIST = hostConfig + "/config/car/series/model/year";
        GET_CAR_SHAPE_LIST = hostConfig + "/config/car/outline/list";
        DECODE_QRCODE = hostConfig + "/config/qrcode/checkqrcode";
        SPEECH_RECOGNITION_SCENE_CONFIG = hostAppServer + "/config/voice/recognition/get";
        UPLOAD_FILE = hostFileUpLoad + "/file/authupload";
        MSG_AD =  hostAd+ "/msg/ad/get";
        // Unlike the other entries, these two paths name .json files under hostAppView instead of
        // service routes.
        GET_PELDENO_EMOTION_DATA = hostAppView + "/images/phiz/dynamic-phiz.json";
        GET_PELDENO_CAR_ACTION_DATA = hostAppView +  "/images/car_habit/car_habit.json";
        GET_CURRENT_TASK_INFO = hostAppHoney + "/user/task/current";
        COMPLETE_HONEY_TASK = hostAppHoney + "/user/task/welfare/app";
        // Reverse geocoding (Baidu geocoder v2 reply shape), served by the configured app server.
        BAIDU_GEOCODER_V2 = hostAppServer + "/geocoder/v2/";
    }
}
