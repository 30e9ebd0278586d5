/*
 * Shows a day-by-day report as two linked pagers, a week strip and a per-day detail pager, and
 * keeps their selection in step. Calendar data arrives through either setCalendarData overload.
 * calculateWeek then builds two lookup tables: one from a week-page slot to its day, and one from
 * a day key to that day's week slot and detail page. Every selection change goes through
 * selectedNewDay, whether it comes from a week swipe, a tapped day, a detail swipe or
 * setYearMonthDay. selectedNewDay marks the day selected and moves whichever pager did not cause
 * the change. Selections made before onActivityCreated are held and replayed once the views exist.
 */
package cn.obnotra.iov.app.report;

import android.animation.Animator;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.app.Activity;
import android.app.Fragment;
import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.view.ViewPager;
import android.util.SparseArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AccelerateInterpolator;

import butterknife.BindView;
import butterknife.ButterKnife;

import cn.obnotra.iov.app.BaseFragment;
import cn.obnotra.iov.app.report.bean.CalendarDay;
import cn.obnotra.iov.app.report.bean.CalendarWeek;
import cn.obnotra.iov.app.report.widget.CalendarDateFactory;
import cn.obnotra.iov.app.report.widget.CalendarUtils;
import cn.obnotra.iov.app.report.widget.OnCalendarDayClickListener;
import cn.obnotra.iov.app.report.widget.day.DayDetailViewPager;
import cn.obnotra.iov.app.report.widget.day.DayDetailViewPagerAdapter;
import cn.obnotra.iov.app.report.widget.day.WeekCalendarViewPager;
import cn.obnotra.iov.app.sys.IntentExtra;
import cn.obnotra.iov.app.sys.ThreadHelper;
import cn.obnotra.iov.app.util.Log;
import cn.obnotra.iov.statistics.PeldenoStatsCommonAgent;
import cn.cstonline.peldeno3.R;

import java.util.ArrayList;

public class ReportDayFragment extends BaseFragment implements OnReportFragmentListener {

    /**
     * Told, each time a detail page becomes current, whether that page's item has data and what
     * that item's date value is.
     */
    public interface QuoteCallback {
        void quoteCallback(boolean listEmpty, long time);
    }

    /**
     * Receives the share and reload requests raised by the detail pager, which this fragment
     * forwards unchanged.
     */
    public interface OnDayChangedListener extends DayDetailViewPagerAdapter.OnDayDetailLinstener {
        void onSelectDay(int year, int month, int day);
    }

    private final Handler mMainHandler = ThreadHelper.getMainHandler();

    private static final int ANIM_DURATION = 420;
    private AnimatorSet setIn;
    private ValueAnimator fadeAnimX;
    private ValueAnimator tranAnimX, tranAnimY;
    private float startX;
    private float startY;
    private float endX;
    private float endY;

    @BindView(R.id.week_pager)
    public WeekCalendarViewPager mWeekCalendarViewPager;

    @BindView(R.id.day_detail_view_page)
    public DayDetailViewPager mDayDetailViewPage;

    private int mFirstDayOfWeek;

    /**
     * Each flag starts true, so the first positioning of its pager jumps without animation; later
     * moves are smooth-scrolled.
     */
    boolean isFirstWeek = true;
    boolean isFirstDetail = true;

    // 日历数据
    private ArrayList<CalendarDay> mCalendarDayArrayList = new ArrayList<CalendarDay>();
    private ArrayList<CalendarWeek> mCalendarWeekArrayList = new ArrayList<CalendarWeek>();

    /**
     * Maps a week slot, encoded as weekPage * 10 + dayOfWeek, to the day shown there. Slots
     * without a day hold a nearby real day, so a week swipe can still land on a day.
     */
    private SparseArray<CalendarDay> mWeekForDay = new SparseArray<CalendarDay>();

    /**
     * Maps a day's key to its Pages entry, which says where that day sits in both pagers.
     */
    private SparseArray<Pages> mDayForPage = new SparseArray<Pages>();

    /**
     * 当前选择日期
     */
    private CalendarDay mOldCalendarDay;
    /**
     * mCurCalendarDay is the selected day, and selectedNewDay compares it by identity and clears
     * its selected flag when another day takes over. The line above keeps the previously selected
     * day.
     */
    private CalendarDay mCurCalendarDay;

    /**
     * 当前车id
     */
    private String mCarId;

    private OnDayChangedListener mOnDaySelectListener;

    /**
     * The listener is stored as a field on this instance rather than in the fragment's arguments.
     */
    public static ReportDayFragment newInstance(Context context, OnDayChangedListener listener) {
        ReportDayFragment reportDayFragment = (ReportDayFragment) Fragment.instantiate(context, ReportDayFragment.class.getName());
        reportDayFragment.setOnDayChangedListener(listener);
        return reportDayFragment;
    }

    private QuoteCallback mQuoteCallback;

    public void setQuoteCallback(QuoteCallback callback) {
        this.mQuoteCallback = callback;
    }

    /**
     * The detail pager is used without a null check, so call this only after onCreateView has
     * bound the views.
     */
    public void setReportType(int type) {
        mDayDetailViewPage.setType(type);
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Reads the car id from the hosting activity's intent; it is passed to the detail pager
        // with every data set.
        mCarId = IntentExtra.getCarId(getActivity().getIntent());
        // Builds the AnimatorSet up front so that setPosition can add animators to it later.
        initAnim();
    }

    @Override
    public String[] getStatsPageInfo() {
        return new String[] { "1250001" };
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View layoutView = inflater.inflate(R.layout.report_day_fragment_layout, container, false);

        // Binding fills the two @BindView pager fields. Until then they are null, and the data
        // setters only store their lists.
        ButterKnife.bind(this, layoutView);

        return layoutView;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        // Set first so that selectedNewDay, reached from the calls below, acts at once instead of
        // deferring.
        isCreated = true;

        if (mWeekCalendarViewPager != null) {
            mWeekCalendarViewPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {

                @Override
                public void onPageScrollStateChanged(int state) {
                }

                @Override
                public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

                }

                @Override
                public void onPageSelected(int position) {
                    if (mCurCalendarDay == null || mWeekForDay == null) {
                        return;
                    }
                    // Picks the day in the newly shown week that has the same day of week as the
                    // current selection. For example, page 2 with a current dayOfWeek of 4 reads
                    // slot 24.
                    CalendarDay calendarDay = mWeekForDay.get(position * 10 + mCurCalendarDay.getDayOfWeek());
                    // changeWeek is false because the week pager is already on this page.
                    // changeDetail moves the detail pager to match.
                    selectedNewDay(calendarDay, false, true, true);
                }
            });

            mWeekCalendarViewPager.setOnSelectCalendarDayListener(new OnCalendarDayClickListener() {

                @Override
                public boolean onSelected(int year, int month, int day) {
                    return false;
                }

                @Override
                public boolean onSelected(CalendarDay calendarDay) {
                    // A tapped day is already on the visible week, so only the detail pager is
                    // moved.
                    selectedNewDay(calendarDay, false, true, false);
                    return true;
                }
            });
        }

        if (mDayDetailViewPage != null) {
            mDayDetailViewPage.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {


                @Override
                public void onPageScrollStateChanged(int state) {

                }

                @Override
                public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
                    // Applied to both pages that can be on screen while dragging: the one at
                    // position and the one after it.
                    mDayDetailViewPage.disPop(position);
                    mDayDetailViewPage.disPop(position + 1);

                }

                @Override
                public void onPageSelected(int position) {
                    if (mCalendarDayArrayList != null) {
                        // Detail page positions match indexes in mCalendarDayArrayList, the same
                        // order in which calculateWeek counts mDetailPage.
                        CalendarDay calendarDay = mCalendarDayArrayList.get(position);
                        // The detail pager is already on this page, so only the week pager is
                        // moved.
                        selectedNewDay(calendarDay, true, false, false);
                        if (mQuoteCallback != null) {
                            mQuoteCallback.quoteCallback(mDayDetailViewPage.itemHasData(position), mDayDetailViewPage.getItemDate(position));
                        }
                    }
                }
            });
            // Forwards share and reload requests to the listener given at creation, if one is set.
            mDayDetailViewPage.setOnDayDetailLinstener(new DayDetailViewPagerAdapter.OnDayDetailLinstener() {
                @Override
                public void shareDay(int year, int month, int day) {
                    if (mOnDaySelectListener != null) {
                        mOnDaySelectListener.shareDay(year, month, day);
                    }
                }

                @Override
                public void reLoadingDay(int year, int month, int day) {
                    if (mOnDaySelectListener != null) {
                        mOnDaySelectListener.reLoadingDay(year, month, day);
                    }
                }
            });
        }
        // Data passed in while the views were still null is pushed to them here.
        if (mCalendarWeekArrayList != null) {
            mWeekCalendarViewPager.setCalendarData(mCalendarWeekArrayList);
        }
        if (mCalendarDayArrayList != null) {
            mDayDetailViewPage.setCalendarData(mCalendarDayArrayList, this.mCarId);
        }
        // Refreshes both pagers after the data push so they draw the loaded lists.
        updateCalendar();
        // Set only when a day was selected before the views existed.
        if (isNeedLocation) {
            isNeedLocation = false;
            // Both pagers are moved because neither one was positioned when the day was first
            // chosen.
            selectedNewDay(needCalendarDay, true, true, false);
        }
    }

    /**
     * Used when the caller has already grouped the days into weeks. Unlike the other overload,
     * this one also refreshes both pagers afterwards.
     */
    public void setCalendarData(ArrayList<CalendarDay> calendarDayArrayList,
                                ArrayList<CalendarWeek> calendarWeekArrayList) {
        this.mCalendarWeekArrayList = calendarWeekArrayList;
        this.mCalendarDayArrayList = calendarDayArrayList;

        // The lookup tables are rebuilt before the views receive data, because selections read
        // them.
        calculateWeek();
        if (mWeekCalendarViewPager != null) {
            mWeekCalendarViewPager.setCalendarData(mCalendarWeekArrayList);
        }
        if (mDayDetailViewPage != null) {
            mDayDetailViewPage.setCalendarData(mCalendarDayArrayList, this.mCarId);
        }
        updateCalendar();
    }

    /**
     * Builds the week grouping itself from firstDayOfWeek and does not call updateCalendar
     * afterwards.
     */
    @Override
    public void setCalendarData(ArrayList<CalendarDay> calendarDayArrayList,
                                int firstDayOfWeek) {
        // init calendar data
        this.mCalendarDayArrayList = calendarDayArrayList;
        this.mFirstDayOfWeek = firstDayOfWeek;
        this.mCalendarWeekArrayList = CalendarDateFactory.getWeekCalendar(calendarDayArrayList, firstDayOfWeek);
        calculateWeek();
        if (mCalendarDayArrayList != null) {
            if (mWeekCalendarViewPager != null && mCalendarWeekArrayList != null) {
                mWeekCalendarViewPager.setCalendarData(mCalendarWeekArrayList);
            }
            if (mDayDetailViewPage != null && mCalendarDayArrayList != null) {
                mDayDetailViewPage.setCalendarData(mCalendarDayArrayList, this.mCarId);
            }
        }
    }

    /**
     * This rebuilds mWeekForDay and mDayForPage from the current week list.
     */
    private void calculateWeek() {
        mWeekForDay.clear();
        mDayForPage.clear();
        if (mCalendarWeekArrayList == null) {
            return;
        }
        // dateNumber counts the real days seen so far across all weeks, which is each day's index
        // in the detail pager.
        int dateNumber = 0;
        for (int i = 0, size = mCalendarWeekArrayList.size(); i < size; i++) {
            ArrayList<CalendarDay> calendarDays_week = mCalendarWeekArrayList.get(i).mDays;
            // Every week is read as exactly seven slots, so each CalendarWeek.mDays must hold
            // seven entries, with null for days outside the data.
            for (int x = 0; x < 7; x++) {
                CalendarDay day = calendarDays_week.get(x);
                if (day != null) {
                    // The slot key encodes week page and day of week: week 3 with dayOfWeek 5
                    // gives 35, which selectedNewDay later splits back with /10 and %10.
                    Pages pages = new Pages(i * 10 + day.getDayOfWeek(), dateNumber, day);
                    mWeekForDay.put(i * 10 + day.getDayOfWeek(), day);
                    mDayForPage.put(day.getKey(), pages);
                    dateNumber++;
                } else if (mCalendarDayArrayList != null && mCalendarDayArrayList.size() != 0) {
                    if (i == 0) {
                        mWeekForDay.put(i * 10 + x + 1, mCalendarDayArrayList.get(0));
                    } else {
                        // dateNumber - 1 is the index of the most recent real day; for example,
                        // after 10 real days it points at index 9.
                        mWeekForDay.put(i * 10 + x + 1, mCalendarDayArrayList.get(dateNumber - 1));
                    }
                }
            }
        }
    }

    @Override
    public void updateCalendar() {
        //weekCalendarView和抬头
        if (mWeekCalendarViewPager != null) {
            mWeekCalendarViewPager.updateCalendar();
        }
        //详情页
        if (mDayDetailViewPage != null) {
            mDayDetailViewPage.updateData();
        }
    }

    @Override
    public void setYearMonthDay(int year, int month, int day) {
        // 找到page
        if (mDayForPage != null) {
            // The lookup succeeds only when getSpecialTime yields the same value that getKey
            // stored for that day; dates with no entry are ignored.
            Pages pages = mDayForPage.get(CalendarUtils.getSpecialTime(year, month, day));
            if (pages != null) {
                // Both pagers are moved because the request comes from outside them.
                selectedNewDay(pages.mCalendarDay, true, true, false);
            }
        }
    }

    /**
     * needCalendarDay and isNeedLocation hold the latest selection made before the views exist; a
     * later early call overwrites an earlier one.
     */
    private CalendarDay needCalendarDay;
    private boolean isNeedLocation;
    private boolean isCreated;

    // 选择了新的日期，重新定位ui；视图未创建时先记下，待创建后再定位
    private void selectedNewDay(CalendarDay calendarDay, boolean changeWeek,
                                boolean changeDetail, boolean weekScroll) {
        if (!isCreated) {
            needCalendarDay = calendarDay;
            isNeedLocation = true;
            return;
        }
        // The identity check ends echo loops. Moving one pager fires its page-change callback,
        // which often resolves to the day already selected and stops here.
        if (calendarDay == null || mCurCalendarDay == calendarDay) {
            return;
        }
        if (mDayForPage == null) {
            return;
        }
        // Null for a day that is not in the loaded data. In that case the day is still marked
        // selected, but neither pager moves.
        Pages page = mDayForPage.get(calendarDay.getKey());
        if (mCurCalendarDay != null) {
            mCurCalendarDay.setSelected(false);
        }
        mOldCalendarDay = mCurCalendarDay;
        mCurCalendarDay = calendarDay;
        mCurCalendarDay.setSelected(true);
        if (mWeekCalendarViewPager != null) {
            // Redraws the week strip so the selected flags just changed become visible.
            mWeekCalendarViewPager.updateCalendar(weekScroll);
        } else {
            Log.i("mWeekCalendarViewPager", "mWeekCalendarViewPager=空的");
        }
        if (page != null) {
            if (changeWeek) {
                // Splits the encoded slot; for example, 35 gives week page 3 and dayofweek 5.
                int pageNumber = page.mWeekPageAndItem / 10;
                int dayofweek = page.mWeekPageAndItem % 10;
                changeWeekPage(pageNumber, dayofweek, weekScroll);
            }
            if (changeDetail) {
                int detailpage = page.mDetailPage;
                changeDetailPage(detailpage);
            }
        }
    }

    /**
     * 更改详情页
     *
     * @param detailpage
     */
    private void changeDetailPage(int detailpage) {
        if (detailpage < 0) {
            return;
        }
        if (mDayDetailViewPage != null) {
            mDayDetailViewPage.setCurrentItem(detailpage, !isFirstDetail);
            isFirstDetail = false;
        }
    }

    private void changeWeekPage(int pageNumber, int dayofweek, boolean weekScroll) {
        if (pageNumber < 0) {
            return;
        }
        // Only a dayofweek from 1 to 7 moves the pager. The first move is instant and later ones
        // animate.
        if (mWeekCalendarViewPager != null && dayofweek <= 7 && dayofweek >= 1) {
            mWeekCalendarViewPager.setCurrentItem(pageNumber, !isFirstWeek);
            isFirstWeek = false;
        }
    }

    public OnDayChangedListener getOnDayChangedListener() {
        return mOnDaySelectListener;
    }

    public void setOnDayChangedListener(OnDayChangedListener l) {
        mOnDaySelectListener = l;
    }


    /**
     * Records where one day appears: its encoded week slot, its detail page index and the day
     * itself.
     */
    private class Pages {
        int mWeekPageAndItem; //pagenumber*10+dayofweek;
        int mDetailPage;      //详情页中的page；
        CalendarDay mCalendarDay;//包含该数据的calendarday

        Pages(int weekPage, int detailPage, CalendarDay calendarDay) {
            mWeekPageAndItem = weekPage;
            mDetailPage = detailPage;
            mCalendarDay = calendarDay;
        }
    }

    private void initAnim() {
        setIn = new AnimatorSet();
        setIn.setDuration(ANIM_DURATION);
        setIn.setInterpolator(new AccelerateInterpolator());
    }

    @Override
    public Animator onCreateAnimator(int transit, boolean enter, int nextAnim) {
        return null;
    }

    /**
     * Each call creates fresh animators through calData and adds them to setIn to play together
     * for ANIM_DURATION.
     */
    public void setPosition(float startY) {
        calData(startY);
        setIn.playTogether(fadeAnimX, tranAnimX, tranAnimY);
    }

    private void calData(float startY) {
        startX = 0;
        this.startY = startY;
        endX = 0;
        endY = 0;

        // Alpha runs from 1 to 1 and x from 0 to 0, so only y changes, from startY to 0.
        fadeAnimX = ObjectAnimator.ofFloat(this, "alpha", new float[]{1, 1});
        tranAnimX = ObjectAnimator.ofFloat(this, "x", startX,
                endX);
        tranAnimY = ObjectAnimator.ofFloat(this, "y", this.startY,
                endY);
    }

    public long getCurrentDayTime() {
        // Returns 0 while no day is selected; otherwise returns the selected day's seconds value.
        if (mCurCalendarDay == null) return 0L;
        return mCurCalendarDay.getDaySeconds();
    }

    @Override
    public void onResume() {
        super.onResume();
        // Starts a timed stats event that onPause ends under the same id.
        PeldenoStatsCommonAgent.onStartTimeEvent("1201");
    }

    @Override
    public void onPause() {
        super.onPause();
        PeldenoStatsCommonAgent.onEndTimeEvent(getActivity(),
                false,
                "1201",
                new String[] {String.valueOf(1)});
    }
}
