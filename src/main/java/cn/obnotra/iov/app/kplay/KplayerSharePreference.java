/*
 * Keeps a single timestamp that only moves forward, in a preferences file named per environment
 * type. -1 means nothing is saved yet, and commit writes synchronously on the calling thread.
 */
package cn.obnotra.iov.app.kplay;

import android.content.Context;
import android.content.SharedPreferences;

import cn.obnotra.iov.app.config.EnvConfig;

public class KplayerSharePreference {


    private static final String KEY_PLAY_TIME = "KEY_PLAY_TIME";

    private static SharedPreferences getAppSettingsSP(final Context context) {
        return context.getSharedPreferences("kplay" +"_" +EnvConfig.getEnvType(), Context.MODE_PRIVATE);
    }

    public static void saveColectLatestTime(final Context context, final long time) {
        long oldTime = getColectLatestTime(context);
        // Equal times are written again. Example: with 500 stored, saving 400 returns at once,
        // while saving 500 rewrites the same value.
        if (time < oldTime){
            return ;
        }
        SharedPreferences.Editor editor = getAppSettingsSP(context).edit();
        editor.putLong(KEY_PLAY_TIME, time);
        editor.commit();
    }

    public static long getColectLatestTime(final Context context) {
        return getAppSettingsSP(context).getLong(KEY_PLAY_TIME, -1);
    }
}
