/*
 * Shows a list of labels as buttons in a three-column vertical staggered RecyclerView that is
 * built in code and added to this LinearLayout. setTagLabel copies the caller's labels into the
 * view's own list. When a button is tapped, the listener gets the button's current layout position
 * and the label's stored position field. The button is removed only if the listener returns true.
 * InsertLabel adds a label back at a given index, passed through getPosition.
 */
package cn.obnotra.iov.app.discovery.group;

import android.content.Context;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.StaggeredGridLayoutManager;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;

import cn.cstonline.peldeno3.R;

import java.util.ArrayList;
import java.util.List;

public class GroupTagView extends LinearLayout{

    private List<Label> mLabels;
    private Context mContext;
    private RecyclerView mRecyclerView;
    private LabelAdapter mAdapter;

    public GroupTagView(Context context) {
        super(context);
        init(context);
    }

    public GroupTagView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public GroupTagView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    /**
     * The RecyclerView must exist before the adapter is set on it, so addRecyclerView comes first.
     */
    private void init(Context context) {
        mContext = context;
        addRecyclerView(context);
        mLabels = new ArrayList<>();
        mAdapter = new LabelAdapter(mContext,mLabels);
        mRecyclerView.setAdapter(mAdapter);
    }


    public void addRecyclerView(Context context) {
        mRecyclerView = new RecyclerView(getContext());
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
        mRecyclerView.setLayoutParams(params);
        mRecyclerView.setLayoutManager(new StaggeredGridLayoutManager(3, StaggeredGridLayoutManager.VERTICAL));
        mRecyclerView.addItemDecoration(new DividerGridItemDecoration(context));
        mRecyclerView.setItemAnimator(new DefaultItemAnimator());
        addView(mRecyclerView);
    }

    /**
     * Copies the labels into mLabels, so later removals in this view do not touch the caller's
     * list.
     */
    public void setTagLabel(List<Label> labels){
        mLabels.clear();
        mLabels.addAll(labels);
        mAdapter.setData(mLabels);

    }
    public void setOnItemClickLitener(OnItemClickListener listener) {
        mAdapter.setOnItemClickListener(listener);
    }

    public void InsertLabel(int position, Label label) {
        mAdapter.addData(position,label);
    }

    public interface OnItemClickListener {
        boolean onItemClick(View view, int position, int label);
    }

    public class LabelAdapter extends RecyclerView.Adapter<LabelAdapter.MyViewHolder> {

        private List<Label> mData;
        private OnItemClickListener mOnItemClickListener;
        private LayoutInflater mInflater;

        public LabelAdapter(Context context, List<Label> list) {
            mInflater = LayoutInflater.from(context);
            mData = list;
        }

        /**
         * Holds the given list itself rather than a copy; from setTagLabel this is the view's own
         * mLabels.
         */
        public void setData(List<Label> labels) {
            mData = labels;
            notifyDataSetChanged();
        }

        public void addData(int position,Label label) {
            position = getPosition(position,label);
            mData.add(position,label);
            notifyItemInserted(position);
        }

        // Clamps the insert position to the current data size
        private int getPosition(int position, Label label) {
            int size = mData.size();
            if (size == 0) {
                position = 0;
            } else if (size < position) {
                position = size - 1;
            }
            for (int i = 0; i < size; i++) {

            }
            return position;
        }

        public void removeData(int position) {
            mData.remove(position);
            notifyItemRemoved(position);
        }

        public void setOnItemClickListener(OnItemClickListener onItemClickListener) {
            mOnItemClickListener = onItemClickListener;
        }

        @Override
        public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            MyViewHolder holder = new MyViewHolder(mInflater.inflate(R.layout.item_group_tag_in, parent, false));
            return holder;
        }

        @Override
        public void onBindViewHolder(final MyViewHolder holder, int position) {
            // The label's position field is read at bind time and stays fixed for this holder's
            // listener.
            final int mySeletePosition = mData.get(position).position;
            holder.tagName.setText(mData.get(position).labelname);
            holder.tagName.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (mOnItemClickListener != null) {
                        // The index is read at click time because removals shift items without
                        // binding them again, so the position passed to onBindViewHolder may be
                        // out of date.
                        int pos = holder.getLayoutPosition();

                        if (mOnItemClickListener.onItemClick(holder.itemView, pos, mySeletePosition))
                            removeData(pos);
                        }

                }
            });

        }
        @Override
        public int getItemCount() {
            return mData.size();
        }

        class MyViewHolder extends RecyclerView.ViewHolder {
            Button tagName;

            public MyViewHolder(View itemView) {
                super(itemView);
                tagName = (Button) itemView.findViewById(R.id.flow_name);

            }
        }

    }
}
