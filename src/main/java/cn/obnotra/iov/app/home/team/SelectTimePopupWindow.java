/*
 * Shows a full-screen popup for a time-limited share, with a countdown, a round progress bar, and
 * update and stop buttons that are routed to a caller-supplied OnClickListener. The popup and its
 * click handlers are built once, on the first showSelectPop call. Later calls only relabel the
 * buttons, toggle the popup, restart the countdown and restart the progress loop. One Handler
 * drives the progress loop once a minute while the popup is showing. deleter clears that Handler
 * and dismisses the popup.
 */
package cn.obnotra.iov.app.home.team;

import android.content.Context;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.obnotra.iov.app.chat.ui.CountdownChronometer;
import cn.obnotra.iov.app.chat.ui.RoundProgressBar;
import cn.obnotra.iov.app.util.ViewUtils;
import cn.cstonline.peldeno3.R;

public class SelectTimePopupWindow {

    private PopupWindow showTimePopup;
    private TextView mUpdateTv;
    private TextView mStopTv;
    private RoundProgressBar mTimeProgressBar;
    private CountdownChronometer mCountdownChronometer;
    private long mShareTimeBegin;
    private long mShareTimeEnd;
    private View mUpdateLayout;
    private int mIntervalTime = -1;
    private View goneView;
    private Handler mHandler = new Handler();

    public void showSelectPop(Context context,
            RelativeLayout editTeamLayout, long shareTimeBegin,
            long shareTimeEnd, boolean isAuth, final OnClickListener listener) {
        String temp = shareTimeEnd+"";
        // Integer.valueOf throws NumberFormatException when shareTimeEnd is outside int range,
        // e.g. any value above 2147483647.
        mIntervalTime = Integer.valueOf(temp);
        mShareTimeBegin = shareTimeBegin;
        mShareTimeEnd = shareTimeEnd;
        // Views and listeners are created only on the first call; every later call reuses them.
        if (showTimePopup == null) {
            LayoutInflater inflater = LayoutInflater.from(context);
            View view = inflater.inflate(R.layout.edit_team_time_view, null);

            showTimePopup = new PopupWindow(view, LinearLayout.LayoutParams.MATCH_PARENT,
                    LinearLayout.LayoutParams.MATCH_PARENT);
            showTimePopup.setOutsideTouchable(true);

            mUpdateTv = (TextView) view.findViewById(R.id.update_time_btn);
            mStopTv = (TextView) view.findViewById(R.id.stop_time_btn);
            goneView = view.findViewById(R.id.onclick_gone);
            mTimeProgressBar = (RoundProgressBar)view.findViewById(R.id.roundProgressBar);
            mCountdownChronometer = (CountdownChronometer)view.findViewById(R.id.chronometer);
            mUpdateLayout = view.findViewById(R.id.update_time_btn_layout);

            // Tapping the onclick_gone area dismisses the popup; the progress loop then stops on
            // its next tick.
            goneView.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    showTimePopup.dismiss();
                }
            });

            // These handlers capture the listener from the first call, so a different listener
            // passed on a later call is never invoked.
            mUpdateTv.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    listener.onUpdateClick();
                }
            });

            mStopTv.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    listener.onStopClick();
                }
            });

        }

        // An authorised user sees the update button and the stop label; anyone else gets no update
        // button and the exit label.
        if(isAuth) {
            ViewUtils.visible(mUpdateLayout);
            mStopTv.setText(R.string.stop_share);
        } else {
            ViewUtils.gone(mUpdateLayout);
            mStopTv.setText(R.string.exit_share);
        }

        // A second call while visible acts as a toggle and dismisses the popup; the countdown and
        // progress loop below are still restarted, but the loop returns at once because the popup
        // is hidden.
        if (showTimePopup.isShowing()) {
            showTimePopup.dismiss();
        }else {
            showTimePopup.showAsDropDown(editTeamLayout);
        }
        setCountdown(mShareTimeEnd);
        updateTimeProgress();
    }

    /**
     * 定义事件
     */
    public interface OnClickListener {
        void onUpdateClick();

        void onStopClick();
    }

    public void deleter() {
        mHandler.removeCallbacksAndMessages(null);
        if (null != showTimePopup) {
            showTimePopup.dismiss();
        }
    }

    /**
     * The value is scaled by 1000 before becoming the chronometer base, e.g. 3600 becomes 3600000,
     * and is shown as three zero-padded two-digit fields.
     */
    private void setCountdown(long remainTime) {
        mCountdownChronometer.setCustomChronoFormat("%1$02d:%2$02d:%3$02d");
        mCountdownChronometer.setBase(remainTime*1000L);
        mCountdownChronometer.start();
    }
    private void updateTimeProgress() {
        // Clearing pending callbacks first means repeated calls never stack several progress
        // loops.
        mHandler.removeCallbacksAndMessages(null);
        mHandler.post(new Runnable() {

            @Override
            public void run() {
                if (!showTimePopup.isShowing()) {
                    return;
                }
                int progress = 0;
                long time = 0;
                // mShareTimeEnd is compared with the current epoch seconds, so it is treated here
                // as an absolute end time in seconds.
                long currentTime = System.currentTimeMillis()/1000;
                long timer = mShareTimeEnd - currentTime;
                // Once the end time has passed the loop ends without rescheduling and the bar
                // keeps its last value.
                if(timer <= 0) {
                    return;
                }
                // Remaining time is mapped piecewise onto the bar. For example, 30 hours (108000
                // s) gives time 21600, 21600*100/1382400 truncates to 1, and progress is 89. 2
                // hours (7200 s) gives time 3600, then 3600*100/28800 = 12, so progress is 37. 30
                // minutes gives 1800*100/14400 = 12.
                if (timer >= 24 * 60 * 60) {
                    time = timer - 24 * 60 * 60;
                    progress = 88 + (int) (time * 100 / (16 * 24 * 60 * 60));
                } else if (timer >= 12 * 60 * 60) {
                    time = timer - 12 * 60 * 60;
                    progress = 75 + (int) (time * 100 / (4 * 24 * 60 * 60));
                } else if (timer >= 6 * 60 * 60) {
                    time = timer - 6 * 60 * 60;
                    progress = 63 + (int) (time * 100 / (2 * 24 * 60 * 60));
                } else if (timer >= 3 * 60 * 60) {
                    time = timer - 3 * 60 * 60;
                    progress = 50 + (int) (time * 100 / (1 * 24 * 60 * 60));
                } else if (timer >= 1 * 60 * 60) {
                    time = timer - 1 * 60 * 60;
                    progress = 25 + (int) (time * 100 / (8 * 60 * 60));
                } else {
                    time = timer;
                    progress = (int) (time * 100 / (4 * 60 * 60));
                }
                mTimeProgressBar.setProgress(progress);
                // Reschedules itself every 60 seconds until the popup is hidden or the time runs
                // out.
                mHandler.postDelayed(this, 60 * 1000);
            }
        });
    }

}
