/*
 * Static helpers for the SQLite layer: building a create-index statement, ending transactions and
 * closing cursors without throwing, saving one row by update then insert, and reading table rows
 * into TableContent objects. The query methods open the user's readable database through
 * OpenHelperUserData. They build each object with its no-argument constructor and let it fill
 * itself from the cursor through restore. Failures are logged or printed rather than thrown,
 * except when no fallback object can be built.
 */
package cn.obnotra.iov.app.data.database.util;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import cn.obnotra.iov.app.data.SaveResult;
import cn.obnotra.iov.app.data.content.TableContent;
import cn.obnotra.iov.app.data.database.OpenHelperUserData;
import cn.obnotra.iov.app.util.Log;
import cn.obnotra.iov.app.util.MyTextUtils;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Locale;

public final class DbUtils {

    /**
     * Names the index after the lower-cased table and the fields, so the same table and fields
     * always give the same name; for table Msg and fields a and b, joined with the given
     * separators, it gives create index msg_a_b on Msg (a,b);
     */
    public static String createIndexSql(String tableName, String... fields) {
        List<String> fieldsList = Arrays.asList(fields);
        String indexName = tableName.toLowerCase(Locale.ENGLISH)
                + "_"
                + MyTextUtils.join("_", fieldsList, null, null);
        StringBuilder sql = new StringBuilder();
        sql.append("create index ").append(indexName).append(" on ").append(tableName);
        sql.append(" (").append(MyTextUtils.join(",", fieldsList, null, null)).append(");");
        return sql.toString();
    }

    /**
     * Accepts a null database and prints instead of throwing, so it can sit in a finally block
     * without hiding the original error.
     */
    public static void endTransaction(SQLiteDatabase db) {
        if (db != null) {
            try {
                db.endTransaction();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Null-tolerant close that prints any failure; the query below uses it in its finally block.
     */
    public static void closeCursor(Cursor cursor) {
        if (cursor != null) {
            try {
                cursor.close();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Tries an update first and inserts only when no row matched; the code is 2 after an update, 1
     * after an insert, and 0 when the insert returns -1 or anything throws.
     */
    public static SaveResult updateOrInsertOneRow(SQLiteDatabase db,
                                                  String table,
                                                  ContentValues cv,
                                                  String selection,
                                                  String[] selectionArgs) {
        SaveResult result = null;
        try {
            if (db.updateWithOnConflict(table, cv, selection, selectionArgs,
                    SQLiteDatabase.CONFLICT_IGNORE) > 0) {
                result = new SaveResult(2);
            } else {
                long ret = db.insertWithOnConflict(table, null, cv, SQLiteDatabase.CONFLICT_IGNORE);
                if (ret == -1) {
                    result = new SaveResult(0);
                } else {
                    result = new SaveResult(1);
                }
            }
        } catch (Throwable e) {
            Log.e("updateOrInsertOneRow", " error", e);
        }
        // Covers the exception path, so callers never receive null.
        if (result == null) {
            result = new SaveResult(0);
        }
        return result;
    }

    /**
     * Returns true only when at least one row changed; no match, a row skipped by the ignore
     * conflict rule, or any exception all give false.
     */
    public static boolean update(SQLiteDatabase db,
                                 String table,
                                 ContentValues cv,
                                 String selection,
                                 String[] selectionArgs) {
        boolean ret = false;
        try {
            if (db.updateWithOnConflict(table, cv, selection, selectionArgs,
                    SQLiteDatabase.CONFLICT_IGNORE) > 0) {
                ret = true;
            }
        } catch (Throwable e) {
            Log.e("update", " error", e);
        }
        return ret;
    }

    /**
     * Returns the first matching row, or a fresh empty instance when nothing matched or the query
     * failed, so the result is never null; T needs a public no-argument constructor, else a
     * RuntimeException is thrown.
     */
    public static <T extends TableContent> T queryTableContent(String userUid,
                                                               Class<T> tClass,
                                                               String tableName,
                                                               String selectionClause,
                                                               String[] selectionArgs) {
        ArrayList<T> tList = queryTableContents(userUid, tClass, tableName,
                selectionClause, selectionArgs);
        T t;
        if (tList != null && tList.size() > 0) {
            t = tList.get(0);
        } else {
            try {
                t = tClass.getConstructor().newInstance();
            } catch (Exception e) {
                throw new RuntimeException(e);
            }
        }
        return t;
    }

    public static <T extends TableContent> ArrayList<T> queryTableContents(
            String userUid, Class<T> tClass, String tableName,
            String selectionClause, String[] selectionArgs) {
        return queryTableContents(userUid, tClass, tableName,
                selectionClause, selectionArgs, null);
    }

    /**
     * The where clause is placed into the SQL as given, with selectionArgs bound to its
     * placeholders; on any exception the rows built so far are returned, so an empty list can mean
     * either no match or a failure.
     */
    public static <T extends TableContent> ArrayList<T> queryTableContents(
            String userUid, Class<T> tClass, String tableName,
            String selectionClause, String[] selectionArgs, QueryFilter<T> filter) {
        ArrayList<T> tList = new ArrayList<>();
        Cursor cursor = null;
        try {
            SQLiteDatabase db = OpenHelperUserData.getReadableDb(userUid);
            StringBuilder sqlBuilder = new StringBuilder();
            sqlBuilder.append("select * from ").append(tableName);
            sqlBuilder.append(" where ").append(selectionClause).append(";");
            cursor = db.rawQuery(sqlBuilder.toString(), selectionArgs);

            if (cursor == null) {
                return tList;
            }
            while (cursor.moveToNext()) {
                T t = tClass.getConstructor().newInstance();
                t.restore(cursor);
                // A filter returning true drops the object, so the filter marks rows to skip, not
                // rows to keep.
                if (filter != null && filter.filter(t)) {
                    continue;
                }
                tList.add(t);
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            closeCursor(cursor);
        }
        return tList;
    }

    public interface QueryFilter<T> {
        boolean filter(T object);
    }

}
