/*
 * Shows an array of filter strings as a RecyclerView list and keeps one row highlighted.
 * mSelectedPosition is shared by every view holder: bindData compares it with the holder's adapter
 * position to pick the pressed colour or the default selector background. A click stores the new
 * position, rebinds all rows and only then reports the position to the listener.
 * resetSelectPosition and setData both end with a full rebind so the highlights match the new
 * state.
 */
package cn.obnotra.iov.app.discovery.activity.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import cn.obnotra.iov.app.discovery.activity.listener.RecyclerItemClickListener;
import cn.cstonline.peldeno3.R;

/**
 * 过滤器adapter
 */
public class FilterAdapter extends RecyclerView.Adapter<FilterAdapter.FilterViewHolder> {

    private Context mContext = null;
    private String[] mFilters = null;
    private LayoutInflater mInflater = null;
    private RecyclerItemClickListener mListener = null;
    /**
     * Both constructors assign this, so the initial 0 is always replaced; -1 is the value
     * resetSelectPosition uses to clear the highlight.
     */
    private int mSelectedPosition = 0;
    public FilterAdapter(Context c,  String[] filters, RecyclerItemClickListener listener){
        // Starts with the selection at -1, the same value resetSelectPosition sets.
        this(c, filters, -1, listener);
    }
    public FilterAdapter(Context c,  String[] filters,
                         int selectedPosition, RecyclerItemClickListener listener){
        mContext = c;
        mFilters = filters;
        mSelectedPosition = selectedPosition;
        mListener = listener;
        mInflater = LayoutInflater.from(c);
    }
    public void resetSelectPosition(){
        mSelectedPosition = -1;
        notifyDataSetChanged();
    }

    /**
     * 更新显示数据
     * @param filters
     */
    public void setData(String[] filters){
        // Keeps the current selection index, so a new array can end up with a different string
        // highlighted at that position.
        mFilters = filters;
        notifyDataSetChanged();
    }

    @Override
    public FilterViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new FilterViewHolder(mInflater.inflate(R.layout.grid_item_filter, null));
    }

    @Override
    public void onBindViewHolder(FilterViewHolder holder, int position) {
        // The item text comes from the position argument, but the highlight in bindData is decided
        // by getAdapterPosition.
        holder.bindData(getItem(position));
    }

    @Override
    public int getItemCount() {
        return mFilters != null ? mFilters.length : 0;
    }

    private String getItem(int position){
        // The "" fallback is not reached through RecyclerView, because getItemCount reports 0 when
        // mFilters is null.
        return mFilters != null ? mFilters[position] : "";
    }

    class  FilterViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener{

        TextView filterNameTv = null;

        public FilterViewHolder(View itemView) {
            super(itemView);
            filterNameTv = (TextView) itemView.findViewById(R.id.tv_filter_item);
            filterNameTv.setOnClickListener(this);
        }

        public void bindData(String filter){
            filterNameTv.setText(filter);
            if(mSelectedPosition == getAdapterPosition()){
                filterNameTv.setBackgroundColor(mContext.getResources()
                        .getColor(R.color.common_item_pressed_color));
            }else{
                filterNameTv.setBackgroundResource(R.drawable.list_selector_default);
            }
        }

        @Override
        public void onClick(View v) {
            // Rebinds everything so the previously highlighted row also returns to the default
            // selector. Example: with row 2 selected, a click on row 5 stores 5, row 2 is redrawn
            // with the selector, row 5 gets the pressed colour, and the listener receives 5.
            mSelectedPosition = getAdapterPosition();
            notifyDataSetChanged();
            if(mListener != null){
                mListener.onRecyclerItemClick(mSelectedPosition);
            }
        }
    }
}
