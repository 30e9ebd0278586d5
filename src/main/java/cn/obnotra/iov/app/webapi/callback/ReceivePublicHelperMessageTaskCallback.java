/*
 * Handles the reply to a public helper message fetch: each returned item is turned into a Message
 * and stored through the public helper message controller, while the newest send time seen is
 * tracked. That time is then acknowledged to the server through the static confirmMessageReceived,
 * which sends a second request with its own logging-only callback. Finally one event bus event is
 * posted, chosen by whether the query asked for the latest, older or new messages, so listeners
 * can reload. Failure and error replies are only logged.
 */
package cn.obnotra.iov.app.webapi.callback;

import cn.obnotra.iov.app.data.content.Message;
import cn.obnotra.iov.app.httpclient.appserver.util.AppServerResJO;
import cn.obnotra.iov.app.sys.AppHelper;
import cn.obnotra.iov.app.sys.eventbus.EventBusManager;
import cn.obnotra.iov.app.sys.eventbus.events.PublicHelperMessageLatestEvent;
import cn.obnotra.iov.app.sys.eventbus.events.PublicHelperMessageNewEvent;
import cn.obnotra.iov.app.sys.eventbus.events.PublicHelperMessageOldEvent;
import cn.obnotra.iov.app.util.Log;
import cn.obnotra.iov.app.webapi.PublicHelperWebService;
import cn.obnotra.iov.app.webapi.task.ConfirmPublicHelperMessageReceivedTask;
import cn.obnotra.iov.app.webapi.task.ReceivePublicHelperMessageTask;

import java.util.ArrayList;

public class ReceivePublicHelperMessageTaskCallback
    extends MyAppServerGetTaskCallback<ReceivePublicHelperMessageTask.QueryParams, ReceivePublicHelperMessageTask.ResJO>
{
    private static final String TAG = "ReceivePublicHelperMessageTaskCallback";

    @Override
    public void onSuccess(ReceivePublicHelperMessageTask.QueryParams queryParams, Void aVoid,
                          ReceivePublicHelperMessageTask.ResJO resJo) {
        // A missing body or result list ends handling at once: nothing is stored, no receipt
        // confirmation is sent and no event is posted.
        if (resJo == null || resJo.result == null)
            return;

        AppHelper helper = AppHelper.getInstance();
        String myUserId = helper.getUserId();
        ArrayList<ReceivePublicHelperMessageTask.ResJO.ResultItem> result = resJo.result;
        // Stays 0 when the list is empty or every item is null, so the confirmation below is then
        // sent with a post time of 0.
        long finalSendTime = 0;
        // Decided from the raw list size, so a list holding only null items still counts as having
        // messages and still triggers an event.
        boolean haveMessage = result.size() > 0;
        for (ReceivePublicHelperMessageTask.ResJO.ResultItem resultItem : result) {
            if (resultItem == null)
                continue;

            Message message = resultItem.createMessage();
            // Storage failure is not fatal: the message still counts toward finalSendTime and the
            // loop goes on.
            boolean success = helper.getPublicHelperMessageController().receiveMessage(myUserId, message, false);
            if (success) {
                Log.d(TAG, ":消息保存成功");
            }

            // Keeps the maximum rather than the last value, so items in any order give the same
            // result; for send times 100, 300, 200 the confirmed time is 300.
            if (message.msgSendTime > finalSendTime) {
                finalSendTime = message.msgSendTime;
            }
        }

        //获取到消息后回复获取到消息
        confirmMessageReceived(queryParams.groupId, finalSendTime);

        // The three query kinds are checked in order, and whatever is neither latest nor old falls
        // through to the new-message event.
        if (haveMessage) {
            if (queryParams.isForLatestMessage()) {
                EventBusManager.global().post(new PublicHelperMessageLatestEvent());
            } else if (queryParams.isForOldMessage()) {
                EventBusManager.global().post(new PublicHelperMessageOldEvent());
            } else {
                EventBusManager.global().post(new PublicHelperMessageNewEvent());
            }
        }
    }

    @Override
    public void onFailure(ReceivePublicHelperMessageTask.QueryParams queryParams, Void aVoid,
                          ReceivePublicHelperMessageTask.ResJO resJo) {
        Log.d(TAG, "onFailure");
    }

    @Override
    public void onError(Throwable throwable) {
        Log.d(TAG, "onError");
    }

    /**
     * 发送确认消息接收
     */
    public static void confirmMessageReceived(final String groupId, long postTime) {
        // This callback only logs the outcome; a failed confirmation changes no local state and is
        // not retried here.
        final MyAppServerTaskCallback<ConfirmPublicHelperMessageReceivedTask.QueryParams,
                ConfirmPublicHelperMessageReceivedTask.BodyJO, AppServerResJO> callback =
                new MyAppServerTaskCallback<
                        ConfirmPublicHelperMessageReceivedTask.QueryParams,
                        ConfirmPublicHelperMessageReceivedTask.BodyJO,
                        AppServerResJO>() {
                    @Override
                    public void onSuccess(ConfirmPublicHelperMessageReceivedTask.QueryParams queryParams,
                                          ConfirmPublicHelperMessageReceivedTask.BodyJO bodyJO, AppServerResJO appServerResJo) {
                        Log.d(TAG, "confirmMessageReceived:onSuccess");
                    }

                    @Override
                    public void onFailure(ConfirmPublicHelperMessageReceivedTask.QueryParams queryParams,
                                          ConfirmPublicHelperMessageReceivedTask.BodyJO bodyJO, AppServerResJO appServerResJo) {
                        Log.d(TAG, "confirmMessageReceived:onFailure" + "\n" + appServerResJo.getError() + ":" + appServerResJo.getMsg());
                    }

                    @Override
                    public void onError(Throwable throwable) {
                        Log.d(TAG, "confirmMessageReceived:onError" + "\n" + throwable.getMessage());
                    }
                };

        // The request goes out with this callback and returns without waiting for the server's
        // answer.
        PublicHelperWebService.getInstance().confirmMessageReceived(true, groupId, postTime, callback);
    }

}
