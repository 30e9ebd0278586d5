/*
 * Renders a sent picture message from its local file. bindData shows a thumbnail built from the
 * message's local URI, or a bundled failure picture when none can be made. A tap opens the group
 * photo viewer, and a long press opens the chat action dialog.
 */
package cn.obnotra.iov.app.chat.holder;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.view.View;
import android.widget.ImageView;

import cn.obnotra.iov.app.BaseActivity;
import cn.obnotra.iov.app.data.content.Message;
import cn.obnotra.iov.app.sys.ActivityNav;
import cn.obnotra.iov.app.util.DialogUtils;
import cn.obnotra.iov.app.util.ImageUtils;
import cn.cstonline.peldeno3.R;

public class VHForSendPic extends VHForBaseSend {

    private ImageView chatImg;

    public VHForSendPic(View view, Context context) {
        super(view, context);

        chatImg = (ImageView) view.findViewById(R.id.chat_img);
    }

    @Override
    public void bindData(final Message message, boolean showTime) {
        super.bindData(message, showTime);
        Bitmap thumb = ImageUtils.getChatListImageThumbnail(mContext, message.msgExtraLocalUri);

        // A null thumbnail, for example when the local file is gone, falls back to the bundled
        // failure image so the bubble is never blank.
        if (thumb == null) {
            thumb = BitmapFactory.decodeResource(mContext.getResources(), R.drawable.chat_send_pic_fail_bg);
        }

        chatImg.setImageBitmap(thumb);
        chatImg.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // Only messages whose msgLocalType is "1" open the viewer, keyed by group id and
                // message id; taps on any other message are ignored.
                if (message != null && "1".equals(message.msgLocalType)) {
                    ActivityNav.chat().startViewChatPhotosByGroup(mContext,
                            message.groupId, message.msgId, ((BaseActivity) mContext).getPageInfo());
                }
            }
        });

        chatImg.setOnLongClickListener(new View.OnLongClickListener() {

            @Override
            public boolean onLongClick(View view) {
                DialogUtils.showChatLongClickDialog(mContext, message);
                // Returning false leaves the long press unconsumed, so the tap listener can also
                // run when the finger lifts.
                return false;
            }
        });
    }
}
