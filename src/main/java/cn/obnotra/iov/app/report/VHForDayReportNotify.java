/*
 * Binds a warning's text and sets a tap that opens its link or falls back to the settling dialog.
 */
package cn.obnotra.iov.app.report;

import android.app.Activity;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import cn.obnotra.iov.app.util.MyTextUtils;
import cn.obnotra.iov.app.webview.data.PeldenoDataUtils;
import cn.cstonline.peldeno3.R;

/**
 * A warning about the car; a tap opens its link, or the dialog that settles it.
 */
public class VHForDayReportNotify extends RecyclerView.ViewHolder {

    private final Activity mActivity;
    private final String mCarId;

    public VHForDayReportNotify(View itemView, Activity activity, String carId) {
        super(itemView);
        mActivity = activity;
        mCarId = carId;
    }

    public void bindData(final DayReportNotifyCard card) {
        ((TextView) itemView.findViewById(R.id.day_report_notify_info)).setText(card.info);
        // A new listener on every bind replaces the one left from the row's previous card.
        itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The choice is made at tap time: a non-blank url wins, and only without one does
                // DayReportNotifySkip pick a dialog from the card's skip value.
                if (MyTextUtils.isNotBlank(card.url)) {
                    PeldenoDataUtils.openUrl(mActivity, card.url, "jump_mode_normal");
                } else {
                    DayReportNotifySkip.skip(mActivity, card, mCarId);
                }
            }
        });
    }
}
