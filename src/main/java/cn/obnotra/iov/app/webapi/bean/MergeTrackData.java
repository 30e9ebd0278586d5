/*
 * Plain serializable record of one track id and the start and end of its time span.
 */
package cn.obnotra.iov.app.webapi.bean;

/**
 * One track picked for merging; times in seconds.
 */
public class MergeTrackData implements java.io.Serializable {
    public String traceid;
    public long start_time;
    public long end_time;
}
