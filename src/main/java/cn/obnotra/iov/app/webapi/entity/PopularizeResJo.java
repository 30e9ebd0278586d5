/*
 * Server form of a promotion card, turned into the list's PopularizeInfo by revertData.
 */
package cn.obnotra.iov.app.webapi.entity;

import cn.obnotra.iov.app.discovery.carloopers.data.PopularizeInfo;

/**
 * A promotion card in the car-friend list; url is the page it opens.
 */
public class PopularizeResJo {
    public String title;
    public String subtitle;
    public String pic;
    public String url;
    public String timeParam;

    /**
     * Copies all five fields to a new PopularizeInfo, so a field added to one class needs adding
     * here too.
     */
    public PopularizeInfo revertData() {
        PopularizeInfo info = new PopularizeInfo();
        info.title = title;
        info.subtitle = subtitle;
        info.pic = pic;
        info.url = url;
        info.timeParam = timeParam;
        return info;
    }
}
