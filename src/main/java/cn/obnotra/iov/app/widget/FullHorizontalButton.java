/*
 * Builds a full-width list row inside a horizontal LinearLayout: an optional icon, a title, a
 * small tips dot, a hint text, a trailing arrow and a divider strip below the content.
 * Construction inflates the child views first. initAttrs then reads each styled attribute into the
 * m* fields, using dp defaults converted to pixels, and pushes the values into the child views
 * through the public setters. Each setter stores its value in the matching field before touching
 * the view, so later calculations can read settings made earlier. The divider's left offset
 * depends on the content padding, icon width and title padding, so it is worked out only after
 * those fields are filled.
 */
package cn.obnotra.iov.app.widget;

import android.annotation.TargetApi;
import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.ColorFilter;
import android.graphics.Paint;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.cstonline.peldeno3.R;

public class FullHorizontalButton extends LinearLayout {
    private View mDivide, mTipsDot;
    private TextView mTitle, mHint;
    private ImageView mButtonIcon, mArrow;
    private LinearLayout mContentArea, mDivideLayout;
    private Drawable mArrowSrc, mButtonIconImgRes, mDivideBackground;
    /**
     * Dimension fields hold pixels; initAttrs fills them from attributes or from dp defaults
     * passed through dip2px.
     */
    private float mContentHeight, mContentPaddingLeft, mContentPaddingRight;
    private float mArrowWidth, mArrowHeight, mButtonIconWidth, mButtonIconHeight, mTitleTextSize,
            mTitleTextPaddingLeft, mTitleTextPaddingRight, mHintTextSize, mHintTextPaddingLeft,
            mHintTextPaddingRight, mArrowMarginLeft, mArrowMarginRight, mDivideHeight,
            mDividePaddingLeft, mDividePaddingRight;
    /**
     * Visibility fields hold View.VISIBLE, INVISIBLE or GONE codes. An unset attribute read with
     * getInt and a default of 0 gives VISIBLE; the tips dot defaults to GONE.
     */
    private int mDivideVisibility, mTipsDotVisibility, mArrowVisibility, mTitleTextColor,
            mHintTextColor, mButtonIconVisibility;
    private String mTitleText, mHintText;
    /**
     * Set by init; dip2px and the resource-based setButtonIcon overloads read resources through
     * it.
     */
    private Context mContext;
    /**
     * Only consulted when no explicit divider left padding is given; see setDivideToLeftTitle.
     */
    private boolean mDivideToLeftOfTitle;

    /**
     * Code-only construction inflates the layout and nothing more. No attribute defaults are
     * applied, so each child keeps what the layout file gives it until a setter is called.
     */
    public FullHorizontalButton(Context context) {
        super(context);
        init(context);
    }

    public FullHorizontalButton(Context context, AttributeSet attrs) {
        super(context, attrs);
        // init must run before initAttrs: it stores mContext, which dip2px needs, and looks up the
        // child views that the setters write to.
        init(context);
        initAttrs(context, attrs);
    }

    public FullHorizontalButton(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
        initAttrs(context, attrs);
    }

    @TargetApi(21)
    public FullHorizontalButton(Context context, AttributeSet attrs, int defStyleAttr,
                                int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        init(context);
        initAttrs(context, attrs);
    }

    private void init(Context context) {
        mContext = context;
        setBackgroundResource(R.drawable.common_list_item_bg);
        // With attachToRoot true, the layout's views are added under this row and the row itself
        // is returned, so the lookups below search this row's children.
        View view = LayoutInflater.from(context).inflate(R.layout.full_horizontal_button_layout,
                this, true);
        mContentArea = (LinearLayout) view.findViewById(R.id.content_area);
        mButtonIcon = (ImageView) view.findViewById(R.id.button_icon);
        mTitle = (TextView) view.findViewById(R.id.title);
        mTipsDot = view.findViewById(R.id.tips_dot);
        mHint = (TextView) view.findViewById(R.id.hint);
        mArrow = (ImageView) view.findViewById(R.id.arrow);
        mDivideLayout = (LinearLayout) view.findViewById(R.id.divide_area);
        mDivide = view.findViewById(R.id.divide_line);
    }

    /**
     * Reads each attribute with a fallback and converts dp defaults to pixels at the current
     * density. For example, at density 2.0 the 45dp content height becomes 45*2+0.5 = 90.5,
     * truncated to 90 px. Some values are applied at once; the rest are applied after recycle,
     * from the fields.
     */
    private void initAttrs(Context context, AttributeSet attrs) {
        final TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.FullHorizontalButton);
        mContentHeight = a.getDimension(R.styleable.FullHorizontalButton_fhbContentHeight, dip2px(45));
        mContentPaddingLeft = a.getDimension(R.styleable.FullHorizontalButton_fhbContentPaddingLeft,
                dip2px(10));
        mContentPaddingRight = a.getDimension(R.styleable.FullHorizontalButton_fhbContentPaddingRight,
                dip2px(10));
        // getDrawable returns null when the attribute is absent, which leaves the icon with no
        // image.
        mButtonIconImgRes = a.getDrawable(R.styleable.FullHorizontalButton_fhbButtonIcon);
        setButtonIcon(mButtonIconImgRes);
        mButtonIconWidth = a.getDimension(R.styleable.FullHorizontalButton_fhbButtonIconWidth, dip2px(
                29));
        mButtonIconHeight = a.getDimension(R.styleable.FullHorizontalButton_fhbButtonIconHeight,
                dip2px(29));
        setButtonIconWidhtAndHeight(mButtonIconWidth, mButtonIconHeight);
        // The icon shows unless the attribute hides it. This must be applied before
        // setDivideToLeftTitle, which reads the icon view's visibility.
        mButtonIconVisibility = a.getInt(R.styleable.FullHorizontalButton_fhbButtonIconVisibility, 0);
        setButtonIconVisibility(mButtonIconVisibility);
        mTitleText = a.getString(R.styleable.FullHorizontalButton_fhbTitleText);
        mTitleTextColor = a.getColor(R.styleable.FullHorizontalButton_fhbTitleTextColor, Color.BLACK);
        mTitleTextSize = a.getDimension(R.styleable.FullHorizontalButton_fhbTitleTextSize, dip2px(15));
        mTitleTextPaddingLeft = a.getDimension(R.styleable.FullHorizontalButton_fhbTitleTextPaddingLeft,
                dip2px(10));
        mTitleTextPaddingRight = a.getDimension(R.styleable.FullHorizontalButton_fhbTitleTextPaddingRight,
                dip2px(10));
        mTipsDotVisibility = a.getInt(R.styleable.FullHorizontalButton_fhbTipsDotVisibility,
                View.GONE);
        mHintText = a.getString(R.styleable.FullHorizontalButton_fhbHintText);
        mHintTextColor = a.getColor(R.styleable.FullHorizontalButton_fhbHintTextColor, 0xffbfc0c0);
        mHintTextSize = a.getDimension(R.styleable.FullHorizontalButton_fhbHintTextSize, dip2px(14));
        mHintTextPaddingLeft = a.getDimension(R.styleable.FullHorizontalButton_fhbHintTextPaddingLeft,
                dip2px(10));
        mHintTextPaddingRight = a.getDimension(R.styleable.FullHorizontalButton_fhbHintTextPaddingRight,
                dip2px(10));
        mArrowVisibility = a.getInt(R.styleable.FullHorizontalButton_fhbArrowVisibility, 0);
        mArrowWidth = a.getDimension(R.styleable.FullHorizontalButton_fhbArrowWidth, dip2px(8));
        mArrowHeight = a.getDimension(R.styleable.FullHorizontalButton_fhbArrowHeight, dip2px(13));
        mArrowMarginLeft = a.getDimension(R.styleable.FullHorizontalButton_fhbArrowMarginLeft,
                dip2px(0));
        mArrowMarginRight = a.getDimension(R.styleable.FullHorizontalButton_fhbArrowMarginRight,
                dip2px(0));
        mArrowSrc = a.getDrawable(R.styleable.FullHorizontalButton_fhbArrowSrc);
        mDivideVisibility = a.getInt(R.styleable.FullHorizontalButton_fhbDivideVisibility, View.VISIBLE);
        setDivideVisibility(mDivideVisibility);
        // setDivideHeight raises any height below 1 px to 1.
        mDivideHeight = a.getDimension(R.styleable.FullHorizontalButton_fhbDivideHeight, dip2px(1));
        setDivideHeight(mDivideHeight);
        // -1 marks an unset left padding, in which case it may be derived from the title position
        mDividePaddingLeft = a.getDimension(R.styleable.FullHorizontalButton_fhbDividePaddingLeft, -1);
        // With no explicit left padding, the flag decides it: true lines the divider up with the
        // title text and false resets it to 0, so the -1 marker never reaches setPadding. The
        // content padding, title padding, icon width and icon visibility it reads were all set
        // above, which is why this step sits here.
        if (mDividePaddingLeft == -1) {
            mDivideToLeftOfTitle = a.getBoolean(R.styleable.FullHorizontalButton_fhbDivideToLeftOfTitle,
                    false);
            setDivideToLeftTitle(mDivideToLeftOfTitle);
        }
        mDividePaddingRight = a.getDimension(R.styleable.FullHorizontalButton_fhbDividePaddingRight, 0);
        // Applies the final left value, either the explicit attribute or the one just computed,
        // together with the right padding, which defaults to 0.
        setDividePadding(mDividePaddingLeft, mDividePaddingRight);
        mDivideBackground = a.getDrawable(R.styleable.FullHorizontalButton_fhbDivideBackground);
        setDivideBackaground(mDivideBackground);
        // Everything below reads the copied fields, so the array can be released here; no
        // attribute read may come after this line.
        a.recycle();
        setContentHeight(mContentHeight);
        // Float pixel values are truncated to int here, e.g. 20.7 px becomes 20.
        setContextPadding((int) mContentPaddingLeft, (int) mContentPaddingRight);
        setTitleText(mTitleText);
        setTitleTextColor(mTitleTextColor);
        // COMPLEX_UNIT_PX is needed because getDimension already returned pixels; the one-argument
        // overload would treat the number as sp and scale it again.
        setTitleTextSize(TypedValue.COMPLEX_UNIT_PX, mTitleTextSize);
        setTitlePadding(mTitleTextPaddingLeft, mTitleTextPaddingRight);
        //Title
        setTipsDotVisibility(mTipsDotVisibility);
        //TipsDot
        setHintText(mHintText);
        setHintTextColor(mHintTextColor);
        setHintTextSize(TypedValue.COMPLEX_UNIT_PX, mHintTextSize);
        setHintTextPadding((int) mHintTextPaddingLeft, (int) mHintTextPaddingRight);
        //Hint
        setArrowVisibility(mArrowVisibility);
        setArrowWidthAndHeight(mArrowWidth, mArrowHeight);
        setArrowMargin((int) mArrowMarginLeft, (int) mArrowMarginRight);
        // The drawable is set as the arrow view's background, so it stretches to the width and
        // height set just above.
        setArrowImg(mArrowSrc);
        //Arrow
    }

    /**
     * Replaces the arrow's layout params with new ones of the arrow's width and height.
     */
    public void setArrowMargin(int left, int right) {
        mArrowMarginLeft = left;
        mArrowMarginRight = right;
        if (mArrow != null) {
            // Because these are new params, any gravity or weight that the layout file gave the
            // arrow is dropped; only size and horizontal margins remain.
            LayoutParams layoutParams = new LayoutParams((int) mArrowWidth, (int) mArrowHeight);
            layoutParams.setMargins(left, 0, right, 0);
            mArrow.setLayoutParams(layoutParams);
        }
    }

    /**
     * Writes into the existing layout params without calling setLayoutParams, so no relayout is
     * requested here; the next layout pass picks up the height.
     */
    public void setContentHeight(float height) {
        mContentHeight = height;
        if (mContentArea != null) {
            mContentArea.getLayoutParams().height = (int) mContentHeight;
        }
    }

    /**
     * Sets only horizontal padding and forces top and bottom to 0. The stored left value also
     * feeds setDivideToLeftTitle.
     */
    public void setContextPadding(int left, int right) {
        mContentPaddingLeft = left;
        mContentPaddingRight = right;
        if (mContentArea != null) {
            mContentArea.setPadding(left, 0, right, 0);
        }
    }

    public void setButtonIcon(Drawable drawable) {
        mButtonIconImgRes = drawable;
        if (mButtonIcon != null) {
            mButtonIcon.setImageDrawable(mButtonIconImgRes);
        }
    }

    public void setButtonIcon(int buttonIconResId) {
        mButtonIconImgRes = mContext.getResources().getDrawable(buttonIconResId);
        if (mButtonIcon != null) {
            mButtonIcon.setImageDrawable(mButtonIconImgRes);
        }
    }

    /**
     * Wrapping the bitmap with the context's resources lets the drawable take the screen's
     * density.
     */
    public void setButtonIcon(Bitmap bmp) {
        mButtonIconImgRes = new BitmapDrawable(mContext.getResources(), bmp);
        if (mButtonIcon != null) {
            mButtonIcon.setImageDrawable(mButtonIconImgRes);
        }
    }

    public void setButtonIconWidth(float width) {
        mButtonIconWidth = width;
        if (mButtonIcon != null) {
            mButtonIcon.getLayoutParams().width = (int) mButtonIconWidth;
        }
    }

    public void setButtonIconHeight(float height) {
        mButtonIconHeight = height;
        if (mButtonIcon != null) {
            mButtonIcon.getLayoutParams().height = (int) mButtonIconHeight;
        }
    }

    /**
     * Used by initAttrs. The stored width is what setDivideToLeftTitle adds when the icon takes
     * space.
     */
    public void setButtonIconWidhtAndHeight(float width, float height) {
        mButtonIconWidth = width;
        mButtonIconHeight = height;
        if (mButtonIcon != null) {
            mButtonIcon.getLayoutParams().width = (int) mButtonIconWidth;
            mButtonIcon.getLayoutParams().height = (int) mButtonIconHeight;
        }
    }

    /**
     * setDivideToLeftTitle checks the icon view's actual visibility, not this field.
     */
    public void setButtonIconVisibility(int visibility) {
        mButtonIconVisibility = visibility;
        if (mButtonIcon != null) {
            mButtonIcon.setVisibility(visibility);
        }
    }

    public void setTitleText(String title) {
        mTitleText = title;
        if (mTitle != null) {
            mTitle.setText(mTitleText);
        }
    }

    public void setTitleTextColor(int color) {
        mTitleTextColor = color;
        if (mTitle != null) {
            mTitle.setTextColor(mTitleTextColor);
        }
    }

    /**
     * The value goes to the one-argument TextView.setTextSize, which treats it as sp; use the unit
     * overload to pass pixels.
     */
    public void setTitleTextSize(float pxSize) {
        mTitleTextSize = pxSize;
        if (mTitle != null) {
            mTitle.setTextSize(mTitleTextSize);
        }
    }

    public void setTitleTextSize(int unit, float pxSize) {
        mTitleTextSize = pxSize;
        if (mTitle != null) {
            mTitle.setTextSize(unit, mTitleTextSize);
        }
    }

    /**
     * Horizontal padding only. The left value also feeds the divider offset in
     * setDivideToLeftTitle.
     */
    public void setTitlePadding(float left, float right) {
        mTitleTextPaddingLeft = left;
        mTitleTextPaddingRight = right;
        if (mTitle != null) {
            mTitle.setPadding((int) mTitleTextPaddingLeft, 0, (int) mTitleTextPaddingRight, 0);
        }
    }

    public void setTipsDotVisibility(int visibility) {
        mTipsDotVisibility = visibility;
        if (mTipsDot != null) {
            mTipsDot.setVisibility(mTipsDotVisibility);
        }
    }

    public void setHintText(String text) {
        mHintText = text;
        if (mHint != null) {
            mHint.setText(mHintText);
        }
    }

    /**
     * Reads the text back from the view, so it reflects anything set on the TextView directly, not
     * only mHintText; it returns null only when the hint view was not found.
     */
    public String getHintText() {
        if (mHint != null) {
            return mHint.getText().toString();
        } else {
            return null;
        }
    }

    public void setHintTextPadding(int left, int right) {
        mHintTextPaddingLeft = left;
        mHintTextPaddingRight = right;
        if (mHint != null) {
            mHint.setPadding((int) mHintTextPaddingLeft, 0, (int) mHintTextPaddingRight, 0);
        }
    }

    /**
     * As with setTitleTextSize(float), the value is treated as sp.
     */
    public void setHintTextSize(float size) {
        mHintTextSize = size;
        if (mHint != null) {
            mHint.setTextSize(mHintTextSize);
        }
    }

    public void setHintTextSize(int unit, float size) {
        mHintTextSize = size;
        if (mHint != null) {
            mHint.setTextSize(unit, mHintTextSize);
        }
    }

    public void setHintTextColor(int color) {
        mHintTextColor = color;
        if (mHint != null) {
            mHint.setTextColor(mHintTextColor);
        }
    }

    public void setArrowImg(Drawable arrowImgSrc) {
        mArrowSrc = arrowImgSrc;
        if (mArrow != null) {
            setViewBackground(mArrow, mArrowSrc);
        }
    }

    public void setArrowWidthAndHeight(float width, float height) {
        mArrowWidth = width;
        mArrowHeight = height;
        if (mArrow != null) {
            mArrow.getLayoutParams().width = (int) mArrowWidth;
            mArrow.getLayoutParams().height = (int) mArrowHeight;
        }
    }

    public void setArrowVisibility(int arrowVisibility) {
        mArrowVisibility = arrowVisibility;
        if (mArrow != null) {
            mArrow.setVisibility(arrowVisibility);
        }
    }

    /**
     * The minimum of 1 px applies only when the divider view exists. Fractions are truncated, e.g.
     * 0.4 becomes 1 and 1.8 becomes 1 px.
     */
    public void setDivideHeight(float height) {
        mDivideHeight = height;
        if (mDivide != null) {
            if (mDivideHeight < 1) {
                mDivideHeight = 1;
            }
            mDivide.getLayoutParams().height = (int) mDivideHeight;
        }
    }

    /**
     * Padding goes on the wrapper layout rather than on the line, so the line is inset from both
     * sides; values are truncated to int.
     */
    public void setDividePadding(float left, float right) {
        mDividePaddingLeft = left;
        mDividePaddingRight = right;
        if (mDivideLayout != null) {
            mDivideLayout.setPadding((int) mDividePaddingLeft, 0, (int) mDividePaddingRight, 0);
        }
    }

    /**
     * A null drawable removes the line's background.
     */
    public void setDivideBackaground(Drawable drawable) {
        mDivideBackground = drawable;
        if (mDivide != null) {
            setViewBackground(mDivide, mDivideBackground);
        }
    }

    /**
     * Lines the divider's left edge up with the start of the title text by adding the stored
     * paddings. At density 2 with default values: content 20 + title 20 = 40 px when the icon is
     * GONE. When it is VISIBLE or INVISIBLE the result is 20 + 58 (29dp icon width) + 20 = 98 px,
     * since an invisible icon still takes space. False sets the left padding to 0. Fields are read
     * at call time, so call again after changing those paddings or the icon.
     */
    public void setDivideToLeftTitle(boolean divideToLeftOfTitle) {
        mDivideToLeftOfTitle = divideToLeftOfTitle;
        if (mDivideToLeftOfTitle) {
            int iconVisibility = View.GONE;
            // Without an icon view, the icon is treated as GONE.
            if (mButtonIcon != null) {
                iconVisibility = mButtonIcon.getVisibility();
            }
            if (iconVisibility == View.GONE) {
                mDividePaddingLeft = mContentPaddingLeft + mTitleTextPaddingLeft;
            } else if (iconVisibility == View.VISIBLE || iconVisibility == View.INVISIBLE) {
                mDividePaddingLeft = mContentPaddingLeft + mButtonIconWidth + mTitleTextPaddingLeft;
            }
        } else {
            mDividePaddingLeft = 0;
        }
        setDividePadding(mDividePaddingLeft, (int) mDividePaddingRight);
    }

    public void setDivideVisibility(int dividerVisibility) {
        mDivideVisibility = dividerVisibility;
        if (mDivide != null) {
            mDivide.setVisibility(mDivideVisibility);
        }
    }

    /**
     * setBackground exists from API 16 (JELLY_BEAN); older versions fall back to the deprecated
     * setBackgroundDrawable.
     */
    @SuppressWarnings("deprecation")
    private void setViewBackground(View view, Drawable drawable) {
        if (view != null) {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
                view.setBackground(drawable);
            } else {
                view.setBackgroundDrawable(drawable);
            }
        }
    }

    /**
     * Rounds to the nearest pixel by adding 0.5 before truncation, e.g. 13dp at density 1.5 gives
     * 19.5+0.5 = 20.
     */
    private int dip2px(float dipValue) {
        return (int) (dipValue * mContext.getResources().getDisplayMetrics().density + 0.5f);
    }

    private int px2dip(float pxValue) {
        return (int) (pxValue / mContext.getResources().getDisplayMetrics().density + 0.5f);
    }

    private Drawable getDotDrawable(final int width, final int color) {
        return new Drawable() {
            @Override
            public void draw(Canvas canvas) {
                Paint paint = new Paint();
                paint.setAntiAlias(true);
                paint.setColor(color);
                canvas.drawCircle(width / 2, width / 2, (width / 2), paint);
            }

            @Override
            public void setAlpha(int alpha) {
            }

            @Override
            public void setColorFilter(ColorFilter cf) {
            }

            @Override
            public int getOpacity() {
                return 0;
            }
        };
    }
}
