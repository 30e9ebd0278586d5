/*
 * Shows a received animated emoticon in a chat list. bindData resets the image to a transparent
 * drawable, parses the body as a PeldenoEmoticon, and loads its phiz url as a GIF. When ke, its
 * cnt or its phiz is null, it shows the failure drawable straight away instead. Loader callbacks
 * map to start, complete, fail and cancle, which show or hide the progress bar; only fail also
 * replaces the image. A long click opens the chat long-click dialog.
 */
package cn.obnotra.iov.app.chat.holder;

import android.content.Context;
import android.graphics.Bitmap;
import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;

import cn.obnotra.iov.app.data.content.Message;
import cn.obnotra.iov.app.messages.factory.MessageBody;
import cn.obnotra.iov.app.util.DialogUtils;
import cn.cstonline.peldeno3.R;

import com.cylemex.android.imageloader.ImageLoaderHelper;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;

public class VHForReceiveDynamicExpression extends VHForBaseReceive {

    public VHForReceiveDynamicExpression(final View itemView, final Context mContext, String cid, String cuserNo) {
        super(itemView, mContext, cid, cuserNo);

        // progressBar may be null if the layout has no R.id.loading; hideProgress and showProgress
        // check for that.
        mGifView = (ImageView) itemView.findViewById(R.id.gif_img);
        progressBar = (ProgressBar) itemView.findViewById(R.id.loading);
    }


    private ImageView mGifView;
    private ProgressBar progressBar;

    @Override
    public void bindData(final Message message, boolean needUpSendMsg) {
        super.bindData(message, needUpSendMsg);

        // Resetting to a transparent drawable keeps a recycled holder from showing the previous
        // emoticon while the new one loads.
        mGifView.setImageResource(R.drawable.transparent);
        MessageBody.PeldenoEmoticon ke = MessageBody.parsePeldenoEmoticonMsgBody(message.msgBody);

        // The listener is reattached per bind so it captures the current message.
        mGifView.setOnLongClickListener(new View.OnLongClickListener() {

            @Override
            public boolean onLongClick(View v) {
                DialogUtils.showChatLongClickDialog(mContext, message);
                // Returning false leaves the long press unconsumed.
                return false;
            }
        });

        // Any null link in ke.cnt.phiz skips loading and goes straight to the failure image.
        if (ke != null && ke.cnt != null && ke.cnt.phiz != null) {
            loadExpression(ke.cnt.phiz.url);
        } else {
            fail();
        }
    }

    private void loadExpression(String imagePath) {
        ImageLoaderHelper.displayGif(mContext, imagePath, mGifView, true, new ImageLoadingListener() {
            @Override
            public void onLoadingCancelled(String imageUri, View view) {
                // A cancelled load only hides the progress bar and leaves the transparent
                // placeholder in place.
                cancle();
            }

            @Override
            public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
                complete();
            }

            @Override
            public void onLoadingFailed(String imageUri, View view, FailReason failReason) {
                fail();
            }

            @Override
            public void onLoadingStarted(String imageUri, View view) {
                start();
            }
        });
    }

    private void hideProgress() {
        if (progressBar != null) {
            progressBar.setVisibility(View.GONE);
        }
    }

    private void showProgress() {
        if (progressBar != null) {
            progressBar.setVisibility(View.VISIBLE);
        }
    }

    private void start() {
        showProgress();
    }

    /**
     * Reached both from bindData when there is nothing to load and from the loader's failure
     * callback.
     */
    private void fail() {
        hideProgress();
        mGifView.setImageResource(R.drawable.dynamic_expression_load_fail);
    }

    private void complete() {
        hideProgress();
    }

    private void cancle() {
        hideProgress();
    }
}
