/*
 * Stores trace ids in the app-wide "newtracelabel" table, which holds one trace_id column, through
 * OpenHelperAppData, which takes no user id. Insert, delete and update each catch exceptions and
 * log them. queryData reads every row into a map keyed and valued by the trace id, so callers can
 * check whether an id is present. queryData does not catch, so its failures reach the caller.
 */
package cn.obnotra.iov.app.data.database;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import cn.obnotra.iov.app.data.content.NewLabelData;
import cn.obnotra.iov.app.util.Log;

import java.util.HashMap;
import java.util.Map;

public class DbHelperNewLabel {

    /**
     * 插入轨迹id的数据
     */
    public static void insertData(NewLabelData data) {
        try {
            SQLiteDatabase db = OpenHelperAppData.getWritableDb();
            ContentValues values = new ContentValues();
            values.put("trace_id", data.traceId);
            if (db != null) {
                db.insert("newtracelabel", null, values);
            }
        } catch (Exception e) {
            Log.e(":新标签数据库Exception",e.toString());
        }
    }

    /**
     * 删除
     */
    public static void deleteData(NewLabelData data){
        try {
            SQLiteDatabase db = OpenHelperAppData.getWritableDb();
            if (db != null) {
                // Appending "" turns the traceId into a String for the selection args, so a null
                // traceId becomes "null".
                String args[] = {data.traceId + ""};
                db.delete("newtracelabel", "trace_id = ? ", args);
            }
        } catch (Exception e) {
            Log.e(":新标签数据库Exception",e.toString());
        }
    }

    /**
     * 更新
     */
    public static void updataData(NewLabelData data){
        try {
            SQLiteDatabase db;
            ContentValues values = new ContentValues();
            db = OpenHelperAppData.getWritableDb();
            values.put("trace_id", data.traceId);
            if (db != null) {
                // Writes trace_id back with the value it is matched on, so matching rows keep the
                // same content.
                db.update("newtracelabel", values, "trace_id = ?", new String[]{data.traceId + ""});
            }
        } catch (Exception e) {
            Log.e(":新标签数据库Exception",e.toString());
        }
    }

    /**
     * 查询
     */
    public static Map<String,Object> queryData(){
        NewLabelData label = null;
        SQLiteDatabase db = OpenHelperAppData.getWritableDb();
        Cursor cs = null;
        String sql = "select * from newtracelabel";
        Map<String,Object> hashMap=new HashMap<>();
        try {
            cs = db.rawQuery(sql, null);
            cs.moveToFirst();
            while (!cs.isAfterLast()){
                // cursorToData reads column 0, which lines up with trace_id only while that is the
                // first column returned by "select *".
                label = cursorToData(cs);
                // Using the id as both key and value makes repeated ids collapse into one entry.
                hashMap.put(label.traceId, label.traceId);
                cs.moveToNext();
            }
        } finally {
            if (cs != null) {
                cs.close();
            }
        }
        return hashMap;
    }

    /**
     * 游标取数
     */
    private static NewLabelData cursorToData(Cursor cs) {
        NewLabelData data = new NewLabelData();
        data.traceId = cs.getString(0);
        return data;
    }
}
