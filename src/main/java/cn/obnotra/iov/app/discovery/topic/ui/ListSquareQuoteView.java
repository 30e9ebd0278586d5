/*
 * Shows a square preview of a quoted item in a comment, sized by the styled "size model" attribute
 * read once in the two-argument constructor. setCommentQuote binds a CommentQuoteData: it resets
 * to the quote layout, fills the caption, then either loads the remote image or picks a bundled
 * icon from the quote type and sub-type. A "pk_result" sub-type swaps in a text-only result layout
 * instead. mImageUrl holds the most recent image URL so that late image-loader callbacks from an
 * earlier bind are dropped. Taps on either layout go to the same preview listener.
 */
package cn.obnotra.iov.app.discovery.topic.ui;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Bitmap;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.obnotra.iov.app.discovery.topic.quote.CommentQuoteData;
import cn.obnotra.iov.app.util.MyTextUtils;
import cn.obnotra.iov.app.util.ViewUtils;
import cn.obnotra.iov.app.widget.customtext.CustomTextView;
import cn.cstonline.peldeno3.R;

import com.cylemex.android.imageloader.ImageLoaderHelper;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;

public class ListSquareQuoteView extends RelativeLayout {
    /**
     * Values accepted for the size model attribute; any other value leaves the sizes from the XML
     * layout unchanged.
     */
    public static final String QUOTE_SIZE_NORMAL = "normal";
    public static final String QUOTE_SIZE_BIG = "big";
    private String mSizeModel;
    private ImageView mImageView;
    private ImageButton mDeleteBtn;
    private TextView mDesText;
    private RelativeLayout mQuoteLayout;
    private LinearLayout mResultLayout;
    private CustomTextView mResultText;
    /**
     * URL of the latest bind; each loader callback compares its own URL against this to tell
     * whether it is still current.
     */
    private String mImageUrl;

    private OnQuotePreviewListener mPreviewListener;

    public void setOnQuotePreviewListener(OnQuotePreviewListener mPreviewListener) {
        this.mPreviewListener = mPreviewListener;
    }

    /**
     * Inflates nothing, so every view field stays null; only the two-argument constructor sets up
     * the child views.
     */
    public ListSquareQuoteView(Context context) {
        super(context);
    }

    public ListSquareQuoteView(final Context context, AttributeSet attrs) {
        super(context, attrs);

        TypedArray typedArray = context.obtainStyledAttributes(attrs, R
                .styleable.SquareQuoteView);

        // size model attribute: "normal" or "big"
        mSizeModel = typedArray.getString(1);

        // The attribute array is released right after the one value is read; mSizeModel keeps only
        // the String copy.
        typedArray.recycle();

        LayoutInflater.from(context).inflate(R.layout.square_quote_view, this);
        mImageView = (ImageView) findViewById(R.id.square_quote_image);
        mDeleteBtn = (ImageButton) findViewById(R.id.square_quote_delete);
        mDesText = (TextView) findViewById(R.id.square_quote_text);
        mQuoteLayout = (RelativeLayout) findViewById(R.id.square_quote_layout);

        mResultLayout = (LinearLayout) findViewById(R.id.pk_result_layout);
        mResultText = (CustomTextView) findViewById(R.id.result_quote_text);

        // The delete button from the shared layout is never shown in this list version.
        ViewUtils.gone(mDeleteBtn);
        // Both the quote layout and the result layout report to the same callback, so a listener
        // sees one kind of event whichever layout is showing; with no listener, taps are ignored.
        mQuoteLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mPreviewListener != null) {
                    mPreviewListener.onPreview();
                }
            }
        });

        mResultLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(mPreviewListener != null) {
                    mPreviewListener.onPreview();
                }
            }
        });

        // A null or empty attribute skips both branches, so the caption keeps whatever visibility
        // the layout gives it.
        if (MyTextUtils.isNotEmpty(mSizeModel)) {
            switch (mSizeModel) {
                case QUOTE_SIZE_BIG: {
                    // Big mode gives a 199dp image inside a 200dp box with a 28dp caption at 12dp
                    // text; the new LayoutParams drop any rules or margins set in XML for these
                    // two views.
                    mImageView.setLayoutParams(new RelativeLayout.LayoutParams
                            (ViewUtils.dip2px(getContext(), 199), ViewUtils
                                    .dip2px(getContext(), 199)));
                    mQuoteLayout.setLayoutParams(new RelativeLayout.LayoutParams
                            (ViewUtils.dip2px(getContext(), 200), ViewUtils
                                    .dip2px(getContext(), 200)));
                    // The caption reuses its existing params so its position rules are kept; only
                    // the height changes.
                    RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams)
                            mDesText.getLayoutParams();
                    layoutParams.height = ViewUtils.dip2px(getContext(), 28);
                    mDesText.setLayoutParams(layoutParams);
                    mDesText.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 12);
                    // Making the caption visible is what lets setCommentQuote write the
                    // description into it.
                    ViewUtils.visible(mDesText);
                }
                break;
                case QUOTE_SIZE_NORMAL: {
                    // Normal mode is the same pattern, scaled down: a 124dp image in a 125dp box,
                    // a 20dp caption with 10dp text and a 7dp left padding.
                    mImageView.setLayoutParams(new RelativeLayout.LayoutParams
                            (ViewUtils.dip2px(getContext(), 124), ViewUtils
                                    .dip2px(getContext(), 124)));
                    mQuoteLayout.setLayoutParams(new RelativeLayout.LayoutParams
                            (ViewUtils.dip2px(getContext(), 125), ViewUtils
                                    .dip2px(getContext(), 125)));
                    RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams)
                            mDesText.getLayoutParams();
                    layoutParams.height = ViewUtils.dip2px(getContext(), 20);
                    mDesText.setLayoutParams(layoutParams);
                    mDesText.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 10);
                    mDesText.setPadding(ViewUtils.dip2px(getContext(), 7), 0, 0, 0);

                    ViewUtils.visible(mDesText);
                }
                break;
            }
        }
    }

    /**
     * Returns without changes when the data or its type is null; otherwise rebinds the whole view,
     * so it can be called again on a reused view.
     */
    public void setCommentQuote(CommentQuoteData quoteData) {

        if (quoteData == null || quoteData.type == null) {
            return;
        }

        // Restores the default layouts on every bind, because an earlier "pk_result" bind may have
        // hidden the quote layout.
        ViewUtils.visible(mQuoteLayout);
        ViewUtils.gone(mResultLayout);

        // The description is written only while the caption is visible, as it is after either size
        // branch.
        if (ViewUtils.isVisible(mDesText)) {
            mDesText.setText(quoteData.des);
        }

        // Recorded before the load starts, so a callback that runs later can check it against its
        // own captured imageUrl.
        mImageUrl = quoteData.img;
        final String imageUrl = quoteData.img;

        // The placeholder replaces any image left from a previous bind while the new one loads, or
        // while no icon matches below.
        mImageView.setImageResource(R.drawable.bg_load_placeholder_default);

        if (MyTextUtils.isNotEmpty(quoteData.img)) {
            ImageLoader.getInstance().loadImage(quoteData.img, ImageLoaderHelper.OPTIONS_SERVER_IMAGE, new ImageLoadingListener() {
                @Override
                public void onLoadingStarted(String imageUri, View view) {

                }

                @Override
                public void onLoadingFailed(String imageUri, View view, FailReason failReason) {
                    // Stale failures are ignored: after binding URL A and then B, a late failure
                    // for A leaves B's image alone.
                    if (!imageUrl.equals(mImageUrl)) {
                        return;
                    }
                    mImageView.setImageResource(R.drawable.bg_load_failed_default);
                }

                @Override
                public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
                    // A completed load is applied only when its URL still matches the latest bind,
                    // for the same reason as the failure check.
                    if (loadedImage != null && mImageView != null && imageUrl.equals(mImageUrl)) {
                        mImageView.setImageBitmap(loadedImage);
                    }
                }

                @Override
                public void onLoadingCancelled(String imageUri, View view) {

                }
            });
        } else {
            // Without an image URL, the icon depends on the quote type; a type with no matching
            // case keeps the placeholder.
            switch (quoteData.type) {
                case "view": {
                    // Reads quoteData.data, so any "view" quote must carry a non-null data object;
                    // a null sub-type keeps the placeholder.
                    if (quoteData.data.type != null) {
                        switch (quoteData.data.type) {
                            case "loc": {
                                mImageView.setImageResource(R.drawable.topics_quote_car_position);
                            }
                            break;
                            case "violation": {
                                mImageView.setImageResource(R.drawable.topics_quote_break_rules);
                            }
                            break;
                            case "condition": {
                                mImageView.setImageResource(R.drawable.topics_quote_car_condition);
                            }
                            break;
                            case "report": {
                                mImageView.setImageResource(R.drawable.topics_quote_car_report);
                            }
                            break;
                            case "historical_track": {
                                mImageView.setImageResource(R.drawable.topics_quote_history_track);
                            }
                            break;
                            case "pk_result": {
                                // This is the only branch that swaps the quote layout for the
                                // result layout. Every other quote keeps the quote layout shown
                                // above.
                                ViewUtils.gone(mQuoteLayout);
                                ViewUtils.visible(mResultLayout);
                                mResultText.setCustomText(quoteData.des);
                            }
                            break;
                        }
                    }
                }
                break;
                case "start_pk": {
                    mImageView.setImageResource(R.drawable.topics_quote_pk);
                }
            }
        }

    }

    public interface OnQuotePreviewListener {
        void onPreview();
    }
}
