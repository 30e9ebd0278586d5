/*
 * An immutable event carrying a single count, fixed in the constructor.
 */
package cn.obnotra.iov.app.kplay.events;

/**
 * The number of downloads not finished yet, posted when downloads are added.
 */
public class DownloadNumNoticeEvent {
    private final int mNumber;

    public DownloadNumNoticeEvent(int number) {
        mNumber = number;
    }

    public int getNumber() {
        return mNumber;
    }
}
