/*
 * Holds one plan row's data; VHForDayReportEventNotify shows info1 and info2 and makes the row
 * open url when url is not blank.
 */
package cn.obnotra.iov.app.report;

import java.util.Map;

/**
 * A plan or reminder of the day: title info1, text info2, a link and extra values.
 */
public class DayReportEventNotifyCard implements DayReportCard {
    public int type;
    /** Seconds. */
    public long time;
    public String info1;
    public String info2;
    public String url;
    public Map<String, String> data;

    @Override
    public int getViewType() {
        return DayReportAdapter.DAY_REPORT_VIEW_TYPE_EVENT_PLAN;
    }
}
