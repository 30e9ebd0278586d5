/*
 * Immutable event pairing an audio id with an int status, both fixed by the constructor and
 * exposed through getters.
 */
package cn.obnotra.iov.app.kplay.events;

public class UpdateDownloadStatusEvent
{
    private String mAudioId;
    private int mStatus;

    public UpdateDownloadStatusEvent(String audioId, int status)
    {
        this.mAudioId = audioId;
        this.mStatus = status;
    }

    public String getAudioId()
    {
        return mAudioId;
    }

    public int getStatus()
    {
        return mStatus;
    }
}
