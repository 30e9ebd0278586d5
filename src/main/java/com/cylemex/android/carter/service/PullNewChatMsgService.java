/*
 * Polls the server for new chat messages on a timer, with a separate keep-alive check that
 * restarts the schedule when runs stop. doWork stores its run time in SharedPreferences. It skips
 * the pull when there is no network or the app is in the background, and otherwise calls pullMsg,
 * whose returned delay depends on whether the last batch came back full. keepAlive reads the
 * stored time through isTimeout and calls actionReschedule when that time is missing, from before
 * the current boot, or older than SERVICE_TIMEOUT. The stored value comes from
 * SystemClock.elapsedRealtime, so it counts from boot.
 */
package com.cylemex.android.carter.service;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.SystemClock;

import cn.obnotra.iov.app.sys.AppHelper;
import cn.obnotra.iov.app.util.Log;
import cn.obnotra.iov.app.util.MyTextUtils;
import cn.obnotra.iov.app.webapi.ChatWebService;
import cn.obnotra.iov.app.webapi.callback.ReceiveMessageTaskCallback;
import cn.obnotra.iov.app.webapi.task.ReceiveMessageTask;

import com.cylemex.android.util.LogUtils;

/**
 * 该服务定期检查是不是有新消息且没有下载 有的话就下载 没有就等待
 */
public final class PullNewChatMsgService extends ScheduledIntentService {
    private static final boolean DEBUG = true;

    private static final String TAG = "PullNewChatMsgService";
    private static final Class<PullNewChatMsgService> SERVICE_CLASS = PullNewChatMsgService.class;

    /**
     * One minute between normal pulls. The watchdog (120000 ms) and timeout (180000 ms) are
     * multiples of it, so changing it scales all three.
     */
    private static final long SCHEDULE_DELAY = 1 * 60 * 1000L;
    /**
     * One second, used when the last batch filled the requested size and more messages may be
     * waiting.
     */
    private static final long SCHEDULE_DELAY_KEEP_PULL = 1 * 1000L;
    private static final long WATCHDOG_DELAY = 2 * SCHEDULE_DELAY;

    private static final String PREFERENCE_NAME_SERVICE_SETTING = "ServiceSetting";
    /**
     * The popup poller uses the same "ServiceSetting" file, so this key must stay distinct from
     * its key.
     */
    private static final String PREFERENCE_KEY_LASTEXECUTETIME = "CmdPullUnreadChatMsgServiceLastExecuteTime";
    private static final long SERVICE_TIMEOUT = 3 * SCHEDULE_DELAY;

    private Context mContext = this;

    public PullNewChatMsgService() {
        super(TAG);
    }

    @Override
    protected void doWork(Intent intent) {
        // Written first on every pass, before any check, so keepAlive sees the service as alive
        // even while pulls are being skipped.
        setLastExecuteTime(mContext);

        final AppHelper appH = AppHelper.getInstance();
        if (!appH.getNetworkManager().isNetworkConnected()) {
            //判断网络
            Log.i(TAG, "network is off");
            if (DEBUG) {
                LogUtils.writeServicesLog(TAG, "network is off");
            }
            onDoWorkComplete(true, SCHEDULE_DELAY);
        } else if (appH.isAppInBackground()) {
            //判断app是否在前台
            Log.i(TAG, "screen is off OR app is not on top");
            if (DEBUG) {
                LogUtils.writeServicesLog(TAG, "screen is off OR app is not on top");
            }
            onDoWorkComplete(true, SCHEDULE_DELAY);
        } else {
            try {
                final long nextDelay = pullMsg();
                Log.i(TAG, ":获取结束，安排下一次获取消息");
                onDoWorkComplete(true, nextDelay);
            } catch (Exception e) {
                Log.e(TAG, ":发生错误，安排下一次获取消息", e);
                // Any error from pullMsg falls back to the normal one-minute delay.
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
        // With no user id, no request is made and the normal delay is returned.
        if (MyTextUtils.isBlank(cmdSrcId)) {
            if (DEBUG) {
                LogUtils.writeServicesLog(TAG, "--------无法获取userId，不下载消息--------");
            }
            return SCHEDULE_DELAY;
        }

        if (DEBUG) {
            LogUtils.writeServicesLog(TAG, "--------开始下载消息 " + cmdSrcId + "--------");
        }

        // A fresh callback on each pass, so hasMoreMsg starts false every time.
        final MyReceiveMessageTaskCallback receiveMessageTaskCallback = new MyReceiveMessageTaskCallback(TAG);
        ChatWebService.getInstance().receiveMessage(false, receiveMessageTaskCallback);

        // The flag is read right after receiveMessage returns. When true, the next run comes after
        // 1000 ms instead of 60000 ms.
        if (receiveMessageTaskCallback.hasMoreMsg) {
            return SCHEDULE_DELAY_KEEP_PULL;
        } else {
            return SCHEDULE_DELAY;
        }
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

    public static class StartServiceBroadcastReceiver extends com.cylemex.android.carter.service.StartServiceBroadcastReceiver {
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
            final SharedPreferences serviceSettings = context.getSharedPreferences(
                    PREFERENCE_NAME_SERVICE_SETTING, Context.MODE_PRIVATE);
            // An absent key defaults to 0, and a failed read also gives 0. isTimeout treats both
            // as never run.
            lastTime = serviceSettings.getLong(
                    PREFERENCE_KEY_LASTEXECUTETIME, 0);
        } catch (Exception e) {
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
        // A stored time greater than now happens after a reboot, because elapsedRealtime restarts
        // at boot. That case is treated the same as never run.
        final boolean isFirstTime = lastTime <= 0 || lastTime > currTime;
        Log.d(TAG, "isNeverExecuted:" + isFirstTime);

        final long temp = currTime - lastTime;
        Log.d(TAG, "timePassed:" + temp);

        // Example: stored 1,000,000 and now 1,200,000 gives 200,000, above 180,000, so the service
        // is restarted. Now 1,150,000 gives 150,000, which is not.
        if (isFirstTime || temp > SERVICE_TIMEOUT) {
            return true;
        }
        return false;
    }

    /**
     * Carries the caller's label to the base callback and records whether the response may have
     * been cut off at the requested size.
     */
    private static final class MyReceiveMessageTaskCallback extends ReceiveMessageTaskCallback {
        public boolean hasMoreMsg = false;

        public MyReceiveMessageTaskCallback(String label) {
            super(label);
        }

        @Override
        public void onSuccess(ReceiveMessageTask.QueryParams queryParams, Void aVoid, ReceiveMessageTask.ResJO data) {
            super.onSuccess(queryParams, aVoid, data);

            // Without a requested size nothing can be compared, so the flag stays false.
            if (queryParams != null && queryParams.size != null) {
                int dataCount = 0;
                if (data != null && data.result != null) {
                    dataCount = data.result.size();
                }

                // Null data counts as 0. Example: size 20 and 20 received sets the flag, so the
                // next pull comes after 1 s. 7 received leaves it false, so the next pull comes
                // after 60 s.
                if (dataCount >= queryParams.size) {
                    //可能有更多消息
                    Log.i(TAG, "req count:" + queryParams.size + ", received count:" + dataCount + ", keep pullMsg");
                    if (DEBUG) {
                        LogUtils.writeServicesLog(TAG,
                                "req count:" + queryParams.size + ", received count:" + dataCount + ", keep pullMsg");
                    }

                    hasMoreMsg = true;
                }
            }
        }
    }
}
