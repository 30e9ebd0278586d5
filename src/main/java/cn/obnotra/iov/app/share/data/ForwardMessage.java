/*
 * Forwards an existing chat Message to another conversation; its external-platform methods are
 * empty, so only shareByMessage acts. That method picks a MessageUtils forward helper by msgType
 * and returns false for any type or card it does not handle.
 */
package cn.obnotra.iov.app.share.data;

import android.content.Context;

import cn.obnotra.iov.app.data.content.Message;
import cn.obnotra.iov.app.messages.factory.MessageBody;
import cn.obnotra.iov.app.sys.AppHelper;
import cn.obnotra.iov.app.util.MessageUtils;

public class ForwardMessage extends BaseSendMessage {

    /**
     * Must be non-null, since shareByMessage reads its msgType directly.
     */
    private Message mMessage;


    public ForwardMessage(Message message) {
        mMessage = message;
    }

    @Override
    public void shareBySMS(Context context) {

    }

    @Override
    public void shareByWeiXin(Context context, boolean shareToTimeline) {

    }

    @Override
    public void shareByQQ(Context context) {

    }

    @Override
    public void shareByQzone(Context context) {

    }

    @Override
    public void shareByWeibo(Context context) {

    }

    @Override
    public void shareByCopy(Context context) {

    }

    @Override
    public void shareByFind(Context context) {

    }

    @Override
    public boolean shareByMessage(Context mContext, String receiverId, String receiverType) {
        AppHelper appHelper = AppHelper.getInstance();
        String senderId = appHelper.getUserId();
        // Stays false when no branch matches, which the caller receives as not sent.
        boolean isSend = false;
        //文本
        if ("1".equals(mMessage.msgType)) {
            isSend = MessageUtils.forwardTextMessage(mMessage, senderId, receiverId, receiverType);

        } else if ("-10000".equals(mMessage.msgType)) {
            // The "-10000" type goes through the same text forwarder as type "1".
            isSend = MessageUtils.forwardTextMessage(mMessage, senderId, receiverId, receiverType);

            //图片
        } else if ("3".equals(mMessage.msgType)) {
            isSend = MessageUtils.forwardImageMessage(mMessage, senderId, receiverId, receiverType);

            //资讯卡片
        } else if ("4".equals(mMessage.msgType)) {
            // Type "4" is forwarded only when the body's instruct code is C10030201; any other
            // card leaves isSend false.
            String instructCode = MessageBody.getInstructCode(mMessage.msgBody);
            if ("C10030201".equals(instructCode)) {
                isSend = MessageUtils.forwardNewsCardMessage(mMessage, senderId, receiverId, receiverType);
            }

        }
        return isSend;
    }
}
