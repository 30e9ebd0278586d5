/*
 * Defines the SQLite schema for stored car permission templates and moves rows in and out of it.
 * createTable must run before addDefaultTemplate or restore touch the table. addDefaultTemplate
 * seeds a row from a template object's content values with a fixed id and type. restore copies one
 * cursor row back onto a template object, and the nested builder maps setter calls onto the
 * schema's column names, so all three must keep the same column spellings.
 */
package cn.obnotra.iov.app.data.database.table;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import cn.obnotra.iov.app.data.content.CircleCarPermissionTemplate;
import cn.obnotra.iov.app.data.util.BaseContentValuesBuilder;

public final class CircleCarPermissionTemplateTable {
    /**
     * Table name used by the insert in addDefaultTemplate; the create statement below spells the
     * same name out literally, so a rename has to change both.
     */
    public static final String TABLE_NAME = "circle_car_permission_template";

    /**
     * Builds and runs the create statement in one call. There is no if-not-exists clause, so
     * calling it when the table already exists makes execSQL throw. template_id is unique and the
     * three template columns are not null, while every permission column is nullable text.
     */
    public static void createTable(SQLiteDatabase db) {
        StringBuilder sql = new StringBuilder();
        sql.append("create table circle_car_permission_template");
        sql.append(" (_id integer primary key autoincrement");
        sql.append(", template_id text not null unique");
        sql.append(", template_name text not null");
        sql.append(", template_type text not null");
        sql.append(", permission_car_status text");
        sql.append(", permission_car_position text");
        sql.append(", permission_fuel text");
        sql.append(", permission_mile text");
        sql.append(", permission_fire text");
        sql.append(", permission_hit text");
        sql.append(", permission_violation text");
        sql.append(", permission_maintain text");
        sql.append(", permission_review text");
        sql.append(", permission_state text");
        sql.append(", permission_at_violation text");
        sql.append(");");
        db.execSQL(sql.toString());

    }

    /**
     * Inserts the given template as a default row: its own content values are the base, then
     * template_id is set from CircleCarPermissionTemplateTableColumnsValues and template_type is
     * set to "1", replacing whatever those keys held. For example, values holding template_type
     * "2" are stored with type "1" and the looked-up id. Because template_id is unique, inserting
     * an id that already exists makes insert return -1, and that result is not checked here.
     */
    public static void addDefaultTemplate(SQLiteDatabase db, CircleCarPermissionTemplate carPermissionTemplate) {
        db.insert(TABLE_NAME, null,
                new ContentValuesBuilder(carPermissionTemplate.getAllContentValues())
                        .templatetId(CircleCarPermissionTemplateTableColumnsValues.getTemplateId())
                        .templateType("1")
                        .build());
    }

    /**
     * Copies the cursor's current row into obj, so the caller must have moved the cursor onto a
     * row first. A null cursor returns without touching obj. Each column missing from the cursor's
     * projection (index -1) leaves the matching field as it was, so a query selecting only a few
     * columns updates only those fields.
     */
    public static void restore(Cursor cursor, CircleCarPermissionTemplate obj) {
        if (cursor == null) {
            return;
        }

        int index;

        index = cursor.getColumnIndex("_id");
        if (index >= 0) {
            // _id goes through setId rather than a field and is read as a long to match the
            // autoincrement integer key.
            obj.setId(cursor.getLong(index));
        }

        index = cursor.getColumnIndex("template_id");
        if (index >= 0) {
            obj.templateId = cursor.getString(index);
        }

        index = cursor.getColumnIndex("template_name");
        if (index >= 0) {
            obj.templateName = cursor.getString(index);
        }

        index = cursor.getColumnIndex("template_type");
        if (index >= 0) {
            obj.templateType = cursor.getString(index);
        }

        index = cursor.getColumnIndex("permission_car_status");
        if (index >= 0) {
            obj.permissionCarStatus = cursor.getString(index);
        }

        index = cursor.getColumnIndex("permission_car_position");
        if (index >= 0) {
            obj.permissionCarPosition = cursor.getString(index);
        }

        index = cursor.getColumnIndex("permission_fuel");
        if (index >= 0) {
            obj.permissionFuel = cursor.getString(index);
        }

        index = cursor.getColumnIndex("permission_mile");
        if (index >= 0) {
            obj.permissionMile = cursor.getString(index);
        }

        index = cursor.getColumnIndex("permission_fire");
        if (index >= 0) {
            obj.permissionFire = cursor.getString(index);
        }

        index = cursor.getColumnIndex("permission_hit");
        if (index >= 0) {
            obj.permissionHit = cursor.getString(index);
        }

        index = cursor.getColumnIndex("permission_violation");
        if (index >= 0) {
            obj.permissionViolation = cursor.getString(index);
        }

        index = cursor.getColumnIndex("permission_maintain");
        if (index >= 0) {
            obj.permissionMaintain = cursor.getString(index);
        }

        index = cursor.getColumnIndex("permission_review");
        if (index >= 0) {
            obj.permissionReview = cursor.getString(index);
        }

        index = cursor.getColumnIndex("permission_state");
        if (index >= 0) {
            obj.permissionState = cursor.getString(index);
        }

        index = cursor.getColumnIndex("permission_at_violation");
        if (index >= 0) {
            obj.permissionAtViolation = cursor.getString(index);
        }
    }

    /**
     * Chainable builder over the inherited mValues: each setter writes one column and returns
     * this, and a later call on the same column overwrites the earlier value. The ContentValues
     * constructor passes existing values to the base class, which addDefaultTemplate uses to layer
     * its overrides.
     */
    public static class ContentValuesBuilder extends BaseContentValuesBuilder {
        public ContentValuesBuilder() {
        }

        public ContentValuesBuilder(ContentValues values) {
            super(values);
        }

        /**
         * Writes the unique template_id column, the key addDefaultTemplate overrides.
         */
        public ContentValuesBuilder templatetId(String templatetId) {
            mValues.put("template_id", templatetId);
            return this;
        }

        public ContentValuesBuilder templateName(String str) {
            mValues.put("template_name", str);
            return this;
        }

        public ContentValuesBuilder templateType(String str) {
            mValues.put("template_type", str);
            return this;
        }

        public ContentValuesBuilder permissionCarStatus(String permissionCarStatus) {
            mValues.put("permission_car_status", permissionCarStatus);
            return this;
        }

        public ContentValuesBuilder permissionCarPosition(String permissionCarPosition) {
            mValues.put("permission_car_position", permissionCarPosition);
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

        public ContentValuesBuilder permissionAtViolation(String permissionAtViolation) {
            mValues.put("permission_at_violation", permissionAtViolation);
            return this;
        }
    }

}
