/*
 * Stores and reads per-process start times as long values in one named shared-preferences file.
 * Each process name gets its own key, and read or write failures are printed and swallowed.
 */
package cn.obnotra.iov.app.webapi.tcpchannel.util;

import android.content.Context;
import android.content.SharedPreferences;

public final class SharedPreferencesUtils {
    private static final String KEY_SEPARATE = "@";

    /**
     * Returns 0 when the process has no stored time or the read fails.
     */
    public static long getProcessStartTime(Context context, String process) {
        return getValueLong(context, keyProcessStartTime(process), 0);
    }

    public static void setProcessStartTime(Context context, String process, long time) {
        putValueLong(context, keyProcessStartTime(process), time);
    }

    /**
     * Produces keys such as "KEY_PROCESS_START_TIME@m" for the main process. A different separator
     * or prefix would orphan times already written.
     */
    private static final String keyProcessStartTime(String process) {
        StringBuilder stringBuilder = new StringBuilder("KEY_PROCESS_START_TIME");
        stringBuilder.append(KEY_SEPARATE).append(process);
        return stringBuilder.toString();
    }

    private static SharedPreferences getSharedPreferences(Context context) {
        // MODE_MULTI_PROCESS 保证多进程可写
        return context.getSharedPreferences("messenger_channel_settings", Context.MODE_PRIVATE |
                Context.MODE_MULTI_PROCESS);
    }

    private static long getValueLong(Context context, String key, long defValue) {
        try {
            SharedPreferences SharedPreferences = getSharedPreferences(context);
            return (SharedPreferences.getLong(key, defValue));
        } catch (Exception e) {
            e.printStackTrace();
        }
        return defValue;
    }

    /**
     * commit writes synchronously, so a time written here is on disk before the method returns.
     */
    private static void putValueLong(Context context, String key, long defValue) {
        try {
            SharedPreferences SharedPreferences = getSharedPreferences(context);
            SharedPreferences.Editor editor = SharedPreferences.edit();
            editor.putLong(key, defValue);
            editor.commit();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
