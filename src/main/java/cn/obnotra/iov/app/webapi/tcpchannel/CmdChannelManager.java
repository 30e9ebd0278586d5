/*
 * Routes custom messages from the command TCP channel to the rest of the app. Connecting, logging
 * in, heartbeats and status tracking all come from TcpChannelManager. That base class calls
 * onCustomMessageReceived for each custom message. Here the message is acknowledged first, then
 * its type string picks one action: reschedule a pull service, send a broadcast limited to this
 * package, post on the global EventBus, or store the data on AppHelper. Every status change of the
 * inherited state machine is also posted as a CmdChannelStatusChangeEvent, and the host and port
 * are read from CmdChannelConfigs.
 */
package cn.obnotra.iov.app.webapi.tcpchannel;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import cn.obnotra.iov.app.config.CmdChannelConfigs;
import cn.obnotra.iov.app.sys.AppHelper;
import cn.obnotra.iov.app.sys.data.AppPushMessage;
import cn.obnotra.iov.app.sys.data.CarAppInfoUpdate;
import cn.obnotra.iov.app.sys.data.CarIgnition;
import cn.obnotra.iov.app.sys.data.CarNearPromptForLarge;
import cn.obnotra.iov.app.sys.data.CarNearPromptForSmall;
import cn.obnotra.iov.app.sys.data.CommonTextPrompt;
import cn.obnotra.iov.app.sys.data.GatherHoneyTask;
import cn.obnotra.iov.app.sys.data.TeamTransferData;
import cn.obnotra.iov.app.sys.eventbus.EventBusManager;
import cn.obnotra.iov.app.sys.eventbus.events.CarAppInfoUpdateEvent;
import cn.obnotra.iov.app.sys.eventbus.events.CarImportMessageChangeEvent;
import cn.obnotra.iov.app.sys.eventbus.events.CmdChannelStatusChangeEvent;
import cn.obnotra.iov.app.util.Log;

import com.cylemex.android.carter.service.PullNewChatMsgService;
import com.cylemex.android.carter.service.PullNewPopupMsgService;

public final class CmdChannelManager extends TcpChannelManager {

    private static final String TAG = "CmdChannelManager";
    /**
     * Created lazily by getInstance and kept for the life of the process.
     */
    private static volatile CmdChannelManager ourInstance;

    /**
     * Type strings matched by the switch in onCustomMessageReceived. A type outside this set goes
     * to the default branch and is dropped, but only after the reply has been sent.
     */
    public static final String MSG_TYPE_VALUE_CHAT = "1";
    public static final String MSG_TYPE_VALUE_POPUP = "2";
    public static final String MSG_TYPE_NEAR_POPUP = "3";
    public static final String MSG_TYPE_NEAR_ORDER_POPUP = "4";
    public static final String MSG_TYPE_CAR_IGNITION = "5";
    public static final String MSG_TYPE_APP_PUSH_MESSAGE = "6";
    public static final String MSG_TYPE_CAR_IMPORT_MESSAGE_HAVE_CHANGED = "7";
    public static final String MSG_TYPE_TEAM_LEADER_TRANSFER = "8";
    public static final String MSG_TYPE_TARGET_SETTING = "9";
    public static final String MSG_TYPE_NEAR_POPUP_FOR_1500 = "10";
    public static final String MSG_TYPE_CAR_APP_INFO = "11";
    public static final String MSG_TYPE_HONEY_TASK = "12";

    /**
     * Synchronized, so concurrent first calls still create a single instance. The context from the
     * first call is kept, and contexts passed on later calls are ignored.
     */
    public static synchronized CmdChannelManager getInstance(Context context) {
        if (ourInstance == null) {
            ourInstance = new CmdChannelManager(context);
        }
        return ourInstance;
    }

    private CmdChannelManager(Context context) {
        // TAG becomes the base class's log tag for every connection and status message of this
        // channel.
        super(context, TAG);
    }

    @Override
    protected void onCustomMessageReceived(String contentStr) {
        // The reply goes out before the type is parsed, so messages with a null or unknown type
        // are still acknowledged. The null argument means the reply carries no extra content.
        TcpChannelMsgHelper.replyCustomMsg(mSocket, contentStr, null);
        String type = TcpChannelMsgHelper.parseCustomMsgType(contentStr);
        // With no type there is nothing to dispatch on, so the message is logged and dropped.
        if (type == null) {
            Log.i(TAG, "custom message received, type is null, ignore");
            return;
        }
        switch (type) {
            // Chat and popup notices carry no payload used here. They only reschedule the matching
            // pull service, which then fetches the new content itself.
            case MSG_TYPE_VALUE_CHAT:
                PullNewChatMsgService.actionReschedule(mAppContext);
                break;
            case MSG_TYPE_VALUE_POPUP:
                PullNewPopupMsgService.actionReschedule(mAppContext);
                break;
            case MSG_TYPE_NEAR_POPUP: {
                CarNearPromptForSmall carNearPrompt
                        = TcpChannelMsgHelper.parseCustomMsgContent(contentStr, CarNearPromptForSmall.class);
                Intent intent = new Intent("cn.cstonline.peldeno3.Intent.CAR_NEAR_PROMPT");
                // setPackage limits delivery to receivers in this app's own package. The parsed
                // near-prompt object travels as a Parcelable or Serializable extra under the shown
                // key.
                intent.setPackage(mAppContext.getPackageName());
                intent.putExtra("intent_key_car_near_prompt", carNearPrompt);
                mAppContext.sendBroadcast(intent);
                break;
            }
            case MSG_TYPE_NEAR_ORDER_POPUP: {
                CommonTextPrompt orderCarNearPrompt
                        = TcpChannelMsgHelper.parseCustomMsgContent(contentStr, CommonTextPrompt.class);
                Intent intent = new Intent("cn.cstonline.peldeno3.Intent.ORDER_CAR_NEAR_PROMPT");
                intent.setPackage(mAppContext.getPackageName());
                intent.putExtra("intent_key_order_car_near_prompt", orderCarNearPrompt);
                mAppContext.sendBroadcast(intent);
                break;
            }
            case MSG_TYPE_CAR_IGNITION: {
                CarIgnition ignition
                        = TcpChannelMsgHelper.parseCustomMsgContent(contentStr, CarIgnition.class);
                // The ignition broadcast is sent only when parsing succeeds and the car id is
                // non-empty. Only the cid string is put in the intent, not the whole CarIgnition
                // object.
                if (ignition != null && !TextUtils.isEmpty(ignition.getCid())) {
                    String cid = ignition.getCid();
                    Log.d(TAG, ":车辆点火 carId=" + cid);
                    Intent intent = new Intent("cn.cstonline.peldeno3.Intent.CAR_IGNITION");
                    intent.setPackage(mAppContext.getPackageName());
                    intent.putExtra("intent_key_car_ignition", cid);
                    mAppContext.sendBroadcast(intent);
                }
                break;
            }
            case MSG_TYPE_APP_PUSH_MESSAGE: {
                AppPushMessage message
                        = TcpChannelMsgHelper.parseCustomMsgContent(contentStr, AppPushMessage.class);
                if (message != null) {
                    Log.d(TAG, ":应用内推送"
                            + " title=" + message.getTitle()
                            + "; text=" + message.getText()
                            + "; url=" + message.getUrl());
                    // The parsed AppPushMessage itself is the event, so only subscribers
                    // registered for that class on the global bus receive it.
                    EventBusManager.global().post(message);
                }
                break;
            }
            case MSG_TYPE_CAR_IMPORT_MESSAGE_HAVE_CHANGED: {
                // This type carries no content that is read. An empty event just tells subscribers
                // that the car's important messages changed, and they must reload them themselves.
                EventBusManager.global().post(new CarImportMessageChangeEvent());
                break;
            }
            case MSG_TYPE_TEAM_LEADER_TRANSFER: {
                TeamTransferData teamTransferData
                        = TcpChannelMsgHelper.parseCustomMsgContent(contentStr, TeamTransferData.class);
                // The team-leader transfer data goes out in a package-limited broadcast, following
                // the same pattern as the near-prompt cases.
                Intent intent = new Intent("cn.cstonline.peldeno3.Intent.TEAM_LEADER_TRANSFER");
                intent.setPackage(mAppContext.getPackageName());
                intent.putExtra("intent_key_team_leader_transfer", teamTransferData);
                mAppContext.sendBroadcast(intent);
                break;
            }
            case MSG_TYPE_TARGET_SETTING: {
                // The same CommonTextPrompt class as type 4 is used, but under its own action and
                // extra key, so receivers tell the two apart only by the intent action.
                CommonTextPrompt commonPrompt
                        = TcpChannelMsgHelper.parseCustomMsgContent(contentStr, CommonTextPrompt.class);
                Intent intent = new Intent("cn.cstonline.peldeno3.Intent.TARGET_SETTING");
                intent.setPackage(mAppContext.getPackageName());
                intent.putExtra("intent_key_target_setting", commonPrompt);
                mAppContext.sendBroadcast(intent);
                break;
            }
            case MSG_TYPE_NEAR_POPUP_FOR_1500: {
                CarNearPromptForLarge larger
                        = TcpChannelMsgHelper.parseCustomMsgContent(contentStr, CarNearPromptForLarge.class);
                Intent intent = new Intent("cn.cstonline.peldeno3.Intent.NEAR_PROMPT_FOR_1500");
                intent.setPackage(mAppContext.getPackageName());
                intent.putExtra("intent_key_near_prompt_for_1500", larger);
                mAppContext.sendBroadcast(intent);
                break;
            }
            case MSG_TYPE_CAR_APP_INFO:{
                CarAppInfoUpdate carAppInfoUpdate
                        = TcpChannelMsgHelper.parseCustomMsgContent(contentStr, CarAppInfoUpdate.class);
                if (carAppInfoUpdate != null) {
                    // The update is wrapped in CarAppInfoUpdateEvent rather than posted bare, and
                    // only when parsing returned a non-null object.
                    EventBusManager.global().post(new CarAppInfoUpdateEvent(carAppInfoUpdate));
                }
                break;
            }
            case MSG_TYPE_HONEY_TASK: {
                GatherHoneyTask gatherHoneyTask
                        = TcpChannelMsgHelper.parseCustomMsgContent(contentStr, GatherHoneyTask.class);
                if (gatherHoneyTask != null) {
                    // The task is stored on AppHelper rather than broadcast. No event is posted,
                    // so code that needs it must read it from AppHelper.
                    AppHelper.getInstance().setGatherHoneyTask(gatherHoneyTask);
                }
                break;
            }
            // Unknown types end here with no action. The acknowledgement was already sent at the
            // top of the method.
            default:
                break;
        }
    }

    @Override
    protected void onStatusChange(int status) {
        // Every base status change is forwarded. That includes the DISCONNECTED set by unsetSocket
        // on each start and close, so subscribers see DISCONNECTED before each new CONNECTING.
        notifyStatusChange(status);
    }

    private void notifyStatusChange(int currentStatus) {
        Log.d(TAG, "notifyStatusChange");
        EventBusManager.global().post(new CmdChannelStatusChangeEvent(currentStatus));
    }

    @Override
    protected String getHost() {
        // The host is read on every start, so a change in CmdChannelConfigs takes effect on the
        // next connect.
        return CmdChannelConfigs.cmdHost;
    }

    @Override
    protected int getPort() {
        return CmdChannelConfigs.cmdPort;
    }

}
