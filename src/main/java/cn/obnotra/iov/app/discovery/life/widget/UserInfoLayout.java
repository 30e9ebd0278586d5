/*
 * Lays out one row of up to three pieces of user info: a nickname text, a gender icon and a
 * certification icon, placed left to right and each centred vertically. The three child views are
 * built once in the constructor and reused. setContent stores the state fields and re-adds only
 * the children that state calls for. onMeasure and onLayout decide again from those same fields,
 * not from the attached children, which views to measure and place, so fields and child list must
 * change together through setContent. When space runs short, the icons keep their width and the
 * nickname is cut down and ellipsized.
 */
package cn.obnotra.iov.app.discovery.life.widget;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import cn.cstonline.peldeno3.R;

public class UserInfoLayout extends ViewGroup {

    private TextView mNicknameTv;

    private ImageView mSexIv;

    private ImageView mCertIv;

    // view state
    private String mNickname;

    /**
     * Gender code: 1 shows the male icon, 2 the female icon, and any other value shows no gender
     * icon at all.
     */
    private int mGender;

    private boolean mShowCertifIcon;

    public UserInfoLayout(Context context) {
        this(context, null);
    }

    public UserInfoLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public UserInfoLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);

        // 5 dp in pixels, used as the gap after the nickname and the gap before the certification
        // icon.
        int sexIconHalfHeight = (int)TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 5,
                getResources().getDisplayMetrics());

        mNicknameTv = new TextView(getContext());
        MarginLayoutParams nicknameParams = new MarginLayoutParams(LayoutParams.WRAP_CONTENT,
                LayoutParams.WRAP_CONTENT);
        nicknameParams.rightMargin = sexIconHalfHeight;
        mNicknameTv.setLayoutParams(nicknameParams);
        mNicknameTv.setTextColor(getResources().getColor(R.color.black_33));
        mNicknameTv.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 14);
        mNicknameTv.setSingleLine(true);
        mNicknameTv.setEllipsize(TextUtils.TruncateAt.END);

        mSexIv = new ImageView(getContext());
        MarginLayoutParams sexParams = new MarginLayoutParams(LayoutParams.WRAP_CONTENT,
                LayoutParams.WRAP_CONTENT);
        mSexIv.setLayoutParams(sexParams);
        // Only a default image; setContent sets the matching one before the icon is added.
        mSexIv.setImageResource(R.drawable.icon_sex_man_28);

        mCertIv = new ImageView(getContext());
        MarginLayoutParams certifParams = new MarginLayoutParams(LayoutParams.WRAP_CONTENT,
                LayoutParams.WRAP_CONTENT);
        certifParams.leftMargin = sexIconHalfHeight;
        mCertIv.setLayoutParams(certifParams);
        mCertIv.setImageResource(R.drawable.ico_certif_24);
    }

    public void setContent(String nickname, int gender, boolean showCerfifIcon) {
        mNickname = nickname;
        mGender = gender;
        mShowCertifIcon = showCerfifIcon;

        // Children are cleared and re-added in display order, so a repeated call never adds a view
        // twice; setContent("", 3, false) leaves no children at all.
        removeAllViews();
        if (!TextUtils.isEmpty(mNickname)) {
            mNicknameTv.setText(nickname);
            addView(mNicknameTv);
        }

        // 1 = male, 2 = female
        if (mGender == 1 || mGender == 2) {
            mSexIv.setImageResource(mGender == 1 ?
                    R.drawable.icon_sex_man_28 :
                    R.drawable.icon_sex_woman_28);
            addView(mSexIv);
        }

        if (mShowCertifIcon) {
            addView(mCertIv);
        }
        postInvalidate();
    }

    private void measureChildView(View child, int widthMeasureSpec, int heightMeasureSpec) {
        // Every child here carries the MarginLayoutParams set in the constructor, so the cast
        // holds.
        MarginLayoutParams lp = (MarginLayoutParams)child.getLayoutParams();

        // -1 is MATCH_PARENT: such a child gets this view's measured width exactly. Any other
        // width goes through getChildMeasureSpec with no padding.
        int lineWidthSpec = (-1 == lp.width)
                ? MeasureSpec.makeMeasureSpec(getMeasuredWidth(), MeasureSpec.EXACTLY)
                : getChildMeasureSpec(widthMeasureSpec, 0, lp.width);
        measureChild(child, lineWidthSpec, heightMeasureSpec);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Sets this view's measured size before the children are measured, because
        // measureChildView reads it for MATCH_PARENT children.
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        int thisWidth = MeasureSpec.getSize(widthMeasureSpec);
        int thisHeight = MeasureSpec.getSize(heightMeasureSpec);

        int sexWidth = 0;
        int certWidth = 0;

        // Icons are measured before the nickname because their widths, margins included, are
        // reserved first, and the nickname only gets what is left.
        if (mGender == 1 || mGender == 2) {
            measureChildView(mSexIv, widthMeasureSpec, heightMeasureSpec);
            MarginLayoutParams lp = (MarginLayoutParams)mSexIv.getLayoutParams();
            sexWidth += lp.leftMargin + mSexIv.getMeasuredWidth() + lp.rightMargin;
        }

        if (mShowCertifIcon) {
            measureChildView(mCertIv, widthMeasureSpec, heightMeasureSpec);
            MarginLayoutParams lp = (MarginLayoutParams)mCertIv.getLayoutParams();
            certWidth += lp.leftMargin + mCertIv.getMeasuredWidth() + lp.rightMargin;
        }

        if (!TextUtils.isEmpty(mNickname)) {
            measureChildView(mNicknameTv, widthMeasureSpec, heightMeasureSpec);
            MarginLayoutParams lp = (MarginLayoutParams)mNicknameTv.getLayoutParams();
            int textWidthExpect = lp.leftMargin + mNicknameTv.getMeasuredWidth() + lp.rightMargin;
            // The nickname gets the smaller of its wanted width and the space left after the
            // icons. At 200 px with icons taking 28 and 34 px, a nickname wanting 160 px with
            // margins is cut to 138, then measured at 138 minus its margins.
            int textWidth = thisWidth - sexWidth - certWidth < textWidthExpect ?
                    thisWidth - sexWidth - certWidth
                    : textWidthExpect;
            // The nickname is measured again at the clamped width; its layout params stay as they
            // are, so later measure passes start again from its wanted width.
            mNicknameTv.measure(
                    MeasureSpec.makeMeasureSpec(Math.max(0, textWidth - lp.leftMargin - lp.rightMargin),
                            MeasureSpec.EXACTLY),
                    MeasureSpec.makeMeasureSpec(mNicknameTv.getMeasuredHeight(), MeasureSpec.EXACTLY));
        }

        // The view reports the full size from its parent's specs, not the size of its children.
        setMeasuredDimension(thisWidth, thisHeight);
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        // left moves past each placed child and its horizontal margins, so the icons follow the
        // nickname, or start at the left padding when the nickname is hidden.
        int left = getPaddingLeft();
        int top = getPaddingTop();
        // right holds the bottom padding and is used only to centre the children vertically.
        int right = getPaddingBottom();
        int bottom = getHeight();

        if (!TextUtils.isEmpty(mNickname)) {

            MarginLayoutParams lp = (MarginLayoutParams)mNicknameTv.getLayoutParams();
            // The vertical offset is half the height left after the child and both paddings. A 40
            // px tall view with no padding and a 20 px child gives 10, so the child spans 10 to
            // 30.
            int fontTopMargion = (bottom - mNicknameTv.getMeasuredHeight() - top - right) / 2;
            mNicknameTv.layout(
                    left + lp.leftMargin,
                    top + lp.topMargin + fontTopMargion,
                    left + lp.leftMargin + mNicknameTv.getMeasuredWidth(),
                    top + lp.topMargin + fontTopMargion + mNicknameTv.getMeasuredHeight());
            left = left + mNicknameTv.getMeasuredWidth() + lp.leftMargin + lp.rightMargin;
        }

        // Same test as in setContent and onMeasure, so only a gender icon that is attached and
        // measured gets placed.
        if (mGender == 1 || mGender == 2) {
            MarginLayoutParams lp = (MarginLayoutParams)mSexIv.getLayoutParams();
            int sexIVTopMargion = (bottom - mSexIv.getMeasuredHeight() - top - right) / 2;
            mSexIv.layout(
                    left + lp.leftMargin,
                    top + lp.topMargin + sexIVTopMargion,
                    left + lp.leftMargin + mSexIv.getMeasuredWidth(),
                    top + lp.topMargin + sexIVTopMargion + mSexIv.getMeasuredHeight());

            left = left + mSexIv.getMeasuredWidth() + lp.leftMargin + lp.rightMargin;
        }

        if (mShowCertifIcon) {
            MarginLayoutParams lp = (MarginLayoutParams)mCertIv.getLayoutParams();
            // The certification icon comes last, so left is not advanced after it.
            int certIVTopMargion = (bottom - mCertIv.getMeasuredHeight() - top - right) / 2;
            mCertIv.layout(
                    left + lp.leftMargin,
                    top + lp.topMargin + certIVTopMargion,
                    left + lp.leftMargin + mCertIv.getMeasuredWidth(),
                    top + lp.topMargin + certIVTopMargion + mCertIv.getMeasuredHeight());
        }
    }

}
