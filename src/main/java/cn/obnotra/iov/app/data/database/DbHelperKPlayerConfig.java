/*
 * Keeps per-user player settings as key/value rows in a kplayerconfig table, in a database opened
 * from OpenHelperUserData by userId. Each public method checks its arguments and, on empty input,
 * logs and returns early (null for queries). Otherwise it passes a fixed key, or a key built from
 * an id, to saveConfig or queryConfig. saveConfig upserts by counting rows for the key and then
 * inserting or updating; queryConfig returns kconfig_value from the first matching row.
 * Breakpoints are stored as "adid-lastTime" text and the playlist as JSON through MyJsonUtils.
 */
package cn.obnotra.iov.app.data.database;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.text.TextUtils;

import cn.obnotra.iov.app.data.database.util.DbUtils;
import cn.obnotra.iov.app.httpclient.util.MyJsonUtils;
import cn.obnotra.iov.app.kplay.KMusicPlayer;
import cn.obnotra.iov.app.kplay.model.KMusicLst;
import cn.obnotra.iov.app.util.Log;

public class DbHelperKPlayerConfig {
    private static final String TAG = "DbHelperKPlayerConfig";

    /**
     * Despite its name, this key holds the last refresh time that saveRefreshTime writes and
     * queryRefreshTime reads.
     */
    private static final String KEY_PLAY_TIME = "KEY_PLAY_TIME";
    private static final String KEY_CONFIG_KMUSICLST = "KEY_CONFIG_KMUSICLST";
    private static final String KEY_CONFIG_XMLIST = "KEY_CONFIG_XMLIST";
    private static final String KEY_GLOBAL_BREAKPOINT = "KEY_GLOBAL_BREAKPOINT";
    private static final String KEY_AUTO_ENTER_DRIVE_MODE = "auto_enter_drive_mode";
    private static final String KEY_IS_AUTO_PLAY = "auto_play";
    private static final String KEY_IS_WIFI_LOADING = "WIFI_loading";
    /**
     * Text values stored for on/off switches; queryKMusicSetAutoSwitch returns KEY_OFF when
     * nothing has been stored.
     */
    public static final String KEY_ON = "1";
    public static final String KEY_OFF = "0";

    /**
     * 获取上一次刷新较大数据的时间
     */
    public static String queryRefreshTime(String userId) {
        if (TextUtils.isEmpty(userId)) {
            Log.e(TAG, "[queryRefreshTime] 传入UserId为空!");
            return null;
        }
        // The userId only chooses which database is opened; inside it, rows are matched by
        // kconfig_key alone.
        return queryConfig(userId, KEY_PLAY_TIME);
    }

    /**
     * 保存刷新较大数据的时间
     */
    public static void saveRefreshTime(String userId, String time) {
        if (TextUtils.isEmpty(userId) || TextUtils.isEmpty(time)) {
            Log.e(TAG, "[saveRefreshTime] userId = " + userId + " and time = " + time);
            return;
        }
        saveConfig(userId, KEY_PLAY_TIME, time);
    }


    /**
     * 查询播放到哪个位置
     *
     * @return adid-lasttime       例如：abcd-12445
     */
    public static String queryPartBreakPoint(String userId, String key) {
        if (TextUtils.isEmpty(userId) || TextUtils.isEmpty(key)) {
            Log.e(TAG, "[queryPartBreakPoint] 传入UserId为空!");
            return null;
        }
        // The caller supplies the key, so separate breakpoints can coexist, each holding the text
        // written by savePartBreakPoint under the same key.
        return queryConfig(userId, key);
    }


    /**
     * 保存播放到哪个位置，格式为 adid-lasttime       例如：abcd-12445
     */
    public static void savePartBreakPoint(String userId, String key, String adid, int lastTime) {
        if (TextUtils.isEmpty(userId) || TextUtils.isEmpty(adid) || TextUtils.isEmpty(key)) {
            Log.e(TAG, "[savePartBreakPoint] userId = " + userId + " and adid = " + adid);
            return;
        }
        // The value is the adid and the time joined by a dash, e.g. adid "abcd" and lastTime 12445
        // give "abcd-12445". Splitting it back is left to the caller.
        saveConfig(userId, key, adid + "-" + String.valueOf(lastTime));
    }


    /**
     * 查询全局播放到哪个位置
     *
     * @return adid-lasttime       例如：abcd-12445
     */
    public static String queryGlobalBreakPoint(String userId) {
        if (TextUtils.isEmpty(userId)) {
            Log.e(TAG, "[queryGlobalBreakPoint] 传入UserId为空!");
            return null;
        }
        return queryConfig(userId, KEY_GLOBAL_BREAKPOINT);
    }

    /**
     * 保存赞的状态
     */
    public static void saveAction(String userId, KMusicPlayer.IDType idType, String id) {
        if (TextUtils.isEmpty(userId) || TextUtils.isEmpty(id)) {
            Log.e(TAG, "[queryGlobalBreakPoint] 传入UserId 或 id 为空!");
            return;
        }
        // The stored value is the id itself, so the row's presence is the flag: queryAction
        // returns the id once saved and null before.
        saveConfig(userId,getActionKey(idType,id), id);
    }

    /**
     * 查询赞的状态
     */
    public static String queryAction(String userId, KMusicPlayer.IDType idType, String id) {
        if (TextUtils.isEmpty(userId) || TextUtils.isEmpty(id)) {
            Log.e(TAG, "[queryAction] 传入UserId 或 id 为空!");
            return null;
        }
        return queryConfig(userId,getActionKey(idType,id));
    }

    /**
     * 保存执行播放动作的状态
     */
    public static void savePlayAction(String userId, String id) {
        if (TextUtils.isEmpty(userId) || TextUtils.isEmpty(id)) {
            Log.e(TAG, "[queryGlobalBreakPoint] 传入UserId 或 id 为空!");
            return;
        }
        // The "play_" prefix keeps these keys apart from the "zan_" keys of saveAction, which
        // share the same table.
        saveConfig(userId,"play_"+id, id);
    }

    /**
     *  查询执行播放动作的状态
     */
    public static String queryPlayAction(String userId, String id) {
        if (TextUtils.isEmpty(userId) || TextUtils.isEmpty(id)) {
            Log.e(TAG, "[queryAction] 传入UserId 或 id 为空!");
            return null;
        }
        return queryConfig(userId,"play_"+id);
    }

    /**
     * Builds "zan_" + a type segment + id, e.g. Audio with id "42" gives "zan_Audio_42". A type
     * outside the three cases adds no segment ("zan_42"). A null idType throws
     * NullPointerException at the switch.
     */
    private static String getActionKey(KMusicPlayer.IDType idType, String id){
        StringBuffer  result = new StringBuffer();
        result.append("zan_");
        switch (idType){
            case Channel:
                result.append("Channel_");
                break;
            case Collection:
                result.append("Collection_");
                break;
            case Audio:
                result.append("Audio_");
                break;
            default:
                break;
        }
        result.append(id);
        return result.toString();
    }


    /**
     * 保存全局播放到哪个位置，格式为 adid-lasttime       例如：abcd-12445
     */
    public static void saveGlobalBreakPoint(String userId, String adid, int lastTime) {
        if (TextUtils.isEmpty(userId) || TextUtils.isEmpty(adid)) {
            Log.e(TAG, "[saveGlobalBreakPoint] userId = " + userId + " and adid = " + adid);
            return;
        }
        // One fixed key per user, so each call overwrites the previous global breakpoint rather
        // than adding one.
        saveConfig(userId, KEY_GLOBAL_BREAKPOINT, adid + "-" + String.valueOf(lastTime));
    }


    /**
     * 获取缓存的 k播放的 播放列表                                    KEY_CONFIG_KMUSICLST
     */

    public static String queryKMusicLstStr(String userId) {
        if (TextUtils.isEmpty(userId)) {
            Log.e(TAG, "[queryKMusicLst] 传入UserId为空!");
            return null;
        }
        return queryConfig(userId, KEY_CONFIG_KMUSICLST);
    }


    /**
     * 获取K播列表
     */
    public static KMusicLst queryKMusicLst(String userId) {
        if (TextUtils.isEmpty(userId)) {
            Log.e(TAG, "[queryKMusicLst] 传入UserId为空!");
            return null;
        }

        // A missing row, an empty string or a JSON parse failure all end in null. Callers cannot
        // tell these apart except through the log.
        String result = queryKMusicLstStr(userId);
        if (!TextUtils.isEmpty(result)) {
            try {
                return MyJsonUtils.jsonToBean(result, KMusicLst.class);
            } catch (Exception e) {
                Log.e(TAG, "[queryKMusicLst] 字符串解析出错!", e);
            }
        }
        return null;
    }

    /**
     * 保存或者更新K播列表
     */
    public static void saveKMusicLsc(String userId, KMusicLst musicLst) {
        if (TextUtils.isEmpty(userId) || null == musicLst) {
            Log.e(TAG, "[saveKMusicLsc] TextUtils.isEmpty(userId) || null == musicLst ");
            return;
        }
        // Both saveKMusicLsc overloads write under KEY_CONFIG_KMUSICLST. Text stored by either one
        // is read back by queryKMusicLst and queryKMusicLstStr.
        String sMusicLst = MyJsonUtils.beanToJson(musicLst);
        saveConfig(userId, KEY_CONFIG_KMUSICLST, sMusicLst);
    }

    /**
     * 保存或者更新K播列表
     */
    public static void saveKMusicLsc(String userId, String str) {
        if (TextUtils.isEmpty(userId) || TextUtils.isEmpty(str)) {
            Log.e(TAG, "[saveKMusicLsc] userId = " + userId + " and str = " + str);
            return;
        }
        saveConfig(userId, KEY_CONFIG_KMUSICLST, str);
    }


    /**
     * 保存或者更新WIFI下加载的开关
     */
    public static void saveKMusicSetWIFISwitch(String userId, String onOFF) {
        if (TextUtils.isEmpty(userId) || TextUtils.isEmpty(onOFF)) {
            Log.e(TAG, "[saveKMusicLsc] userId = " + userId + " and onOFF = " + onOFF);
            return;
        }
        // onOFF is not checked against KEY_ON or KEY_OFF; any non-empty text is stored as is.
        saveConfig(userId, KEY_IS_WIFI_LOADING, onOFF);
    }

    /**
     * 保存或者更新自动播放开关
     */
    public static void saveKMusicSetAutoSwitch(String userId, String onOFF) {
        if (TextUtils.isEmpty(userId) || TextUtils.isEmpty(onOFF)) {
            Log.e(TAG, "[saveKMusicLsc] userId = " + userId + " and onOFF = " + onOFF);
            return;
        }
        saveConfig(userId, KEY_IS_AUTO_PLAY, onOFF);
    }

    /**
     * 保存或者更新是否自动进入行驶模式
     */
    public static void saveAutoEnterDriveMode(String userId, String onOFF) {
        if (TextUtils.isEmpty(userId) || TextUtils.isEmpty(onOFF)) {
            Log.e(TAG, "[saveAutoEnterDriveMode] userId = " + userId + " and onOFF = " + onOFF);
            return;
        }
        saveConfig(userId, KEY_AUTO_ENTER_DRIVE_MODE, onOFF);
    }

    /**
     * 查询是否自动进入行驶模式
     */
    public static String queryAutoEnterDriveMode(String userId) {
        if (TextUtils.isEmpty(userId)) {
            Log.e(TAG, "[queryAutoEnterDriveMode] 传入UserId为空!");
            return null;
        }
        // Returns null when nothing has been saved; unlike the auto-play query, it has no default.
        return queryConfig(userId, KEY_AUTO_ENTER_DRIVE_MODE);
    }


    /**
     * 查询WIFI下加载的开关
     */
    public static String queryKMusicSetWIFISwitch(String userId) {
        if (TextUtils.isEmpty(userId)) {
            Log.e(TAG, "[queryKMusicLst] 传入UserId为空!");
            return null;
        }
        // Returns null when unset, so callers must decide their own default for the WIFI switch.
        return queryConfig(userId, KEY_IS_WIFI_LOADING);
    }

    /**
     * 查询自动播放开关，未设置时为关
     */
    public static String queryKMusicSetAutoSwitch(String userId) {
        if (TextUtils.isEmpty(userId)) {
            Log.e(TAG, "[queryKMusicLst] 传入UserId为空!");
            return null;
        }
        String result = queryConfig(userId, KEY_IS_AUTO_PLAY);
        // Missing or empty values become KEY_OFF ("0"), so auto-play reads as off until it is
        // explicitly saved.
        return TextUtils.isEmpty(result) ? KEY_OFF : result;
    }

    /**
     * It checks its arguments again, even though callers already have. An empty value is rejected,
     * so a setting can be overwritten but never blanked through this method.
     */
    private static void saveConfig(String userId, String key, String value) {
        if (TextUtils.isEmpty(userId) || TextUtils.isEmpty(value) || TextUtils.isEmpty(key)) {
            Log.e(TAG, "[saveConfig] userId = " + userId + " and value = " + value);
            return;
        }

        Log.d(TAG, "[saveConfig] userId = " + userId + " and key = " + key + " and value = " + value);

        // If no writable database is available for this user, the save is dropped after a log
        // line, and the caller gets no result to check.
        SQLiteDatabase db = OpenHelperUserData.getWritableDb(userId);
        if (db == null) {
            Log.e(TAG, "[saveConfig] db is null !");
            return;
        }

        Cursor cursor = null;
        try {
            // Upsert in two steps: count the rows for the key, then insert when there are none or
            // update otherwise. An update changes every row that has the key.
            String sqlStr = "select count(*) from kplayerconfig where kconfig_key = ?";
            Log.d(TAG, "[saveConfig] sqlStr = " + sqlStr);
            cursor = db.rawQuery(sqlStr, new String[]{key});
            int count = 0;

            // When the cursor is null or has no row, count stays 0 and the insert branch runs.
            if (null != cursor && cursor.moveToNext()) {
                count = cursor.getInt(0);
            }

            if (count == 0) {
                String insertStr = "insert into kplayerconfig(kconfig_key,kconfig_value) values (?,?)";
                Log.d(TAG, "[saveConfig] insertStr = " + insertStr);
                db.execSQL(insertStr, new String[]{key, value});
            } else {
                String updateStr = "update kplayerconfig set kconfig_value = ? where kconfig_key = ? ";
                Log.d(TAG, "[saveConfig] updateStr = " + updateStr);
                db.execSQL(updateStr, new String[]{value, key});
            }
        } catch (Exception e) {
            // SQL failures are logged and swallowed; the void return gives the caller no sign that
            // the write failed.
            Log.e(TAG, "[saveConfig] SQL 语句错误!", e);
        } finally {
            // Closing runs in finally, so the count cursor is released even when the insert or
            // update throws.
            DbUtils.closeCursor(cursor);
        }
    }


    private static String queryConfig(String userId, String key) {
        if (TextUtils.isEmpty(userId)) {
            Log.e(TAG, "[queryConfig] 传入UserId为空!");
            return null;
        }
        Log.d(TAG, "[queryConfig] userId = " + userId + " and key = " + key);
        Cursor cursor = null;
        String result = null;

        try {
            // Opening the readable database happens inside the try here, so an exception while
            // opening is caught and the query yields null.
            SQLiteDatabase db = OpenHelperUserData.getReadableDb(userId);
            if (db == null) {
                Log.e(TAG, "[queryConfig] db is null !");
                return null;
            }
            String sqlstr = "select * from kplayerconfig where kconfig_key = ?";
            Log.d(TAG, "[queryConfig] sqlStr = " + sqlstr);
            cursor = db.rawQuery(sqlstr, new String[]{key});

            // Only the first matching row is read. Duplicate keys, if present, are ignored on
            // reads.
            if (null != cursor && cursor.moveToNext()) {
                // Looks the column up by name because select * does not fix the column position in
                // this code.
                result = cursor.getString(cursor.getColumnIndex("kconfig_value"));
            }
        } catch (Exception e) {
            Log.e(TAG, "[queryConfig] SQL语句错误!", e);
        } finally {
            DbUtils.closeCursor(cursor);
        }

        // Null means no row was found, the database was unavailable, or the query failed.
        return result;
    }
}
