/*
 * Models one calendar cell: its date, the epoch-second timestamp of that date, today and selected
 * flags, and report data merged in from a ReportDayBean. setReportDayBean copies the totals, the
 * banner and the month-medal flag. It then chooses one icon source: the first non-null event plan,
 * otherwise the first non-null event, otherwise the first non-null day medal after sorting.
 * ReportBitmapUtil fills the name, color and bitmap through listener callbacks. clearEventPlans
 * removes the plan-derived name, color and icon again. getCalendarTime refreshes a CalendarTime
 * object owned by this day and returns it.
 */
package cn.obnotra.iov.app.report.bean;

import android.content.Context;
import android.graphics.Bitmap;

import cn.obnotra.iov.app.report.ReportBitmapUtil;
import cn.obnotra.iov.app.report.widget.CalendarUtils;
import cn.obnotra.iov.app.sys.CarData;

import java.util.Calendar;
import java.util.List;

public class CalendarDay {
    private int mYear;
    private int mMonth;
    private int mDay;
    private int mDayOfWeek;
    /**
     * The same instance is returned by every getCalendarTime call and overwritten each time, so a
     * caller holding it sees later refreshes.
     */
    public CalendarTime mCalendarTime = new CalendarTime();

    private boolean mSelected;
    private boolean mIsToday;
    private String mEventNameColor;
    private String mEventName;
    private Bitmap mIconBit;
    /**
     * Set true by setReportDayBean when the day record has positive fuel, mile or price; only
     * clearEventPlans can set it back to false.
     */
    private boolean mIsHint;   //金额、耗油量、行驶里程数据
    private double mMoney;
    private double mOil;
    private double mMile;
    private Banner mBanner;
    private boolean mIsMonthMedal;  // 当前日期是否有月勋章
    /**
     * Epoch seconds; for the int constructor it includes the time of day at construction, because
     * getTimeCalendar keeps the current clock time.
     */
    private long mDaySeconds;

    private ReportDayBean mReportDayBean;
    private boolean mIsReLoading;   // 当前日期是否需要重新加载数据
    /**
     * Type of the plan, event or medal that supplied the icon; it keeps its old value when a later
     * bean offers none.
     */
    private int mIconId;
    private String mIconBitUrl;
    private String mFestivalName;   // 当前日期的节假日名称
    private int mFestivalSign;      // 当前日期的节假日图标标志

    public int getFestivalSign() {
        return mFestivalSign;
    }

    public void setFestivalSign(int festivalSign) {
        mFestivalSign = festivalSign;
    }

    public String getFestivalName() {
        return mFestivalName;
    }

    public void setFestivalName(String festivalName) {
        mFestivalName = festivalName;
    }

    /**
     * 获取当前时间的名称颜色
     */
    public String getEventNameColor() {
        return mEventNameColor;
    }

    /**
     * 获取当前时间的名称（字体颜色通过 {@link #getEventNameColor()} 获取）
     */
    public String getEventName() {
        return mEventName;
    }

    public long getDaySeconds() {
        return mDaySeconds;
    }

    public void setDaySeconds(long daySeconds) {
        mDaySeconds = daySeconds;
    }

    public ReportDayBean getReportDayBean() {
        return mReportDayBean;
    }

    public double getMoney() {
        return mMoney;
    }

    public double getOil() {
        return mOil;
    }

    public double getMile() {
        return mMile;
    }

    public boolean isHint() {
        return mIsHint;
    }

    public Banner getBanner() {
        return mBanner;
    }

    public boolean isMonthMedal() {
        return mIsMonthMedal;
    }

    /**
     * 获取该天对应图标链接
     */
    public String getIconBitUrl() {
        return mIconBitUrl;
    }

    /**
     * 设置当前日历的 bitmap
     */
    public void setIconBit(Bitmap iconBit) {
        mIconBit = iconBit;
    }

    /**
     * 获取图标 bitmap
     */
    public Bitmap getIconBit() {
        return mIconBit;
    }

    /**
     * True when the record is non-null and at least one of fule, mile or price is above zero; for
     * example, fule 0, mile 3.2, price 0 gives true.
     */
    private boolean isDataValid(Record record) {
        return (record != null && record.fule > 0)
                || (record != null && record.mile > 0)
                || (record != null && record.price > 0);
    }

    /**
     * 清空之前的计划提醒相关字段
     */
    public void clearEventPlans() {
        // With no bean or no plan list, it returns early, and the name, color and icon stay as
        // they were.
        if (mReportDayBean == null || mReportDayBean.getEventPlans() == null) {
            return;
        }
        mReportDayBean.getEventPlans().clear();
        mEventName = "";
        mEventNameColor = "";
        mIconBit = null;
        // The hint is dropped only when the bean has no day data; otherwise the data flag survives
        // the clearing.
        if (mReportDayBean.getDayData() == null) {
            mIsHint = false;
        }
    }

    /**
     * 设置报告数据
     */
    public final void setReportDayBean(ReportDayBean bean, Context context) {
        // A null bean or a null context leaves every field unchanged.
        if (bean == null || context == null) {
            return;
        }

        //将当天的数据进行赋值
        if (mReportDayBean == null) {
            // The holder bean is created once, and later calls merge into it through setData.
            mReportDayBean = new ReportDayBean();
        }
        mReportDayBean.setData(bean);

        // This only ever sets the flag to true, so a later bean without valid data does not clear
        // it.
        if (mReportDayBean.getDayData() != null) {
            if (isDataValid(mReportDayBean.getDayData().record)) {
                mIsHint = true;
            }
        }

        // The banner and the month-medal flag are overwritten only when present, so values from
        // earlier beans persist.
        if (mReportDayBean.getBanner() != null) {
            mBanner = mReportDayBean.getBanner();
        }

        if (mReportDayBean.getMonthMedals() != null) {
            mIsMonthMedal = true;
        }

        // The totals are copied unconditionally from the merged bean on every call.
        mMoney = mReportDayBean.price;
        mMile = mReportDayBean.mile;
        mOil = mReportDayBean.fuel;

        List<Medal> dayMedals = mReportDayBean.getDayMedals();
        List<EventPlan> eventPlans = mReportDayBean.getEventPlans();
        List<Event> events = mReportDayBean.getEvents();

        // 默认显示计划提醒图标
        if (eventPlans != null && !eventPlans.isEmpty()) {
            for (EventPlan eventPlan : eventPlans) {
                if (eventPlan != null) {
                    mIconId = eventPlan.type;
                    ReportBitmapUtil.getInstance(context).obtainEventPlanBitmap(
                            mIconId,
                            1,
                            new CarData.EventInfoListener() {
                                @Override
                                public void getEventInfo(String eventPlanName, String eventPlanNameColor) {
                                    mEventName = eventPlanName;
                                    mEventNameColor = eventPlanNameColor;
                                }

                                @Override
                                public void getModeBitmap(Bitmap modeBitmap) {
                                    mIconBit = modeBitmap;
                                }
                            });
                    return;
                }
            }
        }

        // Events are reached only when there is no non-null plan.
        if (events != null && !events.isEmpty()) {
            for (Event event : events) {
                if (event != null) {
                    mIconId = event.type;
                    ReportBitmapUtil.getInstance(context).obtainEventBitmap(
                            mIconId,
                            1,
                            new CarData.EventInfoListener() {
                                @Override
                                public void getEventInfo(String eventPlanName, String eventPlanNameColor) {
                                    mEventName = eventPlanName;
                                    mEventNameColor = eventPlanNameColor;
                                }

                                @Override
                                public void
                                getModeBitmap(Bitmap modeBitmap) {
                                    mIconBit = modeBitmap;
                                }
                            });
                    return;
                }
            }
        }

        // Medals come last and are sorted through CarData when there is more than one. Their
        // listener sets only the bitmap, so the name and color keep their earlier values.
        if (dayMedals != null && !dayMedals.isEmpty()) {
            if (dayMedals.size() > 1) {
                CarData.getInstance(context).sortBeanMedals(dayMedals);
            }

            for (Medal medal : dayMedals) {
                if (medal != null) {
                    mIconId = medal.type;
                    ReportBitmapUtil.getInstance(context).obtainMedalBitmap(mIconId,
                            new CarData.ModeBitMapListener() {

                                @Override
                                public void getModeBitmap(Bitmap modeBitmap) {
                                    mIconBit = modeBitmap;
                                }
                            });
                    return;
                }
            }
        }
    }


    /**
     * Month is 1-based. The timestamp is taken from getTimeCalendar, so it carries the current
     * hour, minute and second.
     */
    public CalendarDay(int year, int month, int day, int dayOfWeek) {
        mYear = year;
        mMonth = month;
        mDay = day;
        mDayOfWeek = dayOfWeek;
        checkIsToday();

        //日历时间戳的毫秒转换为秒
        mDaySeconds = getTimeCalendar().getTimeInMillis() / 1000;
    }

    public CalendarDay(Calendar cal) {
        mYear = cal.get(Calendar.YEAR);
        // Calendar.MONTH is 0-based, so 1 is added to store a 1-based month; for example, MONTH 0
        // becomes 1.
        mMonth = cal.get(Calendar.MONTH) + 1;
        mDay = cal.get(Calendar.DAY_OF_MONTH);
        mDayOfWeek = cal.get(Calendar.DAY_OF_WEEK);
        checkIsToday();

        //日历时间戳的毫秒转换为秒
        mDaySeconds = cal.getTimeInMillis() / 1000;
    }

    public CalendarDay(Calendar cal, boolean isToday) {
        mYear = cal.get(Calendar.YEAR);
        mMonth = cal.get(Calendar.MONTH) + 1;
        mDay = cal.get(Calendar.DAY_OF_MONTH);
        mDayOfWeek = cal.get(Calendar.DAY_OF_WEEK);
        // The caller decides the today flag here instead of checkIsToday.
        mIsToday  = isToday;

        //日历时间戳的毫秒转换为秒
        mDaySeconds = cal.getTimeInMillis() / 1000;
    }

    public int getYear() {
        return mYear;
    }

    /**
     * The date setters update neither mDaySeconds nor mIsToday, so those keep the values from the
     * original date.
     */
    public CalendarDay setYear(int year) {
        mYear = year;
        return this;
    }

    public int getMonth() {
        return mMonth;
    }

    public CalendarDay setMonth(int month) {
        mMonth = month;
        return this;
    }

    public int getDay() {
        return mDay;
    }

    public CalendarDay setDay(int day) {
        mDay = day;
        return this;
    }

    public int getDayOfWeek() {
        return mDayOfWeek;
    }

    public void setDayOfWeek(int dayOfWeek) {
        mDayOfWeek = dayOfWeek;
    }

    public boolean isSelected() {
        return mSelected;
    }

    public void setSelected(boolean selected) {
        mSelected = selected;
    }

    public String getTimeStr() {
        // No zero padding; for example, month 3 and day 5 end in "-3-5".
        return mYear + "-" + mMonth + "-" + mDay;
    }

    public int getKey() {
        return CalendarUtils.getSpecialTime(mYear, mMonth, mDay);
    }

    public int getIconId() {
        return mIconId;
    }

    /**
     * 获取该日历对象的秒时间戳
     */
    public long getTimestamp() {
        return mDaySeconds;
    }

    /**
     * A fresh Calendar for now with only year, month and day replaced, so hour, minute, second and
     * millisecond are those of the call. The stored 1-based month is turned back into 0-based.
     */
    public Calendar getTimeCalendar() {
        Calendar calendar = Calendar.getInstance();
        calendar.set(mYear, mMonth - 1, mDay);
        return calendar;
    }

    public boolean isReLoading() {
        return mIsReLoading;
    }

    public void setReLoading(boolean isReLoading) {
        mIsReLoading = isReLoading;
    }

    public boolean isToday() {
        return mIsToday;
    }

    public boolean isSameDay(int year, int month, int day) {
        return mYear == year && mMonth == month && mDay == day;
    }

    /**
     * Compares year, then month, then day against the device's current date; any mismatch means
     * not today.
     */
    private void checkIsToday() {
        Calendar calendar = Calendar.getInstance();
        if (mYear != calendar.get(Calendar.YEAR)) {
            mIsToday = false;
        } else if (mMonth - 1 != calendar.get(Calendar.MONTH)) {
            mIsToday = false;
        } else if (mDay != calendar.get(Calendar.DAY_OF_MONTH)) {
            mIsToday = false;
        } else {
            mIsToday = true;
        }
    }

    public CalendarTime getCalendarTime() {
        mCalendarTime.tDay = getDay();
        mCalendarTime.tMonth = getMonth();
        mCalendarTime.tYear = getYear();
        mCalendarTime.tDaySeconds = getTimestamp();
        return mCalendarTime;
    }

    /**
     * Null when no report bean has been set.
     */
    public List<Medal> getMonthMedals() {
        if (mReportDayBean != null) {
            return mReportDayBean.getMonthMedals();
        }
        return null;
    }
}
