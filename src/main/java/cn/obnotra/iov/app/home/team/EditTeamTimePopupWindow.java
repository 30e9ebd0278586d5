/*
 * Shows a popup with a circular selector for choosing a team's interval in seconds, along with
 * that interval's text and the resulting stop time. The popup and its views are built on the first
 * call and reused after that. Calls after the first toggle it: a showing popup is dismissed, a
 * hidden one is refreshed and shown again. The confirm and cancel buttons report through the
 * listener given on the latest call. Moving the selector updates the stored interval and both
 * texts.
 */
package cn.obnotra.iov.app.home.team;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.obnotra.iov.app.ui.CircularTimeSelector;
import cn.obnotra.iov.app.util.TimeUtils;
import cn.cstonline.peldeno3.R;

public class EditTeamTimePopupWindow {

    private PopupWindow setTimePopup;
    private TextView mTimeValue;
    private TextView mTimeStopShare;
    private TextView mConfirmTv;
    private TextView mCancelTv;
    private View goneView;

    /**
     * The chosen interval in seconds, where -1 means none has been set.
     */
    private int mIntervalTime = -1;
    private CircularTimeSelector mTimeSelector;

    public interface OnClickListener {
        void onConfirmClick(int intervalTime);

        void onCancelClick();
    }

    /**
     * The listeners are reattached on every call, so the buttons report to the listener from the
     * most recent call.
     */
    public void showEditSelectPop(Context context, RelativeLayout editInvisibleRl,
            long TeamExpiredTime, final OnClickListener listener) {

        mIntervalTime = Integer.valueOf(TeamExpiredTime + "");
        // The view is inflated on every call, but it is used only by the first call, which builds
        // the popup from it.
        View popupView = LayoutInflater.from(context).inflate(R.layout.share_location_select_time_view, null);

        if (setTimePopup == null) {
            setTimePopup = new PopupWindow(popupView, RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT);
            setTimePopup.setOutsideTouchable(true);

            mTimeSelector = (CircularTimeSelector) popupView.findViewById(R.id.time_selector);
            mTimeValue = (TextView) popupView.findViewById(R.id.select_time);
            mTimeStopShare = (TextView) popupView.findViewById(R.id.stop_time);
            mConfirmTv = (TextView) popupView.findViewById(R.id.confirm_btn);
            mCancelTv = (TextView) popupView.findViewById(R.id.cancel_btn);
            goneView = popupView.findViewById(R.id.onclick_gone);

            // The selector is set up once with the minute and angle arrays and the drag-handle and
            // circle drawables.
            mTimeSelector.setInitCircularTimer(context.getResources().getIntArray(R.array.minute_new_list), context.getResources()
                            .getIntArray(R.array.angle_list), R.drawable.select_time_drag_btn, R.drawable.select_time_circle_down_bg,
                    R.drawable.select_time_circle_up_bg, CircularTimeSelector.circleType.MY_TEAM_CIRCLE);

            // The selector and texts are set from the given time before the first showing.
            updateTime(false);

            setTimePopup.showAsDropDown(editInvisibleRl);

        } else if (setTimePopup.isShowing()) {
            setTimePopup.dismiss();
        } else {
            updateTime(false);
            setTimePopup.showAsDropDown(editInvisibleRl);
        }
        setTimePopup.setOutsideTouchable(true);

        // Tapping the outer area closes the popup without reporting either choice.
        goneView.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                setTimePopup.dismiss();
            }
        });

        mConfirmTv.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                listener.onConfirmClick(mIntervalTime);
            }
        });

        mCancelTv.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                listener.onCancelClick();
            }
        });

        mTimeSelector.setSeekBarChangeListener(new CircularTimeSelector.OnSeekChangeListener() {

            @Override
            public void onProgressChange(CircularTimeSelector view, int minute) {
                updateTime(true);
            }
        });
    }

    // 刷新文字显示
    public void updateTime(boolean isSeek) {
        if (!isSeek) {
            if (mIntervalTime < 0) {
                mTimeSelector.setInitMinute(2f, true);
            } else {
                // Seconds are divided by 3600 before being handed to the selector. For example,
                // 7200 becomes 2.0, and an unset time uses 2.
                float timelen = mIntervalTime * 1.0f / (60 * 60);
                mTimeSelector.setInitMinute(timelen, true);
            }
        } else {
            // When the selector is dragged, the flow reverses and the selector's seconds become
            // the stored value.
            mIntervalTime = mTimeSelector.getNowSeconds();
        }

        // Both texts are refreshed in either mode from the current number of seconds.
        String strTime = TimeUtils.formatTimeToStr(mIntervalTime);
        mTimeValue.setText(strTime);

        String strStop = TimeUtils.updateStopShareTime(mIntervalTime);
        mTimeStopShare.setText(strStop);
    }

    public void deleter() {
        // Does nothing when the popup was never built.
        if (setTimePopup != null) {
            setTimePopup.dismiss();
        }
    }
}
