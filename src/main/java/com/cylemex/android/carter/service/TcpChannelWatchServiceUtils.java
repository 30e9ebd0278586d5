/*
 * Checks a TCP channel once, moves it toward a logged-in state and returns how long to wait before
 * the next check. A receive timeout restarts the channel regardless of status. Otherwise the
 * status decides whether to start, restart, wait or send a heartbeat. Every step is logged both to
 * the platform log and through LogUtils.writeServicesLog.
 */
package com.cylemex.android.carter.service;

import cn.obnotra.iov.app.util.Log;
import cn.obnotra.iov.app.webapi.tcpchannel.TcpChannelManager;

import com.cylemex.android.util.LogUtils;

public final class TcpChannelWatchServiceUtils {

    public static final long SCHEDULE_DELAY_FOR_CONNECT = 8000L;
    private static final long SCHEDULE_DELAY_FOR_LOGIN = 8000L;

    public static long checkChannelStatusAndGetScheduleDelay(final String tag,
                                                             final TcpChannelManager tcpChannelManager,
                                                             final long sendHeartBeatTimeout) {
        long scheduleDelay = SCHEDULE_DELAY_FOR_CONNECT;
        // Checked before the status, so a channel that stopped receiving is restarted even if it
        // reports being connected or logged in.
        if (tcpChannelManager.isReceiveTimeout()) {
            log(tag, "channel receive timeout, restart");
            tcpChannelManager.restart();
        } else {
            final int tcpStatus = tcpChannelManager.getStatus();
            // Statuses other than those listed cause no action and keep the 8000 ms connect delay.
            switch (tcpStatus) {
                case 1:
                    log(tag, "channel STATUS_NOT_CONNECTED, start");
                    tcpChannelManager.start();
                    break;
                case 2:
                    log(tag, "channel STATUS_CONNECTING, over");
                    break;
                case 10:
                    log(tag, "channel STATUS_CONNECTED, over");
                    break;
                case 20:
                    log(tag, "channel STATUS_LOGINING, check login timeout");
                    if (tcpChannelManager.isLoginTimeout()) {
                        log(tag, "channel login timeout, restart");
                        tcpChannelManager.restart();
                    } else {
                        log(tag, "channel login not timeout, over");
                    }
                    break;
                case 21:
                    log(tag, "channel STATUS_LOGIN_SUCCESS, send heartbeat");
                    tcpChannelManager.sendHeartBeat(1);
                    // Only a logged-in channel changes the delay, to the caller's heartbeat
                    // timeout; every other path returns SCHEDULE_DELAY_FOR_CONNECT.
                    scheduleDelay = sendHeartBeatTimeout;
                    break;
                case 22:
                    log(tag, "channel STATUS_LOGIN_FAILED, restart");
                    tcpChannelManager.restart();
                    break;
            }
        }
        return scheduleDelay;
    }

    public static void log(String tag, String msg) {
        Log.i(tag, "## " + msg);
        LogUtils.writeServicesLog(tag, "## " + msg);
    }
}
