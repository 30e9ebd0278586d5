/*
 * Binds the medal count into the row, whose root view is itself the TextView.
 */
package cn.obnotra.iov.app.report;

import android.app.Activity;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import cn.obnotra.iov.app.report.bean.CalendarTime;
import cn.cstonline.peldeno3.R;

/**
 * How many medals the day brought.
 */
public class VHForDayReportMedal extends RecyclerView.ViewHolder {

    private final Activity mActivity;

    public VHForDayReportMedal(View itemView, Activity activity, String carId) {
        super(itemView);
        mActivity = activity;
    }

    public void bindData(DayReportMedalCard card, CalendarTime time) {
        // A null card or a null list counts as 0 medals; otherwise the list size is formatted into
        // the count string.
        int count = card == null || card.medals == null ? 0 : card.medals.size();
        ((TextView) itemView).setText(mActivity.getString(R.string.day_report_medal_count, count));
    }
}
