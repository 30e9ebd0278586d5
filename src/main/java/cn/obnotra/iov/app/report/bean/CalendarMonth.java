/*
 * Aggregates a month of CalendarDay cells. The days list is filled first; ready() then walks it
 * once. That walk sums money, mile and oil, sets the has-data flag if any day has a hint, and
 * takes the banner and the month medals from the last day that has them.
 */
package cn.obnotra.iov.app.report.bean;

import java.util.ArrayList;
import java.util.List;

public class CalendarMonth {
    public int mYear;
    public int mMonth;
    public int mFirstDayWeek;
    public int mBeforeNullDays;

    /**
     * 42 slots, six weeks of seven; null entries are skipped when totals are counted.
     */
    public ArrayList<CalendarDay> mDays = new ArrayList<>(42);

    private double mTotalMoney = 0;
    private double mTotalMile = 0;
    private double mTotalOil = 0;
    private boolean mIsHint;
    private Banner mBanner;
    public List<Medal> mMedals;

    public CalendarMonth(int year, int month) {
        mYear = year;
        mMonth = month;
    }

    /**
     * 请注意 本方法必须在所有数据都已经填充完毕后运行
     * <p/>
     * 计算总金额并得到当前月中是否有报告假象标志
     */
    public void ready() {
        // The sums are never reset, so calling ready a second time adds every day's values again.
        countTotalDataAndMedal();
    }

    public double getTotalMoney() {
        return mTotalMoney;
    }

    public double getTotalMile() {
        return mTotalMile;
    }

    public double getTotalOil() {
        return mTotalOil;
    }

    private void countTotalDataAndMedal() {

        for (CalendarDay calendarDay : mDays) {
            if (calendarDay == null || calendarDay == null) {
                continue;
            }
            if (calendarDay.isHint()) {
                // Only ever set to true, so a single day with data marks the whole month as having
                // data.
                mIsHint = calendarDay.isHint();
            }
            if (calendarDay.getBanner() != null) {
                // Later days overwrite earlier ones, so the last day carrying a banner wins; month
                // medals work the same way.
                mBanner = calendarDay.getBanner();
            }

            if (calendarDay.getMonthMedals() != null) {
                mMedals = calendarDay.getMonthMedals();
            }
            mTotalMoney += calendarDay.getMoney();
            mTotalMile += calendarDay.getMile();
            mTotalOil += calendarDay.getOil();
        }
    }

    public boolean getIsHaveData() {
        return mIsHint;
    }

    public Banner getBanner() {
        return mBanner;
    }

    public boolean isSameMonth(int year, int month) {
        return mYear == year && mMonth == month;
    }
}
