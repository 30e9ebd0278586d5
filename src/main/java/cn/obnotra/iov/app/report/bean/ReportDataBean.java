/*
 * Top-level driving report reply, nested the way the JSON is. Each day carries its trace count and
 * driving record. Events and medals come in separate lists, grouped per day by their own time
 * field.
 */
package cn.obnotra.iov.app.report.bean;

import java.util.List;

/**
 * The driving report reply: days, events, day and month medals, the car's current mileage, and the
 * parms to send with the next request for only what changed.
 */
public class ReportDataBean {
    public double currentmile;
    public String welfare;
    public String parms;
    public List<DayData> days;
    public List<EventList> event;
    public List<CommonMedal> daymedals;
    public List<CommonMedal> monmedals;

    /**
     * One entry per day. Its time field is the key that other lists' entries share for the same
     * day.
     */
    public static class DayData {
        /** Seconds. */
        public long time;
        /** Total mileage at the end of the day. */
        public Double tmile;
        /**
         * The trace count of the day. It may be absent in the JSON, in which case this field stays
         * null.
         */
        public Trace trace;
        public Record record;
    }

    public static class Trace {
        public int tracenum;
    }

    public static class EventList {
        public long time;
        public List<Event> lst;
    }

    public static class CommonMedal {
        public long time;
        public List<Medal> medal;
    }
}
