/*
 * Shows a pull-to-refresh list of topics for a search condition and title taken from the launching
 * Intent. loadTopicList fetches one page through DiscoveryWebService and passes the paging token
 * kept in requestParams. The first load or a pull-down clears that token and replaces the
 * adapter's list, while a pull-up appends the next page. ViewTipModule shows the success, empty
 * and failure states of the first load and retries through loadTopicList. Events from the global
 * event bus update or remove rows, and a stats timer runs between onResume and onStop.
 */
package cn.obnotra.iov.app.discovery.topic;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.widget.RelativeLayout;

import butterknife.BindView;
import butterknife.ButterKnife;

import cn.obnotra.iov.app.BaseActivity;
import cn.obnotra.iov.app.sys.IntentExtra;
import cn.obnotra.iov.app.sys.eventbus.EventBusManager;
import cn.obnotra.iov.app.sys.eventbus.events.TopicInfoEvent;
import cn.obnotra.iov.app.util.MyTextUtils;
import cn.obnotra.iov.app.util.ViewTipModule;
import cn.obnotra.iov.app.webapi.DiscoveryWebService;
import cn.obnotra.iov.app.webapi.callback.MyAppServerGetTaskCallback;
import cn.obnotra.iov.app.webapi.task.GetTopicListTask;
import cn.obnotra.iov.statistics.PeldenoStatsCommonAgent;
import cn.cstonline.peldeno3.R;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshRecyclerView;

import java.util.HashMap;

/**
 * 话题列表页
 */
public class TopicListActivity extends BaseActivity {

    @BindView(R.id.main_layout)
    RelativeLayout mMaiLayout;

    @BindView(R.id.topic_list_view)
    PullToRefreshRecyclerView mPullRecyclerView;

    private TopicListAdapter mAdapter;

    /**
     * Search parameters from the Intent, sent unchanged with every request. A "type" value of "6"
     * also decides how the title is shown.
     */
    private HashMap mCondition;

    private ViewTipModule mViewTipModule;
    private String mTitleStr;

    /**
     * Paging token from the last non-empty response. Null asks for the first page.
     */
    private String requestParams;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.topic_list_activity);

        bindHeaderView();
        ButterKnife.bind(this);

        // The guard keeps the activity from being registered twice.
        if (!EventBusManager.global().isRegistered(this)) {
            EventBusManager.global().register(this);
        }

        Intent intent = getIntent();
        mTitleStr = IntentExtra.getTitle(intent);
        mCondition = IntentExtra.getSearchCondition(intent);
        if (mCondition!=null) {
            // type 为 6 时，标题两端加上 #
            if ("6".equals(mCondition.get("type"))) {
                // Wraps the title unless both ends already have #. For example, "abc" becomes
                // "#abc#" and "#abc#" stays as it is, but "#abc" becomes "##abc#".
                if (!mTitleStr.startsWith("#") || !mTitleStr.endsWith("#")) {
                    mTitleStr = "#" + mTitleStr + "#";
                }
            }
        }

        initView();
    }

    private void initView() {

        setLeftTitle();
        setHeaderTitle(mTitleStr);

        setPageInfoStatic();

        // BOTH allows pull-down refresh and pull-up paging. The mode drops to PULL_FROM_START when
        // a pull-up returns an empty page.
        mPullRecyclerView.setMode(PullToRefreshBase.Mode.BOTH);
        mPullRecyclerView.setLayoutManager(new LinearLayoutManager(mActivity));

        // The adapter is created with currentAct 0, which it gives to every TopicHolder.
        mAdapter = new TopicListAdapter(mActivity, 0);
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

        loadTopicList(true, true);

        mViewTipModule = new ViewTipModule(mActivity, mMaiLayout, mPullRecyclerView, new ViewTipModule.Callback() {
            @Override
            public void getData() {
                loadTopicList(true, true);
            }
        });
    }

    /**
     * isNeedLoadModule chooses whether the outcome appears through ViewTipModule or only by ending
     * the pull indicator. isAllNotify restarts paging and makes the adapter replace its list
     * instead of appending to it.
     */
    private void loadTopicList(final boolean isNeedLoadModule, final boolean isAllNotify) {
        if (isAllNotify) {
            requestParams = null;
        }
        DiscoveryWebService.getInstance().getTopicList(true, mCondition, requestParams, new MyAppServerGetTaskCallback<GetTopicListTask.QueryParams, GetTopicListTask.ResJO>() {
            @Override
            public void onSuccess(GetTopicListTask.QueryParams queryParams, Void aVoid, GetTopicListTask.ResJO resJO) {

                if (isNeedLoadModule) {
                    mViewTipModule.showSuccessState();
                } else if (mPullRecyclerView != null
                        && mPullRecyclerView.isRefreshing()) {
                    mPullRecyclerView.onRefreshComplete();
                }

                // Only a non-empty page moves the token forward and changes the list. Its param
                // becomes the token for the next pull-up.
                if (resJO.result != null && resJO.result.subjectlists != null && resJO.result.subjectlists.size() > 0) {
                    requestParams = resJO.result.param;
                    mAdapter.setData(resJO.result.subjectlists, isAllNotify);
                    // A later non-empty page restores pull-up paging after an empty page had
                    // turned it off.
                    if (mPullRecyclerView.getCurrentMode()
                            == PullToRefreshBase.Mode.PULL_FROM_START) {
                        mPullRecyclerView
                                .setMode(PullToRefreshBase.Mode.BOTH);
                    }
                } else {
                    // The empty-state screen appears only when nothing has been loaded yet. An
                    // empty page never clears rows already shown, even on a pull-down.
                    if (mAdapter.getItemCount() == 0) {
                        mViewTipModule.showNoDataStateWithImgAndText(
                                R.drawable.bg_topic, getString(R.string.topic_no_data_prompt));
                    }
                    // Only an empty pull-up page with a non-null result turns off pull-up. A null
                    // result leaves the mode unchanged.
                    if (resJO.result != null
                            && !isAllNotify && mPullRecyclerView != null) {
                        mPullRecyclerView.setMode(
                                PullToRefreshBase.Mode.PULL_FROM_START);
                    }
                }
            }

            @Override
            public void onFailure(GetTopicListTask.QueryParams queryParams, Void aVoid, GetTopicListTask.ResJO resJO) {
                // The fail state gets "error_1" for onFailure and "error_2" for onError.
                failureProcess(isNeedLoadModule, "error_1");
            }

            @Override
            public void onError(Throwable error) {
                failureProcess(isNeedLoadModule, "error_2");
            }

            @Override
            public boolean acceptResp() {
                return !isDestroyedCompat();
            }
        });
    }

    /**
     * Outside the first load, a failure only stops the pull indicator, and the rows already shown
     * stay.
     */
    private void failureProcess(boolean isNeedLoadModule, String type) {
        if (isNeedLoadModule) {
            mViewTipModule.showFailState(type);
        } else if (mPullRecyclerView != null && mPullRecyclerView.isRefreshing()) {
            mPullRecyclerView.onRefreshComplete();
        }
    }

    /**
     * Type 1 updates the counters of the row with the event's id unless the event's current act is
     * 0. Type 2 removes that row. Other types and ids not in the list change nothing.
     */
    public void onEventMainThread(TopicInfoEvent event) {

        if (event == null) {
            return;
        }

        switch (event.getType()) {
            case 1:
                if (event.getCurrentAct() != 0) {
                    mAdapter.updateData(event.getId(), event.getPraise(), event.getPraiseNum(),
                            event.getCommentNum(), event.getSeeNum());
                }
                break;

            case 2:
                mAdapter.daleteData(event.getId());
                break;
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // The timed event uses the same key that onStop closes.
        PeldenoStatsCommonAgent.onStartTimeEvent("220301");
    }

    @Override
    protected void onStop() {
        super.onStop();

        // The timed event is ended only when the page title maps to a known value.
        String eventValue = getEventValue();
        if (!TextUtils.isEmpty(eventValue)) {
            PeldenoStatsCommonAgent.onEndTimeEvent(mActivity, false, "220301", new String[]{eventValue});
        }
    }

    /**
     * Maps the page info title to "1" through "5" for the five known tab names. Any other or empty
     * title returns null, and onStop then skips ending the event.
     */
    private String getEventValue() {
        String title = getPageInfo().getTitle();
        if (!TextUtils.isEmpty(title)) {
            switch (title) {
                case "热门":
                    return "1";
                case "最新":
                    return "2";
                case "附近":
                    return "3";
                case "同品牌":
                    return "4";
                case "好友":
                    return "5";
            }
        }
        return null;
    }

    /**
     * Uses mTitleStr rather than the page info title and gives one page id per known tab name.
     * Other titles fall back to the base class.
     */
    @Override
    public String[] getStatsPageInfo() {
        if(MyTextUtils.isNotEmpty(mTitleStr)) {
            switch (mTitleStr) {
                case "热门":
                    return new String[]{"1500011"};
                case "最新":
                    return new String[]{"1500012"};
                case "附近":
                    return new String[]{"1500013"};
                case "同品牌":
                    return new String[]{"1500014"};
                case "好友":
                    return new String[]{"1500015"};
            }
        }
        return super.getStatsPageInfo();
    }
}
