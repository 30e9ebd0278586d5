/*
 * Feeds the activity's shared message list to a RecyclerView, one VHForDynamic row per Message. It
 * holds the caller's list by reference, so the rows follow only after the caller changes that list
 * and calls notifyDataSetChanged.
 */
package cn.obnotra.iov.app.notify.dynamicmsg;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import cn.obnotra.iov.app.data.content.Message;
import cn.cstonline.peldeno3.R;

import java.util.List;

public class DynamicNotifyAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    private List<Message> mList;
    private LayoutInflater mLayoutInflater;
    private Context mContext;

    public DynamicNotifyAdapter(List<Message> list, Context context) {
        mList = list;
        mContext = context;
        mLayoutInflater = LayoutInflater.from(mContext);
    }

    public List<Message> getList() {
        return mList;
    }

    @Override
    public int getItemCount() {
        // A null list shows as empty instead of throwing.
        return mList == null ? 0 : mList.size();
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new VHForDynamic(mLayoutInflater.inflate(R.layout.dynamic_notify_item, parent,
                false), mContext);
    }

    /**
     * Fills the row, then adjusts its dividers: the first row shows its top divider, and the last
     * row gets zero margins on its bottom divider. In a one-item list only the first-row change
     * applies, since position 0 takes the first branch.
     */
    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        VHForDynamic viewHolder = (VHForDynamic) holder;
        viewHolder.bindData(mList.get(position));
        if (position == 0) {
            viewHolder.mTopDividingLine.setVisibility(View.VISIBLE);
        } else if (mList != null && mList.size() - 1 == position) {
            RelativeLayout.LayoutParams bottomParams = (RelativeLayout.LayoutParams) viewHolder
                    .mBottomDividingLine.getLayoutParams();
            bottomParams.setMargins(0, 0, 0, 0);
        }
    }
}
