/*
 * Extends RecyclerView so that scrolling can pause and resume a Universal Image Loader instance. A
 * scroll listener added in the constructor maps each scroll state change to pause or resume, using
 * the loader and the two flags set later by setOnPauseParams.
 */
package cn.obnotra.iov.app.discovery.life.widget;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;

import com.nostra13.universalimageloader.core.ImageLoader;

/**
 * A RecyclerView that can pause image loading while it scrolls or flings.
 */
public class AutoLoadRecyclerView extends RecyclerView {
    private ImageLoader mImageLoader;
    private boolean mPauseOnScroll;
    private boolean mPauseOnFling;

    public AutoLoadRecyclerView(Context context, AttributeSet attrs) {
        super(context, attrs);
        addOnScrollListener(new OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                // Until setOnPauseParams supplies a loader, the listener does nothing.
                if (mImageLoader == null) {
                    return;
                }
                // Example: with pauseOnScroll true and pauseOnFling false, dragging pauses
                // loading, while a fling or going idle resumes it.
                if ((newState == SCROLL_STATE_DRAGGING && mPauseOnScroll)
                        || (newState == SCROLL_STATE_SETTLING && mPauseOnFling)) {
                    mImageLoader.pause();
                } else {
                    mImageLoader.resume();
                }
            }
        });
    }

    public void setOnPauseParams(ImageLoader imageLoader, boolean pauseOnScroll, boolean pauseOnFling) {
        mImageLoader = imageLoader;
        mPauseOnScroll = pauseOnScroll;
        mPauseOnFling = pauseOnFling;
    }
}
