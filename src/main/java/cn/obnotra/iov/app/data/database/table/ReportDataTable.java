/*
 * Defines the report_data table and a builder for its rows. createTable runs one create table
 * statement. ContentValuesBuilder starts empty or from an existing ContentValues handed to the
 * base class, and each chained setter puts one column into the inherited mValues. Only day_time is
 * required; the other columns are nullable text that hold whatever strings the caller supplies.
 */
package cn.obnotra.iov.app.data.database.table;

import android.content.ContentValues;
import android.database.sqlite.SQLiteDatabase;

import cn.obnotra.iov.app.data.util.BaseContentValuesBuilder;

public class ReportDataTable {

    public static final String TABLE_NAME = "report_data";

    public static void createTable(SQLiteDatabase db) {
        StringBuilder sb = new StringBuilder();
        // There is no if not exists, so running this against a database that already has
        // report_data throws SQLException. There is no unique key besides _id, so several rows may
        // share a day_time.
        sb.append("create table ").append(TABLE_NAME).append(" (")
                .append("_id").append(" integer primary key autoincrement, ")
                .append("day_time").append(" integer not null , ")
                .append("car_id").append(" text, ")
                .append("owner_id").append(" text, ")
                .append("month_medals").append(" text, ")
                .append("event_data").append(" text, ")
                .append("medal_data").append(" text, ")
                .append("day_data").append(" text, ")
                .append("tip_data").append(" text, ")
                .append("event_plan_data").append(" text, ")
                .append("banner_year").append(" text ")
                .append(");");
        db.execSQL(sb.toString());
    }

    public static class ContentValuesBuilder extends BaseContentValuesBuilder {

        public ContentValuesBuilder() {
        }

        public ContentValuesBuilder(ContentValues cv) {
            super(cv);
        }

        /**
         * day_time is the only required column, so an insert whose values lack it fails on the not
         * null constraint.
         */
        public ContentValuesBuilder dayTime(long dayTime) {
            mValues.put("day_time", dayTime);
            return this;
        }

        /**
         * car_id and owner_id are plain text with no index or constraint.
         */
        public ContentValuesBuilder carId(String carId) {
            mValues.put("car_id", carId);
            return this;
        }

        public ContentValuesBuilder ownerId(String ownerId) {
            mValues.put("owner_id", ownerId);
            return this;
        }

        public ContentValuesBuilder monthMedals(String monthMedals) {
            mValues.put("month_medals", monthMedals);
            return this;
        }

        public ContentValuesBuilder eventData(String eventData) {
            mValues.put("event_data", eventData);
            return this;
        }

        public ContentValuesBuilder medalData(String medalData) {
            mValues.put("medal_data", medalData);
            return this;
        }

        public ContentValuesBuilder dayData(String dayData) {
            mValues.put("day_data", dayData);
            return this;
        }

        public ContentValuesBuilder tipData(String tipData) {
            mValues.put("tip_data", tipData);
            return this;
        }

        /**
         * Method and column names differ: planData writes event_plan_data, and bannerData writes
         * banner_year.
         */
        public ContentValuesBuilder planData(String planData) {
            mValues.put("event_plan_data", planData);
            return this;
        }

        public ContentValuesBuilder bannerData(String bannerData) {
            mValues.put("banner_year", bannerData);
            return this;
        }
    }
}
