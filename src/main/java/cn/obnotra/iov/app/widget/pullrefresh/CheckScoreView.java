/*
 * A FrameLayout that inflates check_score_view into itself and binds the views in it with
 * ButterKnife.
 */
package cn.obnotra.iov.app.widget.pullrefresh;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;
import cn.cstonline.peldeno3.R;

/**
 * Car check progress: a background picture with the progress text on it (layout check_score_view).
 */
public class CheckScoreView extends FrameLayout {

    TextView mTextProgress;
    ImageView mCheckBg;

    public CheckScoreView(Context context) {
        this(context, null);
    }

    public CheckScoreView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public CheckScoreView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // attachToRoot true makes the inflated views direct children of this frame. This must run
        // before binding so that the views can be found.
        LayoutInflater.from(context).inflate(R.layout.check_score_view, this, true);
        ButterKnife.bind(this);
    }
}
