/*
 * Holds the topic list shown in a RecyclerView and applies each change with the narrowest matching
 * notify call. setData replaces or appends a page, addData puts a topic at the top, and updateData
 * and daleteData find a topic by its subid and change or remove it. Every row uses one holder type
 * whose bindData gets the topic, the collecting flag, the current act and the device point.
 */
package cn.obnotra.iov.app.discovery.topic;

import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.ViewGroup;

import cn.obnotra.iov.app.BaseActivity;
import cn.obnotra.iov.app.bmap.model.PeldenoMapLatLng;
import cn.obnotra.iov.app.discovery.topic.data.TopicInfo;
import cn.obnotra.iov.app.util.MyTextUtils;
import cn.cstonline.peldeno3.R;

import java.util.ArrayList;

/**
 * 话题列表适配器
 */
public class TopicsListAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    private final LayoutInflater mLayoutInflater;
    private BaseActivity mActivity;
    private ArrayList<TopicInfo> mTopicsData = new ArrayList<>();
    private boolean mIsMyCollecting = false; // 标识是否为我收集的进入
    /**
     * Device point from the latest setData; it may be null when the caller had no stored location.
     */
    private PeldenoMapLatLng mDevicePoint;
    private int mCurrentAct;

    public TopicsListAdapter(BaseActivity activity, int currentAct) {
        mActivity = activity;
        mCurrentAct = currentAct;
        mLayoutInflater = LayoutInflater.from(activity);
    }

    public TopicsListAdapter(BaseActivity activity, boolean myCollecting, int currentAct) {
        mActivity = activity;
        mCurrentAct = currentAct;
        mIsMyCollecting = myCollecting;
        mLayoutInflater = LayoutInflater.from(activity);
    }

    public void setData(ArrayList<TopicInfo> topicList, PeldenoMapLatLng devicePoint, boolean isAllNotify) {
        mDevicePoint = devicePoint;
        if (isAllNotify) {
            mTopicsData.clear();
            mTopicsData.addAll(topicList);
            notifyDataSetChanged();
        } else {
            mTopicsData.addAll(topicList);
            // Appending notifies only the new range, which starts at the old size: with 12 items
            // held and 12 added, positions 12 to 23 are inserted.
            notifyItemRangeInserted(mTopicsData.size() - topicList.size(), topicList.size());
        }
    }

    /**
     * Linear scan by subid; with no break, the last match wins if several items share an id, and
     * -1 means not found or an empty id.
     */
    private int getPosition(String id) {
        int position = -1;
        if (!MyTextUtils.isEmpty(id) && mTopicsData.size() != 0) {
            for (int i = 0; i < mTopicsData.size(); i++) {
                TopicInfo info = mTopicsData.get(i);
                if (info != null) {
                    if (id.equals(info.subid)) {
                        position = i;
                    }
                }
            }
        }
        return position;
    }

    public void addData(TopicInfo topic) {
        if (topic != null) {
            // An empty list is redrawn whole; otherwise only the new first row is announced.
            if (mTopicsData.size() > 0) {
                mTopicsData.add(0, topic);
                notifyItemInserted(0);
            } else {
                mTopicsData.add(topic);
                notifyDataSetChanged();
            }
        }
    }

    public void updateData(String id, String praise, Integer praiseNum, Integer replaysNum) {
        int position = getPosition(id);
        if (position >= 0) {
            TopicInfo info = mTopicsData.get(position);
            // Only supplied values are written: a blank praise or a null count leaves that field
            // as it was.
            if (MyTextUtils.isNotEmpty(praise)) {
                info.zan = praise;
            }
            if (praiseNum != null) {
                info.znum = praiseNum;
            }
            if (replaysNum != null) {
                info.rnum = replaysNum;
            }
            notifyItemChanged(position);
        }
    }

    public void daleteData(String id) {
        int position = getPosition(id);
        if (position >= 0) {
            // Removing before notifying keeps the list and the announced position in step.
            mTopicsData.remove(position);
            notifyItemRemoved(position);
        }
    }

    @Override
    public int getItemViewType(int position) {
        return super.getItemViewType(position);
    }

    @Override
    public VHForTopics onCreateViewHolder(ViewGroup parent, int viewType) {
        // The device point is also handed on at each bind, so a recycled holder measures from
        // the point of the latest setData.
        return new VHForTopics(mLayoutInflater.inflate(R.layout.topics_list_item, parent, false), mActivity,
                mDevicePoint);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // Only VHForTopics holders are bound; since onCreateViewHolder always makes one, every row
        // gets its topic.
        if (holder instanceof VHForTopics) {
            ((VHForTopics) holder).mDevicePoint = mDevicePoint;
            ((VHForTopics) holder).bindData(mTopicsData.get(position), mIsMyCollecting, mCurrentAct);
        }
    }

    @Override
    public int getItemCount() {
        return mTopicsData == null ? 0 : mTopicsData.size();
    }

}
