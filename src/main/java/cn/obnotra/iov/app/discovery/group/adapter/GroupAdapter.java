/*
 * Lists groups in a RecyclerView. setDate copies the given GroupInfoEntity items into the
 * adapter's own list and refreshes every row. Each row is a GroupHolder inflated from group_item
 * and bound to the entity at its position.
 */
package cn.obnotra.iov.app.discovery.group.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import cn.obnotra.iov.app.discovery.carloopers.data.GroupInfoEntity;
import cn.obnotra.iov.app.discovery.group.GroupHolder;
import cn.cstonline.peldeno3.R;

import java.util.ArrayList;

public class GroupAdapter extends RecyclerView.Adapter {

    private Context mContext;
    private LayoutInflater mInflater;
    /**
     * Starts empty, so getItemCount returns 0 until the first setDate.
     */
    private ArrayList<GroupInfoEntity> mList=new ArrayList<>();

    public GroupAdapter(Context mContext) {
        this.mContext = mContext;
        mInflater = LayoutInflater.from(mContext);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = mInflater.inflate(R.layout.group_item, parent, false);
        GroupHolder holder =new GroupHolder(mContext, view);
        return holder;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        GroupHolder holder1 = (GroupHolder) holder;
        // Every row is bound with the same fixed flag and then given the same fixed value;
        // GroupHolder decides what they do.
        holder1.onBindView(mList.get(position), false);
        holder1.setCurrentAct(103);
    }

    @Override
    public int getItemCount() {
        return mList.size();
    }

    public void setDate(ArrayList<GroupInfoEntity> data){
        // Null data leaves the list empty, because it was cleared first.
        mList.clear();
        if (data != null){
            mList.addAll(data);
        }
        notifyDataSetChanged();
    }
}
