/*
 * Turns a wrapped adapter's items into rows, starting a header row wherever the section key
 * differs from the one before. It keeps the row table in sync by rebuilding it whenever the
 * wrapped adapter reports a change. Position, item, view type and enabled calls are routed either
 * to the headers or to the wrapped adapter through that table. Subclasses supply the header
 * layout, its text view id and each item's key.
 */
package cn.obnotra.iov.app.ui;

import android.database.DataSetObserver;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ListAdapter;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

/**
 * Wraps a list adapter and puts a section header row before each run of items with the same
 * section key (e.g. first letter).
 */
public abstract class SectionListAdapter extends BaseAdapter {

    /**
     * Headers use type 0, so the wrapped adapter's types are shifted up by one.
     */
    private static final int TYPE_SECTION = 0;

    private final LayoutInflater mInflater;
    private final ListAdapter mSectionedAdapter;
    /** Per row: the wrapped position, or -1 - index into mSections for a header. */
    private final List<Integer> mRows = new ArrayList<>();
    private final List<String> mSections = new ArrayList<>();

    public SectionListAdapter(LayoutInflater inflater, ListAdapter sectionedAdapter) {
        mInflater = inflater;
        mSectionedAdapter = sectionedAdapter;
        // Rebuilds the table before passing the change on, so the list never reads stale rows.
        sectionedAdapter.registerDataSetObserver(new DataSetObserver() {
            @Override
            public void onChanged() {
                updateRows();
                notifyDataSetChanged();
            }

            @Override
            public void onInvalidated() {
                updateRows();
                notifyDataSetInvalidated();
            }
        });
        // Calls the subclass's getSectionItem(), so that method must work before the subclass
        // constructor has run.
        updateRows();
    }

    protected abstract int getSectionViewLayoutRes();

    protected abstract int getSectionTextId();

    /** The section key of the wrapped item. */
    protected abstract String getSectionItem(ListAdapter sectionedAdapter, int position);

    private void updateRows() {
        mRows.clear();
        mSections.clear();
        // Starts as null so the first item always opens a section; each key must be non-null, or
        // equals() throws.
        String last = null;
        for (int i = 0; i < mSectionedAdapter.getCount(); i++) {
            String section = getSectionItem(mSectionedAdapter, i);
            // Only neighbouring items are grouped. Keys A, A, B give rows [-1, 0, 1, -2, 2] and
            // sections [A, B]; a key that appears again later gets a second header.
            if (!section.equals(last)) {
                mSections.add(section);
                // -size equals -(index + 1) for the section just added, so header 0 is stored as
                // -1 and never clashes with item 0.
                mRows.add(-mSections.size());
                last = section;
            }
            mRows.add(i);
        }
    }

    @Override
    public int getCount() {
        return mRows.size();
    }

    @Override
    public Object getItem(int position) {
        int row = mRows.get(position);
        // Reverses the encoding: -1 becomes section 0, and so on.
        return row < 0 ? mSections.get(-row - 1) : mSectionedAdapter.getItem(row);
    }

    @Override
    public long getItemId(int position) {
        // Position-based ids change when rows are rebuilt, so ids are not stable.
        return position;
    }

    @Override
    public int getViewTypeCount() {
        // One more type, for the header.
        return mSectionedAdapter.getViewTypeCount() + 1;
    }

    @Override
    public int getItemViewType(int position) {
        int row = mRows.get(position);
        return row < 0 ? TYPE_SECTION : mSectionedAdapter.getItemViewType(row) + 1;
    }

    @Override
    public boolean isEnabled(int position) {
        int row = mRows.get(position);
        // Headers cannot be clicked; item rows follow the wrapped adapter.
        return row >= 0 && mSectionedAdapter.isEnabled(row);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        int row = mRows.get(position);
        if (row >= 0) {
            // ListView recycles views by type, so any convertView here came from a row of the same
            // wrapped type.
            return mSectionedAdapter.getView(row, convertView, parent);
        }
        if (convertView == null) {
            // A recycled convertView is already a header view, because only type-0 views are
            // passed back in here.
            convertView = mInflater.inflate(getSectionViewLayoutRes(), parent, false);
        }
        ((TextView) convertView.findViewById(getSectionTextId())).setText(mSections.get(-row - 1));
        return convertView;
    }
}
