/*
 * Adapts the activity's message list to rows: each row is a VHForEvent inflated from
 * event_notify_item and filled by its bindData, with divider tweaks for the first and last
 * positions.
 */
package cn.obnotra.iov.app.notify.eventmsg;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import cn.obnotra.iov.app.data.content.Message;
import cn.cstonline.peldeno3.R;

import java.util.List;

public class EventNotifyAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    private Context mContext;
    private LayoutInflater mLayoutInflater;
    /**
     * Same list instance the owner mutates; no copy is made, so the owner must call the notify
     * methods after changes.
     */
    private List<Message> mList;

    public EventNotifyAdapter(List<Message> list, Context context) {
        this.mList = list;
        this.mContext = context;
        this.mLayoutInflater = LayoutInflater.from(context);
    }

    public List<Message> getList() {
        return mList;
    }

    @Override
    public int getItemCount() {
        // A null list counts as zero rows.
        return mList == null ? 0 : mList.size();
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        VHForEvent vh = new VHForEvent(
                mLayoutInflater.inflate(R.layout.event_notify_item, parent, false),
                mContext);
        return vh;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        VHForEvent vh = (VHForEvent) holder;
        vh.bindData(mList.get(position));

        // Example with 3 rows: position 0 shows its top divider, position 2 has its bottom divider
        // margins set to zero, and position 1 gets neither. With a single row only the first
        // branch runs.
        if (position == 0) {
            vh.mTopDividingLine.setVisibility(View.VISIBLE);
        } else if (mList != null && mList.size() - 1 == position) {
            RelativeLayout.LayoutParams params
                    = (RelativeLayout.LayoutParams) vh.mBottomDividingLine.getLayoutParams();
            params.setMargins(0, 0, 0, 0);
        }
    }
}
