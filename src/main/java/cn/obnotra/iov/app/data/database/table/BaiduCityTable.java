/*
 * Stores a flat list of cities, with name, id, size and a province flag, in a table with no key.
 * createTable can run repeatedly, clearTable empties the rows, and insertData adds one row per
 * call. To reload the list, clear it first and then insert.
 */
package cn.obnotra.iov.app.data.database.table;

import android.content.ContentValues;
import android.database.sqlite.SQLiteDatabase;

import cn.obnotra.iov.app.data.content.BaiduCityData;

public class BaiduCityTable {

    public static final String TABLE_NAME = "baiducity";

    /**
     * Because of "if not exists", calling this on an existing table does nothing. There is no
     * primary key and no unique constraint, so inserting the same city twice stores two rows.
     */
    public static void createTable(SQLiteDatabase db) {
        db.execSQL(new StringBuilder()
                .append("create table if not exists ").append(TABLE_NAME).append("(")
                .append("city_name").append(" text").append(",")
                .append("city_id").append(" integer").append(",")
                .append("city_size").append(" integer").append(",")
                .append("is_province").append(" integer")
                .append(");")
                .toString());
    }

    /**
     * Passing a null where clause deletes every row, but the table itself stays.
     */
    public static void clearTable(SQLiteDatabase db) {
        db.delete(TABLE_NAME, null, null);
    }

    /**
     * data.size is written to the column city_size, and the other three fields map to the columns
     * with matching names. A null data object throws a NullPointerException on the first field
     * read.
     */
    public static void insertData(BaiduCityData data, SQLiteDatabase db) {
        ContentValues cv = new ContentValues();
        cv.put("city_name", data.cityName);
        cv.put("city_id", data.cityId);
        cv.put("city_size", data.size);
        cv.put("is_province", data.isProvince);
        db.insert(TABLE_NAME, null, cv);
    }
}
