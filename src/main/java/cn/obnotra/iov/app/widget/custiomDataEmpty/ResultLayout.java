/*
 * Setup takes two steps. setTexts fills the image and texts and resets all three buttons to hidden
 * with no listener. After that, setCommonButtons or setMainButton can show buttons. Calling
 * setTexts again hides the buttons, so button setters must come after it. setTextOrGone is the
 * shared show-or-hide rule, also used by LoadingLayout.
 */
package cn.obnotra.iov.app.widget.custiomDataEmpty;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.ButterKnife;
import cn.cstonline.peldeno3.R;

/**
 * "No data" state of a page: picture, main prompt, two deputy prompts, an extra line and up to
 * three buttons. Empty texts are hidden.
 */
public class ResultLayout extends LinearLayout {

    ImageView mTipView;
    TextView mTextMain;
    TextView mTextDeputy1;
    TextView mTextDeputy2;
    TextView mTextExtra;
    Button mCommonButton1;
    Button mCommonButton2;
    Button mMainButton;

    public ResultLayout(Context context) {
        this(context, null);
    }

    public ResultLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        setGravity(Gravity.CENTER);
        LayoutInflater.from(context).inflate(R.layout.result_layout, this, true);
        ButterKnife.bind(this);
    }

    public void setTexts(int imgResId, CharSequence main, CharSequence deputy1, CharSequence deputy2, CharSequence extra) {
        // 0 means no image: the view is hidden rather than left empty.
        if (imgResId != 0) {
            mTipView.setImageResource(imgResId);
            mTipView.setVisibility(VISIBLE);
        } else {
            mTipView.setVisibility(GONE);
        }
        setTextOrGone(mTextMain, main);
        setTextOrGone(mTextDeputy1, deputy1);
        setTextOrGone(mTextDeputy2, deputy2);
        setTextOrGone(mTextExtra, extra);
        // Resets the buttons so listeners from a previous state cannot fire; call the button
        // setters after this.
        setButton(mCommonButton1, null, null);
        setButton(mCommonButton2, null, null);
        setButton(mMainButton, null, null);
    }

    public void setCommonButtons(CharSequence text1, View.OnClickListener l1, CharSequence text2, View.OnClickListener l2) {
        setButton(mCommonButton1, text1, l1);
        setButton(mCommonButton2, text2, l2);
    }

    public void setMainButton(CharSequence text, View.OnClickListener listener) {
        setButton(mMainButton, text, listener);
    }

    /**
     * A button with empty text is hidden, but its listener is still replaced.
     */
    private static void setButton(Button button, CharSequence text, View.OnClickListener listener) {
        setTextOrGone(button, text);
        button.setOnClickListener(listener);
    }

    /**
     * Package-private so LoadingLayout in the same package can share it; null and empty text both
     * hide the view.
     */
    static void setTextOrGone(TextView view, CharSequence text) {
        view.setText(text);
        view.setVisibility(TextUtils.isEmpty(text) ? GONE : VISIBLE);
    }
}
