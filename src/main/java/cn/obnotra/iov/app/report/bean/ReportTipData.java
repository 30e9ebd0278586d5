/*
 * Carries a tip payload: warnings, a ReportHoney, time-grouped plans, banners and a refresh flag.
 */
package cn.obnotra.iov.app.report.bean;

import java.util.List;

public class ReportTipData {
    public boolean isRefreshDayData = false;

    public List<Warn> tip;//警告
    public ReportHoney caimi;//彩幂
    public List<PlanList> plan;//活动提示
    public List<Banner> banners;//广告


    /**
     * Groups EventPlan entries under one time value.
     */
    public class PlanList {
        public long time;
        public List<EventPlan> lst;
    }

}
