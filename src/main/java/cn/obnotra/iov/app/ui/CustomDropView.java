/*
 * A RelativeLayout composite that shows a circular image, a text label, an optional "omit" image
 * and an optional public-flag image, all from the custom_drop_view layout. Construction reads the
 * CustomDropView styled attributes once in init, applies them to the inflated children and then
 * adds the inflated view as the single wrap_content child. After that, the public setters change
 * the same child views directly. The two boolean fields mirror the visibility of the omit and
 * public-flag images, and the omit image also carries the click listener and the tag exposed by
 * getImageTag and setImageTag.
 */
package cn.obnotra.iov.app.ui;

import android.annotation.TargetApi;
import android.content.Context;
import android.content.res.ColorStateList;
import android.content.res.TypedArray;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.obnotra.iov.app.util.MyTextUtils;
import cn.obnotra.iov.app.widget.CircularImage;
import cn.cstonline.peldeno3.R;

import com.cylemex.android.imageloader.ImageLoaderHelper;

public class CustomDropView extends RelativeLayout {
    /**
     * Used as the fallback of getDimensionPixelOffset, so it is applied as 50 raw pixels, not
     * scaled by screen density.
     */
    private static final int DIP_IMAGE_SIZE = 50;

    private CircularImage mCircleImageView;
    private ImageView mOmitView;
    private TextView mNameView;
    private ImageView mPublicFlagView;

    /**
     * Each flag is kept in step with the visibility of its image, in init and in the matching
     * setter.
     */
    private boolean mCustomPublic;
    private String mCustomText;
    private boolean mCustomDropFlag;

    public CustomDropView(Context context) {
        this(context, null);
    }

    public CustomDropView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public CustomDropView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init(context, attrs);
    }

    @TargetApi(Build.VERSION_CODES.LOLLIPOP)
    public CustomDropView(Context context, AttributeSet attrs, int defStyle, int defStyleExtra) {
        super(context, attrs, defStyle, defStyleExtra);
        init(context, attrs);
    }

    /**
     * Must run after the super constructor. Every child field is assigned here, so the setters'
     * null checks only skip work if the layout lacks one of the ids.
     */
    private void init(Context context, AttributeSet attrs) {
        TypedArray ta = context.obtainStyledAttributes(attrs, R.styleable.CustomDropView);
        mCustomPublic = ta.getBoolean(R.styleable.CustomDropView_cdvPublic, false);
        mCustomText = ta.getString(R.styleable.CustomDropView_cdvText);
        mCustomDropFlag = ta.getBoolean(R.styleable.CustomDropView_cdvDrawableDropFlag, false);

        Drawable drawable = ta.getDrawable(R.styleable.CustomDropView_cdvDrawable);
        int drawableWidth = ta.getDimensionPixelOffset(R.styleable.CustomDropView_cdvWidthOfDrawable, DIP_IMAGE_SIZE);
        int drawableHight = ta.getDimensionPixelOffset(R.styleable.CustomDropView_cdvDrawableHeight, DIP_IMAGE_SIZE);
        float textSize = ta.getDimension(R.styleable.CustomDropView_cdvTextSize, TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, 16, context.getResources().getDisplayMetrics()));
        int textColor = ta.getColor(R.styleable.CustomDropView_cdvTextColor, 0xff000000);
        int labelleft = ta.getDimensionPixelOffset(R.styleable.CustomDropView_cdvLabelLeft, 0);
        int labeltop = ta.getDimensionPixelOffset(R.styleable.CustomDropView_cdvLabelTop, 0);
        int labelright = ta.getDimensionPixelOffset(R.styleable.CustomDropView_cdvLabelRight, 0);
        int labelbottom = ta.getDimensionPixelOffset(R.styleable.CustomDropView_cdvLabelBottom, 0);

        LayoutInflater inflater = LayoutInflater.from(context);
        // The view is inflated without attaching it, so its own layout params are replaced by the
        // explicit wrap_content params in addView below.
        View itemView = inflater.inflate(R.layout.custom_drop_view, this, false);
        mCircleImageView = (CircularImage) itemView.findViewById(R.id.custom_image);
        mOmitView = (ImageView) itemView.findViewById(R.id.custom_omit);
        mPublicFlagView = (ImageView) itemView.findViewById(R.id.custom_public_flag);
        mNameView = (TextView) itemView.findViewById(R.id.custom_text);

        mCircleImageView.setImageDrawable(drawable);
        mNameView.setText(mCustomText);
        mNameView.setTextSize(TypedValue.COMPLEX_UNIT_PX, textSize);
        mNameView.setTextColor(textColor);
        // This only takes effect because mNameView is already assigned above. Otherwise the null
        // check inside setMargins would skip it.
        setMargins(labelleft, labeltop, labelright, labelbottom);

        mOmitView.setVisibility(mCustomDropFlag ? View.VISIBLE : View.GONE);
        mPublicFlagView.setVisibility(mCustomPublic ? View.VISIBLE : View.GONE);

        // The cast requires the image's parent in custom_drop_view to be a RelativeLayout, or a
        // ClassCastException is thrown.
        LayoutParams params = (LayoutParams) mCircleImageView.getLayoutParams();
        params.width = drawableWidth;
        params.height = drawableHight;
        mCircleImageView.setLayoutParams(params);

        this.addView(itemView, new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        // Recycled only after the last attribute read; reading from the TypedArray after this is
        // not allowed.
        ta.recycle();
    }

    /**
     * Any pending image load is cancelled first, so an earlier URL cannot finish later and
     * overwrite the result. An empty url falls back to the resource id.
     */
    public void setDrawable(String url, int id) {
        if (mCircleImageView != null) {
            ImageLoaderHelper.cancelDisplayTask(mCircleImageView);
            if (MyTextUtils.isEmpty(url)) {
                mCircleImageView.setImageResource(id);
            } else {
                ImageLoaderHelper.displayAvatar(url, mCircleImageView);
            }
        }
    }

    /**
     * Unlike the two-argument overload, this cancels no earlier load and has no fallback for an
     * empty url.
     */
    public void setDrawable(String url) {
        if (mCircleImageView != null) {
            ImageLoaderHelper.displayAvatar(url, mCircleImageView);
        }
    }

    public void setDrawableSize(int width, int height) {
        if (mCircleImageView != null) {
            LayoutParams params = (LayoutParams) mCircleImageView.getLayoutParams();
            params.width = width;
            params.height = height;
            mCircleImageView.setLayoutParams(params);
        }
    }

    public boolean isEnableDrop() {
        return mCustomDropFlag;
    }

    /**
     * The flag changes only when the omit view exists, so isEnableDrop keeps matching what is
     * shown.
     */
    public void setEnableDrop(boolean dropFlag) {
        if (mOmitView != null) {
            mCustomDropFlag = dropFlag;
            mOmitView.setVisibility(mCustomDropFlag ? View.VISIBLE : View.GONE);
        }
    }

    public void setDropClickListener(OnClickListener clickListener) {
        if (mOmitView != null) {
            mOmitView.setOnClickListener(clickListener);
        }
    }

    public boolean isPublicFlag() {
        return mCustomPublic;
    }

    public void setPublicFlag(boolean customPublic) {
        if (mPublicFlagView != null) {
            mCustomPublic = customPublic;
            mPublicFlagView.setVisibility(mCustomPublic ? View.VISIBLE : View.GONE);
        }
    }

    /**
     * When MyTextUtils.isNotEmpty rejects the text, both the stored text and the label become ""
     * rather than null.
     */
    public void setCustomText(CharSequence customText) {
        if (mNameView != null) {
            if (MyTextUtils.isNotEmpty(customText)) {
                mCustomText = customText.toString();
                mNameView.setText(customText);
            } else {
                mCustomText = "";
                mNameView.setText("");
            }
        }
    }

    /**
     * getString throws Resources.NotFoundException for an unknown id.
     */
    public void setCustomText(int resid) {
        setCustomText(getResources().getString(resid));
    }

    /**
     * The size is taken as pixels, not sp.
     */
    public void setCustomTextSize(int size) {
        if (mNameView != null) {
            mNameView.setTextSize(TypedValue.COMPLEX_UNIT_PX, size);
        }
    }

    public void setCustomTextColor(ColorStateList color) {
        if (mNameView != null) {
            mNameView.setTextColor(color);
        }
    }

    public void setCustomTextColor(int color) {
        if (mNameView != null) {
            mNameView.setTextColor(color);
        }
    }

    public void setMargins(int left, int top, int right, int bottom) {
        if (mNameView != null) {
            LayoutParams params = (LayoutParams) mNameView.getLayoutParams();
            params.setMargins(left, top, right, bottom);
            mNameView.setLayoutParams(params);
        }
    }

    /**
     * Returns "" both when the omit view is missing and when it has no tag, so callers never
     * receive null.
     */
    public String getImageTag() {
        if (mOmitView != null) {
            Object tag = mOmitView.getTag();
            if (tag == null)
                return "";
            return tag.toString();
        } else {
            return "";
        }
    }

    public void setImageTag(Object tag) {
        if (mOmitView != null) {
            mOmitView.setTag(tag);
        }
    }

    public TextView getNameView() {
        return mNameView;
    }

    public CircularImage getCircleImageView() {
        return mCircleImageView;
    }
}
