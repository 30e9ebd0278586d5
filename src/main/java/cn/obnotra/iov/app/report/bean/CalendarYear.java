/*
 * Aggregates the CalendarMonth entries of a year. ready() sums the monthly money and takes the
 * has-data flag and the last non-null banner from the months. isShowBanner decides once whether
 * the banner is shown and caches the answer in a tri-state field. To show, the banner must be
 * present and pass the blank check, the current epoch second must lie in [start, end), and the
 * banner year must not be before the user's registration year.
 */
package cn.obnotra.iov.app.report.bean;

import cn.obnotra.iov.app.data.content.UserInfo;
import cn.obnotra.iov.app.sys.AppHelper;
import cn.obnotra.iov.app.util.MyTextUtils;
import cn.obnotra.iov.app.util.TimeUtils;

import java.util.ArrayList;

public class CalendarYear {
    public int mYear;
    public ArrayList<CalendarMonth> mMonthArray = new ArrayList<>(12);
    private double mTotalMoney;//全年总行驶费用
    private boolean mIsHint;
    private Banner mBanner;
    /**
     * Once set to 0 or 1 it is never reset, so a banner set later through setBanner does not
     * change the cached answer.
     */
    private int isShowBanner = -1;  // -1:未开始 0,:不显示banner 1,显示banner

    public ArrayList<CalendarMonth> getMonthArrayList() {
        return mMonthArray;
    }


    public CalendarYear(int year) {
        mYear = year;
    }

    public void ready() {
        mTotalMoney = countTotalMoney();
    }

    public double getTotalMoney() {
        return mTotalMoney;
    }

    private double countTotalMoney() {
        double totalMoneys = 0;
        for (CalendarMonth calendarMonth : mMonthArray) {

            if (calendarMonth.getIsHaveData()) {
                // Only ever set to true; one month with data is enough.
                mIsHint = calendarMonth.getIsHaveData();
            }

            if (calendarMonth.getBanner() != null) {
                mBanner = calendarMonth.getBanner();
            }

            totalMoneys += calendarMonth.getTotalMoney();
        }
        return totalMoneys;
    }

    public boolean getIsEveryMonthHaveData() {
        return mIsHint;
    }

    public Banner getBanner() {
        return mBanner;
    }

    public void setBanner(Banner banner) {
        mBanner = banner;
    }

    public boolean isShowBanner() {
        if (isShowBanner == 0) {
            return false;
        } else if (isShowBanner == 1) {
            return true;
        }
        if (mBanner == null) {
            isShowBanner = 0;
            return false;
        }
        if (MyTextUtils.isAllBlank(
                mBanner.picuri, mBanner.uri,
                mBanner.start + "", mBanner.end + "")) {
            isShowBanner = 0;
            return false;
        }
        long currentTime = System.currentTimeMillis() / 1000;
        // Times are in seconds with an end-exclusive window; for example, with start 100 and end
        // 200, second 199 shows the banner and second 200 hides it.
        if (currentTime < mBanner.start || currentTime >= mBanner.end) {
            isShowBanner = 0;
            return false;
        }

        int userRegisterYear = getRegisterYear(getRegisterTime());
        // year is in seconds and is scaled to milliseconds for getYYYY, matching what
        // getRegisterTime returns.
        int bannerYear = getRegisterYear(mBanner.year * 1000);
        // A registration year of 0 comes from an unparseable year string and also blocks the
        // banner.
        if (bannerYear < userRegisterYear || userRegisterYear == 0) {
            isShowBanner = 0;
            return false;
        }
        isShowBanner = 1;
        return true;
    }

    /**
     * Returns 0 when the string from getYYYY does not parse as an integer.
     */
    private int getRegisterYear(long registerTime) {
        String registerTimeYear = TimeUtils.getYYYY(registerTime);
        int year = 0;
        try {
            year = Integer.parseInt(registerTimeYear);
        } catch (Exception e) {
        }
        return year;
    }

    /**
     * Converts the user's registration time from seconds to milliseconds; returns 0 when there is
     * no user or the time is not positive.
     */
    private long getRegisterTime() {
        UserInfo user = AppHelper.getInstance().getUserInfoData().getMyInfo(
                AppHelper.getInstance().getUserId());
        if (user != null && user.getRegisterTime() > 0L) {
            return user.getRegisterTime() * 1000L;
        } else {
            return 0;
        }
    }
}
