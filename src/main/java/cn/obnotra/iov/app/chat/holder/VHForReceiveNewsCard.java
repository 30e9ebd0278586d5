/*
 * Displays a received news-card message as a title, a summary and an image, all taken from the
 * first entry of the card list in message.msgBody. Tapping the card opens a shareable news detail
 * page, and a long press opens the chat long-click dialog. bindData first clears the text, the
 * click listener, the progress bar and the image, and cancels any pending load. A reused row
 * therefore shows nothing stale when the body holds no usable card. loadImage drives the progress
 * bar from the image loader's start, complete and failure callbacks.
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
import cn.obnotra.iov.app.util.MyObjectUtils;
import cn.obnotra.iov.app.webapi.url.WebViewUrl;
import cn.cstonline.peldeno3.R;

import com.cylemex.android.imageloader.ImageLoaderHelper;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.listener.SimpleImageLoadingListener;

import java.util.ArrayList;

public class VHForReceiveNewsCard extends VHForBaseReceive {
    private View mContentArea;
    private TextView mCardTitle;
    private TextView mCardSummary;
    private ImageView mCardImage;
    private ProgressBar progressBar;

    public VHForReceiveNewsCard(View convertView, Context context, String toUserId, String optPageId) {
        super(convertView, context, toUserId, optPageId);
        mContentArea = convertView.findViewById(R.id.card_content_area);
        mCardTitle = (TextView) convertView.findViewById(R.id.card_title);
        mCardSummary = (TextView) convertView.findViewById(R.id.card_text);
        mCardImage = (ImageView) convertView.findViewById(R.id.card_image);
        progressBar = (ProgressBar) convertView.findViewById(R.id.loading);
    }

    @Override
    public void bindData(final Message message, boolean isShowTime) {
        super.bindData(message, isShowTime);

        // Resetting happens before parsing, so if any later check fails the row stays blank with
        // no tap action.
        mCardTitle.setText("");
        mCardSummary.setText("");
        mContentArea.setOnClickListener(null);
        progressBar.setVisibility(View.GONE);
        mCardImage.setImageResource(R.drawable.transparent);
        ImageLoaderHelper.cancelDisplayTask(mCardImage);

        MessageBody.InstructCardNewsShare share = MessageBody.parseInstructCardNewsShare(message.msgBody);
        // cardmessage falls back to null unless isAllNotNull accepts both share and share.cnt.
        final MessageBody.NewsCard cardmessage = MyObjectUtils.isAllNotNull(share, share.cnt) ?
                share.cnt.cardmessage : null;

        // Only index 0 is shown. A list of three cards shows just the first, and a null or empty
        // list leaves the cleared views as they are.
        final ArrayList<MessageBody.NewsCard.CardData> list = cardmessage != null ? cardmessage.cnt : null;
        if (list != null && list.size() > 0) {
            final MessageBody.NewsCard.CardData data = list.get(0);
            if (data != null) {
                mCardTitle.setText(data.title);
                mCardSummary.setText(data.summary);
                loadImage(data.img);
                mContentArea.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // The URL is built at tap time from the captured data.id and
                        // cardmessage.from, so it always matches the message bound when the
                        // listener was set.
                        String newCardUrl = WebViewUrl.getNewCardUrl(data.id, cardmessage.from);
                        // mContext is cast to BaseActivity for page info, so this holder requires
                        // a BaseActivity context.
                        ActivityNav.chat().startCardNewsDetailAbleToShare(mContext,
                                data.title, newCardUrl, data.summary, cardmessage,
                                ((BaseActivity) mContext).getPageInfo());
                    }
                });
                mContentArea.setOnLongClickListener(new View.OnLongClickListener() {
                    @Override
                    public boolean onLongClick(View v) {
                        DialogUtils.showChatLongClickDialog(mContext, message);
                        // Returning true consumes the long press, so no tap is delivered after it.
                        return true;
                    }
                });
            }
        }
    }

    /**
     * The progress bar shows while loading and is hidden on completion or failure. On failure the
     * failed drawable goes into the background, not the image source. The null checks cover a
     * layout with no R.id.loading, where findViewById returns null.
     */
    private void loadImage(String imgUrl) {
        ImageLoaderHelper.displayImage(imgUrl, mCardImage,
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
                        mCardImage.setBackgroundResource(R.drawable.bg_load_failed_default);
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
