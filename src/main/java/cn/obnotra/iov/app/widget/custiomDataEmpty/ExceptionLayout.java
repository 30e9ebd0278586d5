/*
 * Vertical, centred LinearLayout that inflates exception_layout into itself and then binds its
 * child views with ButterKnife. setData fills the image, prompt and button in one call.
 */
package cn.obnotra.iov.app.widget.custiomDataEmpty;

import android.content.Context;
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
 * "Loading failed" state of a page: picture, prompt and a retry button.
 */
public class ExceptionLayout extends LinearLayout {

    ImageView mTipView;
    TextView mTextPrompt;
    Button mButton;

    public ExceptionLayout(Context context) {
        this(context, null);
    }

    public ExceptionLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        setGravity(Gravity.CENTER);
        // attachToRoot true places the inflated views inside this layout; binding has to come
        // after, once those children exist.
        LayoutInflater.from(context).inflate(R.layout.exception_layout, this, true);
        ButterKnife.bind(this);
    }

    /** A null listener hides the button. */
    public void setData(int imgResId, CharSequence prompt, CharSequence buttonText, View.OnClickListener listener) {
        // Every call replaces all parts, including the button's click listener.
        mTipView.setImageResource(imgResId);
        mTextPrompt.setText(prompt);
        mButton.setText(buttonText);
        mButton.setOnClickListener(listener);
        // The button is visible only while there is a listener to run.
        mButton.setVisibility(listener == null ? GONE : VISIBLE);
    }
}
