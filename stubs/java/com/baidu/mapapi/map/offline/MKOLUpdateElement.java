/* Stand-in for the Baidu map SDK (not served on Maven Central): the download state of one offline
 * package - ratio in percent, size downloaded and serversize in bytes, status one of the constants. */
package com.baidu.mapapi.map.offline;

public class MKOLUpdateElement {
    public static final int DOWNLOADING = 1;
    public static final int WAITING = 2;
    public static final int SUSPENDED = 3;
    public static final int FINISHED = 4;

    public int cityID;
    public String cityName;
    public int ratio;
    public int size;
    public int serversize;
    public boolean update;
    public int status;
}
