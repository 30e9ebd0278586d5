/*
 * An immutable event pairing a track id string with an int status code, both fixed in the
 * constructor and read through getters.
 */
package cn.obnotra.iov.app.kplay.events;

/**
 * Status change of an XM download; the status values are those of UpdateDownloadStatusEvent.
 */
public class UpdateXmDownloadStatusEvent {
    private final String mTrackId;
    private final int mStatus;

    public UpdateXmDownloadStatusEvent(String trackId, int status) {
        mTrackId = trackId;
        mStatus = status;
    }

    public String getTrackId() {
        return mTrackId;
    }

    public int getStatus() {
        return mStatus;
    }
}
