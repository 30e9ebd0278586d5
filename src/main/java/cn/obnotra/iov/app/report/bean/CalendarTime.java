/*
 * Plain holder of one report day's date fields; it has no logic and no checks of its own.
 */
package cn.obnotra.iov.app.report.bean;

/**
 * The date a report page shows: month 1-based, tDaySeconds the day's timestamp in seconds.
 */
public class CalendarTime {
    public int tYear;
    public int tMonth;
    public int tDay;
    public long tDaySeconds;
}
