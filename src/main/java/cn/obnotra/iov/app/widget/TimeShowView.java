/*
 * Text view that shows a duration in seconds, split into hours and minutes by TimeUtils.getTime.
 */
package cn.obnotra.iov.app.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.TextView;

import cn.obnotra.iov.app.util.TimeData;
import cn.obnotra.iov.app.util.TimeUtils;

/**
 * A driving time in seconds as hours and minutes, e.g. "2h05min"; "--" when there is none.
 */
public class TimeShowView extends TextView {

    public TimeShowView(Context context) {
        super(context);
    }

    public TimeShowView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public TimeShowView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /** valid false (or a negative value) shows "--". */
    public void setData(boolean valid, double seconds) {
        if (!valid || seconds < 0) {
            setText("--");
            return;
        }
        // The long cast drops any fraction of a second.
        TimeData time = TimeUtils.getTime((long) seconds);
        String minutes = String.format("%02d", time.getMinute());
        // Minutes are zero-padded only after an hour part: hour 2 with minute 5 gives 2h05min,
        // while hour 0 with minute 5 gives 5min.
        setText(time.getHour() > 0 ? time.getHour() + "h" + minutes + "min" : time.getMinute() + "min");
    }
}
