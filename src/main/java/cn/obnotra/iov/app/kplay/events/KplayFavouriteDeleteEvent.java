/*
 * An immutable event that stores the id given to its constructor.
 */
package cn.obnotra.iov.app.kplay.events;

/**
 * A favourite (by adid) was removed.
 */
public class KplayFavouriteDeleteEvent {
    private final String mAdid;

    public KplayFavouriteDeleteEvent(String adid) {
        mAdid = adid;
    }
}
