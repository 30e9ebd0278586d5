/*
 * Shows a list of years and scrolls to the chosen one, forwarding the adapter's month, banner and
 * year taps to a listener passed at creation. Data and the selected year may arrive before or
 * after the view: both are kept in fields, and showYear runs again when the view is built and
 * whenever either changes.
 */
package cn.obnotra.iov.app.report;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import cn.obnotra.iov.app.BaseFragment;
import cn.obnotra.iov.app.report.bean.CalendarYear;
import cn.obnotra.iov.app.report.widget.year.YearListAdapter;
import cn.cstonline.peldeno3.R;

import java.util.ArrayList;
import java.util.List;

/**
 * The year page of the report: one block of twelve months per year. A month opens the month page,
 * a year's total its yearly report, a banner its link.
 */
public class ReportYearFragment extends BaseFragment implements YearListAdapter.OnYearListClickListener {

    public interface OnYearClickListener {
        void onYearClick(int year, int month);

        void onYearBannerClick(int year, String url);

        void onYearViewClick(int year, int month, float x, float y, float width, float height, float density,
                             float rectHeight);

        void onOpenYearDetail(int year);
    }

    /**
     * Set only by newInstance; every forward checks it for null.
     */
    private OnYearClickListener mListener;
    private ListView mYearListView;
    private YearListAdapter mAdapter;
    /**
     * Starts empty so onCreateView can hand the adapter a list before any data arrives.
     */
    private List<CalendarYear> mYears = new ArrayList<>();
    /**
     * Year to scroll to; 0 until setYearMonthDay runs.
     */
    private int mYear;

    /** regTime: the owner's registration time (ms); the calendar starts in its year. */
    public static ReportYearFragment newInstance(long regTime, OnYearClickListener listener) {
        ReportYearFragment fragment = new ReportYearFragment();
        fragment.mListener = listener;
        return fragment;
    }

    @Override
    public String[] getStatsPageInfo() {
        return new String[]{"1250012"};
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.report_year_fragment_layout, container, false);
        mYearListView = (ListView) view.findViewById(R.id.year_list_view);
        mAdapter = new YearListAdapter(getActivity());
        mAdapter.setOnYearListClickListener(this);
        mAdapter.setListData(mYears);
        mYearListView.setAdapter(mAdapter);
        showYear();
        return view;
    }

    public void setCalendarData(List<CalendarYear> years) {
        // A null list is ignored and the old one kept.
        if (years == null) {
            return;
        }
        mYears = years;
        // Before onCreateView the list is only stored; onCreateView passes it to the adapter.
        if (mAdapter != null) {
            mAdapter.setListData(years);
            mAdapter.notifyDataSetChanged();
            showYear();
        }
    }

    public void setYearMonthDay(int year, int month, int day) {
        // Only the year drives scrolling; month and day are not used here.
        mYear = year;
        showYear();
    }

    private void showYear() {
        if (mYearListView == null) {
            return;
        }
        // Scrolls to the first row whose mYear matches; with no match the list stays where it is.
        for (int i = 0; i < mYears.size(); i++) {
            if (mYears.get(i).mYear == mYear) {
                mYearListView.setSelection(i);
                return;
            }
        }
    }

    @Override
    public void onYearListClick(int year, int month) {
        if (mListener != null) {
            mListener.onYearClick(year, month);
        }
    }

    @Override
    public void onYearListClick(int year, int month, float x, float y, float width, float height) {
        if (mListener != null) {
            // Adds the display density from resources, and passes height again as rectHeight.
            mListener.onYearViewClick(year, month, x, y, width, height,
                    getResources().getDisplayMetrics().density, height);
        }
    }

    @Override
    public void onYearBannerClick(int year, String uri) {
        if (mListener != null) {
            mListener.onYearBannerClick(year, uri);
        }
    }

    /** GridViewHolder passes the year here. */
    @Override
    public void onWebListClick(int year) {
        if (mListener != null) {
            mListener.onOpenYearDetail(year);
        }
    }
}
