/*
 * Stand-in for Umeng push's com.umeng.message.PushAgent (not served on Maven Central): no push
 * connection. register answers on the main looper with a device token derived from the app key, the
 * package name and the device's ANDROID_ID (the same on every call), or fails without an app key;
 * addExclusiveAlias accepts any non-empty alias. Messages reach the service class set with
 * setPushIntentServiceClass only when someone starts it with a "body" extra.
 */
package com.umeng.message;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.provider.Settings;
import android.text.TextUtils;

import java.nio.charset.Charset;
import java.util.UUID;

public class PushAgent {

    private static PushAgent sInstance;

    private final Context context;
    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    private String appKey;
    private Class<? extends UmengMessageService> serviceClass;

    private PushAgent(Context context) {
        this.context = context;
    }

    public static synchronized PushAgent getInstance(Context context) {
        if (sInstance == null) {
            sInstance = new PushAgent(context.getApplicationContext());
        }
        return sInstance;
    }

    public void setAppkeyAndSecret(String appKey, String appSecret) {
        // appSecret is dropped here, unlike the Umeng SDK, which keeps it with the app key.
        this.appKey = appKey;
    }

    /**
     * Does nothing in this stub; the Umeng SDK uses it to turn on its debug logging.
     */
    public void setDebugMode(boolean debug) {
    }

    public void register(final IUmengRegisterCallback callback) {
        if (TextUtils.isEmpty(appKey)) {
            mainHandler.post(() -> callback.onFailure("-1", "appkey is empty"));
            return;
        }
        String androidId = Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
        String seed = "umeng:" + appKey + ":" + context.getPackageName() + ":" + androidId;
        final String token = UUID.nameUUIDFromBytes(seed.getBytes(Charset.forName("UTF-8"))).toString().replace("-", "");
        mainHandler.post(() -> callback.onSuccess(token));
    }

    public void addExclusiveAlias(final String alias, final String aliasType, final UTrack.ICallBack callBack) {
        final boolean ok = !TextUtils.isEmpty(alias) && !TextUtils.isEmpty(aliasType);
        mainHandler.post(() -> callBack.onMessage(ok, ok ? "alias set" : "alias or type empty"));
    }

    public void setPushIntentServiceClass(Class<? extends UmengMessageService> serviceClass) {
        this.serviceClass = serviceClass;
    }
}
