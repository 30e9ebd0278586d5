/*
 * Event reporting the outcome of a contact sync as an int status, using one of the three codes
 * below.
 */
package cn.obnotra.iov.app.sys.eventbus.events;

public class SyncContactEvent {

    public static final int value_status_success = 0;

    public static final int value_status_fail = 1;

    public static final int value_status_error = 2;

    private int mStatus;

    public int getStatus() {
        return mStatus;
    }

    public SyncContactEvent(int status) {
        this.mStatus = status;
    }

    /**
     * True only for status 0. Fail, error and any other value all count as unsuccessful.
     */
    public boolean isSuccess() {
        return this.mStatus == value_status_success;
    }
}
