/*
 * Adapts a mixed list of search results for a RecyclerView, picking one of five view types from
 * each item's runtime class. Each type has its own layout and holder class. setDataList replaces
 * the items and stores the filter, which is passed to the activity, public-account and topic
 * holders; addMore appends items and keeps the filter. An item of any other class gets an
 * invisible empty holder. mCurrentAct is handed only to car looper holders.
 */
package cn.obnotra.iov.app.discovery.carloopers.search;

import android.app.Activity;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import cn.obnotra.iov.app.BaseActivity;
import cn.obnotra.iov.app.discovery.carloopers.VHForCarlooper;
import cn.obnotra.iov.app.discovery.carloopers.VHForPAccount;
import cn.obnotra.iov.app.discovery.carloopers.data.CarlooperInfo;
import cn.obnotra.iov.app.discovery.carloopers.data.GroupInfoEntity;
import cn.obnotra.iov.app.discovery.group.GroupHolder;
import cn.obnotra.iov.app.discovery.life.model.ActivityHolder;
import cn.obnotra.iov.app.discovery.life.model.TopicHolder;
import cn.obnotra.iov.app.util.Log;
import cn.obnotra.iov.app.webapi.entity.ActivityResJo;
import cn.obnotra.iov.app.webapi.entity.PublicColumResJo;
import cn.obnotra.iov.app.webapi.entity.TopicResJo;
import cn.cstonline.peldeno3.R;

import java.util.ArrayList;
import java.util.List;

public class SearchResultAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    /**
     * View type codes; getItemViewType returns -1 for unknown items, which falls to the default
     * case in onCreateViewHolder.
     */
    private static final int TYPE_CARLOOPER = 1;
    private static final int TYPE_ACTIVE = 2;
    private static final int TYPE_GROUP = 3;
    private static final int TYPE_PUBLIC_ACCOUNT = 4;
    private static final int TYPE_TOPIC = 5;

    private BaseActivity mActivity;
    private String mFilter;
    /**
     * Starts at -1 and is applied when each car looper row is bound, so rows already on screen
     * keep the old value until they are bound again.
     */
    private int mCurrentAct = -1;

    private LayoutInflater mInflater;
    private List<Object> mDataList = new ArrayList<>();

    /**
     * The context must be a BaseActivity, or the cast throws ClassCastException.
     */
    public SearchResultAdapter(Activity context) {
        this.mActivity = (BaseActivity) context;
        mInflater = LayoutInflater.from(context);
    }

    /**
     * A null list is ignored and the old filter is kept too; an empty list clears every row.
     */
    public void setDataList(String filter, List<Object> list) {
        if (list == null) {
            return;
        }
        mFilter = filter;
        mDataList.clear();
        mDataList.addAll(list);
        Log.e("BMA", "[setDataList] mDataList.size() = " + mDataList.size());
        notifyDataSetChanged();
    }

    public void setCurrentAct(int currentAct) {
        mCurrentAct = currentAct;
    }

    /**
     * A null or empty list is ignored, and the stored filter is not changed.
     */
    public void addMore(List<Object> listData) {
        if (listData == null || listData.isEmpty()) {
            return;
        }
        mDataList.addAll(listData);
        notifyDataSetChanged();
    }

    @Override
    public int getItemViewType(int position) {
        // The first matching instanceof check decides the type; e.g. a GroupInfoEntity gives 3,
        // and a String gives -1.
        Object obj = getDataByPosition(position);
        if (obj instanceof CarlooperInfo) {
            return TYPE_CARLOOPER;
        } else if (obj instanceof GroupInfoEntity) {
            return TYPE_GROUP;
        } else if (obj instanceof ActivityResJo) {
            return TYPE_ACTIVE;
        } else if (obj instanceof PublicColumResJo) {
            return TYPE_PUBLIC_ACCOUNT;
        } else if (obj instanceof TopicResJo) {
            return TYPE_TOPIC;
        }
        return -1;
    }


    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        RecyclerView.ViewHolder viewHolder = null;
        switch (viewType) {
            case TYPE_CARLOOPER:
                View convertView = mInflater.inflate(R.layout.carlooper_list_item_layout, parent, false);
                viewHolder = new VHForCarlooper(mActivity, convertView);
                break;
            case TYPE_GROUP:
                convertView = mInflater.inflate(R.layout.group_item, parent, false);
                viewHolder = new GroupHolder(mActivity, convertView);
                break;
            case TYPE_ACTIVE:
                viewHolder = new ActivityHolder(mInflater.inflate(R.layout.life_item_activity, parent, false));
                break;
            case TYPE_PUBLIC_ACCOUNT:
                viewHolder = new VHForPAccount(mActivity, mInflater.inflate(R.layout.public_account_search_item, parent, false));
                break;
            case TYPE_TOPIC:
                viewHolder = new TopicHolder(mInflater.inflate(R.layout.life_item_topic, parent, false), 0);
                break;
            default:
                // A GONE view takes no space, so an unknown item leaves no visible row.
                View emptyView = new View(mActivity);
                emptyView.setVisibility(View.GONE);
                viewHolder = new RecyclerView.ViewHolder(emptyView) {
                };
                break;
        }
        return viewHolder;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        Object data = getDataByPosition(position);
        // The type is worked out again from the same position, so it matches the holder that
        // onCreateViewHolder built for it.
        switch (getItemViewType(position)) {
            case TYPE_CARLOOPER:
                VHForCarlooper viewHolder = (VHForCarlooper) holder;
                if (data == null || !(data instanceof CarlooperInfo)) {
                    return;
                }
                viewHolder.bindForSearch((CarlooperInfo) data);
                // Set after the bind, so each bound car looper row carries the adapter's current
                // value.
                viewHolder.setCurrentAct(mCurrentAct);
                break;
            case TYPE_GROUP:
                GroupHolder groupViewHolder = (GroupHolder) holder;
                if (data == null || !(data instanceof GroupInfoEntity)) {
                    return;
                }
                groupViewHolder.bindForSearch((GroupInfoEntity) data);
                break;
            case TYPE_ACTIVE:
                ActivityHolder activeViewHolder = (ActivityHolder) holder;
                if (data == null || !(data instanceof ActivityResJo)) {
                    return;
                }
                activeViewHolder.bindForSearch(mFilter, (ActivityResJo) data);
                break;
            case TYPE_PUBLIC_ACCOUNT:
                VHForPAccount accountViewHolder = (VHForPAccount) holder;
                if (data == null || !(data instanceof PublicColumResJo)) {
                    return;
                }
                accountViewHolder.bindData(mFilter, (PublicColumResJo) data);
                break;
            case TYPE_TOPIC:
                TopicHolder topicHolder = (TopicHolder) holder;
                if (data == null || !(data instanceof TopicResJo)) {
                    return;
                }
                topicHolder.bindForSearch(mFilter, (TopicResJo) data);
                break;
            default:
                break;
        }
    }

    /**
     * Returns null only when position is greater than the list size; otherwise it reads the list
     * directly.
     */
    private Object getDataByPosition(int position) {
        if (mDataList.size() < position) {
            return null;
        }
        return mDataList.get(position);
    }

    @Override
    public int getItemCount() {
        return mDataList.size();
    }
}
