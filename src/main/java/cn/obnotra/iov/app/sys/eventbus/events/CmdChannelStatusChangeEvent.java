/*
 * Event carrying an int status code that is fixed at construction.
 */
package cn.obnotra.iov.app.sys.eventbus.events;

public class CmdChannelStatusChangeEvent {

    private final int mStatus;

    public int getStatus() {
        return mStatus;
    }

    public CmdChannelStatusChangeEvent(int status) {
        mStatus = status;
    }
}
