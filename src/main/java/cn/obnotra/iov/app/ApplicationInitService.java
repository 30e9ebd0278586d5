/*
 * Runs one-off startup work on the IntentService worker thread. startAction sends an intent
 * carrying ACTION_INIT, and onHandleIntent acts only on that action. handleInit then sets up the
 * temp file provider and gesture helpers, then starts the JPush, Huawei, Mi push, speech and
 * statistics SDKs, then creates the sync account. Push aliases are bound to the app token read
 * from shared preferences. initUmengPush is a separate static entry point, and it records its
 * outcome under a preferences key instead of returning it.
 */
package cn.obnotra.iov.app;

import android.app.IntentService;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import cn.obnotra.iov.app.config.AppConfigs;
import cn.obnotra.iov.app.config.InitManager;
import cn.obnotra.iov.app.data.content.TempFileProvider;
import cn.obnotra.iov.app.manager.AccountSyncManager;
import cn.obnotra.iov.app.push.TagAliasOperatorHelper;
import cn.obnotra.iov.app.push.UmengPushService;
import cn.obnotra.iov.app.push.model.PushChannelInfo;
import cn.obnotra.iov.app.util.GestureFinishUtils;
import cn.obnotra.iov.app.util.Log;
import cn.obnotra.iov.app.util.SharedPreferencesUtils;
import cn.obnotra.iov.app.util.StatisticsUtils;
import cn.jpush.android.api.JPushInterface;

import com.huawei.android.pushagent.PushManager;
import com.iflytek.cloud.SpeechUtility;
import com.umeng.message.IUmengRegisterCallback;
import com.umeng.message.PushAgent;
import com.umeng.message.UTrack;
import com.xiaomi.mipush.sdk.MiPushClient;

public class ApplicationInitService extends IntentService {
    /**
     * Only intents built by startAction carry this action, so any other start of the service does
     * nothing.
     */
    private static final String ACTION_INIT = "cn.obnotra.iov.app.action.init";

    Context mContext;

    public ApplicationInitService() {
        super("ApplicationInitService");
    }

    /**
     * IntentService handles intents one at a time, so repeated calls queue repeated runs, and each
     * run repeats every registration.
     */
    public static void startAction(Context context) {
        Intent intent = new Intent(context, ApplicationInitService.class);
        intent.setAction(ACTION_INIT);
        context.startService(intent);
    }

    @Override
    protected void onHandleIntent(Intent intent) {
        mContext = this;
        if (intent != null) {
            final String action = intent.getAction();
            if (ACTION_INIT.equals(action)) {
                handleInit();
            }
        }
    }

    private void handleInit() {
        TempFileProvider.init(AppConfigs.getInstance().getTempFileProviderAuthorities());
        GestureFinishUtils.init();
        initOtherSDK();
    }

    /**
     * Sets the app key and secret from InitManager and registers the device. On success it binds
     * the stored app token as an exclusive alias. Either way a PushChannelInfo is saved under
     * key_umeng_push_info: the token and device token after the alias attempt, or the two failure
     * strings joined by a pipe (for example, a and b give a|b).
     */
    public static void initUmengPush(final Context context) {
        Log.e("PushReceiver", "【友盟】开始注册");
        final PushAgent pushAgent = PushAgent.getInstance(context.getApplicationContext());

        Log.e("PushReceiver", "【有盟】1");

        pushAgent.setAppkeyAndSecret(InitManager.getInstance().getUmengPushAppKey(), InitManager.getInstance().getUmengPushAppSecret());

        Log.e("PushReceiver", "【有盟】2");

        pushAgent.setDebugMode(false);

        Log.e("PushReceiver", "【有盟】3");

        pushAgent.register(new IUmengRegisterCallback() {
            @Override
            public void onSuccess(final String deviceToken) {
                Log.d("PushReceiver", "【有盟】注册成功| deviceToken=" + deviceToken);

                final String appToken = SharedPreferencesUtils.getAppToken(context.getApplicationContext());
                Log.d("PushReceiver", "【有盟】开始绑定别名");

                // The info is saved inside this callback whatever isSuccess is, so a stored device
                // token does not prove the alias was bound.
                pushAgent.addExclusiveAlias(appToken, "QQ", new UTrack.ICallBack() {
                    @Override
                    public void onMessage(boolean isSuccess, String msg) {
                        Log.d("PushReceiver", "【有盟】绑定别名" + (isSuccess ? " 成功" : " 失败") + "; msg=" + msg);
                        PushChannelInfo pushChannelInfo = new PushChannelInfo(appToken, deviceToken);
                        SharedPreferencesUtils.savePushInfo(context, "key_umeng_push_info", pushChannelInfo);
                        Log.d("PushReceiver", "【有盟】保存友盟推送注册信息");
                    }
                });
            }

            @Override
            public void onFailure(String s, String s1) {
                Log.d("PushReceiver", "【有盟】注册失败| s=" + s + "; s1=" + s1);
                PushChannelInfo pushChannelInfo = new PushChannelInfo(s + "|" + s1);
                SharedPreferencesUtils.savePushInfo(context, "key_umeng_push_info", pushChannelInfo);
            }
        });
        // Incoming push messages are routed to UmengPushService.
        pushAgent.setPushIntentServiceClass(UmengPushService.class);
        Log.e("PushReceiver", "【有盟】init-end");
    }

    private void initOtherSDK() {
        Log.e("PushReceiver", "【极光】开始注册");
        JPushInterface.setDebugMode(false);    // 设置开启日志的,发布时请关闭日志
        JPushInterface.setStatisticsEnable(false);
        JPushInterface.init(this);        // 初始化 极光推送JPush
        // 绑定别名-极光推送
        Log.e("PushReceiver", "【极光】设置别名");
        String appToken = SharedPreferencesUtils.getAppToken(this);
        // The shared sequence is incremented before each alias request, so every request gets its
        // own number to match its result against.
        TagAliasOperatorHelper.sequence++;
        TagAliasOperatorHelper.getInstance().handleAction(this, TagAliasOperatorHelper.sequence, appToken);

        /************* 华为 *****************/
        Log.e("PushReceiver", "【华为】开始注册、获取token");
        // This only requests a token; nothing here waits for the result or stores it.
        PushManager.requestToken(this);

        /************** 小米 ****************/
        String APPID = AppConfigs.getInstance().getMiPushAppId();
        String APPKEY = AppConfigs.getInstance().getMiPushAppKey();
        // Mi push registration is skipped entirely when either the app id or the app key in
        // AppConfigs is empty.
        if (!TextUtils.isEmpty(APPID) && !TextUtils.isEmpty(APPKEY)) {
            Log.e("PushReceiver", "【小米】开始注册");
            MiPushClient.registerPush(this, APPID, APPKEY);
        }

        /************** 讯飞语音 *****************/
        SpeechUtility.createUtility(this, "appid=" + AppConfigs.getInstance().getXunFeiVoiceCloudAppId());

        /************** 友盟 ********************/
        StatisticsUtils.init(this, InitManager.getInstance().getUmengKey());

        // Runs last, so an exception thrown by any earlier SDK call means the sync account is
        // never created.
        AccountSyncManager.getInstance().createSyncAccount(this);
    }
}
