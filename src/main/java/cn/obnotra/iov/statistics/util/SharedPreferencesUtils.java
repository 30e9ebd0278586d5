package cn.obnotra.iov.statistics.util;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * Sequence numbers of the stats log, per user: every line (log seq), every line of one event
 * (event seq) and every log file (file seq).
 */
public final class SharedPreferencesUtils {
    private static final String PREFS_NAME = "peldeno_stats";

    private static SharedPreferences prefs(Context context) {
        return context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
    }

    private static String logSeqKey(String userId) {
        return "log_seq_" + userId;
    }

    private static String eventSeqKey(String userId, String eventId) {
        return "event_seq_" + userId + "_" + eventId;
    }

    private static String fileSeqKey(String userId) {
        return "log_file_seq_" + userId;
    }

    public static long getKeyUserEventLogSeqNo(Context context, String userId) {
        return prefs(context).getLong(logSeqKey(userId), 0L);
    }

    public static long getKeyUserEventSeqNo(Context context, String userId, String eventId) {
        return prefs(context).getLong(eventSeqKey(userId, eventId), 0L);
    }

    /** Stores both numbers at once. */
    public static void setKeyUserLogSeqNo(Context context, String userId, String eventId,
                                          long logSeqNo, long eventSeqNo) {
        prefs(context).edit()
                .putLong(logSeqKey(userId), logSeqNo)
                .putLong(eventSeqKey(userId, eventId), eventSeqNo)
                .commit();
    }

    public static long getKeyUserEventLogFileSeqNo(Context context, String userId) {
        return prefs(context).getLong(fileSeqKey(userId), 0L);
    }

    public static void setKeyUserEventLogFileSeqNo(Context context, String userId, long fileSeqNo) {
        prefs(context).edit().putLong(fileSeqKey(userId), fileSeqNo).commit();
    }
}
