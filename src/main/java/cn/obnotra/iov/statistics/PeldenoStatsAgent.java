package cn.obnotra.iov.statistics;

import android.content.Context;

/**
 * The name some screens use for PeldenoStatsCommonAgent; it hands every event on to it.
 */
public final class PeldenoStatsAgent {

    public static void onEvent(Context context, String eventId) {
        PeldenoStatsCommonAgent.onEvent(context, eventId);
    }

    public static void onStartTimeEvent(String eventId) {
        PeldenoStatsCommonAgent.onStartTimeEvent(eventId);
    }

    public static void onEndTimeEvent(Context context, String eventId) {
        PeldenoStatsCommonAgent.onEndTimeEvent(context, eventId);
    }
}
