/*
 * Records the local delivery state of one outgoing message once its send request finishes. Success
 * stores status "1" and failure, error or cancellation store "-1", all through the message
 * controller for the current user. When the controller reports that the update did not apply, a
 * RuntimeException is thrown from the handler.
 */
package cn.obnotra.iov.app.webapi.callback;

import cn.obnotra.iov.app.httpclient.appserver.util.AppServerResJO;
import cn.obnotra.iov.app.sys.AppHelper;
import cn.obnotra.iov.app.webapi.task.SendMessageTask;
import cn.cstonline.peldeno3.R;

public class SendMessageTaskCallback
    extends MyAppServerTaskCallback<SendMessageTask.QueryParams, SendMessageTask.BodyJO, AppServerResJO>
{

    /**
     * Id of the message whose status is updated; it is fixed when the callback is created, so each
     * send needs its own instance.
     */
    private final String mMsgId;

    public SendMessageTaskCallback(String msgId) {
        mMsgId = msgId;
    }

    @Override
    public void onSuccess(SendMessageTask.QueryParams queryParams,
                          SendMessageTask.BodyJO bodyJO,
                          AppServerResJO appServerResJo) {
        // The server reply is not read; reaching onSuccess alone marks the message as sent.
        if (updateMessageSendStatus(mMsgId, true) == false) {
            throw new RuntimeException(
                    AppHelper.getInstance().getContext().getString(R.string.callback_RuntimeException_01));
        }
    }

    @Override
    public void onFailure(SendMessageTask.QueryParams queryParams,
                          SendMessageTask.BodyJO bodyJO,
                          AppServerResJO appServerResJo) {
        if (updateMessageSendStatus(mMsgId, false) == false) {
            throw new RuntimeException(
                    AppHelper.getInstance().getContext().getString(R.string.callback_RuntimeException_02));
        }
    }

    @Override
    public void onError(Throwable throwable) {
        // A transport error is stored the same way as a server-side failure.
        if (updateMessageSendStatus(mMsgId, false) == false) {
            throw new RuntimeException(
                    AppHelper.getInstance().getContext().getString(R.string.callback_RuntimeException_02));
        }
    }

    @Override
    public void onCancelled() {
        // The base cancellation handling runs first; the status is marked failed afterwards.
        super.onCancelled();
        if (updateMessageSendStatus(mMsgId, false) == false) {
            throw new RuntimeException(":改变消息发送状态为*发送失败*失败");
        }
    }

    /**
     * Returns the controller's result so each caller can throw when the row was not updated.
     */
    private boolean updateMessageSendStatus(String mid, boolean isSuccessful) {
        // "1" = sent successfully, "-1" = send failed
        String status = isSuccessful ? "1" : "-1";
        return AppHelper.getInstance().getMessageController()
                .updateMessageSendStatus(AppHelper.getInstance().getUserId(), mid, status);
    }

}
