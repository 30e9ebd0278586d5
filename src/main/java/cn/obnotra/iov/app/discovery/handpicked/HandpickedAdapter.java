/*
 * Builds the handpicked discovery feed: an optional header row of banners and labels, then a mixed
 * list of topics, activities and groups. setTop and setList supply the data. getItemCount decides
 * whether the header exists and stores the resulting offset in mSize; the other methods subtract
 * it to turn an adapter position into an mList index. getItemViewType picks a holder type from
 * each entry's class, and onBindViewHolder draws titles and dividers by checking the types of
 * neighbouring rows. deleteData and updateData locate a topic by subid and refresh only that row.
 */
package cn.obnotra.iov.app.discovery.handpicked;

import android.app.Activity;
import android.app.Fragment;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import cn.obnotra.iov.app.BaseActivity;
import cn.obnotra.iov.app.bmap.model.PeldenoMapLatLng;
import cn.obnotra.iov.app.discovery.activity.data.ActivityViewHolder;
import cn.obnotra.iov.app.discovery.activity.model.ActivityEntity;
import cn.obnotra.iov.app.discovery.group.bean.GroupInfo;
import cn.obnotra.iov.app.discovery.topic.VHForTopics;
import cn.obnotra.iov.app.discovery.topic.data.TopicInfo;
import cn.obnotra.iov.app.sys.ActivityNav;
import cn.obnotra.iov.app.util.MyTextUtils;
import cn.obnotra.iov.app.util.SharedPreferencesUtils;
import cn.obnotra.iov.app.util.StatisticsUtils;
import cn.obnotra.iov.app.webapi.task.GetDiscoverySelectedBannerLabelTask;
import cn.obnotra.iov.statistics.PeldenoStatsAgent;
import cn.cstonline.peldeno3.R;

import java.util.ArrayList;
import java.util.List;

public class HandpickedAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    private static final int VIEW_TYPE_TOPIC = 1;

    private static final int VIEW_TYPE_EVENT = 2;

    private static final int VIEW_TYPE_GROUP = 3;

    private static final int VIEW_TYPE_HEADER = 4;

    private Activity mContext;

    private Fragment mFragment;

    private LayoutInflater inflater;

    /**
     * Feed entries in display order; each entry's concrete class (TopicInfo, ActivityEntity or
     * GroupInfo) decides its row type.
     */
    private ArrayList<BaseEntity> mList;

    private PeldenoMapLatLng mMapLatLng;

    /**
     * Passed unchanged to each topic holder when it is bound.
     */
    private int mCurrentAct;

    /**
     * Header offset: 1 when any banner or label exists, otherwise 0. Every getItemCount call
     * recomputes it.
     */
    private int mSize = 0;

    /**
     * Header data; when both lists are empty the header row is dropped.
     */
    private ArrayList<GetDiscoverySelectedBannerLabelTask.ResJO.Result.Banner> bannerList = new
            ArrayList<GetDiscoverySelectedBannerLabelTask.ResJO.Result.Banner>();
    private ArrayList<ArrayList<GetDiscoverySelectedBannerLabelTask.ResJO.Result.Label>> labelList
            = new ArrayList<ArrayList<GetDiscoverySelectedBannerLabelTask.ResJO.Result.Label>>();

    /**
     * The activity must be a BaseActivity, because topic holders and click handlers cast it. The
     * last saved location is read once, here.
     */
    public HandpickedAdapter(Activity activity, Fragment fragment, int currentAct) {
        mList = new ArrayList<BaseEntity>();
        mContext = activity;
        mFragment = fragment;
        mCurrentAct = currentAct;
        inflater = LayoutInflater.from(activity);
        mMapLatLng = SharedPreferencesUtils.getLastLoc(mContext);
    }

    public void setTop(ArrayList<GetDiscoverySelectedBannerLabelTask.ResJO.Result.Banner> bannerList,
                       ArrayList<ArrayList<GetDiscoverySelectedBannerLabelTask.ResJO.Result.Label>> labelList) {

        // A non-null argument replaces the held reference, while null empties the current list;
        // the same rule applies to the labels.
        if (bannerList != null) {
            this.bannerList = bannerList;
        } else {
            this.bannerList.clear();
        }
        if (labelList != null) {
            this.labelList = labelList;
        } else {
            this.labelList.clear();
        }

        notifyDataSetChanged();
    }


    /**
     * With isAll the old entries are dropped first. upOrDown 0 inserts the new entries at the
     * front, and any other value appends them. The view is notified only when list is non-null.
     */
    public void setList(List<BaseEntity> list, boolean isAll, int upOrDown) {
        if (isAll) {
            mList.clear();
        }
        if (list != null) {
            if (upOrDown == 0) {
                mList.addAll(0, list);
            } else {
                mList.addAll(list);
            }
            notifyDataSetChanged();
        }
    }

    private int getPosition(String subId) {
        int position = -1;
        // Scans every entry and overwrites the result on each match, so when several topics share
        // a subid the last index wins; -1 means no match.
        if (MyTextUtils.isEmpty(subId) || mList.size() == 0) {
            return position;
        }
        for (int i = 0; i < mList.size(); i++) {
            if (mList.get(i) instanceof TopicInfo) {
                TopicInfo data = (TopicInfo) mList.get(i);
                if (data != null && subId.equals(data.subid)) {
                    position = i;
                }
            }
        }
        return position;
    }

    /**
     * 删除指定数据
     *
     * @param subId
     */
    public void deleteData(String subId) {
        int position = getPosition(subId);
        if (position >= 0) {
            // The list index is shifted by mSize, taken from the last getItemCount call, to get
            // the adapter row; for example, index 2 with a header is row 3.
            Log.i("Handpicked", "item:" + (mSize + position));
            mList.remove(position);
            notifyItemRemoved(mSize + position);
        }
    }

    /**
     * 更新点赞数量数据
     *
     * @param subId
     * @param isPraise
     * @param praiseNum
     * @param commentNum
     */
    public void updateData(String subId, String isPraise, Integer praiseNum, Integer commentNum) {
        int position = getPosition(subId);
        if (position >= 0) {
            // The cast holds because getPosition returns only indexes of TopicInfo entries. Fields
            // change only for a non-empty flag or non-null counts.
            TopicInfo data = (TopicInfo) mList.get(position);
            if (MyTextUtils.isNotEmpty(isPraise)) {
                data.zan = isPraise;
            }
            if (praiseNum != null) {
                data.znum = praiseNum;
            }
            if (commentNum != null) {
                data.rnum = commentNum;
            }
            notifyItemChanged(mSize + position);
        }
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        RecyclerView.ViewHolder holde = null;
        switch (viewType) {
            case VIEW_TYPE_HEADER:
                holde = new VHForHeader(inflater.inflate(R.layout.discovery_select_header_item, parent, false), mContext, mFragment);
                break;
            // The default branch serves VIEW_TYPE_TOPIC and also type -1, which getItemViewType
            // returns for entries of no known class.
            default:
                holde = new VHForTopics(inflater.inflate(R.layout.topics_list_item, null, false), (BaseActivity) mContext, mMapLatLng);
                break;
            case VIEW_TYPE_EVENT:
                holde = new ActivityViewHolder(inflater.inflate(R.layout.list_item_find_activity, parent, false), mContext, 0, null);
                break;
            case VIEW_TYPE_GROUP:
                holde = new VHForGroup(inflater.inflate(R.layout.groups_search_group_item, parent, false), mContext, null);
                break;
        }
        return holde;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // Holders are matched by class rather than by view type. Every non-header row reads mList
        // at position minus mSize.
        if (holder instanceof VHForHeader) {
            ((VHForHeader) holder).bindData(bannerList, labelList);

        } else if (holder instanceof VHForTopics) {
            TopicInfo topicsData = (TopicInfo) mList.get(position - mSize);
            ((VHForTopics) holder).bindData(topicsData, false, mCurrentAct);

        } else if (holder instanceof ActivityViewHolder) {
            final ActivityEntity eventEntity = (ActivityEntity) mList.get(position - mSize);
            // An activity row shows its title block only when the previous row is not an activity,
            // so each run of activities gets one title.
            if (isShowEventTitle(position)) {
                ((ActivityViewHolder) holder).mTypeLayout.setVisibility(View.VISIBLE);
                ((ActivityViewHolder) holder).mTopTypeLine.setVisibility(View.VISIBLE);
                ((ActivityViewHolder) holder).mTypeLayout.setBackgroundColor(mContext.getResources().getColor(R.color.white));
                ((ActivityViewHolder) holder).mTopLongLine.setVisibility(View.VISIBLE);
            } else {
                ((ActivityViewHolder) holder).mTypeLayout.setVisibility(View.GONE);
                ((ActivityViewHolder) holder).mTopLongLine.setVisibility(View.GONE);
            }
            // Inside a run, a row ends with a short divider; the last activity of a run gets a
            // long divider and a gap instead.
            if (isShowEventShortLine(position)) {
                ((ActivityViewHolder) holder).mBtomLongLine.setVisibility(View.GONE);
                ((ActivityViewHolder) holder).mBtomShortLine.setVisibility(View.VISIBLE);
                ((ActivityViewHolder) holder).mBtomGap.setVisibility(View.GONE);
            } else {
                ((ActivityViewHolder) holder).mBtomLongLine.setVisibility(View.VISIBLE);
                ((ActivityViewHolder) holder).mBtomShortLine.setVisibility(View.GONE);
                ((ActivityViewHolder) holder).mBtomGap.setVisibility(View.VISIBLE);
            }
            ((ActivityViewHolder) holder).bindData(eventEntity, false);
            // The listener is set again on each bind, so it opens the entity bound last and then
            // logs the tap with both statistics helpers.
            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                    ActivityNav.discovery().startActivityIntro(
                            mContext, eventEntity.actid, eventEntity.acttype,
                            ((BaseActivity) mContext).getPageInfo());
                    PeldenoStatsAgent.onEvent(mContext, "031511");
                    StatisticsUtils.onEvent(mContext, "find_selected_groom_activity");
                }
            });

        } else if (holder instanceof VHForGroup) {
            final GroupInfo groupInfo = (GroupInfo) mList.get(position - mSize);
            // Group rows follow the same run rule, with the fixed title text on the first group of
            // each run.
            if (isShowGroupTitle(position)) {
                ((VHForGroup) holder).linear.setVisibility(View.VISIBLE);
                ((VHForGroup) holder).mGroupTopLine.setVisibility(View.VISIBLE);
                ((VHForGroup) holder).mGroupsTypeTxt.setText("推荐群组");
                ((VHForGroup) holder).linear.setBackgroundColor(mContext.
                        getResources().getColor(R.color.white));
            } else {
                ((VHForGroup) holder).linear.setVisibility(View.GONE);
                ((VHForGroup) holder).mGroupsTypeTxt.setText("");
                ((VHForGroup) holder).mGroupTopLine.setVisibility(View.GONE);
            }
            if (isShowGroupBtomShortLine(position)) {
                ((VHForGroup) holder).mGroupShortLine.setVisibility(View.VISIBLE);
                ((VHForGroup) holder).mGroupLongLine.setVisibility(View.GONE);
                ((VHForGroup) holder).mGroupBtomGap.setVisibility(View.GONE);
            } else {
                ((VHForGroup) holder).mGroupLongLine.setVisibility(View.VISIBLE);
                ((VHForGroup) holder).mGroupShortLine.setVisibility(View.GONE);
                ((VHForGroup) holder).mGroupBtomGap.setVisibility(View.VISIBLE);
            }
            ((VHForGroup) holder).bindData(groupInfo);
            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    ActivityNav.discovery().startGroupDetailActivity(
                            mContext, groupInfo.gid, ((BaseActivity) mContext).getPageInfo());
                    PeldenoStatsAgent.onEvent(mContext, "031611");
                    StatisticsUtils.onEvent(mContext, "find_selected_groom_group");
                }
            });
        }
    }


    @Override
    public int getItemCount() {
        // Example: with banners present and 4 entries in mList, this returns 5 and sets mSize to
        // 1.
        if (bannerList.size() == 0 && labelList.size() == 0) {
            mSize = 0;
        } else {
            mSize = 1;
        }
        return mList.size() + mSize;
    }

    @Override
    public int getItemViewType(int position) {
        int type = -1;
        // With no header the count equals the list size, so every row takes its type from its
        // entry; with a header, only row 0 falls through to the header type.
        if (getItemCount() == mList.size() || position != 0) {
            BaseEntity base = mList.get(position - mSize);
            if (base instanceof ActivityEntity) {
                type = VIEW_TYPE_EVENT;

            } else if (base instanceof GroupInfo) {
                type = VIEW_TYPE_GROUP;
            } else if (base instanceof TopicInfo) {
                type = VIEW_TYPE_TOPIC;
            }

        } else {
            type = VIEW_TYPE_HEADER;
        }
        return type;
    }

    @Override
    public void onViewRecycled(RecyclerView.ViewHolder holder) {
        super.onViewRecycled(holder);
        // Hands the header holder a callback that cancels whichever timer task the holder passes
        // to it.
        if (holder instanceof VHForHeader) {
            ((VHForHeader) holder).addCallBack(new VHForHeader.MyCallback() {

                @Override
                public void cancelTask(VHForHeader.ImageTimerTask timerTask) {
                    timerTask.cancel();
                }
            });
        }
    }

    /**
     * Example: with a header and mList [topic, activity, activity, group], row 2 is an activity
     * with a title and a short line. Row 3 has no title and a long line. Row 4 is a group with a
     * title and, being last, a long line.
     */
    private boolean isShowEventTitle(int pos) {
        // Row 0 never shows a title, since it is either the header or the first entry with nothing
        // above it.
        if (pos > 0) {
            return !(getItemViewType(pos - 1) == VIEW_TYPE_EVENT);
        }
        return false;
    }

    private boolean isShowGroupTitle(int pos) {
        if (pos > 0) {
            return !(getItemViewType(pos - 1) == VIEW_TYPE_GROUP);
        }
        return false;
    }

    private boolean isShowEventShortLine(int pos) {
        // The last row has no next neighbour, so it always takes the long divider.
        if (pos < getItemCount() - 1) {
            return getItemViewType(pos + 1) == VIEW_TYPE_EVENT;
        }
        return false;
    }

    private boolean isShowGroupBtomShortLine(int pos) {
        if (pos < getItemCount() - 1) {
            return getItemViewType(pos + 1) == VIEW_TYPE_GROUP;
        }
        return false;
    }


}
