/*
 * Plain holder for a plan or reminder. Its data field keeps nested JSON as a raw string that is
 * not parsed here.
 */
package cn.obnotra.iov.app.report.bean;

/**
 * A plan or reminder shown on a day (from the report tip data).
 */
public class EventPlan {
    public int type;
    /** Seconds. */
    public long time;
    public String info1;
    public String info2;
    public String url;
    /** JSON of a DayReportNotifyExtraData. */
    public String data;
}
