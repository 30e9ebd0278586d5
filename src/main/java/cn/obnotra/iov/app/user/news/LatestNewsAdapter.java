/*
 * Shows a mixed feed, using LatestEventHolder for ActivityResJo items and TopicHolder for
 * everything else. It keeps its own copy of the items. setData replaces the copy wholesale, while
 * addData, updateData, deleteTopicData and deleteByPosition edit it in place and send the matching
 * notify call. One shared user info object is written into each topic as it is bound, so every
 * topic row shows the same user.
 */
package cn.obnotra.iov.app.user.news;

import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import cn.obnotra.iov.app.BaseActivity;
import cn.obnotra.iov.app.discovery.activity.listener.RecyclerItemClickListener;
import cn.obnotra.iov.app.discovery.life.model.TopicHolder;
import cn.obnotra.iov.app.user.news.holder.LatestEventHolder;
import cn.obnotra.iov.app.util.MyTextUtils;
import cn.obnotra.iov.app.webapi.entity.ActivityResJo;
import cn.obnotra.iov.app.webapi.entity.TopicResJo;
import cn.obnotra.iov.app.webapi.entity.UserInfoCommonResJo;
import cn.cstonline.peldeno3.R;

import java.util.ArrayList;
import java.util.List;

public class LatestNewsAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    private static final int HOLDER_TYPE_EVENT = 0;
    private static final int HOLDER_TYPE_TOPIC = 1;

    private BaseActivity mContext;
    private List<Object> mDataList = new ArrayList<>();
    /**
     * Passed unchanged to each TopicHolder created.
     */
    private int mCurrentAct;
    private LayoutInflater mInflater = null;
    /**
     * Last non-null user info received; null arguments keep the previous value.
     */
    private UserInfoCommonResJo mTopicUserInfo;
    private RecyclerItemClickListener mEventItemListener;

    public LatestNewsAdapter(BaseActivity context, int currentAct, RecyclerItemClickListener itemClickListener) {
        mContext = context;
        mCurrentAct = currentAct;
        mInflater = LayoutInflater.from(mContext);
        mEventItemListener = itemClickListener;
    }

    /**
     * Copies the caller's list, so later changes to it reach the adapter only through another call
     * here.
     */
    public void setData(List<Object> list, UserInfoCommonResJo user) {
        mDataList.clear();
        if (list != null) {
            mDataList.addAll(list);
        }
        if (user != null) {
            mTopicUserInfo = user;
        }
        notifyDataSetChanged();
    }

    /**
     * Returns the index of the first TopicResJo whose subid matches, or -1. Events are skipped,
     * and an empty subid or empty list gives -1 without searching.
     */
    private int getPosition(String subid) {
        if (MyTextUtils.isEmpty(subid) || mDataList.size() == 0) {
            return -1;
        }
        int index = -1;
        for (int i = 0; i < mDataList.size(); i++) {
            Object obj = mDataList.get(i);
            if (obj instanceof TopicResJo && subid.equals(((TopicResJo) obj).subid)) {
                index = i;
                break;
            }
        }
        return index;
    }

    public void addData(TopicResJo data, UserInfoCommonResJo user) {
        mDataList.add(0, data);
        if (user != null) {
            mTopicUserInfo = user;
        }
        notifyItemInserted(0);
    }

    /**
     * Null arguments leave the matching field unchanged; an unknown subid does nothing.
     */
    public void updateData(String subid, Integer iszan, Integer znum, Integer rnum) {
        int position = getPosition(subid);
        if (position < 0) {
            return;
        }
        Object syncData = mDataList.get(position);
        if (syncData instanceof TopicResJo) {
            TopicResJo data = (TopicResJo) syncData;
            if (iszan != null) {
                data.iszan = iszan;
            }
            if (znum != null) {
                data.znum = znum;
            }
            if (rnum != null) {
                data.rnum = rnum;
            }
        }
        notifyItemChanged(position);
    }

    public void deleteTopicData(String subid) {
        int position = getPosition(subid);
        if (position < 0) {
            return;
        }
        mDataList.remove(position);
        notifyItemRemoved(position);
        // The rows below move up one, so they are rebound with their new positions for clicks.
        notifyItemRangeChanged(position, mDataList.size() - position);
    }

    public void deleteByPosition(int position) {
        // Out-of-range positions, including -1, are ignored.
        if (position > -1 && mDataList != null && position < mDataList.size()) {
            mDataList.remove(position);
            notifyItemRemoved(position);
            notifyItemRangeChanged(position, mDataList.size() - position);
        }
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Returns null for any other view type, though getItemViewType produces only these two.
        RecyclerView.ViewHolder holder = null;
        switch (viewType) {
            case HOLDER_TYPE_EVENT:
                View view = mInflater.inflate(R.layout.item_latest_news_event, parent, false);
                holder = new LatestEventHolder(view, mContext, mInflater, mEventItemListener);
                break;
            case HOLDER_TYPE_TOPIC:
                View topicItemView = mInflater.inflate(R.layout.life_item_topic, parent, false);
                holder = new TopicHolder(topicItemView, mCurrentAct);
                break;
        }
        return holder;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder viewHolder, int position) {
        switch (getItemViewType(position)) {
            case HOLDER_TYPE_EVENT:
                LatestEventHolder holder = (LatestEventHolder) viewHolder;
                holder.bindData((ActivityResJo) mDataList.get(position), mTopicUserInfo, position);
                break;
            case HOLDER_TYPE_TOPIC:
                TopicResJo topic = (TopicResJo) mDataList.get(position);
                if (topic != null) {
                    // Replaces whatever user info the topic carried with the shared value, which
                    // may be null.
                    topic.userinfo = mTopicUserInfo;
                }
                ((TopicHolder) viewHolder).bindData(topic);
                break;
        }

    }

    @Override
    public int getItemViewType(int position) {
        // A null item counts as a topic and is bound as a null topic.
        if (mDataList.get(position) instanceof ActivityResJo) {
            return HOLDER_TYPE_EVENT;
        } else {
            return HOLDER_TYPE_TOPIC;
        }
    }

    @Override
    public int getItemCount() {
        return mDataList == null ? 0 : mDataList.size();
    }
}
