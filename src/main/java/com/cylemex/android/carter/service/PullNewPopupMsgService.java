/*
 * Polls the server for new popup messages every two minutes while the network is up and the app is
 * in the foreground. It has the same structure as the chat poller, but its delay never changes.
 * doWork stores its run time in SharedPreferences and checks the network and foreground state.
 * pullMsg then starts PopupWebService's receive with a ReceivePopupTaskCallback. keepAlive calls
 * actionReschedule when the stored time is missing, from before the current boot, or more than
 * three minutes old.
 */
package com.cylemex.android.carter.service;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.SystemClock;

import cn.obnotra.iov.app.sys.AppHelper;
import cn.obnotra.iov.app.util.Log;
import cn.obnotra.iov.app.util.MyTextUtils;
import cn.obnotra.iov.app.webapi.PopupWebService;
import cn.obnotra.iov.app.webapi.callback.ReceivePopupTaskCallback;

import com.cylemex.android.util.LogUtils;

/**
 * 该服务定期检查是不是有新消息且没有下载 有的话就下载 没有就等待
 */
public class PullNewPopupMsgService extends ScheduledIntentService {

    private static final boolean DEBUG = true;

    private static final String TAG = "PullNewPopupMsgService";
    private static final Class<PullNewPopupMsgService> SERVICE_CLASS = PullNewPopupMsgService.class;

    /**
     * The 120000 ms pull interval. The watchdog and timeout below are separate literals, so
     * changing this interval does not move them.
     */
    private static final long SCHEDULE_DELAY = 2 * 60 * 1000L;
    private static final long WATCHDOG_DELAY = 3 * 60 * 1000L;

    private static final String PREFERENCE_NAME_SERVICE_SETTING = "ServiceSetting";
    /**
     * The chat poller uses the same "ServiceSetting" file with its own key, so the two run times
     * are tracked apart.
     */
    private static final String PREFERENCE_KEY_LASTEXECUTETIME = "PopupNewMsgServiceLastExecuteTime";
    private static final long SERVICE_TIMEOUT = 3 * 60 * 1000L;
    
    private Context mContext = this;

    public PullNewPopupMsgService() {
        super(TAG);
    }

    @Override
    protected void doWork(Intent intent) {
        // Written before any check, so keepAlive sees the service as alive even while pulls are
        // skipped.
        setLastExecuteTime(mContext);
        // 获取消息
        final AppHelper appH = AppHelper.getInstance();
        // The no-network and background branches make no request but still schedule the next run
        // after 120000 ms.
        if (!appH.getNetworkManager().isNetworkConnected()) {
            Log.i(TAG, "network is off");
            if (DEBUG) {
                LogUtils.writeServicesLog(TAG, "network is off");
            }

            onDoWorkComplete(true, SCHEDULE_DELAY);
        } else if (appH.isAppInBackground()) {
            Log.i(TAG, "screen is off OR app is not on top");
            if (DEBUG) {
                LogUtils.writeServicesLog(TAG,
                        "screen is off OR app is not on top");
            }

            onDoWorkComplete(true, SCHEDULE_DELAY);
        } else {
            try {
                final long nextDoMsRel = pullMsg();
                Log.i(TAG, ":获取结束，安排下一次获取消息");
                onDoWorkComplete(true, nextDoMsRel);
            } catch (Exception e) {
                Log.e(TAG, ":发生错误，安排下一次获取消息", e);
                // Any error from pullMsg falls back to the normal two-minute delay.
                onDoWorkComplete(true, SCHEDULE_DELAY);
                if (DEBUG) {
                    LogUtils.writeServicesLog(TAG, "--------下载消息发生错误--------\n"
                            + e.getMessage());
                }
            }
        }
        
        if (DEBUG) {
            LogUtils.writeServicesLog(TAG, "\n\n");
        }
    }

    private long pullMsg() {
        final String cmdSrcId = AppHelper.getInstance().getUserId();
        // With no user id, no request is made.
        if (MyTextUtils.isBlank(cmdSrcId)) {
            if (DEBUG) {
                LogUtils.writeServicesLog(TAG, "--------无法获取userId，不下载消息--------");
            }

            return SCHEDULE_DELAY;
        }

        if (DEBUG) {
            LogUtils.writeServicesLog(TAG, "--------开始下载消息 " + cmdSrcId + "--------");
        }

        // A new callback on each pass. Unlike the chat poller, its result does not change the
        // delay.
        PopupWebService.getInstance().receiveMessage(false, new ReceivePopupTaskCallback(TAG));

        // Both outcomes of pullMsg return the same fixed interval.
        return SCHEDULE_DELAY;
    }

    @Override
    protected void onCanceled() {
    }

    @Override
    protected boolean isDuplicateRequest(Intent newWork, Intent oldWork) {
        return isDuplicateAction(newWork, oldWork);
    }

    @Override
    protected long getWatchdogDelay() {
        return WATCHDOG_DELAY;
    }

    public static void actionReschedule(Context context) {
        actionReschedule(context, SERVICE_CLASS);
    }

    public static void actionCancel(Context context) {
        actionCancel(context, SERVICE_CLASS);
    }

    @Override
    protected Class<?> getServiceClass() {
        return SERVICE_CLASS;
    }

    @Override
    protected String getDebugTag() {
        return TAG;
    }

    @Override
    protected Class<? extends com.cylemex.android.carter.service.StartServiceBroadcastReceiver> getStartServiceBroadcastReceiverClass() {
        return StartServiceBroadcastReceiver.class;
    }

    public static class StartServiceBroadcastReceiver extends
            com.cylemex.android.carter.service.StartServiceBroadcastReceiver {
    }
    
    public static void keepAlive(Context context) {
        Log.d(TAG, "***\n【keepAlive】");

        // Does nothing unless isTimeout reports a stale or missing run time.
        if (isTimeout(context)) {
            actionReschedule(context);
            Log.d(TAG, ":服务超时未执行，重新启动服务");
            if (DEBUG) {
                LogUtils.writeServicesLog(TAG, ":服务超时未执行，重新启动服务");
            }
        }
    }
    
    private static long getLastExecuteTime(Context context) {
        long lastTime;
        try {
            final SharedPreferences serviceSettings= context.getSharedPreferences(
                    PREFERENCE_NAME_SERVICE_SETTING, Context.MODE_PRIVATE);
            lastTime = serviceSettings.getLong(
                    PREFERENCE_KEY_LASTEXECUTETIME, 0);
        } catch (Exception e) {
            // A failed read gives 0, just like an absent key, and isTimeout treats that as never
            // run.
            lastTime = 0;
        }
        return lastTime;
    }
    
    private static void setLastExecuteTime(Context context) {
        try {
            final SharedPreferences.Editor serviceSettings = context
                    .getSharedPreferences(PREFERENCE_NAME_SERVICE_SETTING,
                            Context.MODE_PRIVATE).edit();
            serviceSettings.putLong(PREFERENCE_KEY_LASTEXECUTETIME,
                    SystemClock.elapsedRealtime());
            // commit writes synchronously. Any exception is swallowed, so doWork continues even if
            // the time was not saved.
            serviceSettings.commit();
        } catch (Exception e) {
        }
    }

    private static boolean isTimeout(Context context) {
        final long lastTime = getLastExecuteTime(context);

        final long currTime = SystemClock.elapsedRealtime();
        // elapsedRealtime restarts at boot, so a stored time greater than now comes from before a
        // reboot and counts as never run.
        final boolean isFirstTime = lastTime <= 0 || lastTime > currTime;
        Log.d(TAG, "isNeverExecuted:" + isFirstTime);

        final long temp = currTime - lastTime;
        Log.d(TAG, "timePassed:" + temp);

        // Example: stored 500,000 and now 690,000 gives 190,000, above the 180000 ms timeout, so
        // the schedule is restarted. A healthy run every 120000 ms keeps the gap below the
        // timeout.
        if (isFirstTime || temp > SERVICE_TIMEOUT) {
            return true;
        }
        return false;
    }
}
