/*
 * Holds the day's medal list; the medal row shows only its size, counting null as zero.
 */
package cn.obnotra.iov.app.report;

import cn.obnotra.iov.app.report.bean.Medal;

import java.util.List;

/**
 * The medals of a day; none when empty.
 */
public class DayReportMedalCard implements DayReportCard {
    public List<Medal> medals;

    @Override
    public int getViewType() {
        return DayReportAdapter.DAY_REPORT_VIEW_TYPE_MEDAL;
    }
}
