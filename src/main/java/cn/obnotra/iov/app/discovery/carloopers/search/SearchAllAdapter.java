/*
 * Shows a SearchAllData as one RecyclerView row per non-empty category, where each row is a holder
 * that draws that category's whole list. getItemCount() and getItemViewType() both ask
 * SearchAllData, which keeps the row count and row types in the same order. onCreateViewHolder()
 * picks the holder class for a type, and onBindViewHolder() hands that holder the keyword and the
 * matching list. setData() replaces the data and redraws everything.
 */
package cn.obnotra.iov.app.discovery.carloopers.search;

import android.app.Activity;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import cn.obnotra.iov.app.BaseActivity;
import cn.obnotra.iov.app.discovery.carloopers.data.SearchAllData;
import cn.cstonline.peldeno3.R;

public class SearchAllAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    private LayoutInflater mInflater;
    private BaseActivity mActivity;
    private SearchAllData mSearchData;
    private String mFilterStr;

    /**
     * ctx must be a BaseActivity, or the cast fails.
     */
    public SearchAllAdapter(Activity ctx) {
        mActivity = (BaseActivity) ctx;
        mInflater = LayoutInflater.from(ctx);
    }

    public void setData(String filterStr, SearchAllData searchAllData) {
        // A null argument is ignored, and the previous data and keyword stay shown.
        if (null == searchAllData) {
            return;
        }
        mFilterStr = filterStr;
        mSearchData = searchAllData;
        // A full redraw is used because new data can add or remove whole category rows.
        notifyDataSetChanged();
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        RecyclerView.ViewHolder viewHolder = null;

        View itemView;
        // All five categories inflate the same item layout and differ only in their holder class.
        switch (viewType) {
            case SearchAllData.VIEW_TYPE_CARLOOPER: {
                itemView = mInflater.inflate(R.layout.search_all_item, parent, false);
                viewHolder = new VHForSearchUser(mActivity, mInflater, itemView);
            }
            break;

            case SearchAllData.VIEW_TYPE_GROUP: {
                itemView = mInflater.inflate(R.layout.search_all_item, parent, false);
                viewHolder = new VHForSearchGroup(mActivity, mInflater, itemView);
            }
            break;

            case SearchAllData.VIEW_TYPE_PUBLICINFO: {
                itemView = mInflater.inflate(R.layout.search_all_item, parent, false);
                viewHolder = new VHForSearchPAccount(mActivity, mInflater, itemView);
            }
            break;
            case SearchAllData.VIEW_TYPE_ACTIVE: {
                itemView = mInflater.inflate(R.layout.search_all_item, parent, false);
                viewHolder = new VHForSearchActive(mActivity, mInflater, itemView);
            }
            break;
            case SearchAllData.VIEW_TYPE_TOPIC: {
                itemView = mInflater.inflate(R.layout.search_all_item, parent, false);
                viewHolder = new VHForSearchTopic(mActivity, mInflater, itemView);
            }
            break;
            // Unknown types, including RecyclerView.INVALID_TYPE, get a hidden empty view, so this
            // method never returns a null holder.
            default: {
                itemView = new View(mActivity);
                itemView.setVisibility(View.GONE);
                viewHolder = new RecyclerView.ViewHolder(itemView) {
                };
            }
            break;
        }

        return viewHolder;
    }

    @Override
    public int getItemViewType(int position) {
        // Without data this returns INVALID_TYPE, although getItemCount is then 0, so no row asks
        // for a type.
        return mSearchData == null ? RecyclerView.INVALID_TYPE : mSearchData.getViewType(position);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder viewHolder, int position) {
        if (mSearchData == null) {
            return;
        }
        int itemType = getItemViewType(position);
        // Each cast holds because onCreateViewHolder built the holder for the same type. The
        // default type binds nothing.
        switch (itemType) {
            case SearchAllData.VIEW_TYPE_CARLOOPER:
                ((VHForSearchUser) viewHolder).bindData(mFilterStr, mSearchData.carlooperList);
                break;
            case SearchAllData.VIEW_TYPE_GROUP:
                ((VHForSearchGroup) viewHolder).bindData(mFilterStr, mSearchData.groupList);
                break;
            case SearchAllData.VIEW_TYPE_PUBLICINFO:
                ((VHForSearchPAccount) viewHolder).bindData(mFilterStr, mSearchData.mPublicInfoList);
                break;
            case SearchAllData.VIEW_TYPE_ACTIVE:
                ((VHForSearchActive) viewHolder).bindData(mFilterStr, mSearchData.activeList);
                break;
            case SearchAllData.VIEW_TYPE_TOPIC:
                ((VHForSearchTopic) viewHolder).bindData(mFilterStr, mSearchData.topicList);
                break;
        }
    }

    @Override
    public int getItemCount() {
        // Counts one row per non-empty category, not per item: data holding only users and topics
        // yields 2 rows.
        return mSearchData == null ? 0 : mSearchData.size();
    }
}
