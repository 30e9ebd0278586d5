/*
 * Keeps offline-map city records in the baiducity table of the app-wide database and reads them
 * back as PeldenoOfflineMapSearchRecord objects. getContentValues and cursorToData convert between
 * record fields and the columns city_id, city_name, city_size and is_province. saveBaiduCityData
 * upserts a list by city_id inside one transaction. The query methods list all rows, fetch one row
 * by id or match names by substring, and errors turn into empty lists, null or false.
 */
package cn.obnotra.iov.app.data.database;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.support.annotation.NonNull;

import cn.obnotra.iov.app.data.database.util.DbUtils;
import cn.obnotra.iov.app.setting.offlinemap.PeldenoOfflineMapSearchRecord;

import java.util.ArrayList;
import java.util.List;

public final class DbHelperBaiduCity {

    public static List<PeldenoOfflineMapSearchRecord> getAllCityData() {
        List<PeldenoOfflineMapSearchRecord> list = new ArrayList<>();
        Cursor cursor = null;
        try {
            SQLiteDatabase db = OpenHelperAppData.getReadableDb();
            cursor = db.rawQuery("select * from baiducity", null);
            if(cursor != null) {
                PeldenoOfflineMapSearchRecord data;
                while (cursor.moveToNext()) {
                    data = cursorToData(cursor);
                    if(data != null) {
                        list.add(data);
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            DbUtils.closeCursor(cursor);
        }
        return list;
    }

    /**
     * Returns null when no row has this city_id. Because of limit 1, the loop assigns data at most
     * once.
     */
    public static PeldenoOfflineMapSearchRecord getDataByCityId(int cityId) {
        Cursor cursor = null;
        PeldenoOfflineMapSearchRecord data = null;
        try {
            SQLiteDatabase db = OpenHelperAppData.getReadableDb();

            cursor = db.rawQuery("select * from baiducity where city_id = " + cityId + " limit 1", null);
            if(cursor != null) {
            	// On an empty cursor, moveToFirst leaves isAfterLast true, so the loop body never
            	// runs.
            	cursor.moveToFirst();
                while(!cursor.isAfterLast()) {
                	data = cursorToData(cursor);
                	cursor.moveToNext();
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            DbUtils.closeCursor(cursor);
        }
        return data;
    }

    public static boolean clearTable() {
        boolean ret = false;
        try {
            SQLiteDatabase db = OpenHelperAppData.getWritableDb();
            if (db != null) {
                // A null whereClause deletes every row. Any completed delete returns a count of 0
                // or more, so only a null db or an exception gives false.
                int count = db.delete("baiducity", null, null);
                if (count >= 0) {
                    ret = true;
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return ret;
    }

    public static boolean saveBaiduCityData(@NonNull List<PeldenoOfflineMapSearchRecord> list) {
        boolean ret = false;
        SQLiteDatabase db = null;
        try {
            db = OpenHelperAppData.getWritableDb();
            // The transaction is marked successful only when the last upsert succeeded.
            // endTransaction in finally rolls back every row otherwise, including after an
            // exception.
            db.beginTransaction();
            for (PeldenoOfflineMapSearchRecord data : list) {
                if (data == null) {
                    continue;
                }
                ContentValues cv = getContentValues(data);
                if (cv == null) {
                    continue;
                }
                // ret is overwritten for each row, so an empty list or a list of only nulls leaves
                // it false and nothing is committed.
                ret = !DbUtils.updateOrInsertOneRow(db, "baiducity",
                        cv, "city_id=?", new String[]{String.valueOf(data.cityID)}).isFail();
                if (!ret) {
                    break;
                }
            }

            if (ret) {
                db.setTransactionSuccessful();
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (db != null) {
                db.endTransaction();
            }
        }
        return ret;
    }

    public static List<PeldenoOfflineMapSearchRecord> queryList(String key) {
        List<PeldenoOfflineMapSearchRecord> list = new ArrayList<>();

        Cursor cursor = null;
        try {
            SQLiteDatabase db = OpenHelperAppData.getReadableDb();
            String sql = "select * from baiducity where city_name like ? order by is_province desc;";
            // Surrounding the key with % gives a substring LIKE match, so key "an" matches any
            // city_name containing "an". Sorting by is_province desc lists rows with higher
            // is_province values first.
            cursor = db.rawQuery(sql, new String[]{"%" + key + "%"});
            if (cursor != null) {
                cursor.moveToFirst();
                while(!cursor.isAfterLast()) {
                    PeldenoOfflineMapSearchRecord data = cursorToData(cursor);
                    list.add(data);
                    cursor.moveToNext();
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }  finally {
            if (null != cursor) {
                DbUtils.closeCursor(cursor);
            }
        }

        return  list;
    }

    private static ContentValues getContentValues(PeldenoOfflineMapSearchRecord data) {
        if (data == null) {
            return null;
        }
        ContentValues cv = new ContentValues();
        cv.put("city_name", data.cityName);
        cv.put("city_id", data.cityID);
        cv.put("is_province", data.cityType);
        cv.put("city_size", data.size);

        return cv;
    }

    private static PeldenoOfflineMapSearchRecord cursorToData(Cursor cursor) {
        if (cursor == null) {
            return null;
        }

        PeldenoOfflineMapSearchRecord data = new PeldenoOfflineMapSearchRecord();
        data.cityID = cursor.getInt(cursor.getColumnIndex("city_id"));
        data.cityName = cursor.getString(cursor.getColumnIndex("city_name"));
        data.size = cursor.getInt(cursor.getColumnIndex("city_size"));
        // Any stored value other than 1, such as 0 or 2, is read back as cityType 2.
        int cityType = cursor.getInt(cursor.getColumnIndex("is_province"));
        if(cityType == 1) {
            data.cityType = 1;
        } else {
            data.cityType = 2;
        }
        return data;
    }
}
