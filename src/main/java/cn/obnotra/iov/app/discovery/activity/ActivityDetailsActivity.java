/*
 * Shows one event as a single list of rows, followed by its comments, with a comment bar fragment
 * underneath. load fetches the event, rebuilds the header rows in mRows and then calls
 * loadComments, which appends the comment rows to the same list. The adapter and both callbacks
 * share mRows, so the header rows always come first and the comments last. Publishing a comment,
 * deleting one of mine, or a sign-up event for this id each rerun load, which refreshes the counts
 * and the comments together.
 */
package cn.obnotra.iov.app.discovery.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.widget.RelativeLayout;

import java.util.ArrayList;
import java.util.List;

import cn.cstonline.peldeno3.R;
import cn.obnotra.iov.app.BaseActivity;
import cn.obnotra.iov.app.discovery.activity.adapter.ActivityDetailsAdapter;
import cn.obnotra.iov.app.discovery.activity.model.ActivityEntity;
import cn.obnotra.iov.app.discovery.activity.model.DetailCountEntity;
import cn.obnotra.iov.app.discovery.activity.model.DetailWebEntity;
import cn.obnotra.iov.app.discovery.topic.VHForComment;
import cn.obnotra.iov.app.discovery.topic.quote.QuoteFragment;
import cn.obnotra.iov.app.discovery.util.DiscoveryTask;
import cn.obnotra.iov.app.sys.PageInfo;
import cn.obnotra.iov.app.sys.eventbus.EventBusManager;
import cn.obnotra.iov.app.sys.eventbus.events.ApplyActivityEvent;
import cn.obnotra.iov.app.sys.eventbus.events.CommentActivityEvent;
import cn.obnotra.iov.app.sys.eventbus.events.MyCommentDeleteEvent;
import cn.obnotra.iov.app.util.MyTextUtils;
import cn.obnotra.iov.app.util.ViewTipModule;
import cn.obnotra.iov.app.webapi.callback.MyAppServerGetTaskCallback;
import cn.obnotra.iov.app.webapi.entity.CommentInfoResJo;
import cn.obnotra.iov.app.webapi.task.GetActivityDetailTask;
import cn.obnotra.iov.app.webapi.task.GetCommentListTask;

/**
 * An event's details: what, when, where (map), its group, sign-up / invite / pay, likes and views,
 * the detail page, then the comments with the comment bar below.
 */
public class ActivityDetailsActivity extends BaseActivity implements VHForComment.ReplyHost,
        QuoteFragment.OnCommentPublishedListener {
    private long mActivityId;
    private int mActivityType;
    /**
     * Rows in display order: the ActivityEntity, then the DetailCountEntity, then a
     * DetailWebEntity only when there is a detail url, then CommentInfoResJo items; the adapter
     * reads this same list.
     */
    private final List<Object> mRows = new ArrayList<>();
    private RecyclerView mList;
    private ViewTipModule mTipModule;
    private QuoteFragment mQuoteFragment;

    public static Intent newIntent(Context context, long id, int type, PageInfo pageInfo) {
        Intent intent = new Intent(context, ActivityDetailsActivity.class);
        intent.putExtra("activityId", id);
        intent.putExtra("activityType", type);
        intent.putExtra("pageInfo", pageInfo);
        return intent;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // A missing id falls back to 0 and a missing type to 1; both are sent unchanged to the
        // server.
        mActivityId = getIntent().getLongExtra("activityId", 0);
        mActivityType = getIntent().getIntExtra("activityType", 1);
        setContentView(R.layout.activity_activity_details);
        bindHeaderView();
        setLeftTitle();
        setHeaderTitle(getString(R.string.activity_details));
        mList = (RecyclerView) findViewById(R.id.details_list);
        mList.setLayoutManager(new LinearLayoutManager(this));
        mList.setAdapter(new ActivityDetailsAdapter(this, mRows));
        // The tip module's getData callback reruns the whole load, so a retry also refetches the
        // comments.
        mTipModule = new ViewTipModule(this, (RelativeLayout) findViewById(R.id.main_layout), mList,
                new ViewTipModule.Callback() {
                    @Override
                    public void getData() {
                        load();
                    }
                });
        // The comment bar gets the event id as a string and type "3"; loadComments asks for the
        // list with the same pair, so the bar and the list refer to the same object.
        mQuoteFragment = QuoteFragment.newInstance(String.valueOf(mActivityId), "3");
        getFragmentManager().beginTransaction().replace(R.id.comment_bar_layout, mQuoteFragment).commit();
        // Registered here and unregistered in onDestroy; the onEventMainThread methods below only
        // run while registered.
        EventBusManager.global().register(this);
        load();
    }

    private void load() {
        GetActivityDetailTask.QueryParams params = new GetActivityDetailTask.QueryParams();
        params.userId = DiscoveryTask.uid();
        params.sessionId = DiscoveryTask.sid();
        params.actid = mActivityId;
        params.acttype = mActivityType;
        DiscoveryTask.run(new GetActivityDetailTask(params, new MyAppServerGetTaskCallback<GetActivityDetailTask.QueryParams, GetActivityDetailTask.ResJO>() {
            @Override
            public void onSuccess(GetActivityDetailTask.QueryParams q, Void v, GetActivityDetailTask.ResJO resJO) {
                // A reply without a result counts as a failure, and the rows already shown are
                // left as they were.
                if (resJO.result == null) {
                    mTipModule.showFailState("error_1");
                    return;
                }
                ActivityEntity entity = resJO.result;
                // Clearing first means a reload never stacks a second header; any comment rows go
                // too, and loadComments adds them back.
                mRows.clear();
                mRows.add(entity);
                DetailCountEntity count = new DetailCountEntity();
                count.activityId = entity.actid;
                count.thumbUpStatus = entity.zan;
                count.thumbUpNumber = entity.zcount;
                count.commentNumber = entity.ccount;
                count.scanNumber = entity.vcount;
                mRows.add(count);
                // With an empty or missing detail url the web row is left out, so the comments
                // follow the count row directly.
                if (MyTextUtils.isNotEmpty(entity.detailurl)) {
                    DetailWebEntity web = new DetailWebEntity();
                    web.detailUrl = entity.detailurl;
                    mRows.add(web);
                }
                mList.getAdapter().notifyDataSetChanged();
                // The page counts as loaded before the comments arrive; a comment request that
                // fails still leaves a usable page.
                mTipModule.showSuccessState();
                loadComments();
            }

            @Override
            public void onFailure(GetActivityDetailTask.QueryParams q, Void v, GetActivityDetailTask.ResJO resJO) {
                mTipModule.showFailState("error_1");
            }

            @Override
            public void onError(Throwable t) {
                mTipModule.showFailState("error_2");
            }

            @Override
            public boolean acceptResp() {
                // Reports that the response can still be taken only while this screen is not
                // destroyed.
                return !isDestroyedCompat();
            }
        }));
    }

    private void loadComments() {
        GetCommentListTask.QueryParams params = new GetCommentListTask.QueryParams();
        params.userId = DiscoveryTask.uid();
        params.sessionId = DiscoveryTask.sid();
        params.objectId = String.valueOf(mActivityId);
        params.type = "3";
        DiscoveryTask.run(new GetCommentListTask(params, new MyAppServerGetTaskCallback<GetCommentListTask.QueryParams, GetCommentListTask.ResJO>() {
            @Override
            public void onSuccess(GetCommentListTask.QueryParams q, Void v, GetCommentListTask.ResJO resJO) {
                // Walks backwards so that removing a row does not move the rows still to be
                // checked. For example, [entity, count, c1, c2] removes c2 at index 3 and then c1
                // at index 2. This keeps the comments from doubling when two loads overlap.
                for (int i = mRows.size() - 1; i >= 0; i--) {
                    if (mRows.get(i) instanceof CommentInfoResJo) {
                        mRows.remove(i);
                    }
                }
                // A null result or list simply leaves no comment rows; the adapter is still
                // notified so removed rows disappear.
                if (resJO.result != null && resJO.result.commentlist != null) {
                    mRows.addAll(resJO.result.commentlist);
                }
                mList.getAdapter().notifyDataSetChanged();
            }

            // Comment failures and errors are ignored; the header rows stay on screen.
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
        // Sets the comment bar to answer this comment, using an empty name when the comment has no
        // user info.
        mQuoteFragment.setReply(comment.commentid, comment.userinfo == null ? "" : comment.userinfo.nickname);
    }

    @Override
    public void onCommentPublished(String commentId) {
        // Reloads everything, not just the comments, so the comment count in the count row also
        // follows.
        load();
    }

    /** The comment count was tapped: write one. */
    public void onEventMainThread(CommentActivityEvent event) {
        // Clears any reply target, so the next comment is written without one.
        mQuoteFragment.setReply(null, null);
    }

    public void onEventMainThread(MyCommentDeleteEvent event) {
        // Reacts to any deletion without checking which event it belongs to, and reloads the page.
        load();
    }

    public void onEventMainThread(ApplyActivityEvent event) {
        // Only sign-ups for this same event id reload the page.
        if (event.getActivityId() == mActivityId) {
            load();
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Results are also passed to the comment bar fragment, which takes the actual result.
        mQuoteFragment.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Pairs with the register in onCreate, so the global bus no longer calls into a destroyed
        // screen.
        EventBusManager.global().unregister(this);
    }
}
