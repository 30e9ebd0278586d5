/*
 * Callback for a tapped calendar day, given either as date numbers or as a CalendarDay object.
 */
package cn.obnotra.iov.app.report.widget;

import cn.obnotra.iov.app.report.bean.CalendarDay;

/**
 * A calendar day was tapped; true when the tap was handled. Months are 1-based.
 */
public interface OnCalendarDayClickListener {
    boolean onSelected(int year, int month, int day);

    boolean onSelected(CalendarDay calendarDay);
}
