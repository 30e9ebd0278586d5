/*
 * Manages a map overlay that marks a team car's loss of network or location and counts how many
 * seconds it has lasted. updateCarStateInfo classifies each status into a CarState. When the state
 * changes, or a timed refresh arrives in a no-signal state, setCarState either re-adds the overlay
 * at the car's position or removes it. A single MyRunnable on durationHandler ticks the counter
 * each second. isHasSetDurationTime records that it has ticked, and pause and hiding clear that
 * flag so a later update restarts the counter.
 */
package cn.obnotra.iov.app.home.team;

import android.app.Activity;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.obnotra.iov.app.PeldenoApplication;
import cn.obnotra.iov.app.bmap.PeldenoMapManager;
import cn.obnotra.iov.app.bmap.model.PeldenoMapLatLng;
import cn.obnotra.iov.app.home.team.data.CarState;
import cn.obnotra.iov.app.util.ImageUtils;
import cn.obnotra.iov.app.util.Log;
import cn.obnotra.iov.app.util.ViewUtils;
import cn.obnotra.iov.app.webapi.task.GetGroupTeamMemberListTask;
import cn.cstonline.peldeno3.R;

public class TeamCarStateView {

    private PeldenoMapManager mMapManager = null;

    private Activity mActivity;

    private RelativeLayout mLoadingLayout;
    private TextView mCarStateDurationTime;
    private TextView mCarStateTv;

    private View mCarStateView;

    /**
     * Starts as NORMAL, so the first non-normal status counts as a change.
     */
    private CarState mCurrentStateType = CarState.NORMAL;
    private boolean hasStateChanged;
    private long mNoSignalTime;
    private boolean isHasSetDurationTime ;
    private Handler durationHandler = new Handler();

    private MyRunnable mDurationTimeRunnable;

    public TeamCarStateView(Activity activity, PeldenoMapManager mapManager) {
        mActivity = activity;
        mMapManager = mapManager;
        initStateView();

    }

    /**
     * hasStateChanged compares only this call with the previous one and is overwritten on every
     * update.
     */
    public void setCurrentStateType(CarState currentStateType) {
        if (mCurrentStateType != currentStateType) {
            hasStateChanged = true;
        } else {
            hasStateChanged = false;
        }
        mCurrentStateType = currentStateType;
    }

    public CarState getStateType() {
        return mCurrentStateType;
    }

    public View getStateView() {
        return mCarStateView;
    }

    private void initStateView() {
        mCarStateView = LayoutInflater.from(mActivity).inflate(
                R.layout.car_state_no_signal_view, null);
        mLoadingLayout = (RelativeLayout) mCarStateView.findViewById(R.id.loading_layout);
        mCarStateDurationTime = (TextView) mCarStateView.findViewById(R.id.duration_time);
        mCarStateTv = (TextView) mCarStateView.findViewById(R.id.state_tv);
        ViewUtils.gone(mLoadingLayout);
    }


    /**
     * 更新车辆状态
     *
     * @param mCarStatus <br>acc<br>0：熄火；<br>gpsvalid<br>0：无效；<br>gprs<br>0：不在线；
     * @param position
     * @param isTimeRefresh 判断车辆定位状态是否有更新
     */
    public void updateCarStateInfo(GetGroupTeamMemberListTask.ResJO.CarStatus mCarStatus, PeldenoMapLatLng position,
            boolean isTimeRefresh) {
        if (mCarStatus == null) {
            return;
        }
        // Checks run in priority order: acc "0" wins over gprs, and gprs over gpsvalid. For
        // example, acc "0" with gprs 0 gives NO_FIRE, leaves mNoSignalTime unchanged, and removes
        // the overlay.
        if ("0".equals(mCarStatus.acc)) {
            setCurrentStateType(CarState.NO_FIRE);
        } else if (mCarStatus.gprs == 0) {
            setCurrentStateType(CarState.NO_GPRS);
            mNoSignalTime = mCarStatus.nogprsduration;
        } else if (mCarStatus.gpsvalid == 0) {
            setCurrentStateType(CarState.NO_GPS);
            mNoSignalTime = mCarStatus.invalidduration;
        } else {
            setCurrentStateType(CarState.NORMAL);
        }
        Log.i("TeamActivity", "type: " + mCurrentStateType + "\n" + "hasStateChanged: "
                + hasStateChanged + " mNoSignalTime: " + mNoSignalTime);
        // The first branch redraws the overlay. The second only restarts a counter stopped by
        // pause while the state stayed the same.
        if (hasStateChanged || (isTimeRefresh && (CarState.NO_GPRS == mCurrentStateType || CarState.NO_GPS == mCurrentStateType))) {
            setCarState(position);
        } else if (!isHasSetDurationTime && mDurationTimeRunnable != null
                && (CarState.NO_GPRS == mCurrentStateType || CarState.NO_GPS == mCurrentStateType)) {
            // 暂停后状态未变时重新开始计时
            durationHandler.removeCallbacks(mDurationTimeRunnable);
            durationHandler.post(mDurationTimeRunnable);
        }
    }

    private void setCarState(PeldenoMapLatLng position) {
        if (mCurrentStateType == CarState.NO_GPRS) {
            mCarStateTv.setText(PeldenoApplication.getInstance().getString(R.string.no_net));
            setCarStatePopView(position);

        } else if (mCurrentStateType == CarState.NO_GPS) {
            mCarStateTv.setText(PeldenoApplication.getInstance().getString(R.string.no_location));
            setCarStatePopView(position);
        } else {
            hindCarStateView();
        }
    }

    private void hindCarStateView() {
        if (mDurationTimeRunnable != null) {
            durationHandler.removeCallbacks(mDurationTimeRunnable);
        }
        isHasSetDurationTime = false;
        mMapManager.removeView(mCarStateView);
    }

    private void setCarStatePopView(PeldenoMapLatLng position) {
        ViewUtils.visible(mLoadingLayout);
        // Created once and reused, so only one counter ever runs.
        if (mDurationTimeRunnable == null) {
            mDurationTimeRunnable = new MyRunnable();
        }
        // The elapsed time is reseeded only on a state change; a timed refresh in the same state
        // keeps counting from the current value.
        if (hasStateChanged) {
            mDurationTimeRunnable.setTime(mNoSignalTime);
        }
        // Posted only when not already ticking, which keeps two loops from running together.
        if (!isHasSetDurationTime) {
            durationHandler.post(mDurationTimeRunnable);
        }

        // Removing and re-adding moves the overlay to the new position, offset by 26dp converted
        // to pixels.
        mMapManager.removeView(mCarStateView);
        mCarStateView.destroyDrawingCache();

        mMapManager.addView(mCarStateView, position.lat, position.lng,
                ImageUtils.dip2px(mActivity, 26f));

    }

    /**
     * Stops the ticking; the next update in an unchanged no-signal state reposts it through the
     * second branch of updateCarStateInfo.
     */
    public void pause() {
        if (mDurationTimeRunnable != null) {
            durationHandler.removeCallbacks(mDurationTimeRunnable);
        }
        isHasSetDurationTime = false;
    }

    class MyRunnable implements Runnable {

        private long mTime;

        public void setTime(long time) {
            mTime = time;
        }

        @Override
        public void run() {
            // The counter is incremented before it is shown, so a seed of 10 first displays 11s.
            // Negative values clamp to 0, and anything above 999 is shown as "999...s".
            mTime += 1;
            if (mTime < 0) {
                mTime = 0;
            }
            isHasSetDurationTime = true;
            String formatTime = "";
            if (mTime > 999) {
                formatTime = "999...s";
            } else {
                formatTime = mTime + "s";
            }
            Log.i("TeamActivity", "set time: " + mTime);
            mCarStateDurationTime.setText(formatTime);
            // Reschedules itself every second until removeCallbacks is called from pause or
            // hindCarStateView.
            durationHandler.postDelayed(this, 1000);
        }

    }
}
