/*
 * Holds one warning row's data; VHForDayReportNotify opens url when it is not blank, otherwise
 * hands the card to DayReportNotifySkip.skip.
 */
package cn.obnotra.iov.app.report;

import java.util.Map;

/**
 * A warning about the car (maintenance, inspection, insurance, licence...) with a link or values
 * for DayReportNotifySkip.
 */
public class DayReportNotifyCard implements DayReportCard {
    public int type;
    public String info;
    public String url;
    public Map<String, String> data;

    @Override
    public int getViewType() {
        return DayReportAdapter.DAY_REPORT_VIEW_TYPE_NOTIFY;
    }
}
