/*
 * An immutable event carrying one id string, which subscribers read through getAudioId.
 */
package cn.obnotra.iov.app.kplay.events;

/**
 * A download (by its list adid) was deleted.
 */
public class DownloadListDeleteEvent {
    private final String mAudioId;

    public DownloadListDeleteEvent(String audioId) {
        mAudioId = audioId;
    }

    public String getAudioId() {
        return mAudioId;
    }
}
