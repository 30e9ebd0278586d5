/*
 * Holds the topics shown as TopicHolder rows, with every row using the same layout. setData
 * replaces or appends a page, and addData inserts a single topic. updateData and daleteData find a
 * row by subid through getPosition, then change or drop it and notify only that row.
 */
package cn.obnotra.iov.app.discovery.topic;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import cn.obnotra.iov.app.discovery.life.model.TopicHolder;
import cn.obnotra.iov.app.util.MyTextUtils;
import cn.obnotra.iov.app.webapi.entity.TopicResJo;
import cn.cstonline.peldeno3.R;

import java.util.ArrayList;

public class TopicListAdapter extends RecyclerView.Adapter<TopicHolder> {

    private Context mContext;
    private final LayoutInflater mLayoutInflater;

    private int mCurrentAct;
    private ArrayList<TopicResJo> mTopicsData = new ArrayList<>();

    public TopicListAdapter(Context context, int currentAct) {
        this.mContext = context;
        this.mCurrentAct = currentAct;
        mLayoutInflater = LayoutInflater.from(mContext);
    }

    /**
     * data must not be null. A full notify replaces the list. Otherwise the items are appended and
     * only their range is announced, so 20 existing plus 20 new inserts positions 20 to 39.
     */
    public void setData(ArrayList<TopicResJo> data, boolean isAllNotify) {
        if (isAllNotify) {
            mTopicsData.clear();
            mTopicsData.addAll(data);
            notifyDataSetChanged();
        } else {
            int start = mTopicsData.size();
            mTopicsData.addAll(data);
            notifyItemRangeInserted(start, data.size());
        }
    }

    /**
     * Linear scan for the first non-null topic whose subid equals id. It returns -1 for an empty
     * id, an empty list or no match.
     */
    private int getPosition(String id) {
        if (MyTextUtils.isEmpty(id) || mTopicsData.size() == 0) {
            return -1;
        }

        int position = -1;
        for (int i = 0; i < mTopicsData.size(); i++) {
            TopicResJo topicResJo = mTopicsData.get(i);
            if (topicResJo == null) {
                continue;
            }
            if (id.equals(topicResJo.subid)) {
                position = i;
                break;
            }
        }
        return position;
    }

    public void addData(TopicResJo data) {
        if (data == null) {
            return;
        }
        // A non-empty list gets the topic as its second row, and the first row keeps its place. An
        // empty list simply receives it.
        if(mTopicsData.size()>0) {
            mTopicsData.add(1, data);
            notifyItemInserted(1);
        } else {
            mTopicsData.add(data);
            notifyDataSetChanged();
        }
    }

    /**
     * Null arguments leave their counters untouched, and an unknown id changes nothing.
     */
    public void updateData(String id, Integer iszan, Integer znum, Integer rnum, Integer vnum) {
        int position = getPosition(id);
        if (position < 0) {
            return;
        }
        TopicResJo topicResJo = mTopicsData.get(position);
        if (vnum != null) {
            topicResJo.vnum = vnum;
        }
        if (iszan != null) {
            topicResJo.iszan = iszan;
        }
        if (znum != null) {
            topicResJo.znum = znum;
        }
        if (rnum != null) {
            topicResJo.rnum = rnum;
        }
        notifyItemChanged(position);
    }

    /**
     * Removes only the first row whose subid matches id.
     */
    public void daleteData(String id) {
        int position = getPosition(id);
        if (position < 0) {
            return;
        }
        mTopicsData.remove(position);
        notifyItemRemoved(position);
    }

    @Override
    public TopicHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View topicView = mLayoutInflater.inflate(R.layout.life_item_topic, parent, false);
        return new TopicHolder(topicView, mCurrentAct);
    }

    @Override
    public void onBindViewHolder(TopicHolder holder, int position) {
        holder.bindData(mTopicsData.get(position));
    }

    @Override
    public int getItemCount() {
        // mTopicsData is assigned once at declaration, so this returns its size.
        return mTopicsData == null ? 0 : mTopicsData.size();
    }
}
