/*
 * A plain mutable record; DownloadManageFragment matches rows by cityID, so cityID identifies an
 * element across progress updates.
 */
package cn.obnotra.iov.app.setting.offlinemap;

/**
 * The download state of an offline-map package as the app keeps it: ratio in percent, size in bytes,
 * update when a newer version exists, status as the map SDK reports it (1 downloading, 2 waiting,
 * 3 paused, 4 finished, 5-9 errors).
 */
public class PeldenoOfflineMapUpdateElement {
    public int cityID;
    public String cityName;
    public int ratio;
    public int size;
    public boolean update;
    public int status;
}
