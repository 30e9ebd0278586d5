/*
 * Holds the trip row's data: a trip count and a day start in seconds.
 */
package cn.obnotra.iov.app.report;

/**
 * The day's trips: how many, and the day (seconds) they belong to.
 */
public class DayReportTrackCard implements DayReportCard {
    public int tracenum;
    public long time;

    @Override
    public int getViewType() {
        return DayReportAdapter.DAY_REPORT_VIEW_TYPE_TRACK;
    }
}
