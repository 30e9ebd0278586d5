/*
 * Adapts the activity's shared List<Object> to a RecyclerView with five row types. getItemViewType
 * maps each element's class to a type code. onCreateViewHolder inflates the matching layout into a
 * holder, and onBindViewHolder casts the element and holder back to call bindData. The clear and
 * destination holders receive the item-click listener, and the home/company holder receives the
 * start-point listener. That listener is passed when the holder is created, so
 * setGetStartPointListener has to be called before the list is first laid out.
 */
package cn.obnotra.iov.app.navi.confirmdest;

import android.app.Activity;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import cn.obnotra.iov.app.discovery.activity.listener.RecyclerItemClickListener;
import cn.obnotra.iov.app.navi.searchhistory.NaviAddrInfo;
import cn.obnotra.iov.app.widget.PoiSearchView;
import cn.cstonline.peldeno3.R;

import java.util.List;

public class NavigationDestListAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    /**
     * Type codes 1 to 5, one for each element class recognised by getItemViewType.
     */
    private static final int VIEW_TYPE_MOST_USED_HEADER = 1;//我常用的
    private static final int VIEW_TYPE_HOME_COMPANY = 2;//家和公司
    private static final int VIEW_TYPE_RECENT_SEARCH_HEADER = 3;//最近搜索
    private static final int VIEW_TYPE_CLEAR_RECENT_SEARCH = 4;//清空搜索
    private static final int VIEW_TYPE_DEST_LOC_ITEM = 5;//目的地地址

    /**
     * The same list instance the activity edits; no copy is made, so the activity's changes show
     * up only after it calls a notify method.
     */
    private List<Object> mList = null;
    private LayoutInflater mInflater = null;
    private Activity mContext = null;

    private int mEmptyHeight = 0;

    private RecyclerItemClickListener mItemClickListener;

    private PoiSearchView.GetStartPointListener mStartPointListener;

    public void setEmptyHeight(int height){
        mEmptyHeight = height;
    }

    /**
     * Keeps the list reference and the click listener, and builds an inflater from the activity
     * context.
     */
    public NavigationDestListAdapter(@NonNull Activity context, List<Object> list, RecyclerItemClickListener listener) {
        super();
        mContext = context;
        mList = list;
        mInflater = LayoutInflater.from(context);
        mItemClickListener = listener;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {

        RecyclerView.ViewHolder holder = null;

        // Each type code inflates its own row layout and wraps it in the matching holder class.
        switch (viewType) {
            case VIEW_TYPE_MOST_USED_HEADER:
                View mostUsed = mInflater.inflate(R.layout.navi_confirm_dest_list_most_used_header_item, null, false);
                holder = new VHForMostUsedHeader(mostUsed, mContext);
                break;
            case VIEW_TYPE_HOME_COMPANY:
                View homeAndComp = mInflater.inflate(R.layout.navi_confirm_dest_list_home_and_company_item, null, false);
                // The holder receives the start-point listener as it is set at this moment.
                holder = new VHForHomeAndComp(homeAndComp, mContext, mStartPointListener);
                break;
            case VIEW_TYPE_RECENT_SEARCH_HEADER:
                View recentSearch = mInflater.inflate(R.layout.navi_confirm_dest_list_recent_search_item, null, false);
                holder = new VHForRecentSearchHeader(recentSearch, mContext);
                break;
            case VIEW_TYPE_CLEAR_RECENT_SEARCH:
                View clearSearch = mInflater.inflate(R.layout.navi_confirm_dest_list_search_clear_item, null, false);
                // The clear and destination holders receive the item-click listener, which the
                // activity answers in onRecyclerItemClick.
                holder = new VHForClear(clearSearch, mContext, mItemClickListener);
                break;
            case VIEW_TYPE_DEST_LOC_ITEM:
                View destLoc = mInflater.inflate(R.layout.navi_confirm_dest_list_dest_loc_item, null, false);
                holder = new VHForDestLoc(destLoc, mContext, mItemClickListener);
                break;
        }

        return holder;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // The type is recomputed from the element, so each cast below matches the holder created
        // for that type. The recent-search header has no bind case here.
        int viewType = getItemViewType(position);
        Object entity = mList.get(position);
        switch (viewType) {
            case VIEW_TYPE_MOST_USED_HEADER:
                ((VHForMostUsedHeader) holder).bindData((MostUsedHeaderEntity) entity);
                break;
            case VIEW_TYPE_HOME_COMPANY:
                ((VHForHomeAndComp) holder).bindData((HomeAndCompEntity) entity);
                break;
            case VIEW_TYPE_CLEAR_RECENT_SEARCH:
                ((VHForClear) holder).bindData((ClearSearchEntity) entity);
                break;
            case VIEW_TYPE_DEST_LOC_ITEM:
                ((VHForDestLoc) holder).bindData((NaviAddrInfo)entity);
                break;
        }
    }

    @Override
    public int getItemCount() {
        // A null list shows zero rows.
        return null != mList ? mList.size() : 0;
    }

    @Override
    public int getItemViewType(int position) {

        // The element's class alone selects the type. Favourite and history entries are both
        // NaviAddrInfo, so both become destination rows.
        Object entity = mList.get(position);

        if (entity instanceof MostUsedHeaderEntity) {
            return VIEW_TYPE_MOST_USED_HEADER;
        } else if (entity instanceof RecentSearchHeaderEntity){
            return VIEW_TYPE_RECENT_SEARCH_HEADER;
        } else if (entity instanceof HomeAndCompEntity){
            return VIEW_TYPE_HOME_COMPANY;
        } else if(entity instanceof ClearSearchEntity){
            return VIEW_TYPE_CLEAR_RECENT_SEARCH;
        } else if(entity instanceof NaviAddrInfo){
            return VIEW_TYPE_DEST_LOC_ITEM;
        }
        return 0;
    }


    public void setGetStartPointListener(PoiSearchView.GetStartPointListener listener){
        // Read only when a home/company holder is created; later changes do not reach holders that
        // already exist.
        mStartPointListener = listener;
    }
}
