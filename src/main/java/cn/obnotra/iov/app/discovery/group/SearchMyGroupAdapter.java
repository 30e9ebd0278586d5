/*
 * Feeds a RecyclerView of group search results. setDate copies the matched groups into mSearches,
 * appends one empty placeholder item when the search string is non-empty, keeps the string and
 * redraws the list. getItemViewType maps the last position to the footer type and every other
 * position to a group row. onCreateViewHolder inflates the matching layout, and onBindViewHolder
 * hands a group item or the search string to that holder.
 */
package cn.obnotra.iov.app.discovery.group;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import cn.obnotra.iov.app.mainmenu.VHForAllPeldenoSearch;
import cn.obnotra.iov.app.util.MyTextUtils;
import cn.obnotra.iov.app.webapi.task.GetGroupListTask;
import cn.cstonline.peldeno3.R;

import java.util.ArrayList;

public class SearchMyGroupAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    private Context mContext;
    private LayoutInflater mInflater;
    /**
     * Owned by the adapter: setDate clears it and copies in the elements it is given, so the
     * caller's list object is not kept; the final entry may be the footer placeholder.
     */
    private ArrayList<GetGroupListTask.ResJO.Items> mSearches = new ArrayList<GetGroupListTask.ResJO.Items>();
    private String searchStr;
    private final int TYPE_GROUP_VIEW = 1;
    private final int TYPE_FOOTER_VIEW = 2;

    public SearchMyGroupAdapter(Context mContext) {
        this.mContext = mContext;
        mInflater = LayoutInflater.from(mContext);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Stays null for a view type other than the two constants.
        RecyclerView.ViewHolder holder = null;
        switch (viewType) {
            case TYPE_GROUP_VIEW:
                View groupView = mInflater.inflate(R.layout.search_mygroup_item, parent, false);
                holder = new SearchMyGroupHolder(mContext, groupView);
                break;
            case TYPE_FOOTER_VIEW:
                View footerView = mInflater.inflate(R.layout.all_peldeno_search, parent, false);
                holder = new VHForAllPeldenoSearch(footerView,mContext);
                break;
            default:
                break;
        }
        return holder;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        int viewType = getItemViewType(position);
        switch (viewType) {
            case TYPE_GROUP_VIEW:
                SearchMyGroupHolder myGroupHolder = (SearchMyGroupHolder)holder;
                // Position indexes mSearches directly; getItemViewType sends the last position to
                // the footer branch, so that position never reaches this cast.
                myGroupHolder.onBind(mSearches.get(position), searchStr);
                break;
            case TYPE_FOOTER_VIEW:
                VHForAllPeldenoSearch groupHolder = (VHForAllPeldenoSearch) holder;
                // The footer gets a fixed label resource plus the current search string, then
                // shows its top spacing.
                groupHolder.bindData(mContext.getString(R.string.group_all_peldeno_search),searchStr);
                groupHolder.showTopSpace();
                break;
            default:
                break;
        }
    }

    @Override
    public int getItemCount() {
        return mSearches.size();
    }

    @Override
    public int getItemViewType(int position) {
        // Only the final position is the footer: with three groups plus the placeholder (size 4),
        // position 3 is the footer and positions 0 to 2 are group rows.
        if (position == mSearches.size()-1){
            return TYPE_FOOTER_VIEW;
        }else {
            return TYPE_GROUP_VIEW;
        }

    }

    public void setDate(ArrayList<GetGroupListTask.ResJO.Items> data,final String searchStr){
        // Cleared first, so a null data argument leaves an empty list rather than the previous
        // results.
        mSearches.clear();
        if (data !=null) {
            mSearches.addAll(data);
        }
        if (MyTextUtils.isNotEmpty(searchStr)){
            // The placeholder has no fields set; it only reserves the extra row that
            // getItemViewType treats as the footer.
            GetGroupListTask.ResJO.Items items = new GetGroupListTask.ResJO.Items();
            mSearches.add(items);
        }
        this.searchStr = searchStr;
        // A full refresh, because the list was replaced rather than edited item by item.
        notifyDataSetChanged();

    }
}
