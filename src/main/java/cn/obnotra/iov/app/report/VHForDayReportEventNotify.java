/*
 * Binds a plan card's title and text, and makes the row open the card's link when it has one.
 */
package cn.obnotra.iov.app.report;

import android.app.Activity;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import cn.obnotra.iov.app.report.bean.CalendarTime;
import cn.obnotra.iov.app.util.MyTextUtils;
import cn.obnotra.iov.app.webview.data.PeldenoDataUtils;
import cn.cstonline.peldeno3.R;

/**
 * A plan or reminder of the day; a tap opens its link.
 */
public class VHForDayReportEventNotify extends RecyclerView.ViewHolder {

    private final Activity mActivity;

    public VHForDayReportEventNotify(View itemView, Activity activity, String carId) {
        super(itemView);
        mActivity = activity;
    }

    public void bindData(final DayReportEventNotifyCard card, CalendarTime time) {
        ((TextView) itemView.findViewById(R.id.day_report_plan_title)).setText(card.info1);
        ((TextView) itemView.findViewById(R.id.day_report_plan_content)).setText(card.info2);
        // A blank url sets the listener to null, so a recycled row does not keep opening the
        // previous card's link.
        itemView.setOnClickListener(MyTextUtils.isBlank(card.url) ? null : new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Reads the final card captured at bind time, so the link matches the card last
                // bound.
                PeldenoDataUtils.openUrl(mActivity, card.url, "jump_mode_normal");
            }
        });
    }
}
