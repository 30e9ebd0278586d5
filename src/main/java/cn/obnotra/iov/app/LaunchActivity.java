/*
 * Decides the first screen in up to three timed steps: an optional HTML splash for SPLASH_TIME,
 * then the launch ad for its own duration, then goOn, which routes and finishes. The ad data is
 * read from preferences before updateNeedResourceData starts a new fetch. So this start shows what
 * the previous start saved, and the fetch result only takes effect next time. All delayed steps go
 * through mHandler, and onDestroy clears it so nothing navigates after the screen is gone.
 */
package cn.obnotra.iov.app;

import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.webkit.WebView;

import cn.obnotra.iov.app.config.LocalFliePathConfig;
import cn.obnotra.iov.app.customized.CustomizedHelper;
import cn.obnotra.iov.app.customized.data.AdvertisingData;

import cn.obnotra.iov.app.push.PushMessageIdReceiver;
import cn.obnotra.iov.app.sys.ActivityNav;
import cn.obnotra.iov.app.sys.AppHelper;
import cn.obnotra.iov.app.util.MyTextUtils;
import cn.obnotra.iov.app.util.SharedPreferencesUtils;
import cn.obnotra.iov.app.webapi.CommonDataWebService;
import cn.obnotra.iov.app.webapi.callback.AdvertisingDownloadTaskCallback;
import cn.obnotra.iov.app.webapi.callback.ConfigAdvertisingTaskCallback;
import cn.obnotra.iov.app.webapi.task.ConfigAdvertisingTask;
import cn.cstonline.peldeno3.R;

import java.io.File;

import org.apache.android.commons.codec.digest.DigestUtils;

/**
 * The launcher: it shows the product's splash page, if it has one, then the launch ad cached on an
 * earlier start for its duration; then the first run opens the welcome pages, later runs open home
 * for a logged-in account (handing on a tapped push's url and type) or else login. Each start
 * fetches the ad config again for the next start.
 */
public class LaunchActivity extends Activity {
    private static final String PREFS_NAME = "launch";
    private static final String KEY_WELCOME_SHOWN = "welcome_shown";
    private static final String EXTRA_NOTIFICATION_URL = "click_notificationbar_url";
    /**
     * Splash time in milliseconds.
     */
    private static final long SPLASH_TIME = 2000;

    private final Handler mHandler = new Handler();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Read before the refresh below, which overwrites the saved copy when it succeeds.
        final AdvertisingData ad = SharedPreferencesUtils.getAdvertisingData(this);
        updateNeedResourceData();
        String splash = CustomizedHelper.getSplashHtml();
        if (splash == null) {
            showAD(ad);
            return;
        }
        setContentView(R.layout.activity_launch);
        ((WebView) findViewById(R.id.launch_web)).loadDataWithBaseURL(null, splash, "text/html", "utf-8", null);
        mHandler.postDelayed(() -> showAD(ad), SPLASH_TIME);
    }

    private void showAD(AdvertisingData ad) {
        // The controller decides from the saved ad whether it can be shown. When it cannot,
        // routing happens at once, without the ad layout.
        if (!AppHelper.getInstance().getAdvertisingController().isDisplayAD(ad)) {
            goOn();
            return;
        }
        setContentView(R.layout.activity_launch);
        // The page is looked up in the ad folder under the MD5 hex of the ad url plus ".html".
        File page = new File(LocalFliePathConfig.getADSavePath(), DigestUtils.md5Hex(ad.url) + ".html");
        ((WebView) findViewById(R.id.launch_web)).loadUrl(Uri.fromFile(page).toString());
        // dur is in seconds, so 3 gives a 3000 ms wait; the long literal keeps the product in long
        // arithmetic.
        mHandler.postDelayed(this::goOn, ad.dur * 1000L);
    }

    @Override
    protected void onDestroy() {
        // Removes a pending splash or ad step, so a user who leaves early is not sent on by a
        // delayed goOn.
        mHandler.removeCallbacksAndMessages(null);
        super.onDestroy();
    }

    private void goOn() {
        SharedPreferences prefs = getSharedPreferences(PREFS_NAME, MODE_PRIVATE);
        // The flag is saved before the welcome pages open, so the next start skips them even if
        // they were left early.
        if (!prefs.getBoolean(KEY_WELCOME_SHOWN, false)) {
            prefs.edit().putBoolean(KEY_WELCOME_SHOWN, true).apply();
            Intent intent = new Intent(this, WelcomeActivity.class);
            intent.setAction(WelcomeActivity.ACTION_FIRST_LAUNCH);
            startActivity(intent);
        } else if (AppHelper.getInstance().existLoggedInAccount()) {
            Intent intent = getIntent();
            String url = intent.getStringExtra(EXTRA_NOTIFICATION_URL);
            int messageType = intent.getIntExtra(PushMessageIdReceiver.KEY_MESSAGE_TYPE, 0);
            // A tapped push carries a url or a non-zero message type, and either one makes home
            // start with them. 0 is the default when the extra is absent.
            if (MyTextUtils.isNotBlank(url) || messageType != 0) {
                ActivityNav.home().startHomeActivityWithExtraData(this, messageType, url,
                        "jump_mode_normal", false);
            } else {
                ActivityNav.home().startHomeActivity(this);
            }
        } else {
            ActivityNav.user().startLogin(this, null);
        }
        // Finishes in every branch, so back from the next screen does not return to the launcher.
        finish();
    }

    /**
     * Fetches the launch ad config, keeps it and caches its page (on each start, and after the
     * caches were cleared).
     */
    public static void updateNeedResourceData() {
        CommonDataWebService.getInstance().postConfigAD(true, new ConfigAdvertisingTaskCallback() {
            @Override
            public void onSuccess(ConfigAdvertisingTask.QueryParams queryData,
                                  ConfigAdvertisingTask.BodyJO bodyData,
                                  ConfigAdvertisingTask.ResJO resJO) {
                // Saves whatever came back, null included, so an empty reply clears the old ad.
                SharedPreferencesUtils.saveAdvertisingData(AppHelper.getInstance().getContext(),
                        resJO == null || resJO.result == null ? null : resJO.result.data);
                // The page is downloaded only when the url is not blank.
                if (resJO != null && resJO.result != null && resJO.result.data != null
                        && MyTextUtils.isNotBlank(resJO.result.data.url)) {
                    AppHelper.getInstance().getAdvertisingController().saveHtmlToFile(
                            resJO.result.data.url, new AdvertisingDownloadTaskCallback());
                }
            }
        });
    }
}
