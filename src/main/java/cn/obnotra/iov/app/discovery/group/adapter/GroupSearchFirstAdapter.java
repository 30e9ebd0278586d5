/*
 * Shows recommended groups followed by hot groups in one RecyclerView list, and collapses a long
 * recommended section until the user expands it. setDate builds the combined list and decides
 * whether to collapse. getItemViewType marks collapsed rows as hidden, so onCreateViewHolder gives
 * them an empty gone view. onBindViewHolder draws section headers, dividers and the "more" button
 * on the visible rows. Pressing that button clears the collapse flag and redraws the list, so
 * every recommended row becomes visible.
 */
package cn.obnotra.iov.app.discovery.group.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import cn.obnotra.iov.app.discovery.activity.listener.RecyclerItemClickListener;
import cn.obnotra.iov.app.discovery.group.bean.GroupInfo;
import cn.obnotra.iov.app.discovery.handpicked.VHForGroup;
import cn.obnotra.iov.app.util.ViewUtils;
import cn.cstonline.peldeno3.R;

import java.util.ArrayList;

public class GroupSearchFirstAdapter extends RecyclerView.Adapter<VHForGroup> {

    /**
     * Number of recommended rows kept visible while collapsed. It also fixes which row carries the
     * "more" button: index 2.
     */
    private static final int RECOMMEND_LIST_MAX_ITEM_COUNT = 3;

    public static final int VIEW_TYPE_SHOW = 1;

    public static final int VIEW_TYPE_HIDE = 2;

    private Context mContext;

    private LayoutInflater mInflater;

    private RecyclerItemClickListener mRecyclerListener = null;

    /**
     * True while the recommended section is collapsed. Only setDate sets it, and only the "more"
     * button clears it.
     */
    private boolean mNeedHideRecommendListItem = false;

    /**
     * Last combined-list index that is hidden while collapsed, equal to the last recommended
     * index, or -1 when nothing is hidden.
     */
    private int mHideItemEndPosition = -1;

    private ArrayList<GroupInfo> mHotList = new ArrayList<GroupInfo>();

    private ArrayList<GroupInfo> mRecommendList = new ArrayList<GroupInfo>();

    /**
     * Combined rows: all recommended groups, then all hot groups, so hot entries start at index
     * mRecommendList.size().
     */
    private ArrayList<GroupInfo> mList = new ArrayList<GroupInfo>();

    public GroupSearchFirstAdapter(Context context, RecyclerItemClickListener listener) {
        mContext = context;
        mRecyclerListener = listener;
        mInflater = LayoutInflater.from(context);
    }

    @Override
    public VHForGroup onCreateViewHolder(ViewGroup parent, int viewType) {
        VHForGroup vh = null;
        if (viewType == VIEW_TYPE_SHOW) {
            vh = new VHForGroup(mInflater.inflate(R.layout.groups_search_group_item, parent, false),
                    mContext, mRecyclerListener);
        } else {
            // Hidden rows get a plain gone View so they take no space; onBindViewHolder skips
            // binding them.
            View view = new View(mContext);
            view.setVisibility(View.GONE);
            vh = new VHForGroup(view) {
            };
        }
        return vh;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public void onBindViewHolder(VHForGroup holder, int position) {
        if (getItemViewType(position) == VIEW_TYPE_SHOW) {
            holder.bindData(mList.get(position));
            // Position 0 heads the recommended section, and the hot header sits where the hot
            // entries begin. With no recommended groups that index is also 0, so the first row
            // gets the hot header.
            if (mRecommendList.size() > 0 && position == 0) {
                ViewUtils.visible(holder.linear);
                holder.mGroupsTypeTxt.setText(mContext.getString(R.string.recommend_group));
            } else if (mHotList.size() > 0 && position == mRecommendList.size()) {
                ViewUtils.visible(holder.linear);
                holder.mGroupsTypeTxt.setText(mContext.getString(R.string.hot_group));
            } else {
                ViewUtils.gone(holder.linear);
            }
            // Example: with 5 recommended and 4 hot groups while collapsed, rows 3 and 4 are
            // hidden, row 2 shows the button, and row 5 gets the hot header.
            if (mNeedHideRecommendListItem && position == RECOMMEND_LIST_MAX_ITEM_COUNT - 1) {
                ViewUtils.visible(holder.mBtnMore);
                ViewUtils.visible(holder.mGroupLongLine);
                ViewUtils.visible(holder.mGroupShortLine);
            } else {
                // A long divider closes the recommended section and the whole list; rows in
                // between use the short one.
                if (position == getItemCount() - 1
                        || position == mRecommendList.size() - 1) {
                    ViewUtils.gone(holder.mGroupShortLine);
                    ViewUtils.visible(holder.mGroupLongLine);
                } else {
                    ViewUtils.visible(holder.mGroupShortLine);
                    ViewUtils.gone(holder.mGroupLongLine);
                }
                ViewUtils.gone(holder.mBtnMore);
            }
            holder.mBtnMore.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Expanding stays in effect until setDate runs again and recomputes the flag.
                    mNeedHideRecommendListItem = false;
                    notifyDataSetChanged();
                }
            });
        }
    }

    @Override
    public int getItemViewType(int position) {
        int viewType = VIEW_TYPE_SHOW;
        if (mNeedHideRecommendListItem
                && position > RECOMMEND_LIST_MAX_ITEM_COUNT - 1
                && position <= mHideItemEndPosition) {
            viewType = VIEW_TYPE_HIDE;
        }
        return viewType;
    }

    @Override
    public int getItemCount() {
        return mList == null ? 0 : mList.size();
    }

    /**
     * Keeps references to both argument lists, which must be non-null because size and addAll are
     * called on them; mList itself is refilled in place.
     */
    public void setDate(ArrayList<GroupInfo> HotList, ArrayList<GroupInfo> RecommendList) {
        mHotList = HotList;
        mRecommendList = RecommendList;
        mList.clear();
        mList.addAll(mRecommendList);
        mList.addAll(mHotList);
        // Collapse only when there are more recommended groups than the visible limit; exactly 3
        // leaves the section expanded.
        if (mRecommendList.size() > RECOMMEND_LIST_MAX_ITEM_COUNT) {
            mNeedHideRecommendListItem = true;
            mHideItemEndPosition = mRecommendList.size() - 1;
        } else {
            mNeedHideRecommendListItem = false;
            mHideItemEndPosition = -1;
        }
        notifyDataSetChanged();
    }

}
