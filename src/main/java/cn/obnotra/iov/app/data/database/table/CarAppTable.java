/*
 * Defines the car_application table, which holds per-car application entries. The statically
 * imported CarAppTableColumns supplies the names for both the CREATE statement and the builder, so
 * a renamed constant changes the schema and the writes together. Only _id is written as a literal.
 * The builder can start empty or from an existing ContentValues, and it fills one column per
 * chained call.
 */
package cn.obnotra.iov.app.data.database.table;

import static cn.obnotra.iov.app.data.database.table.CarAppTableColumns.*;

import android.content.ContentValues;
import android.database.sqlite.SQLiteDatabase;

import cn.obnotra.iov.app.data.util.BaseContentValuesBuilder;

public class CarAppTable {
    public static final String TABLE_NAME = "car_application";

    /**
     * Neither app_id nor cid has a unique constraint, so inserting the same app for the same car
     * twice gives two rows. Without "if not exists" the statement throws if the table already
     * exists. Status, authorization, red-dot status and display mode are integers, and every other
     * column is text.
     */
    public static void createTable(SQLiteDatabase db) {
        db.execSQL(new StringBuilder()
                .append("create table ").append(TABLE_NAME)
                .append(" (_id integer primary key autoincrement,")
                .append(APP_ID).append(" text,")
                .append(CarAppTableColumns.CAR_ID).append(" text,")
                .append(APP_NAME).append(" text,")
                .append(APP_ICON).append(" text,")
                .append(APP_STATUS).append(" integer,")
                .append(APP_INTRO).append(" text,")
                .append(APP_DETAIL).append(" text,")
                .append(APP_LABELS).append(" text,")
                .append(APP_PICS).append(" text,")
                .append(APP_ORG).append(" text,")
                .append(APP_ORG_AUTHORIZE).append(" integer,")
                .append(APP_URL).append(" text,")
                .append(APP_REQ_VERSION).append(" text,")
                .append(RED_DOT_STATUS).append(" integer,")
                .append(TITLE).append(" text,")
                .append(CONTENT).append(" text,")
                .append(UNIT).append(" text,")
                .append(BGCOLOR).append(" text,")
                .append(DISPLAY_MODE).append(" integer);")
                .toString());
    }

    /**
     * Every method writes one column through a CarAppTableColumns constant and returns this. No
     * method sets _id.
     */
    public static class ContentValuesBuilder extends BaseContentValuesBuilder {

        public ContentValuesBuilder() {
        }

        /**
         * Hands an existing ContentValues to the base class constructor instead of starting from
         * an empty set, so later calls add to or replace keys in the values passed in.
         */
        public ContentValuesBuilder(ContentValues values) {
            super(values);
        }

        public ContentValuesBuilder appId(String appId) {
            mValues.put(APP_ID, appId);
            return this;
        }

        /**
         * CarAppTableColumns.CAR_ID has the value "cid", not the "car_id" used by the car_info
         * table, so queries must use each table's own constant.
         */
        public ContentValuesBuilder carId(String carId) {
            mValues.put(CarAppTableColumns.CAR_ID, carId);
            return this;
        }

        public ContentValuesBuilder appName(String appName) {
            mValues.put(APP_NAME, appName);
            return this;
        }

        public ContentValuesBuilder appIcon(String appIcon) {
            mValues.put(APP_ICON, appIcon);
            return this;
        }

        public ContentValuesBuilder appStatus(int appStatus) {
            mValues.put(APP_STATUS, appStatus);
            return this;
        }

        public ContentValuesBuilder appIntro(String appIntro) {
            mValues.put(APP_INTRO, appIntro);
            return this;
        }

        public ContentValuesBuilder appDetail(String appDetail) {
            mValues.put(APP_DETAIL, appDetail);
            return this;
        }

        public ContentValuesBuilder appLabels(String appLabels) {
            mValues.put(APP_LABELS, appLabels);
            return this;
        }

        public ContentValuesBuilder appPics(String appPics) {
            mValues.put(APP_PICS, appPics);
            return this;
        }

        public ContentValuesBuilder appOrg(String appOrg) {
            mValues.put(APP_ORG, appOrg);
            return this;
        }

        /**
         * The method is named appAuthorize, but it writes the integer column APP_ORG_AUTHORIZE.
         */
        public ContentValuesBuilder appAuthorize(int appAuthorize) {
            mValues.put(APP_ORG_AUTHORIZE, appAuthorize);
            return this;
        }

        public ContentValuesBuilder appUrl(String appUrl) {
            mValues.put(APP_URL, appUrl);
            return this;
        }

        public ContentValuesBuilder appReqVersion(String appReqVersion) {
            mValues.put(APP_REQ_VERSION, appReqVersion);
            return this;
        }

        public ContentValuesBuilder redDotstatus(int redDotstatus) {
            mValues.put(RED_DOT_STATUS, redDotstatus);
            return this;
        }

        /**
         * This method and the next three carry an "app" prefix in their names but write the
         * unprefixed columns title, content, unit and bgcolor.
         */
        public ContentValuesBuilder appTitle(String title) {
            mValues.put(TITLE, title);
            return this;
        }

        public ContentValuesBuilder appContent(String content) {
            mValues.put(CarAppTableColumns.CONTENT, content);
            return this;
        }

        public ContentValuesBuilder appUnit(String unit) {
            mValues.put(UNIT, unit);
            return this;
        }

        public ContentValuesBuilder appBgColor(String bgColor) {
            mValues.put(BGCOLOR, bgColor);
            return this;
        }
        /**
         * display_mode is declared as an integer column, so the value is an int here.
         */
        public ContentValuesBuilder appDisplayMode(int displayMode) {
            mValues.put(DISPLAY_MODE, displayMode);
            return this;
        }
    }
}
