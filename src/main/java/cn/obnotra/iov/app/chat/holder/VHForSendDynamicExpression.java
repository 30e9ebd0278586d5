/*
 * Binds a sent animated emoticon. It clears the image view and parses the emoticon body. When the
 * body, its cnt and its phiz are all present, it loads the GIF from the phiz url; otherwise the
 * view stays empty.
 */
package cn.obnotra.iov.app.chat.holder;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;

import cn.obnotra.iov.app.data.content.Message;
import cn.obnotra.iov.app.messages.factory.MessageBody;
import cn.obnotra.iov.app.util.DialogUtils;
import cn.cstonline.peldeno3.R;

import com.cylemex.android.imageloader.ImageLoaderHelper;

public class VHForSendDynamicExpression extends VHForBaseSend {

    private ImageView mGifView;

    public VHForSendDynamicExpression(View itemView, Context context) {
        super(itemView, context);
        mGifView = (ImageView) itemView.findViewById(R.id.gif_img);
    }

    @Override
    public void bindData(final Message message, boolean isLastMessage) {
        super.bindData(message, isLastMessage);
        // Cleared first so a reused view does not keep the previous message's GIF when the new
        // body cannot be parsed.
        mGifView.setImageDrawable(null);
        MessageBody.PeldenoEmoticon mMsgBody = MessageBody.parsePeldenoEmoticonMsgBody(message.msgBody);
        if (mMsgBody != null && mMsgBody.cnt != null && mMsgBody.cnt.phiz != null) {
            ImageLoaderHelper.displayGif(mContext, mMsgBody.cnt.phiz.url, mGifView, true);
        }
        mGifView.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                DialogUtils.showChatLongClickDialog(mContext, message);
                // Returning false leaves the long press unconsumed.
                return false;
            }
        });
    }
}
