/*
 * Shows the topics the user published in a pull-to-refresh list fed by
 * DiscoveryWebService.getTopicList and rendered by TopicListAdapter. Paging follows an opaque
 * cursor string that the server returns with each page; a pull-down clears it to start over, and a
 * pull-up sends it to continue. ViewTipModule shows the empty or failure state when a request asks
 * for it. TopicInfoEvent messages on the global EventBus, received from onCreate until onDestroy,
 * update a topic's counts or remove it.
 */
package cn.obnotra.iov.app.discovery.topic;

import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import butterknife.BindView;
import butterknife.ButterKnife;

import cn.obnotra.iov.app.BaseFragment;
import cn.obnotra.iov.app.sys.eventbus.EventBusManager;
import cn.obnotra.iov.app.sys.eventbus.events.TopicInfoEvent;
import cn.obnotra.iov.app.util.ViewTipModule;
import cn.obnotra.iov.app.webapi.DiscoveryWebService;
import cn.obnotra.iov.app.webapi.callback.MyAppServerGetTaskCallback;
import cn.obnotra.iov.app.webapi.task.GetTopicListTask;
import cn.cstonline.peldeno3.R;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshRecyclerView;

import java.util.HashMap;

public class MyPublishTopicFragment extends BaseFragment {

    private TopicListAdapter mAdapter;
    private ViewTipModule mViewTipModule;
    /**
     * Cursor from the last non-empty page, sent with the next request; null means start from the
     * first page.
     */
    private String mRequestParam;
    /**
     * Set when a deletion empties the list, so the next pull goes through the ViewTipModule
     * states; any successful response clears it.
     */
    private boolean isEmpty = false;


    @BindView(R.id.my_topic_recycler)
    PullToRefreshRecyclerView mPullRecyclerView;
    @BindView(R.id.main_layout)
    RelativeLayout mMainLayout;

    public static MyPublishTopicFragment newInstance() {
        MyPublishTopicFragment fragment = new MyPublishTopicFragment();
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        EventBusManager.global().registerSticky(this);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View mineTopViews = inflater.inflate(R.layout.topic_mine_recycle_layout, null);
        ButterKnife.bind(this, mineTopViews);

        // The retry callback reloads from the start with the tip states enabled.
        mViewTipModule = new ViewTipModule(mActivity, mMainLayout, mPullRecyclerView, new ViewTipModule.Callback() {
            @Override
            public void getData() {
                getTopicData(true, true);
            }
        });
        initRecycler();
        return mineTopViews;

    }

    private void initRecycler() {
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(mActivity);
        mPullRecyclerView.setLayoutManager(linearLayoutManager);
        // BOTH allows pull-down and pull-up. A successful non-empty page restores BOTH, and an
        // empty pull-up narrows it to PULL_FROM_START.
        mPullRecyclerView.setMode(PullToRefreshBase.Mode.BOTH);
        mPullRecyclerView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<RecyclerView>() {
            @Override
            public void onPullDownToRefresh(PullToRefreshBase<RecyclerView> refreshView) {
                getTopicData(isEmpty, true);
            }

            @Override
            public void onPullUpToRefresh(PullToRefreshBase<RecyclerView> refreshView) {
                getTopicData(isEmpty, false);
            }
        });
        // The value 6 given to the adapter is the same value that onEventMainThread compares with
        // event.getCurrentAct() to skip update events.
        mAdapter = new TopicListAdapter(mActivity, 6);
        mPullRecyclerView.setAdapter(mAdapter);
        // First load uses the tip states, so an empty or failed first load shows the tip view.
        getTopicData(true, true);
    }

    /**
     * isNeedModule chooses between tip-state feedback and just stopping the refresh indicator;
     * isAll restarts from the first page and replaces the list instead of appending.
     */
    private void getTopicData(final boolean isNeedModule, final boolean isAll) {
        if (isAll) {
            // Clearing the cursor makes the request start from the beginning.
            mRequestParam = null;
        }
        HashMap<String, String> bodyMap = new HashMap<>();
        // The same body is sent with every request; only mRequestParam changes between pages.
        bodyMap.put("type", "100");
        DiscoveryWebService.getInstance().getTopicList(true, bodyMap, mRequestParam, new MyAppServerGetTaskCallback<GetTopicListTask.QueryParams, GetTopicListTask.ResJO>() {
            @Override
            public void onSuccess(GetTopicListTask.QueryParams requestValues, Void response, GetTopicListTask.ResJO resultObject) {
                if (resultObject.result != null && resultObject.result.subjectlists != null && resultObject.result.subjectlists.size() > 0) {
                    mViewTipModule.showSuccessState();
                    mAdapter.setData(resultObject.result.subjectlists, isAll);
                    // The cursor is stored only after a non-empty page, so an empty or failed
                    // pull-up keeps the old cursor and retries the same position.
                    mRequestParam = resultObject.result.param;
                    mPullRecyclerView.setMode(PullToRefreshBase.Mode.BOTH);
                } else {
                    if (isNeedModule) {
                        mViewTipModule.showNoDataStateWithImgAndText(R.drawable.tip_no_data_cry, getString(R.string.empty_data_suggest1));
                    } else {
                        if (resultObject.result != null) {
                            // A pull-up that returned nothing disables pull-up until a later
                            // non-empty page restores BOTH.
                            if (isAll == false) {
                                mPullRecyclerView.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
                            }
                        }
                    }
                }
                isEmpty = false;
                // Only a pull gesture starts a refresh, so the initial load and the retry skip
                // this.
                if (mPullRecyclerView.isRefreshing()) {
                    mPullRecyclerView.onRefreshComplete();
                }
            }

            @Override
            public void onFailure(GetTopicListTask.QueryParams requestValues, Void response, GetTopicListTask.ResJO resultObject) {
                if (isNeedModule) {
                    mViewTipModule.showFailState("error_1");
                } else {
                    mPullRecyclerView.onRefreshComplete();
                }
            }

            @Override
            public void onError(Throwable e) {
                if (isNeedModule) {
                    mViewTipModule.showFailState("error_2");
                } else {
                    mPullRecyclerView.onRefreshComplete();
                }
            }

            @Override
            public boolean acceptResp() {
                if (isDestroyedCompat()) {
                    return false;
                }
                return true;
            }
        });
    }


    /**
     * Type 1 passes the topic's praise flag and its praise, comment and view counts to the
     * adapter, unless the event's current act is 6. Type 2 deletes the topic, and other types are
     * ignored. When a deletion empties the list, the cursor and isEmpty are reset, so the next
     * pull starts over with the tip states.
     */
    public void onEventMainThread(TopicInfoEvent event) {
        if (event != null) {
            switch (event.getType()) {
                case 1: {
                    if (event.getCurrentAct() != 6) {
                        mAdapter.updateData(event.getId(), event.getPraise(), event.getPraiseNum(), event.getCommentNum(), event.getSeeNum());
                    }
                }
                break;
                case 2: {
                    mAdapter.daleteData(event.getId());
                    if (mAdapter.getItemCount() == 0) {
                        isEmpty = true;
                        mRequestParam = null;
                    }
                }
                break;
            }
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        EventBusManager.global().unregister(this);
    }
}
