/*
 * Shows a mixed list of address entries (NaviAddrInfo) and clear-history entries
 * (ClearSearchEntity) in a RecyclerView. The runtime class of each element decides its view type.
 * onCreateViewHolder uses that type to choose a layout and holder class, and onBindViewHolder
 * casts the element and holder to match. The list is stored by reference, so the adapter always
 * reads whatever the caller's list holds now.
 */
package cn.obnotra.iov.app.navi.inputdest;

import android.app.Activity;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import cn.obnotra.iov.app.discovery.activity.listener.RecyclerItemClickListener;
import cn.obnotra.iov.app.navi.confirmdest.ClearSearchEntity;
import cn.obnotra.iov.app.navi.confirmdest.VHForClear;
import cn.obnotra.iov.app.navi.confirmdest.VHForDestLoc;
import cn.obnotra.iov.app.navi.searchhistory.NaviAddrInfo;
import cn.cstonline.peldeno3.R;

import java.util.List;

public class InputDestListAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    /**
     * View type ids. The value 0 is used for any element that is neither of the two known classes.
     */
    private static final int VIEW_TYPE_RECENT_SEARCH_ITEM = 1;
    private static final int VIEW_TYPE_CLEAR_RECENT_SEARCH = 2;
    /**
     * May be null, and getItemCount treats a null list as empty.
     */
    private List<Object> mList = null;
    private LayoutInflater mInflater = null;
    private Activity mContext = null;
    private int mEmptyHeight = 0;
    private RecyclerItemClickListener mItemClickListener;

    public void setEmptyHeight(int emptyHeight) {
        this.mEmptyHeight = emptyHeight;
    }

    public InputDestListAdapter(@NonNull Activity context, List<Object> data, RecyclerItemClickListener itemClickListener) {
        mContext = context;
        this.mList = data;
        this.mInflater = LayoutInflater.from(mContext);
        mItemClickListener = itemClickListener;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        RecyclerView.ViewHolder holder = null;
        switch (viewType) {
            case VIEW_TYPE_RECENT_SEARCH_ITEM: {
                // Inflating with a null parent means the RecyclerView does not supply layout
                // params from the root of the XML file.
                View view = mInflater.inflate(R.layout.navi_confirm_dest_list_dest_loc_item, null, false);
                // Holders get the activity and the click listener, so row clicks are reported
                // through mItemClickListener.
                holder = new VHForDestLoc(view, mContext, mItemClickListener);
                break;
            }
            case VIEW_TYPE_CLEAR_RECENT_SEARCH: {
                View view = mInflater.inflate(R.layout.navi_confirm_dest_list_search_clear_item, null, false);
                holder = new VHForClear(view, mContext, mItemClickListener);
                break;
            }
            default:
                break;
        }

        return holder;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // The type is worked out again from the same element, so each cast below matches the
        // holder class that onCreateViewHolder made for that type.
        int viewType = getItemViewType(position);
        Object obj = mList.get(position);
        switch (viewType) {
            case VIEW_TYPE_RECENT_SEARCH_ITEM:
                ((VHForDestLoc) holder).bindData((NaviAddrInfo) obj);
                break;
            case VIEW_TYPE_CLEAR_RECENT_SEARCH:
                ((VHForClear) holder).bindData((ClearSearchEntity) obj);
                break;
            default:
                break;
        }
    }

    @Override
    public int getItemCount() {
        // With a null list the count is 0, so RecyclerView never asks for a position and the
        // mList.get calls are never reached.
        return mList != null ? mList.size() : 0;
    }

    @Override
    public int getItemViewType(int position) {
        int type = 0;
        Object obj = mList.get(position);
        // Example: for the list [NaviAddrInfo, NaviAddrInfo, ClearSearchEntity], positions 0, 1
        // and 2 get types 1, 1 and 2.
        if (obj instanceof ClearSearchEntity) {
            type = VIEW_TYPE_CLEAR_RECENT_SEARCH;
        }
        else if (obj instanceof NaviAddrInfo) {
            type = VIEW_TYPE_RECENT_SEARCH_ITEM;
        }

        return type;
    }

}
