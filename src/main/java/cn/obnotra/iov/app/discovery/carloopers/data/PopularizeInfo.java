/*
 * Plain holder of public text fields; any value not supplied stays null.
 */
package cn.obnotra.iov.app.discovery.carloopers.data;

/**
 * A promotion card of the car-friend list (cached as JSON).
 */
public class PopularizeInfo {
    public String title;
    public String subtitle;
    public String pic;
    public String url;
    public String timeParam;
}
