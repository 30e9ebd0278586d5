/*
 * Shows a scrolling list of calendar months, with each row drawn by MonthListViewAdapter from a
 * list that this view owns and shares with the adapter. Every constructor runs init, so the
 * adapter is attached before any data arrives. Callers pass in months with setCalendarData and
 * then call updateCalendar, because copying the data does not refresh the rows by itself. The
 * listener setters and getters only forward to the adapter, which reads the listeners when a click
 * happens.
 */
package cn.obnotra.iov.app.report.widget.month;

import android.annotation.TargetApi;
import android.content.Context;
import android.os.Build;
import android.util.AttributeSet;
import android.widget.ListView;

import cn.obnotra.iov.app.report.bean.CalendarMonth;
import cn.obnotra.iov.app.report.widget.OnCalendarDayClickListener;

import java.util.ArrayList;

//整个月份选择器
public class MonthListView extends ListView {

    private ArrayList<CalendarMonth> mCalendarMonthArrayList;
    private MonthListViewAdapter mMonthListAdapter;
    private Context mContext;

    public MonthListView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public MonthListView(Context context) {
        super(context);
        init(context);
    }

    public MonthListView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init(context);
    }

    @TargetApi(Build.VERSION_CODES.LOLLIPOP)
    public MonthListView(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        init(context);
    }

    /**
     * The same list instance goes to the adapter, so the in-place edits in setCalendarData are
     * what the adapter sees. Assigning a new list to the field would break that link.
     */
    private void init(Context context) {
        mContext = context;
        mCalendarMonthArrayList = new ArrayList<>();
        mMonthListAdapter = new MonthListViewAdapter(mContext, mCalendarMonthArrayList);
        setAdapter(mMonthListAdapter);
    }

    /**
     * A null argument keeps the current months, and an empty list clears them. The elements are
     * added into the shared list, so later structural changes to the caller's list do not reach
     * the rows.
     */
    public void setCalendarData(ArrayList<CalendarMonth> calendarMonthArrayList) {
        if (calendarMonthArrayList == null) {
            return;
        }
        mCalendarMonthArrayList.clear();
        mCalendarMonthArrayList.addAll(calendarMonthArrayList);
    }

    public void updateCalendar() {
        mMonthListAdapter.notifyDataSetChanged();
    }

    public interface OnOpenMonthDetailListener {
        void onOpenMonthDetail(CalendarMonth monthBean);
    }

    public void setOnOpenMonthDetailListener(OnOpenMonthDetailListener listener) {
        mMonthListAdapter.setOnOpentMonthDetailListener(listener);
    }

    public OnOpenMonthDetailListener getOnOpenMonthDetailListener() {
        return mMonthListAdapter.getOnOpenMonthDetailListener();
    }

    public void setOnClickCalendarDayListener(OnCalendarDayClickListener listener) {
        mMonthListAdapter.setOnClickCalendarDayListener(listener);
    }

    public OnCalendarDayClickListener getOnClickCalendarDayListener() {
        return mMonthListAdapter.getOnClickCalendarDayListener();
    }
}
