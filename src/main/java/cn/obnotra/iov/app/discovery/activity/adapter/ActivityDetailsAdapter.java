/*
 * Renders an activity detail screen from a mixed list in which each element's class picks its row:
 * comments, a top header entity, a count section, or a web content section for anything else.
 * getItemViewType maps the class to a type, onCreateViewHolder inflates the layout for that type,
 * and onBindViewHolder casts the element and hands it to the holder. The web row is bound at most
 * once per adapter, so later rebinds leave its content as first loaded.
 */
package cn.obnotra.iov.app.discovery.activity.adapter;

import android.app.Activity;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import cn.obnotra.iov.app.discovery.activity.data.DetailDataHolder;
import cn.obnotra.iov.app.discovery.activity.data.DetailTopHolder;
import cn.obnotra.iov.app.discovery.activity.data.DetailWebHolder;
import cn.obnotra.iov.app.discovery.activity.model.ActivityEntity;
import cn.obnotra.iov.app.discovery.activity.model.DetailCountEntity;
import cn.obnotra.iov.app.discovery.activity.model.DetailWebEntity;
import cn.obnotra.iov.app.discovery.topic.VHForComment;
import cn.obnotra.iov.app.webapi.entity.CommentInfoResJo;
import cn.cstonline.peldeno3.R;

import java.util.List;

public class ActivityDetailsAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    /**
     * Public type codes, so code outside the adapter can compare them with getItemViewType
     * results.
     */
    public static final int VALUE_VIEW_TYPE_COMMENT = 0;
    public static final int VALUE_VIEW_TYPE_TOP = 1;
    public static final int VALUE_VIEW_TYPE_CONTENT = 2;
    public static final int VALUE_VIEW_TYPE_WEB = 3;

    /**
     * Shared with the caller; each comment row also receives the list's current size on every
     * bind.
     */
    private List<Object> mDetailsData;
    private LayoutInflater mInflater;
    private Activity mActivity;
    /**
     * Set on the first web bind and never cleared, so the web holder is not filled again when the
     * list is refreshed or the row is rebound.
     */
    private boolean mHasInitWeb = false;

    public ActivityDetailsAdapter(Activity activity, List<Object> detailsData) {
        mActivity = activity;
        mDetailsData = detailsData;
        mInflater = LayoutInflater.from(mActivity);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        RecyclerView.ViewHolder viewHolder = null;
        View layout;
        switch (viewType) {
            case VALUE_VIEW_TYPE_COMMENT:
                layout = mInflater.inflate(R.layout.comment_list_item, parent, false);
                viewHolder = new VHForComment(mActivity, layout);
                break;

            case VALUE_VIEW_TYPE_TOP:
                layout = mInflater.inflate(R.layout.activity_details_top_layout, parent, false);
                viewHolder = new DetailTopHolder(mActivity, layout);
                break;

            case VALUE_VIEW_TYPE_CONTENT:
                layout = mInflater.inflate(R.layout.life_item_records, parent, false);
                viewHolder = new DetailDataHolder(layout);
                break;

            case VALUE_VIEW_TYPE_WEB:
                layout = mInflater.inflate(R.layout.activity_details_web_layout, parent, false);
                viewHolder = new DetailWebHolder(mActivity, layout, 2);
                break;

        }
        return viewHolder;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        int viewType = getItemViewType(position);
        switch (viewType) {
            case VALUE_VIEW_TYPE_COMMENT:
                // Each comment row gets its own position and the current list length.
                CommentInfoResJo commentInfoResJo = (CommentInfoResJo) mDetailsData.get(position);
                ((VHForComment) holder).bindData(commentInfoResJo, position, mDetailsData.size(), "3", 3);
                break;

            case VALUE_VIEW_TYPE_TOP:
                ActivityEntity activityEntity = (ActivityEntity) mDetailsData.get(position);
                ((DetailTopHolder) holder).bindData(activityEntity);
                break;

            case VALUE_VIEW_TYPE_CONTENT:
                DetailCountEntity detailCountEntity = (DetailCountEntity) mDetailsData.get(position);
                ((DetailDataHolder) holder).bindData(detailCountEntity);
                break;

            case VALUE_VIEW_TYPE_WEB:
                // After the first web bind, every later bind of any web row returns here. A second
                // web row or a recycled holder keeps whatever it already shows.
                if(mHasInitWeb) return;
                mHasInitWeb = true;
                // Every element that matched none of the earlier classes in getItemViewType
                // reaches this cast.
                DetailWebEntity detailWebEntity = (DetailWebEntity) mDetailsData.get(position);
                ((DetailWebHolder) holder).bindData(detailWebEntity);
                break;
        }
    }

    @Override
    public int getItemCount() {
        // A null list means no rows.
        return mDetailsData == null ? 0 : mDetailsData.size();
    }

    @Override
    public int getItemViewType(int position) {
        Object deliverData = mDetailsData.get(position);
        int viewType;
        if (deliverData instanceof CommentInfoResJo) {
            viewType = VALUE_VIEW_TYPE_COMMENT;
        } else if (deliverData instanceof ActivityEntity) {
            viewType = VALUE_VIEW_TYPE_TOP;
        } else if (deliverData instanceof DetailCountEntity) {
            viewType = VALUE_VIEW_TYPE_CONTENT;
        } else {
            viewType = VALUE_VIEW_TYPE_WEB;
        }
        return viewType;
    }
}
