/*
 * Records stats events by passing the current user id and an array of string values to
 * saveNewCommonStatistics. Timed events pair onStartTimeEvent with an onEndTimeEvent variant. The
 * start saves the user id, wall-clock seconds and boot-elapsed seconds in a static map keyed by
 * event id. The end looks that entry up, requires the same user, builds a StayTime, writes it and
 * removes the entry. One variant instead takes explicit start and end times and skips the lookup.
 */
package cn.obnotra.iov.statistics;

import android.content.Context;
import android.os.SystemClock;
import android.util.Base64;

import cn.obnotra.iov.app.sys.AppHelper;
import cn.obnotra.iov.app.util.Log;
import cn.obnotra.iov.app.webview.WebViewController;
import cn.obnotra.iov.statistics.bean.BaseParams;
import cn.obnotra.iov.statistics.bean.StayTime;

import java.nio.charset.Charset;
import java.util.HashMap;
import java.util.Map;

import org.apache.commons.lang3.ArrayUtils;
import org.apache.commons.lang3.StringUtils;

/**
 * Static entry points for stats events. Every event is tagged with the current user id and written
 * by PeldenoStatsManager, which writes nothing and returns false unless user id and event id are
 * both not blank.
 */
public final class PeldenoStatsCommonAgent {

    private static final String TAG = "PeldenoStats";
    /**
     * One pending start per event id, with no locking. A second start for the same id replaces the
     * first. An entry stays until an end for that id succeeds or the explicit-time end clears it.
     */
    private static Map<String, SustainTime> mSustainStats = new HashMap<>();


    /**
     * Nothing is recorded unless isStatsPage() is true. Null or empty page info falls back to the
     * fixed value "19980001" as the only business value.
     */
    public static void statsPage(Context context, String eventId, PageStatsInterface pageStats) {
        if (pageStats.isStatsPage()) {
            String[] statsPageInfo = pageStats.getStatsPageInfo();
            if (statsPageInfo != null && statsPageInfo.length > 0) {
                onEvent(context, eventId, statsPageInfo);
            } else {
                onEvent(context, eventId, "19980001");
            }
        }
    }

    /**
     * A null controller records nothing. Otherwise the current URL becomes the first business
     * value.
     */
    public static void onH5PageEvnet(Context context, String eventId, WebViewController controller) {
        if (null == controller) return;
        onH5PageEvnet(context, eventId, controller.getCurrentUrl());
    }

    /**
     * The first element is replaced in place with its UTF-8 Base64 encoding (NO_WRAP), so an array
     * the caller passed is changed. For example "a" becomes "YQ==". A null array, an empty array
     * or an empty first element records nothing.
     */
    public static void onH5PageEvnet(Context context, String eventId, String... webViewPageInfo) {
        if (null == webViewPageInfo || webViewPageInfo.length == 0) return;
        final String pageUrl = webViewPageInfo[0];
        if (StringUtils.isEmpty(pageUrl)) return;
        webViewPageInfo[0] = Base64.encodeToString(pageUrl.getBytes(Charset.forName("UTF-8")), Base64.NO_WRAP);
        onEvent(context, eventId, webViewPageInfo);
    }

    /**
     * 无参事件，如点击某按钮，点击任意页面等
     */
    public static void onEvent(Context context, String eventId) {
        Log.i(TAG, "commonOnEvent id:" + eventId);
        PeldenoStatsManager.getInstance(context)
                .saveNewCommonStatistics(getUserId(), eventId);
    }

    /**
     * Behaves exactly like the varargs onEvent; the position ids become the business values.
     */
    public static void onADEvent(Context context, String eventId, String... positionId) {
        Log.i(TAG, "commonOnEvent id:" + eventId);
        PeldenoStatsManager.getInstance(context)
                .saveNewCommonStatistics(getUserId(), eventId,positionId);
    }

    public static void onEvent(Context context, String eventId, String... businessData) {
        Log.i(TAG, "commonOnEvent id:" + eventId);
        PeldenoStatsManager.getInstance(context)
                .saveNewCommonStatistics(getUserId(), eventId, businessData);
    }


    public static <Param extends BaseParams> void onEvent(Context context, String eventId, Param params) {
        Log.i(TAG, "commonOnEvent id:" + eventId);
        PeldenoStatsManager.getInstance(context)
                .saveNewCommonStatistics(getUserId(), eventId, params.createValues());
    }


    /**
     * 设置起始时间事件，注意保证onEndTimeEvent()配对使用
     */
    public static void onStartTimeEvent(String eventId) {
        // The current user id is stored here and must still match at the end. If the user changes
        // in between, the end writes nothing and leaves the entry in place.
        SustainTime sustainTime = new SustainTime();
        sustainTime.userId = getUserId();
        sustainTime.startTimestamp = getCurrentTimestamp();
        // Two clocks are kept. Wall-clock seconds give the reported start time, and
        // elapsedRealtime seconds give the interval, so changing the device clock does not change
        // the duration.
        sustainTime.startRealtime = getSysRealtime();
        mSustainStats.put(eventId, sustainTime);
    }


    /**
     * 设置结束时间事件
     */
    public static void onEndTimeEvent(Context context, String eventId) {
        Log.i(TAG, "onEvent id:" + eventId);
        SustainTime sustainTime = mSustainStats.get(eventId);
        final String userId = getUserId();
        // The positive checks reject an entry whose boot-elapsed seconds were 0, which happens in
        // the first second after boot. Example: startRealtime 100 and 145 now give intervalTime
        // 45.
        if (sustainTime != null && userId != null && userId.equals(sustainTime.userId)
                && sustainTime.startTimestamp > 0L && sustainTime.startRealtime > 0L) {
            StayTime stayTime = new StayTime();
            stayTime.startTime = sustainTime.startTimestamp;
            stayTime.endTime = getCurrentTimestamp();
            stayTime.intervalTime = getSysRealtime() - sustainTime.startRealtime;
            PeldenoStatsManager.getInstance(context).saveNewCommonStatistics(userId,
                    eventId, stayTime.createValues());
            mSustainStats.remove(eventId);
        }
    }

    /**
     * 带参的结束时间事件
     */
    public static void onEndTimeEvent(Context context, String eventId, String... businessData) {
        // Puts the business values before the stay-time values.
        onEndTimeEvent(context, true, eventId, businessData);
    }

    /**
     * 带参的结束时间事件
     *
     * @param isBusinessDataInFront 业务数据是否在起始时间事件段前面
     */
    public static void onEndTimeEvent(Context context, boolean isBusinessDataInFront,
                                      String eventId, String... businessData) {
        Log.i(TAG, "onEvent id:" + eventId);
        SustainTime sustainTime = mSustainStats.get(eventId);
        final String userId = getUserId();
        if (sustainTime != null && userId != null && userId.equals(sustainTime.userId)
                && sustainTime.startTimestamp > 0L && sustainTime.startRealtime > 0L) {
            StayTime stayTime = new StayTime();
            stayTime.startTime = sustainTime.startTimestamp;
            stayTime.endTime = getCurrentTimestamp();
            stayTime.intervalTime = getSysRealtime() - sustainTime.startRealtime;
            String[] stayTimeValue = stayTime.createValues();
            // ArrayUtils.addAll returns a new array with the first argument's items first. With
            // business ["a"] and the stay values, true gives ["a", stay...] and false gives
            // [stay..., "a"].
            String[] finalValues = isBusinessDataInFront ?
                    concatArray(businessData, stayTimeValue) : concatArray(stayTimeValue, businessData);
            PeldenoStatsManager.getInstance(context).saveNewCommonStatistics(userId,
                    eventId, finalValues);
            mSustainStats.remove(eventId);
        }
    }

    /**
     * The times are used as given, so their unit is the caller's. For example 1000 and 1060 give
     * an interval of 60. There is no same-user check, and any pending start for this id is
     * discarded.
     */
    public static void onEndTimeEvent(Context context, String eventId,
                                      long startTime, long endTime) {
        Log.i(TAG, "onEvent id:" + eventId);
        final String userId = getUserId();
        if (userId != null && startTime > 0L && endTime > 0L) {
            StayTime stayTime = new StayTime();
            stayTime.startTime = startTime;
            stayTime.endTime = endTime;
            stayTime.intervalTime = endTime - startTime;
            String[] values = stayTime.createValues();
            PeldenoStatsManager.getInstance(context).saveNewCommonStatistics(userId,
                    eventId, values);
            mSustainStats.remove(eventId);
        }
    }

    /**
     * 带参的结束时间事件
     */
    public static <Param extends BaseParams> void onEndTimeEvent(Context context, String eventId,
                                                                 Param params) {
        Log.i(TAG, "onEvent id:" + eventId);
        SustainTime sustainTime = mSustainStats.get(eventId);
        final String userId = getUserId();
        if (sustainTime != null && userId != null && userId.equals(sustainTime.userId)
                && sustainTime.startTimestamp > 0L && sustainTime.startRealtime > 0L) {
            StayTime stayTime = new StayTime();
            stayTime.startTime = sustainTime.startTimestamp;
            stayTime.endTime = getCurrentTimestamp();
            stayTime.intervalTime = getSysRealtime() - sustainTime.startRealtime;
            // The order is fixed: param values first, then the stay-time values.
            String[] paramsValues = params.createValues();
            String[] stayTimeValue = stayTime.createValues();
            String[] finalValues = concatArray(paramsValues, stayTimeValue);
            PeldenoStatsManager.getInstance(context).saveNewCommonStatistics(userId,
                    eventId, finalValues);
            mSustainStats.remove(eventId);
        }
    }


    private static String getUserId() {
        return AppHelper.getInstance().getUserId();
    }

    /**
     * @return 当前秒级 unix 时间戳
     */
    private static long getCurrentTimestamp() {
        // Seconds, matching the timestamp the manager writes on each line.
        return System.currentTimeMillis() / 1000L;
    }

    /**
     * @return 可作为时间差的系统开机秒数
     */
    private static long getSysRealtime() {
        return SystemClock.elapsedRealtime() / 1000L;
    }

    /**
     * Null handling follows ArrayUtils.addAll: if one side is null, a copy of the other is
     * returned.
     */
    private static <Array> Array[] concatArray(Array[] a, Array[] b) {
        return ArrayUtils.addAll(a, b);
    }

    private static class SustainTime {
        public String userId;
        public long startTimestamp;
        public long startRealtime;
    }
}
