/*
 * Immutable pair of hours and minutes, built by TimeUtils.getTime from a duration in seconds.
 */
package cn.obnotra.iov.app.util;

/**
 * A duration split into whole hours and the remaining minutes.
 */
public class TimeData {

    private final int mHour;
    private final int mMinute;

    public TimeData(int hour, int minute) {
        mHour = hour;
        mMinute = minute;
    }

    public int getHour() {
        return mHour;
    }

    public int getMinute() {
        return mMinute;
    }
}
