/*
 * Shows text with leading icon images, tag links and smiley images, and shortens long text to a
 * line limit ending in an ellipsis and a coloured end label. setCustomText builds mSpannBuilder
 * from one CUSTOM_REPLACE_STR placeholder per FrontType, each covered by an image span, followed
 * by the text. Tags in the text are coloured and, when a SpanurlClickListener is set, made
 * clickable, with offsets shifted by mImageLength. doWithTheLast then runs after layout and trims
 * the text to mMaxShowLines by trial, setting the text again and re-measuring at each step.
 * LocalLinkMovementMethod passes only short taps on to the link spans.
 */
package cn.obnotra.iov.app.widget.customtext;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.drawable.Drawable;
import android.text.Layout;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.TextPaint;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.text.method.Touch;
import android.text.style.ForegroundColorSpan;
import android.text.style.URLSpan;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import cn.obnotra.iov.app.chat.SmileyParser;
import cn.obnotra.iov.app.util.TextTagUtil;
import cn.cstonline.peldeno3.R;

import java.util.Arrays;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class CustomTextView extends TextView {

    /**
     * Removed from a tag's URL before it is handed to the click listener.
     */
    private static final String SPLIT_START = "#";
    private static final String SPLIT_END = " ";

    /**
     * Icon kinds shown before the text, kept sorted in enum declaration order.
     */
    private FrontType[] mFrontTypes = new FrontType[] {};
    private String mCustomerStr;
    private SpanurlClickListener mSpanurlClickListener;
    /**
     * Attributes read in the constructor; index 0 is android:maxLines.
     */
    private final int[] mAttr = {android.R.attr.maxLines};
    /**
     * Characters taken by the icon placeholders at the start of mSpannBuilder; added to tag
     * offsets measured on the plain text.
     */
    private int mImageLength = 0;
    private static final String endFlag = "... ";
    private static final String endStr = "[全文]";
    /**
     * Line limit for trimming; zero or less, the default -1, shows the whole text.
     */
    private int mMaxShowLines = -1;
    private Context mContext;
    private SpannableStringBuilder mSpannBuilder;
    /**
     * One placeholder per icon; its first two characters carry the icon's image span.
     */
    private static final String CUSTOM_REPLACE_STR = "^  ";
    private SmileyParser mSmileyParser;

    public CustomTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
        mContext = context;
        mSmileyParser = SmileyParser.getInstance();
        mSpannBuilder = new SpannableStringBuilder();

        // Takes the limit from the XML android:maxLines, or -1 when it is absent.
        TypedArray a = context.obtainStyledAttributes(attrs, mAttr);
        if (a != null) {
            mMaxShowLines = a.getInteger(0, -1);
        }
    }

    public CustomTextView(Context context) {
        this(context, null);
    }

    @Override
    public void setMaxLines(final int maxShowLines) {
        mMaxShowLines = maxShowLines;
        // Keeps mMaxShowLines in step with the TextView limit so trimming uses the same count.
        super.setMaxLines(maxShowLines);
    }

    public void setCustomText(int resId) {
        setCustomText(mContext.getResources().getString(resId));
    }

    @Deprecated
    public void setFront(FrontType... front) {
        if (front != null) {
            // Sorting by declaration order fixes icon order, e.g. HOT, TOP becomes TOP, HOT; the
            // caller's array is sorted in place.
            Arrays.sort(front);
            mFrontTypes = front;
        }
    }

    public void setSpanurlClickListener(SpanurlClickListener l) {
        // A listener set after the text re-applies tag spans, now including click spans, and
        // installs the movement method that sends taps to them.
        mSpanurlClickListener = l;
        if (!TextUtils.isEmpty(mCustomerStr)) {
            setTextColorSpannable();
            setText(mSpannBuilder);
            setMovementMethod(LocalLinkMovementMethod.getInstance());
        }
    }

    /*
     * 内容搜索
     */
    public void setCustomWithSearch(String searchKey, String contet) {
        if (TextUtils.isEmpty(contet)) {
            return;
        }
        mSpannBuilder.clear();
        mSpannBuilder.append(contet);
        if (!TextUtils.isEmpty(searchKey)) {
            // Pattern.quote makes the key match literally, and both sides are lower-cased so
            // matching ignores case; each match range is coloured left_orange.
            Pattern pattern = Pattern.compile(Pattern.quote(searchKey.toLowerCase()));
            Matcher matcher = pattern.matcher(contet.toLowerCase());
            while (matcher.find()) {
                int left_orange = getResources().getColor(R.color.left_orange);
                mSpannBuilder.setSpan(new ForegroundColorSpan(left_orange),
                        matcher.start(), matcher.end(),
                        Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            }
        }
        mSpannBuilder = mSmileyParser.strToSmiley(mSpannBuilder);
        setText(mSpannBuilder);
        doWithTheLast();
    }

    /**
     * Uses the caller's builder as the text, without icons or tag spans, then trims it;
     * mImageLength 0 keeps a later setSpanurlClickListener aligned with mCustomerStr.
     */
    public void setCustomEnd(SpannableStringBuilder builder) {
        if (builder != null && !TextUtils.isEmpty(builder.toString())) {
            mSpannBuilder.clear();
            mSpannBuilder = builder;
            mImageLength = 0;
            mCustomerStr = builder.toString();
            setText(mSpannBuilder);
            doWithTheLast();
        } else {
            return;
        }
    }

    public void setCustomText(int resId, FrontType... front) {
        if (front != null) {
            Arrays.sort(front);
            mFrontTypes = front;
        }
        setCustomText(resId);
    }

    public void setCustomText(String string, FrontType... front) {
        if (front != null) {
            Arrays.sort(front);
            mFrontTypes = front;
        }
        setCustomText(string);
    }

    public void setCustomText(String customerStr) {
        // Returns early only when there is neither text nor an icon, so icons alone still render.
        if (TextUtils.isEmpty(customerStr) && (mFrontTypes == null || mFrontTypes.length < 1)) {
            return;
        }
        mSpannBuilder.clear();
        mImageLength = 0;
        mCustomerStr = customerStr;
        // E.g. two icons give "^  ^  " and mImageLength 6, so a tag found at 0..4 in the text is
        // spanned at 6..10.
        for (int i = 0, len = mFrontTypes.length; i < len; i++) {
            mSpannBuilder.append(CUSTOM_REPLACE_STR);
            mImageLength = mImageLength + CUSTOM_REPLACE_STR.length();
        }
        if (!TextUtils.isEmpty(customerStr)) {
            mSpannBuilder.append(customerStr);
        }

        for (int i = 0, len = mFrontTypes.length; i < len; i++) {
            switch (mFrontTypes[i]) {
                case TOP:
                    setImageSpannable(i, R.drawable.icon_top);
                    break;
                case ESSENCE:
                    setImageSpannable(i, R.drawable.icon_essence);
                    break;
                case VOTE:
                    setImageSpannable(i, R.drawable.icon_toupiao);
                    break;
                case HOT:
                    setImageSpannable(i, R.drawable.icon_hot);
                    break;
                case CITY:
                    setImageSpannable(i, R.drawable.icon_samecity);
                    break;
                case EVENT:
                    setImageSpannable(i, R.drawable.icon_event);
                    break;
                default:
                    break;
            }
        }

        if (TextUtils.isEmpty(customerStr)) {
            // 如果只有图标没有话题标签，则setText后直接返回
            setText(mSpannBuilder);
            return;
        }
        // Tag offsets come from the raw mCustomerStr, so they are applied before smiley
        // conversion.
        setTextColorSpannable();
        mSpannBuilder = mSmileyParser.strToSmiley(mSpannBuilder);
        // A transparent highlight hides the tint the link handler shows on a tapped span.
        setHighlightColor(getResources().getColor(android.R.color.transparent));
        setText(mSpannBuilder);
        doWithTheLast();
    }

    /**
     * Posted so it runs after layout, when getLineCount and getLayout reflect the text just set.
     */
    private void doWithTheLast() {
        post(new Runnable() {
            @Override
            public void run() {
                ViewGroup.LayoutParams layoutParams = getLayoutParams();
                layoutParams.width = ViewGroup.LayoutParams.MATCH_PARENT;
                // With no line limit, or when the text already fits, it is shown whole.
                if (mMaxShowLines <= 0) {
                    layoutParams.width = ViewGroup.LayoutParams.WRAP_CONTENT;
                    setText(mSpannBuilder);
                    return;
                }
                int maxShowLines = mMaxShowLines;
                int totalLimit = getLineCount();
                if (totalLimit <= maxShowLines) {
                    layoutParams.width = ViewGroup.LayoutParams.WRAP_CONTENT;
                    setText(mSpannBuilder);
                    return;
                }

                Layout mLayout = getLayout();
                // First guess: the visible end of the last allowed line, minus room for the
                // ellipsis and label, e.g. 120 - 4 - 4 = 112.
                int lineEnd = mLayout.getLineVisibleEnd(maxShowLines - 1) - endStr.length() - endFlag.length();
                // Clamp so the substring stays within the text.
                if (mSpannBuilder.length() <= lineEnd) {
                    lineEnd = mSpannBuilder.length() - 1;
                }
                try {
                    setText(mSpannBuilder.subSequence(0, lineEnd));
                } catch (StringIndexOutOfBoundsException e) {
                    setText(mSpannBuilder);
                    return;
                }
                append(endFlag);
                append(endStr);
                // Still too many lines with the suffix, so drop one character at a time until the
                // count equals the limit or nothing is left.
                if (getLineCount() > mMaxShowLines) {
                    do {
                        if (lineEnd <= 0) {
                            break;
                        }
                        lineEnd--;
                        setText(mSpannBuilder.subSequence(0, lineEnd));
                        append(endFlag);
                        append(endStr);
                    } while (getLineCount() != mMaxShowLines);
                } else {
                    // It fits, so add characters while the suffix still fits, stepping back one
                    // when a line is added.
                    while (lineEnd < mSpannBuilder.length() - 1) {
                        lineEnd++;
                        setText(mSpannBuilder.subSequence(0, lineEnd));
                        append(endFlag);
                        append(endStr);
                        if (getLineCount() > mMaxShowLines) {
                            lineEnd--;
                            break;
                        }
                    }
                }
                // Final text is the kept prefix, the ellipsis and the end label, with only the
                // label coloured blue_text.
                SpannableStringBuilder span = new SpannableStringBuilder();
                span.append(mSpannBuilder.subSequence(0, lineEnd));
                span.append(endFlag);
                span.append(endStr);
                span.setSpan(new ForegroundColorSpan(mContext.getResources().getColor(R.color.blue_text)),
                        span.length() - endStr.length(), span.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                setText(span);
            }
        });
    }

    /**
     * Finds tags in the raw mCustomerStr and shifts each range by mImageLength into mSpannBuilder;
     * every tag is coloured, and made clickable only when a listener is set.
     */
    private void setTextColorSpannable() {
        TextTagUtil.findTextTag(mCustomerStr, new TextTagUtil.TagActionCallBack() {
            @Override
            public void doWithTag(String url, String str, int publicStart, int publicEnd) {
                if (mSpanurlClickListener != null) {
                    mSpannBuilder.setSpan(new CustomURLSpan(url),
                            mImageLength + publicStart, mImageLength + publicEnd,
                            Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                }
                mSpannBuilder.setSpan(new ForegroundColorSpan(0xFF28A6F7),
                        publicStart + mImageLength, publicEnd + mImageLength,
                        Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            }
        });
    }

    /**
     * Covers the first two characters of the i-th placeholder with the drawable at its own size,
     * e.g. i = 1 spans 3..5.
     */
    private void setImageSpannable(int i, int drawableResId) {
        Drawable drawable = getResources().getDrawable(drawableResId);
        drawable.setBounds(0, 0, drawable.getIntrinsicWidth(), drawable.getIntrinsicHeight());
        CustomImageSpan topImg = new CustomImageSpan(drawable);
        mSpannBuilder.setSpan(topImg, CUSTOM_REPLACE_STR.length() * i, i * CUSTOM_REPLACE_STR.length() + 2,
                Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
    }

    /**
     * Link span that hands its URL, with every "#" removed, to the listener instead of opening it,
     * e.g. "#car#" becomes "car".
     */
    public class CustomURLSpan extends URLSpan {

        public CustomURLSpan(String url) {
            super(url);
        }

        @Override
        public void onClick(View widget) {
            if (mSpanurlClickListener != null) {
                String endStr = getURL().replaceAll(SPLIT_START, "");
                mSpanurlClickListener.onClick(endStr);
            }
        }

        @Override
        public void updateDrawState(TextPaint ds) {
            ds.setColor(0x00000000); //  抹掉URLSpan的下划线样式
            ds.setUnderlineText(false);
        }
    }

    public interface SpanurlClickListener {
        void onClick(String url);
    }

    /**
     * Icon kinds; NONE draws no icon in setCustomText but still gets a placeholder.
     */
    public enum FrontType {
        NONE(0),
        TOP(1),
        ESSENCE(2),
        VOTE(3),
        HOT(4),
        CITY(5),
        EVENT(6);
        private int value;

        FrontType(int i) {

            value = i;
        }

        public int getInt() {
            return value;
        }
    }

    /**
     * Shared singleton; only presses released within 500 ms reach LinkMovementMethod's link
     * handling, and longer ones go to Touch, which handles scrolling.
     */
    static public class LocalLinkMovementMethod extends LinkMovementMethod {
        static LocalLinkMovementMethod sInstance;

        /**
         * Time of the last ACTION_DOWN, one value shared by every view that uses the singleton.
         */
        private long start = 0;

        public static LocalLinkMovementMethod getInstance() {
            if (sInstance == null) {
                sInstance = new LocalLinkMovementMethod();
            }

            return sInstance;
        }

        @Override
        public boolean onTouchEvent(TextView widget, Spannable buffer, MotionEvent event) {
            switch (event.getAction()) {
                case MotionEvent.ACTION_DOWN:
                    start = System.currentTimeMillis();
                    break;
                case MotionEvent.ACTION_UP:
                    long eventTime = System.currentTimeMillis() - start;
                    if (eventTime > 500) {
                        return Touch.onTouchEvent(widget, buffer, event);
                    }
                    break;
                default:
                    break;
            }

            return super.onTouchEvent(widget, buffer, event);
        }
    }
}
