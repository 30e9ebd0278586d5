/*
 * Binds a topic's counters row and toggles praise. bindData keeps the TopicDetailBottom it shows
 * in mBottom. setPraiseClick reads it and sends a cancel or a praise depending on zan. On success,
 * praised updates the same object, rebinds and posts a TopicInfoEvent so other screens can match.
 * setCommentClick asks the hosting ReplyHost for a plain comment, and the count view stays
 * disabled while a praise request runs.
 */
package cn.obnotra.iov.app.discovery.topic;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;
import cn.cstonline.peldeno3.R;
import cn.obnotra.iov.app.discovery.topic.data.TopicDetailBottom;
import cn.obnotra.iov.app.discovery.topic.util.TopicDataUtil;
import cn.obnotra.iov.app.httpclient.appserver.util.AppServerResJO;
import cn.obnotra.iov.app.sys.eventbus.EventBusManager;
import cn.obnotra.iov.app.sys.eventbus.events.TopicInfoEvent;
import cn.obnotra.iov.app.util.MyTextUtils;
import cn.obnotra.iov.app.util.SharedPreferencesUtils;
import cn.obnotra.iov.app.util.TimeUtils;
import cn.obnotra.iov.app.util.ToastUtils;
import cn.obnotra.iov.app.util.ViewUtils;
import cn.obnotra.iov.app.webapi.DiscoveryWebService;
import cn.obnotra.iov.app.webapi.callback.MyAppServerGetTaskCallback;
import cn.obnotra.iov.app.webapi.callback.MyAppServerTaskCallback;
import cn.obnotra.iov.app.webapi.task.CancelPraiseTask;
import cn.obnotra.iov.app.webapi.task.TopicPraiseTask;

/**
 * The counters row under a topic: distance, time, views, comments (a tap writes one) and praise
 * (a tap praises or takes it back).
 */
public class VHForDetailBottom extends RecyclerView.ViewHolder {
    TextView mDistanceTv;
    View mDividerView;
    TextView mPublishTopicTimeTv;
    TextView mSeeNumberTv;
    TextView mCommentNumberTv;
    ImageView mPraiseImage;
    TextView mPraiseNumberTv;

    private final Context mContext;
    /**
     * The row last bound. setPraiseClick acts on it, and praised changes it in place, so later
     * binds of this object keep the new state.
     */
    private TopicDetailBottom mBottom;

    public VHForDetailBottom(Context context, View view) {
        super(view);
        ButterKnife.bind(this, view);
        mContext = context;
    }

    public void bindData(TopicDetailBottom bottom) {
        if (bottom == null) {
            return;
        }
        mBottom = bottom;
        // Distance from the last stored location to the topic. When it comes back empty, both the
        // distance and its divider are hidden.
        String distance = TopicDataUtil.getDistance(SharedPreferencesUtils.getLastLoc(mContext), bottom.lat, bottom.lng);
        mDistanceTv.setText(distance);
        ViewUtils.setVisible(mDistanceTv, MyTextUtils.isNotEmpty(distance));
        ViewUtils.setVisible(mDividerView, MyTextUtils.isNotEmpty(distance));
        // A time of 0 or less shows an empty text.
        mPublishTopicTimeTv.setText(bottom.time > 0 ? TimeUtils.getDisplayTime(bottom.time) : "");
        mSeeNumberTv.setText(mContext.getString(R.string.topic_see_number, bottom.seeNum));
        mCommentNumberTv.setText(String.valueOf(bottom.commentNum));
        mPraiseNumberTv.setText(String.valueOf(bottom.praiseNum));
        // zan 1 shows the filled thumb; any other value shows the empty one.
        mPraiseImage.setImageResource(bottom.zan == 1 ? R.drawable.ico_thumbed_up : R.drawable.ico_thumb_up);
    }

    void setCommentClick() {
        // A null target asks the host's comment bar for a new comment rather than a reply.
        if (mContext instanceof VHForComment.ReplyHost) {
            ((VHForComment.ReplyHost) mContext).replyTo(null);
        }
    }

    void setPraiseClick() {
        // Captured so the callbacks update the row that was tapped, even if bindData sets another
        // one before the answer arrives.
        final TopicDetailBottom bottom = mBottom;
        if (bottom == null) {
            return;
        }
        // Stays disabled until praised or failed runs.
        mPraiseNumberTv.setEnabled(false);
        // zan 1 means already praised, so the tap takes the praise back; otherwise it praises with
        // the author's id and type.
        if (bottom.zan == 1) {
            DiscoveryWebService.getInstance().cancelPraise(true, bottom.topicId,
                    new MyAppServerGetTaskCallback<CancelPraiseTask.QueryParams, AppServerResJO>() {
                        @Override
                        public void onSuccess(CancelPraiseTask.QueryParams q, Void v, AppServerResJO r) {
                            praised(bottom, 0);
                        }

                        @Override
                        public void onFailure(CancelPraiseTask.QueryParams q, Void v, AppServerResJO r) {
                            failed(r);
                        }

                        @Override
                        public void onError(Throwable t) {
                            failed(null);
                        }
                    });
        } else {
            DiscoveryWebService.getInstance().praiseTopic(true, bottom.topicId, bottom.promulgatorId, bottom.promulgatorType,
                    new MyAppServerTaskCallback<TopicPraiseTask.QueryParams, TopicPraiseTask.BodyJO, AppServerResJO>() {
                        @Override
                        public void onSuccess(TopicPraiseTask.QueryParams q, TopicPraiseTask.BodyJO b, AppServerResJO r) {
                            praised(bottom, 1);
                        }

                        @Override
                        public void onFailure(TopicPraiseTask.QueryParams q, TopicPraiseTask.BodyJO b, AppServerResJO r) {
                            failed(r);
                        }

                        @Override
                        public void onError(Throwable t) {
                            failed(null);
                        }
                    });
        }
    }

    private void praised(TopicDetailBottom bottom, int zan) {
        mPraiseNumberTv.setEnabled(true);
        bottom.zan = zan;
        // The count moves by one and never goes below 0: praising at 5 gives 6, and cancelling at
        // 0 stays 0.
        bottom.praiseNum = Math.max(0, bottom.praiseNum + (zan == 1 ? 1 : -1));
        // Rebinds with the changed object to show the new count and icon.
        bindData(bottom);
        // The same kind of event TopicDetailActivity posts after a load, now carrying the local
        // counts.
        EventBusManager.global().post(new TopicInfoEvent(TopicInfoEvent.VALUE_CURRENT_ACTIVITY_TOPIC_DETAIL,
                TopicInfoEvent.VALUE_EVENT_TYPE_UPDATE, bottom.topicId, bottom.zan, bottom.praiseNum,
                bottom.commentNum, bottom.seeNum));
    }

    private void failed(AppServerResJO r) {
        mPraiseNumberTv.setEnabled(true);
        // A server answer shows its failure message; null, which comes from onError, shows the
        // generic error.
        if (r != null) {
            ToastUtils.showFailure(mContext, r);
        } else {
            ToastUtils.showError(mContext);
        }
    }
}
