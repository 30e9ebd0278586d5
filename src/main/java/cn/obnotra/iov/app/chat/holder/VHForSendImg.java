/*
 * Binds a sent message that shows a picture. Content appears only for messages with msgType "4"
 * whose instruct code is "60010001". Such a body is parsed as a person position: its text is
 * shown, a map thumbnail is loaded from its coordinates, and tapping the thumbnail opens the map
 * at that point. Every bind first empties the text, sets a transparent image and hides the
 * spinner, so messages that match no branch show nothing.
 */
package cn.obnotra.iov.app.chat.holder;

import android.content.Context;
import android.graphics.Bitmap;
import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import cn.obnotra.iov.app.BaseActivity;
import cn.obnotra.iov.app.data.content.Message;
import cn.obnotra.iov.app.messages.factory.MessageBody;
import cn.obnotra.iov.app.sys.ActivityNav;
import cn.obnotra.iov.app.util.DialogUtils;
import cn.cstonline.peldeno3.R;

import com.cylemex.android.imageloader.AppImageUriHelper;
import com.cylemex.android.imageloader.ImageLoaderHelper;
import com.cylemex.android.util.location.CoordinateType;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.listener.SimpleImageLoadingListener;

public class VHForSendImg extends VHForBaseSend {

    private TextView mText;
    private ImageView chatImg;
    private ProgressBar progressBar;

    public VHForSendImg(View itemView, Context context) {
        super(itemView, context);
        mText = (TextView) itemView.findViewById(R.id.right_text);
        chatImg = (ImageView) itemView.findViewById(R.id.chat_img);
        progressBar = (ProgressBar) itemView.findViewById(R.id.loading);
    }

    @Override
    public void bindData(final Message message, boolean isLastMessage) {
        super.bindData(message, isLastMessage);

        mText.setText("");
        chatImg.setImageResource(R.drawable.transparent);
        progressBar.setVisibility(View.GONE);

        if ("4".equals(message.msgType)) {

            // MessageBody.getInstructCode reads the code from the raw body; other codes keep the
            // cleared text and the transparent image.
            if ("60010001".equals(MessageBody.getInstructCode(message.msgBody))) {
                final MessageBody.InstructPersonPosition body = MessageBody.parseInstructPersonPosition(message.msgBody);
                mText.setText(body.txt);
                // The coordinates of body.cnt are treated as BD09_LL when building the thumbnail.
                loadThumbnail(body.cnt.lat, body.cnt.lng,
                        CoordinateType.BD09_LL);
                chatImg.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // The cast requires the holder's context to be a BaseActivity, which also
                        // supplies the page info; any other Context throws ClassCastException when
                        // the thumbnail is tapped.
                        ActivityNav.chat().startMapLocation(mContext, mContext.getString(R.string.person_position),
                                body.cnt.lat, body.cnt.lng, 16, ((BaseActivity) mContext).getPageInfo());
                    }
                });
            }

            // The text's long press returns false, so it is not consumed.
            mText.setOnLongClickListener(new View.OnLongClickListener() {
                @Override
                public boolean onLongClick(View v) {
                    DialogUtils.showChatLongClickDialog(mContext, message);
                    return false;
                }
            });
            chatImg.setOnLongClickListener(new View.OnLongClickListener() {
                @Override
                public boolean onLongClick(View v) {
                    DialogUtils.showChatLongClickDialog(mContext, message);
                    // Returning true consumes the long press, so Android does not also run the
                    // thumbnail's map click listener when the finger lifts.
                    return true;
                }
            });
        }
    }

    /**
     * AppImageUriHelper builds a point thumbnail URI from latitude, longitude and coordinate type,
     * and the image is then loaded from it. The listener shows the spinner while loading and hides
     * it on completion or failure.
     */
    private void loadThumbnail(double lat, double lng, CoordinateType coordinateType) {
        ImageLoaderHelper.displayImage(AppImageUriHelper.createPointThumbnailUriForChatPosition(lat, lng,
                coordinateType), chatImg, ImageLoaderHelper.OPTIONS_TRACE_THUMBNAIL_DEFAULT, new
                SimpleImageLoadingListener() {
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
                        // A failed load sets the fallback as the view's background rather than its
                        // image, so it shows behind the transparent image set during bind.
                        chatImg.setBackgroundResource(R.drawable.bg_load_failed_default);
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
