/*
 * Search screen that queries carloopers, groups, activities and topics for a typed keyword and
 * shows each non-empty category as one list row. The search button stores the keyword in mFilter
 * and calls refreshData(true). The response becomes a SearchAllData, which is kept in the static
 * mSearchAllData and handed to SearchAllAdapter. Pull-to-refresh calls refreshData(false), which
 * keeps the other categories and swaps in only the returned topics, while ViewTipModule switches
 * the content area between loading, success, no-data and failure states and retries with a full
 * search.
 */
package cn.obnotra.iov.app.discovery.carloopers.search;

import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import cn.obnotra.iov.app.BaseActivity;
import cn.obnotra.iov.app.discovery.SearchType;
import cn.obnotra.iov.app.discovery.carloopers.data.SearchAllData;
import cn.obnotra.iov.app.sys.navi.ActivityNavDiscovery;
import cn.obnotra.iov.app.util.ViewTipModule;
import cn.obnotra.iov.app.util.ViewUtils;
import cn.obnotra.iov.app.webapi.DiscoveryWebService;
import cn.obnotra.iov.app.webapi.callback.MyAppServerTaskCallback;
import cn.obnotra.iov.app.webapi.task.SearchDiscoveryTask;
import cn.obnotra.iov.app.widget.DividerItemDecoration;
import cn.obnotra.iov.statistics.PeldenoStatsCommonAgent;
import cn.cstonline.peldeno3.R;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshRecyclerView;

public class SearchAllActivity extends BaseActivity {
    /**
     * Page size sent with every search request; refreshData only ever asks for page 1.
     */
    private static final int PAGE_SIZE = 4;
    @BindView(R.id.search_input)
    EditText mSearchFilterView;
    @BindView(R.id.edit_clear_btn)
    ImageButton mCleanBtn;
    @BindView(R.id.search_back)
    TextView mBack;
    @BindView(R.id.search_btn)
    TextView mSearchBtn;
    @BindView(R.id.search_empty_layout)
    RelativeLayout mEmptyLayout;
    @BindView(R.id.id_recycler)
    PullToRefreshRecyclerView mRecycleView;
    @BindView(R.id.main_layout)
    RelativeLayout mMainLayout;
    @BindView(R.id.content_layout)
    RelativeLayout mContentLayout;
    /**
     * Static, so it outlives this activity. onDestroy clears its lists in place, while a full
     * search replaces the reference with a new object rather than filling this one.
     */
    public static SearchAllData mSearchAllData = new SearchAllData();
    ViewTipModule mViewTipModule;
    private SearchAllAdapter mAdapter;
    private BaseActivity mContext;
    /**
     * Keyword of the last submitted search. Only searchData sets it, and it goes back to null when
     * the input is emptied or showEmpty runs. refreshData sends it as the query and also passes it
     * to the adapter.
     */
    private String mFilter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mContext = this;
        setContentView(R.layout.search_all_layout);
        // Binding must come before initRecycler and showEmpty, because both use the bound views.
        ButterKnife.bind(this);
        initRecycler();
        // The screen starts with the empty layout shown, and with the list and clear button hidden
        // until a search returns data.
        showEmpty();
        initSearchLayout();
        mViewTipModule = new ViewTipModule(mActivity, mMainLayout, mContentLayout,
                new ViewTipModule.Callback() {
                    @Override
                    public void getData() {
                        // A retry from the tip view repeats a full search with the current
                        // mFilter.
                        refreshData(true);
                    }
                });
        // No request is running yet, so the tip module starts in its success state.
        mViewTipModule.showSuccessState();
    }

    private void initSearchLayout() {
        ViewUtils.visible(mBack);
        ViewUtils.visible(mSearchBtn);
        mSearchFilterView.requestFocus();
        mSearchFilterView.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                // Emptying the field hides the clear button and drops the stored keyword, so a
                // later refresh sends a null filter.
                if (s == null || s.length() == 0) {
                    ViewUtils.gone(mCleanBtn);
                    mFilter = null;
                } else {
                    ViewUtils.visible(mCleanBtn);
                }
            }
        });
    }

    private void showData() {
        ViewUtils.visible(mCleanBtn, mRecycleView);
        ViewUtils.gone(mEmptyLayout);
    }

    /**
     * Also resets mFilter, so the last keyword is forgotten along with its results.
     */
    private void showEmpty() {
        ViewUtils.visible(mEmptyLayout);
        ViewUtils.gone(mCleanBtn, mRecycleView);
        mFilter = null;
    }

    @OnClick(R.id.carlooper_layout)
    void searchCarlooperData() {
        searchDataForType("more_carlooper_result");
        PeldenoStatsCommonAgent.onEvent(mActivity, "1500011001");
    }

    @OnClick(R.id.group_layout)
    void searchGroupData() {
        searchDataForType("more_group_result");
        PeldenoStatsCommonAgent.onEvent(mActivity, "1500011002");
    }

    @OnClick(R.id.active_layout)
    void searchActivityData() {
        searchDataForType("more_activity_result");
        PeldenoStatsCommonAgent.onEvent(mActivity, "1500011003");
    }

    @OnClick(R.id.topic_layout)
    void searchTopicData() {
        searchDataForType("more_topic_result");
        PeldenoStatsCommonAgent.onEvent(mActivity, "1500011004");
    }

    /**
     * The category rows open the discovery result screen with an empty keyword and a type key
     * string. They use neither mFilter nor the current results.
     */
    private void searchDataForType(String filterStr) {
        ActivityNavDiscovery.getInstance().startDiscoveryResultActivity(mActivity, "", filterStr,
                ((BaseActivity) mActivity).getPageInfo());
    }

    @OnClick(R.id.search_btn)
    void searchData() {
        // Only a non-empty input triggers a search. An empty one returns before the stats event
        // and leaves mFilter unchanged.
        String filterStr = mSearchFilterView.getText() == null ? "" : mSearchFilterView
                .getText().toString();
        if (TextUtils.isEmpty(filterStr)) {
            return;
        }
        PeldenoStatsCommonAgent.onEvent(mActivity, "1500011005");
        // mFilter must be stored before refreshData runs, because that method reads it both for
        // the request and for the adapter.
        mFilter = filterStr;
        refreshData(true);
        ViewUtils.hideSoftInput(mActivity);
    }

    @OnClick(R.id.edit_clear_btn)
    void clearData() {
        mSearchFilterView.setText("");
    }

    @OnClick(R.id.search_back)
    void backUp() {
        finish();
        ViewUtils.hideSoftInput(mActivity);
    }

    private void initRecycler() {
        mAdapter = new SearchAllAdapter(mContext);
        mRecycleView.setAdapter(mAdapter);
        // Only pulling down from the top is enabled; nothing loads more items from the end.
        mRecycleView.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
        mRecycleView.setLayoutManager(new LinearLayoutManager(mContext));
        mRecycleView.addItemDecoration(new DividerItemDecoration(mContext));
        mRecycleView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<RecyclerView>() {
            @Override
            public void onRefresh(PullToRefreshBase<RecyclerView> refreshView) {
                refreshData(false);
            }
        });
        mRecycleView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                // Any scroll of the list closes the soft keyboard.
                ViewUtils.hideSoftInput(mActivity);
            }
        });
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Clears the static result lists in place, because the field outlives this activity.
        mSearchAllData.clearAll();
    }

    @Override
    public String[] getStatsPageInfo() {
        return new String[]{"1500010"};
    }

    /**
     * isFirst true shows the loading state and replaces the results. isFirst false keeps them and
     * replaces only the topics with the returned ones.
     */
    private void refreshData(final boolean isFirst) {
        // Only a full search shows the loading state. A pull-to-refresh relies on the list's own
        // refresh indicator.
        if (isFirst) {
            mViewTipModule.showLodingState();
        }
        final int page = 1;
        // Public accounts are not among the requested types.
        SearchType[] searchTypes = {SearchType.CARLOOPER, SearchType.GROUP, SearchType.ACTIVE,
                SearchType.TOPIC};
        DiscoveryWebService.getInstance().searchDiscovery(true, mFilter, searchTypes, "", "", "",
                page, PAGE_SIZE,
                new MyAppServerTaskCallback<SearchDiscoveryTask.QueryParams, SearchDiscoveryTask.BodyJO, SearchDiscoveryTask.ResJO>() {
                    @Override
                    public void onSuccess(SearchDiscoveryTask.QueryParams params,
                                          SearchDiscoveryTask.BodyJO body,
                                          SearchDiscoveryTask.ResJO resJo) {
                        // The tip state and the refresh indicator are both reset first, so each
                        // branch below starts from an idle list.
                        mViewTipModule.showSuccessState();
                        mRecycleView.onRefreshComplete();
                        // A missing body or result counts as no data rather than a failure, and
                        // mSearchAllData is left as it was.
                        if (resJo == null || resJo.result == null) {
                            mViewTipModule.showNoDataStateWithImgAndText(R.drawable.tip_no_data_cry,
                                    getResources().getString(R.string.empty_data_suggest15));
                            return;
                        }
                        SearchAllData data = resJo.result.revertData();
                        if (isFirst) {
                            // A full search swaps in the new object, which reaches the adapter
                            // through setData below.
                            mSearchAllData = data;
                        } else {
                            // a pull-to-refresh only replaces the topics with the returned ones
                            mSearchAllData.topicList.clear();
                            mSearchAllData.topicList.addAll(data.topicList);
                        }
                        // size() counts non-empty categories, so zero means every list is empty.
                        // This check also applies after a topic-only refresh.
                        if (mSearchAllData != null && mSearchAllData.size() == 0) {
                            mViewTipModule.showNoDataStateWithImgAndText(R.drawable.tip_no_data_cry,
                                    getResources().getString(R.string.empty_data_suggest15));
                            return;
                        }
                        showData();
                        // Passing mFilter lets the row holders use the keyword along with the
                        // lists.
                        mAdapter.setData(mFilter, mSearchAllData);
                    }

                    @Override
                    public void onFailure(SearchDiscoveryTask.QueryParams params,
                                          SearchDiscoveryTask.BodyJO body,
                                          SearchDiscoveryTask.ResJO resJo) {
                        mRecycleView.onRefreshComplete();
                        // Server-side failures and thrown errors both end the refresh and show the
                        // fail state. Only the code string tells them apart.
                        mViewTipModule.showFailState("error_1");
                    }

                    @Override
                    public void onError(Throwable t) {
                        mRecycleView.onRefreshComplete();
                        mViewTipModule.showFailState("error_2");
                    }

                    @Override
                    public boolean acceptResp() {
                        // Reports whether this screen still wants the response, returning false
                        // once the activity is destroyed.
                        return !isDestroyedCompat();
                    }
                });
    }
}
