/*
 * Shows calendar data as a scrolling list of months and reports month changes, day taps and
 * month-detail requests to an OnMonthChangeistener. Data arrives either as days, which
 * CalendarDateFactory groups into months, or as ready months. Either way it reaches MonthListView
 * once the view is bound, and onActivityCreated pushes it again and jumps to the stored date.
 * Touch moves set a scroll direction that onScroll uses to pick a month index, and
 * notificationCurrentMonth range-checks that index, records it and forwards its year and month.
 * Two animator sets are also kept, which setPosition fills from a start rectangle and an end size.
 */
package cn.obnotra.iov.app.report;

import android.animation.Animator;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.app.Activity;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.LinearInterpolator;
import android.widget.AbsListView;

import butterknife.BindView;
import butterknife.ButterKnife;

import cn.obnotra.iov.app.BaseFragment;
import cn.obnotra.iov.app.report.bean.CalendarDay;
import cn.obnotra.iov.app.report.bean.CalendarMonth;
import cn.obnotra.iov.app.report.widget.CalendarDateFactory;
import cn.obnotra.iov.app.report.widget.OnCalendarDayClickListener;
import cn.obnotra.iov.app.report.widget.month.MonthListView;
import cn.obnotra.iov.app.util.Log;
import cn.cstonline.peldeno3.R;

import java.util.ArrayList;

public class ReportMonthFragment extends BaseFragment implements OnReportFragmentListener {
    /**
     * Direction codes for mScroolDirection; the touch listener assigns only SCROLL_UP and
     * SCROLL_DOWN, and onScroll acts only on those two.
     */
    private static final int SCROLL_UP = 1;
    private static final int SCROLL_DOWN = 2;
    private static final int SCROLL_TOP = 3;
    private static final int SCROLL_BOTTOM = 4;

    @BindView(R.id.month_list_view)
    public MonthListView mMonthListView;

    private ArrayList<CalendarDay> mCalendarDayArrayList = new ArrayList<>();
    /**
     * Months shown by the list; every position used by onScroll, setYearMonthDay and
     * notificationCurrentMonth indexes this list.
     */
    private ArrayList<CalendarMonth> mCalendarMonthArrayList = new ArrayList<>();
    /**
     * Date kept by setYearMonthDay so that onActivityCreated can apply it again once the view
     * exists.
     */
    private int mCurrentYear, mCurrentMonth, mCurrentDay, mFirstDayOfWeek;

    private OnMonthChangeistener mOnMonthClickListener;
    /**
     * Set by the touch listener on each move; it stays 0 until the first move, so onScroll reports
     * nothing before then.
     */
    private int mScroolDirection;
    /**
     * Updated only on move events, so the first move of a gesture is compared with the last Y of
     * the previous gesture, or with 0.
     */
    private int mLastY = 0;
    /**
     * -1 until a month is reported or found, and notificationCurrentMonth rejects -1 as out of
     * range.
     */
    private int mCurrentPosition = -1;

    /**
     * The listener lives only in a field, not in the arguments Bundle, so an instance the system
     * re-creates through the empty constructor has none, and every callback is then skipped by the
     * null checks.
     */
    public static ReportMonthFragment newInstance(OnMonthChangeistener onMonthClickListener) {
        ReportMonthFragment fragment = new ReportMonthFragment();
        fragment.setOnMonthClickListener(onMonthClickListener);
        return fragment;
    }

    public ReportMonthFragment() {

    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Creates setIn and setOut, which setPosition adds animators to, so setPosition must run
        // after onCreate.
        initAnim();
    }

    @Override
    public String[] getStatsPageInfo() {
        return new String[]{"1250006"};
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.report_month_fragment_layout, container, false);
        ButterKnife.bind(this, view);
        return view;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        // Listeners and data are attached only when the list was bound; after that the stored
        // months are pushed and setYearMonthDay scrolls to the stored date and reports its month.
        if (mMonthListView != null) {
            mMonthListView.setOnScrollListener(new AbsListView.OnScrollListener() {
                @Override
                public void onScrollStateChanged(AbsListView view, int scrollState) {
                    switch (scrollState) {
                        case AbsListView.OnScrollListener.SCROLL_STATE_IDLE:
                            Log.v("MonthListView", ":停止滚动...");
                            // Moving back to the top is a downward finger move, for which onScroll
                            // reports firstVisibleItem + 1, so index 0 is reported here instead;
                            // when every month fits on screen both ends are reported.
                            if (view.getFirstVisiblePosition() == 0) {
                                notificationCurrentMonth(0);
                            }

                            // A count larger than the month list is harmless, because
                            // notificationCurrentMonth drops out-of-range positions.
                            int lastIndex = view.getCount() - 1;
                            if (view.getLastVisiblePosition() == lastIndex) {
                                notificationCurrentMonth(lastIndex);
                            }

                            break;
                        case AbsListView.OnScrollListener.SCROLL_STATE_FLING:
                            Log.v("MonthListView", ":开始滚动...");
                            break;
                        case AbsListView.OnScrollListener.SCROLL_STATE_TOUCH_SCROLL:
                            Log.v("MonthListView", ":正在滚动...");
                            break;
                    }
                }

                @Override
                public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
                    // For example, with firstVisibleItem 4 a downward move reports index 5 and an
                    // upward move reports 4. Comparing with mCurrentPosition stops the same month
                    // from being reported again on every scroll callback.
                    switch (mScroolDirection) {
                        case SCROLL_UP:

                            if (mCurrentPosition != firstVisibleItem) {
                                notificationCurrentMonth(firstVisibleItem);
                            }
                            break;
                        case SCROLL_DOWN:

                            if (mCurrentPosition != (firstVisibleItem + 1)) {
                                notificationCurrentMonth(firstVisibleItem + 1);
                            }
                            break;
                    }
                }
            });

            mMonthListView.setOnTouchListener(new View.OnTouchListener() {
                @Override
                public boolean onTouch(View v, MotionEvent event) {
                    // ACTION_MASK strips the pointer-index bits, so moves during multi-touch also
                    // match.
                    if ((event.getAction() & MotionEvent.ACTION_MASK) == MotionEvent.ACTION_MOVE) {
                        int moveY = (int) event.getY();
                        if (moveY > mLastY) {
                            mScroolDirection = SCROLL_DOWN;
                        } else {
                            mScroolDirection = SCROLL_UP;
                        }
                        mLastY = moveY;
                    }

                    // Returning false lets the list consume the touch and scroll as usual.
                    return false;
                }
            });

            mMonthListView.setOnClickCalendarDayListener(new OnCalendarDayClickListener() {
                @Override
                public boolean onSelected(int year, int month, int day) {
                    if (mOnMonthClickListener != null) {
                        mOnMonthClickListener.onMonthClick(year, month, day);
                    }
                    return false;
                }

                @Override
                public boolean onSelected(CalendarDay calendarDay) {
                    if (mOnMonthClickListener != null) {
                        // Taps that deliver a CalendarDay always pass 0 as startLineY.
                        mOnMonthClickListener.onMonthClick(calendarDay.getYear(), calendarDay.getMonth(), calendarDay.getDay(), 0F);
                    }
                    return false;
                }
            });

            mMonthListView.setOnOpenMonthDetailListener(new MonthListView.OnOpenMonthDetailListener() {
                @Override
                public void onOpenMonthDetail(CalendarMonth calendarMonth) {
                    if (mOnMonthClickListener != null) {
                        mOnMonthClickListener.onOpenMonthDetail(calendarMonth.mYear, calendarMonth.mMonth);
                    }
                }
            });

            if (mCalendarDayArrayList != null) {
                mMonthListView.setCalendarData(mCalendarMonthArrayList);
            }
            setYearMonthDay(mCurrentYear, mCurrentMonth, mCurrentDay);
        }
    }

    /**
     * Drops any position outside the month list, including -1, and every position when the list is
     * empty, since size - 1 is then -1. Otherwise it records the position and passes that month's
     * year and month to the listener.
     */
    private void notificationCurrentMonth(int position) {
        if (position < 0 || position > (mCalendarMonthArrayList.size() - 1)) {
            return;
        }
        mCurrentPosition = position;
        CalendarMonth calendarMonth = mCalendarMonthArrayList.get(mCurrentPosition);
        if (mOnMonthClickListener != null && calendarMonth != null) {
            mOnMonthClickListener.onMonthScrollChange(calendarMonth.mYear, calendarMonth.mMonth);
        }
    }

    /**
     * Does nothing unless the view is bound and the list is non-null, so months given before
     * onCreateView are dropped. On success the list is replaced, shown and refreshed.
     */
    public void setCalendarData(ArrayList<CalendarMonth> calendarMonths) {
        if (mMonthListView != null && calendarMonths != null) {
            mCalendarMonthArrayList = calendarMonths;
            mMonthListView.setCalendarData(mCalendarMonthArrayList);
            this.updateCalendar();
        }
    }

    @Override
    public void setCalendarData(ArrayList<CalendarDay> calendarDays, int firstDayOfWeek) {
        this.mCalendarDayArrayList = calendarDays;
        this.mFirstDayOfWeek = firstDayOfWeek;

        mCalendarMonthArrayList = CalendarDateFactory.getMonthCalendar(calendarDays, firstDayOfWeek, true);
        if (mMonthListView != null) {
            mMonthListView.setCalendarData(mCalendarMonthArrayList);
        }
    }

    @Override
    public void updateCalendar() {
        if (mMonthListView != null) {
            mMonthListView.updateCalendar();
        }
    }

    @Override
    public void setYearMonthDay(int year, int monthOfYear, int dayOfMonth) {
        this.mCurrentYear = year;
        this.mCurrentMonth = monthOfYear;
        this.mCurrentDay = dayOfMonth;

        if (mMonthListView != null) {
            int size = mCalendarMonthArrayList.size();
            for (int i = 0; i < size; i++) {
                CalendarMonth calendarMonth = mCalendarMonthArrayList.get(i);
                if (calendarMonth != null && calendarMonth.isSameMonth(year, monthOfYear)) {
                    mCurrentPosition = i;
                    break;
                }
            }
        } else {
            return;
        }

        if (mMonthListView != null) {
            mMonthListView.setSelection(mCurrentPosition);
        }
        notificationCurrentMonth(mCurrentPosition);
    }

    public void setOnMonthClickListener(OnMonthChangeistener onMonthClickListener) {
        this.mOnMonthClickListener = onMonthClickListener;
    }

    public OnMonthChangeistener getOnMonthChangeListener() {
        return mOnMonthClickListener;
    }

    private ValueAnimator fadeAnim, tranAnimX, tranAnimY, scaleAnimX, scaleAnimY;
    private ValueAnimator tranAnimX_Out, tranAnimY_Out, scaleAnimX_Out, scaleAnimY_Out;
    private float startX, startY, endX, endY;
    private AnimatorSet setIn;
    private AnimatorSet setOut;
    private static final int ANIM_DURATION = 350;

    private void initAnim() {
        setIn = new AnimatorSet();
        setIn.setDuration(ANIM_DURATION);
        setIn.setInterpolator(new LinearInterpolator());

        setOut = new AnimatorSet();
        setOut.setDuration(ANIM_DURATION);
        setOut.setInterpolator(new LinearInterpolator());
    }

    /**
     * sw, sh, sx and sy are the start rectangle, and ew and eh are the end size. The scale shrinks
     * the end size to the start size, and startX and startY centre an end-sized box on the start
     * rectangle. Example: sw 100, sh 50, sx 20, sy 40, ew 400, eh 200 gives scale 0.25 on both
     * axes, centre (70, 65) and start (-130, -35).
     */
    private void calData(float sw, float sh, float sx, float sy, float ew, float eh) {
        float scaleFromX = sw / ew;
        float scaleFromY = sh / eh;

        float centerFromX = sx + sw / 2;
        float centerFromY = sy + sh / 2;

        startX = centerFromX - ew / 2;
        startY = centerFromY - eh / 2;
        endX = 0;
        endY = 0;

        // Alpha runs from 1 to 1, so opacity stays constant; this one animator is added to both
        // sets.
        fadeAnim = ObjectAnimator.ofFloat(this, "alpha", 1f, 1f);
        scaleAnimX = ObjectAnimator.ofFloat(this, "scaleX", scaleFromX, 1f);
        scaleAnimY = ObjectAnimator.ofFloat(this, "scaleY", scaleFromY, 1f);

        scaleAnimX_Out = ObjectAnimator.ofFloat(this, "scaleX", 1f, scaleFromX);
        scaleAnimY_Out = ObjectAnimator.ofFloat(this, "scaleY", 1f, scaleFromY);

        tranAnimX = ObjectAnimator.ofFloat(this, "x", startX, endX);
        tranAnimY = ObjectAnimator.ofFloat(this, "y", startY, endY);

        tranAnimX_Out = ObjectAnimator.ofFloat(this, "x", endX, startX);
        tranAnimY_Out = ObjectAnimator.ofFloat(this, "y", endY, startY);
    }

    public void setPosition(float sw, float sh, float sx, float sy, float ew, float eh) {
        calData(sw, sh, sx, sy, ew, eh);

        setIn.playTogether(fadeAnim, scaleAnimX, scaleAnimY, tranAnimX, tranAnimY);
        setOut.playTogether(fadeAnim, scaleAnimX_Out, scaleAnimY_Out, tranAnimX_Out, tranAnimY_Out);
    }

    /**
     * Callbacks to the host; onMonthScrollChange fires for each newly reported list position,
     * including the one set by setYearMonthDay.
     */
    public interface OnMonthChangeistener {
        void onMonthClick(int year, int month, int day);

        void onMonthClick(int year, int month, int day, float startLineY);

        void onMonthScrollChange(int year, int month);

        void onOpenMonthDetail(int year, int month);
    }

    @Override
    public Animator onCreateAnimator(int transit, boolean enter, int nextAnim) {
        return null;
    }
}
