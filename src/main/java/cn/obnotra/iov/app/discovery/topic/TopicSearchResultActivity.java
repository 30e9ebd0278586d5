/*
 * Shows the paged topics that match a search term and tag taken from the intent. loadTopicList
 * asks the discovery web service for 12 topics at a time near the last known location, and its
 * callback fills the adapter, shows an empty or failure tip, or ends a pull gesture. Pull down
 * reloads from the first page and pull up appends the next, with mCurrentPage and requestParams
 * carrying the paging state between calls. While the screen exists it listens on the global event
 * bus to update or remove topics changed elsewhere.
 */
package cn.obnotra.iov.app.discovery.topic;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.InjectView;
import butterknife.OnClick;

import cn.obnotra.iov.app.BaseActivity;
import cn.obnotra.iov.app.bmap.model.PeldenoMapLatLng;
import cn.obnotra.iov.app.sys.IntentExtra;
import cn.obnotra.iov.app.sys.eventbus.EventBusManager;
import cn.obnotra.iov.app.sys.eventbus.events.TopicInfoEvent;
import cn.obnotra.iov.app.util.SharedPreferencesUtils;
import cn.obnotra.iov.app.util.ViewTipModule;
import cn.obnotra.iov.app.webapi.DiscoveryWebService;
import cn.obnotra.iov.app.webapi.callback.MyAppServerGetTaskCallback;
import cn.obnotra.iov.app.webapi.task.GetTopicsListTask;
import cn.cstonline.peldeno3.R;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshRecyclerView;

/**
 * 话题搜索结果
 */
public class TopicSearchResultActivity extends BaseActivity {
    @InjectView(R.id.search_text)
    TextView mSearchText;
    @InjectView(R.id.main_layout)
    RelativeLayout mMaiLayout;
    @InjectView(R.id.topics_list_view)
    PullToRefreshRecyclerView mPullRecyclerView;

    /**
     * Last known device position, sent with every request; if no stored location exists, the
     * previous values, starting at 0, are reused.
     */
    protected double mDeviceLat = 0;
    protected double mDeviceLng = 0;
    /**
     * Count of pages loaded so far; the next pull up requests page mCurrentPage + 1.
     */
    private int mCurrentPage = 0;
    private String mSearchContent;
    private String mSearchTag;
    /**
     * Value returned with the last page and sent back with the next one; cleared whenever paging
     * restarts at page 0.
     */
    private String requestParams;

    private TopicsListAdapter mAdapter;
    private ViewTipModule mViewTipModule;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.topic_search_result_activity);
        ButterKnife.inject(this);
        getIntentData();
        initView();
        EventBusManager.global().register(this);
    }

    private void getIntentData() {
        Intent intent = getIntent();
        mSearchContent = IntentExtra.getSearchContent(intent);
        mSearchTag = IntentExtra.getSearchTag(intent);
    }

    private void initView() {
        setHeaderLeftTextBtn();
        setPageInfoStatic();
        setHeaderTitle("搜索结果");
        mSearchText.setText(mSearchContent);

        initRecycler();
        loadTopicList(true, true);
        // The tip module's retry callback repeats a full first-page load with the tip states
        // shown.
        mViewTipModule = new ViewTipModule(mActivity, mMaiLayout, mPullRecyclerView, new ViewTipModule.Callback() {

            @Override
            public void getData() {
                loadTopicList(true, true);
            }
        });
    }

    private void initRecycler() {
        mPullRecyclerView.setMode(PullToRefreshBase.Mode.BOTH);
        mPullRecyclerView.setLayoutManager(new LinearLayoutManager(mActivity));

        // The adapter gets current act 1, the same value onEventMainThread checks to skip praise
        // updates.
        mAdapter = new TopicsListAdapter((BaseActivity) mActivity, 1);
        mPullRecyclerView.setAdapter(mAdapter);
        mPullRecyclerView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<RecyclerView>() {

            @Override
            public void onPullDownToRefresh(PullToRefreshBase<RecyclerView> refreshView) {
                loadTopicList(false, true);
            }

            @Override
            public void onPullUpToRefresh(PullToRefreshBase<RecyclerView> refreshView) {
                loadTopicList(false, false);
            }
        });
    }

    @OnClick(R.id.search_text)
    void setCleanClick() {
        finish();
    }

    private void loadTopicList(boolean isNeedLoadModule, final boolean isAllNotify) {
        PeldenoMapLatLng devicePoint = SharedPreferencesUtils.getLastLoc(mActivity);
        if (devicePoint != null) {
            mDeviceLat = devicePoint.lat;
            mDeviceLng = devicePoint.lng;
        }
        // A full refresh starts at page 0; otherwise paging continues from mCurrentPage. The
        // server page is 1-based: page 0 requests page 1, after success mCurrentPage becomes 1,
        // and a following pull up sends page 2.
        int page = isAllNotify ? 0 : mCurrentPage;
        if (page == 0) {
            requestParams = null;
        }
        final int finalPage = page;
        DiscoveryWebService.getInstance().getTopicsList(true, mSearchTag, mDeviceLat, mDeviceLng, mSearchContent,
                requestParams, page + 1, 12,
                new MyAppServerGetTaskCallback<GetTopicsListTask.QueryParams, GetTopicsListTask.ResJO>() {
                    @Override
                    public void onSuccess(GetTopicsListTask.QueryParams queryParams, Void location,
                            GetTopicsListTask.ResJO resJO) {
                        // isNeedLoadModule marks loads started at creation or from a tip retry,
                        // which switch the tip to its success state; pull gestures only need the
                        // refresh indicator stopped.
                        if (isNeedLoadModule) {
                            mViewTipModule.showSuccessState();
                        } else {
                            if (mPullRecyclerView != null && mPullRecyclerView.isRefreshing()) {
                                mPullRecyclerView.onRefreshComplete();
                            }
                        }

                        // An empty page leaves mCurrentPage and requestParams unchanged, so the
                        // next pull up asks for the same page again; existing items also stay in
                        // place after an empty refresh.
                        if (resJO.result == null || resJO.result.items == null || resJO.result.items.size() <= 0) {
                            if (mAdapter.getItemCount() == 0) {
                                // activity 没有数据
                                mViewTipModule.showNoDataStateWithImgAndText(R.drawable.search_no_data_image,
                                        TopicSearchResultActivity.this.getString(R.string.search_no_data));
                            }
                            return;
                        }

                        mCurrentPage = finalPage + 1;
                        requestParams = resJO.result.parm;
                        mAdapter.setData(resJO.result.items, devicePoint, isAllNotify);
                    }

                    @Override
                    public void onFailure(GetTopicsListTask.QueryParams queryParams, Void location,
                            GetTopicsListTask.ResJO resJO) {
                        failureProcess(isNeedLoadModule);
                    }

                    @Override
                    public void onError(Throwable error) {
                        failureProcess(isNeedLoadModule);
                    }
                });
    }

    /**
     * Failure handling mirrors the success path: tip-driven loads show the failure state, pull
     * gestures just end the refresh animation.
     */
    private void failureProcess(boolean isNeedLoadModule) {
        if (isNeedLoadModule) {
            mViewTipModule.showFailState();
        } else {
            if (mPullRecyclerView != null && mPullRecyclerView.isRefreshing()) {
                mPullRecyclerView.onRefreshComplete();
            }
        }
    }

    // 话题信息改变或删除时回调：
    public void onEventMainThread(TopicInfoEvent event) {
        // Type 1 carries new praise and comment values and is skipped when the event reports
        // current act 1; type 2 removes the topic by id; other types are ignored.
        if (event != null) {
            switch (event.getType()) {
            case 1:
                if (event.getCurrentAct() != 1) {
                    mAdapter.updateData(event.getId(), event.getPraise(), event.getPraiseNum(), event.getCommentNum());
                }
                break;
            case 2:
                mAdapter.daleteData(event.getId());
                break;
            default:
                break;
            }
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Unregistering pairs with the register in onCreate so the bus stops delivering events to
        // a destroyed activity.
        EventBusManager.global().unregister(this);
    }
}
