/*
 * Vertical, centred LinearLayout that inflates loading_layout into itself and binds its spinner
 * and two text lines with ButterKnife.
 */
package cn.obnotra.iov.app.widget.custiomDataEmpty;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.ButterKnife;
import cn.cstonline.peldeno3.R;
import cn.obnotra.iov.app.widget.LoadingView;

/**
 * "Loading" state of a page: the spinner with an optional big and small text.
 */
public class LoadingLayout extends LinearLayout {

    LoadingView mLoadingLayout;
    TextView mTextBigView;
    TextView mTextView;

    public LoadingLayout(Context context) {
        this(context, null);
    }

    public LoadingLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        setGravity(Gravity.CENTER);
        LayoutInflater.from(context).inflate(R.layout.loading_layout, this, true);
        ButterKnife.bind(this);
    }

    /**
     * Null or empty text hides its line. This uses ResultLayout's package-level helper, so both
     * lines follow the same rule as the no-data page.
     */
    public void setText(CharSequence big, CharSequence small) {
        ResultLayout.setTextOrGone(mTextBigView, big);
        ResultLayout.setTextOrGone(mTextView, small);
    }
}
