/*
 * Shows group labels in a three-column grid. Callers can insert labels at an index derived from
 * each Label's position field, and can remove labels by tapping them. The grid is built in code
 * during construction and is added as a child of this view. Taps go to an OnItemClickListener, and
 * a true return removes the tapped item. Insertions and removals are then reported to an
 * OnDataChangeListener with the adapter index involved. Both listeners are stored on the inner
 * adapter and are set through this view.
 */
package cn.obnotra.iov.app.discovery.group.widjet;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.obnotra.iov.app.discovery.group.Label;
import cn.obnotra.iov.app.ui.ViewHolder;
import cn.obnotra.iov.app.util.CommonAdapter;
import cn.obnotra.iov.app.widget.GridViewNoVScroll;
import cn.cstonline.peldeno3.R;

import java.util.ArrayList;
import java.util.List;

public class GroupLabelView extends LinearLayout {
    private GridViewNoVScroll mGridView;
    private LabelAdapter mAdapter;
    private List<Label> mLabels;
    private Context mContext;

    public GroupLabelView(Context context) {
        super(context);
        init(context);
    }

    public GroupLabelView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public GroupLabelView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    /**
     * Creates the grid that holds the labels, filling this view with three columns; init calls it
     * before the adapter is attached.
     */
    public void addRecyclerView(Context context) {
        mGridView = new GridViewNoVScroll(getContext());
        LayoutParams lp = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
        mGridView.setLayoutParams(lp);
        mGridView.setNumColumns(3);
        addView(mGridView);
    }

    private void init(Context context) {
        mContext = context;

        addRecyclerView(context);
        mLabels = new ArrayList<>();

        // The adapter starts with no list; labels arrive later through setTagLabel or InsertLabel.
        mAdapter = new LabelAdapter(mContext, R.layout.item_group_tag_in, null);

        mGridView.setAdapter(mAdapter);
    }

    /**
     * mLabels is cleared before the copy, but the adapter's addAll receives the whole new list, so
     * what the grid ends up holding depends on how CommonAdapter.addAll treats items it already
     * has.
     */
    public void setTagLabel(List<Label> categoryLabels) {
        mLabels.clear();
        mLabels.addAll(categoryLabels);
        mAdapter.addAll(mLabels);
    }

    public void setOnItemClickListener(OnItemClickListener l) {
        mAdapter.setOnItemClickListener(l);
    }

    public void setOnDataChangeListener(OnDataChangeListener l) {
        mAdapter.setOnDataChangeListener(l);
    }

    /**
     * inPosition is a Label position value, not a grid index; the adapter turns it into an index.
     */
    public void InsertLabel(int inPosition, Label label) {
        mAdapter.addLabel(inPosition, label);
    }

    public class LabelAdapter extends CommonAdapter<Label> {
        private OnDataChangeListener mOnDataChangeListener;
        private OnItemClickListener mOnItemClickListener;

        public LabelAdapter(Context context, int layoutId, List<Label> datas) {
            super(context, layoutId, datas);
        }

        /**
         * The listener receives the computed index, not inPosition, and must already be set when
         * this runs.
         */
        public void addLabel(int inPosition, Label label) {
            int pos = getPosition(inPosition, label);
            addData(pos, label);
            mOnDataChangeListener.addData(null, pos, label);
        }

        public void removeData(int position) {
            remove(position);
            mOnDataChangeListener.removeData(null, position);
        }

        /**
         * Finds the index of the first item whose position field is greater than inPosition. When
         * no item qualifies, it returns the smaller of the item count and inPosition, and it
         * returns 0 for an empty adapter. For example, with items at positions 1, 3 and 5,
         * inPosition 4 gives index 2 (just before the 5), and inPosition 7 gives min(3, 7) = 3,
         * the end.
         */
        private int getPosition(int inPosition, Label label) {
            int size = getCount();
            int pos = 0;
            if (size != 0) {
                pos = size < inPosition ? size : inPosition;
                for (int i = 0; i < size; i++) {
                    Label content = getItem(i);
                    if (content.position > inPosition) {
                        pos = i;
                        break;
                    }
                }
            }
            return pos;
        }

        public void setOnItemClickListener(OnItemClickListener l) {
            mOnItemClickListener = l;
        }

        public void setOnDataChangeListener(OnDataChangeListener l) {
            mOnDataChangeListener = l;
        }

        @Override
        public long getItemId(int position) {
            // Ids come from each label's position field rather than its adapter index, so an id
            // stays with its label when items shift.
            return getItem(position).position;
        }

        @Override
        public View getView(final int position, View convertView, ViewGroup parent) {
            convertView = super.getView(position, convertView, parent);
            TextView TextName = ViewHolder.get(convertView, R.id.flow_name);
            Label content = getItem(position);
            if (content == null) {
                return convertView;
            }
            // The label's position is captured alongside the adapter index so the click listener
            // receives both.
            final int inPosition = content.position;
            TextName.setText(content.labelname);
            TextName.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (mOnItemClickListener != null) {
                        // A true return accepts the removal; the item at the index captured when
                        // this view was bound is then removed and the change reported.
                        if (mOnItemClickListener.onItemClick(v, position, inPosition)) {
                            removeData(position);
                        }
                    }
                }
            });
            return convertView;
        }
    }

    public interface OnDataChangeListener {
        boolean addData(View view, int inPosition, Label label);

        boolean removeData(View view, int inPosition);
    }

    public interface OnItemClickListener {
        boolean onItemClick(View view, int position, int inPosition);
    }

}
