/*
 * Turns a Chronometer into a countdown. setBase stores a wall-clock end time. Every tick then
 * recomputes the whole seconds left and rewrites the text. The complete listener runs on every
 * computation that yields zero, including one made inside setBase. Ticking itself still needs the
 * inherited start().
 */
package cn.obnotra.iov.app.chat.ui;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.Chronometer;

import java.util.Locale;

/**
 * Counts down to an end time: setBase takes the end as epoch milliseconds and the text shows the
 * time left (hours:minutes:seconds unless setCustomChronoFormat says otherwise). The complete
 * listener is called on the first tick at or after the end.
 */
public class CountdownChronometer extends Chronometer {

    private long mEndTime;
    private String mFormat = "%1$02d:%2$02d:%3$02d";
    private OnChronometerTickListener mOnCompleteListener;

    public CountdownChronometer(Context context) {
        this(context, null);
    }

    public CountdownChronometer(Context context, AttributeSet attrs) {
        super(context, attrs);
        // This takes the single tick-listener slot for showTimeLeft. A later
        // setOnChronometerTickListener call would replace it, and the text would stop counting
        // down.
        super.setOnChronometerTickListener(new OnChronometerTickListener() {
            @Override
            public void onChronometerTick(Chronometer chronometer) {
                showTimeLeft();
            }
        });
    }

    @Override
    public void setBase(long endTime) {
        mEndTime = endTime;
        super.setBase(android.os.SystemClock.elapsedRealtime());
        showTimeLeft();
    }

    public void setCustomChronoFormat(String format) {
        mFormat = format;
    }

    public void setOnCompleteListener(OnChronometerTickListener listener) {
        mOnCompleteListener = listener;
    }

    private void showTimeLeft() {
        // Whole seconds, floored at 0. For example, 3725000 ms left gives 3725, shown as 01:02:05.
        // 999 ms left already gives 0 and counts as complete.
        long left = Math.max(0, (mEndTime - System.currentTimeMillis()) / 1000);
        setText(String.format(Locale.US, mFormat, left / 3600, left / 60 % 60, left % 60));
        if (left == 0 && mOnCompleteListener != null) {
            mOnCompleteListener.onChronometerTick(this);
        }
    }
}
