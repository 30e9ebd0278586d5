/*
 * Runs the messenger TCP channel on the shared TcpChannelManager lifecycle. Login, heartbeat and
 * close payloads are filled with process, app and network status from MessengerStatusDataManager.
 * Each custom message is parsed as a JSON CustomMsgContentBody and acknowledged with its type, any
 * ack data and the same status info. It is then dispatched, and the only handled type, a push
 * notification, is handed to NotifyManager. Status changes are not forwarded anywhere.
 */
package cn.obnotra.iov.app.webapi.tcpchannel;

import android.content.Context;

import cn.obnotra.iov.app.config.CmdChannelConfigs;
import cn.obnotra.iov.app.push.NotifyManager;
import cn.obnotra.iov.app.sys.AppHelper;
import cn.obnotra.iov.app.util.Log;
import cn.obnotra.iov.app.httpclient.util.MyJsonUtils;
import cn.obnotra.iov.app.webapi.tcpchannel.msg.CustomMsgContentBody;
import cn.obnotra.iov.app.webapi.tcpchannel.msg.DataPushNotification;
import cn.obnotra.iov.app.webapi.tcpchannel.msg.MessengerStatusDataManager;

import com.google.gson.JsonObject;

import java.util.HashMap;
import java.util.Map;

public final class MessengerChannelManager extends TcpChannelManager {

    private static final String TAG = "MessengerChannelManager";
    /**
     * Label used as the prefix of the status line written by showStatusLog.
     */
    private static final String NAME = "Messenger通道";
    private static volatile MessengerChannelManager ourInstance;

    public static final String MSG_TYPE_PUSH_NOTIFICATION = "1001";

    /**
     * Keys under which addCommonInfo stores status data. The same keys appear in the login,
     * heartbeat, close and acknowledgement payloads.
     */
    public static final String DATA_KEY_PROCESS_INFO = "pinf";
    public static final String DATA_KEY_APP_INFO = "ainf";
    public static final String DATA_KEY_NETWORK_INFO = "ninf";

    /**
     * Fetched once in the constructor and read on every login, heartbeat, close and reply.
     */
    private final MessengerStatusDataManager mStatusDataManager;

    public static synchronized MessengerChannelManager getInstance(Context context) {
        if (ourInstance == null) {
            ourInstance = new MessengerChannelManager(context);
        }
        return ourInstance;
    }

    private MessengerChannelManager(Context context) {
        super(context, TAG);
        mStatusDataManager = MessengerStatusDataManager.getInstance(context);
    }

    @Override
    protected Map<String, Object> getExtraLoginContent() {
        Map<String, Object> map = new HashMap<>();
        // The base class merges this map after uid and sid with putAll. Any key here that matches
        // one of those would replace it.
        map.put("ver", AppHelper.getInstance().getVersionName());
        map.put("pkg", mAppContext.getPackageName());
        addCommonInfo(map);
        return map;
    }

    @Override
    protected Map<String, Object> getExtraHeartBeatContent(int why) {
        HashMap<String, Object> map = new HashMap<>();
        // why is the HEART_WHY_* code the caller passed to sendHeartBeat, sent as-is.
        map.put("why", why);
        addCommonInfo(map);
        return map;
    }

    @Override
    protected Map<String, Object> getExtraCloseContent() {
        HashMap<String, Object> map = new HashMap<>();
        addCommonInfo(map);
        return map;
    }

    private void addCommonInfo(Map<String, Object> map) {
        map.put(DATA_KEY_PROCESS_INFO, mStatusDataManager.getProcessInfo());
        map.put(DATA_KEY_APP_INFO, mStatusDataManager.getAppInfo());
        map.put(DATA_KEY_NETWORK_INFO, mStatusDataManager.getNetworkInfo());
    }

    /**
     * Left empty, so status changes on this channel produce no event, unlike the command channel.
     */
    @Override
    protected void onStatusChange(int status) {
    }

    @Override
    protected void onCustomMessageReceived(String contentStr) {
        CustomMsgContentBody contentBody;
        try {
            // A thrown parse error and a null result both lead to the null branch below.
            contentBody = MyJsonUtils.jsonToBean(contentStr, CustomMsgContentBody.class);
        } catch (Exception e) {
            e.printStackTrace();
            contentBody = null;
        }
        // When the body cannot be parsed, no reply is sent at all.
        if (contentBody == null) {
            Log.e(TAG, "custom message received, can not parse contentBody, ignore");
            return;
        }

        // The reply is sent before the content and type checks, so a body missing either still
        // gets a reply, just without extra content.
        replyCustomMsg(contentStr, contentBody);

        if (contentBody.content == null) {
            Log.e(TAG, "custom message received, can not parse contentBody.content, ignore");
            return;
        }
        if (contentBody.content.type == null) {
            Log.e(TAG, "custom message received, can not parse contentBody.content.type, ignore");
            return;
        }

        // Errors from parsing the data or from notifying are printed and swallowed. The
        // acknowledgement has already gone out either way.
        try {
            switch (contentBody.content.type) {
                case MSG_TYPE_PUSH_NOTIFICATION: {
                    DataPushNotification pushNotification
                            = MyJsonUtils.jsonToBean(contentBody.content.data, DataPushNotification.class);
                    // Only a non-null push object is shown, passed as its JSON string on the
                    // MESSENGER_THROUGH channel.
                    if (pushNotification != null && pushNotification.push != null) {
                        NotifyManager.getInstance().notifyMsg(mAppContext,
                                NotifyManager.PushChannel.MESSENGER_THROUGH,
                                pushNotification.push.toString());
                    }
                    break;
                }
                default:
                    break;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void replyCustomMsg(String contentStr, CustomMsgContentBody contentBody) {
        // The map stays null when content or type is missing. The helper then gets null extra
        // content, and no status info is added.
        Map<String, Object> map = null;
        if (contentBody.content != null
                && contentBody.content.type != null) {
            map = new HashMap<>();
            map.put("type", contentBody.content.type);

            try {
                switch (contentBody.content.type) {
                    case MSG_TYPE_PUSH_NOTIFICATION: {
                        if (contentBody.content.data != null) {
                            JsonObject ackData = new JsonObject();
                            // The ack object from the incoming data is echoed back.
                            // getAsJsonObject throws when "ack" is not a JSON object; the catch
                            // then leaves the map holding only the type.
                            ackData.add("ack", contentBody.content.data.getAsJsonObject("ack"));
                            map.put("data", ackData);
                        }
                        break;
                    }
                    default:
                        break;
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        // Status info is added only to a map that was built, including one left with just the type
        // after an exception.
        if (map != null) {
            addCommonInfo(map);
        }
        TcpChannelMsgHelper.replyCustomMsg(mSocket, contentStr, map);
    }

    @Override
    protected String getHost() {
        return CmdChannelConfigs.messengerHost;
    }

    @Override
    protected int getPort() {
        return CmdChannelConfigs.messengerPort;
    }

    /**
     * Logs the current status under the NAME label through the shared formatter.
     */
    public void showStatusLog() {
        showStatusLog(TAG, NAME, getStatus());
    }

}
