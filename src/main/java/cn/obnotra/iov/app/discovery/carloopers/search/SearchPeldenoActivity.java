/*
 * Runs a search screen that asks the discovery service for car loopers, groups and public accounts
 * that match a text filter, and lists the combined result. onCreate reads the filter from the
 * launching intent, binds the views, sets up the list and the search box, then calls refreshData
 * once. After that, the search button and the retry callback of mViewTipModule call refreshData
 * again. mFilter is shared state: the intent sets it, the search button replaces it, and emptying
 * the box sets it to null, so a later retry searches with null. Every response switches
 * mViewTipModule to a success, empty or failure state.
 */
package cn.obnotra.iov.app.discovery.carloopers.search;

import android.content.Context;
import android.content.Intent;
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
import cn.obnotra.iov.app.sys.PageInfo;
import cn.obnotra.iov.app.util.ViewTipModule;
import cn.obnotra.iov.app.util.ViewUtils;
import cn.obnotra.iov.app.webapi.DiscoveryWebService;
import cn.obnotra.iov.app.webapi.callback.MyAppServerTaskCallback;
import cn.obnotra.iov.app.webapi.task.SearchDiscoveryTask;
import cn.obnotra.iov.app.widget.DividerItemDecoration;
import cn.cstonline.peldeno3.R;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshRecyclerView;

public class SearchPeldenoActivity extends BaseActivity {

    /**
     * Intent extra key under which newIntent stores the filter and onCreate reads it back.
     */
    public static final String SEARCH_FILTER = "search_filter";
    @BindView(R.id.search_input)
    EditText mSearchFilterView;
    @BindView(R.id.edit_clear_btn)
    ImageButton mCleanBtn;
    @BindView(R.id.search_back)
    TextView mBack;
    @BindView(R.id.search_btn)
    TextView mSearchBtn;
    @BindView(R.id.content_layout)
    RelativeLayout mContentLayout;
    @BindView(R.id.main_layout)
    RelativeLayout mMainLayout;
    @BindView(R.id.id_recycler)
    PullToRefreshRecyclerView mRecycleView;
    @BindView(R.id.empty_layout)
    RelativeLayout mEmptyLayout;
    private SearchAllAdapter mAdapter;
    private BaseActivity mContext;
    private String mFilter;
    /**
     * Emptied at the start of every refreshData, but the rows shown come from each response's own
     * converted data, not from this object.
     */
    private SearchAllData mSearchAllData = new SearchAllData();
    /**
     * Passed as the page number on every request, and nothing here changes it, so each search asks
     * for page 1 with PAGE_SIZE 20 entries.
     */
    private int mPage = 1;
    private int PAGE_SIZE = 20;
    /**
     * Switches the content area between the loading, success, empty and failure views; its getData
     * callback is the retry path back into refreshData.
     */
    ViewTipModule mViewTipModule;

    /**
     * The filter may be null; the search box then starts empty, yet onCreate still runs a first
     * search with a null filter.
     */
    public static Intent newIntent(Context context, String filter, PageInfo pageInfo) {
        Intent intent = new Intent(context, SearchPeldenoActivity.class);
        intent.putExtra(SEARCH_FILTER, filter);
        intent.putExtra("pageInfo", pageInfo);
        return intent;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mContext = this;
        // Read before any view exists, because initSearchLayout and the first refreshData both use
        // it.
        mFilter = getIntent().getStringExtra(SEARCH_FILTER);
        setContentView(R.layout.search_peldeno_layout);
        ButterKnife.bind(this);
        initRecycler();
        initSearchLayout();
        // Must be created before the refreshData call below, since refreshData calls
        // showLodingState on it first.
        mViewTipModule = new ViewTipModule(mActivity, mMainLayout, mContentLayout, new ViewTipModule.Callback() {
            @Override
            public void getData() {
                refreshData();
            }
        });
        refreshData();
    }

    private void initSearchLayout() {
        ViewUtils.visible(mBack);
        ViewUtils.visible(mSearchBtn);
        if (!TextUtils.isEmpty(mFilter)) {
            ViewUtils.visible(mCleanBtn);
            // The post runs after this method has added the text watcher, so the watcher sees this
            // text and keeps the clear button visible; the selection puts the cursor after the
            // last character, e.g. at 3 for "abc".
            mSearchFilterView.post(new Runnable() {
                @Override
                public void run() {
                    mSearchFilterView.setText(mFilter);
                    mSearchFilterView.setSelection(mFilter.length());
                }
            });
        }
        mSearchFilterView.setHint(getString(R.string.common_text_sgp));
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
                // Emptying the box hides the clear button and drops mFilter to null; typing alone
                // never starts a search, only the search button does.
                if ((s == null) || (s.length() == 0)) {
                    ViewUtils.gone(mCleanBtn);
                    mFilter = null;
                } else {
                    ViewUtils.visible(mCleanBtn);
                }
            }
        });
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        ViewUtils.hideSoftInput(mActivity);
    }

    @OnClick(R.id.search_btn)
    void searchData() {
        // Null text becomes "" so one check covers both; an empty box leaves mFilter and the
        // current results unchanged.
        String filter = mSearchFilterView.getText() == null ? "" : mSearchFilterView.getText().toString();
        if (TextUtils.isEmpty(filter)) return;
        mFilter = filter;
        refreshData();
        ViewUtils.hideSoftInput(mActivity);
    }

    @OnClick(R.id.edit_clear_btn)
    void clearData() {
        // Setting empty text fires afterTextChanged, which hides the clear button and sets mFilter
        // to null.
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
        // Pull-to-refresh is disabled, so the list is refilled only through refreshData.
        mRecycleView.setMode(PullToRefreshBase.Mode.DISABLED);
        mRecycleView.setLayoutManager(new LinearLayoutManager(mContext));
        mRecycleView.addItemDecoration(new DividerItemDecoration(mContext));
        // Any scroll of the result list hides the soft keyboard.
        mRecycleView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                ViewUtils.hideSoftInput(mActivity);
            }
        });
    }

    /**
     * Shows the loading state, empties mSearchAllData, then requests the three result types with
     * the current mFilter, mPage and PAGE_SIZE; the three empty strings are passed as they stand.
     */
    private void refreshData() {
        mViewTipModule.showLodingState();
        mSearchAllData.clearAll();
        SearchType[] types = {SearchType.CARLOOPER, SearchType.GROUP, SearchType.PUBLIC_ACCOUNT};
        DiscoveryWebService.getInstance().searchDiscovery(true, mFilter, types, "",
                "", "", mPage, PAGE_SIZE,
                new MyAppServerTaskCallback<SearchDiscoveryTask.QueryParams, SearchDiscoveryTask.BodyJO, SearchDiscoveryTask.ResJO>() {
                    @Override
                    public void onSuccess(SearchDiscoveryTask.QueryParams queryParams,
                                          SearchDiscoveryTask.BodyJO bodyJo,
                                          SearchDiscoveryTask.ResJO resJo) {
                        mViewTipModule.showSuccessState();
                        // A missing response or a missing result shows the empty-data state with
                        // the crying image.
                        if (resJo == null || resJo.result == null) {
                            mViewTipModule.showNoDataStateWithImgAndText(R.drawable.tip_no_data_cry, getResources().getString(R.string.empty_data_suggest15));
                        } else {
                            SearchAllData data = resJo.result.revertData();
                            // Only a non-null result of size 0 shows the empty state; anything
                            // else makes the list visible and goes to the adapter with the filter
                            // that was searched.
                            if (data != null && data.size() == 0) {
                                mViewTipModule.showNoDataStateWithImgAndText(R.drawable.tip_no_data_cry, getResources().getString(R.string.empty_data_suggest15));
                            } else {
                                ViewUtils.visible(mRecycleView);
                                ViewUtils.gone(mEmptyLayout);
                                mAdapter.setData(mFilter, data);
                            }
                        }
                    }

                    @Override
                    public void onFailure(SearchDiscoveryTask.QueryParams queryParams,
                                          SearchDiscoveryTask.BodyJO bodyJo,
                                          SearchDiscoveryTask.ResJO resJo) {
                        // A failure reported by the server and a thrown error both show the fail
                        // state, told apart only by the code string.
                        mViewTipModule.showFailState("error_1");
                    }

                    @Override
                    public void onError(Throwable error) {
                        mViewTipModule.showFailState("error_2");
                    }

                    @Override
                    public boolean acceptResp() {
                        // Reports whether the activity is still alive, so a response that arrives
                        // after destruction can be refused.
                        return !isDestroyedCompat();
                    }
                });
    }
}
