/*
 * Stand-in for dev.dworks.libs.astickyheader.SimpleSectionedListAdapter (DWorks astickyheader, not
 * served on Maven Central): wraps a list adapter and puts a header row (the given layout, its text
 * view showing the section title) before the first item of each section. Header rows are not
 * clickable and getItem gives their Section.
 */
package dev.dworks.libs.astickyheader;

import android.content.Context;
import android.database.DataSetObserver;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ListAdapter;
import android.widget.TextView;

import java.util.Arrays;

/**
 * Positions are mapped by linear scans over the sorted sections: a section's header row sits at
 * its first item plus the number of sections before it, and any other row maps to the base adapter
 * by subtracting the count of sections whose header row is at or before it. For example, sections
 * starting at items 0 and 3 put headers at rows 0 and 4, and row 5 maps to item 3. Header rows
 * take the extra last view type and the id Integer.MAX_VALUE minus their row, and base adapter
 * changes are passed on as this adapter's own.
 */
public class SimpleSectionedListAdapter extends BaseAdapter {

    public static class Section {
        final int firstPosition;
        final CharSequence title;
        final CharSequence subtitle;
        int sectionedPosition;

        public Section(int firstPosition, CharSequence title) {
            this(firstPosition, title, null);
        }

        /** subtitle goes to the header's second text view, where the adapter names one. */
        public Section(int firstPosition, CharSequence title, CharSequence subtitle) {
            this.firstPosition = firstPosition;
            this.title = title;
            this.subtitle = subtitle;
        }
    }

    private final LayoutInflater mInflater;
    private final ListAdapter mBaseAdapter;
    private final int mSectionResourceId;
    private final int mHeaderTextViewResId;
    private final int mSubtitleTextViewResId;
    private Section[] mSections = new Section[0];

    public SimpleSectionedListAdapter(Context context, ListAdapter baseAdapter, int sectionResourceId,
            int headerTextViewResId) {
        this(context, baseAdapter, sectionResourceId, headerTextViewResId, 0);
    }

    public SimpleSectionedListAdapter(Context context, ListAdapter baseAdapter, int sectionResourceId,
            int headerTextViewResId, int subtitleTextViewResId) {
        mInflater = LayoutInflater.from(context);
        mBaseAdapter = baseAdapter;
        mSectionResourceId = sectionResourceId;
        mHeaderTextViewResId = headerTextViewResId;
        mSubtitleTextViewResId = subtitleTextViewResId;
        baseAdapter.registerDataSetObserver(new DataSetObserver() {
            @Override
            public void onChanged() {
                notifyDataSetChanged();
            }

            @Override
            public void onInvalidated() {
                notifyDataSetInvalidated();
            }
        });
    }

    /** Sections are ordered by their first item; each header row shifts the rows after it by one. */
    public void setSections(Section[] sections) {
        mSections = sections.clone();
        Arrays.sort(mSections, (a, b) -> Integer.compare(a.firstPosition, b.firstPosition));
        for (int i = 0; i < mSections.length; i++) {
            mSections[i].sectionedPosition = mSections[i].firstPosition + i;
        }
        notifyDataSetChanged();
    }

    private Section sectionAt(int position) {
        for (Section section : mSections) {
            if (section.sectionedPosition == position) {
                return section;
            }
        }
        return null;
    }

    public boolean isSectionHeaderPosition(int position) {
        return sectionAt(position) != null;
    }

    /** The base adapter's position of a non-header row. */
    private int sectionedPositionToPosition(int sectionedPosition) {
        int offset = 0;
        for (Section section : mSections) {
            if (section.sectionedPosition > sectionedPosition) {
                break;
            }
            offset++;
        }
        return sectionedPosition - offset;
    }

    @Override
    public int getCount() {
        return mBaseAdapter.getCount() + mSections.length;
    }

    @Override
    public Object getItem(int position) {
        Section section = sectionAt(position);
        return section != null ? section : mBaseAdapter.getItem(sectionedPositionToPosition(position));
    }

    @Override
    public long getItemId(int position) {
        return isSectionHeaderPosition(position) ? Integer.MAX_VALUE - position
                : mBaseAdapter.getItemId(sectionedPositionToPosition(position));
    }

    @Override
    public int getViewTypeCount() {
        return mBaseAdapter.getViewTypeCount() + 1;
    }

    @Override
    public int getItemViewType(int position) {
        return isSectionHeaderPosition(position) ? getViewTypeCount() - 1
                : mBaseAdapter.getItemViewType(sectionedPositionToPosition(position));
    }

    @Override
    public boolean areAllItemsEnabled() {
        return false;
    }

    @Override
    public boolean isEnabled(int position) {
        return !isSectionHeaderPosition(position)
                && mBaseAdapter.isEnabled(sectionedPositionToPosition(position));
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        Section section = sectionAt(position);
        if (section == null) {
            return mBaseAdapter.getView(sectionedPositionToPosition(position), convertView, parent);
        }
        View view = convertView != null ? convertView : mInflater.inflate(mSectionResourceId, parent, false);
        ((TextView) view.findViewById(mHeaderTextViewResId)).setText(section.title);
        if (mSubtitleTextViewResId != 0) {
            ((TextView) view.findViewById(mSubtitleTextViewResId)).setText(section.subtitle);
        }
        return view;
    }
}
