/*
 * Provides a floating two-state badge that can be dragged around the screen and slides back
 * sideways when released. init inflates the layout, binds the open and close images, and records
 * the screen size. After mOpen's first layout pass it also records the image size and a home x
 * near the right edge. onInterceptTouchEvent claims every touch, so onTouchEvent handles both
 * drags and short taps. A short tap calls the menu listener. A drag release starts the Scroller,
 * and MyRunnable copies each step's x offset into translationX, with mStepper prodded between
 * steps.
 */
package cn.obnotra.iov.app.widget;

import android.content.Context;
import android.graphics.Bitmap;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.animation.AccelerateDecelerateInterpolator;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.Scroller;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import cn.obnotra.iov.app.home.map.Stepper;
import cn.obnotra.iov.app.util.Log;
import cn.obnotra.iov.app.util.MyTextUtils;
import cn.obnotra.iov.statistics.PeldenoStatsCommonAgent;
import cn.cstonline.peldeno3.R;

public class MainTipView extends RelativeLayout {

    @BindView(R.id.icon_main_close)
    ImageView mClose;
    @BindView(R.id.icon_main_open)
    ImageView mOpen;

    Bitmap mCloseB;
    Bitmap mOpenB;
    private String mUrl;
    private String mId;
    private MainMenuListener mListener;
    private Scroller mScroller;
    private Stepper mStepper;
    private View mView;
    private int sWidth;
    private int sHeight;
    private int width;
    private int height;
    private float moveX;
    private float moveY;
    private float currX;
    private float currY;
    private int originalX;
    private int originalY;
    public int ANIM_TIME = 200;
    public boolean isStart = false;
    private boolean isFirst = true;

    public MainTipView(Context context) {
        super(context);
        init();
    }

    public MainTipView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public MainTipView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    private void init() {
        inflate(getContext(), R.layout.activity_main_tip, this);
        ButterKnife.bind(this, this);
        mScroller = new Scroller(getContext(), new AccelerateDecelerateInterpolator());
        mStepper = new Stepper(this, new MyRunnable());
        mView = this;

        sWidth = getResources().getDisplayMetrics().widthPixels;
        sHeight = getResources().getDisplayMetrics().heightPixels;
        // Posting defers these reads until mOpen has been measured; until the post runs, width,
        // height and originalX stay 0, and isInSide and releaseTouch use those zeros.
        mOpen.post(new Runnable() {
            @Override
            public void run() {
                width = mOpen.getMeasuredWidth();
                height = mOpen.getMeasuredHeight();
                // originalX is the left-edge x that leaves a 20 px gap between this view and the
                // right screen edge; originalY is 400 px above the screen bottom.
                originalX = sWidth - getMeasuredWidth() - 20;
                originalY = sHeight - 400;
            }
        });
    }

    public void setImageDrawable(Bitmap open, Bitmap close) {
        mCloseB = close;
        if (mCloseB != null) {
            mClose.setImageBitmap(mCloseB);
        }
        mOpenB = open;
        if (mOpenB != null) {
            mOpen.setImageBitmap(mOpenB);
        }
    }

    public void setMenuListener(MainMenuListener listener) {
        mListener = listener;
    }

    public void setUrl(String url) {
        mUrl = url;
    }

    public void setMenuId(String id) {
        mId = id;
    }

    public boolean isVerification() {
        return MyTextUtils.isNotBlank(mUrl) && mOpenB != null && mClose != null;
    }

    public boolean isOpen() {
        // isShown is true only if mOpen and all its ancestors are visible and it is attached to a
        // window.
        return mOpen.isShown();
    }

    long time;

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        // The raw pointer position is recorded after normal dispatch, so releaseTouch reads the
        // latest position even for events this view does not handle itself.
        boolean disClick = super.dispatchTouchEvent(ev);
        moveX = ev.getRawX();
        moveY = ev.getRawY();

        ev.getAction();
        return disClick;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        moveX = event.getRawX();
        moveY = event.getRawY();
        Log.d("MainTipView", "moveX=" + event.getRawX() + "   moveY=" + event.getRawY() + "   currX=" + (moveX - currX) + "   currY=" + (moveY - currY));
        long finalTime = System.currentTimeMillis();
        // Press duration separates a tap from a drag. An up within 100 ms of the down is a tap and
        // calls goMenu, and any move within that 100 ms is ignored.
        switch (event.getAction()) {

            case MotionEvent.ACTION_DOWN:
                time = System.currentTimeMillis();
                // currX and currY are captured only on the first down in this view's life, so
                // vertical translation is always measured from that first touch point.
                if (isFirst) {
                    currX = event.getRawX();
                    currY = event.getRawY();
                    isFirst = false;
                }
                break;
            case MotionEvent.ACTION_UP:
                if (finalTime - time < 100) {
                    if (mListener != null) {
                        mListener.goMenu();
                    }
                    // Returning false for a tap skips releaseTouch, so no slide starts.
                    return false;
                }
                releaseTouch();
                break;
            case MotionEvent.ACTION_MOVE:
                if (finalTime - time < 100) {
                    break;
                }
                // A move outside the allowed box is consumed but leaves the translation where it
                // was.
                if (!isInSide(moveX, moveY)) {
                    return true;
                }
                // Horizontal translation is measured from originalX. For example, on a 1080 px
                // screen with a 100 px wide view, originalX is 960, so a finger at x 500 gives
                // translationX -460.
                setTranslationX(moveX - originalX);
                setTranslationY(moveY - currY);
                break;
        }
        return true;
    }

    private void releaseTouch() {
        // A new slide starts only after the previous one has finished, so releases during an
        // animation do nothing.
        if (mScroller.isFinished()) {
            // With a 1080 px screen and a 100 px image, the threshold is 490. A release at x 800
            // scrolls from 800 - originalX to 0, while one at x 300 ends at -originalX, which is
            // -960 when originalX is 960.
            if (moveX > ((sWidth - width) / 2)) {
                //right
                final int right = (int) (moveX - originalX);
                mScroller.startScroll(right, 0, -right, 0, ANIM_TIME);

            } else {
                //left
                final int left = (int) (moveX - originalX);
                mScroller.startScroll(left, 0, -originalX - left, 0, ANIM_TIME);
            }

            mStepper.prod();
        }
    }

    private boolean isInSide(float moveX, float moveY) {
        // Drags are allowed only where x is more than 10 px from the left and less than sWidth -
        // width - 10, and y lies between height and sHeight - height.
        return ((moveX > 10) && (moveX < (sWidth - width - 10)) && (moveY > height) && (moveY < (sHeight - height)));
    }

    @OnClick(R.id.icon_main_close)
    void goOpen() {
        PeldenoStatsCommonAgent.onEvent(getContext(), "19980001016", mId);
        goOpenAnim();
    }

    public void goOpenAnim() {
        // INVISIBLE keeps the close image's space; showing the open image makes isOpen true while
        // the view is attached.
        mClose.setVisibility(INVISIBLE);
        mOpen.setVisibility(VISIBLE);
    }

    @OnClick(R.id.icon_main_open)
    public void goClose() {
        PeldenoStatsCommonAgent.onEvent(getContext(), "19980001017", mId);
        if (mListener != null) {
            mListener.goMenu();
        }
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        return true;
    }

    class MyRunnable implements Runnable {
        @Override
        public void run() {
            // Each run advances the scroller by elapsed time and applies only its x offset; once
            // the scroller reports finished, the last applied offset stays and prod is no longer
            // called.
            if (!mScroller.isFinished()) {
                mScroller.computeScrollOffset();
                int currX = mScroller.getCurrX();
                Log.d("MainTipView1", currX + "");
                mView.setTranslationX(currX);
                mStepper.prod();
            }
        }
    }

    public interface MainMenuListener {
        void goMenu();
    }
}
