/*
 * Shows a list of Label tags, each row holding the label name and a button, and lets the caller
 * add or remove a tag at a position. Those changes send item-level notices. The list passed to the
 * constructor is kept and changed in place, and a tap on a row's button goes to OnItemClickLitener
 * with the row's current position.
 */
package cn.obnotra.iov.app.discovery.group;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.TextView;

import cn.cstonline.peldeno3.R;

import java.util.List;

public class TagRecycleAdapter extends RecyclerView.Adapter<TagRecycleAdapter.MyViewHolder> {

    private LayoutInflater mInflater;
    private List<Label> mData;
    private OnItemClickLitener mOnItemClickLitener;


    public TagRecycleAdapter(Context context, List<Label> data){
        this.mInflater = LayoutInflater.from(context);
        // The caller's list itself is stored, so addData and removeData change it too, and edits
        // made elsewhere need a matching notify call.
        this.mData = data;
    }

    public void addData(int position, Label label){
        mData.add(position, label);
        // With an item-level notice only the new row is bound; the rows after it just shift, which
        // is why the click handler reads its position when tapped.
        notifyItemInserted(position);
    }

    public void removeData(int position){
        mData.remove(position);
        // List.remove throws IndexOutOfBoundsException for a position outside 0 to size-1, before
        // any notice is sent.
        notifyItemRemoved(position);
    }

    public void setOnItemClickLitener(OnItemClickLitener mOnItemClickLitener){
        this.mOnItemClickLitener = mOnItemClickLitener;
    }

    @Override
    public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        final View view = mInflater.inflate(R.layout.item_groupl_tag_flow, parent,false);
        return new MyViewHolder(view);
    }

    @Override
    public void onBindViewHolder(final MyViewHolder holder,final int position) {
        holder.tagName.setText(mData.get(position).labelname);
        // The listener is attached only if one was set before this bind, so a later
        // setOnItemClickLitener reaches only rows bound after it.
        if(mOnItemClickLitener != null){
            holder.mImageButton.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    // The position is read at click time rather than captured: after an insert at
                    // 0, a row bound at 2 sits at 3 without being bound again.
                    int pos = holder.getLayoutPosition();
                    mOnItemClickLitener.onItemClick(holder.itemView,pos);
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

        public MyViewHolder(View itemView) {
            super(itemView);
            tagName = (TextView) itemView.findViewById(R.id.flow_name);
            mImageButton = (ImageButton) itemView.findViewById(R.id.flow_image);

        }
    }


    public interface OnItemClickLitener{
        void onItemClick(View view, int position);
    }



}
