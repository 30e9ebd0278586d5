/*
 * Supplies the week pager's pages. Each instantiateItem inflates a fresh week layout, wraps its
 * seven day cells in DayViewNewHolder objects through ViewCreat, fills them from the CalendarWeek
 * at that position and adds the page to the container. The inflated root view is the page key, so
 * isViewFromObject compares by identity and destroyItem removes that view. Day clicks go to the
 * listener held here, which is read at click time, so it may be set after pages exist.
 */
package cn.obnotra.iov.app.report.widget.day;

import android.content.Context;
import android.support.v4.view.PagerAdapter;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import cn.obnotra.iov.app.report.bean.CalendarDay;
import cn.obnotra.iov.app.report.bean.CalendarWeek;
import cn.obnotra.iov.app.report.widget.OnCalendarDayClickListener;
import cn.cstonline.peldeno3.R;

import java.util.ArrayList;
import java.util.List;

public class WeekCalendarViewPagerAdapter extends PagerAdapter {

    private List<CalendarWeek> mCalendarWeekArrayList;
    private Context mContext;
    private LayoutInflater mLayoutInflater;

    public WeekCalendarViewPagerAdapter(Context context, ArrayList<CalendarWeek> list) {
        mContext = context;
        mLayoutInflater = LayoutInflater.from(mContext);
        mCalendarWeekArrayList = list;
    }

    public void setList(List<CalendarWeek> list) {
        mCalendarWeekArrayList = list;
    }

    @Override
    public int getCount() {
        // A null list counts as zero pages, so the pager asks for no pages at all.
        if(mCalendarWeekArrayList != null)
            return mCalendarWeekArrayList.size();
        return 0;
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        return view == ((View) object);
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        container.removeView((View) object);
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        ViewCreat viewCreat = new ViewCreat(mContext, mLayoutInflater.inflate(R.layout.report_calendar_week_page_item, null, false));
        viewCreat.injectData(mCalendarWeekArrayList.get(position));
        viewCreat.setVisibility(View.VISIBLE);
        container.addView(viewCreat.mParentView);
        return viewCreat.mParentView;
    }

    public OnCalendarDayClickListener getOnCalendarDayClickListener() {
        return mOnCalendarDayClickListener;
    }

    public void setOnCalendarDayClickListener(OnCalendarDayClickListener l) {
        this.mOnCalendarDayClickListener = l;
    }

    private OnCalendarDayClickListener mOnCalendarDayClickListener;

    public class ViewCreat {

        View mParentView;
        ArrayList<DayViewNewHolder> mDayViewList;

        public ViewCreat(Context context, View parentView) {
            mParentView = parentView;

            if(mDayViewList == null) mDayViewList = new ArrayList<>();
            mDayViewList.add(new DayViewNewHolder(context, mParentView.findViewById(R.id.day_of_week_01)));
            mDayViewList.add(new DayViewNewHolder(context, mParentView.findViewById(R.id.day_of_week_02)));
            mDayViewList.add(new DayViewNewHolder(context, mParentView.findViewById(R.id.day_of_week_03)));
            mDayViewList.add(new DayViewNewHolder(context, mParentView.findViewById(R.id.day_of_week_04)));
            mDayViewList.add(new DayViewNewHolder(context, mParentView.findViewById(R.id.day_of_week_05)));
            mDayViewList.add(new DayViewNewHolder(context, mParentView.findViewById(R.id.day_of_week_06)));
            mDayViewList.add(new DayViewNewHolder(context, mParentView.findViewById(R.id.day_of_week_07)));
        }

        public ViewCreat setVisibility(int visibility) {
            mParentView.setVisibility(visibility);
            return this;
        }

        public void injectData(CalendarWeek calendarWeek) {
            // count maps the week's days onto the seven cells in order, so mDays may hold at most
            // seven entries; with fewer, the remaining cells keep their inflated look.
            int count = 0;
            for (CalendarDay day : calendarWeek.mDays) {
                // isForMonth is false here, so a selected day is drawn with the SELECT status.
                mDayViewList.get(count).setData(day, false, new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        CalendarDay tag = (CalendarDay) view.getTag();
                        // The tag is the CalendarDay set by setData; clicking the day that is
                        // already selected does nothing.
                        if (!tag.isSelected() && mOnCalendarDayClickListener != null) {
                            mOnCalendarDayClickListener.onSelected(tag);
                        }
                    }
                });
                count++;
            }
        }
    }

    @Override
    public int getItemPosition(Object object) {
        // POSITION_NONE makes the ViewPager destroy and re-create every page on
        // notifyDataSetChanged, which is how updateCalendar refreshes the shown days.
        return POSITION_NONE;
    }
}
