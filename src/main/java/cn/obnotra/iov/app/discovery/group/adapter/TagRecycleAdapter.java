/*
 * Shows a list of Label names as removable tags in a RecyclerView, each row inflated from
 * item_groupl_tag_flow with a name and an image button. The adapter keeps the caller's list
 * object, so addData and removeData change that list in place and then send the matching insert or
 * remove notice. A listener set through setOnItemClickLitener is attached to each row's image
 * button at bind time and reports the row's layout position when clicked.
 */
package cn.obnotra.iov.app.discovery.group.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.TextView;

import cn.obnotra.iov.app.discovery.group.Label;
import cn.cstonline.peldeno3.R;

import java.util.List;

public class TagRecycleAdapter extends RecyclerView.Adapter<TagRecycleAdapter.MyViewHolder> {

    private LayoutInflater mInflater;
    /**
     * Same List object the caller passed in; changes through addData and removeData are visible to
     * the caller, and outside changes need a notify call here.
     */
    private List<Label> mData;

    public TagRecycleAdapter(Context context, List<Label> data) {

        mInflater = LayoutInflater.from(context);
        mData = data;
    }

    public void addData(int position, Label s) {
        // position may equal the list size to append; outside 0..size the list throws
        // IndexOutOfBoundsException before any notify.
        mData.add(position, s);
        notifyItemInserted(position);
    }

    public void removeData(int position) {
        // The notice uses the same index as the removal so RecyclerView keeps its rows in step
        // with the list.
        mData.remove(position);
        notifyItemRemoved(position);
    }

    @Override
    public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {

        MyViewHolder holder = new MyViewHolder(mInflater.inflate(
                R.layout.item_groupl_tag_flow, parent, false));
        return holder;
    }

    @Override
    public void onBindViewHolder(final MyViewHolder holder, int position) {
        holder.tagName.setText(mData.get(position).labelname);
        // 如果设置了回调，则设置点击事件
        if (mOnItemClickLitener != null) {
            holder.mImageButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Reads the position at click time instead of the bind position, since inserts
                    // and removals shift rows without rebinding them; a row bound at 3 reports 2
                    // after row 0 is removed.
                    int pos = holder.getLayoutPosition();
                    mOnItemClickLitener.onItemClick(holder.itemView, pos);
                }
            });
        }
    }

    @Override
    public int getItemCount() {
        return mData.size();
    }

    class MyViewHolder extends RecyclerView.ViewHolder {

        TextView tagName;
        ImageButton mImageButton;

        public MyViewHolder(View view) {
            super(view);
            tagName = (TextView) view.findViewById(R.id.flow_name);
            mImageButton = (ImageButton) view.findViewById(R.id.flow_image);
        }

    }

    /**
     * item的单击事件接口
     */
    public interface OnItemClickLitener {
        void onItemClick(View view, int position);
    }

    private OnItemClickLitener mOnItemClickLitener;

    public void setOnItemClickLitener(
            OnItemClickLitener mOnItemClickLitener) {
        this.mOnItemClickLitener = mOnItemClickLitener;
    }
}
