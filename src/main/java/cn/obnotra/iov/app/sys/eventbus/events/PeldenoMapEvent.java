/*
 * Event carrying one address string, stored as given without a null check.
 */
package cn.obnotra.iov.app.sys.eventbus.events;

public class PeldenoMapEvent {

    private String mAddress;

    public PeldenoMapEvent(String address) {
        mAddress = address;
    }

    public String getAddress() {
        return mAddress;
    }
}
