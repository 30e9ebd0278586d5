/*
 * Reads and writes the per-user database's user_info and trace_password tables through static
 * methods, each opening the database chosen by currentUserId via OpenHelperUserData. The read
 * methods return an empty UserInfo, TracePassword or list both when nothing matches and when an
 * exception is caught, so callers cannot tell failure from absence. User rows are keyed on
 * user_id, and is_friend uses 1 for current friends and 2 for former ones. saveFriendsList
 * rewrites that flag so getFriendsList returns only the rows from the last successful sync. The
 * trace_password table is written without a key and read as a single row.
 */
package cn.obnotra.iov.app.data.database;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import cn.obnotra.iov.app.data.SaveResult;
import cn.obnotra.iov.app.data.content.TracePassword;
import cn.obnotra.iov.app.data.content.UserInfo;
import cn.obnotra.iov.app.data.database.table.TracePasswordTable;
import cn.obnotra.iov.app.data.database.table.UserInfoTable;
import cn.obnotra.iov.app.data.database.util.DbUtils;
import cn.obnotra.iov.app.util.MyTextUtils;

import java.util.ArrayList;
import java.util.List;

public final class DbHelperUserInfo {

    /**
     * Looks up one row by userId in currentUserId's database. A blank userId returns a fresh
     * UserInfo without touching the database, and only the first matching row is restored.
     */
    public static UserInfo getUserInfo(final String currentUserId,
            final String userId) {
        final UserInfo userInfo = new UserInfo();
        if (MyTextUtils.isBlank(userId)) {
            return userInfo;
        }
        Cursor cursor = null;
        try {
            final SQLiteDatabase db = OpenHelperUserData
                    .getReadableDb(currentUserId);
            cursor = db.rawQuery("select * from user_info where user_id=?;",
                    new String[]{userId});
            if (cursor != null) {
                if (cursor.moveToNext()) {
                    userInfo.restore(cursor);
                }
            }
        } catch (final Exception e) {
            // Errors are only printed, so the caller receives the unfilled UserInfo.
            e.printStackTrace();
        } finally {
            DbUtils.closeCursor(cursor);
        }
        return userInfo;
    }

    /**
     * Saves the signed-in user's own row, using currentUserId both to pick the database and as the
     * user_id key. Null values return false before any database access.
     */
    public static boolean saveMyInfo(final String currentUserId,
            final ContentValues values) {
        if (values == null) {
            return false;
        }
        return saveUserInfo(currentUserId, currentUserId, values);
    }

    /**
     * Unlike the read methods, this has no try/catch, so exceptions from opening the database or
     * writing reach the caller. True means the SaveResult did not report failure.
     */
    public static boolean saveUserInfo(final String currentUserId,
            final String userId, final ContentValues values) {
        final SQLiteDatabase db = OpenHelperUserData
                .getWritableDb(currentUserId);
        final SaveResult e = DbUtils.updateOrInsertOneRow(db,
                "user_info", values,
                "user_id=?",
                new String[]{userId});
        return !e.isFail();
    }

    public static boolean saveFriendsList(
            final String currentUserId, final List<ContentValues> valuesList) {
        boolean result = true;
        boolean updateSuccess = false;
        SQLiteDatabase db = null;
        try {
            db = OpenHelperUserData.getWritableDb(currentUserId);
            // The demotion and every upsert below share this transaction, so the friend flags
            // change as one unit.
            db.beginTransaction();

            // 修改所有为1的
            final ContentValues valuesForIsFiendNo = new UserInfoTable.ContentValuesBuilder()
                    .putIsFriend(2).build();
            // Demoting first means anyone missing from valuesList ends up at 2. For example, with
            // A, B and C stored as friends, a list [A, C] leaves B at 2 and A and C at 1.
            db.update("user_info", valuesForIsFiendNo,
                    "is_friend=?",
                    new String[]{String.valueOf(1)});

            // 然后把返回数据中的全部设置成1
            for (final ContentValues values : valuesList) {
                if (values == null) {
                    continue;
                }

                // 好友信息
                String userId = values.getAsString("user_id");
                // putIsFriend(1) overrides any is_friend value the caller supplied in values.
                updateSuccess = !DbUtils.updateOrInsertOneRow(db, "user_info", new UserInfoTable
                        .ContentValuesBuilder(values).putIsFriend(1).build(), "user_id=?",
                        new String[]{userId}).isFail();

                if (!updateSuccess) {
                    // Returning here skips setTransactionSuccessful, so neither the demotion nor
                    // the earlier rows are marked for commit when the transaction ends.
                    return false;
                }

            }

            // 提交
            db.setTransactionSuccessful();
        } catch (final Exception e) {
            // A null valuesList also lands here and yields false, because updateSuccess is still
            // false at that point.
            e.printStackTrace();
            // Reports the outcome of the last row written before the failure
            result = updateSuccess;
        } finally {
            DbUtils.endTransaction(db);
        }

        // An empty list still commits the demotion and returns true, which leaves no friends.
        return result;
    }

    /**
     * Returns every row flagged is_friend=1 in cursor order. An error leaves the list as filled so
     * far, possibly empty.
     */
    public static ArrayList<UserInfo> getFriendsList(
            final String currentUserId) {
        final ArrayList<UserInfo> list = new ArrayList<>();
        Cursor cursor = null;
        try {
            final SQLiteDatabase db = OpenHelperUserData
                    .getReadableDb(currentUserId);
            cursor = db.rawQuery("select * from user_info where is_friend=?;",
                    new String[]{String.valueOf(1)});
            if (cursor != null) {
                while (cursor.moveToNext()) {
                    final UserInfo userInfo = new UserInfo();
                    userInfo.restore(cursor);
                    list.add(userInfo);
                }
            }
        } catch (final Exception e) {
            e.printStackTrace();
        } finally {
            DbUtils.closeCursor(cursor);
        }
        return list;
    }

    public static TracePassword getTracePassword(final String currentUserId) {
        final TracePassword tracePassword = new TracePassword();
        Cursor cursor = null;
        try {
            final SQLiteDatabase db = OpenHelperUserData
                    .getReadableDb(currentUserId);
            // There is no filter or order, and only the first row returned is restored, so the
            // table is treated as holding one row.
            cursor = db.rawQuery("select * from trace_password", null);
            if (cursor != null) {
                if (cursor.moveToNext()) {
                    tracePassword.restore(cursor);
                }
            }
        } catch (final Exception e) {
            e.printStackTrace();
        } finally {
            DbUtils.closeCursor(cursor);
        }
        return tracePassword;
    }

    /**
     * This and setTracePasswordStatus each build ContentValues with a single column and hand them
     * to the same transactional writer.
     */
    public static boolean saveTracePassword(final String currentUserId,
                                            byte[] data) {
        final ContentValues values = new TracePasswordTable
                .ContentValuesBuilder()
                .tracePasswordData(data)
                .build();
        return saveTracePasswordData(currentUserId, values);
    }

    public static boolean setTracePasswordStatus(final String currentUserId,
                                                 final String tracePasswordStatus) {
        final ContentValues values = new TracePasswordTable
                .ContentValuesBuilder()
                .tracePasswordStatus(tracePasswordStatus)
                .build();
        return saveTracePasswordData(currentUserId, values);
    }

    /**
     * Passes no where clause or arguments. The transaction is marked successful only when the save
     * reports no failure, and any exception leaves result false.
     */
    private static boolean saveTracePasswordData(String currentUserId, ContentValues values) {
        boolean result = false;
        SQLiteDatabase db = null;
        try {
            db = OpenHelperUserData
                    .getWritableDb(currentUserId);
            db.beginTransaction();
            final SaveResult e = DbUtils.updateOrInsertOneRow(db,
                    "trace_password", values, null, null);
            result = !e.isFail();
            if (result) {
                db.setTransactionSuccessful();
            }
        } catch (final Exception e) {
            e.printStackTrace();
        } finally {
            DbUtils.endTransaction(db);
        }
        return result;
    }


    /**
     * Deletes every trace_password row without a transaction. True only means no exception was
     * thrown, even if no row existed.
     */
    public static boolean deleteTracePassword(final String currentUserId) {
        boolean deleteSuccess = false;
        try {
            SQLiteDatabase db = OpenHelperUserData
                    .getWritableDb(currentUserId);
            db.delete("trace_password", null, null);
            deleteSuccess = true;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return deleteSuccess;
    }
}
