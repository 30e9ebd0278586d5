/*
 * Places the day, month and year report fragments into one pager in that order, so each view
 * constant minus one is its page index. It listens to all three fragments. A tapped month item
 * switches to the day page, and a tapped year or year view item switches to the month page. The
 * detail and banner callbacks open a report web view for the car. setCalendarData derives week,
 * month and year groupings from one day list and hands each fragment its own.
 */
package cn.obnotra.iov.app.report;

import android.app.Fragment;
import android.app.FragmentManager;
import android.content.Context;
import android.support.v4.view.ViewPager;

import cn.obnotra.iov.app.home.MainPagerAdapter;
import cn.obnotra.iov.app.report.bean.CalendarDay;
import cn.obnotra.iov.app.report.bean.CalendarMonth;
import cn.obnotra.iov.app.report.bean.CalendarWeek;
import cn.obnotra.iov.app.report.bean.CalendarYear;
import cn.obnotra.iov.app.report.widget.CalendarDateFactory;
import cn.obnotra.iov.app.sys.ActivityNav;
import cn.obnotra.iov.app.sys.AppHelper;
import cn.obnotra.iov.app.util.MyTextUtils;
import cn.obnotra.iov.app.webapi.url.WebViewUrl;
import cn.obnotra.iov.statistics.PeldenoStatsCommonAgent;

import java.util.ArrayList;
import java.util.Calendar;

/**
 * 3 views (day/month/year), pager fragment
 */

public class ReportFragmentImpl implements ReportDayFragment.OnDayChangedListener, ReportMonthFragment.OnMonthChangeistener, ReportYearFragment.OnYearClickListener {

    public static final int FIRST_DAY_OF_WEEK = 1;

    public static final int DAY_VIEW = 1;
    public static final int MONTH_VIEW = 2;
    public static final int YEAR_VIEW = 3;
    public static final int YEAR_BANNER_VIEW = 6;

    private FragmentManager mManager;
    private Context mContext;

    private ViewPager mViewPager;

    private ReportDayFragment mReportDayFragment;

    private ReportMonthFragment mReportMonthFragment;

    private ReportYearFragment mReportYearFragment;

    private String mCarId;

    public ReportFragmentImpl(Context context, String carId, long recordTimeStamp, ViewPager viewPager, FragmentManager manager) {
        this.mContext = context;
        this.mCarId = carId;

        this.mViewPager = viewPager;
        this.mManager = manager;

        // create fragments
        ArrayList<Fragment> views = new ArrayList<Fragment>();
        mReportDayFragment = ReportDayFragment.newInstance(context, this);
        mReportMonthFragment = ReportMonthFragment.newInstance(this);
        // recordTimeStamp goes only to the year fragment.
        mReportYearFragment = ReportYearFragment.newInstance(recordTimeStamp, this);
        // The add order fixes the page indexes (day 0, month 1, year 2), which matches the titles
        // in getPageTitle.
        views.add(mReportDayFragment);
        views.add(mReportMonthFragment);
        views.add(mReportYearFragment);

        // create adapter
        ReportAdapter adapter = new ReportAdapter(mManager);
        adapter.setList(views);

        this.mViewPager.setAdapter(adapter);
    }

    /**
     * 初始历史数据並填充视图
     *
     * @param data
     */
    public void setCalendarData(ArrayList<CalendarDay> data) {
        // generate calendar data for day/week/month/year
        ArrayList<CalendarYear> calendarYearArrayList = CalendarDateFactory.getYearCalendar(data, FIRST_DAY_OF_WEEK, false);
        ArrayList<CalendarMonth> calendarMonthArrayList = CalendarDateFactory.getMonthCalendar(data, FIRST_DAY_OF_WEEK, true);
        ArrayList<CalendarWeek> calendarWeekArrayList = CalendarDateFactory.getWeekCalendar(data, FIRST_DAY_OF_WEEK);

        // The day fragment receives both the days and the week grouping, so it builds its lookup
        // tables without regrouping.
        mReportDayFragment.setCalendarData(data, calendarWeekArrayList);
        mReportMonthFragment.setCalendarData(calendarMonthArrayList);
        mReportYearFragment.setCalendarData(calendarYearArrayList);
    }

    public void switchFragmentView(boolean switchView, int toWhichView, int year, int month, int day) {
        // Any other value falls back to the day view; for example, YEAR_BANNER_VIEW (6) becomes
        // DAY_VIEW.
        if (toWhichView < DAY_VIEW || toWhichView > YEAR_VIEW) {
            toWhichView = DAY_VIEW;
        }
        if (switchView) {
            // The page index is the constant minus one, so MONTH_VIEW (2) selects page 1, and
            // false jumps there without animation. With switchView false, only the fragment's date
            // is set.
            mViewPager.setCurrentItem(toWhichView - 1, false);
        }
        // get display calendar
        switch (toWhichView) {
            case DAY_VIEW:
                mReportDayFragment.setYearMonthDay(year, month, day);
                break;
            case MONTH_VIEW:
                mReportMonthFragment.setYearMonthDay(year, month, day);
                break;
            case YEAR_VIEW:
                mReportYearFragment.setYearMonthDay(year, month, day);
                break;
        }
    }

    public long getCurrentTime() {

        // Seconds value of the day selected in the day fragment, or 0 if no day is selected.
        return mReportDayFragment.getCurrentDayTime();
    }

    @Override
    public void shareDay(int year, int month, int day) {

    }

    @Override
    public void reLoadingDay(int year, int month, int day) {

    }

    public void refreshFragment() {
    }

    @Override
    public void onSelectDay(int year, int month, int day) {
        // not used
    }

    @Override
    public void onMonthClick(int year, int month, int day) {
        // month pager view item clicked
        // switch to day pager
        switchFragmentView(true, DAY_VIEW, year, month, day);
    }

    @Override
    public void onMonthClick(int year, int month, int day, float score) {
        // month pager view item clicked
        switchFragmentView(true, DAY_VIEW, year, month, day);
    }

    @Override
    public void onOpenMonthDetail(int year, int month) {
        PeldenoStatsCommonAgent.onEvent(mContext, "1250010001");
        PeldenoStatsCommonAgent.onEvent(mContext, "1211", String.valueOf(MONTH_VIEW));
        Calendar ca = Calendar.getInstance();
        // Calendar months count from 0, so month 3 becomes index 2. Only year, month and day are
        // set, so the value keeps the current time of day.
        ca.set(year, month - 1, 1);
        // Dividing milliseconds by 1000 gives epoch seconds, which are used in the URL and also
        // passed to the web view as the record time.
        long recordTime = ca.getTime().getTime() / 1000;
        MyTextUtils.isBlank(mCarId);
        String url = WebViewUrl.getCarReportMonth(mCarId, recordTime);
        ActivityNav.car().startDriveReportWebView(mContext, url,
                AppHelper.getInstance().getUserId(), mCarId, recordTime, MONTH_VIEW, null);
    }

    @Override
    public void onMonthScrollChange(int year, int month) {
        // not used
    }

    @Override
    public void onYearClick(int year, int month) {
        // year clicked, switch to month pager view
        switchFragmentView(true, MONTH_VIEW, year, month, 1);
    }

    @Override
    public void onYearBannerClick(int year, String url) {
        // goto report web view
        Calendar ca = Calendar.getInstance();
        // Index 0 is January, so this is the first day of the given year, still carrying the
        // current time of day.
        ca.set(year, 0, 1);
        long recordTime = ca.getTime().getTime() / 1000;
        ActivityNav.car().startDriveReportWebView(mContext, url,
                AppHelper.getInstance().getUserId(), mCarId, recordTime, YEAR_BANNER_VIEW, null);
    }

    @Override
    public void onYearViewClick(int year, int month, float x, float y, float width, float height, float density, float rectHeight) {
        // year view item clicked
        // switch to month pager
        switchFragmentView(true, MONTH_VIEW, year, month, 1);
    }

    @Override
    public void onOpenYearDetail(int year) {
        PeldenoStatsCommonAgent.onEvent(mContext, "1250012001");
        PeldenoStatsCommonAgent.onEvent(mContext, "1211", String.valueOf(YEAR_VIEW));
        Calendar ca = Calendar.getInstance();
        ca.set(year, 0, 1);
        long recordTime = ca.getTime().getTime() / 1000;
        // The URL is built from the car id and the same seconds value that is passed along with
        // YEAR_VIEW.
        String url = WebViewUrl.getCarReportYear(mCarId, recordTime);
        ActivityNav.car().startDriveReportWebView(mContext, url,
                AppHelper.getInstance().getUserId(), mCarId, recordTime, YEAR_VIEW, null);
    }

    // day/month/year adapter
    private class ReportAdapter extends MainPagerAdapter {
        private String[] mTabTitles = new String[]{"日", "月", "年"};

        public ReportAdapter(FragmentManager fm) {
            super(fm);
        }

        @Override
        public CharSequence getPageTitle(int position) {
            // position must be 0 to 2, matching the three pages added in the constructor.
            return mTabTitles[position];
        }
    }
}
