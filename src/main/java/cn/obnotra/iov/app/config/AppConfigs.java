/*
 * Process-wide singleton that hands out fixed identifiers for outside SDKs and the temp file
 * provider authority. Every getter returns a constant except the authority, which depends on the
 * running package.
 */
package cn.obnotra.iov.app.config;

import cn.obnotra.iov.app.PeldenoApplication;

/**
 * Keys of outside SDKs and the temp file provider authority. The keys are placeholders, not real
 * keys: the SDK stand-ins accept anything.
 */
public final class AppConfigs {

    /**
     * Created eagerly when the class loads; the private constructor keeps it the only instance.
     */
    private static final AppConfigs sInstance = new AppConfigs();

    public static AppConfigs getInstance() {
        return sInstance;
    }

    private AppConfigs() {
    }

    /** Authority of data.content.TempFileProvider: "&lt;package&gt;.tempfileprovider". */
    public String getTempFileProviderAuthorities() {
        // Built from the running package at call time, so the application instance must already
        // exist.
        return PeldenoApplication.getInstance().getPackageName() + ".tempfileprovider";
    }

    public String getMiPushAppId() {
        return "placeholder-mipush-app-id";
    }

    public String getMiPushAppKey() {
        return "placeholder-mipush-app-key";
    }

    public String getXunFeiVoiceCloudAppId() {
        return "placeholder-xunfei-app-id";
    }

    public String getWeiXinAppId() {
        return "placeholder-weixin-app-id";
    }

    public String getWeiBoAppKey() {
        return "placeholder-weibo-app-key";
    }

    /** "tencent" + the QQ app id; ShareQQUtils drops the 7-letter prefix. */
    public String getQQAppId() {
        return "tencent" + "placeholder-qq-app-id";
    }

    public String getJuHeApiKeyForTrafficViolation() {
        return "placeholder-juhe-api-key";
    }
}
