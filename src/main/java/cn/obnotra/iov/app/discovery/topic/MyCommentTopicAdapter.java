/*
 * Holds the user's comment rows and one shared user-info object for a RecyclerView, and renders
 * each row with a VHForMyCommentTopics holder inflated from a single layout. setData either
 * replaces the whole list or appends a page, and delete removes one row by comment id. Each change
 * sends the matching RecyclerView notification, so only the affected rows are rebound or animated.
 */
package cn.obnotra.iov.app.discovery.topic;

import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.ViewGroup;

import cn.obnotra.iov.app.BaseActivity;
import cn.obnotra.iov.app.util.MyTextUtils;
import cn.obnotra.iov.app.webapi.task.GetMyCommentTopicTask;
import cn.cstonline.peldeno3.R;

import java.util.ArrayList;

public class MyCommentTopicAdapter
        extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    private ArrayList<GetMyCommentTopicTask.ResJO.MyCommentInfo> mMyCommentData;
    private LayoutInflater mInflater = null;
    private GetMyCommentTopicTask.ResJO.UserInfoRes mUserInfo;
    private BaseActivity mActivity;

    public MyCommentTopicAdapter(BaseActivity activity) {
        mMyCommentData = new ArrayList<>();
        mActivity = activity;
        mInflater = LayoutInflater.from(mActivity);
    }

    /**
     * A null items list returns early, so the stored userInfo is also left unchanged. With isAll
     * the list is replaced and fully refreshed; otherwise the new rows are appended, e.g. 10 rows
     * held plus 5 received notifies an insert at position 10 of 5 rows. Every non-null call
     * replaces mUserInfo, which every row then receives when bound.
     */
    public void setData(ArrayList<GetMyCommentTopicTask.ResJO.MyCommentInfo> items,GetMyCommentTopicTask.ResJO.UserInfoRes userInfo, boolean isAll) {
        if(items == null ){
            return;
        }
        if(isAll){
            mMyCommentData.clear();
            mMyCommentData.addAll(items);
            notifyDataSetChanged();
        }else{
            int start = mMyCommentData.size();
            mMyCommentData.addAll(items);
            notifyItemRangeInserted(start, items.size());
        }
        mUserInfo = userInfo;
    }

    public void delete(String commentId){
        // A negative position means the id was empty, the list was empty or nothing matched, and
        // nothing is removed.
        int position = getPosition(commentId);
        if(position < 0)
            return;
        mMyCommentData.remove(position);
        notifyItemRemoved(position);
    }

    /**
     * Linear scan returning the index of the first entry whose commentid equals commentId,
     * skipping null entries; -1 covers an empty id, an empty list or no match.
     */
    private int getPosition(String commentId) {
        if(MyTextUtils.isEmpty(commentId) || mMyCommentData.size() == 0){
            return -1;
        }
        int position = -1;
        for (int i = 0; i < mMyCommentData.size(); i++) {
            GetMyCommentTopicTask.ResJO.MyCommentInfo myCommentInfo = mMyCommentData.get(i);
            if(myCommentInfo != null && commentId.equals(myCommentInfo.commentid)){
                position = i;
                break;
            }
        }
        return position;

    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {

        return new VHForMyCommentTopics(mActivity,mInflater.inflate(R.layout.topic_mine_comment, parent, false));
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        ((VHForMyCommentTopics) holder).bindData(mMyCommentData.get(position),mUserInfo);

    }

    @Override
    public int getItemCount() {
        return mMyCommentData == null ? 0 : mMyCommentData.size();
    }
    

}
