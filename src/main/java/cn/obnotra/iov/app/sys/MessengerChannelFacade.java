/*
 * Static entry points for the messaging channel. They reschedule and keep alive
 * MessengerChannelWatchService and notify MessengerStatusDataManager of a process start. They also
 * ask MessengerChannelManager to send a heartbeat or log its status. The class keeps no state of
 * its own.
 */
package cn.obnotra.iov.app.sys;

import android.content.Context;

import cn.obnotra.iov.app.webapi.tcpchannel.MessengerChannelManager;
import cn.obnotra.iov.app.webapi.tcpchannel.msg.MessengerStatusDataManager;

import com.cylemex.android.carter.service.MessengerChannelWatchService;

/**
 * 数据交互服务的管理
 */

public final class MessengerChannelFacade {

    /**
     * 重启
     * @param context
     */
    public static void startService(Context context) {
        MessengerChannelWatchService.actionReschedule(context);
    }

    /**
     * 保持
     * @param context
     */
    public static void keepService(Context context) {
        MessengerChannelWatchService.keepAlive(context);
    }

    public static void onProcessStart(Context context) {
        MessengerStatusDataManager.getInstance(context).onProcessStart();
    }

    /**
     * 发送心跳包
     * @param context
     */
    public static void sendHeartBeat(Context context, int from) {
        // The from value is passed through unchanged to MessengerChannelManager.
        MessengerChannelManager.getInstance(context).sendHeartBeat(from);
    }

    public static void showStatusLog(Context context) {
        MessengerChannelManager.getInstance(context).showStatusLog();
    }
}
