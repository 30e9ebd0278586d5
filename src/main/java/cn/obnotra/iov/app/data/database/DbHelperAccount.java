/*
 * Reads and writes rows of the account table in the app-wide database. getLoggedInAccount picks
 * the most recent logged-in row and resets any other rows. saveAccount upserts by user_id, and
 * logoutAllAccount sets login_status to 0 on every row. Failures are printed and turned into
 * default results instead of being thrown.
 */
package cn.obnotra.iov.app.data.database;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import cn.obnotra.iov.app.data.content.Account;
import cn.obnotra.iov.app.data.database.table.AccountTable;
import cn.obnotra.iov.app.data.database.util.DbUtils;
import cn.obnotra.iov.app.util.Log;

public final class DbHelperAccount {

    /**
     * Returns an empty Account, never null, when no row matches or the query fails.
     */
    public static Account getLoggedInAccount() {
        Account account = new Account();

        Cursor cursor = null;
        try {
            SQLiteDatabase db = OpenHelperAppData.getWritableDb();
            String sql = "select * from account where login_status=? order by login_time desc;";
            cursor = db.rawQuery(sql, new String[]{String.valueOf(10)});
            // Rows are sorted by login_time descending, so the restored row is the newest row with
            // login_status 10.
            if (cursor != null && cursor.moveToNext()) {
                account.restore(cursor);
            }
            // A second matching row means more than one account is marked logged in. Every row
            // except the restored one gets login_status 0, leaving exactly one.
            if (cursor.moveToNext()) { //已登录状态的账号有多个，更新
                ContentValues cv = new AccountTable
                        .ContentValuesBuilder()
                        .putLoginStatus(0)
                        .build();
                int r = db.update("account", cv,
                        "_id<>?",
                        new String[]{String.valueOf(account.getId())});
                Log.w("getLoggedInAccount", ":更新脏数据:" + r);
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            DbUtils.closeCursor(cursor);
        }

        return account;
    }
    
    public static boolean saveAccount(Account account) {
        // The upsert matches on user_id, and any outcome that isFail does not report counts as
        // saved.
        return !DbUtils.updateOrInsertOneRow(OpenHelperAppData.getWritableDb(),
                "account", account.getAllContentValues(), "user_id=?",
                new String[] { account.getAllContentValues().getAsString("user_id") }).isFail();
    }

    public static int logoutAllAccount() {
        // Stays -1 only if the update throws. Otherwise it is the number of rows changed, which is
        // 0 for an empty table.
        int r = -1;
        try {
            SQLiteDatabase db = OpenHelperAppData.getWritableDb();
            ContentValues cv = new AccountTable.ContentValuesBuilder()
                    .putLoginStatus(0)
                    .build();
            r = db.update("account", cv, null, null);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return r;
    }
}
