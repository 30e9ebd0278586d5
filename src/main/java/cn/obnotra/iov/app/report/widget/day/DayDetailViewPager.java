/*
 * Shows one day report per page for a list of calendar days and holds back page changes while that
 * data is being refreshed. updateData sets isNotify and notifies the adapter, and while the flag
 * is set, setCurrentItem only stores the requested position. The observer registered in init
 * clears the flag and replays the stored position when onChanged fires. Item lookups read the same
 * list that setCalendarData hands to the adapter.
 */
package cn.obnotra.iov.app.report.widget.day;

import android.content.Context;
import android.database.DataSetObserver;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;

import cn.obnotra.iov.app.report.bean.CalendarDay;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

/**
 * @see 每日报告
 */
public class DayDetailViewPager extends ViewPager {
    private List<CalendarDay> mCalendarDayArrayList;
    private DayDetailViewPagerAdapter mAdapter;
    private Context mContext;
    /**
     * True from updateData until the adapter's next onChanged.
     */
    private boolean isNotify;
    private boolean isNeedSetItem;
    private int item;
    private String mCarId;


    public DayDetailViewPager(Context context) {
        super(context);
        init(context);
    }

    public DayDetailViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    private void init(Context context) {
        this.mContext = context;
        mAdapter = new DayDetailViewPagerAdapter(mContext);
        mAdapter.registerDataSetObserver(new DataSetObserver() {
            @Override
            public void onChanged() {
                super.onChanged();
                isNotify = false;
                if (isNeedSetItem){
                    // isNeedSetItem is cleared so that later data changes do not move back to the
                    // last stored item.
                    isNeedSetItem = false;
                    setCurrentItem(item);
                }
            }

            @Override
            public void onInvalidated() {
                super.onInvalidated();
            }
        });
        setAdapter(mAdapter);
    }

    public void setCalendarData(ArrayList<CalendarDay> mCalendarDayArrayList ,String carId) {
        this.mCalendarDayArrayList = mCalendarDayArrayList;
        this.mCarId = carId;
        // Only stores the list; pages are not rebuilt until updateData calls notifyDataSetChanged.
        mAdapter.setList(mCalendarDayArrayList, mCarId);
    }

    public void updateData() {
        isNotify = true;
        mAdapter.notifyDataSetChanged();
    }

    @Override
    public void setCurrentItem(int item) {
        if (!isNotify){
            super.setCurrentItem(item);
            return;
        }
        isNeedSetItem = true;
        this.item = item;
    }

    @Override
    public void setCurrentItem(int item, boolean smoothScroll) {
        if (!isNotify){
            super.setCurrentItem(item, smoothScroll);
            return;
        }
        // Only the last requested item is kept, and it is replayed through the one-argument
        // overload, so a deferred smoothScroll choice is lost.
        isNeedSetItem = true;
        this.item = item;
    }

    public DayDetailViewPagerAdapter.OnDayDetailLinstener getOnDayDetailLinstener() {
        return mAdapter.getOnDayDetailLinstener();
    }

    public void setOnDayDetailLinstener(DayDetailViewPagerAdapter.OnDayDetailLinstener onDayDetailLinstener) {
        mAdapter.setOnDayDetailLinstener(onDayDetailLinstener);
    }

    public void setType(int type) {
        mAdapter.setType(type);
    }

    public void disPop(int position){}

    /**
     * Needs setCalendarData to have been called first, and returns true for a day flagged by
     * isHint that is not today.
     */
    public boolean itemHasData(int position) {
        CalendarDay calendarDay = mCalendarDayArrayList.get(position);
        return calendarDay.isHint() && !calendarDay.isToday();
    }

    public long getItemDate(int position) {
        Calendar calendar = Calendar.getInstance();
        // CalendarDay months are one-based, so one is subtracted for Calendar, and the hour,
        // minute and second come from the current time.
        calendar.set(mCalendarDayArrayList.get(position).getYear(), mCalendarDayArrayList.get(position).getMonth() - 1, mCalendarDayArrayList.get(position).getDay());
        return calendar.getTimeInMillis();
    }
}
