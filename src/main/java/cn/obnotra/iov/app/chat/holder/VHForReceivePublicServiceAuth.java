/*
 * Shows a received public-service authorization request as optional text plus an image. Tapping
 * the image opens the authorization detail screen with authdata passed as a JSON string. bindData
 * clears the nickname and the head-icon listener before the superclass bind. It then hides and
 * resets the text, the image and the progress bar. Only after that does it reveal the parts
 * present in the body parsed from message.msgBody.
 */
package cn.obnotra.iov.app.chat.holder;

import android.content.Context;
import android.graphics.Bitmap;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import cn.obnotra.iov.app.BaseActivity;
import cn.obnotra.iov.app.data.content.Message;
import cn.obnotra.iov.app.messages.factory.MessageBody;
import cn.obnotra.iov.app.sys.ActivityNav;
import cn.obnotra.iov.app.util.ViewUtils;
import cn.cstonline.peldeno3.R;

import com.cylemex.android.imageloader.ImageLoaderHelper;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.listener.SimpleImageLoadingListener;

public class VHForReceivePublicServiceAuth extends VHForBaseReceive {
    private TextView mInstructText;
    private ImageView img;
    private ProgressBar progressBar;

    public VHForReceivePublicServiceAuth(View convertView, Context context, String toUserId, String optPageId) {
        super(convertView, context, toUserId, optPageId);
        mInstructText = (TextView) convertView.findViewById(R.id.instruct_text);
        img = (ImageView) convertView.findViewById(R.id.chat_img);
        progressBar = (ProgressBar) convertView.findViewById(R.id.loading);
    }

    @Override
    public void bindData(Message message, boolean isShowTime) {
        // Cleared before super.bindData, so whatever the superclass sets wins, and nothing from a
        // previous message remains when it sets nothing.
        mNickName.setText("");
        mHeadIcon.setOnClickListener(null);
        super.bindData(message, isShowTime);
        // Everything starts hidden; the text and the image become visible below only when the
        // parsed request contains them.
        ViewUtils.gone(mInstructText, img, progressBar);
        mInstructText.setText("");
        // The text color is reset to white on each bind, so a color set elsewhere on a reused view
        // does not carry over.
        mInstructText.setTextColor(mContext.getResources().getColor(R.color.white));
        ImageLoaderHelper.cancelDisplayTask(img);
        img.setImageResource(R.drawable.transparent);

        final MessageBody.InstructPublicRequestService receivedInstruct = MessageBody.InstructPublicRequestService
                .parse(message.msgBody);
        if (!TextUtils.isEmpty(receivedInstruct.txt)) {
            ViewUtils.visible(mInstructText);
            mInstructText.setText(receivedInstruct.txt);
        }

        // The listener is attached even when cnt is null; the image then stays gone, so no tap can
        // reach it.
        img.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A tap with no cnt or no authdata does nothing.
                if (receivedInstruct.cnt != null
                        && receivedInstruct.cnt.authdata != null) {
                    ActivityNav.publicAccount().startAuthorizationDetailActivity(mContext,
                            receivedInstruct.cnt.authdata.toJsonString(),
                            ((BaseActivity) mContext).getPageInfo());
                }
            }
        });

        // Showing the image depends only on cnt being present; path goes to the loader as given.
        if (receivedInstruct.cnt != null) {
            ViewUtils.visible(img);
            loadImage(receivedInstruct.cnt.path);
        }
    }

    /**
     * The progress bar shows while loading and is hidden on completion or failure. On failure the
     * failed drawable replaces the image source itself.
     */
    private void loadImage(String imgUrl) {
        ImageLoaderHelper.displayImage(imgUrl, img,
                ImageLoaderHelper.OPTIONS_TRACE_THUMBNAIL_DEFAULT,
                new SimpleImageLoadingListener() {
                    @Override
                    public void onLoadingStarted(String imageUri, View view) {
                        if (progressBar != null) {
                            progressBar.setVisibility(View.VISIBLE);
                        }
                    }

                    @Override
                    public void onLoadingFailed(String imageUri, View view, FailReason failReason) {
                        if (progressBar != null) {
                            progressBar.setVisibility(View.GONE);
                        }
                        img.setImageResource(R.drawable.bg_load_failed_default);
                    }

                    @Override
                    public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
                        if (progressBar != null) {
                            progressBar.setVisibility(View.GONE);
                        }
                    }
                }, null);
    }
}
