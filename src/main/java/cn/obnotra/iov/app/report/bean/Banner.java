/*
 * Holds a report banner's start and end time, picture link, jump link, and the year stamp used to
 * tell which year's report it belongs to.
 */
package cn.obnotra.iov.app.report.bean;

public class Banner {
    public long end; // 结束时间
    public long start; // 开始时间
    public long year; // 用于判断是哪一年的报告
    public long year_show;
    public String picuri; // 图片链接
    public String uri; // 跳转链接

    public long getShowYear() {
        if (year == 0L) {
            return 0L;
        }
        // Adds 366 days in seconds (31,622,400); a year of 0 returns 0 and leaves year_show
        // untouched.
        year_show = year + (366 * 24 * 3600L);
        return year_show;
    }
}
