/*
 * Composes a row button from common_btn_with_img with an optional left icon, a caption, and top
 * and bottom divider lines. Construction inflates the layout and then applies the wib* XML
 * attributes once. Afterwards the public setters change the icon, text, colour and divider
 * visibility through the same child views.
 */
package cn.obnotra.iov.app.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.support.annotation.DrawableRes;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.obnotra.iov.app.util.ViewUtils;
import cn.cstonline.peldeno3.R;

public class WithImageButton extends RelativeLayout {

    /**
     * Applied in dp on every instance; no attribute overrides it.
     */
    private static final float BUTTON_TEXT_SIZE = 16f;

    private ImageView mLeftImage;
    private TextView mTextView;
    private View mTopLine;
    private View mBottomLine;

    public WithImageButton(Context context) {
        this(context, null);
    }

    public WithImageButton(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public WithImageButton(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);

        init(context, attrs);
    }

    private void init(Context context, AttributeSet attrs) {
        // The child views must be found before the attributes are applied, since showTopDivider,
        // showBottomDivider and the setters below act on them.
        View rootView = LayoutInflater.from(context).inflate(R.layout.common_btn_with_img, this);
        mLeftImage = rootView.findViewById(R.id.btn_left_icon);
        mTextView = rootView.findViewById(R.id.btn_text);
        mTopLine = rootView.findViewById(R.id.btn_top_line);
        mBottomLine = rootView.findViewById(R.id.btn_bottom_line);

        // When attrs is null, as it is from the one-argument constructor, each getter below
        // returns its default.
        TypedArray typedArray = context.obtainStyledAttributes(attrs, R.styleable.WithImageButton);
        String text = typedArray.getString(R.styleable.WithImageButton_wibCaption);
        int textColor = typedArray.getColor(R.styleable.WithImageButton_wibTextColor, getResources().getColor(R.color.btn_text_color_white));
        // Defaults when attributes are absent: top divider shown, bottom divider hidden, text
        // colour btn_text_color_white, divider colour divider_line.
        boolean showTopLine = typedArray.getBoolean(R.styleable.WithImageButton_wibShowTopLine, true);
        boolean showBottomLine = typedArray.getBoolean(R.styleable.WithImageButton_wibShowBottomLine, false);
        int dividerColor = typedArray.getColor(R.styleable.WithImageButton_wibLineColor, getResources().getColor(R.color.divider_line));
        int leftResId = typedArray.getResourceId(R.styleable.WithImageButton_wibDrawableLeft, 0);

        showTopDivider(showTopLine);
        showBottomDivider(showBottomLine);
        // A resource id of 0 means no wibDrawableLeft was given, so the icon is removed from
        // layout; setLeftIcon can bring it back.
        if (leftResId == 0) {
            mLeftImage.setVisibility(GONE);
        } else {
            mLeftImage.setImageResource(leftResId);
        }
        mTextView.setText(text);
        mTextView.setTextColor(textColor);
        mTextView.setTextSize(TypedValue.COMPLEX_UNIT_DIP, BUTTON_TEXT_SIZE);
        mTopLine.setBackgroundColor(dividerColor);
        mBottomLine.setBackgroundColor(dividerColor);

        // Recycled last, after every value has been read, since a recycled TypedArray must not be
        // used again.
        typedArray.recycle();
    }

    public void setLeftIcon(@DrawableRes int rid) {
        mLeftImage.setImageResource(rid);
        // Makes an icon that was hidden at construction for lack of wibDrawableLeft visible once
        // one is supplied.
        if (!ViewUtils.isVisible(mLeftImage)) {
            ViewUtils.visible(mLeftImage);
        }
    }

    public void setButtonText(String text) {
        mTextView.setText(text);
    }

    public void setButtonTextColor(int color) {
        mTextView.setTextColor(color);
    }

    public void showTopDivider(boolean show) {
        if (show) {
            ViewUtils.visible(mTopLine);
        } else {
            ViewUtils.gone(mTopLine);
        }
    }

    public void showBottomDivider(boolean show) {
        if (show) {
            ViewUtils.visible(mBottomLine);
        } else {
            ViewUtils.gone(mBottomLine);
        }
    }
}
