/*
 * Lets the day-report adapter pick a row layout for each card.
 */
package cn.obnotra.iov.app.report;

/**
 * A card of the day report; the view type is one of DayReportAdapter's DAY_REPORT_VIEW_TYPE_*.
 */
public interface DayReportCard {
    int getViewType();
}
