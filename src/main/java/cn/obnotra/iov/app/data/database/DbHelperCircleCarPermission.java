/*
 * Reads and writes circle car permission data in a per-user database. It looks up one permission
 * by circle and car, lists permission templates, replaces the default template set, adds a custom
 * template, and saves or deletes a single template by template_id. Every database handle comes
 * from OpenHelperUserData for the userId passed in. Most methods catch and print errors and return
 * null, an empty list or false, but saveCircleCarPermissionTemplate lets exceptions propagate.
 * addCircleCarPermissionTemplate relies on saveCircleCarPermissionTemplate for its
 * update-or-insert.
 */
package cn.obnotra.iov.app.data.database;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import cn.obnotra.iov.app.data.content.CircleCarPermission;
import cn.obnotra.iov.app.data.content.CircleCarPermissionTemplate;
import cn.obnotra.iov.app.data.database.table.CircleCarPermissionTemplateTableColumnsValues;
import cn.obnotra.iov.app.data.database.util.DbUtils;

import java.util.ArrayList;

public final class DbHelperCircleCarPermission {

    /**
     * Returns only the first row matching both circle_id and car_id, restored into a new
     * CircleCarPermission. It returns null when nothing matches or the query throws.
     */
    public static CircleCarPermission getCircleCarPermission(String userId, String groupId,
            String carId) {
        CircleCarPermission result = null;
        Cursor c = null;
        try {
            SQLiteDatabase db = OpenHelperUserData.getReadableDb(userId);
            c = db.rawQuery(
                    "SELECT * FROM circle_car_permission WHERE circle_id=? AND car_id=?;",
                    new String[]{groupId, carId});
            // The break makes this loop act as an if, so any further matching rows are ignored.
            while (c != null && c.moveToNext()) {
                result = new CircleCarPermission();
                result.restore(c);
                break;
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            DbUtils.closeCursor(c);
        }
        return result;
    }

    public static ArrayList<CircleCarPermissionTemplate> getCircleCarPermissionTemplateList(
            String userId) {
        // The list is never null: no rows or an exception both yield an empty list.
        ArrayList<CircleCarPermissionTemplate> result = new ArrayList<>();
        Cursor c = null;
        try {
            SQLiteDatabase db = OpenHelperUserData.getReadableDb(userId);
            // Rows are grouped by template_type and then kept in _id order. The unary + leaves the
            // sort value unchanged but stops SQLite from using an index on template_type for this
            // term.
            c = db.rawQuery(
                    "SELECT * FROM circle_car_permission_template " +
                            "ORDER BY +template_type ASC, _id ASC;",
                    null);
            if (c != null) {
                while (c.moveToNext()) {
                    CircleCarPermissionTemplate item = new CircleCarPermissionTemplate();
                    item.restore(c);
                    result.add(item);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            DbUtils.closeCursor(c);
        }
        return result;
    }

    /**
     * A null list returns before the database is opened. Null entries in the list are skipped.
     */
    public static void addCircleCarPermissionDefaultTemplate(
            String userId, ArrayList<ContentValues> cvList) {
        if (cvList == null) {
            return;
        }

        SQLiteDatabase db = null;
        try {
            db = OpenHelperUserData.getWritableDb(userId);
            // The delete and the inserts share one transaction and are committed only if
            // setTransactionSuccessful is reached. An exception before that point leaves the
            // transaction unmarked. SQLiteDatabase.insert reports a failed row by returning -1
            // rather than throwing.
            db.beginTransaction();

            // Replace all default templates (template_type "1")
            db.delete(
                    "circle_car_permission_template",
                    "template_type=?",
                    new String[]{"1"});

            for (ContentValues cv : cvList) {
                if (cv != null) {
                    db.insert("circle_car_permission_template", null, cv);
                }
            }

            db.setTransactionSuccessful();
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            DbUtils.endTransaction(db);
        }
    }

    public static String addCircleCarPermissionTemplate(String userId,
            CircleCarPermissionTemplate template) {
        if (template == null) {
            return null;
        }

        // A fresh id is generated and written into the caller's object, and templateType is forced
        // to "2" to mark it as custom. The id is returned, or null if the save reports failure.
        String result = CircleCarPermissionTemplateTableColumnsValues.getTemplateId();
        template.templateId = result;
        template.templateType = "2";

        boolean dbResult = saveCircleCarPermissionTemplate(
                userId, template.getAllContentValues());
        if (!dbResult) {
            result = null;
        }

        return result;
    }

    /**
     * Updates the row whose template_id equals the one in cv, or inserts cv when none exists. A
     * null cv is not handled, and exceptions are not caught here.
     */
    public static boolean saveCircleCarPermissionTemplate(String userId, ContentValues cv) {
        SQLiteDatabase db = OpenHelperUserData.getWritableDb(userId);
        return !DbUtils.updateOrInsertOneRow(db,
                "circle_car_permission_template",
                cv,
                "template_id=?",
                new String[]{cv.getAsString("template_id")}).isFail();
    }

    /**
     * Returns true only if at least one row was removed. An unknown id or an exception gives
     * false.
     */
    public static boolean deleteCircleCarPermissionTemplate(String userId, String templateId) {
        boolean result = false;
        try {
            SQLiteDatabase db = OpenHelperUserData.getReadableDb(userId);
            int deleteCount = db.delete("circle_car_permission_template",
                    "template_id=?",
                    new String[]{templateId});
            result = deleteCount > 0;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return result;
    }

}
