/*
 * Watches the messenger channel on a repeating schedule and also runs two throttled statistics
 * jobs. Each doWork pass records its run time. It then logs an app-status event at most about once
 * a minute and triggers a statistics upload at most about once every five minutes. Finally it
 * either closes the channel when there is no network or no logged-in account, or lets
 * TcpChannelWatchServiceUtils check the channel and pick the next delay. Unlike the
 * command-channel watcher, it does not close the channel when the app is in the background.
 * Starting and keep-alive are gated by InitManager's messenger-push switch, but cancelling is not.
 */
package com.cylemex.android.carter.service;

import android.content.Context;
import android.content.Intent;
import android.os.SystemClock;

import cn.obnotra.iov.app.config.InitManager;
import cn.obnotra.iov.app.sys.AppHelper;
import cn.obnotra.iov.app.util.Log;
import cn.obnotra.iov.app.webapi.tcpchannel.MessengerChannelManager;
import cn.obnotra.iov.app.webapi.tcpchannel.msg.MessengerStatusDataManager;
import cn.obnotra.iov.statistics.PeldenoStatsCommonAgent;
import cn.obnotra.iov.statistics.PeldenoStatsUploadService;

import java.util.Map;

public final class MessengerChannelWatchService extends ScheduledIntentService {
    private static final Class<MessengerChannelWatchService> SERVICE_CLASS = MessengerChannelWatchService.class;
    private static final String TAG = SERVICE_CLASS.getSimpleName();

    private final Context mContext = this;
    private final MessengerChannelManager mChannelManager = MessengerChannelManager.getInstance(this);

    /**
     * Both timestamps are static, so the throttles are shared by every instance in the process.
     * They start at 0, so the first pass after the process starts runs both jobs.
     */
    private static long sLastUploadStatsLogTime;
    private static long sLastRecordAppStatusLogTime;

    public static void actionReschedule(Context context) {
        // A no-op when messenger push is disabled. actionCancel below has no such check, so a
        // running schedule can still be cancelled after the switch is turned off.
        if (InitManager.getInstance().enableMessengerPush()) {
            actionReschedule(context, SERVICE_CLASS);
        }
    }

    public static void keepAlive(Context context) {
        if (InitManager.getInstance().enableMessengerPush()) {
            keepAlive(context, TAG, SERVICE_CLASS, 1 * 60 * 1000L);
        }
    }

    public static void actionCancel(Context context) {
        actionCancel(context, SERVICE_CLASS);
    }

    @Override
    protected long getWatchdogDelay() {
        return 1 * 60 * 1000L;
    }

    public MessengerChannelWatchService() {
        super(TAG);
    }

    @Override
    protected void doWork(Intent intent) {
        updateLastExecTime(mContext, SERVICE_CLASS);
        // Both jobs run before the channel checks, so they run on every pass. They are limited
        // only by their own throttles and, for the upload, its own account and network test.
        recordAppStatusLog();
        uploadStatsLog();

        final AppHelper appH = AppHelper.getInstance();
        long nextDoMsRel;
        if (!appH.getNetworkManager().isNetworkConnected()) {
            TcpChannelWatchServiceUtils.log(TAG, "network is off, close channel");
            mChannelManager.close();
            nextDoMsRel = 8 * 1000;
        } else if (!appH.existLoggedInAccount()) {
            TcpChannelWatchServiceUtils.log(TAG, "no account loggedin, close channel");
            mChannelManager.close();
            nextDoMsRel = 8 * 1000;
        } else {
            try {
                TcpChannelWatchServiceUtils.log(TAG, ":检查通道状态");
                // 30000 ms is passed to the helper here. Any exception below falls back to the
                // 8000 ms retry used by the guard branches.
                nextDoMsRel = TcpChannelWatchServiceUtils
                        .checkChannelStatusAndGetScheduleDelay(TAG, mChannelManager, 30 * 1000L);
            } catch (Exception e) {
                TcpChannelWatchServiceUtils.log(TAG, ":发生错误:" + e.getMessage());
                Log.e(TAG, ":发生错误", e);
                nextDoMsRel = 8 * 1000;
            }
        }

        TcpChannelWatchServiceUtils.log(TAG, ":结束，安排下一次");
        onDoWorkComplete(true, nextDoMsRel);
    }

    private void uploadStatsLog() {
        // 299000 ms is one second short of five minutes, so a pass landing just before the mark
        // still counts. Example: last upload at 1,000,000 and now 1,299,500 gives a gap of
        // 299,500, which is not below 299000, so the upload proceeds.
        if ((SystemClock.elapsedRealtime() - sLastUploadStatsLogTime) < 299000) {
            //5分钟上传一次
            return;
        }

        // The time is stamped before the account and network test, so an upload skipped for those
        // reasons still waits a full interval before the next try.
        sLastUploadStatsLogTime = SystemClock.elapsedRealtime();

        final AppHelper appH = AppHelper.getInstance();
        if (appH.existLoggedInAccount() && appH.getNetworkManager().isNetworkConnected()) {
            PeldenoStatsUploadService.actionDo(mContext);
        }
    }

    private void recordAppStatusLog() {
        // Same throttle as the upload, with 59000 ms, one second short of a minute.
        if ((SystemClock.elapsedRealtime() - sLastRecordAppStatusLogTime) < 59000) {
            return;
        }

        sLastRecordAppStatusLogTime = SystemClock.elapsedRealtime();
        final MessengerStatusDataManager manager = MessengerStatusDataManager.getInstance(mContext);

        // app in background, app run, network type, wifi level, five process start times, other processes, battery
        final String[] values = new String[11];

        final MessengerStatusDataManager.AppInfo appInfo = manager.getAppInfo();
        values[0] = String.valueOf(appInfo.bg);
        values[1] = String.valueOf(appInfo.run);

        final MessengerStatusDataManager.NetworkInfo networkInfo = manager.getNetworkInfo();

        values[2] = String.valueOf(networkInfo.typ);
        values[3] = String.valueOf(networkInfo.wlv);

        final Map<String, MessengerStatusDataManager.ProcessInfo> processInfo = manager.getProcessInfo();
        // Each call removes the named entry from the map after reading it, so the loop below lists
        // only processes outside these five.
        getProcessInfoStartTime("m", values, 4, processInfo);
        getProcessInfoStartTime("pushservice", values, 5, processInfo);
        getProcessInfoStartTime("remote", values, 6, processInfo);
        getProcessInfoStartTime("channel", values, 7, processInfo);
        getProcessInfoStartTime("sync", values, 8, processInfo);

        StringBuilder appInfoStr = new StringBuilder("");
        // Example: if "a" with t=5 and "b" with t=9 remain, slot 9 becomes "a:5,b:9," with a
        // trailing comma. The order follows the map's key iteration, and null entries are skipped.
        if (!processInfo.isEmpty()) {
            for (String key : processInfo.keySet()) {
                MessengerStatusDataManager.ProcessInfo pi = processInfo.get(key);
                if (pi != null) {
                    appInfoStr.append(key);
                    appInfoStr.append(":");
                    appInfoStr.append(pi.t);
                    appInfoStr.append(",");
                }
            }
        }

        values[9] = appInfoStr.toString();
        values[10] = String.valueOf(appInfo.bt);

        // The event id and all eleven values go to the stats agent in one call.
        PeldenoStatsCommonAgent.onEvent(mContext, "al_stinf", values);
    }

    private static void getProcessInfoStartTime(String pName, String[] startTimes, int index
            , Map<String, MessengerStatusDataManager.ProcessInfo> processInfo) {

        final MessengerStatusDataManager.ProcessInfo pi = processInfo.get(pName);
        // A process missing from the map yields an empty string, so the slot is never null.
        startTimes[index] = pi != null ? String.valueOf(pi.t) : "";
        processInfo.remove(pName);
    }

    @Override
    protected void onCanceled() {
        mChannelManager.close();
    }

    @Override
    protected boolean isDuplicateRequest(Intent newWork, Intent oldWork) {
        return isDuplicateAction(newWork, oldWork);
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
}
