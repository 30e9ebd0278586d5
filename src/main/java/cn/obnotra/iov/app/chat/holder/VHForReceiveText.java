/*
 * Renders a received text message as a chat bubble. bindData extracts text only when msgType is
 * "1", so any other type binds an empty string. setText puts a space before each '[', separates
 * links, adds hyperlinks for type "1", and finally turns smiley codes into images. The bubble
 * background and text color depend on the sender: senderType "2" first, then the current user,
 * then any other friend.
 */
package cn.obnotra.iov.app.chat.holder;

import android.content.Context;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.obnotra.iov.app.chat.SmileyParser;
import cn.obnotra.iov.app.data.content.Message;
import cn.obnotra.iov.app.messages.factory.MessageBody;
import cn.obnotra.iov.app.util.AutoLinkUtils;
import cn.obnotra.iov.app.util.DialogUtils;
import cn.obnotra.iov.app.widget.LinkMovementClickMethod;
import cn.cstonline.peldeno3.R;

public class VHForReceiveText extends VHForBaseReceive {
    private TextView mText;
    private LinearLayout mTextLayout;
    private SmileyParser smileyParser;

    public VHForReceiveText(View convertView, Context context, String toUserId, String optPageId) {
        super(convertView, context, toUserId, optPageId);
        mText = (TextView) convertView.findViewById(R.id.left_text);
        mTextLayout = (LinearLayout) convertView.findViewById(R.id.text_ll);

        smileyParser = SmileyParser.getInstance();
    }

    @Override
    public void bindData(final Message message, boolean isShowTime) {
        super.bindData(message, isShowTime);
        mText.setText("");
        String content = "";
        // Text is used only if parsing yields a non-null body with non-null txt; otherwise content
        // stays "" and the bubble is empty.
        if ("1".equals(message.msgType)) {
            MessageBody.Text mTextCnt = MessageBody.parseTextMsgBody(message.msgBody);
            if (mTextCnt != null && mTextCnt.txt != null) {
                content = mTextCnt.txt;
            }
        }
        setText(message.msgType, content, mText);
        // senderType "2" is checked before isSameSender, so it takes the yellow style even when
        // the sender is the current user.
        if ("2".equals(message.senderType)) {
            mTextLayout.setBackgroundResource(R.drawable.chat_from_friend_bg_yellow);
            mText.setTextColor(mContext.getResources().getColor(R.color.btn_text));
        } else if (isSameSender(message.senderId, message.senderType)) {
            mTextLayout.setBackgroundResource(R.drawable.chat_send_bg);
            mText.setTextColor(mContext.getResources().getColor(R.color.btn_text));
        } else {
            mTextLayout.setBackgroundResource(R.drawable.chat_from_friend);
            mText.setTextColor(mContext.getResources().getColor(R.color.chat_font_black));
        }
        mText.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                DialogUtils.showChatLongClickDialog(mContext, message);
                // Returning true consumes the long press, so no link tap fires with it.
                return true;
            }
        });
    }

    @SuppressWarnings("deprecation")
    private void setText(String msgType, String content, TextView messageTextView) {

        // replaceAll takes a regex, so '[' must be escaped. For example, "hi[smile]" becomes "hi
        // [smile]", which puts a space before each smiley code.
        content = content.replaceAll("\\[", " [");
        final CharSequence span = AutoLinkUtils.detachLink(content, true);

        // Only type "1" gets hyperlinks; other types keep the detached-link text as is.
        final CharSequence spannable = "1".equals(msgType) ?
                AutoLinkUtils.hyperlink(span, true) : span;
        messageTextView.setText(smileyParser.strToSmiley(spannable));
        // Without a movement method, the link spans in the text would not receive taps.
        messageTextView.setMovementMethod(LinkMovementClickMethod.getInstance());
    }
}
