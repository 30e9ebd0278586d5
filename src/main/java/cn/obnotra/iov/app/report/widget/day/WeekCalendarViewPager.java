/*
 * Pages through weeks of CalendarWeek data with a WeekCalendarViewPagerAdapter and can hold back
 * page changes during a data refresh. setCalendarData hands the list to the adapter without
 * notifying it. updateCalendar() raises isNotify and notifies; while isNotify is set, any
 * setCurrentItem call is stored in item instead of applied. The adapter observer then clears
 * isNotify and applies the stored page once, without animation. updateCalendar(boolean) notifies
 * without raising isNotify, so page requests around it go straight through.
 */
package cn.obnotra.iov.app.report.widget.day;

import android.content.Context;
import android.database.DataSetObserver;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;

import cn.obnotra.iov.app.report.bean.CalendarWeek;
import cn.obnotra.iov.app.report.widget.OnCalendarDayClickListener;

import java.util.ArrayList;
import java.util.List;

public class WeekCalendarViewPager extends ViewPager {

    private List<CalendarWeek> mCalendarWeekArrayList;
    private WeekCalendarViewPagerAdapter mAdapter;
    private Context mContext;

    /**
     * item holds the deferred page, isNeedSetItem marks that one is pending, and isNotify stays
     * true from updateCalendar() until the observer's onChanged runs.
     */
    private int item;
    private boolean isNeedSetItem;
    private boolean isNotify;

    public WeekCalendarViewPager(Context context) {
        super(context);
        init(context);
    }

    public WeekCalendarViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    private void init(Context context) {
        mContext = context;
        mAdapter = new WeekCalendarViewPagerAdapter(mContext, new ArrayList<CalendarWeek>());
        mAdapter.registerDataSetObserver(new DataSetObserver() {
            @Override
            public void onChanged() {
                super.onChanged();
                // The pending page is applied once, without animation. isNeedSetItem is reset so
                // later change notifications keep the current page.
                isNotify = false;
                // isNotify was cleared just above, so the call below reaches super instead of
                // being stored again.
                if (isNeedSetItem) {
                    isNeedSetItem = false;
                    WeekCalendarViewPager.this.setCurrentItem(item, false);
                }
            }

            @Override
            public void onInvalidated() {
                super.onInvalidated();
            }
        });
        setAdapter(mAdapter);
    }

    public void setCalendarData(ArrayList<CalendarWeek> list) {
        // The same list reference is shared with the adapter; pages only redraw after an
        // updateCalendar call.
        mCalendarWeekArrayList = list;
        mAdapter.setList(mCalendarWeekArrayList);
    }

    @Override
    public void setCurrentItem(int item) {
        if (!isNotify) { //当调用了notifyDataChange之后，goto操作无法成功，所以需要屏蔽，一旦调用了数据更新操作，直接跳转当前新的一页
            super.setCurrentItem(item);
        } else {
            isNeedSetItem = true;
            this.item = item;
        }
    }

    @Override
    public void setCurrentItem(int item, boolean smoothScroll) {
        if (!isNotify) { //当调用了notifyDataChange之后，goto操作无法成功，所以需要屏蔽，一旦调用了数据更新操作，直接跳转当前新的一页
            super.setCurrentItem(item, smoothScroll);
        } else {
            isNeedSetItem = true;
            this.item = item;
        }
    }

    /**
     * Notifies the adapter, optionally after a short delay.
     *
     * @param immediately : when true the notification is posted with a delay
     */
    public void updateCalendar(boolean immediately) {
        if (immediately) {
            // The runnable runs on the UI thread after 300 ms; an earlier pending run is not
            // cancelled, so repeated calls notify repeatedly.
            postDelayed(new Runnable() {
                @Override
                public void run() {
                    mAdapter.notifyDataSetChanged();
                }
            }, 300);
        } else {
            mAdapter.notifyDataSetChanged();
        }
    }

    //只负责更新数据
    public void updateCalendar() {
        isNotify = true;
        mAdapter.notifyDataSetChanged();
    }

    public OnCalendarDayClickListener getOnSelectCalendarDayListener() {
        return mAdapter.getOnCalendarDayClickListener();
    }

    public void setOnSelectCalendarDayListener(OnCalendarDayClickListener onSelectCalendarDayListener) {
        this.mAdapter.setOnCalendarDayClickListener(onSelectCalendarDayListener);
    }
}
