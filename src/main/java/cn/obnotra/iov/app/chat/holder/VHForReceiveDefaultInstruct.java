/*
 * Shows a received instruct with its content area hidden, a title that may wrap, and an optional
 * image card. Each bindData first hides the image card, cancels any image load still running for
 * the ImageView, and clears its bitmap and click listener. Then, if the instruct has an img, it
 * shows the card and loads the image's path. The loading listener shows the progress bar on start,
 * hides it on completion or failure, and on failure replaces the image with a broken-image
 * drawable.
 */
package cn.obnotra.iov.app.chat.holder;

import android.content.Context;
import android.graphics.Bitmap;
import android.view.View;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;

import cn.obnotra.iov.app.data.content.Message;
import cn.obnotra.iov.app.util.ViewUtils;
import cn.cstonline.peldeno3.R;

import com.cylemex.android.imageloader.ImageLoaderHelper;
import com.obnotra.android.widget.AdjustBoundsXfermodeImageView;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.listener.SimpleImageLoadingListener;

public class VHForReceiveDefaultInstruct extends VHForBaseReceiveInstruct_ {

    private RelativeLayout mRelativeLayout;
    private AdjustBoundsXfermodeImageView mImageView;
    private ProgressBar progressBar;

    public VHForReceiveDefaultInstruct(final View itemView,
                                       Context mContext,
                                       String cid, String cuserNo) {
        super(itemView, mContext, cid, cuserNo);
        mRelativeLayout = itemView.findViewById(R.id.card_image_layout);
        mImageView = itemView.findViewById(R.id.card_image);
        progressBar = itemView.findViewById(R.id.loading);

        // Done once in the constructor: the content area is never shown for this holder, and the
        // title can span several lines.
        ViewUtils.gone(contentArea);
        mTitleText.setSingleLine(false);
    }

    @Override
    public void bindData(Message message, boolean needUpSendMsg) {
        super.bindData(message, needUpSendMsg);


        // The image card is hidden by default and reappears only when the instruct carries an img.
        ViewUtils.gone(mRelativeLayout);
        ImageLoaderHelper.cancelDisplayTask(mImageView); // 加载前掐掉可能存在的旧任务
        // Clearing the bitmap keeps a recycled holder from briefly showing the previous message's
        // image while the new one loads.
        mImageView.setImageBitmap(null);
        mImageView.setOnClickListener(null);

        // instruct is read after super.bindData; without an img the card stays hidden and no load
        // starts.
        if (instruct.img != null) {
            ViewUtils.visible(mRelativeLayout);
            loadImage(instruct.img.path);
        }
    }

    private void loadImage(String path) {
        ImageLoaderHelper.displayImage(path, mImageView,
                ImageLoaderHelper.OPTIONS_MESSAGE_IMAGE_DEFAULT,
                new SimpleImageLoadingListener() {
                    @Override
                    public void onLoadingStarted(String imageUri, View view) {
                        // progressBar comes from findViewById and may be null if the layout lacks
                        // R.id.loading, hence the checks in each callback.
                        if (progressBar != null) {
                            progressBar.setVisibility(View.VISIBLE);
                        }
                    }

                    @Override
                    public void onLoadingFailed(String imageUri, View view, FailReason failReason) {
                        if (progressBar != null) {
                            progressBar.setVisibility(View.GONE);
                        }
                        // On failure the placeholder drawable fills the image view so the card is
                        // not left blank.
                        mImageView.setImageResource(R.drawable.instruct_break_img);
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
