/*
 * Slides a top layout and a set of extra views down to show a full-screen map, and back up to the
 * normal map height, with a linear Scroller. Each animation step runs in the inner MyRunnable,
 * which the Stepper is built with and which calls mStepper.prod() after every step. The slide
 * distance is the measured content height minus the map height. The offset builds up in
 * mScrollerLastY, so goUp undoes exactly what goDown moved. Along the way the title shifts by
 * 44dp, the map layouts swap visibility, the list's bottom margin changes, and an optional
 * listener receives HomeState changes.
 */
package cn.obnotra.iov.app.home.map;

import android.app.Activity;
import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.LinearInterpolator;
import android.widget.Scroller;

import cn.obnotra.iov.app.home.PeldenoMenuFragment;
import cn.obnotra.iov.app.util.ViewUtils;

public class HomeMenuControl {

    /**
     * Length of each slide in milliseconds; also the delay before goUp restores the list's bottom
     * margin.
     */
    public  int          ANIM_TIME                  = 250;

    /**
     * Only a starting value: the constructor and each goDown/goUp replace it with the measured
     * content height.
     */
    int            screenH                    = 1850;
    int            viewH                      = 0;
    int            mLastPosition              = 0;

    private Activity            mContext;
    private Scroller            mScroller;
    private View                mTitleLayout;
    private View                mHomeMapLayout;
    private View                mAllMapLayout;
    private View                mClickMapLayout;
    private View                mListLayout;
    private View                mTopLayout;
    private View[]              mViews;
    private Stepper             mStepper;
    private View                mKPlay;

    /**
     * Translation at the start of the current slide; mYScroll, the live translation, is copied
     * into it when a slide ends so the next slide continues from there.
     */
    float                       mScrollerLastY;
    float                       mYScroll;

    /**
     * Flipped only when a slide finishes, so during a slide it still holds the state from before
     * the slide.
     */
    boolean                     isScreen;
    private HomeState           mHomeState                 = HomeState.normal;
    private HomeMapTitleLayout.OnHomeStateListener mListener;
    float                       titleSize;

    public HomeMenuControl(Activity context, View topLayout, View titleLayout, View homeMapLayout, View allMapLayout,
                           View clickMapLayout, View listLayout, View kPlay, View... views) {
        mContext = context;
        mTopLayout = topLayout;
        mViews = views;
        mHomeMapLayout = homeMapLayout;
        mAllMapLayout = allMapLayout;
        mTitleLayout = titleLayout;
        mClickMapLayout = clickMapLayout;
        mListLayout=listLayout;
        mKPlay=kPlay;
        mScroller = new Scroller(context, new LinearInterpolator());
        mStepper = new Stepper(topLayout, new MyRunnable());
        viewH = ViewUtils.dip2px(context, PeldenoMenuFragment.MAP_HEIGHT);
        screenH = ViewUtils.getViewContentHeight(context);
        calTitleSize(context);
        ViewUtils.gone(allMapLayout);
        ViewUtils.visible(homeMapLayout);
    }

    class MyRunnable implements Runnable {

        @Override
        public void run() {
            // When finished, this commits the offset, flips the screen state and reports allScreen
            // or normal; otherwise it applies one step.
            if (mScroller.isFinished()) {
                mScrollerLastY = mYScroll;
                isScreen = !isScreen;
                if (mListener != null) {
                    mListener.onMapMove(isScreen ? HomeState.allScreen : HomeState.normal);
                }
            } else {
                mScroller.computeScrollOffset();
                int currY = mScroller.getCurrY();
                mYScroll = mScrollerLastY + currY;
                mTopLayout.setTranslationY(mYScroll);
                for (View view : mViews) {
                    view.setTranslationY(mYScroll);
                }

                // Progress runs from 0 to 1 in both directions because currY and the final Y share
                // a sign. Example: screenH 1850 and viewH 600 give dy 1250; at currY 625 the
                // progress is 0.5, so going down the title sits at -titleSize/2.
                float scrollProgress = (float) currY / mScroller.getFinalY();
                if (!isAllScreen()) {
                    mTitleLayout.setTranslationY(-titleSize * scrollProgress);
                } else {
                    mTitleLayout.setTranslationY(-titleSize * (1f - scrollProgress));
                }
                mStepper.prod();
            }
        }

    }

    public void setMoveListener(HomeMapTitleLayout.OnHomeStateListener listener) {
        mListener = listener;
    }

    private void calTitleSize(Context context) {
        titleSize = ViewUtils.dip2px(context, 44);
    }

    public void goDown(int position) {
        mLastPosition = position;
        goDown();
    }
    /**
     * Calls made while a slide is still running are ignored. The listener hears dropDowning before
     * the slide starts.
     */
    public void goDown() {
        if (mScroller.isFinished()) {
            if (mListener != null) {
                mListener.onMapMove(HomeState.dropDowning);
            }
            screenH = ViewUtils.getViewContentHeight(mContext);
            int dy = screenH - viewH;
            mScroller.startScroll(0, 0, 0, dy, ANIM_TIME);
            mStepper.prod();
            ViewUtils.visible(mAllMapLayout);
            ViewUtils.gone(mHomeMapLayout,mClickMapLayout,mKPlay);
            ViewGroup.MarginLayoutParams layoutParams = (ViewGroup.MarginLayoutParams) mListLayout.getLayoutParams();
            // The list loses its bottom margin as soon as the slide starts.
            layoutParams.bottomMargin = 0;
            mListLayout.setLayoutParams(layoutParams);
        }
    }
    public void goUp() {
        if (mScroller.isFinished()) {
            screenH = ViewUtils.getViewContentHeight(mContext);
            int dy = screenH - viewH;
            // Uses the same distance as goDown, negated, so the accumulated offset returns to
            // where it was before goDown.
            mScroller.startScroll(0, 0, 0, -dy, ANIM_TIME);
            mStepper.prod();
            if (mListener != null) {
                mListener.onMapMove(HomeState.dropUpping);
            }

            ViewUtils.visible(mHomeMapLayout,mClickMapLayout);
            ViewUtils.gone(mAllMapLayout);
            // The 50dp margin comes back only after ANIM_TIME, once the slide has had time to end.
            mListLayout.postDelayed(new Runnable() {
                @Override
                public void run() {
                    ViewGroup.MarginLayoutParams layoutParams = (ViewGroup.MarginLayoutParams) mListLayout.getLayoutParams();
                    layoutParams.bottomMargin = ViewUtils.dip2px(mContext,50);
                    mListLayout.setLayoutParams(layoutParams);
                }
            },ANIM_TIME);
        }
    }

    public boolean isAllScreen() {
        return isScreen;
    }
}
