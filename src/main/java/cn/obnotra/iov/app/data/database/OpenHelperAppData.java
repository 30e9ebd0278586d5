/*
 * Owns the shared app_data.db at schema version 3 as a process-wide singleton; it holds the
 * account, geocoding-address, city and merge-trace-label tables. init must run with a Context
 * before getWritableDb or getReadableDb. Until then getInstance throws, and those accessors print
 * the error and return null. onCreate builds all four tables on a fresh install, while onUpgrade
 * adds the tables introduced after version 1 one step at a time.
 */
package cn.obnotra.iov.app.data.database;

import android.content.Context;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import cn.obnotra.iov.app.data.database.table.AccountTable;
import cn.obnotra.iov.app.data.database.table.BaiduCityTable;
import cn.obnotra.iov.app.data.database.table.GeocodingAddressTable;
import cn.obnotra.iov.app.data.database.table.NewMergeTraceLabelTable;
import cn.obnotra.iov.app.util.Log;

public final class OpenHelperAppData extends SQLiteOpenHelper {
    private static final String TAG = OpenHelperAppData.class.getSimpleName();

    private static final String DATABASE_NAME = "app_data.db";
    private static final int DATABASE_VERSION = 3;

    /**
     * volatile, together with the synchronized init and getInstance, makes the single instance
     * visible across threads.
     */
    private static volatile OpenHelperAppData sInstance;

    public static synchronized void init(final Context context) {
        if (sInstance == null) {
            // Keeps the application context rather than the caller's. Later init calls are ignored
            // once an instance exists.
            sInstance = new OpenHelperAppData(context.getApplicationContext());
        }
    }

    private static synchronized OpenHelperAppData getInstance() {
        if (sInstance == null) {
            throw new RuntimeException(":必须先调用init方法");
        }
        return sInstance;
    }

    private OpenHelperAppData(final Context context) {
        super(context, DATABASE_NAME, null, DATABASE_VERSION);
    }

    @Override
    public void onCreate(final SQLiteDatabase db) {
        Log.d(TAG, "Creating app_data database");
        AccountTable.createTable(db);
        GeocodingAddressTable.createTable(db);
        BaiduCityTable.createTable(db);
        NewMergeTraceLabelTable.createTable(db);
    }

    private void logUpgrade(final int toVersion) {
        Log.i(TAG, "upgrade to version:" + toVersion);
    }

    @Override
    public void onUpgrade(final SQLiteDatabase db, int oldVersion,
                          final int newVersion) {

        // The steps chain: version 1 creates the city table, then sets oldVersion to 2 so the next
        // block also runs. For example, 1→3 creates both tables, while 2→3 creates only the label
        // table.
        if (oldVersion == 1) {
            try {
                BaiduCityTable.createTable(db);
            } catch (SQLException e) {
                Log.w(TAG, "Exception upgrading v1 to v2");
            }

            logUpgrade(2);
            oldVersion = 2;
        }

        if (oldVersion == 2) {
            try {
                NewMergeTraceLabelTable.createTable(db);
            } catch (SQLException e) {
                Log.w(TAG, "Exception upgrading v2 to v3");
            }

            logUpgrade(3);
        }
    }

    /**
     * Returns null instead of throwing if init was never called or opening fails, so callers must
     * check for null.
     */
    public static SQLiteDatabase getWritableDb() {
        SQLiteDatabase sqLiteDatabase = null;
        try {
            sqLiteDatabase = getInstance().getWritableDatabase();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return sqLiteDatabase;
    }

    /**
     * Has the same null-on-failure contract as getWritableDb.
     */
    public static SQLiteDatabase getReadableDb() {
        SQLiteDatabase sqLiteDatabase = null;
        try {
            sqLiteDatabase = getInstance().getReadableDatabase();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return sqLiteDatabase;
    }
}
