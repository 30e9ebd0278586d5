/*
 * Calls ReportPresenter makes on the report screen: setting the starting date, handing over
 * calendar days, refreshing the pages, and showing loading or failure dialogs.
 */
package cn.obnotra.iov.app.report.presenter;

import cn.obnotra.iov.app.report.bean.CalendarDay;

import java.util.ArrayList;

/**
 * The report screen as ReportPresenter drives it.
 */
public interface IReportView {
    /** The date to open at (month 1-based); the view then asks for the data. */
    void initDate(int year, int month, int day);

    /**
     * Replaces the days the calendar draws with the given list.
     */
    void updateCalendarData(ArrayList<CalendarDay> data);

    void refreshFragment();

    void showLoading(String message);

    void disLoading();

    /** Nothing could be loaded: retry or leave. */
    void showInitWarnDialog();

    /** Stored data is shown but the update failed: retry or keep. */
    void showLoadingWarnDialog();
}
