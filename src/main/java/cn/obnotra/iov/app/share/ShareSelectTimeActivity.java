/*
 * Lets the user pick a sharing duration on a circular time selector, then either requests an
 * external share link for a car or creates a team for an existing group. onCreate binds the views,
 * reads the intent extras and configures the selector. Each selector movement and each onResume
 * call updateTime, which stores the chosen seconds in intervalTime and shows both that duration
 * and the resulting stop time. While the screen is resumed, a receiver for clock ticks and clock
 * changes recomputes only the stop-time text from the same intervalTime. The confirm button
 * branches on isFromHome; on the link path the returned URL goes to the channel named by the
 * external share type extra.
 */
package cn.obnotra.iov.app.share;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.res.Resources;
import android.os.Bundle;
import android.os.Handler;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import cn.obnotra.iov.app.BaseActivity;
import cn.obnotra.iov.app.home.team.util.TeamUtils;
import cn.obnotra.iov.app.share.util.ShareUtils;
import cn.obnotra.iov.app.sys.IntentExtra;
import cn.obnotra.iov.app.ui.BlockDialog;
import cn.obnotra.iov.app.ui.CircularTimeSelector;
import cn.obnotra.iov.app.util.MyTextUtils;
import cn.obnotra.iov.app.util.TimeUtils;
import cn.obnotra.iov.app.util.ToastUtils;
import cn.obnotra.iov.app.webapi.UserWebService;
import cn.obnotra.iov.app.webapi.callback.MyAppServerTaskCallback;
import cn.obnotra.iov.app.webapi.task.TeamOuterShareTask;
import cn.obnotra.iov.statistics.PeldenoStatsCommonAgent;
import cn.cstonline.peldeno3.R;

import java.util.ArrayList;

public class ShareSelectTimeActivity extends BaseActivity {
    /**
     * Public static reference that onCreate sets to the instance being created.
     */
    public static ShareSelectTimeActivity mTimeSelectActivity = null;

    /**
     * Read from resources in initView; because they are static, each new instance overwrites them.
     */
    private static int sTimescaleColorNormal;
    private static int sTimescaleColorSelected;

    @BindView(R.id.time_selector)
    CircularTimeSelector mTimeSelector;
    @BindView(R.id.stop_time)
    TextView mTimeStopShare;
    @BindView(R.id.select_time)
    TextView mTimeValue;
    /**
     * Taken from the car-card flag extra; true sends confirm down the external-link path, false
     * down team creation.
     */
    private boolean isFromHome;
    private String mCarId;
    private String mCircleId;
    /**
     * Selected duration in seconds from getNowSeconds, written only by updateTime; it is zero
     * until that first runs, and it is both sent to the server and used for the stop-time text.
     */
    private int intervalTime;
    /**
     * Channel code from the intent; startSharePlaform handles 1, 2, 3, 6, 7 and 8 and ignores any
     * other value.
     */
    private int mExtenalShareType;
    /**
     * Null when the caller passed no share type, in which case getIntentParams shows an error and
     * finishes.
     */
    private ShareUtils.ShareType mShareType;

    /**
     * Created while the activity is constructed, so it posts to the main looper; the time receiver
     * uses it.
     */
    private final Handler mHandler = new Handler();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.team_share_time_select);
        bindHeaderView();
        // Must follow setContentView so the bound views exist; initView dereferences
        // mTimeSelector.
        ButterKnife.bind(this);
        mTimeSelectActivity = this;
        // finish() only schedules closing, so when the share type is missing initView still runs
        // afterwards.
        getIntentParams();
        initView();
    }

    private void getIntentParams() {
        Intent intent = getIntent();
        mCarId = IntentExtra.getCarId(intent);
        mCircleId = IntentExtra.getGroupId(intent);
        isFromHome = IntentExtra.getIsFromCarCard(intent);
        mExtenalShareType = IntentExtra.getExtenalShareType(getIntent());
        mShareType = IntentExtra.getShareType(intent);
        if (mShareType == null) {
            ToastUtils.showFailure(mActivity, getString(R.string.common_text_data_param_error));
            finish();
            return;
        }
    }

    private void initView() {
        setLeftTitle();
        setHeaderTitle(getString(R.string.set_share_time));
        setPageInfoStatic();
        // mBlockDialog is inherited from BaseActivity; the link request and team creation both use
        // this instance as their blocking dialog.
        mBlockDialog = new BlockDialog(mActivity);

        mTimeSelector.setInitCircularTimer(getResources().getIntArray(R.array.minute_new_list), getResources().getIntArray(R.array.angle_list),
                R.drawable.select_time_drag_btn, R.drawable.select_time_circle_down_bg,
                R.drawable.select_time_circle_up_bg, CircularTimeSelector.circleType.MY_TEAM_CIRCLE);
        // The listener is attached only after this call, so setting the initial minute does not
        // reach updateTime; onResume performs the first update.
        mTimeSelector.setInitMinute(2, true);
        mTimeSelector.setSeekBarChangeListener(new CircularTimeSelector.OnSeekChangeListener() {
            @Override
            public void onProgressChange(CircularTimeSelector circularTimeSelector, int minute) {
                // The minute argument is ignored, because updateTime rereads the seconds from the
                // selector.
                updateTime();
            }
        });

        Resources res = getResources();
        sTimescaleColorNormal = res.getColor(R.color.circular_timescale_normal);
        sTimescaleColorSelected = res.getColor(R.color.circular_timescale_selected);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Registered in onResume and unregistered in onPause, so updates arrive only while the
        // screen is in the foreground; the two calls must stay paired, or unregisterReceiver
        // throws IllegalArgumentException.
        IntentFilter filter = new IntentFilter();
        filter.addAction(Intent.ACTION_TIME_TICK);
        filter.addAction(Intent.ACTION_TIME_CHANGED);
        registerReceiver(mIntentReceiver, filter);

        // Refreshes at once because time may have passed while paused, and no ticks were received
        // then.
        updateTime();
    }

    @Override
    protected void onPause() {
        super.onPause();
        unregisterReceiver(mIntentReceiver);
    }

    /**
     * Example: if the selector reports 1800 seconds, intervalTime becomes 1800, and both the
     * duration label and the stop time are derived from that value.
     */
    void updateTime() {
        intervalTime = mTimeSelector.getNowSeconds();
        String select = TimeUtils.formatTimeToStr(intervalTime);
        mTimeValue.setText(select);
        mTimeStopShare.setText(TimeUtils.updateStopShareTime(intervalTime));
    }

    /**
     * ACTION_TIME_TICK arrives each minute and ACTION_TIME_CHANGED when the clock is set; neither
     * changes intervalTime.
     */
    private final BroadcastReceiver mIntentReceiver = new BroadcastReceiver() {

        @Override
        public void onReceive(Context context, Intent intent) {
            mHandler.post(new Runnable() {
                @Override
                public void run() {
                    // The clock ticked or was set, so refresh the stop time text
                    mTimeStopShare.setText(TimeUtils.updateStopShareTime(intervalTime));
                }
            });
        }
    };

    @OnClick(R.id.team_time_select_confirm_btn)
    void setConfirmBtn() {
        // Each branch logs its own statistics event before starting its request.
        if (isFromHome) {
            PeldenoStatsCommonAgent.onEvent(mActivity, "130204");
            getOutShareUrl();

        } else {
            PeldenoStatsCommonAgent.onEvent(mActivity, "130203");
            createTeamRequest();

        }

    }

    private void getOutShareUrl() {
        // Shown until the callback ends; onSuccess, onFailure and onError each dismiss it.
        mBlockDialog.show();
        UserWebService.getInstance().getTeamOutShareUrl(true, mCarId, intervalTime,
                new MyAppServerTaskCallback<TeamOuterShareTask.QueryParams, TeamOuterShareTask.BodyJO,
                        TeamOuterShareTask.ResJO>() {
                    @Override
                    public void onSuccess(TeamOuterShareTask.QueryParams queryParams, TeamOuterShareTask.BodyJO bodyJO, TeamOuterShareTask.ResJO resJO) {
                        mBlockDialog.dismiss();
                        // A missing response, result or url gets the same failure toast as a
                        // server failure.
                        if (resJO != null && resJO.result != null && resJO.result.url != null) {
                            String url = resJO.result.url;
                            startSharePlaform(url);
                        } else {
                            ToastUtils.showFailure(mActivity, getString(R.string.sending_failure));
                        }
                    }

                    @Override
                    public void onFailure(TeamOuterShareTask.QueryParams queryParams, TeamOuterShareTask.BodyJO bodyJO, TeamOuterShareTask.ResJO resJO) {
                        mBlockDialog.dismiss();
                        ToastUtils.showFailure(mActivity, getString(R.string.sending_failure));
                    }

                    @Override
                    public void onError(Throwable e) {
                        mBlockDialog.dismiss();
                        ToastUtils.showError(mActivity);
                    }

                    // Ties acceptance of the response to the activity not yet being destroyed.
                    @Override
                    public boolean acceptResp() {
                        return !isDestroyedCompat();
                    }
                });
    }

    private void startSharePlaform(String url) {
        String shareContent = ShareUtils.getShareContent(mShareType);
        // Only the team circle type gets a title; every other type sends an empty one.
        String title = ShareUtils.ShareType.CIRCLE_TEAM == mShareType ?
                getString(R.string.location_sharing) : "";
        // 1: SMS, 2: WeChat friend, 3: WeChat moments, 6: QQ, 7: Qzone, 8: Weibo
        switch (mExtenalShareType) {
            case 1:
                // SMS gets the content and the link joined into one body.
                ShareUtils.shareBySMS(mActivity, shareContent + url);
                break;
            case 2:
                ShareUtils.shareToWeiXin(mActivity, title, shareContent, url, false, mShareType);
                break;
            case 3:
                ShareUtils.shareToWeiXin(mActivity, title, shareContent, url, true, mShareType);
                break;
            case 6:
                // QQ receives the saved image path as is, while the Qzone case below shares only
                // when that path is non-empty.
                String qqImg = ShareUtils.isSaveSuc(mActivity, mShareType);
                ShareUtils.shareByQQ(mActivity, title, shareContent, url, qqImg);
                break;
            case 7:
                String img = ShareUtils.isSaveSuc(mActivity, mShareType);
                if (MyTextUtils.isNotEmpty(img)) {
                    ArrayList<String> imgPaths = new ArrayList<>();
                    imgPaths.add(img);
                    ShareUtils.shareByQzone(mActivity, title, shareContent, url, imgPaths);
                }
                break;
            case 8:
                ShareUtils.shareToWeibo(mActivity, url, shareContent, mShareType);
                break;
            default:
                break;
        }
        // Reached for every channel code, including unknown ones, so the screen closes after the
        // hand-off.
        finish();
    }

    private void createTeamRequest() {
        // Delegates to TeamUtils with this screen's dialog and the group and car ids; this screen
        // does not finish on this path.
        TeamUtils.createTeamForExistGroup(mActivity, mBlockDialog, mCircleId, mCarId);
    }

}
