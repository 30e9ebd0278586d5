/*
 * Holds the total-mileage row's data; tmile is the mileage, and the other fields form the optional
 * warning.
 */
package cn.obnotra.iov.app.report;

/**
 * The car's total mileage; a type 45 warning adds a tip (info) with a link (url).
 */
public class DayReportTotalMilesCard implements DayReportCard {
    public double tmile;
    public int type;
    public String info;
    public String url;

    @Override
    public int getViewType() {
        return DayReportAdapter.DAY_REPORT_VIEW_TYPE_TOTAL_MILE;
    }
}
