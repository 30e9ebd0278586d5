/*
 * Keeps the command TCP channel open only while it can be used, checking it again after each pass
 * of this ScheduledIntentService. Each doWork pass first records its run time. It then closes the
 * channel if there is no network, no logged-in account, or the app is in the background. Otherwise
 * it lets TcpChannelWatchServiceUtils check the channel and pick the delay before the next pass.
 * The static action methods start, keep alive or cancel this class's schedule, and onCanceled
 * closes the channel.
 */
package com.cylemex.android.carter.service;

import android.content.Context;
import android.content.Intent;

import cn.obnotra.iov.app.sys.AppHelper;
import cn.obnotra.iov.app.util.Log;
import cn.obnotra.iov.app.webapi.tcpchannel.CmdChannelManager;

public final class CmdChannelWatchService extends ScheduledIntentService {
    private static final Class<CmdChannelWatchService> SERVICE_CLASS = CmdChannelWatchService.class;
    private static final String TAG = SERVICE_CLASS.getSimpleName();

    private final Context mContext = this;
    private final CmdChannelManager mChannelManager = CmdChannelManager.getInstance(this);

    public static void actionReschedule(Context context) {
        actionReschedule(context, SERVICE_CLASS);
    }

    public static void keepAlive(Context context) {
        keepAlive(context, TAG, SERVICE_CLASS, 1 * 60 * 1000L);
    }

    public static void actionCancel(Context context) {
        actionCancel(context, SERVICE_CLASS);
    }

    @Override
    protected long getWatchdogDelay() {
        return 1 * 60 * 1000L;
    }

    public CmdChannelWatchService() {
        super(TAG);
    }

    @Override
    protected void doWork(Intent intent) {
        // Recorded before any check, so the time is updated on every pass, whichever branch
        // follows.
        updateLastExecTime(mContext, SERVICE_CLASS);
        final AppHelper appH = AppHelper.getInstance();
        long nextDoMsRel;
        // The three guards are tested in order. The first one that fails closes the channel and
        // retries after 8000 ms, so the channel is checked only when all three pass.
        if (!appH.getNetworkManager().isNetworkConnected()) {
            TcpChannelWatchServiceUtils.log(TAG, "network is off, close channel");
            mChannelManager.close();
            nextDoMsRel = 8 * 1000;
        } else if (!appH.existLoggedInAccount()) {
            TcpChannelWatchServiceUtils.log(TAG, "no account loggedin, close channel");
            mChannelManager.close();
            nextDoMsRel = 8 * 1000;
        } else if (appH.isAppInBackground()) {
            TcpChannelWatchServiceUtils.log(TAG, "screen is off OR app is not on top, close channel");
            mChannelManager.close();
            nextDoMsRel = 8 * 1000;
        } else {
            try {
                TcpChannelWatchServiceUtils.log(TAG, "：检查通道状态");
                // The 15000 ms argument goes to the shared helper, and the delay it returns is
                // used as-is for the next pass. The messenger watcher makes the same call with
                // 30000.
                nextDoMsRel = TcpChannelWatchServiceUtils
                        .checkChannelStatusAndGetScheduleDelay(TAG, mChannelManager, 15 * 1000L);
            } catch (Exception e) {
                TcpChannelWatchServiceUtils.log(TAG, "：发生错误:" + e.getMessage());
                Log.e(TAG, "：发生错误", e);
                // A failed check falls back to the same 8000 ms retry as the guard branches, so
                // the schedule keeps running.
                nextDoMsRel = 8 * 1000;
            }
        }
        TcpChannelWatchServiceUtils.log(TAG, "：结束，安排下一次");
        // Every branch sets nextDoMsRel before this point, so each pass ends by handing a delay to
        // onDoWorkComplete.
        onDoWorkComplete(true, nextDoMsRel);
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

    /**
     * Empty subclass, so this service has its own receiver class to return from
     * getStartServiceBroadcastReceiverClass.
     */
    public static class StartServiceBroadcastReceiver extends
            com.cylemex.android.carter.service.StartServiceBroadcastReceiver {
    }
}
