/*
 * A plain Button that forwards its window focus changes to one optional listener, so owning code
 * can react when the window holding the button gains or loses focus.
 */
package cn.obnotra.iov.app.messages.voice;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.Button;

public class VoiceButtonView extends Button {
    private WindowFocusChangeListener mWindowFocusChangeListener;

    public VoiceButtonView(Context context) {
        super(context);
    }

    public VoiceButtonView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public VoiceButtonView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    @Override
    public void onWindowFocusChanged(boolean hasWindowFocus) {
        super.onWindowFocusChanged(hasWindowFocus);
        // With no listener set, only the default Button handling runs.
        if (mWindowFocusChangeListener != null) {
            mWindowFocusChangeListener.onWindowFocusChanged(hasWindowFocus);
        }
    }

    /**
     * Replaces any earlier listener; passing null stops the forwarding.
     */
    public void setMyWindowFocusChangeListener(
            WindowFocusChangeListener mWindowFocusChangeListener) {
        this.mWindowFocusChangeListener = mWindowFocusChangeListener;
    }

    public interface WindowFocusChangeListener {
        public void onWindowFocusChanged(boolean hasWindowFocus);
    }
}
