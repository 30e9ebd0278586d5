/*
 * Holds one event row's data; VHForDayReportEvent prints time as hours and minutes and hides a
 * blank remark.
 */
package cn.obnotra.iov.app.report;

/**
 * A memorable event of the day.
 */
public class DayReportEventCard implements DayReportCard {
    public int type;
    /** Seconds. */
    public long time;
    public String info;
    public String remark;

    @Override
    public int getViewType() {
        return DayReportAdapter.DAY_REPORT_VIEW_TYPE_EVENT;
    }
}
