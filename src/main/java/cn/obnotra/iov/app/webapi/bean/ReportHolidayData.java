/*
 * Mirrors the reply in three levels: the token and change flag, a holiday wrapper, and the
 * wrapper's list of days, each day a plain time, name and mark.
 */
package cn.obnotra.iov.app.webapi.bean;

import java.util.List;

/**
 * Holiday configuration of the car report calendar. info is the version token sent back on the
 * next request; change 2 = the data below is new and replaces the stored copy.
 */
public class ReportHolidayData {
    public String info;
    public int change;
    public ReportHoliday holiday;

    public static class ReportHoliday {
        public List<Holiday> data;

        /**
         * time = the day, epoch seconds; info = its name; sign = the mark shown on it.
         */
        public static class Holiday {
            public long time;
            public String info;
            public int sign;
        }
    }
}
