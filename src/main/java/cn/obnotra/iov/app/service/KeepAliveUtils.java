/*
 * Records per class when a piece of work last ran and tells whether a given interval has passed
 * since then, using a private SharedPreferences file. Times come from SystemClock.elapsedRealtime,
 * so they count from boot. A stored value above the current clock, as after a reboot, is treated
 * like no value at all.
 */
package cn.obnotra.iov.app.service;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.SystemClock;

import cn.obnotra.iov.app.util.Log;

import java.util.HashMap;

public final class KeepAliveUtils {

    private static final String PREFERENCE_NAME_SERVICE_SETTING = "ServiceSetting";
    private static final String PREFERENCE_KEY_SUFFIX_LASTEXECUTETIME = "_LastExecuteTime";
    /**
     * Caches one preference key per class so each key string is built once; access is synchronized
     * on the map itself.
     */
    private static final HashMap<Class<?>, String> PREFERENCE_KEYS_LASTEXECUTETIME = new HashMap<Class<?>, String>();

    private static String getPreferenceKeyLastExecuteTime(final Class<?> clazz) {
        synchronized (PREFERENCE_KEYS_LASTEXECUTETIME) {
            String key = PREFERENCE_KEYS_LASTEXECUTETIME.get(clazz);
            if (key == null) {
                // The key is the class's toString, which is 'class ' followed by the class name,
                // with '_LastExecuteTime' appended.
                key = clazz + PREFERENCE_KEY_SUFFIX_LASTEXECUTETIME;
                PREFERENCE_KEYS_LASTEXECUTETIME.put(clazz, key);
            }
            return key;
        }
    }

    public static boolean isTimeout(Context context, final String TAG, final Class<?> clazz, long timeoutMS) {
        final long lastExecuteTime = getLastExecuteTime(context, getPreferenceKeyLastExecuteTime(clazz));
        final long now = SystemClock.elapsedRealtime();

        // For example, a stored 5,000 with now at 65,000 and timeoutMS 60,000 gives 60,000 passed,
        // which is not more than the limit, so false; at 65,001 the result is true.
        final boolean neverExecuted = lastExecuteTime <= 0 || lastExecuteTime > now;
        Log.d(TAG, "isNeverExecuted:" + neverExecuted);
        final long timePassed = (now - lastExecuteTime);
        Log.d(TAG, "timePassed:" + timePassed);

        return neverExecuted || (timePassed > timeoutMS);
    }

    public static void updateLastExecuteTime(Context context, Class<?> clazz) {
        try {
            SharedPreferences pref = context.getSharedPreferences(PREFERENCE_NAME_SERVICE_SETTING, Context.MODE_PRIVATE);
            SharedPreferences.Editor editor = pref.edit();
            editor.putLong(getPreferenceKeyLastExecuteTime(clazz), SystemClock.elapsedRealtime());
            // commit writes synchronously, so a later isTimeout sees the new time; any failure is
            // silently dropped.
            editor.commit();
        } catch (Exception e) {
        }
    }

    private static long getLastExecuteTime(Context context, String key) {
        try {
            SharedPreferences pref = context.getSharedPreferences(PREFERENCE_NAME_SERVICE_SETTING, Context.MODE_PRIVATE);
            // A missing key or any error yields 0, which isTimeout treats as never executed.
            return pref.getLong(key, 0);
        } catch (Exception e) {
        }
        return 0;
    }


}
