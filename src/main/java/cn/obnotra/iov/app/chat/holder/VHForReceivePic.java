/*
 * Shows a received picture message according to msgExtraStatus, with four states: downloading,
 * downloaded, failed and not downloaded. A downloaded picture is shown as a thumbnail read from
 * the local URI. A failed one shows a fail icon whose tap offers a re-download through the message
 * controller. Tapping the image opens a photo viewer chosen by msgLocalType, and a long press
 * opens the chat long-click dialog. Each branch sets both the progress bar and the fail icon, so a
 * reused row never keeps the previous message's indicators.
 */
package cn.obnotra.iov.app.chat.holder;

import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;

import cn.obnotra.iov.app.BaseActivity;
import cn.obnotra.iov.app.data.content.Message;
import cn.obnotra.iov.app.sys.ActivityNav;
import cn.obnotra.iov.app.sys.AppHelper;
import cn.obnotra.iov.app.util.DialogUtils;
import cn.obnotra.iov.app.util.ImageUtils;
import cn.obnotra.iov.app.util.ViewUtils;
import cn.cstonline.peldeno3.R;

public class VHForReceivePic extends VHForBaseReceive {
    private ImageView img;
    private ProgressBar progressBar;
    private ImageView mStateReceiveFail;

    public VHForReceivePic(View convertView, Context context, String toUserId, String optPageId) {
        super(convertView, context, toUserId, optPageId);
        img = (ImageView) convertView.findViewById(R.id.chat_img);
        progressBar = (ProgressBar) convertView.findViewById(R.id.loading);
        mStateReceiveFail = (ImageView) convertView.findViewById(R.id.msg_receive_status_fail);

    }

    @Override
    public void bindData(final Message message, boolean isShowTime) {
        super.bindData(message, isShowTime);

        // A placeholder is shown while downloading. The fail icon is hidden in case this row
        // showed it for an earlier message.
        if ("4".equals(message.msgExtraStatus)) {// 下载中
            ViewUtils.visible(progressBar);
            img.setImageResource(R.drawable.bg_load_placeholder_default);
            ViewUtils.gone(mStateReceiveFail);
        } else if ("10".equals(message.msgExtraStatus)) {
            ViewUtils.gone(progressBar, mStateReceiveFail);
            Bitmap  bp = ImageUtils.getChatListImageThumbnail(mContext, message.msgExtraLocalUri) ;
            if (bp == null) {
                bp = BitmapFactory.decodeResource(mContext.getResources(), R.drawable.bg_load_failed_default) ;
            }
            img.setImageBitmap(bp);
        } else if ("-1".equals(message.msgExtraStatus)) {
            ViewUtils.gone(progressBar);
            ViewUtils.visible(mStateReceiveFail);
            if (isSameSender(message.senderId, message.senderType)) {
                img.setImageResource(R.drawable.bg_load_failed_default);
            } else {
                img.setImageResource(R.drawable.bg_load_failed_default);
            }
            // Tapping the fail icon asks for confirmation. Only BUTTON_POSITIVE re-downloads,
            // using the current user id, msgId and msgLocalType. The dialog is dismissed for
            // either button.
            mStateReceiveFail.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    DialogUtils.showAlertDialogChoose(mContext, mContext.getString(R.string.tip),
                            mContext.getString(R.string.whether_reload),
                            mContext.getString(R.string.confirm),
                            mContext.getString(R.string.cancel), new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int which) {
                                    if (which == DialogInterface.BUTTON_POSITIVE) {
                                        AppHelper.getInstance().getMessageController().reDownloadMessageExtra
                                                (AppHelper.getInstance().getUserId(), message.msgId, message.msgLocalType);
                                    }
                                    dialog.dismiss();
                                }
                            });
                }
            });
        } else {// 未下载
            // Any other status, including null, hides both indicators and clears the bitmap.
            ViewUtils.gone(progressBar, mStateReceiveFail);
            img.setImageBitmap(null);
        }
        img.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (message != null) {
                    // "1" opens the group photo viewer and "2" opens the public-helper viewer,
                    // both positioned at this msgId. Any other type makes the tap do nothing.
                    if ("1".equals(message.msgLocalType)) {
                        ActivityNav.chat().startViewChatPhotosByGroup(mContext,
                                message.groupId, message.msgId,
                                ((BaseActivity) mContext).getPageInfo());
                    } else if ("2".equals(message.msgLocalType)) {
                        ActivityNav.chat().startViewChatPhotosByPublicHelper(mContext,
                                message.groupId, message.msgId,
                                ((BaseActivity) mContext).getPageInfo());
                    }
                }
            }
        });

        img.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                DialogUtils.showChatLongClickDialog(mContext, message);
                // Returning false leaves the long press unconsumed, so Android can still deliver
                // the tap when the finger lifts.
                return false;
            }
        });
    }
}
