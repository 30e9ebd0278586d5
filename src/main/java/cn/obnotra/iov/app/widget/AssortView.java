/*
 * Splits its height evenly among the letters, draws each one centred in its slot with the touched
 * one in green, and maps a touch's y position to a slot index. A listener hears each new letter as
 * the finger moves, and then the end of the touch. setAlphabetIndex swaps the letters and clears
 * the selection.
 */
package cn.obnotra.iov.app.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

/**
 * Side bar of index letters: touching or sliding over a letter reports it; lifting the finger
 * reports the end of the touch.
 */
public class AssortView extends View {

    public interface OnTouchAssortListener {
        void onTouchAssortListener(String letter);

        void onTouchAssortUP();
    }

    public static final String[] assortDefault = {"A", "B", "C", "D", "E", "F", "G", "H", "I", "J", "K", "L",
            "M", "N", "O", "P", "Q", "R", "S", "T", "U", "V", "W", "X", "Y", "Z", "#"};

    private final Paint mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private String[] mAlphabet = assortDefault;
    /**
     * Index of the letter under the finger, or -1 when none is touched.
     */
    private int mSelected = -1;
    private OnTouchAssortListener mListener;

    /** The default letters with the given entries in front. */
    public static String[] getAssort(String... first) {
        // E.g. getAssort("Hot") gives 28 entries: Hot, then A to Z and #.
        String[] result = new String[first.length + assortDefault.length];
        System.arraycopy(first, 0, result, 0, first.length);
        System.arraycopy(assortDefault, 0, result, first.length, assortDefault.length);
        return result;
    }

    public AssortView(Context context) {
        this(context, null);
    }

    public AssortView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public AssortView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        mPaint.setTextAlign(Paint.Align.CENTER);
        // The text size is 12 scaled pixels, so it follows the user's font size setting.
        mPaint.setTextSize(12 * getResources().getDisplayMetrics().scaledDensity);
    }

    public void setAlphabetIndex(String[] alphabet) {
        // A null list becomes empty, which turns off both drawing and touch handling.
        mAlphabet = alphabet == null ? new String[0] : alphabet;
        mSelected = -1;
        invalidate();
    }

    public void setOnTouchAssortListener(OnTouchAssortListener listener) {
        mListener = listener;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        if (mAlphabet.length == 0) {
            return;
        }
        float itemHeight = getHeight() / (float) mAlphabet.length;
        for (int i = 0; i < mAlphabet.length; i++) {
            mPaint.setColor(i == mSelected ? Color.rgb(0x2B, 0x96, 0x4F) : Color.DKGRAY);
            // The baseline sits three quarters of the way down the slot, so the letter appears
            // roughly centred in it.
            canvas.drawText(mAlphabet[i], getWidth() / 2f, itemHeight * i + itemHeight * 0.75f, mPaint);
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (mAlphabet.length == 0) {
            return false;
        }
        // E.g. with height 540, 27 letters and y 100: 100/540*27 = 5, which is F. The clamp keeps
        // drags above or below the view on the first or last letter.
        int index = (int) (event.getY() / getHeight() * mAlphabet.length);
        index = Math.max(0, Math.min(mAlphabet.length - 1, index));
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
            case MotionEvent.ACTION_MOVE:
                // The listener hears a letter only when it changes, so moving within one slot
                // reports once; returning true keeps the following moves and the lift coming here.
                if (index != mSelected) {
                    mSelected = index;
                    invalidate();
                    if (mListener != null) {
                        mListener.onTouchAssortListener(mAlphabet[index]);
                    }
                }
                return true;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                mSelected = -1;
                invalidate();
                if (mListener != null) {
                    mListener.onTouchAssortUP();
                }
                return true;
            default:
                return super.onTouchEvent(event);
        }
    }
}
