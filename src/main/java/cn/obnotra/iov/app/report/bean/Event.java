/*
 * Plain data holder for one memorable event of a day. It is filled from JSON, and its public
 * fields carry no validation or defaults.
 */
package cn.obnotra.iov.app.report.bean;

/**
 * One memorable event of a day (JSON from the report server and the local report store).
 */
public class Event {
    public int type;
    /** Seconds. */
    public long time;
    public String info;
    public String remark;
    /** Total mileage at the event, km. */
    public double mile;
    /** Link to open for the event; empty when there is none. */
    public String opt;
}
