/*
 * Binds a prompt row: the send time only when showTime is set, and the body text only when msgType
 * is "99".
 */
package cn.obnotra.iov.app.chat.holder;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import cn.obnotra.iov.app.data.content.Message;
import cn.obnotra.iov.app.messages.factory.MessageBody;
import cn.obnotra.iov.app.messages.factory.MessageBody.Text;
import cn.obnotra.iov.app.util.TimeUtils;
import cn.obnotra.iov.app.util.ViewUtils;
import cn.cstonline.peldeno3.R;

public class VHForPrompt extends VHForBase {
    protected final Context mContext;
    protected TextView mSendTime;
    protected TextView mText;

    public VHForPrompt(View itemView, Context context) {
        super(itemView);
        this.mContext = context;

        mText = (TextView) itemView.findViewById(R.id.tv);
        mSendTime = (TextView) itemView.findViewById(R.id.tv_time);
    }

    @Override
    public void bindData(Message message, boolean showTime) {
        // 显示发送时间

        if (showTime) {
            ViewUtils.visible(mSendTime);
            mSendTime.setText(TimeUtils.getChatDisplayTime(message.msgSendTime));
        } else {
            ViewUtils.gone(mSendTime);
        }

        // The text is cleared first so that a recycled row bound to any other message type shows
        // empty text, not text left from an earlier message.
        mText.setText("");

        if ("99".equals(message.msgType)) {
            Text msg_body = MessageBody.parseTextMsgBody(message.msgBody);

            mText.setText(msg_body.txt);
        }
    }
}
