/*
 * Binds one day's driving card to a row, switching between the block of figures and an empty
 * message.
 */
package cn.obnotra.iov.app.report;

import android.app.Activity;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import cn.obnotra.iov.app.report.bean.CalendarTime;
import cn.obnotra.iov.app.util.data.DataUtil;
import cn.cstonline.peldeno3.R;

import java.util.ArrayList;

/**
 * The day's driving figures, or a line saying the day has none.
 */
public class VHForDayReportDrivingInfo extends RecyclerView.ViewHolder {

    private final Activity mActivity;

    public VHForDayReportDrivingInfo(View itemView, Activity activity) {
        super(itemView);
        mActivity = activity;
    }

    public void bindData(DayReportDrivingInfoCard card, CalendarTime time) {
        View data = itemView.findViewById(R.id.day_report_driving_data);
        TextView empty = itemView.findViewById(R.id.day_report_no_driving_data);
        // A missing card or a time of 0 shows the empty text with the month and day taken from
        // time, so time must not be null here.
        if (card == null || card.time == 0) {
            data.setVisibility(View.GONE);
            empty.setVisibility(View.VISIBLE);
            empty.setText(mActivity.getString(R.string.no_driving_data,
                    mActivity.getString(R.string.month_day, time.tMonth, time.tDay)));
            return;
        }
        // Both views are set on every bind because the holder is recycled between days with and
        // without driving.
        data.setVisibility(View.VISIBLE);
        empty.setVisibility(View.GONE);
        // The drive time comes back as a list, and its first two entries are joined to form the
        // shown text.
        ArrayList<String> driveTime = DataUtil.dayReportFormatDriveTime(card.duration);
        ((TextView) itemView.findViewById(R.id.day_report_mile)).setText(DataUtil.dayReporFormattmile(card.mile));
        ((TextView) itemView.findViewById(R.id.day_report_speed)).setText(DataUtil.dayReporFormattmile(card.speed));
        ((TextView) itemView.findViewById(R.id.day_report_fuel)).setText(DataUtil.dayReportDataFormat(card.fuel));
        ((TextView) itemView.findViewById(R.id.day_report_hfuel)).setText(DataUtil.dayReportFormatHundredFuel(card.hfuel));
        ((TextView) itemView.findViewById(R.id.day_report_price)).setText(DataUtil.dayReportDataFormat(card.price));
        ((TextView) itemView.findViewById(R.id.day_report_time)).setText(driveTime.get(0) + driveTime.get(1));
    }
}
