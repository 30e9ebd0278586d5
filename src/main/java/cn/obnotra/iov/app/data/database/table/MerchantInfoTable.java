/*
 * Creates the merchant table, one row per unique merchant_id, and provides a builder whose setters
 * fill its columns for inserts or updates.
 */
package cn.obnotra.iov.app.data.database.table;

import android.content.ContentValues;
import android.database.sqlite.SQLiteDatabase;

import cn.obnotra.iov.app.data.util.BaseContentValuesBuilder;

public final class MerchantInfoTable {
    public static final String TABLE_NAME = "merchant_info";

    /**
     * Plain create table, so it throws if the table exists; merchant_id and merchant_type are
     * required, and a repeated merchant_id is rejected by the unique constraint.
     */
    public static void createTable(SQLiteDatabase db) {
        StringBuilder sql = new StringBuilder();

        sql.append("create table ").append(TABLE_NAME);
        sql.append(" (_id integer primary key autoincrement");
        sql.append(", merchant_id text not null unique");
        sql.append(", merchant_name text");
        sql.append(", merchant_logo text");
        sql.append(", merchant_type text not null");
        sql.append(", follow_status text");
        sql.append(", service_data text");
        sql.append(");");
        db.execSQL(sql.toString());
    }


    /**
     * The no-argument constructor starts empty and the ContentValues one passes the given values
     * to the base class; each setter returns this, and the last value put for a column wins.
     */
    public static class ContentValuesBuilder extends BaseContentValuesBuilder {
        public ContentValuesBuilder() {
        }

        public ContentValuesBuilder(ContentValues values) {
            super(values);
        }

        public ContentValuesBuilder merchantId(String merchantId) {
            mValues.put("merchant_id", merchantId);
            return this;
        }

        public ContentValuesBuilder merchantName(String merchantName) {
            mValues.put("merchant_name", merchantName);
            return this;
        }

        public ContentValuesBuilder merchantLogo(String merchantLogo) {
            mValues.put("merchant_logo", merchantLogo);
            return this;
        }

        public ContentValuesBuilder merchantType(String merchantType) {
            mValues.put("merchant_type", merchantType);
            return this;
        }

        public ContentValuesBuilder followStatus(String followStatus) {
            mValues.put("follow_status", followStatus);
            return this;
        }

        /**
         * Writes the service_data column with the text passed in as is.
         */
        public ContentValuesBuilder merchantServiceData(String serviceData) {
            mValues.put("service_data", serviceData);
            return this;
        }

    }
}
