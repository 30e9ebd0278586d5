/*
 * Creates the cache table for reverse-geocoded addresses, one row per unique location_key with its
 * coordinates, coordinate type, address parts and update time, then adds indexes.
 */
package cn.obnotra.iov.app.data.database.table;

import android.database.sqlite.SQLiteDatabase;

import cn.obnotra.iov.app.data.database.util.DbUtils;

public final class GeocodingAddressTable {
    public static final String TABLE_NAME = "geocoding_address";

    public static void createTable(SQLiteDatabase db) {
        StringBuilder sql = new StringBuilder();
        sql.append("create table " + TABLE_NAME);
        sql.append(" (_id integer primary key autoincrement");
        sql.append(", location_key text not null unique");
        sql.append(", lat real not null");
        sql.append(", lng real not null");
        sql.append(", coordinate_type text not null");
        sql.append(", address_province text");
        sql.append(", address_city text");
        sql.append(", address_district text");
        sql.append(", address_street text");
        sql.append(", address_street_number text");
        sql.append(", address_business text");
        sql.append(", address_formatted text");
        // update_time is required, so every insert must set it.
        sql.append(", update_time integer not null");
        sql.append(");");
        db.execSQL(sql.toString());

        // Columns to index; the loop runs only after the table exists, since an index needs its
        // table. Adding a name here adds one more DbUtils index statement.
        String[] indexColumns = new String[]{
                "location_key",
        };
        for (String columnName : indexColumns) {
            db.execSQL(DbUtils.createIndexSql(TABLE_NAME, columnName));
        }
    }
}
