package cn.obnotra.iov.app.data.database.table;

import android.database.sqlite.SQLiteDatabase;

public class BaiduCityTable {

    public static final String TABLE_NAME = "baiducity";

    /**
     * "if not exists" makes a repeat call a no-op. No primary key or unique column is declared, so
     * duplicate city rows are accepted.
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
}
