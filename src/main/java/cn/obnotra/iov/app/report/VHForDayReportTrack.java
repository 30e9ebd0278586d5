/*
 * Binds the history-track card of the day report. When the card has a nonzero track count and a
 * nonzero time, bindData writes a label made of "today" or the month and day, followed by the
 * track count. It also stores a timestamp shifted by one day. A tap opens the track list with that
 * stored timestamp and logs a stats event.
 */
package cn.obnotra.iov.app.report;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import cn.obnotra.iov.app.report.bean.CalendarTime;
import cn.obnotra.iov.app.util.TimeUtils;
import cn.obnotra.iov.statistics.PeldenoStatsCommonAgent;
import cn.cstonline.peldeno3.R;

public class VHForDayReportTrack extends RecyclerView.ViewHolder {

    private Context mContext;
    private String mCarId;
    /**
     * Seconds; zero until a valid card has been bound, and kept across binds.
     */
    private long time;

    public VHForDayReportTrack(View itemView, Context context, String carId) {
        super(itemView);
        mContext = context;
        mCarId = carId;
    }

    public void bindData(DayReportTrackCard dayReportTrackCard, CalendarTime mCTime) {
        TextView tvTotalDistance = itemView.findViewById(R.id.history_track_tv);

        if (dayReportTrackCard != null && dayReportTrackCard.tracenum != 0 && dayReportTrackCard.time != 0) {
            String date;

            // tDaySeconds is in seconds, so it is scaled to milliseconds; a result of 0 selects
            // the "today" label.
            int beforeOfDays = TimeUtils.getBeforeOrAfterDays(mCTime.tDaySeconds * 1000L);

            if (beforeOfDays == 0) {
                date = mContext.getString(R.string.today);
            } else {
                date = mContext.getString(R.string.month_day, mCTime.tMonth, mCTime.tDay);
            }

            String track = mContext.getString(R.string.history_track, dayReportTrackCard.tracenum);

            tvTotalDistance.setText(date + track);
            // Adds 24*3600 = 86400 seconds; for example, a card time of 1000 becomes 87400.
            time = dayReportTrackCard.time + 24*3600;
        }

        // When the card is null or has a zero field, the text is left untouched and a tap still
        // sends whatever time the previous valid bind stored.
        itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                DayReportNotifySkip.startTrackList(mContext, mCarId, time);
                PeldenoStatsCommonAgent.onEvent(mContext, "1250001003");
            }
        });
    }
}
