/*
 * Shows one quoted item as a tile with an optional delete button, and it holds either an image or,
 * for a PK result, a line of result text. The attribute constructor reads two styled attributes
 * before inflating. The delete flag (default true) fixes the delete button's visibility, and the
 * size model ("normal" or "small") resizes the image and its container and shows or hides the
 * description. setCommentQuote chooses a built-in icon, a local file or a remote image for each
 * quote. It also switches between quote mode and result mode. Clicks on the delete button and on
 * the quote container go to the two listener interfaces.
 */
package cn.obnotra.iov.app.discovery.topic.ui;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.text.TextUtils;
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
import cn.obnotra.iov.app.util.ImageUtils;
import cn.obnotra.iov.app.util.MyTextUtils;
import cn.obnotra.iov.app.util.ViewUtils;
import cn.obnotra.iov.app.widget.customtext.CustomTextView;
import cn.cstonline.peldeno3.R;

import com.cylemex.android.imageloader.ImageLoaderHelper;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;

public class SquareQuoteView extends RelativeLayout {

    /**
     * Assigned only by the attribute constructor; setCommentQuote passes it to ImageUtils when
     * scaling a local quote image.
     */
    private Context mContext;
    private ImageView mImageView;
    private ImageButton mDeleteBtn;
    private RelativeLayout mQuoteLayout;
    private LinearLayout mResultLayout;
    private TextView mDesText;
    private CustomTextView mResultText;
    private boolean mIsShowDeleteBtn;
    /**
     * Null when the attribute is absent; the inflated XML sizes then stay unchanged.
     */
    private String mSizeModel;
    /**
     * Matched against mSizeModel in the constructor's switch; any other value leaves the inflated
     * layout as it is.
     */
    public static final String QUOTE_SIZE_SMALL = "small";
    public static final String QUOTE_SIZE_NORMAL = "normal";


    /**
     * Fired by the delete button; the view removes nothing itself, so the listener must clear the
     * quote.
     */
    public interface OnQuoteDeleteListener {
        void onDelete();
    }

    /**
     * Read at click time, so it may be set after construction; null makes delete clicks do
     * nothing.
     */
    private OnQuoteDeleteListener mDeleteListener;

    public void setOnQuoteDeleteListener(OnQuoteDeleteListener listener) {
        mDeleteListener = listener;
    }

    /**
     * Fired by taps on the quote container, which is hidden in result mode, so result taps never
     * reach it.
     */
    public interface OnQuotePreviewListener {
        void onPreview();
    }

    private OnQuotePreviewListener mPreviewListener;

    public void setOnQuotePreviewListener(OnQuotePreviewListener listener) {
        mPreviewListener = listener;
    }

    public SquareQuoteView(Context context) {
        super(context);
    }

    public SquareQuoteView(Context context, AttributeSet attrs) {
        super(context, attrs);
        mContext = context;
        // Indexes follow the styleable's declaration order: 0 is the delete-button flag and 1 is
        // the size model.
        TypedArray ta1 = context.obtainStyledAttributes(attrs, R.styleable.SquareQuoteView);
        mIsShowDeleteBtn = ta1.getBoolean(0, true);
        mSizeModel = ta1.getString(1);
        ta1.recycle();
        // Inflates into this view, so the findViewById calls below search its own children.
        LayoutInflater.from(context).inflate(R.layout.square_quote_view, this);
        mImageView = (ImageView) findViewById(R.id.square_quote_image);
        mDeleteBtn = (ImageButton) findViewById(R.id.square_quote_delete);
        mDesText = (TextView) findViewById(R.id.square_quote_text);
        mQuoteLayout = (RelativeLayout) findViewById(R.id.square_quote_layout);
        mResultLayout = (LinearLayout) findViewById(R.id.pk_result_layout);
        mResultText = (CustomTextView) findViewById(R.id.result_quote_text);
        mDeleteBtn.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mDeleteListener != null) {
                    mDeleteListener.onDelete();
                }
            }
        });
        mQuoteLayout.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mPreviewListener != null) {
                    mPreviewListener.onPreview();
                }
            }
        });
        // Needed because a switch on a null String throws NullPointerException.
        if (MyTextUtils.isNotEmpty(mSizeModel)) {
            switch (mSizeModel) {
                case QUOTE_SIZE_NORMAL:
                    // A new RelativeLayout.LayoutParams carries no rules, so the XML alignment is
                    // dropped and the image sits top-left in a container 1dp larger than it.
                    RelativeLayout.LayoutParams Params = new RelativeLayout.LayoutParams(
                            ViewUtils.dip2px(getContext(), 124), ViewUtils.dip2px(getContext(), 124));
                    mImageView.setLayoutParams(Params);
                    Params = new RelativeLayout.LayoutParams(
                            ViewUtils.dip2px(getContext(), 125), ViewUtils.dip2px(getContext(), 125));
                    mQuoteLayout.setLayoutParams(Params);
                    // The description keeps its XML params and alignment, and only its height
                    // changes; the text size is given in px, so the user's font scale does not
                    // apply.
                    RelativeLayout.LayoutParams paramsText = (RelativeLayout.LayoutParams) mDesText
                            .getLayoutParams();
                    paramsText.height = ViewUtils.dip2px(getContext(), 20);
                    mDesText.setLayoutParams(paramsText);
                    mDesText.setTextSize(TypedValue.COMPLEX_UNIT_PX, ViewUtils.dip2px(getContext(), 10));
                    mDesText.setPadding(ViewUtils.dip2px(getContext(), 7), 0, 0, 0);
                    // Made visible explicitly because setCommentQuote writes the description only
                    // while it is visible.
                    ViewUtils.visible(mDesText);
                    break;
                // Small tiles are 74dp inside 75dp. The hidden description makes setCommentQuote
                // skip its text for every later quote.
                case QUOTE_SIZE_SMALL:
                    RelativeLayout.LayoutParams Params1 = new RelativeLayout.LayoutParams(
                            ViewUtils.dip2px(getContext(), 74), ViewUtils.dip2px(getContext(), 74));
                    mImageView.setLayoutParams(Params1);
                    Params1 = new RelativeLayout.LayoutParams(
                            ViewUtils.dip2px(getContext(), 75), ViewUtils.dip2px(getContext(), 75));
                    mQuoteLayout.setLayoutParams(Params1);

                    ViewUtils.gone(mDesText);
                    break;
            }
        }
        if (mIsShowDeleteBtn) {
            ViewUtils.visible(mDeleteBtn);
        } else {
            ViewUtils.gone(mDeleteBtn);
        }
    }

    /**
     * Null data or a null type is ignored, so the previous quote stays on screen.
     */
    public void setCommentQuote(final CommentQuoteData data) {
        if (data == null || data.type == null) {
            return;
        }

        if (ViewUtils.isVisible(mDesText)) {
            mDesText.setText(data.des);
        }
        // A view reused from a pk_result quote returns to quote mode here.
        ViewUtils.visible(mQuoteLayout);
        ViewUtils.gone(mResultLayout);
        // The failure icon is the default, and it remains whenever no later branch replaces it.
        mImageView.setImageResource(R.drawable.image_load_failure_icon_400);
        // A built-in icon is chosen only when there is no image path; for example, type "view"
        // with data.type "loc" and an empty img shows the car-position icon, and the block below
        // then returns.
        if (MyTextUtils.isEmpty(data.img)) {
            switch (data.type) {
                case "start_pk":
                    mImageView.setImageResource(R.drawable.topics_quote_pk);
                    break;
                case "view":
                    if (data.data.type != null) {
                        switch (data.data.type) {
                            case "violation":
                                mImageView.setImageResource(R.drawable.topics_quote_break_rules);
                                break;
                            case "report":
                                mImageView.setImageResource(R.drawable.topics_quote_car_report);
                                break;
                            case "historical_track":
                                mImageView.setImageResource(R.drawable.topics_quote_history_track);
                                break;
                            case "condition":
                                mImageView.setImageResource(R.drawable.topics_quote_car_condition);
                                break;
                            case "loc":
                                mImageView.setImageResource(R.drawable.topics_quote_car_position);
                                break;
                            case "pk_result":
                                // Result mode lasts until the next quote is set, which shows
                                // mQuoteLayout again and hides mResultLayout.
                                ViewUtils.gone(mQuoteLayout);
                                ViewUtils.visible(mResultLayout);
                                mResultText.setCustomText(data.des);
                                break;
                        }
                    }
                    break;
            }

        }
        // Any non-empty img containing "quoteimage.jpg" is treated as a local file. For example,
        // "/x/quoteimage.jpg" with type "view" and data.type "report" is decoded from disk. With
        // data.type "pk_result" it is not decoded, and the failure icon remains.
        if (TextUtils.isEmpty(data.img) || data.img.contains("quoteimage.jpg")) {
            // Local quote image: decode it from the file path
            if (!TextUtils.isEmpty(data.img)
                    && MyTextUtils.isNotEmpty(data.type)
                    && ("start_pk".equals(data.type) || "view".equals(data.type))
                    && MyTextUtils.isNotEmpty(data.data.type)
                    && !"pk_result".equals(data.data.type)) {
                // The same path is given as source and target, and the decode below reads whatever
                // is left at that path.
                ImageUtils.scaleImageByShortSide(mContext, data.img, data.img);
                Bitmap bitmap = BitmapFactory.decodeFile(data.img,
                        getBitmapOption(1));
                mImageView.setImageBitmap(bitmap);
            }
            // Returning here keeps empty and local paths away from the remote loader below.
            return;
        }

        // Any other img is fetched asynchronously by Universal Image Loader; the bitmap is set
        // only in the completion callback, and a failure restores the failure icon.
        ImageLoader.getInstance().loadImage(data.img, ImageLoaderHelper.OPTIONS_SERVER_IMAGE,
                new ImageLoadingListener() {
                    @Override
                    public void onLoadingStarted(String imageUri, View view) {

                    }

                    @Override
                    public void onLoadingFailed(String imageUri, View view, FailReason failReason) {
                        mImageView.setImageResource(R.drawable.image_load_failure_icon_400);
                    }

                    @Override
                    public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
                        if (loadedImage != null && mImageView != null) {
                            mImageView.setImageBitmap(loadedImage);
                        }
                    }

                    @Override
                    public void onLoadingCancelled(String imageUri, View view) {

                    }
                });
    }

    /**
     * An inSampleSize of 1 decodes at full resolution; 2 would halve the width and height.
     */
    private BitmapFactory.Options getBitmapOption(int inSampleSize) {
        System.gc();
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inPurgeable = true;
        options.inSampleSize = inSampleSize;
        return options;
    }
}
