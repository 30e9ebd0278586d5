/*
 * Shows a list of report years, building each row from a GridViewHolder and caching the finished
 * row view in a SparseArray keyed by the year. getView ignores the recycled convertView and
 * returns the cached view for the year, or builds, fills and caches a new one.
 * notifyDataSetChanged empties the cache, so every row is rebuilt from the current data. Click
 * callbacks from each holder are forwarded to the OnYearListClickListener.
 */
package cn.obnotra.iov.app.report.widget.year;

import android.content.Context;
import android.util.SparseArray;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import cn.obnotra.iov.app.report.bean.CalendarYear;

import java.util.ArrayList;
import java.util.List;

public class YearListAdapter extends BaseAdapter implements
        GridViewHolder.OnItemGridListener {
    private Context mContext;

    private List<CalendarYear> mYearList = new ArrayList<>();

    /**
     * Only the holder created most recently is kept here; earlier holders are reachable only
     * through their cached views.
     */
    private GridViewHolder mHolder;

    private YearHolder mYearHolder;

    public interface OnYearListClickListener {
        void onYearListClick(final int year, final int month);

        void onYearListClick(final int year, final int month, final float x, final float y, final float width, final float height);

        void onYearBannerClick(final int year, final String uri);

        void onWebListClick(int position);
    }

    private OnYearListClickListener mYearListClickListener;

    public YearListAdapter(Context context) {
        mContext = context;
        mYearHolder = new YearHolder();
    }

    /**
     * Changes nothing on screen by itself; notifyDataSetChanged must follow to clear the cache and
     * redraw. A null list keeps the current years.
     */
    public void setListData(final List<CalendarYear> list) {
        if (list != null) {
            mYearList.clear();
            mYearList.addAll(list);
        }
    }

    public void setOnYearListClickListener(OnYearListClickListener l) {
        mYearListClickListener = l;
    }

    @Override
    public int getCount() {
        return mYearList.size();
    }

    @Override
    public Object getItem(int position) {
        return mYearList.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        CalendarYear calendarYear = mYearList.get(position);
        // Rows that share a year also share the cached view, so a duplicate year shows the first
        // row built for it.
        View mView = mYearHolder.getHolder(calendarYear.mYear);
        if (mView == null) {
            // The listener is set before updateView and getView runs first, matching the order the
            // holder needs.
            mHolder = new GridViewHolder(mContext);
            mView = mHolder.getView();
            mHolder.setOnItemClick(this);
            mHolder.updateView(calendarYear);
            mYearHolder.saveHolder(mView, calendarYear.mYear);
        }
        return mView;
    }

    @Override
    public void notifyDataSetChanged() {
        if (mYearHolder != null) {
            // Without this step, rows would keep the views built from the previous data.
            mYearHolder.clear();
        }
        super.notifyDataSetChanged();
    }

    @Override
    public void onItemGridClick(int year, int month) {
        if (mYearListClickListener != null) {
            mYearListClickListener.onYearListClick(year, month);
        }
    }

    @Override
    public void onItemBannerClick(final int year, final String uri) {
        if (mYearListClickListener != null) {
            mYearListClickListener.onYearBannerClick(year, uri);
        }
    }

    @Override
    public void onItemGridClick(int year, int month, float x, float y, float width, float height) {
        if (mYearListClickListener != null) {
            mYearListClickListener.onYearListClick(year, month, x, y, width, height);
        }
    }

    @Override
    public void onWebClick(int position) {
        mYearListClickListener.onWebListClick(position);
    }

    /**
     * The raw SparseArray returns null for a year that has not been saved yet, which tells getView
     * to build the row.
     */
    private class YearHolder<T extends View> extends SparseArray {
        /**
         * 保存当前的View
         **/
        public void saveHolder(T view, int position) {
            this.put(position, view);
        }

        @SuppressWarnings("unchecked")
        public T getHolder(int position) {
            return (T) get(position);
        }

    }

}
