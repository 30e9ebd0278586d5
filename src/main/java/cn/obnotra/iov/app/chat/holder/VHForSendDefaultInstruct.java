/*
 * Shows a sent instruct message that may carry a picture. The base class does the shared binding,
 * and this holder hides the generic content area. When the instruct has an image, the holder loads
 * its path into a card image, with a progress spinner and a broken-image fallback.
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

public class VHForSendDefaultInstruct extends VHForBaseSendInstruct_ {
    private RelativeLayout mRelativeLayout;
    private AdjustBoundsXfermodeImageView mImageView;
    private ProgressBar progressBar;

    public VHForSendDefaultInstruct(View itemView, Context context) {
        super(itemView, context);
        mRelativeLayout = (RelativeLayout) itemView.findViewById(R.id.card_image_layout);
        mImageView = (AdjustBoundsXfermodeImageView) itemView.findViewById(R.id.card_image);
        progressBar = (ProgressBar) itemView.findViewById(R.id.loading);
        // The content area is hidden once at construction; in its place the title may wrap to up
        // to four lines.
        ViewUtils.gone(contentArea);
        mTitleText.setSingleLine(false);
        mTitleText.setMaxLines(4);
    }

    @Override
    public void bindData(Message message, boolean isLastMessage) {
        super.bindData(message, isLastMessage);

        // The card is hidden, any pending load into the image view is cancelled, and its bitmap
        // and click listener are cleared. This stops a late load for the previous message from
        // painting over this one.
        ViewUtils.gone(mRelativeLayout);
        ImageLoaderHelper.cancelDisplayTask(mImageView);
        mImageView.setImageBitmap(null);
        mImageView.setOnClickListener(null);

        // The inherited instruct is read after the superclass bind; without an img the card stays
        // hidden.
        if (instruct.img != null) {
            ViewUtils.visible(mRelativeLayout);
            loadImage(instruct.img.path);
        }
    }

    private void loadImage(final String imgUrl) {
        ImageLoaderHelper.displayImage(imgUrl, mImageView, ImageLoaderHelper.OPTIONS_MESSAGE_IMAGE_DEFAULT, new
                SimpleImageLoadingListener() {
                    @Override
                    public void onLoadingStarted(String imageUri, View view) {
                        // The spinner is null-checked because findViewById returns null when the
                        // layout has no view with that id.
                        if (progressBar != null) {
                            progressBar.setVisibility(View.VISIBLE);
                        }
                    }

                    @Override
                    public void onLoadingFailed(String imageUri, View view, FailReason failReason) {
                        if (progressBar != null) {
                            progressBar.setVisibility(View.GONE);
                        }
                        // On failure the spinner is hidden and a fixed broken-image drawable
                        // replaces the picture.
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
