/*
 * Holds the values that app-server requests send as headers: the app version, package name and OS,
 * plus optional location and config values, with each header name kept as a constant. The three
 * constructors fill progressively more fields. Any field a constructor does not take stays null,
 * and every getter turns null into an empty string, so readers never receive null. No setters
 * exist, so the values are fixed once the object is built; AppServerRequestHelper hands this
 * object to AppServerUtils.createRequestHeaders for each call.
 */
package cn.obnotra.iov.app.httpclient.appserver;

public class AppServerRequestHeaderParams {
    
    public static final String HEADER_NAME_APP_CITY_CODE = "k_city_code";

    public static final String HEADER_NAME_APP_LAT = "k_lat";

    public static final String HEADER_NAME_APP_LNG = "k_lng";

    public static final String HEADER_NAME_APP_OS = "os";

    public static final String HEADER_NAME_APP_VERSION = "ver";

    public static final String HEADER_NAME_APP_PROV_CODE = "k_prov_code";

    public static final String HEADER_NAME_APP_CONFIG_ID = "k_cfgid";

    public static final String HEADER_NAME_APP_CONFIG_HASH = "k_cfghash";

    public static final String HEADER_NAME_APP_PACKAGENAME = "pkg";

    /**
     * These are assigned only in the constructors, so one instance can be shared across requests
     * without its values changing.
     */
    private String mAppVersion;
    private String mAppPackageName;
    private String mAppOs;

    private String mLat;
    private String mLng;
    private String mProvCode;
    private String mCityCode;
    private String mConfigId;
    private String mConfigHash;
    
    /**
     * Latitude, longitude, province, city and config fields stay null here, so their getters
     * return "".
     */
    public AppServerRequestHeaderParams(String appVersion, String appPackageName, String appOs) {
        mAppVersion = appVersion;
        mAppPackageName = appPackageName;
        mAppOs = appOs;
    }

    /**
     * The config id and hash stay null here, so getConfigId and getConfigHash return "".
     */
    public AppServerRequestHeaderParams(String appVersion, String appPackageName, String appOs,
            String latitude, String longitude, String provCode, String cityCode) {
        mAppVersion = appVersion;
        mAppPackageName = appPackageName;
        mAppOs = appOs;
        mLat = latitude;
        mLng = longitude;
        mProvCode = provCode;
        mCityCode = cityCode;
    }

    public AppServerRequestHeaderParams(String appVersion, String appPackageName, String appOs,
            String latitude, String longitude, String provCode, String cityCode,
            String configId, String configHash) {
        mAppVersion = appVersion;
        mAppPackageName = appPackageName;
        mAppOs = appOs;
        mLat = latitude;
        mLng = longitude;
        mProvCode = provCode;
        mCityCode = cityCode;
        mConfigId = configId;
        mConfigHash = configHash;
    }

    /**
     * Each getter below applies the same null-to-empty rule; for example, an object built with a
     * null version yields "" here rather than null.
     */
    public String getAppVersion() {
        return mAppVersion == null? "" : mAppVersion;
    }

    public String getAppPackageName() {
        return mAppPackageName == null? "" : mAppPackageName;
    }

    public String getAppOs() {
        return mAppOs == null? "" : mAppOs;
    }

    public String getLat() {
        return mLat == null? "" : mLat;
    }

    public String getLng() {
        return mLng == null? "" : mLng;
    }

    public String getProvCode() {
        return mProvCode == null? "" : mProvCode;
    }

    public String getCityCode() {
        return mCityCode == null? "" : mCityCode;
    }

    public String getConfigId() {
        return mConfigId == null? "" : mConfigId;
    }

    public String getConfigHash() {
        return mConfigHash == null? "" : mConfigHash;
    }

}
