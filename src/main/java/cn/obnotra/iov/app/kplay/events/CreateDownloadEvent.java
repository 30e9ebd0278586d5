/*
 * Event object carrying one adid, set at construction and read back unchanged.
 */
package cn.obnotra.iov.app.kplay.events;

public class CreateDownloadEvent
{
    private String mAdid;

    public CreateDownloadEvent(String adid)
    {
        this.mAdid = adid;
    }

    public String getAdid()
    {
        return mAdid;
    }
}
