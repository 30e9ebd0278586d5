/*
 * Mutable event that holds an audio id and two long values, count and current. Each has its own
 * setter and getter, and each stays null or zero until it is set.
 */
package cn.obnotra.iov.app.kplay.events;

public class UpdateDownloadProgressEvent
{
    private String mAudioId;
    private long mCount;
    private long mCurrent;

    public void setAudioId(String audioId)
    {
        this.mAudioId = audioId;
    }

    public String getAudioId()
    {
        return mAudioId;
    }

    public void setCount(long count)
    {
        this.mCount = count;
    }

    public long getCount()
    {
        return mCount;
    }

    public void setCurrent(long current)
    {
        this.mCurrent = current;
    }

    public long getCurrent()
    {
        return mCurrent;
    }
}
