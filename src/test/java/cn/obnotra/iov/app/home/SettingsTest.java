/*
 * Tests the settings reached from the home menu: clearing the cache, then signing out; push and
 * privacy options that reach the server; the update offer and its download; and sharing the
 * download link. settings() opens the settings screen from home, and chooseFirstAction taps the
 * first row of the action sheet now showing. Assertions read the screens, the clipboard,
 * DownloadManager and the rows the server stores.
 */
package cn.obnotra.iov.app.home;

import android.app.Dialog;
import android.app.DownloadManager;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import cn.obnotra.iov.app.LoginActivity;
import cn.obnotra.iov.app.config.LocalFliePathConfig;
import cn.obnotra.iov.app.setting.AboutActivity;
import cn.obnotra.iov.app.setting.NewsNotificationActivity;
import cn.obnotra.iov.app.setting.NewsNotificationOptionActivity;
import cn.obnotra.iov.app.setting.PrivacyActivity;
import cn.obnotra.iov.app.setting.RecommendActivity;
import cn.obnotra.iov.app.setting.SettingActivity;
import cn.obnotra.iov.app.setting.UpdateDownloadProgressDialog;
import cn.obnotra.iov.app.sys.AppHelper;
import cn.obnotra.iov.app.util.SharedPreferencesUtils;
import cn.obnotra.iov.app.widget.FullHorizontalButton;
import cn.obnotra.iov.standin.Json;
import cn.cstonline.peldeno3.R;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.nio.file.Files;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class SettingsTest extends HomeTestBase {

    private SettingActivity settings() {
        MainActivity main = home();
        click(main, R.id.menu_setting);
        return start(SettingActivity.class, nextStarted(main));
    }

    /** The first row of the action sheet now showing. */
    private static void chooseFirstAction() {
        Dialog sheet = ShadowDialog.getLatestDialog();
        // The sheet's content root; its second child is taken to be the list of actions.
        ViewGroup root = (ViewGroup) ((ViewGroup) sheet.findViewById(android.R.id.content)).getChildAt(0);
        RecyclerView rows = (RecyclerView) root.getChildAt(1);
        // The row is created and bound by hand, so it exists even though the list has not been
        // laid out.
        RecyclerView.ViewHolder row = rows.getAdapter().onCreateViewHolder(rows, 0);
        rows.getAdapter().onBindViewHolder(row, 0);
        click(row.itemView);
    }

    /** Settings from the home menu clear the cache, then sign out (session ended at the server). */
    @Test
    public void clearCacheThenSignOut() throws Exception {
        // A page under the offline H5 path, which clearing the cache must delete.
        File cached = new File(LocalFliePathConfig.getOfflineH5Path(), "xp_106_1");
        cached.getParentFile().mkdirs();
        Files.write(cached.toPath(), "page".getBytes());
        SettingActivity settings = settings();
        click(settings, R.id.setting_clean_temp_data);
        // The first action of the sheet confirms the clearing.
        chooseFirstAction();
        await(() -> settings.getString(R.string.chat_message_clear_success).equals(lastToast()));
        assertFalse(cached.exists());

        click(settings, R.id.setting_sign_out_btn);
        Intent login = nextStarted(settings);
        assertEquals(LoginActivity.class.getName(), login.getComponent().getClassName());
        assertFalse(AppHelper.getInstance().existLoggedInAccount());
        // Signing out also ends the session at the server, so no session row remains for the user.
        assertTrue(sServer.store.find("sessions", "uid", mUid).isEmpty());
    }

    /** Push notices off through the option screen, friend verification off, trip pattern entry. */
    @Test
    public void pushTypeAndPrivacyReachTheServer() {
        SettingActivity settings = settings();
        click(settings, R.id.setting_message);
        NewsNotificationActivity news = start(NewsNotificationActivity.class, nextStarted(settings));
        // Waits for my info to be stored before the option is opened.
        await(() -> AppHelper.getInstance().getUserInfoData().getMyInfo(mUid) != null);
        click(news, R.id.setting_news_notification_layout);
        Intent optionIntent = nextStarted(news);
        NewsNotificationOptionActivity option = start(NewsNotificationOptionActivity.class, optionIntent);
        click(option, R.id.setting_news_option_close);
        await(option::isFinishing);
        // Turning notices off stores pushtype "0" for the user on the server.
        assertEquals("0", Json.str(serverRow("users", "uid", mUid), "pushtype"));
        Intent result = shadowOf(option).getResultIntent();
        // The option's result code and intent are handed to the notification screen, which must
        // then show the "off" hint.
        shadowOf(news).receiveResult(optionIntent, shadowOf(option).getResultCode(), result);
        assertEquals(news.getString(R.string.news_notification_hint_off),
                ((TextView) news.findViewById(R.id.news_notification_hint)).getText().toString());

        click(settings, R.id.setting_privacy);
        PrivacyActivity privacy = start(PrivacyActivity.class, nextStarted(settings));
        click(privacy, R.id.privacy_friend_switch);
        // Waits until the server's validate field for the user reads 0.
        await(() -> Json.num(serverRow("users", "uid", mUid), "validate", 1) == 0);
        click(privacy, R.id.setting_privacy_layout);
        // The trip pattern entry is checked only by the class name of the screen it starts.
        assertEquals("cn.obnotra.iov.app.car.track.LockPatternActivity", nextStarted(privacy).getComponent().getClassName());
    }

    /** A newer release on the server: home offers it, the download goes to DownloadManager, About shows it. */
    @Test
    public void newVersionIsOfferedAndDownloaded() {
        synchronized (sServer.store) {
            // A release whose des is the text the offer must show, and whose apkurl is the address
            // the download must request.
            sServer.store.add("app_releases", Json.obj("version", "9.9.9", "update", "1", "showprompt", 1,
                    "des", "Faster maps", "apkurl", sServer.baseUrl() + "/files/app.apk",
                    "url", sServer.baseUrl() + "/h5/download"));
        }
        PackageInfo downloads = new PackageInfo();
        downloads.packageName = "com.android.providers.downloads";
        // Makes the downloads provider present, and the network a connected Wi-Fi one, before home
        // starts.
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).installPackage(downloads);
        shadowOf((android.net.ConnectivityManager) RuntimeEnvironment.getApplication()
                .getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(
                org.robolectric.shadows.ShadowNetworkInfo.newInstance(android.net.NetworkInfo.DetailedState.CONNECTED,
                        android.net.ConnectivityManager.TYPE_WIFI, 0, true, android.net.NetworkInfo.State.CONNECTED));

        MainActivity main = home();
        // Waits for a dialog with the left button, that is, the offer, not just any dialog.
        await(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing()
                && ShadowDialog.getLatestDialog().findViewById(R.id.alert_dialog_left_btn) != null);
        Dialog offer = ShadowDialog.getLatestDialog();
        assertEquals("Faster maps", ((TextView) offer.findViewById(R.id.alert_dialog_content_tv)).getText().toString());
        click(offer.findViewById(R.id.alert_dialog_left_btn));
        DownloadManager dm = (DownloadManager) main.getSystemService(Context.DOWNLOAD_SERVICE);
        // The download id saved in preferences must point to the DownloadManager request for the
        // release's apkurl.
        assertEquals(sServer.baseUrl() + "/files/app.apk",
                shadowOf(shadowOf(dm).getRequest(SharedPreferencesUtils.getUpdateVersionDownloadId(main))).getUri().toString());
        // Accepting the offer also leaves the download progress dialog as the latest dialog.
        assertTrue(ShadowDialog.getLatestDialog() instanceof UpdateDownloadProgressDialog);

        click(main, R.id.menu_setting);
        SettingActivity settings = start(SettingActivity.class, nextStarted(main));
        click(settings, R.id.about);
        AboutActivity about = start(AboutActivity.class, nextStarted(settings));
        // About's update row shows the new version in its hint.
        assertTrue(((FullHorizontalButton) about.findViewById(R.id.mainmenu_about_update)).getHintText().contains("9.9.9"));
        // the row's arrow keeps its default 8dp x 13dp size
        View arrow = about.findViewById(R.id.mainmenu_about_update).findViewById(R.id.arrow);
        float dp = about.getResources().getDisplayMetrics().density;
        // Converts dp to pixels rounded to the nearest whole pixel: at density 1.5, 8 dp is
        // (int)(12 + 0.5) = 12 and 13 dp is (int)(19.5 + 0.5) = 20.
        assertEquals((int) (8 * dp + 0.5f), arrow.getLayoutParams().width);
        assertEquals((int) (13 * dp + 0.5f), arrow.getLayoutParams().height);
    }

    /** "Recommend to friends" shares the app's download link (copied here). */
    @Test
    public void recommendSharesTheDownloadLink() {
        MainActivity main = home();
        click(main, R.id.menu_recommend);
        RecommendActivity recommend = start(RecommendActivity.class, nextStarted(main));
        click(recommend, R.id.share_more_btn);
        Dialog sheet = ShadowDialog.getLatestDialog();
        // The app's own chat is hidden as a share target on this screen.
        assertEquals(View.GONE, sheet.findViewById(R.id.share_to_peldeno).getVisibility());
        click(sheet.findViewById(R.id.share_to_copy));
        ClipboardManager clipboard = (ClipboardManager) recommend.getSystemService(Context.CLIPBOARD_SERVICE);
        // Copy puts the app's download URL string on the clipboard.
        assertEquals(recommend.getString(R.string.app_download_url), clipboard.getPrimaryClip().getItemAt(0).getText().toString());
    }
}
