/*
 * Binds the day-report card that shows the accumulated mileage, plus an optional tip row that
 * opens a link. bindData formats tmile into the holder's miles field and writes it into the
 * distance text. It shows the tip row only when the card has both a non-blank info and a non-blank
 * url. It then installs two click handlers: the tip row opens the url, and a tap on the whole card
 * opens the mileage-edit screen and logs a stats event.
 */
package cn.obnotra.iov.app.report;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import cn.obnotra.iov.app.BaseActivity;
import cn.obnotra.iov.app.PeldenoApplication;
import cn.obnotra.iov.app.report.bean.CalendarTime;
import cn.obnotra.iov.app.util.MyTextUtils;
import cn.obnotra.iov.app.util.ViewUtils;
import cn.obnotra.iov.app.util.data.DataUtil;
import cn.obnotra.iov.app.webview.data.PeldenoDataUtils;
import cn.obnotra.iov.statistics.PeldenoStatsCommonAgent;
import cn.cstonline.peldeno3.R;

public class VHForDayReportTotalMile extends RecyclerView.ViewHolder {

    private Context mContext;
    String mCarId;
    /**
     * Not reset when bindData gets null data, so the text keeps the value from this holder's
     * previous bind, or shows null if there was none.
     */
    String miles;

    public VHForDayReportTotalMile(View itemView, Context context, String carId) {
        super(itemView);
        mContext = context;
        mCarId = carId;
    }

    public void bindData(final DayReportTotalMilesCard data, CalendarTime mCTime) {

        if (data != null) {
            miles = DataUtil.dayReportDataFormat(data.tmile);
        }
        TextView tvTotalDistance = itemView.findViewById(R.id.total_distance_tv);
        final TextView tvTip = itemView.findViewById(R.id.total_tip_tv);
        final View vBelow = itemView.findViewById(R.id.lin_below);

        tvTotalDistance.setText(PeldenoApplication.getInstance().getString(R.string.accumulated_distance, miles));

        if (data != null && MyTextUtils.isNotBlank(data.info) && MyTextUtils.isNotBlank(data.url)) {
            ViewUtils.visible(vBelow);
            tvTip.setText(data.info);
        } else {
            ViewUtils.gone(vBelow);
        }

        // Installed even when the row is gone; the url is checked again at tap time, so a tap
        // without a url does nothing.
        vBelow.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (data != null && MyTextUtils.isNotBlank(data.url)) {
                    PeldenoDataUtils.openUrl(mContext, data.url, "jump_mode_normal");
                }
            }
        });

        itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The context given to the constructor must be a BaseActivity here, or the cast
                // throws ClassCastException.
                DayReportNotifySkip.startModifyTotalMiles(mContext, mCarId, ((BaseActivity) mContext).getPageInfo());
                PeldenoStatsCommonAgent.onEvent(mContext, "1250001001");
            }
        });
    }

}
