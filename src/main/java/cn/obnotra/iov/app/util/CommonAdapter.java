/*
 * BaseAdapter for a list whose rows all use mLayoutId. Its rows come from mDatas. getView only
 * recycles or inflates a row, so subclasses fill it. The data changes through addAll, addData and
 * remove, and each of these calls notifyDataSetChanged. A separate set of row positions marks the
 * last rows of sections, for dividers or similar, and getSectionLastItemPositions reads it.
 */
package cn.obnotra.iov.app.util;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import java.util.ArrayList;
import java.util.List;

/**
 * List adapter over one row layout. Subclasses call super.getView for the (recycled or newly
 * inflated) row and fill it, e.g. with ui.ViewHolder.get.
 */
public abstract class CommonAdapter<T> extends BaseAdapter {

    protected final Context mContext;
    /**
     * Holds the caller's list itself when one was given, so outside changes to that list show in
     * the adapter, though without a notifyDataSetChanged call.
     */
    protected final List<T> mDatas;
    protected final int mLayoutId;
    /**
     * Row positions, not items. They are replaced only by the two-argument addAll.
     */
    private final List<Integer> mSectionLastItemPositions = new ArrayList<>();

    /** The given list (if any) is used as the adapter's data. */
    public CommonAdapter(Context context, int layoutId, List<T> datas) {
        mContext = context;
        mLayoutId = layoutId;
        mDatas = datas != null ? datas : new ArrayList<T>();
    }

    @Override
    public int getCount() {
        return mDatas.size();
    }

    @Override
    public T getItem(int position) {
        return mDatas.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The id is the position, so ids move when rows are added or removed.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            // Inflated with the parent but not attached (false), so the row layout's own layout
            // params are used.
            convertView = LayoutInflater.from(mContext).inflate(mLayoutId, parent, false);
        }
        return convertView;
    }

    /** Replaces the data with the list. */
    public void addAll(List<T> list) {
        // The copy is taken before clearing, so passing the adapter's own mDatas, or a view of it,
        // does not end up empty.
        List<T> copy = list == null ? new ArrayList<T>() : new ArrayList<>(list);
        mDatas.clear();
        mDatas.addAll(copy);
        notifyDataSetChanged();
    }

    /** Replaces the data; sectionLastItemPositions are the last rows of their sections. */
    public void addAll(List<T> list, List<Integer> sectionLastItemPositions) {
        // The positions are set before addAll, so the redraw that notifyDataSetChanged starts
        // already sees them.
        mSectionLastItemPositions.clear();
        if (sectionLastItemPositions != null) {
            mSectionLastItemPositions.addAll(sectionLastItemPositions);
        }
        addAll(list);
    }

    public void addData(int position, T item) {
        // A position outside 0 to getCount() throws IndexOutOfBoundsException, as the List does.
        mDatas.add(position, item);
        notifyDataSetChanged();
    }

    public void remove(int position) {
        mDatas.remove(position);
        notifyDataSetChanged();
    }

    /** Whether the row is the last of its section. */
    public boolean getSectionLastItemPositions(int position) {
        // Matches by value: an int position is boxed and compared with equals, not treated as a
        // list index.
        return mSectionLastItemPositions.contains(position);
    }
}
