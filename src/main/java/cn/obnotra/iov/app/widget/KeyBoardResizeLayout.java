/*
 * Reports keyboard show or hide to one listener by watching changes in this layout's height. Each
 * onSizeChanged posts the check to the Handler created in the constructor, so the listener runs on
 * a later pass of that thread's message queue rather than inside the resize.
 */
package cn.obnotra.iov.app.widget;

import android.content.Context;
import android.os.Handler;
import android.util.AttributeSet;
import android.widget.RelativeLayout;

public class KeyBoardResizeLayout extends RelativeLayout {

    public static final int KEYBOARD_HIDE = 0;
    public static final int KEYBOARD_SHOW = 1;

    private Handler mHandler;

    private KeyBoardStateListener mKeyBoardStateListener;

    public KeyBoardResizeLayout(Context context) {
        this(context, null);
    }

    public KeyBoardResizeLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public KeyBoardResizeLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        mHandler = new Handler();
    }

    @Override
    protected void onSizeChanged(final int w, final int h, final int oldw, final int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        mHandler.post(new Runnable() {
            @Override
            public void run() {
                // Only a shrink of more than 100 px counts as shown: 1920 to 1200 gives 720 and
                // KEYBOARD_SHOW. Any growth, any change of 100 px or less, and a width-only change
                // all report KEYBOARD_HIDE.
                if (oldh - h > 100) {
                    if (null != mKeyBoardStateListener) {
                        mKeyBoardStateListener.stateChange(KEYBOARD_SHOW);
                    }
                } else {
                    if (null != mKeyBoardStateListener) {
                        mKeyBoardStateListener.stateChange(KEYBOARD_HIDE);
                    }
                }
            }
        });

    }

    public interface KeyBoardStateListener {
        void stateChange(int state);
    }


    /**
     * Replaces any earlier listener; passing null stops reports.
     */
    public void setKeyBoardStateListener(KeyBoardStateListener listener) {
        mKeyBoardStateListener = listener;
    }

}
