/*
 * Maps one day's report row and builds partial values from it. Each part of a day can then be
 * written on its own, and an update with these values leaves the other parts' columns as they
 * were.
 */
package cn.obnotra.iov.app.data.content;

import android.content.ContentValues;

import cn.obnotra.iov.app.data.content.util.annotation.Column;
import cn.obnotra.iov.app.data.content.util.annotation.Table;
import cn.obnotra.iov.app.data.database.table.ReportDataTable;

/**
 * A row of report_data: one day's report parts as JSON. The is* flags tell which parts a fresh
 * object carries, so only those columns are written.
 */
@Table(tableName = "report_data", idColumnName = "_id")
public class ReportDataInfo extends TableContent {
    @Column(name = "day_time")
    public long dayTime;
    @Column(name = "month_medals")
    public String monthMedals;
    @Column(name = "event_data")
    public String events;
    @Column(name = "medal_data")
    public String medals;
    @Column(name = "day_data")
    public String dayDatas;
    @Column(name = "tip_data")
    public String tipData;
    @Column(name = "event_plan_data")
    public String planData;
    @Column(name = "banner_year")
    public String bannerData;

    public transient boolean isMonth;
    public transient boolean isEvent;
    public transient boolean isDayMedal;
    public transient boolean isDay;
    public transient boolean isEventPlan;
    public transient boolean isBannerData;

    /**
     * dayTime is always written, and each other part only when its flag is set. Example: with only
     * isEvent and isDay true, the values hold day_time, event_data and day_data and nothing else.
     */
    public ContentValues toCustomContentValues() {
        ReportDataTable.ContentValuesBuilder builder = new ReportDataTable.ContentValuesBuilder()
                .dayTime(dayTime);
        if (isMonth) {
            builder.monthMedals(monthMedals);
        }
        if (isEvent) {
            builder.eventData(events);
        }
        if (isDayMedal) {
            builder.medalData(medals);
        }
        if (isDay) {
            builder.dayData(dayDatas);
        }
        if (isEventPlan) {
            builder.planData(planData);
        }
        if (isBannerData) {
            builder.bannerData(bannerData);
        }
        return builder.build();
    }

    /**
     * Writes tipData with dayTime whatever the flags say. toCustomContentValues never writes
     * tip_data, so this method is the only path for the tip.
     */
    public ContentValues toTipContentValues() {
        return new ReportDataTable.ContentValuesBuilder().dayTime(dayTime).tipData(tipData).build();
    }
}
