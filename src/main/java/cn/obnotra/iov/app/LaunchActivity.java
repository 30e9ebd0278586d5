package cn.obnotra.iov.app;

import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;

import cn.obnotra.iov.app.push.PushMessageIdReceiver;
import cn.obnotra.iov.app.sys.ActivityNav;
import cn.obnotra.iov.app.sys.AppHelper;
import cn.obnotra.iov.app.util.MyTextUtils;
import cn.obnotra.iov.app.webapi.CommonDataWebService;
import cn.obnotra.iov.app.webapi.callback.AdvertisingDownloadTaskCallback;
import cn.obnotra.iov.app.webapi.callback.ConfigAdvertisingTaskCallback;
import cn.obnotra.iov.app.webapi.task.ConfigAdvertisingTask;

/**
 * The launcher. It shows nothing itself: the first run opens the welcome pages, later runs open
 * home for a logged-in account (handing on a tapped push's url and type) or else login.
 */
public class LaunchActivity extends Activity {
    private static final String PREFS_NAME = "launch";
    private static final String KEY_WELCOME_SHOWN = "welcome_shown";
    private static final String EXTRA_NOTIFICATION_URL = "click_notificationbar_url";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        SharedPreferences prefs = getSharedPreferences(PREFS_NAME, MODE_PRIVATE);
        if (!prefs.getBoolean(KEY_WELCOME_SHOWN, false)) {
            prefs.edit().putBoolean(KEY_WELCOME_SHOWN, true).apply();
            Intent intent = new Intent(this, WelcomeActivity.class);
            intent.setAction(WelcomeActivity.ACTION_FIRST_LAUNCH);
            startActivity(intent);
        } else if (AppHelper.getInstance().existLoggedInAccount()) {
            Intent intent = getIntent();
            String url = intent.getStringExtra(EXTRA_NOTIFICATION_URL);
            int messageType = intent.getIntExtra(PushMessageIdReceiver.KEY_MESSAGE_TYPE, 0);
            if (MyTextUtils.isNotBlank(url) || messageType != 0) {
                ActivityNav.home().startHomeActivityWithExtraData(this, messageType, url,
                        "jump_mode_normal", false);
            } else {
                ActivityNav.home().startHomeActivity(this);
            }
        } else {
            ActivityNav.user().startLogin(this, null);
        }
        finish();
    }

    /**
     * Fetches the launch ad page again and caches it, after the caches were cleared.
     */
    public static void updateNeedResourceData() {
        CommonDataWebService.getInstance().postConfigAD(true, new ConfigAdvertisingTaskCallback() {
            @Override
            public void onSuccess(ConfigAdvertisingTask.QueryParams queryData,
                                  ConfigAdvertisingTask.BodyJO bodyData,
                                  ConfigAdvertisingTask.ResJO resJO) {
                if (resJO != null && resJO.result != null && resJO.result.data != null
                        && MyTextUtils.isNotBlank(resJO.result.data.url)) {
                    AppHelper.getInstance().getAdvertisingController().saveHtmlToFile(
                            resJO.result.data.url, new AdvertisingDownloadTaskCallback());
                }
            }
        });
    }
}
