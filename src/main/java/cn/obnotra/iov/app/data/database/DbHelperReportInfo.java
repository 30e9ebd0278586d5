/*
 * Reads and writes per-user rows of the report_data table, where each row belongs to one car and
 * one day_time and keeps its payloads as JSON text parsed by MyJsonUtils into events, day data and
 * medals. Every reader opens the user's readable database through OpenHelperUserData, runs a query
 * filtered by car_id, parses the rows one by one and closes the cursor in finally. saveReportData
 * writes rows inside one transaction, optionally blanking two columns first, and clearReportCache
 * deletes every row of the user's table. Errors are caught and printed, never rethrown.
 */
package cn.obnotra.iov.app.data.database;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import cn.obnotra.iov.app.data.content.ReportDataInfo;
import cn.obnotra.iov.app.data.database.table.ReportDataTable;
import cn.obnotra.iov.app.data.database.util.DbUtils;
import cn.obnotra.iov.app.httpclient.util.MyJsonUtils;
import cn.obnotra.iov.app.report.bean.Event;
import cn.obnotra.iov.app.report.bean.ReportDataBean;
import cn.obnotra.iov.app.util.Log;
import cn.obnotra.iov.app.util.MyTextUtils;

import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;

/**
 * Only static methods and a log tag; each call looks up the database for ownerUserId again, so
 * nothing is held open between calls.
 */
public final class DbHelperReportInfo {

    private static final String TAG = "DbHelperReportInfo";

    /**
     * 获取Event列表
     *
     * @param ownerUserId 用户id
     * @param carId       用车id
     * @return Event列表
     */
    public static List<Event> getCarEvents(String ownerUserId, String carId) {
        List<Event> eventList = new ArrayList<>();
        Cursor cursor = null;
        try {
            SQLiteDatabase openHelper = OpenHelperUserData.getReadableDb(ownerUserId);
            String sql = "select " + "event_data"
                    + " from " + "report_data"
                    + " where " + "car_id" + "=? "
                    + " order by day_time desc;";
            cursor = openHelper.rawQuery(sql, new String[]{carId});
            if (cursor == null) return eventList;
            String json;
            // Each row's event_data holds a JSON array of events; the arrays of all rows are
            // joined into one list, newest day_time first, and a row that parses to null adds
            // nothing.
            while (cursor.moveToNext()) {
                json = cursor.getString(0);
                Type type = new TypeToken<List<Event>>() {
                }.getType();
                List<Event> eventtemp = MyJsonUtils.jsonToBean(json, type);
                if (eventtemp != null) {
                    eventList.addAll(eventtemp);
                }
            }
        } catch (Exception e) {
            // The events gathered before the exception are still returned, so the list can be
            // partial rather than empty.
            e.printStackTrace();
        } finally {
            DbUtils.closeCursor(cursor);
        }
        return eventList;
    }

    /**
     * 获取指定用车最近一个月的报告数据
     *
     * @param ownerUserId 用户id
     * @param carId       用车id
     * @param time        endTime
     * @return 该用车最近一个月的报告数据
     */
    public static List<ReportDataBean.DayData> getRptDataList(String ownerUserId, String carId, long time) {
        Cursor cursor = null;
        // 30天（秒）
        long startTime = time - 2592000L;
        List<ReportDataBean.DayData> dayDatas = new ArrayList<>();
        try {
            SQLiteDatabase openHelper = OpenHelperUserData.getReadableDb(ownerUserId);
            // 2592000 is 30 × 24 × 3600. For time = 3000000 the window is day_time strictly
            // between 408000 and 3000000; both bounds are exclusive, so a row stamped exactly at
            // time is left out.
            String sql = "select " + "day_data" + " from " + "report_data"
                    + " where " + "car_id" + "=? "
                    + " and " + "day_time" + "<?"
                    + " and " + "day_time" + ">?"
                    + " order by day_time asc;";
            cursor = openHelper.rawQuery(sql, new String[]{carId, time + "", startTime + ""});
            if (cursor == null) return dayDatas;
            while (cursor.moveToNext()) {
                ReportDataBean.DayData dayData = MyJsonUtils.jsonToBean(cursor.getString(0), ReportDataBean.DayData.class);
                if (dayData != null) {
                    dayDatas.add(dayData);
                }
            }
            return dayDatas;
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            DbUtils.closeCursor(cursor);
        }
        // Only reached after an exception, and then the result is null while every other exit
        // gives a list, so callers must check for null.
        return null;
    }

    /**
     * 获取指定用车的日勋章数据
     *
     * @param ownerUserId 用户id
     * @param carId       用车id
     * @return 该用车的日勋章列表
     */
    public static List<ReportDataBean.CommonMedal> getCarDayMedals(String ownerUserId, String carId) {
        List<ReportDataBean.CommonMedal> medals = new ArrayList<>();
        Cursor cursor = null;
        try {
            SQLiteDatabase openHelper = OpenHelperUserData.getReadableDb(ownerUserId);
            String sql = "select " + "medal_data"
                    + " from " + "report_data"
                    + " where " + "car_id" + "=? "
                    + " order by day_time desc;";
            cursor = openHelper.rawQuery(sql, new String[]{carId});
            if (cursor == null) return medals;
            while (cursor.moveToNext()) {
                String jsonStr = cursor.getString(0);
                // A blank medal_data means that day has no medal, so the row is skipped instead of
                // parsed; each other row adds at most one medal.
                if (MyTextUtils.isNotBlank(jsonStr)) {
                    ReportDataBean.CommonMedal dayMedal = MyJsonUtils.jsonToBean(jsonStr, ReportDataBean.CommonMedal.class);
                    if (dayMedal != null) {
                        medals.add(dayMedal);
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            DbUtils.closeCursor(cursor);
        }
        return medals;
    }

    /**
     * 获取指定用车的月勋章数据
     *
     * @param ownerUserId 用户id
     * @param carId       用车id
     * @return 该用车的月勋章列表
     */
    public static List<ReportDataBean.CommonMedal> getCarMonthMedals(String ownerUserId, String carId) {
        List<ReportDataBean.CommonMedal> medals = new ArrayList<>();
        Cursor cursor = null;
        try {
            SQLiteDatabase openHelper = OpenHelperUserData.getReadableDb(ownerUserId);
            String sql = "select " + "month_medals"
                    + " from " + "report_data"
                    + " where " + "car_id" + "=? "
                    + " order by day_time desc;";
            cursor = openHelper.rawQuery(sql, new String[]{carId});
            if (cursor == null) return medals;
            // Same per-row handling as the day medals but on month_medals; identical JSON stored
            // on several rows is added once per row.
            while (cursor.moveToNext()) {
                String jsonStr = cursor.getString(0);
                if (MyTextUtils.isNotBlank(jsonStr)) {
                    ReportDataBean.CommonMedal monthMedal = MyJsonUtils.jsonToBean(jsonStr,
                            ReportDataBean.CommonMedal.class);
                    if (monthMedal != null) {
                        medals.add(monthMedal);
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            DbUtils.closeCursor(cursor);
        }
        return medals;
    }

    /**
     * 获取用户车的所有报告数据
     *
     * @param ownerUserId 用户id
     * @param carId       用车id
     * @return 该用车所有数据
     */
    public static List<ReportDataInfo> getReportData(String ownerUserId, String carId) {
        List<ReportDataInfo> infos = new ArrayList<>();
        Cursor cursor = null;
        try {
            SQLiteDatabase openHelper = OpenHelperUserData.getReadableDb(ownerUserId);
            String sql = "select " + "*" + " from " + "report_data"
                    + " where " + "car_id" + "=? "
                    + " order by day_time desc;";
            cursor = openHelper.rawQuery(sql, new String[]{carId});
            if (cursor == null) return infos;
            while (cursor.moveToNext()) {
                ReportDataInfo reportDataInfo = new ReportDataInfo();
                // restore fills the object from the current row, which select * supplies in full;
                // there is no null check, so every row becomes an entry.
                reportDataInfo.restore(cursor);
                infos.add(reportDataInfo);
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            DbUtils.closeCursor(cursor);
        }
        return infos;
    }

    /**
     * 缓存用车的报告数据
     *
     * @param carId          用车id
     * @param clearBeforeAdd 清空tip数据以及banner数据
     * @param list           报告数据
     * @return 是否保存成功
     */
    public static boolean saveReportData(String ownerUserId, String carId, boolean clearBeforeAdd,
                                         List<ContentValues> list) {
        // A null list is rejected, while an empty list is accepted only when clearing, so a call
        // can blank the two columns without saving any rows.
        if (list == null) return false;
        if (!clearBeforeAdd && list.isEmpty()) return false;
        // Ends up holding the result of the last row attempted; with an empty list or only null
        // entries it stays false even when the clear worked.
        boolean success = false;
        SQLiteDatabase db = null;
        try {
            db = OpenHelperUserData.getWritableDb(ownerUserId);
            db.beginTransaction();
            boolean clearDayTimeSucc = false;

            // Blanks event_plan_data and banner_year on the rows matching car_id; this outcome is
            // only logged and does not change the return value.
            if (clearBeforeAdd) {
                ContentValues values = new ContentValues();
                values.put("event_plan_data", "");
                values.put("banner_year", "");
                clearDayTimeSucc = !DbUtils.updateOrInsertOneRow(db, "report_data",
                        values, "car_id" + "=?",
                        new String[]{carId}).isFail();
            }

            Log.i(TAG, ":清除tip数据和banner数据" + (clearDayTimeSucc ? " 成功" : " 失败"));
            for (ContentValues values : list) {
                if (values == null) continue;
                // day is read before the builder adds the car and owner ids, and together with
                // carId it selects the row matched by day_time and car_id.
                String day = values.getAsString("day_time");
                ContentValues reportInfoValues = new ReportDataTable.ContentValuesBuilder(values)
                        .carId(carId)
                        .ownerId(ownerUserId)
                        .build();
                success = !DbUtils.updateOrInsertOneRow(db, "report_data",
                        reportInfoValues, "day_time" + "=? and "
                                + "car_id" + "=?",
                        new String[]{day, carId}).isFail();
                // The loop stops at the first failed row, so later rows are not tried.
                if (!success) {
                    Log.i(TAG, ":存储用车报告数据失败，day=" + day + " contentValues= "
                            + reportInfoValues.toString());
                    break;
                }
            }
            // Also reached after that break, so rows written before a failure stay in a
            // transaction marked successful; only an exception skips this call.
            db.setTransactionSuccessful();
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            DbUtils.endTransaction(db);
        }
        return success;
    }

    /**
     * 清空报告数据
     *
     * @return true/false
     */
    public static boolean clearReportCache(String ownerUserId) {
        boolean state = false;
        try {
            SQLiteDatabase openHelper = OpenHelperUserData.getWritableDb(ownerUserId);
            int count = openHelper.delete("report_data", null, null);
            // delete returns the number of rows removed, which is never negative, so any call that
            // does not throw yields true, including one on an empty table.
            if (count > -1) {
                state = true;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return state;
    }

}
