/*
 * Lets the report screen push calendar data and a selected date into each page through one shape.
 */
package cn.obnotra.iov.app.report;

import cn.obnotra.iov.app.report.bean.CalendarDay;

import java.util.ArrayList;

/**
 * What the report pages share: they take the calendar days, redraw, and move to a date (month
 * 1-based).
 */
public interface OnReportFragmentListener {
    void setCalendarData(ArrayList<CalendarDay> calendarDays, int firstDayOfWeek);

    void updateCalendar();

    void setYearMonthDay(int year, int month, int day);
}
