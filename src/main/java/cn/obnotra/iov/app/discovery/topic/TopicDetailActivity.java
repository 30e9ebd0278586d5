/*
 * Shows one topic with its comments and a comment bar. onCreate sets up the list, a ViewTipModule
 * whose retry calls load, and a QuoteFragment in the comment bar. It then reports a view to the
 * server and calls load whatever the outcome. load fetches the topic, builds the author, body and
 * counters rows, posts a TopicInfoEvent with the fresh counts, and then calls loadComments, which
 * appends the comments. Publishing a comment, deleting any comment and the tip's retry all rerun
 * load; a delete event for this topic closes the screen.
 */
package cn.obnotra.iov.app.discovery.topic;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.widget.RelativeLayout;

import java.util.ArrayList;

import cn.cstonline.peldeno3.R;
import cn.obnotra.iov.app.BaseActivity;
import cn.obnotra.iov.app.discovery.activity.model.DetailWebEntity;
import cn.obnotra.iov.app.discovery.topic.data.TopicDetailBottom;
import cn.obnotra.iov.app.discovery.topic.data.TopicDetailContent;
import cn.obnotra.iov.app.discovery.topic.data.TopicDetailTop;
import cn.obnotra.iov.app.discovery.topic.quote.QuoteFragment;
import cn.obnotra.iov.app.discovery.util.DiscoveryTask;
import cn.obnotra.iov.app.httpclient.appserver.util.AppServerResJO;
import cn.obnotra.iov.app.sys.IntentExtra;
import cn.obnotra.iov.app.sys.eventbus.EventBusManager;
import cn.obnotra.iov.app.sys.eventbus.events.MyCommentDeleteEvent;
import cn.obnotra.iov.app.sys.eventbus.events.TopicInfoEvent;
import cn.obnotra.iov.app.util.MyTextUtils;
import cn.obnotra.iov.app.util.ViewTipModule;
import cn.obnotra.iov.app.webapi.DiscoveryWebService;
import cn.obnotra.iov.app.webapi.callback.MyAppServerGetTaskCallback;
import cn.obnotra.iov.app.webapi.callback.MyAppServerTaskCallback;
import cn.obnotra.iov.app.webapi.entity.CommentInfoResJo;
import cn.obnotra.iov.app.webapi.entity.TopicResJo;
import cn.obnotra.iov.app.webapi.task.GetCommentListTask;
import cn.obnotra.iov.app.webapi.task.GetTopicDetailTask;
import cn.obnotra.iov.app.webapi.task.ViewStatisticsTask;
import cn.obnotra.iov.app.webview.data.BaseDetailData;

/**
 * A topic: its author (with delete / report), text, photos and quote (a public account's topic
 * shows its page), the counters with praise, then the comments and the comment bar.
 */
public class TopicDetailActivity extends BaseActivity implements VHForComment.ReplyHost,
        QuoteFragment.OnCommentPublishedListener {
    /**
     * Topic id from the intent. It is used for loading, for the comment list, for the view
     * statistics and for matching delete events.
     */
    private String mTopicId;
    private TopicDetailAdapter mAdapter;
    private RecyclerView mList;
    private ViewTipModule mTipModule;
    private QuoteFragment mQuoteFragment;
    /**
     * Counters row built by the last successful load; it is replaced on every load.
     */
    private TopicDetailBottom mBottom;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Intent intent = getIntent();
        mTopicId = IntentExtra.getTopicId(intent);
        setContentView(R.layout.activity_activity_details);
        bindHeaderView();
        setLeftTitle();
        setHeaderTitle(getString(R.string.topic_detail));
        mList = (RecyclerView) findViewById(R.id.details_list);
        mList.setLayoutManager(new LinearLayoutManager(this));
        mAdapter = new TopicDetailAdapter(this, IntentExtra.getTitle(intent));
        mList.setAdapter(mAdapter);
        mTipModule = new ViewTipModule(this, (RelativeLayout) findViewById(R.id.main_layout), mList,
                new ViewTipModule.Callback() {
                    @Override
                    public void getData() {
                        load();
                    }
                });
        // The "2" matches the object type loadComments sends when it fetches this topic's
        // comments.
        mQuoteFragment = QuoteFragment.newInstance(mTopicId, "2");
        // commitNow adds the fragment synchronously, so it is already in place before setReply may
        // be called at the end of onCreate.
        getFragmentManager().beginTransaction().replace(R.id.comment_bar_layout, mQuoteFragment).commitNow();
        // Registered here and unregistered in onDestroy; the two onEventMainThread methods receive
        // topic and comment-delete events.
        EventBusManager.global().register(this);
        // The view is counted first, and the topic is loaded on success, failure and error alike,
        // so the page still shows when counting fails.
        DiscoveryWebService.getInstance().statisticsView(true, mTopicId, "0",
                new MyAppServerTaskCallback<ViewStatisticsTask.QueryParams, ViewStatisticsTask.BodyJO, AppServerResJO>() {
                    @Override
                    public void onSuccess(ViewStatisticsTask.QueryParams q, ViewStatisticsTask.BodyJO b, AppServerResJO r) {
                        load();
                    }

                    @Override
                    public void onFailure(ViewStatisticsTask.QueryParams q, ViewStatisticsTask.BodyJO b, AppServerResJO r) {
                        load();
                    }

                    @Override
                    public void onError(Throwable error) {
                        load();
                    }
                });
        BaseDetailData replyTo = IntentExtra.getBaseDetailData(intent);
        // When the intent asks for the soft input, the bar starts as a reply to the comment in
        // reply_data. Missing data passes a null id and a null nickname.
        if (IntentExtra.getIsShowSoftInput(intent)) {
            mQuoteFragment.setReply(replyTo == null || replyTo.reply_data == null ? null : replyTo.reply_data.get("commentid"),
                    replyTo == null || replyTo.reply_data == null ? null : replyTo.reply_data.get("nickname"));
        }
    }

    /**
     * Fetches the topic and rebuilds the rows from scratch. It runs on start, on retry, after a
     * publish and after a comment delete, and each run gives the adapter a new row list and
     * reloads the comments after it.
     */
    private void load() {
        GetTopicDetailTask.QueryParams params = new GetTopicDetailTask.QueryParams();
        params.userId = DiscoveryTask.uid();
        params.sessionId = DiscoveryTask.sid();
        params.topicId = mTopicId;
        DiscoveryTask.run(new GetTopicDetailTask(params, new MyAppServerGetTaskCallback<GetTopicDetailTask.QueryParams, GetTopicDetailTask.ResJO>() {
            @Override
            public void onSuccess(GetTopicDetailTask.QueryParams q, Void v, GetTopicDetailTask.ResJO resJO) {
                // A success without a result is shown with the same failure state as onFailure.
                if (resJO.result == null) {
                    mTipModule.showFailState("error_1");
                    return;
                }
                TopicResJo topic = resJO.result;
                ArrayList<Object> rows = new ArrayList<>();
                rows.add(TopicDetailTop.of(topic));
                // A subtype "8" topic with a detail URL shows that page as a DetailWebEntity
                // instead of the text row, so the rows become author, web page and counters.
                // Without the URL it falls back to the text row.
                if ("8".equals(topic.subtype) && MyTextUtils.isNotEmpty(topic.detailurl)) {
                    DetailWebEntity web = new DetailWebEntity();
                    web.detailUrl = topic.detailurl;
                    rows.add(web);
                } else {
                    rows.add(TopicDetailContent.of(topic));
                }
                // mBottom keeps the same counters object that is handed to the adapter.
                mBottom = TopicDetailBottom.of(topic);
                rows.add(mBottom);
                mAdapter.setData(rows);
                mTipModule.showSuccessState();
                // Posts the topic's praise state and counts (iszan, znum, rnum, vnum) as just
                // loaded, so other screens can update their copies.
                EventBusManager.global().post(new TopicInfoEvent(TopicInfoEvent.VALUE_CURRENT_ACTIVITY_TOPIC_DETAIL,
                        TopicInfoEvent.VALUE_EVENT_TYPE_UPDATE, mTopicId, topic.iszan, topic.znum, topic.rnum, topic.vnum));
                // Comments are fetched only after the topic succeeds, so they are added after the
                // rows set just above.
                loadComments();
            }

            @Override
            public void onFailure(GetTopicDetailTask.QueryParams q, Void v, GetTopicDetailTask.ResJO resJO) {
                mTipModule.showFailState("error_1");
            }

            @Override
            public void onError(Throwable t) {
                mTipModule.showFailState("error_2");
            }

            // Responses that arrive after the activity is destroyed are dropped.
            @Override
            public boolean acceptResp() {
                return !isDestroyedCompat();
            }
        }));
    }

    private void loadComments() {
        GetCommentListTask.QueryParams params = new GetCommentListTask.QueryParams();
        params.userId = DiscoveryTask.uid();
        params.sessionId = DiscoveryTask.sid();
        params.objectId = mTopicId;
        params.type = "2";
        DiscoveryTask.run(new GetCommentListTask(params, new MyAppServerGetTaskCallback<GetCommentListTask.QueryParams, GetCommentListTask.ResJO>() {
            @Override
            public void onSuccess(GetCommentListTask.QueryParams q, Void v, GetCommentListTask.ResJO resJO) {
                // A null result adds nothing. Failures and errors below are ignored, which leaves
                // the topic rows as they are.
                if (resJO.result != null) {
                    mAdapter.addCommentData(resJO.result.commentlist);
                }
            }

            @Override
            public void onFailure(GetCommentListTask.QueryParams q, Void v, GetCommentListTask.ResJO resJO) {
            }

            @Override
            public void onError(Throwable t) {
            }

            @Override
            public boolean acceptResp() {
                return !isDestroyedCompat();
            }
        }));
    }

    @Override
    public void replyTo(CommentInfoResJo comment) {
        // A null comment, as the counters row sends, passes a null reply target. A comment without
        // userinfo is answered with an empty nickname.
        mQuoteFragment.setReply(comment == null ? null : comment.commentid,
                comment == null || comment.userinfo == null ? "" : comment.userinfo.nickname);
    }

    @Override
    public void onCommentPublished(String commentId) {
        load();
    }

    /** This topic was deleted (here or elsewhere). */
    public void onEventMainThread(TopicInfoEvent event) {
        // Only a delete of this topic's id closes the screen; update events and other topics are
        // ignored.
        if (event.getType() == TopicInfoEvent.VALUE_EVENT_TYPE_DELETE && mTopicId.equals(event.getId())) {
            finish();
        }
    }

    /**
     * Any deleted comment reloads this topic, whichever topic the comment belonged to.
     */
    public void onEventMainThread(MyCommentDeleteEvent event) {
        load();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Forwarded to the comment bar fragment, which receives activity results through this
        // screen.
        mQuoteFragment.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Pairs with the register in onCreate.
        EventBusManager.global().unregister(this);
    }
}
