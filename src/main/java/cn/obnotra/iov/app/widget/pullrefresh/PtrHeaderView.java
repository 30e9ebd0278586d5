/*
 * Pull-to-refresh header that follows a MyPtrLayout through the UI handler callbacks. It switches
 * between "pull" and "release" text as the offset crosses the refresh offset, and swaps the text
 * for a LoadingView once a refresh begins. A reset from refreshComplete brings back the "pull"
 * text.
 */
package cn.obnotra.iov.app.widget.pullrefresh;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.FrameLayout;
import android.widget.TextView;

import cn.cstonline.peldeno3.R;
import cn.obnotra.iov.app.widget.LoadingView;

/**
 * Header of MyPtrHeadLayout: tells "pull" / "release" while pulling and spins while refreshing.
 */
public class PtrHeaderView extends FrameLayout implements MyPtrLayout.PtrUIHandler {

    private final TextView mText;
    private final LoadingView mLoading;

    public PtrHeaderView(Context context) {
        this(context, null);
    }

    public PtrHeaderView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public PtrHeaderView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // The text and the loading spinner share the centre of the frame, and only one of them is
        // visible at a time.
        mText = new TextView(context);
        mText.setText(R.string.ptr_pull_down);
        addView(mText, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, Gravity.CENTER));
        mLoading = new LoadingView(context);
        // The spinner stays hidden until onUIRefreshBegin.
        mLoading.setVisibility(GONE);
        addView(mLoading, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, Gravity.CENTER));
    }

    /** Makes this view follow the pull and refresh state of the frame. */
    public void onUIRefreshLoading(MyPtrLayout frame) {
        frame.addPtrUIHandler(this);
    }

    @Override
    public void onUIReset(MyPtrLayout frame) {
        mLoading.setVisibility(GONE);
        mText.setVisibility(VISIBLE);
        // The text is put back to "pull", since it may still read "release" from the previous
        // gesture.
        mText.setText(R.string.ptr_pull_down);
    }

    @Override
    public void onUIRefreshBegin(MyPtrLayout frame) {
        mText.setVisibility(GONE);
        mLoading.setVisibility(VISIBLE);
    }

    @Override
    public void onUIPositionChange(MyPtrLayout frame, int offset, int refreshOffset) {
        // While a refresh is running, the text stays hidden and unchanged even as the frame moves.
        if (!frame.isRefreshing()) {
            // This uses the same threshold the frame applies on release: with a refresh offset of
            // 160, an offset of 170 reads "release" and 150 reads "pull".
            mText.setText(offset >= refreshOffset ? R.string.ptr_release : R.string.ptr_pull_down);
        }
    }
}
