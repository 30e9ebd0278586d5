/*
 * Settings screen: most rows log statistics events and open another screen, two rows clear chat
 * history or cached data after a confirmation dialog, and sign-out logs out on the server and then
 * locally. Clearing runs in an AsyncTask, which posts result toasts to a main-thread handler after
 * 800 ms. onDestroy cancels that task and removes any pending posts. The About row shows a tip dot
 * when stored version data says an update is needed for a version the user has not yet
 * acknowledged. That dot is refreshed on resume and on each AppUpdateEvent received between
 * onResume and onPause.
 */
package cn.obnotra.iov.app.setting;

import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.view.View;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import cn.obnotra.iov.app.BaseActivity;
import cn.obnotra.iov.app.LaunchActivity;
import cn.obnotra.iov.app.config.LocalFliePathConfig;
import cn.obnotra.iov.app.discovery.activity.listener.RecyclerItemClickListener;
import cn.obnotra.iov.app.httpclient.appserver.util.AppServerResJO;
import cn.obnotra.iov.app.manager.AccountSyncManager;
import cn.obnotra.iov.app.sys.ActivityNav;
import cn.obnotra.iov.app.sys.AppHelper;
import cn.obnotra.iov.app.sys.CarReportData;
import cn.obnotra.iov.app.sys.MessengerChannelFacade;
import cn.obnotra.iov.app.sys.eventbus.EventBusManager;
import cn.obnotra.iov.app.sys.eventbus.events.AppUpdateEvent;
import cn.obnotra.iov.app.ui.BlockDialog;
import cn.obnotra.iov.app.util.FileUtils;
import cn.obnotra.iov.app.util.MessageUtils;
import cn.obnotra.iov.app.util.SharedPreferencesUtils;
import cn.obnotra.iov.app.util.StatisticsUtils;
import cn.obnotra.iov.app.util.ToastUtils;
import cn.obnotra.iov.app.util.app.AppCacheUtils;
import cn.obnotra.iov.app.util.ui.ActionDialogAdapter;
import cn.obnotra.iov.app.util.ui.CommonActionDialog;
import cn.obnotra.iov.app.webapi.UserWebService;
import cn.obnotra.iov.app.webapi.callback.MyAppServerGetTaskCallback;
import cn.obnotra.iov.app.webapi.task.CheckVersionUpdateTask;
import cn.obnotra.iov.app.webapi.task.LogoutTask;
import cn.obnotra.iov.app.widget.FullHorizontalButton;
import cn.obnotra.iov.statistics.PeldenoStatsCommonAgent;
import cn.cstonline.peldeno3.R;

import com.cylemex.android.carter.service.CmdChannelWatchService;

import java.util.ArrayList;
import java.util.List;

public class SettingActivity extends BaseActivity {

    @BindView(R.id.about)
    FullHorizontalButton aboutBtn;

    /**
     * Bound to the main looper, so runnables posted from the background task run on the UI thread
     * and can show toasts.
     */
    private final Handler mMainHandler = new Handler(Looper.getMainLooper());

    /**
     * Runs after a cache clear: it asks LaunchActivity to refresh its needed resource data, then
     * dismisses the block dialog and shows success.
     */
    private final Runnable mCleanCacheRunnable = new Runnable() {
        @Override
        public void run() {
            LaunchActivity.updateNeedResourceData();
            setToast(getString(R.string.chat_message_clear_success));
        }
    };
    private final Runnable mCleanChatSuccRunnable = new Runnable() {
        @Override
        public void run() {
            setToast(getString(R.string.cleaning_success));
        }
    };

    private final Runnable mCleanChatFailRunnable = new Runnable() {
        @Override
        public void run() {
            ToastUtils.showFailure(mActivity, getString(R.string.cleaning_failure));
        }
    };

    /**
     * Kept so onDestroy can cancel a clear that is still running.
     */
    private CleanDataTask mCleanDataTask;
    private CommonActionDialog mClearDialog;
    // 当前对话框对应的清除类型：1 为聊天记录，其他为缓存数据
    private int mClearType;
    /**
     * Holds the single dialog entry; clearData empties it on each call so entries from an earlier
     * type do not pile up.
     */
    private List<ActionDialogAdapter.FontColor> mColorStrList = new ArrayList<>();


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.setting_activity);
        bindHeaderView();
        ButterKnife.bind(mActivity);
        setLeftTitle();
        setHeaderTitle(getString(R.string.setting_title));
        setPageInfoStatic();

        // Created here, before any click handler or setToast can dismiss or show it.
        mBlockDialog = new BlockDialog(mActivity);

        // The About title is a formatted string that takes the app's inside name as its argument.
        aboutBtn.setTitleText(getString(R.string.home_my_fragment_about, getString(R.string.app_name_inside)));
    }

    @OnClick(R.id.setting_my_account)
    void onSetMyAccount() {
        PeldenoStatsCommonAgent.onEvent(mActivity, "1910001001");
        ActivityNav.user().startMyAccount(mActivity, mPageInfo);
    }


    @OnClick(R.id.setting_message)
    void onSetMessage() {
        PeldenoStatsCommonAgent.onEvent(mActivity, "1910001002");
        StatisticsUtils.onEvent(mActivity, "user_newmessage");
        ActivityNav.user().starNewsNotificationActivity(mActivity, mPageInfo);
    }

    @OnClick(R.id.setting_privacy)
    void onSetPrivacy() {
        StatisticsUtils.onEvent(mActivity, "user_set_secret");
        PeldenoStatsCommonAgent.onEvent(mActivity, "180106");
        PeldenoStatsCommonAgent.onEvent(mActivity, "1910001003");
        ActivityNav.user().starPrivacy(mActivity, mPageInfo);
    }

    @OnClick(R.id.setting_clean_chat_record)
    void cleanChatRecord() {
        PeldenoStatsCommonAgent.onEvent(mActivity, "1910001004");
        clearData(1);
    }

    @OnClick(R.id.setting_clean_temp_data)
    void cleanTempData() {
        PeldenoStatsCommonAgent.onEvent(mActivity, "270106");
        PeldenoStatsCommonAgent.onEvent(mActivity, "1910001007");
        clearData(2);
    }

    @OnClick(R.id.setting_kplay_setting)
    void kplaySetting() {
        PeldenoStatsCommonAgent.onEvent(mActivity, "1910001005");
        ActivityNav.user().startKplaySetting(mActivity, ((BaseActivity) mActivity).getPageInfo());
    }

    @OnClick(R.id.offline_map_activity_btn)
    void offlineMap() {
        PeldenoStatsCommonAgent.onEvent(mActivity, "1910001006");
        ActivityNav.user().startOfflineMapActivity(mActivity, ((BaseActivity) mActivity).getPageInfo());
    }

    @OnClick(R.id.about)
    void aboutClick() {
        PeldenoStatsCommonAgent.onEvent(mActivity, "1910001009");
        StatisticsUtils.onEvent(mActivity, "user_about");
        ActivityNav.user().starAbout(mActivity, ((BaseActivity) mActivity).getPageInfo());

        // Records the latest stored version as acknowledged, so the showTipsDot call below finds
        // matching versions and shows the arrow instead of the dot.
        CheckVersionUpdateTask.ResJO.Result latestVersionData = SharedPreferencesUtils.getLatestVersonData(this);
        if (latestVersionData != null && !TextUtils.isEmpty(latestVersionData.version)) {
            SharedPreferencesUtils.setAboutRedDotVersion(latestVersionData.version);
        }
        showTipsDot();
    }

    private void showTipsDot() {
        String aboutRedDotVersion = SharedPreferencesUtils.getAboutRedDotVersion();
        CheckVersionUpdateTask.ResJO.Result latestVersionData = SharedPreferencesUtils.getLatestVersonData(mActivity);
        // Example: stored latest 3.2 needs an update and the acknowledged version is 3.1, so the
        // dot shows; after an About click sets the acknowledged version to 3.2, the arrow returns.
        if ((latestVersionData != null && latestVersionData.needUpdate()) && !aboutRedDotVersion.equals(latestVersionData.version)) {
            aboutBtn.setArrowVisibility(View.GONE);
            aboutBtn.setTipsDotVisibility(View.VISIBLE);

        } else {
            aboutBtn.setTipsDotVisibility(View.GONE);
            aboutBtn.setArrowVisibility(View.VISIBLE);
        }
    }

    /**
     * Delivered while the activity is registered on the global bus, so a new version check updates
     * the dot without leaving the screen.
     */
    public void onEventMainThread(AppUpdateEvent appUpdateEvent) {
        showTipsDot();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Registration covers only onResume through onPause; calling showTipsDot here picks up any
        // update event sent while the screen was paused.
        EventBusManager.global().register(this);
        showTipsDot();
    }

    @Override
    public void onPause() {
        super.onPause();
        EventBusManager.global().unregister(this);
    }

    /**
     * 清除聊天记录或缓存数据
     */
    private void clearData(final int type) {
        mColorStrList.clear();
        // Stored in a field because the dialog and its listener are built only on the first call;
        // the listener reads this field, so later calls with another type still clear the right
        // data.
        mClearType = type;
        if (mClearDialog == null) {
            mClearDialog = new CommonActionDialog(mActivity);
            mClearDialog.addOnClickListener(new RecyclerItemClickListener() {

                @Override
                public void onRecyclerItemClick(int position) {
                    if (mClearDialog.isShowing()) {
                        mClearDialog.dismiss();
                    }
                    mCleanDataTask = new CleanDataTask();
                    // true selects chat records (type 1); any other type clears cached data.
                    mCleanDataTask.execute(mClearType == 1);
                }
            });

        }
        if (type == 1) {
            mColorStrList.add(new ActionDialogAdapter.FontColor(getString(R.string.setting_clean_chat_record), R.color.action_dialog_btn_tx));
        } else {
            mColorStrList.add(new ActionDialogAdapter.FontColor(getString(R.string.setting_clean_temp_data), R.color.action_dialog_btn_tx));
        }
        mClearDialog.addDialogContent(mColorStrList);
        // The top prompt text follows the same type 1 versus other split as the entry above.
        mClearDialog.setTopPrompt(
                type == 1 ? getString(R.string.clear_chat_records) : getString(R.string.clear_cache_data));
        mClearDialog.show();
    }

    /**
     * 点击退出登录按钮
     */
    @OnClick(R.id.setting_sign_out_btn)
    void onSignOutBtn() {
        StatisticsUtils.onEvent(mActivity, "user_set_loginout");
        // Without a logged-in account there is nothing to end on the server, so it goes straight
        // to the local steps.
        if (getAppHelper().existLoggedInAccount() == false) {
            // 没有已登录的账号，直接退出
            logout();
        } else {
            // The block dialog stays up until one of the callbacks below dismisses it.
            setBlockDialogText("");
            mBlockDialog.show();
            UserWebService.getInstance().Logout(
                    true,
                    new MyAppServerGetTaskCallback<LogoutTask.QueryParams, AppServerResJO>() {
                        @Override
                        public void onSuccess(LogoutTask.QueryParams queryParams,
                                              Void skipParseData, AppServerResJO resJO) {
                            logoutOnCallback();
                        }

                        @Override
                        public void onFailure(LogoutTask.QueryParams queryParams,
                                              Void skipParseData, AppServerResJO resJO) {

                            mBlockDialog.dismiss();
                            ToastUtils.showFailure(mActivity, resJO);
                        }

                        @Override
                        public void onError(Throwable error) {

                            mBlockDialog.dismiss();
                            ToastUtils.showError(mActivity);
                        }

                        @Override
                        public void onChecksumInvalid() {

                            super.onChecksumInvalid();
                            // An invalid checksum is handled by the base class first and then
                            // finishes logout exactly as a success does.
                            logoutOnCallback();
                        }

                        @Override
                        public boolean acceptResp() {
                            // Tied to the activity's lifetime: it turns false once the activity is
                            // destroyed.
                            return !isDestroyedCompat();
                        }
                    });
        }
    }

    private void logoutOnCallback() {
        mBlockDialog.dismiss();

        // The sync account is removed before local login data is cleared; if clearing fails, this
        // throws instead of navigating to the login screen.
        AccountSyncManager.getInstance().deleteSyncAccount(getApplicationContext());
        if (getAppHelper().logout()) {
            logout();
        } else {
            throw new RuntimeException(":清除本地登录信息失败");
        }
    }

    private void logout() {
        // Reschedules the command channel watch service and starts the messenger service before
        // opening the login screen, which clears the task stack.
        CmdChannelWatchService.actionReschedule(mActivity);
        MessengerChannelFacade.startService(mActivity);

        ActivityNav.user().startLoginClearTask(mActivity, null);
    }

    // 关闭对话框并显示成功提示
    private void setToast(String toast) {
        // Shared by both success runnables, so the block dialog is dismissed before the success
        // toast appears.
        mBlockDialog.dismiss();
        ToastUtils.showSuccess(mActivity, toast);
    }

    // 设置对话框文字
    private void setBlockDialogText(String text) {
        mBlockDialog.setText(text);
        mBlockDialog.show();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (mCleanDataTask != null) {
            // cancel(true) may interrupt the background work; the removals below drop result
            // toasts still waiting out their 800 ms delay.
            mCleanDataTask.cancel(true);
        }
        mMainHandler.removeCallbacks(mCleanCacheRunnable);
        mMainHandler.removeCallbacks(mCleanChatSuccRunnable);
        mMainHandler.removeCallbacks(mCleanChatFailRunnable);
    }

    @Override
    public String[] getStatsPageInfo() {
        return new String[]{"1910001"};
    }

    private class CleanDataTask extends AsyncTask<Boolean, Void, Void> {

        @Override
        protected Void doInBackground(Boolean... params) {
            // params[0] is the flag passed from the dialog. The chat branch picks the success or
            // failure runnable from the delete result. The cache branch runs four deletions and
            // always posts the success runnable.
            if (params[0]) {
                if (MessageUtils.deleteAllMessage(getUserId_2())) {
                    mMainHandler.postDelayed(mCleanChatSuccRunnable, 800);
                } else {
                    mMainHandler.postDelayed(mCleanChatFailRunnable, 800);
                }
            } else {
                AppCacheUtils.clearAllImageCache();
                CarReportData.clearCache(mActivity, getUserId_2());
                AppHelper.getInstance().getAdvertisingController().deleteADCache();
                FileUtils.deleteAllFileInPath(LocalFliePathConfig.getOfflineH5Path());
                mMainHandler.postDelayed(mCleanCacheRunnable, 800);
            }
            return null;
        }
    }
}
