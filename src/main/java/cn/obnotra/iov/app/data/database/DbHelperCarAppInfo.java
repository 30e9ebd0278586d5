/*
 * Reads and writes per-user rows of the car_application table, where each row is one app entry
 * tied to a car through its cid column. Every method opens the database through OpenHelperUserData
 * with uid, so uid selects the database each call works on. Writes go through
 * DbUtils.updateOrInsertOneRow keyed on the app_id and cid pair: saving the same app for two cars
 * gives two rows, while saving it twice for one car replaces the first. Reads rebuild CarAppInfo
 * objects column by column and decode the JSON-held labels and picture lists. All methods except
 * saveCarAppInfo catch exceptions, print them and return a fallback value instead of throwing.
 */
package cn.obnotra.iov.app.data.database;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import cn.obnotra.iov.app.applicationopen.model.CarAppInfo;
import cn.obnotra.iov.app.applicationopen.model.LabelInfo;
import cn.obnotra.iov.app.data.database.table.CarAppTable;
import cn.obnotra.iov.app.data.database.util.DbUtils;
import cn.obnotra.iov.app.httpclient.util.MyJsonUtils;
import cn.obnotra.iov.app.util.MyTextUtils;

import com.google.gson.reflect.TypeToken;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public final class DbHelperCarAppInfo {

    /**
     * Counts every row in car_application regardless of car, so apps stored under several cars all
     * add up. Returns 0 when the query fails or yields no row.
     */
    public static int getAllAppCount(final String uid) {
        int count = 0;

        final String sql = "select count(*) from car_application";

        Cursor c = null;
        try {
            SQLiteDatabase db = OpenHelperUserData.getWritableDb(uid);
            c = db.rawQuery(sql, null);
            // count(*) yields a single row holding the number of rows
            if (c != null && c.moveToFirst()) {
                count = c.getInt(0);
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            DbUtils.closeCursor(c);
        }
        return count;
    }

    /**
     * Returns every app stored for carId as new CarAppInfo objects, in cursor order. A car with no
     * rows, or a failing query, gives an empty list, and an exception partway through the scan
     * keeps the rows already added.
     */
    public static ArrayList<CarAppInfo> getCarAppList(final String uid, String carId) {
        ArrayList<CarAppInfo> list = new ArrayList<>();

        final String sql = "select * from car_application where cid=?;";

        Cursor c = null;

        try {
            SQLiteDatabase db = OpenHelperUserData.getReadableDb(uid);
            c = db.rawQuery(sql, new String[]{carId});
            if (c != null) {
                while (c.moveToNext()) {
                    CarAppInfo carAppInfo = new CarAppInfo();

                    // Each column is looked up by name on every row, so the column order in the
                    // table does not matter to this mapping.
                    String app_id = c.getString(c.getColumnIndex("app_id"));
                    carAppInfo.app_id = app_id;

                    String app_name = c.getString(c.getColumnIndex("app_name"));
                    carAppInfo.app_name = app_name;

                    String app_icon = c.getString(c.getColumnIndex("app_icon"));
                    carAppInfo.app_icon = app_icon;

                    int app_status = c.getInt(c.getColumnIndex("app_status"));
                    carAppInfo.app_status = app_status;

                    String app_intro = c.getString(c.getColumnIndex("app_intro"));
                    carAppInfo.app_intro = app_intro;

                    String app_detail = c.getString(c.getColumnIndex("app_detail"));
                    carAppInfo.app_detail = app_detail;

                    // Both columns hold JSON text that is turned back into lists. For example, an
                    // app_pics value holding a JSON array of two strings becomes a two-element
                    // List<String>.
                    String app_labels = c.getString(c.getColumnIndex("app_labels"));
                    String app_pics = c.getString(c.getColumnIndex("app_pics"));
                    try {
                        List<LabelInfo> labels = (List<LabelInfo>) MyJsonUtils.jsonToBean(app_labels, new TypeToken<List<LabelInfo>>() {
                        }.getType());
                        carAppInfo.labels = labels;

                        List<String> pic = (List<String>) MyJsonUtils.jsonToBean(app_pics, new TypeToken<List<String>>() {
                        }.getType());
                        carAppInfo.app_pics = pic;
                    } catch (Exception e) {
                        // malformed JSON leaves the remaining lists unset
                    }
                    String app_org = c.getString(c.getColumnIndex("app_org"));
                    carAppInfo.app_org = app_org;

                    int app_org_authorize = c.getInt(c.getColumnIndex("app_org_authorize"));
                    carAppInfo.app_org_authorize = app_org_authorize;

                    String app_url = c.getString(c.getColumnIndex("app_url"));
                    carAppInfo.app_url = app_url;

                    String app_req_version = c.getString(c.getColumnIndex("app_req_version"));
                    carAppInfo.app_req_version = app_req_version;

                    int red_dot_status = c.getInt(c.getColumnIndex("red_dot_status"));
                    carAppInfo.red_dot_status = red_dot_status;

                    String title = c.getString(c.getColumnIndex("title"));
                    carAppInfo.title = title;

                    // The content column is stored on the val field; it is the only column here
                    // whose name differs from its field.
                    String val = c.getString(c.getColumnIndex("content"));
                    carAppInfo.val = val;

                    String unit = c.getString(c.getColumnIndex("unit"));
                    carAppInfo.unit = unit;

                    String bgcolor = c.getString(c.getColumnIndex("bgcolor"));
                    carAppInfo.bgcolor = bgcolor;

                    int display_mode = c.getInt(c.getColumnIndex("display_mode"));
                    carAppInfo.display_mode = display_mode;

                    list.add(carAppInfo);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            DbUtils.closeCursor(c);
        }
        return list;
    }

    /**
     * Upserts one app for carId. The builder starts from cv and sets the car id, then the app_id
     * read back from the built values plus carId form the key, so an existing row for that pair is
     * updated and otherwise one is inserted. There is no try block, so exceptions from opening the
     * database or writing reach the caller.
     */
    public static boolean saveCarAppInfo(final String uid,
                                         final String carId, final ContentValues cv) {
        boolean result = false;
        ContentValues cv_ = new CarAppTable.ContentValuesBuilder(cv)
                .carId(carId)
                .build();
        SQLiteDatabase db = OpenHelperUserData.getWritableDb(uid);
        final String app_id = cv_.getAsString("app_id");
        if (!DbUtils.updateOrInsertOneRow(db, "car_application", cv_,
                "app_id=? and cid=?",
                new String[]{app_id, carId}).isFail()) {
            result = true;
        }
        return result;
    }

    /**
     * Writes every app of every car in the map inside one transaction, using the same app_id and
     * cid key as saveCarAppInfo. Empty keys, null lists and null entries are skipped. A row whose
     * write reports failure neither stops the loop nor changes the result, so the method returns
     * true unless an exception is thrown. An empty map commits an empty transaction and returns
     * true.
     */
    public static boolean saveCarAppList(final String uid,
                                         final Map<String, List<ContentValues>> carAppMap) {
        boolean result = true;
        boolean saved = false;
        SQLiteDatabase db = null;
        try {
            db = OpenHelperUserData.getWritableDb(uid);
            db.beginTransaction();
            for (String carId : carAppMap.keySet()) {

                if (MyTextUtils.isEmpty(carId)) {
                    continue;
                }
                final List<ContentValues> cvList = carAppMap.get(carId);
                if (null == cvList) {
                    continue;
                }
                for (ContentValues vs : cvList) {
                    if (vs == null) {
                        continue;
                    }
                    // appId is read from the caller's values, while the row's car always comes
                    // from the map key and not from vs.
                    final String appId = vs.getAsString("app_id");
                    ContentValues cv_ = new CarAppTable.ContentValuesBuilder(vs)
                            .carId(carId)
                            .build();
                    if (db != null) {
                        saved = !DbUtils.updateOrInsertOneRow(db,
                                "car_application", cv_,
                                "app_id=? and cid=?",
                                new String[]{appId, carId}).isFail();
                    }
                    if (!saved) {
                        saved = false;
                    }
                }
            }
            // Reached only after the whole loop finishes. An exception skips this step, so
            // endTransaction in the finally block runs on a transaction that was never marked
            // successful.
            db.setTransactionSuccessful();
        } catch (Exception e) {
            e.printStackTrace();
            // on failure, report the outcome of the last row written
            result = saved;
        } finally {
            DbUtils.endTransaction(db);
        }
        return result;
    }

    /**
     * Removes the app rows of every car for this user. Returns true even when the database is
     * null, and false only if an exception is thrown.
     */
    public static boolean deleteAllCarApps(final String uid) {
        boolean ret = true;
        try {
            SQLiteDatabase db = OpenHelperUserData.getWritableDb(uid);
            if (db != null) {
                db.delete("car_application", null, null);
            }
        } catch (Exception e) {
            e.printStackTrace();
            ret = false;
        }
        return ret;
    }

    /**
     * Deletes every app row for car cid. A count of zero, when the car had no apps, still returns
     * true; false comes only from a null database or an exception.
     */
    public static boolean deleteCarApps(final String uid,
                                        final String cid) {
        boolean result = false;
        SQLiteDatabase wdb = null;
        try {
            wdb = OpenHelperUserData.getWritableDb(uid);
            if (wdb != null) {
                int number = wdb.delete("car_application",
                        "cid=?", new String[]{cid});
                if (number > -1) {
                    result = true;
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return result;
    }

    /**
     * Deletes the single app row matching both appId and cid, so the same app stored under other
     * cars stays. As with deleteCarApps, deleting nothing still returns true.
     */
    public static boolean deleteAppInfo(final String uid,
                                        final String appId,
                                        final String cid) {
        boolean result = false;
        SQLiteDatabase wdb = null;
        try {
            wdb = OpenHelperUserData.getWritableDb(uid);
            if (wdb != null) {
                int number = wdb.delete("car_application",
                        "app_id=? and cid=?",
                        new String[]{appId, cid});
                if (number > -1) {
                    result = true;
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return result;
    }
}
