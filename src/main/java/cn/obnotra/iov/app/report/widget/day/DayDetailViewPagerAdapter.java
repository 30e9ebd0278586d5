/*
 * Builds the pages of the day-report pager, one for each CalendarDay in the list given to setList.
 * Each page is a vertical RecyclerView driven by a DayReportAdapter, which receives the current
 * type and a DayReportBean from getDayReportBean. getDayReportBean turns the day's ReportDayBean
 * into driving, track, total-mile, event and event-plan cards. It then adds data that belongs to
 * the whole car: the honey record from ReportService, plus the warnings and, for today, the
 * current mileage read through SharedPreferencesUtils. The listener is only stored and handed back
 * to the pager, and this class never calls reLoadingDay or shareDay.
 */
package cn.obnotra.iov.app.report.widget.day;

import android.content.Context;
import android.support.v4.view.PagerAdapter;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import cn.obnotra.iov.app.httpclient.util.MyJsonUtils;
import cn.obnotra.iov.app.report.DayReportAdapter;
import cn.obnotra.iov.app.report.DayReportDrivingInfoCard;
import cn.obnotra.iov.app.report.DayReportEventCard;
import cn.obnotra.iov.app.report.DayReportEventNotifyCard;
import cn.obnotra.iov.app.report.DayReportHoneyCard;
import cn.obnotra.iov.app.report.DayReportNotifyCard;
import cn.obnotra.iov.app.report.DayReportNotifyExtraData;
import cn.obnotra.iov.app.report.DayReportTotalMilesCard;
import cn.obnotra.iov.app.report.DayReportTrackCard;
import cn.obnotra.iov.app.report.bean.CalendarDay;
import cn.obnotra.iov.app.report.bean.DayReportBean;
import cn.obnotra.iov.app.report.bean.Event;
import cn.obnotra.iov.app.report.bean.EventPlan;
import cn.obnotra.iov.app.report.bean.ReportDayBean;
import cn.obnotra.iov.app.report.bean.Warn;
import cn.obnotra.iov.app.report.presenter.ReportService;
import cn.obnotra.iov.app.util.SharedPreferencesUtils;
import cn.cstonline.peldeno3.R;
import cn.zenrenex.peldeno.app.model.Honey;

import java.util.ArrayList;
import java.util.List;

public class DayDetailViewPagerAdapter extends PagerAdapter {

    private Context mContext;
    private LayoutInflater mLayoutInflater;
    private List<CalendarDay> mCalendarDayArrayList;
    private OnDayDetailLinstener mOnDayDetailLinstener;
    private String mCarId;
    /**
     * Passed unchanged to every DayReportAdapter built afterwards, and pages already shown keep
     * the old value until they are rebuilt.
     */
    private int type;

    public DayDetailViewPagerAdapter(Context context) {
        this.mContext = context;
        mLayoutInflater = LayoutInflater.from(mContext);
    }

    public void setType(int type) {
        this.type = type;
    }

    /**
     * Stores the list without notifying; the pager's updateData does that.
     */
    public void setList(List<CalendarDay> mCalendarDayArrayList, String carId) {
        this.mCalendarDayArrayList = mCalendarDayArrayList;
        this.mCarId = carId;

    }

    @Override
    public int getCount() {
        if (mCalendarDayArrayList != null) {
            return mCalendarDayArrayList.size();
        }
        return 0;
    }

    @Override
    public boolean isViewFromObject(View view, Object o) {
        // The page key returned by instantiateItem is the page view itself.
        return view == (View) o;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        container.removeView((View) object);
    }

    /**
     * These hold only the list and adapter of the most recently created page, and each new page
     * replaces them.
     */
    DayReportAdapter mDayReportAdapter;
    RecyclerView mDayReportList;

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        if (mCalendarDayArrayList == null && mCalendarDayArrayList.size() < 1) {
            return super.instantiateItem(container, position);
        }
        // The layout is inflated without a parent and then added to the container by hand below,
        // since instantiateItem is expected to attach its own page.
        View contentView = mLayoutInflater.inflate(R.layout.report_day_detail_layout, null, false);
        mDayReportList = (RecyclerView) contentView.findViewById(R.id.day_report_list);
        mDayReportList.setHasFixedSize(true);
        mDayReportList.setLayoutManager(new LinearLayoutManager(mContext, LinearLayoutManager.VERTICAL, false));

        CalendarDay calendarDay = mCalendarDayArrayList.get(position);

        mDayReportAdapter = new DayReportAdapter(mContext, calendarDay.getCalendarTime(), mCarId);
        mDayReportList.setAdapter(mDayReportAdapter);
        // The card data is built from scratch every time a page is created, so scrolling back to a
        // day works it out again.
        mDayReportAdapter.setData(getDayReportBean(calendarDay), type);

        container.addView(contentView);
        return contentView;

    }

    public OnDayDetailLinstener getOnDayDetailLinstener() {
        return mOnDayDetailLinstener;
    }

    public void setOnDayDetailLinstener(OnDayDetailLinstener onDayDetailLinstener) {
        this.mOnDayDetailLinstener = onDayDetailLinstener;
    }

    public interface OnDayDetailLinstener {
        void reLoadingDay(int year, int month, int day);

        void shareDay(int year, int month, int day);
    }

    public DayReportBean getDayReportBean(CalendarDay mCalendarDay) {
        // Starts from an empty bean so that a null day still gets cards, but getReportDayBean may
        // itself return null, which the check below handles.
        ReportDayBean reportByDayBean = new ReportDayBean();
        if (mCalendarDay != null) {
            reportByDayBean = mCalendarDay.getReportDayBean();
        }

        DayReportBean dayReportBean = new DayReportBean();
        DayReportTotalMilesCard mDayReportTotalMilesCard = new DayReportTotalMilesCard();
        ArrayList<DayReportEventCard> dayReportEventCardList = new ArrayList<>();
        ArrayList<DayReportEventNotifyCard> dayReportEventNotifyCards = new ArrayList<>();
        ArrayList<DayReportNotifyCard> dayReportNotifyCards = new ArrayList<>();
        if (reportByDayBean != null) {
            if (reportByDayBean.getDayData() != null) {
                // Stays 0 when the day data has no time, and the track card reuses this value.
                long mDayReportTimeData = 0;
                if (reportByDayBean.getDayData().time != 0) {
                    mDayReportTimeData = reportByDayBean.getDayData().time;
                }

                if (reportByDayBean.getDayData().record != null) {
                    // The driving card is added only when record exists, yet its values come from
                    // the top-level fields of reportByDayBean rather than from record.
                    DayReportDrivingInfoCard mDayReportDrivingInfoCard = new DayReportDrivingInfoCard();
                    mDayReportDrivingInfoCard.speed = reportByDayBean.kmph;
                    mDayReportDrivingInfoCard.duration = reportByDayBean.duration;
                    mDayReportDrivingInfoCard.fuel = reportByDayBean.fuel;
                    mDayReportDrivingInfoCard.hfuel = reportByDayBean.hfuel;
                    mDayReportDrivingInfoCard.mile = reportByDayBean.mile;
                    mDayReportDrivingInfoCard.time = reportByDayBean.day;
                    mDayReportDrivingInfoCard.price = reportByDayBean.price;
                    dayReportBean.setDrivingInfo(mDayReportDrivingInfoCard);
                }

                if (reportByDayBean.getDayData().trace != null && reportByDayBean.getDayData().trace.tracenum != 0) {
                    DayReportTrackCard mDayReportTrackCard = new DayReportTrackCard();
                    mDayReportTrackCard.tracenum = reportByDayBean.getDayData().trace.tracenum;
                    mDayReportTrackCard.time = mDayReportTimeData;
                    dayReportBean.setDayReportTrackCardData(mDayReportTrackCard);
                }

                if (reportByDayBean.getDayData().tmile != null) {
                    // This total-miles card object is shared with the today and type-45 branches
                    // below, which may change its fields after it is attached.
                    mDayReportTotalMilesCard.tmile = reportByDayBean.getDayData().tmile;
                    dayReportBean.setDayReportTotalMilesData(mDayReportTotalMilesCard);
                }
            }

            if (reportByDayBean.getEvents() != null) {
                for (Event event : reportByDayBean.getEvents()) {
                    // Only non-null strings and non-zero numbers are copied, so any other field
                    // keeps the card's own default.
                    DayReportEventCard mDayReportEventCard = new DayReportEventCard();
                    if (event.info != null) {
                        mDayReportEventCard.info = event.info;
                    }
                    if (event.remark != null) {
                        mDayReportEventCard.remark = event.remark;
                    }
                    if (event.time != 0) {
                        mDayReportEventCard.time = event.time;
                    }
                    if (event.type != 0) {
                        mDayReportEventCard.type = event.type;
                    }

                    dayReportEventCardList.add(mDayReportEventCard);
                }
            }

            if (reportByDayBean.getEventPlans() != null && reportByDayBean.getEventPlans().size() > 0) {
                for (EventPlan eventPlan : reportByDayBean.getEventPlans()) {
                    DayReportEventNotifyCard mDayReportEventNotifyCard = new DayReportEventNotifyCard();
                    if (eventPlan.time != 0) {
                        mDayReportEventNotifyCard.time = eventPlan.time;
                    }
                    if (eventPlan.info1 != null) {
                        mDayReportEventNotifyCard.info1 = eventPlan.info1;
                    }
                    if (eventPlan.info2 != null) {
                        mDayReportEventNotifyCard.info2 = eventPlan.info2;
                    }
                    if (eventPlan.url != null) {
                        mDayReportEventNotifyCard.url = eventPlan.url;
                    }
                    // If the JSON parse fails, the error is printed, data stays unset, and the
                    // card is still added.
                    if (eventPlan.data != null) {
                        try {
                            mDayReportEventNotifyCard.data = MyJsonUtils.jsonToBean(eventPlan.data, DayReportNotifyExtraData.class).data;
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                    mDayReportEventNotifyCard.type = eventPlan.type;
                    dayReportEventNotifyCards.add(mDayReportEventNotifyCard);
                }
            }
            // Both event lists are attached, possibly empty, but only when a ReportDayBean exists.
            dayReportBean.setDayReportEventNotifyData(dayReportEventNotifyCards);
            dayReportBean.setDayReportEventData(dayReportEventCardList);
        }

        // For today, the stored current mileage for this car replaces any tmile from the report
        // and puts the card on the bean.
        if (mCalendarDay != null && mCalendarDay.isToday()) {
            mDayReportTotalMilesCard.tmile = SharedPreferencesUtils.getReportCurrentMile(mContext, mCarId);
            dayReportBean.setDayReportTotalMilesData(mDayReportTotalMilesCard);
        }

        // Honey and warnings are looked up per car, not per day, so every page gets the same honey
        // card and notify cards.
        Honey honey = ReportService.getHoneyData(mCarId);
        if (honey != null) {
            DayReportHoneyCard mDayReportHoneyCard = new DayReportHoneyCard();
            mDayReportHoneyCard.setHoney(honey);
            dayReportBean.setDayReportHoneyData(mDayReportHoneyCard);
        }
        List<Warn> warns = SharedPreferencesUtils.getPeldenoReportWarn(mContext, mCarId);
        if(warns != null && warns.size() > 0){
            for (Warn warn : warns) {
                // A type-45 warning edits the total-miles card instead of becoming a notify card,
                // and those edits reach the bean only if that card was attached by the tmile or
                // today branch; with several such warnings, the last one's non-null values win.
                if (warn.type == 45){
                    mDayReportTotalMilesCard.type = warn.type;
                    if (warn.info1 != null) {
                        mDayReportTotalMilesCard.info = warn.info1;
                    }
                    if (warn.url != null) {
                        mDayReportTotalMilesCard.url = warn.url;
                    }
                } else {
                    DayReportNotifyCard mDayReportNotifyCard = new DayReportNotifyCard();
                    if (warn.data != null) {
                        try {
                            mDayReportNotifyCard.data = MyJsonUtils.jsonToBean(warn.data, DayReportNotifyExtraData.class).data;
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                    if (warn.url != null) {
                        mDayReportNotifyCard.url = warn.url;
                    }
                    if (warn.info1 != null) {
                        mDayReportNotifyCard.info = warn.info1;
                    }
                    if (warn.type != 0) {
                        mDayReportNotifyCard.type = warn.type;
                    }

                    dayReportNotifyCards.add(mDayReportNotifyCard);
                }

            }
        }
        // The notify list is always attached, even when empty.
        dayReportBean.setDayReportNotifyData(dayReportNotifyCards);
        return dayReportBean;

    }

    @Override
    public int getItemPosition(Object object) {
        // POSITION_NONE makes the pager drop and rebuild every page on each notifyDataSetChanged,
        // which is how updateData refreshes the visible days.
        return POSITION_NONE;
    }
}
