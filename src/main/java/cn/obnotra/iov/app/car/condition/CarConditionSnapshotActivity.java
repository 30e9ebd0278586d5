/*
 * Runs a timed quick check of one car. startCheck resets the screen and asks the server for the
 * car's condition detail, and the reply is turned into meter rows. checkStep then walks the six
 * dial groups, one every STEP_MS on the main-thread handler, before showResult scores the rows.
 * mProgress and mResultImg hold each group's spinner and result mark in GROUP_START order, so the
 * three must stay aligned. A failed or empty reply goes to the fail layout instead, and onDestroy
 * drops any pending step.
 */
package cn.obnotra.iov.app.car.condition;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import cn.obnotra.iov.app.BaseActivity;
import cn.obnotra.iov.app.sys.IntentExtra;
import cn.obnotra.iov.app.sys.PageInfo;
import cn.obnotra.iov.app.util.TimeUtils;
import cn.obnotra.iov.app.util.ViewUtils;
import cn.obnotra.iov.app.webapi.CarWebService;
import cn.obnotra.iov.app.webapi.callback.MyAppServerGetTaskCallback;
import cn.obnotra.iov.app.webapi.task.GetCarConditionDetailTask;
import cn.cstonline.peldeno3.R;

import java.util.ArrayList;
import java.util.List;

/**
 * Quick OBD check: reads the car's meters (the 21 rows of the detail screen), checks them in six
 * groups on the dial, then shows a score and the rows out of range. "Detail" opens all meters,
 * the security button the full check-up.
 */
public class CarConditionSnapshotActivity extends BaseActivity {

    /** The quick check of a car (the screens that list cars open it). */
    public static Intent newIntent(Context context, String carId, PageInfo pageInfo) {
        // Puts the car id and page info into the extras that onCreate reads, and that the screens
        // opened from here read too.
        Intent intent = new Intent(context, CarConditionSnapshotActivity.class);
        IntentExtra.setCarId(intent, carId);
        IntentExtra.setPageInfo(intent, pageInfo);
        return intent;
    }
    /** First meter row of each dial group; the last group runs to the end. */
    private static final int[] GROUP_START = {0, 4, 7, 11, 14, 18};
    /**
     * With six groups, the last group is marked 1500 ms after the data arrives, and the result
     * appears at 1800 ms.
     */
    private static final int STEP_MS = 300;
    /**
     * Each out-of-range row costs 5 of 100 points, floored at 0: 3 rows give 85, and 20 or more
     * give 0.
     */
    private static final int POINTS_PER_ABNORMAL = 5;

    @BindView(R.id.car_condition_detect_view)
    DetectView mCarConditionDetectView;
    @BindView(R.id.car_condition_dl_progress)
    ProgressBar mCarConditionDlProgress;
    @BindView(R.id.car_condition_dl_result_img)
    View mCarConditionDlResultImg;
    @BindView(R.id.car_condition_cs_progress)
    ProgressBar mCarConditionCsProgress;
    @BindView(R.id.car_condition_cs_result_img)
    View mCarConditionCsResultImg;
    @BindView(R.id.car_condition_xh_progress)
    ProgressBar mCarConditionXhProgress;
    @BindView(R.id.car_condition_xh_result_img)
    View mCarConditionXhResultImg;
    @BindView(R.id.car_condition_dp_progress)
    ProgressBar mCarConditionDpProgress;
    @BindView(R.id.car_condition_dp_result_img)
    View mCarConditionDpResultImg;
    @BindView(R.id.car_condition_dt_progress)
    ProgressBar mCarConditionDtProgress;
    @BindView(R.id.car_condition_dt_result_img)
    View mCarConditionDtResultImg;
    @BindView(R.id.car_condition_sj_progress)
    ProgressBar mCarConditionSjProgress;
    @BindView(R.id.car_condition_sj_result_img)
    View mCarConditionSjResultImg;
    @BindView(R.id.car_condition_checking_view)
    View mCarConditionCheckingView;
    @BindView(R.id.car_condition_result_score_text)
    TextView mCarConditionResultScoreText;
    @BindView(R.id.car_condition_retry_text)
    TextView mCarConditionRetryText;
    @BindView(R.id.car_condition_result_layout)
    RelativeLayout mCarConditionResultLayout;
    @BindView(R.id.car_condition_result_fail_text)
    TextView mCarConditionResultFailText;
    @BindView(R.id.car_condition_result_fail_layout)
    RelativeLayout mCarConditionResultFailLayout;
    @BindView(R.id.car_condition_detect_main_layout)
    LinearLayout mCarConditionDetectMainLayout;
    @BindView(R.id.car_condition_security_btn)
    Button mCarConditionSecurityBtn;
    @BindView(R.id.car_condition_error_count_text)
    TextView mCarConditionErrorCountText;
    @BindView(R.id.car_condition_detail_text)
    TextView mCarConditionDetailText;
    @BindView(R.id.car_condition_error_header_layout)
    LinearLayout mCarConditionErrorHeaderLayout;
    @BindView(R.id.car_condition_error_list)
    ListView mCarConditionErrorList;
    @BindView(R.id.car_condition_time_text)
    TextView mCarConditionTimeText;
    @BindView(R.id.common_scroll)
    ScrollView mCommonScroll;

    private String mCarId;
    /**
     * Runs the delayed group steps on the thread that created the activity; onDestroy clears it.
     */
    private final Handler mHandler = new Handler();
    /**
     * Indexed by dial group, in the same order as GROUP_START, and filled in onCreate once
     * ButterKnife has bound the views.
     */
    private ProgressBar[] mProgress;
    private View[] mResultImg;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_car_condition_snapshot);
        bindHeaderView();
        ButterKnife.bind(this);
        setLeftTitle();
        setHeaderTitle(R.string.car_condition_snapshot_title);
        setPageInfoStatic();
        mCarId = IntentExtra.getCarId(getIntent());
        mProgress = new ProgressBar[]{mCarConditionDlProgress, mCarConditionCsProgress, mCarConditionXhProgress,
                mCarConditionDpProgress, mCarConditionDtProgress, mCarConditionSjProgress};
        mResultImg = new View[]{mCarConditionDlResultImg, mCarConditionCsResultImg, mCarConditionXhResultImg,
                mCarConditionDpResultImg, mCarConditionDtResultImg, mCarConditionSjResultImg};
        // Retry reruns the whole check from the start, including a new request.
        mCarConditionRetryText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startCheck();
            }
        });
        mCarConditionSecurityBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The security button opens the full check-up for the same car.
                startActivity(carIntent(CarDetectionActivity.class));
            }
        });
        startCheck();
    }

    private Intent carIntent(Class<?> cls) {
        Intent intent = new Intent(mActivity, cls);
        IntentExtra.setCarId(intent, mCarId);
        IntentExtra.setPageInfo(intent, mPageInfo);
        return intent;
    }

    private void startCheck() {
        // Every run starts from a clean state, so a retry can call this again. Every group goes
        // back to its spinner, and the dial is cleared to no result and zero angle.
        ViewUtils.visible(mCarConditionCheckingView);
        ViewUtils.gone(mCarConditionResultLayout, mCarConditionResultFailLayout, mCarConditionErrorHeaderLayout,
                mCarConditionErrorList);
        for (int i = 0; i < mProgress.length; i++) {
            ViewUtils.visible(mProgress[i]);
            ViewUtils.gone(mResultImg[i]);
        }
        mCarConditionDetectView.setCheckResult(0, true);
        mCarConditionDetectView.setProgressRingAngle(0);
        CarWebService.getInstance().getCarConditionDetail(true, mCarId,
                new MyAppServerGetTaskCallback<GetCarConditionDetailTask.QueryParams, GetCarConditionDetailTask.ResJO>() {
                    @Override
                    public void onSuccess(GetCarConditionDetailTask.QueryParams q, Void v, GetCarConditionDetailTask.ResJO res) {
                        // A reply without a result, or without mileage, counts as no data and ends
                        // in the fail layout.
                        if (res.result == null || res.result.getMile() == null) {
                            showFail(getString(R.string.car_condition_no_data));
                            return;
                        }
                        // Group 0 is checked at once; the remaining groups follow through the
                        // handler.
                        checkStep(CarConditionDetailFragment.getMeterInfoList(mActivity, res.result), 0);
                    }

                    @Override
                    public void onFailure(GetCarConditionDetailTask.QueryParams q, Void v, GetCarConditionDetailTask.ResJO res) {
                        // The server's own message is shown as the reason.
                        showFail(res.getMsg());
                    }

                    @Override
                    public void onError(Throwable t) {
                        showFail(getString(R.string.car_condition_check_fail));
                    }

                    @Override
                    public boolean acceptResp() {
                        return !isDestroyedCompat();
                    }
                });
    }

    private void showFail(String reason) {
        ViewUtils.gone(mCarConditionCheckingView);
        ViewUtils.visible(mCarConditionResultFailLayout);
        mCarConditionResultFailText.setText(reason);
    }

    /** Checks dial group 'group', then the next one a step later. */
    private void checkStep(final List<MeterInfo> meters, final int group) {
        // Delayed steps stop once the activity is destroyed.
        if (isDestroyedCompat()) {
            return;
        }
        // Past the last group, the whole list is scored.
        if (group == GROUP_START.length) {
            showResult(meters);
            return;
        }
        // Group g runs from GROUP_START[g] up to the next start, and the last group runs to the
        // list's end. For example, group 1 covers rows 4-6 and group 5 covers rows 18-20 of 21.
        // The list must hold at least 18 rows for every start to be a valid index.
        int end = group + 1 < GROUP_START.length ? GROUP_START[group + 1] : meters.size();
        boolean ok = true;
        for (int i = GROUP_START[group]; i < end; i++) {
            // Every row in the group is checked rather than stopping at the first bad one, and a
            // single abnormal row marks the whole group as a warning.
            ok &= meters.get(i).isNormal();
        }
        ViewUtils.gone(mProgress[group]);
        ViewUtils.visible(mResultImg[group]);
        mResultImg[group].setBackgroundResource(ok ? R.drawable.check_success_bg : R.drawable.check_warn_bg);
        // The dial numbers groups from 1, since 0 is the reset state startCheck uses. The ring
        // grows 60 degrees per group, so group 2 reaches 180.
        mCarConditionDetectView.setCheckResult(group + 1, ok);
        mCarConditionDetectView.setProgressRingAngle(360f * (group + 1) / GROUP_START.length);
        mHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                checkStep(meters, group + 1);
            }
        }, STEP_MS);
    }

    private void showResult(List<MeterInfo> meters) {
        List<MeterInfo> abnormal = new ArrayList<>();
        for (MeterInfo m : meters) {
            if (!m.isNormal()) {
                abnormal.add(m);
            }
        }
        ViewUtils.gone(mCarConditionCheckingView);
        ViewUtils.visible(mCarConditionResultLayout);
        // For example, 2 abnormal rows give 90, and the clamp keeps many abnormal rows from
        // scoring below 0.
        mCarConditionResultScoreText.setText(String.valueOf(Math.max(0, 100 - POINTS_PER_ABNORMAL * abnormal.size())));
        mCarConditionErrorCountText.setText(getString(R.string.car_condition_error_count, abnormal.size()));
        // The time shown is when the result was displayed, not a time taken from the server.
        mCarConditionTimeText.setText(TimeUtils.getYYYYMMDDCNHM(System.currentTimeMillis()));
        // The error header and list appear only when some row is out of range.
        if (!abnormal.isEmpty()) {
            ViewUtils.visible(mCarConditionErrorHeaderLayout, mCarConditionErrorList);
            mCarConditionErrorList.setAdapter(new MeterAdapter(abnormal, mActivity));
        }
    }

    void changeTodetail() {
        startActivity(carIntent(CarConditionDetailActivity.class));
    }

    @Override
    protected void onDestroy() {
        // Removes every pending step, so none runs after the activity is gone.
        mHandler.removeCallbacksAndMessages(null);
        super.onDestroy();
    }
}
