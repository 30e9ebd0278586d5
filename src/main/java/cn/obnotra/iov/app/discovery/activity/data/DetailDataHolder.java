/*
 * Shows an activity's comment, like and browse counts in a list row, and lets the user toggle a
 * like. bindData fills the texts from a DetailCountEntity but takes the like count and state only
 * on the first bind. A tap on the like layout disables it and sends a like or cancel request; the
 * request's callback re-enables the layout and updates the views. The tap also posts a
 * TopicInfoEvent straight away with the flipped state and count. The image view's tag holds the
 * liked state (0 or 1), which this holder and the callbacks share.
 */
package cn.obnotra.iov.app.discovery.activity.data;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import cn.obnotra.iov.app.discovery.activity.callback.CancelThumbUpTaskCallback;
import cn.obnotra.iov.app.discovery.activity.callback.ThumbUpTaskCallback;
import cn.obnotra.iov.app.discovery.activity.model.DetailCountEntity;
import cn.obnotra.iov.app.sys.eventbus.EventBusManager;
import cn.obnotra.iov.app.sys.eventbus.events.CommentActivityEvent;
import cn.obnotra.iov.app.sys.eventbus.events.TopicInfoEvent;
import cn.obnotra.iov.app.util.ViewUtils;
import cn.obnotra.iov.app.webapi.DiscoveryWebService;
import cn.cstonline.peldeno3.R;

public class DetailDataHolder extends RecyclerView.ViewHolder {
    Context mContext;

    @BindView(R.id.comment_number_tv)
    TextView mCommentsTv;

    @BindView(R.id.thumb_up_layout)
    LinearLayout mThumbUpLayout;

    @BindView(R.id.thumb_up_number_tv)
    TextView mThumbUpNumTv;

    @BindView(R.id.thumb_up_iv)
    ImageView mThumbUpIv;

    @BindView(R.id.browse_number_tv)
    TextView mScannsTv;

    @BindView(R.id.empty_top_view)
    View mEmptyTopView;

    @BindView(R.id.empty_bottom_view)
    View mEmptyBottomView;

    long mActivityId;
    int mCommentNumber;
    //点赞
    int mThumbUpState = -1;
    int mThumbUpNumber = -1;
    int mBrowseCnt = -1;

    public DetailDataHolder(View itemView) {
        super(itemView);
        ButterKnife.bind(this, itemView);
        mContext = itemView.getContext();

        // Starts at 0, so the int cast in thumbUp and bindData finds an Integer even before any
        // data is bound.
        mThumbUpIv.setTag(0);
        ViewUtils.visible(mEmptyTopView, mEmptyBottomView);
    }

    public void bindData(DetailCountEntity countEntity) {
        if (countEntity == null) {
            return;
        }
        mActivityId = countEntity.activityId;
        mCommentNumber = countEntity.commentNumber;
        mBrowseCnt = countEntity.scanNumber;
        mScannsTv.setText(String.format(mContext.getResources().getString(R.string.topic_see_number), mBrowseCnt));
        mCommentsTv.setText(String.valueOf(mCommentNumber));
        if (mThumbUpNumber == -1) {
            mThumbUpNumber = countEntity.thumbUpNumber;
            mThumbUpNumTv.setText(String.valueOf(countEntity.thumbUpNumber));
        }

        if (mThumbUpState == -1) {
            mThumbUpState = countEntity.thumbUpStatus;
            mThumbUpIv.setTag(mThumbUpState);
        }

        // The icon follows the tag, which the callbacks may have changed since the first bind; tag
        // 1 shows the liked icon.
        int thumbUpResId = (int)mThumbUpIv.getTag() == 0 ? R.drawable.ico_thumb_up : R.drawable.ico_thumbed_up;
        mThumbUpIv.setImageResource(thumbUpResId);
    }

    @OnClick(R.id.thumb_up_layout)
    void thumbUp() {
        // Stays disabled until the request's callback re-enables it, which keeps further taps from
        // starting another request while this one is running.
        mThumbUpLayout.setEnabled(false);
        int thumbUpStatus = (int)mThumbUpIv.getTag();
        if (thumbUpStatus == 1) {
            DiscoveryWebService.getInstance().cancelZanActivity(true, mActivityId, new CancelThumbUpTaskCallback(mContext, mThumbUpIv, mThumbUpNumTv, mThumbUpLayout));
        } else {
            DiscoveryWebService.getInstance().zanActivity(true, mActivityId, new ThumbUpTaskCallback(mContext, mThumbUpIv, mThumbUpNumTv, mThumbUpLayout));
        }

        // broadcast the new thumb-up state and counts
        TopicInfoEvent event = new TopicInfoEvent(8,
                1,
                String.valueOf(mActivityId),
                thumbUpStatus == 1 ? 0 : 1,
                thumbUpStatus == 1 ? --mThumbUpNumber : ++mThumbUpNumber,
                mCommentNumber,
                mBrowseCnt);
        // The event is posted before the request finishes. For example, with mThumbUpNumber at 5
        // and tag 0, the event carries state 1 and count 6, and the field stays at 6 whatever the
        // response is.
        EventBusManager.global().post(event);
    }

    @OnClick(R.id.comment_number_tv)
    void commentActivity(){
        // Only posts a comment request on the global bus; whatever subscribes to it handles it.
        EventBusManager.global().post(new CommentActivityEvent(true));
    }
}
