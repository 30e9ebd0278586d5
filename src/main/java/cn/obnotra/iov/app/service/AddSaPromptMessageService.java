/*
 * Injects a locally built prompt message into the user's chat data as if it came from the
 * secretary record in the app init data. Callers start it through actionDo with a MessageType.
 * onHandleIntent then fetches the init data, and addMessage checks the secretary fields and picks
 * the text and key by type. receiveMessage hands the built message to the message controller and
 * saves it into the group chat data only when the controller returns true. UPGRADE is added at
 * most once per stored key; HELP is added on every request.
 */
package cn.obnotra.iov.app.service;

import android.app.IntentService;
import android.content.Context;
import android.content.Intent;

import cn.obnotra.iov.app.data.content.Message;
import cn.obnotra.iov.app.data.database.DbHelperMessage;
import cn.obnotra.iov.app.messages.factory.MessageBody;
import cn.obnotra.iov.app.sys.AppHelper;
import cn.obnotra.iov.app.util.Log;
import cn.obnotra.iov.app.webapi.CommonDataWebService;
import cn.obnotra.iov.app.webapi.GroupWebService;
import cn.obnotra.iov.app.webapi.callback.GetAppInitDataCallback;
import cn.obnotra.iov.app.webapi.callback.GetGroupInfoAndMemberTaskCallback;
import cn.obnotra.iov.app.webapi.task.GetAppInitDataTask;
import cn.obnotra.iov.app.webapi.task.ReceiveMessageTask;
import cn.cstonline.peldeno3.R;

public final class AddSaPromptMessageService extends IntentService {

    private static final String TAG = AddSaPromptMessageService.class.getSimpleName();

    private static final String ACTION_DO = "cn.obnotra.iov.app.service.intent.action.AddSaPromptMessageService.ACTION_DO";
    private static final String EXTRA_MESSAGE_TYPE = "EXTRA_MESSAGE_TYPE";

    public AddSaPromptMessageService() {
        super(AddSaPromptMessageService.class.getSimpleName());
    }

    public enum MessageType {
        UPGRADE,
        HELP,
    }

    /**
     * A null intent or an intent with any action other than ACTION_DO does nothing, so actionDo is
     * the only shown way to trigger the work.
     */
    @Override
    protected void onHandleIntent(final Intent intent) {

        if (intent == null) {
            return;
        }

        if (ACTION_DO.equals(intent.getAction())) {
            CommonDataWebService.getInstance().getAppInitData(false, new GetAppInitDataCallback() {
                @Override
                public void onSuccess(GetAppInitDataTask.QueryParams requestValues,
                                      Void result, GetAppInitDataTask.ResJO resJO) {
                    super.onSuccess(requestValues, result, resJO);
                    if (resJO == null || resJO.result == null) {
                        Log.e(TAG, "resJO is null");
                        return;
                    }
                    // The callback captures the intent, so the message type is read from its extra
                    // only after the init data arrives; the cast relies on actionDo having stored
                    // a MessageType.
                    addMessage(resJO.result,((MessageType)intent.getSerializableExtra(EXTRA_MESSAGE_TYPE)));
                }

                @Override
                public void onFailure(GetAppInitDataTask.QueryParams requestValues,
                                      Void result, GetAppInitDataTask.ResJO resJO) {
                    super.onFailure(requestValues, result, resJO);
                    // Failure and error are only logged: no message is added and nothing is
                    // retried.
                    Log.e(TAG, "getSmallSecretary onFailure");
                }

                @Override
                public void onError(Throwable throwable) {
                    super.onError(throwable);
                    Log.e(TAG, "getSmallSecretary onError");
                }
            });
        }
    }

    /**
     * Returns without effect unless the secretary record exists with a non-empty id and group id;
     * name and head path may be null and are passed through unchanged.
     */
    void addMessage(GetAppInitDataTask.ResJO.Result data, MessageType msgType){
        GetAppInitDataTask.ResJO.Secretary sa = data.secretary;
        if (sa == null || sa.id == null || sa.id.length() <= 0
                || sa.gid == null || sa.gid.length() <= 0) {
            return;
        }
        AppHelper mAppHelper = AppHelper.getInstance();
        String saId = sa.id;
        String saNickname = sa.name;
        String saHeadPath = sa.path;
        String saGroupId  = sa.gid;

        // The group info request is not awaited and its result is not used here, so the message
        // below is built whether or not it succeeds.
        GroupWebService.getInstance().getGroupInfoAndMember(false, saGroupId, new GetGroupInfoAndMemberTaskCallback());

        switch (msgType){
            case UPGRADE:
                String upgradeWelcomeWords = getApplicationContext().getResources().getString(R.string.welcome_words,
                        getApplication().getResources().getString(R.string.app_name_inside));
                String upgradeMsgKey = "appmsg_sa#upgrade#welcome#";
                Message oldUpgradeMsg = DbHelperMessage.getMessage(mAppHelper.getUserId(), upgradeMsgKey);
               // The key is fixed, so it finds the same stored welcome on every run; a second copy
               // is added only while the stored message for this user reports empty content.
               if(oldUpgradeMsg.isEmptyContent()) {
                   receiveMessage(mAppHelper, saId, saNickname, saHeadPath, saGroupId, upgradeMsgKey, upgradeWelcomeWords);
                   }
                break;
            case HELP:
                // There is no stored-message check here, so every HELP request hands another
                // message with this same key to the controller.
                String helpMsgKey = "appmsg_sa#help#whaticando#v1";
                String helpTip = getString(R.string.chat_message_help_tip);
                receiveMessage(mAppHelper, saId, saNickname, saHeadPath, saGroupId, helpMsgKey, helpTip);
                break;
        }
    }

    private void receiveMessage(AppHelper mAppHelper, String saId, String saNickname,
                                String saHeadPath, String saGroupId, String key, String text) {
        Message message = createSaMessage(saId, saNickname, saHeadPath, saGroupId, key, text);
        // Only when the controller returns true is the message also saved into this user's group
        // chat data.
        boolean isFilter =  mAppHelper.getMessageController().receiveMessage(mAppHelper.getUserId(), message, true);
        if(isFilter){
            mAppHelper.groupChatData().saveGroupChatByReceivedMessage(mAppHelper.getUserId(), message, true);

        }
    }

    // Builds an incoming text message sent by the secretary into its group
    private static Message createSaMessage(String saId, String saNickname, String saHeadPath, String saGroupId,
                                           String key, String text) {
        MessageBody.Text textBody = new MessageBody.Text();
        textBody.txt = text;
        String body = MessageBody.Text.toString(textBody);
        // The creation time is in whole seconds; for example, 12,345 ms becomes 12.
        long timeCreate = System.currentTimeMillis() / 1000L;

        // Arguments are positional: sender id, group id, nickname, body, key and head path come
        // from the caller, and the rest are fixed.
        return ReceiveMessageTask.createIncomingMessage(
                "1",
                saId,
                "8",
                saGroupId,
                "8",
                "",
                saNickname,
                "",
                "",
                timeCreate,
                body,
                key,
                saHeadPath,
                "",
                "1",
                "",
                "",
                0,
                "");
    }

    /**
     * Any RuntimeException while building or starting the intent is swallowed, so the caller gets
     * no sign that nothing will run.
     */
    public static void actionDo(Context context, MessageType messageType) {

        try {
            Intent intent = new Intent();
            intent.setClass(context, AddSaPromptMessageService.class);
            intent.setAction(ACTION_DO);
            intent.putExtra(EXTRA_MESSAGE_TYPE, messageType);
            context.startService(intent);
        } catch (RuntimeException e) {
        }
    }
}
