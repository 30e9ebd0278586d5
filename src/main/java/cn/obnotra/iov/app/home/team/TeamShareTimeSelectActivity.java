/*
 * Lets the user pick a team-sharing duration on a circular selector, then either creates the team
 * or moves on to circle selection. Every selector change goes through updateTime. It stores the
 * selected seconds in intervalTime and refreshes both the duration text and the clock time at
 * which sharing would stop. A receiver registered between onResume and onPause refreshes that stop
 * time on each minute tick or clock change. The confirm button reads intervalTime, so it sends the
 * duration currently shown.
 */
package cn.obnotra.iov.app.home.team;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.res.Resources;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.InjectView;
import butterknife.OnClick;

import cn.obnotra.iov.app.BaseActivity;
import cn.obnotra.iov.app.sys.ActivityNav;
import cn.obnotra.iov.app.sys.IntentExtra;
import cn.obnotra.iov.app.ui.BlockDialog;
import cn.obnotra.iov.app.ui.CircularTimeSelector;
import cn.obnotra.iov.app.util.TimeUtils;
import cn.obnotra.iov.app.util.ToastUtils;
import cn.obnotra.iov.app.webapi.UserWebService;
import cn.obnotra.iov.app.webapi.callback.CreateTeamTaskCallback;
import cn.obnotra.iov.app.webapi.task.CreateTeamTask;
import cn.obnotra.iov.statistics.PeldenoStatsAgent;
import cn.cstonline.peldeno3.R;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

public class TeamShareTimeSelectActivity extends BaseActivity {

    /**
     * Assigned the current instance in onCreate; other classes can reach the open screen through
     * it.
     */
    public static TeamShareTimeSelectActivity mTimeSelectActivity;

    private static int sTimescaleColorNormal;
    private static int sTimescaleColorSelected;

    /**
     * Formats an absolute clock time as hours and minutes followed by a fixed stop-sharing label.
     * SimpleDateFormat is not thread-safe, and here it is only used on the main thread, either
     * directly or through the main-thread handler.
     */
    private static final SimpleDateFormat DATA_FORMAT_TIME_STOP_SHARE = new SimpleDateFormat("HH时mm分  停止组队", Locale.getDefault());

    private String mCarId;
    private String mCircleId;

    /**
     * Selected sharing duration in seconds, copied from the selector in updateTime and sent by the
     * confirm action.
     */
    private int intervalTime;
    /**
     * Read from the intent; decides which of the two paths the confirm button takes.
     */
    private boolean isFromHome;

    @InjectView(R.id.time_selector)
    CircularTimeSelector mTimeSelector;

    @InjectView(R.id.time_value)
    TextView mTimeValue;

    @InjectView(R.id.time_unit_hour)
    TextView mTimeUnitHour;

    @InjectView(R.id.time_unit_min)
    TextView mTimeUnitMin;

    @InjectView(R.id.time_stop_share)
    TextView mTimeStopShare;

    private final Handler mHandler = new Handler();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.team_share_time_select);
        ButterKnife.inject(this);

        mTimeSelectActivity = this;

        getIntentParams();

        initView();
    }

    private void getIntentParams() {
        Intent intent = getIntent();
        mCarId = IntentExtra.getCarId(intent);
        mCircleId = IntentExtra.getGroupId(intent);

        isFromHome = IntentExtra.getIsFromCarCard(intent);
    }

    private void initView() {
        setHeaderLeftTextBtn();
        setHeaderTitle("设定组队时间");
        setPageInfoStatic();
        mBlockDialog = new BlockDialog(mActivity);

        mTimeSelector.setSeekBarChangeListener(new CircularTimeSelector.OnSeekChangeListener() {
            @Override
            public void onProgressChange(CircularTimeSelector view, int newProgress) {
                updateTime();
            }
        });

        // Starting position of 45 minutes. onResume calls updateTime afterwards, so the labels
        // reflect this value even if the selector fires no change event.
        mTimeSelector.setInitMinute(45);

        Resources res = getResources();
        sTimescaleColorNormal = res.getColor(R.color.circular_timescale_normal);
        sTimescaleColorSelected = res.getColor(R.color.circular_timescale_selected);
    }

    @Override
    protected void onResume() {
        super.onResume();

        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction(Intent.ACTION_TIME_TICK);
        intentFilter.addAction(Intent.ACTION_TIME_CHANGED);
        // Registered in onResume and unregistered in onPause, so the pair stays balanced.
        // TIME_TICK arrives once a minute and can only be received by a receiver registered in
        // code.
        registerReceiver(mIntentReceiver, intentFilter);

        // Refreshes the labels on each return, since the stop time goes stale while the screen is
        // paused.
        updateTime();
    }

    @Override
    protected void onPause() {
        super.onPause();

        unregisterReceiver(mIntentReceiver);
    }

    private final BroadcastReceiver mIntentReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            // Posts the label refresh to the handler created on the main thread.
            mHandler.post(new Runnable() {
                @Override
                public void run() {
                    updateStopShareTime();
                }
            });
        }
    };

    void updateTime() {
        // The selector reports seconds, not minutes, and the same value is later sent to the
        // server.
        intervalTime = mTimeSelector.getNowSeconds();
        String showTimeStr = TimeUtils.formatTimeToStr(intervalTime);
        mTimeValue.setText(showTimeStr);

        // Both unit labels are hidden, leaving the formatted string as the only duration display.
        mTimeUnitMin.setVisibility(View.GONE);
        mTimeUnitHour.setVisibility(View.GONE);

        updateStopShareTime();
    }

    private void updateStopShareTime() {
        // Stop time is the current time plus the duration in milliseconds. For example, with 2700
        // seconds at 14:10 the label shows 14:55.
        mTimeStopShare.setText(DATA_FORMAT_TIME_STOP_SHARE.format(new Date(new Date().getTime() + (intervalTime * 1000))));
    }

    @OnClick(R.id.btn_confirm)
    void setConfirmBtn() {
        // From the car card, the car id and duration are passed on to circle selection instead of
        // creating the team here. Otherwise the team is created at once in mCircleId.
        if (isFromHome) {
            PeldenoStatsAgent.onEvent(mActivity, "130204");
            ActivityNav.car().startSelectCircleForTeam(mActivity, mCarId, intervalTime, mPageInfo);
        } else {
            PeldenoStatsAgent.onEvent(mActivity, "130203");
            createTeamRequest();
        }
    }

    private void createTeamRequest() {
        // The blocking dialog stays up until one of the three callbacks dismisses it.
        mBlockDialog.show();
        UserWebService.getInstance().createTeam(true, mCircleId, mCarId, intervalTime, new CreateTeamTaskCallback() {

            @Override
            public void onSuccess(CreateTeamTask.QueryParams queryParams, CreateTeamTask.BodyJO bodyJO, CreateTeamTask.ResJO resJO) {
                super.onSuccess(queryParams, bodyJO, resJO);
                mBlockDialog.dismiss();

                // Opens the team map for the circle with the page info this screen was started
                // with. It then finishes, so going back does not return to the time picker.
                ActivityNav.chat().startTeamMap(mActivity, mCircleId, IntentExtra.getPageInfo(getIntent()));
                finish();
            }

            @Override
            public void onFailure(CreateTeamTask.QueryParams queryParams, CreateTeamTask.BodyJO bodyJO, CreateTeamTask.ResJO resJO) {
                super.onFailure(queryParams, bodyJO, resJO);
                mBlockDialog.dismiss();
                ToastUtils.showFailure(mActivity, resJO);
            }

            @Override
            public void onError(Throwable throwable) {
                super.onError(throwable);
                mBlockDialog.dismiss();
                ToastUtils.showError(mActivity);
            }
        });
    }

}
