/*
 * Plain holder of one car warning. Its data field keeps nested JSON as a raw string that is not
 * parsed here.
 */
package cn.obnotra.iov.app.report.bean;

/**
 * A warning of the car (from the report tip data); type 45 is about the total mileage.
 */
public class Warn {
    public int type;
    public String info1;
    public String url;
    /** JSON of a DayReportNotifyExtraData. */
    public String data;
}
