/*
 * RecyclerView adapter that lists group search results as GroupInfo rows. Rows inflate the search
 * item layout and are bound by VHForGroup. VHForGroup receives the click listener, so taps report
 * their position back to the owning activity. setDate swaps in a fresh copy of the data and
 * redraws every row.
 */
package cn.obnotra.iov.app.discovery.group;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.ViewGroup;

import cn.obnotra.iov.app.discovery.activity.listener.RecyclerItemClickListener;
import cn.obnotra.iov.app.discovery.group.bean.GroupInfo;
import cn.obnotra.iov.app.discovery.handpicked.VHForGroup;
import cn.obnotra.iov.app.util.ViewUtils;
import cn.cstonline.peldeno3.R;

import java.util.ArrayList;

public class GroupSearchResultAdapter extends RecyclerView.Adapter<VHForGroup> {

    /**
     * Only setDate fills this list. The caller's list is copied, so later changes to it do not
     * reach the adapter until setDate runs again.
     */
    private ArrayList<GroupInfo> mList = new ArrayList<>();
    private Context mContext;
    private LayoutInflater mInflater;
    private RecyclerItemClickListener mRecyclerListener = null;

    public GroupSearchResultAdapter(Context context,
                                    RecyclerItemClickListener listener) {
        mContext = context;
        mInflater = LayoutInflater.from(context);
        mRecyclerListener = listener;
    }

    @Override
    public VHForGroup onCreateViewHolder(ViewGroup parent, int viewType) {
        return new VHForGroup(mInflater.inflate(R.layout.groups_search_group_item,
                parent, false), mContext, mRecyclerListener);
    }

    @Override
    public void onBindViewHolder(VHForGroup holder, final int position) {
        holder.bindData(mList.get(position));
        // Passes the last index so the divider helper can tell the final row apart. For example,
        // with 4 rows, row 3 is compared against 3.
        ViewUtils.showShortOrLongLine(holder.mGroupShortLine, holder.mGroupLongLine, position, mList.size() - 1);
    }

    @Override
    public int getItemCount() {
        return mList == null ? 0 : mList.size();
    }

    @Override
    public long getItemId(int position) {
        // Ids are just positions, so they do not follow items across data changes.
        return position;
    }

    public void setDate(ArrayList<GroupInfo> datas) {
        mList.clear();
        mList.addAll(datas);
        notifyDataSetChanged();
    }
}
