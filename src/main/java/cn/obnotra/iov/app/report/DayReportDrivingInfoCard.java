/*
 * Holds one day's driving figures for the driving-info row.
 */
package cn.obnotra.iov.app.report;

/**
 * A day's driving: mileage (km), average speed, fuel, fuel per 100 km, cost, driving time (s);
 * time (s) is 0 when the day has no driving.
 */
public class DayReportDrivingInfoCard implements DayReportCard {
    public double mile;
    public double speed;
    public double fuel;
    public double hfuel;
    public double price;
    public long duration;
    /**
     * A value of 0 makes VHForDayReportDrivingInfo show the no-driving text instead of the
     * figures.
     */
    public long time;

    @Override
    public int getViewType() {
        return DayReportAdapter.DAY_REPORT_VIEW_TYPE_DRIVING_INFO;
    }
}
