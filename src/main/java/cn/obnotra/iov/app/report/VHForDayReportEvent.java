/*
 * Binds one event card: a clock time and the event text on one line, and an optional remark.
 */
package cn.obnotra.iov.app.report;

import android.app.Activity;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import cn.obnotra.iov.app.util.MyTextUtils;
import cn.obnotra.iov.app.util.TimeUtils;

import cn.cstonline.peldeno3.R;

/**
 * A memorable event of the day: its time, what happened and a remark.
 */
public class VHForDayReportEvent extends RecyclerView.ViewHolder {

    public VHForDayReportEvent(View itemView, Activity activity, String carId) {
        super(itemView);
    }

    public void bindData(DayReportEventCard card) {
        TextView info = itemView.findViewById(R.id.day_report_event_info);
        TextView remark = itemView.findViewById(R.id.day_report_event_remark);
        // Seconds are multiplied by 1000 for getHHMM; for example, 3600 becomes 3600000 ms. A null
        // info prints as empty.
        info.setText(TimeUtils.getHHMM(card.time * 1000) + "  " + (card.info == null ? "" : card.info));
        remark.setText(card.remark);
        // Visibility is set both ways on each bind, since a recycled row may have hidden it.
        remark.setVisibility(MyTextUtils.isBlank(card.remark) ? View.GONE : View.VISIBLE);
    }
}
