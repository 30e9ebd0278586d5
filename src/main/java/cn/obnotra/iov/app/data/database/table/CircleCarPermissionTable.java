/*
 * Defines a table of per-circle, per-car permission flags, keyed by the pair of circle and car
 * ids, with a builder that can fill new values or extend existing ones. The schema allows each
 * (circle, car) pair only once, while the same car can still appear in many circles. Every
 * permission is stored as text, and each builder method writes exactly one of them.
 */
package cn.obnotra.iov.app.data.database.table;

import android.content.ContentValues;
import android.database.sqlite.SQLiteDatabase;

import cn.obnotra.iov.app.data.util.BaseContentValuesBuilder;

public final class CircleCarPermissionTable {
    public static final String TABLE_NAME = "circle_car_permission";

    /**
     * circle_id and car_id are both not null, and the unique(circle_id, car_id) clause lets one
     * circle hold several cars and one car sit in several circles. A repeated pair, such as two
     * rows for circle "A" and car "1", is rejected. The statement throws if the table already
     * exists.
     */
    public static void createTable(SQLiteDatabase db) {
        db.execSQL(new StringBuilder()
                .append("create table ").append(TABLE_NAME)
                .append(" (_id integer primary key autoincrement,")
                .append(" circle_id text not null,")
                .append(" car_id text not null,")
                .append(" permission_car_status text,")
                .append(" permission_car_position text,")
                .append(" permission_fuel text,")
                .append(" permission_mile text,")
                .append(" permission_fire text,")
                .append(" permission_hit text,")
                .append(" permission_violation text,")
                .append(" permission_maintain text,")
                .append(" permission_review text,")
                .append(" permission_state text,")
                .append(" permission_at_violation text,")
                .append(" unique (circle_id, car_id));")
                .toString());
    }

    /**
     * Each method writes one column into mValues and returns this for chaining. _id is not
     * settable, so autoincrement assigns it.
     */
    public static class ContentValuesBuilder extends BaseContentValuesBuilder {

        public ContentValuesBuilder() {
        }

        /**
         * Hands an existing ContentValues to the base class instead of starting from an empty set,
         * so the calls that follow add to or replace its keys.
         */
        public ContentValuesBuilder(ContentValues values) {
            super(values);
        }

        /**
         * circleId and carId together form the unique pair, and both columns are not null, so an
         * insert needs both.
         */
        public ContentValuesBuilder circleId(String circleId) {
            mValues.put("circle_id", circleId);
            return this;
        }

        public ContentValuesBuilder carId(String carId) {
            mValues.put("car_id", carId);
            return this;
        }

        /**
         * Permission values are Strings stored in text columns, so any value the caller chooses is
         * kept verbatim rather than checked against a fixed set.
         */
        public ContentValuesBuilder permissionCarStatus(String permissionCarStatus) {
            mValues.put("permission_car_status", permissionCarStatus);
            return this;
        }

        /**
         * The generic parameter name permission still writes only the permission_car_position
         * column.
         */
        public ContentValuesBuilder permissionCarPosition(String permission) {
            mValues.put("permission_car_position", permission);
            return this;
        }

        public ContentValuesBuilder permissionFuel(String permissionFuel) {
            mValues.put("permission_fuel", permissionFuel);
            return this;
        }

        public ContentValuesBuilder permissionMile(String permissionMile) {
            mValues.put("permission_mile", permissionMile);
            return this;
        }

        public ContentValuesBuilder permissionFire(String permissionFire) {
            mValues.put("permission_fire", permissionFire);
            return this;
        }

        public ContentValuesBuilder permissionHit(String permissionHit) {
            mValues.put("permission_hit", permissionHit);
            return this;
        }

        public ContentValuesBuilder permissionViolation(String permissionViolation) {
            mValues.put("permission_violation", permissionViolation);
            return this;
        }

        public ContentValuesBuilder permissionMaintain(String permissionMaintain) {
            mValues.put("permission_maintain", permissionMaintain);
            return this;
        }

        public ContentValuesBuilder permissionReview(String permissionReview) {
            mValues.put("permission_review", permissionReview);
            return this;
        }

        public ContentValuesBuilder permissionState(String permissionState) {
            mValues.put("permission_state", permissionState);
            return this;
        }

        /**
         * This writes permission_at_violation, a column separate from permission_violation above.
         */
        public ContentValuesBuilder permissionAtViolation(String permission) {
            mValues.put("permission_at_violation", permission);
            return this;
        }

    }

}
