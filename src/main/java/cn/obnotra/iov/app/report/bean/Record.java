/*
 * Plain holder of one day's driving totals, all kept as doubles in the units given above.
 */
package cn.obnotra.iov.app.report.bean;

/**
 * A day's driving: fuel (l), mileage (km), cost, average speed (km/h), driving time (s) and fuel
 * per 100 km.
 */
public class Record {
    public double fule;
    public double mile;
    public double price;
    public double speed;
    public double duation;
    public double hfule;
}
