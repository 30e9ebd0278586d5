/*
 * Renders a sent chat message that shares a news card, showing the first card entry's title,
 * summary and image and wiring tap and long-press on the card area. bindData first resets every
 * view and cancels any pending image load, because a holder is reused for other messages and would
 * otherwise keep old text, an old tap action or a late-arriving image. It then parses the message
 * body into a card payload and fills the views only when an entry is found. loadImage drives the
 * progress spinner from the image loader's start, failure and completion callbacks.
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

public class VHForSendNewsCard extends VHForBaseSend {

    /**
     * Clickable container of the card; its tap listener is cleared on every bind and set again
     * only when a card entry is present.
     */
    private View mContentArea;
    private TextView mCardTitle, mCardSummary;
    private ImageView mCardImage;
    private ProgressBar progressBar;

    public VHForSendNewsCard(View view, Context context) {
        super(view, context);
        mContentArea = view.findViewById(R.id.card_content_area);
        mCardTitle = (TextView) view.findViewById(R.id.card_title);
        mCardSummary = (TextView) view.findViewById(R.id.card_text);
        mCardImage = (ImageView) view.findViewById(R.id.card_image);
        progressBar = (ProgressBar) view.findViewById(R.id.loading);
    }

    @Override
    public void bindData(final Message message, boolean showTime) {
        super.bindData(message, showTime);

        String title = "";
        String summary = "";
        String img;

        mCardTitle.setText(title);
        mCardSummary.setText(summary);
        mContentArea.setOnClickListener(null);
        // Resetting before parsing means a message without a usable card shows an empty card with
        // no spinner, a transparent image and no tap action.
        progressBar.setVisibility(View.GONE);
        mCardImage.setImageResource(R.drawable.transparent);
        // Stops a load still running for the message previously bound to this reused view, so its
        // bitmap cannot land on this card.
        ImageLoaderHelper.cancelDisplayTask(mCardImage);

        MessageBody.InstructCardNewsShare body = MessageBody.parseInstructCardNewsShare(message.msgBody);
        // A null body or a null body.cnt leaves cardmessage null, which skips all binding below.
        MessageBody.NewsCard cardmessage = body != null && MyObjectUtils.isAllNotNull(body, body.cnt) ?
                body.cnt.cardmessage : null;

        final ArrayList<MessageBody.NewsCard.CardData> cntList = cardmessage != null ? cardmessage.cnt : null;
        // Only the first entry is shown; a null or empty list leaves the reset state in place.
        if (cntList != null && cntList.size() > 0) {
            final MessageBody.NewsCard.CardData data = cntList.get(0);
            if (data != null) {
                title = data.title;
                summary = data.summary;
                img = data.img;
                mCardTitle.setText(title);
                mCardSummary.setText(summary);
                loadImage(img);

                // Final copy of the card, captured by the tap listener so the detail page receives
                // the whole card.
                final MessageBody.NewsCard finalCardmessage = cardmessage;
                mContentArea.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // The URL is built at tap time from the entry id and the card's from
                        // value; the cast needs mContext to be a BaseActivity or it throws
                        // ClassCastException.
                        String url = WebViewUrl.getNewCardUrl(data.id, finalCardmessage.from);
                        ActivityNav.chat().startCardNewsDetailAbleToShare(mContext, data.title, url,
                                data.summary, finalCardmessage, ((BaseActivity) mContext).getPageInfo());
                    }
                });

                mContentArea.setOnLongClickListener(new View.OnLongClickListener() {
                    @Override
                    public boolean onLongClick(View view) {
                        DialogUtils.showChatLongClickDialog(mContext, message);
                        // Returning true consumes the long press, so no tap fires when the finger
                        // lifts after the dialog opens.
                        return true;
                    }
                });
            }
        }
    }

    /**
     * On failure the fallback drawable is set as the background, behind the transparent image set
     * in bindData; on start and completion only the spinner changes.
     */
    private void loadImage(String url) {
        ImageLoaderHelper.displayImage(url, mCardImage,
                ImageLoaderHelper.OPTIONS_TRACE_THUMBNAIL_DEFAULT,
                new SimpleImageLoadingListener() {
                    @Override
                    public void onLoadingStarted(String imageUri, View view) {
                        if (progressBar != null) {
                            progressBar.setVisibility(View.VISIBLE);
                        }
                    }

                    @Override
                    public void onLoadingFailed(String imageUri, View view,
                                                FailReason failReason) {
                        if (progressBar != null) {
                            progressBar.setVisibility(View.GONE);
                        }
                        mCardImage.setBackgroundResource(R.drawable.bg_load_failed_default);
                    }

                    @Override
                    public void onLoadingComplete(String imageUri, View view,
                                                  Bitmap loadedImage) {
                        if (progressBar != null) {
                            progressBar.setVisibility(View.GONE);
                        }
                    }

                }, null);
    }
}
