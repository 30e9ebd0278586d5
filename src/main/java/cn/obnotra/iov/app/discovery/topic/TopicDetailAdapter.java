/*
 * Feeds a RecyclerView with a mixed list of topic-detail items and picks each row's view type from
 * the runtime class of the object at that position. setData replaces the whole list in mData, and
 * addCommentData appends comments after the last item. add, delete and updateTopicData edit it in
 * place, and each method posts the matching RecyclerView change notification. onCreateViewHolder
 * inflates one layout per type, and onBindViewHolder casts both holder and item to the type that
 * getItemViewType returns, so items and holders must stay paired by class. Several methods use the
 * view-type constants as list indices, so they address positions 2, 3 and 4 directly.
 */
package cn.obnotra.iov.app.discovery.topic;

import android.app.Activity;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import cn.obnotra.iov.app.BaseActivity;
import cn.obnotra.iov.app.discovery.activity.data.DetailWebHolder;
import cn.obnotra.iov.app.discovery.activity.model.DetailWebEntity;
import cn.obnotra.iov.app.discovery.topic.data.TopicDetailBottom;
import cn.obnotra.iov.app.discovery.topic.data.TopicDetailContent;
import cn.obnotra.iov.app.discovery.topic.data.TopicDetailTop;
import cn.obnotra.iov.app.webapi.entity.CommentInfoResJo;
import cn.cstonline.peldeno3.R;

import java.util.ArrayList;

public class TopicDetailAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    /**
     * View-type codes returned by getItemViewType, where 0 stands for any unrecognised object.
     * TOP, CONTENT and WEB are also used as the list indices 2, 3 and 4.
     */
    private static final int VALUE_VIEW_TYPE_COMMENT = 1;
    private static final int VALUE_VIEW_TYPE_TOP = 2;
    private static final int VALUE_VIEW_TYPE_CONTENT = 3;
    private static final int VALUE_VIEW_TYPE_WEB = 4;
    private static final int VALUE_VIEW_TYPE_BOTTOM = 5;

    /**
     * Cast from the Activity given to the constructor, so construction throws ClassCastException
     * unless that Activity is a BaseActivity. It is handed to every holder created here.
     */
    private BaseActivity mContext;
    private final LayoutInflater mInflater;

    /**
     * Passed to the top holder on every bind, alongside the TopicDetailTop item.
     */
    private String mTopicTitle;

    /**
     * Backing list in display order, holding items of mixed classes. It is created here and never
     * reassigned, only cleared, appended or edited.
     */
    private ArrayList<Object> mData = new ArrayList<>();

    /**
     * Set the first time the web row is bound and never reset in this class. After that, binding a
     * web row does nothing, including after setData brings in a new DetailWebEntity.
     */
    private boolean mHasInitWeb = false;

    public TopicDetailAdapter(Activity context, String topicTitle) {
        this.mContext = (BaseActivity) context;
        this.mTopicTitle = topicTitle;
        mInflater = LayoutInflater.from(context);
    }

    /**
     * Copies the given elements into the existing list. A null argument leaves the list empty, and
     * the full refresh rebinds every row.
     */
    public void setData(ArrayList<? extends Object> data) {

        mData.clear();
        if (data != null) {
            mData.addAll(data);
        }
        notifyDataSetChanged();
    }

    /**
     * Inserts a non-null item at index 3, shifting later items down by one. The list must already
     * hold at least 3 items, or ArrayList.add throws IndexOutOfBoundsException.
     */
    public void add(Object addItem) {
        if (addItem == null) {
            return;
        }
        mData.add(VALUE_VIEW_TYPE_CONTENT, addItem);
        notifyItemInserted(VALUE_VIEW_TYPE_CONTENT);
        // The item that was at index 3 now sits at index 4, so that row is rebound too.
        notifyItemChanged(VALUE_VIEW_TYPE_WEB);
    }

    /**
     * Appends after the current last item and announces only the new range. For example, 6 items
     * plus 10 comments inserts positions 6 to 15. Null or empty input changes nothing.
     */
    public void addCommentData(ArrayList<? extends Object> data) {
        if (data != null && data.size() > 0) {
            int start = mData.size();
            mData.addAll(data);
            notifyItemRangeInserted(start, data.size());
        }
    }

    /**
     * ArrayList.remove throws for a position outside the list, before any notification is sent.
     */
    public void delete(int position) {
        mData.remove(position);
        notifyItemRemoved(position);

        // 删除第3个位置的条目后，刷新移到该位置的条目
        if (position == VALUE_VIEW_TYPE_CONTENT) {
            // More than 3 items left means index 3 exists, so an item did move into it.
            if (mData.size() > 3) {
                notifyItemChanged(VALUE_VIEW_TYPE_CONTENT);
            }
        }
    }

    /**
     * Reads the item at index 2 and changes it only when it is a TopicDetailBottom. Each null
     * argument leaves its field unchanged, and the row at index 2 is then rebound. Fewer than 3
     * items makes get throw.
     */
    public void updateTopicData(Integer isAttention, Integer likeNumber, Integer commentNumber) {
        Object data = mData.get(VALUE_VIEW_TYPE_TOP);
        if (data instanceof TopicDetailBottom) {
            TopicDetailBottom topicDetailBottom = (TopicDetailBottom) data;

            if (isAttention != null) {
                topicDetailBottom.zan = isAttention;
            }

            if (likeNumber != null) {
                topicDetailBottom.praiseNum = likeNumber;
            }

            if (commentNumber != null) {
                topicDetailBottom.commentNum = commentNumber;
            }

            notifyItemChanged(VALUE_VIEW_TYPE_TOP);
        }
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        RecyclerView.ViewHolder retHolder;
        switch (viewType) {
            case VALUE_VIEW_TYPE_COMMENT:
                View commonView = mInflater.inflate(R.layout.comment_list_item, parent, false);
                retHolder = new VHForComment(mContext, commonView);
                break;
            case VALUE_VIEW_TYPE_TOP:
                View topView = mInflater.inflate(R.layout.topic_detail_top, parent, false);
                retHolder = new VHForDetailTop(mContext, topView);
                break;
            case VALUE_VIEW_TYPE_CONTENT:
                View contentView = mInflater.inflate(R.layout.topic_detail_content, parent, false);
                retHolder = new VHForDetailContent(mContext, contentView);
                break;
            case VALUE_VIEW_TYPE_WEB:
                View webView = mInflater.inflate(R.layout.activity_details_web_layout, parent, false);
                retHolder = new DetailWebHolder(mContext, webView, 1);
                break;
            case VALUE_VIEW_TYPE_BOTTOM:
                View bottomView = mInflater.inflate(R.layout.topic_detail_bottom, parent, false);
                retHolder = new VHForDetailBottom(mContext, bottomView);
                break;
            default:
                View defaultView = new View(mContext);
                defaultView.setVisibility(View.GONE);
                retHolder = new RecyclerView.ViewHolder(defaultView) {
                };
                break;
        }

        return retHolder;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        switch (getItemViewType(position)) {
            case VALUE_VIEW_TYPE_COMMENT:
                VHForComment commonHolder = (VHForComment) holder;
                CommentInfoResJo commentData = (CommentInfoResJo) mData.get(position);
                // The position and the full list size are passed on, and that size counts the
                // non-comment rows as well.
                commonHolder.bindData(commentData, position, mData.size(), "2", 3);
                break;
            case VALUE_VIEW_TYPE_TOP:
                VHForDetailTop topHolder = (VHForDetailTop) holder;
                TopicDetailTop top = (TopicDetailTop) mData.get(position);
                topHolder.bindData(top, mTopicTitle);
                break;
            case VALUE_VIEW_TYPE_CONTENT:
                VHForDetailContent contentHolder = (VHForDetailContent) holder;
                TopicDetailContent detailContent = (TopicDetailContent) mData.get(position);
                contentHolder.bindData(detailContent);
                break;
            case VALUE_VIEW_TYPE_WEB:
                // 网页只绑定一次
                if (!mHasInitWeb) {
                    // The flag is set before binding, so a recycled web row that is bound again
                    // keeps whatever content its holder already has.
                    mHasInitWeb = true;
                    DetailWebHolder detailWebHolder = (DetailWebHolder) holder;
                    DetailWebEntity webEntity = (DetailWebEntity) mData.get(position);
                    detailWebHolder.bindData(webEntity);
                }
                break;
            case VALUE_VIEW_TYPE_BOTTOM:
                VHForDetailBottom bottomHolder = (VHForDetailBottom) holder;
                TopicDetailBottom detailBottom = (TopicDetailBottom) mData.get(position);
                bottomHolder.bindData(detailBottom);
                break;
        }
    }

    @Override
    public int getItemCount() {
        return mData == null ? 0 : mData.size();
    }

    @Override
    public int getItemViewType(int position) {
        int ret;
        Object typeObj = mData.get(position);
        if (typeObj instanceof CommentInfoResJo) {
            ret = VALUE_VIEW_TYPE_COMMENT;
        } else if (typeObj instanceof TopicDetailTop) {
            ret = VALUE_VIEW_TYPE_TOP;
        } else if (typeObj instanceof TopicDetailContent) {
            ret = VALUE_VIEW_TYPE_CONTENT;
        } else if (typeObj instanceof DetailWebEntity) {
            ret = VALUE_VIEW_TYPE_WEB;
        } else if (typeObj instanceof TopicDetailBottom) {
            ret = VALUE_VIEW_TYPE_BOTTOM;
        } else {
            ret = 0;
        }
        return ret;
    }
}
