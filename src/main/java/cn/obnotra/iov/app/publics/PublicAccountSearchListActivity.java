/*
 * Runs a paged search for public accounts and lists the results with the search term highlighted.
 * The search term comes from the launching intent or from the input box. loadDatas starts a new
 * search at page 1, and pulling up at the list's end requests the page stored in mPages. Every
 * request reads the distance, type and sort indexes from the condition fragment and reports
 * through one of two ViewTipModule instances: the first covers the whole result area for new
 * searches, and the second is created on first pull-up and covers only the list. Each non-empty
 * page is appended to mPublicList and pushed to the adapter, which keeps its own copy.
 */
package cn.obnotra.iov.app.publics;

import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import cn.obnotra.iov.app.BaseActivity;
import cn.obnotra.iov.app.discovery.SearchType;
import cn.obnotra.iov.app.discovery.carloopers.data.SearchAllData;
import cn.obnotra.iov.app.sys.ActivityNav;
import cn.obnotra.iov.app.sys.IntentExtra;
import cn.obnotra.iov.app.util.MyTextUtils;
import cn.obnotra.iov.app.util.StatisticsUtils;
import cn.obnotra.iov.app.util.ViewTipModule;
import cn.obnotra.iov.app.util.ViewUtils;
import cn.obnotra.iov.app.webapi.DiscoveryWebService;
import cn.obnotra.iov.app.webapi.callback.MyAppServerTaskCallback;
import cn.obnotra.iov.app.webapi.entity.PublicColumResJo;
import cn.obnotra.iov.app.webapi.task.SearchDiscoveryTask;
import cn.cstonline.peldeno3.R;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;

import java.util.ArrayList;

public class PublicAccountSearchListActivity extends BaseActivity implements AdapterView.OnItemClickListener {

    /**
     * Page that every new search and every callback-driven reload starts from; mPages is reset to
     * it.
     */
    private static final int REQUEST_PAGE_INDEX = 1;
    /**
     * Number of results requested per page.
     */
    private static final int PAGE_SIZE = 20;

    @BindView(R.id.search_input)
    EditText mEditText;
    @BindView(R.id.edit_clear_btn)
    ImageButton mClearBtn;
    @BindView(R.id.search_btn)
    TextView mConfirmBtn;
    @BindView(R.id.search_back)
    TextView mBack;
    @BindView(R.id.activity_main_layout)
    RelativeLayout mMainLayout;
    @BindView(R.id.activity_data_layout)
    RelativeLayout mDataLayout;
    @BindView(R.id.activity_list_main_layout)
    RelativeLayout mListMainLayout;
    @BindView(R.id.activity_list_layout)
    RelativeLayout mListLayout;
    @BindView(R.id.public_account_listview)
    PullToRefreshListView mListView;

    /**
     * Last submitted search term; it is written back into the input box on every request and
     * passed to the adapter for highlighting.
     */
    private String mSearchContent;
    private PublicConditionListFragment mPublicConditionListFragment;
    private PublicAccountSearchListAdapter mAdapter;
    /**
     * Results gathered across pages; a successful first page clears it, and each later non-empty
     * page is appended.
     */
    private ArrayList<PublicColumResJo> mPublicList;
    /**
     * Tip module over the main layout, used for new searches; its callback requests page 1 with
     * the current conditions.
     */
    ViewTipModule mViewTipModule1;
    ViewTipModule mViewTipModule2;
    /**
     * Next page to request: once page 1 returns items it becomes 2, so the next pull-up asks for
     * page 2.
     */
    private int mPages = 1;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.public_account_search_list_activity);
        ButterKnife.bind(mActivity);
        getIntentData();
        initView();
        // With a term from the intent, the keyboard stays hidden and the search runs at once;
        // otherwise the keyboard is shown so the user can type.
        if (MyTextUtils.isNotEmpty(mSearchContent)) {
            getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN);
            // Setting the text is posted to the view's queue, so it runs after onCreate has
            // returned.
            mEditText.post(new Runnable() {
                @Override
                public void run() {
                    mEditText.setText(mSearchContent);
                    mEditText.setSelection(mSearchContent.length());
                }
            });
            loadDatas(mViewTipModule1);
        } else {
            getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_VISIBLE);
        }
    }

    @Override
    public String[] getStatsPageInfo() {
        return new String[]{"1130002"};
    }

    private void getIntentData() {
        mSearchContent = IntentExtra.getSearchContent(getIntent());
    }

    private void initView() {
        mEditText.setHint(R.string.public_account_search);
        ViewUtils.gone(mDataLayout);
        ViewUtils.visible(mConfirmBtn, mBack);
        mEditText.requestFocus();

        // The condition fragment is looked up before any request is made, because every request
        // reads its distance, type and sort indexes.
        mPublicConditionListFragment = (PublicConditionListFragment) getFragmentManager().findFragmentById(R.id
                .public_condition_fragment);

        // Only pulling up from the end is enabled; it drives paging, and the pull-down handler
        // does nothing.
        mListView.setMode(PullToRefreshBase.Mode.PULL_FROM_END);
        mPublicList = new ArrayList<>();
        // The adapter copies mPublicList when it is built, so later changes to the list reach the
        // screen only through setData.
        mAdapter = new PublicAccountSearchListAdapter(mActivity, mPublicList, mSearchContent);
        mListView.setAdapter(mAdapter);
        mListView.setOnItemClickListener(this);

        mEditText.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Input made only of spaces counts as empty, which hides the clear button and
                // disables the search button.
                if (MyTextUtils.isEmpty(s.toString().trim())) {
                    ViewUtils.gone(mClearBtn);
                    mConfirmBtn.setEnabled(false);
                } else {
                    ViewUtils.visible(mClearBtn);
                    mConfirmBtn.setEnabled(true);
                }
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });

        mListView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>() {

            @Override
            public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {

            }

            @Override
            public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
                // Paging needs at least one loaded row; with none, the refresh indicator is simply
                // stopped.
                if (mPublicList != null && mPublicList.size() >= 1) {
                    // Makes sure the list-level tip module exists before it is handed to the
                    // request.
                    setViewModule();
                    requestDatas(false, mViewTipModule2, mPublicConditionListFragment.getDistanceIndex(),
                            mPublicConditionListFragment.getTypeIndex(),
                            mPublicConditionListFragment.getSortIndex(), mPages);
                } else {
                    mListView.onRefreshComplete();
                }
            }
        });
        mListView.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                // Any touch on the list hides the keyboard; returning false lets the list still
                // scroll and handle clicks.
                hideInput();
                return false;
            }
        });

        mViewTipModule1 = new ViewTipModule(mActivity, mMainLayout, mDataLayout, false, new ViewTipModule.Callback() {
            @Override
            public void getData() {
                requestDatas(true, mViewTipModule1, mPublicConditionListFragment.getDistanceIndex(),
                        mPublicConditionListFragment.getTypeIndex(),
                        mPublicConditionListFragment.getSortIndex(), REQUEST_PAGE_INDEX);
            }
        });
    }

    public void hideInput() {
        ViewUtils.hideSoftInput(mActivity);
    }

    public void setViewModule() {
        // Created once and then reused; its callback resets mPages and reloads page 1 into the
        // list area.
        if (mViewTipModule2 == null) {
            mViewTipModule2 = new ViewTipModule(mActivity, mListMainLayout, mListLayout, false, new ViewTipModule.Callback() {
                @Override
                public void getData() {
                    mPages = REQUEST_PAGE_INDEX;
                    requestDatas(true, mViewTipModule2, mPublicConditionListFragment.getDistanceIndex(),
                            mPublicConditionListFragment.getTypeIndex(),
                            mPublicConditionListFragment.getSortIndex(), REQUEST_PAGE_INDEX);
                }
            });
        }
    }

    @OnClick(R.id.edit_clear_btn)
    void setClearBtnOnClick() {
        mEditText.setText("");
    }

    @OnClick(R.id.search_btn)
    void setConfirmOnClick() {
        StatisticsUtils.onEvent(mActivity, "friend_public_search");
        // The trimmed text becomes the new search term; empty input stops here and leaves earlier
        // results in place.
        mSearchContent = mEditText.getText().toString().trim();
        if (TextUtils.isEmpty(mSearchContent)) return;
        // Clears the gathered results before the new first-page load.
        removeListData();
        loadDatas(mViewTipModule1);
        hideInput();
    }

    @OnClick(R.id.search_back)
    void onBack() {
        finish();
    }

    public void loadDatas(final ViewTipModule module) {
        // A new search always starts from page 1 and shows the loading state of the given module.
        mPages = 1;
        module.showLodingState();
        requestDatas(true, module, mPublicConditionListFragment.getDistanceIndex(), mPublicConditionListFragment
                .getTypeIndex(), mPublicConditionListFragment
                .getSortIndex(), mPages);
    }

    private void requestDatas(final boolean isFirst, final ViewTipModule viewTipModule, String location, String type, String sortType,
                              int requestPage) {
        // A first-page request turns pull-up back on, in case an earlier search turned it off on
        // reaching an empty page.
        if (isFirst) {
            mListView.setMode(PullToRefreshBase.Mode.PULL_FROM_END);
        }
        // Writing the term back fires the text watcher, so the clear and search buttons match the
        // restored text; any edit that was not submitted is replaced.
        mEditText.setText(mSearchContent);
        mEditText.setSelection(mSearchContent.length());
        // Limits the search to public accounts only.
        SearchType[] searchTypes = new SearchType[]{SearchType.PUBLIC_ACCOUNT};
        DiscoveryWebService.getInstance().searchDiscovery(true, mSearchContent, searchTypes, sortType, location, type, requestPage, PAGE_SIZE, new MyAppServerTaskCallback<SearchDiscoveryTask.QueryParams, SearchDiscoveryTask.BodyJO,
                SearchDiscoveryTask.ResJO>() {
            @Override
            public void onSuccess(SearchDiscoveryTask.QueryParams q, SearchDiscoveryTask.BodyJO req,
                                  SearchDiscoveryTask.ResJO resJO) {
                // The success state is shown and the refresh indicator stopped before the body is
                // checked, so an empty body then switches to the no-data state.
                viewTipModule.showSuccessState();
                mListView.onRefreshComplete();
                if (resJO != null && resJO.result != null) {
                    SearchAllData data = resJO.result.revertData();
                    if (data == null) {
                        viewTipModule.showNoDataStateWithImgAndText(R.drawable.tip_no_data_cry,
                                getString(R.string.empty_data_suggest15));
                        return;
                    }
                    // A first page replaces earlier results, while later pages append to them.
                    if (isFirst) {
                        mPublicList.clear();
                    }
                    if (!data.mPublicInfoList.isEmpty()) {
                        mPublicList.addAll(data.mPublicInfoList);
                        mAdapter.setData(mPublicList, mSearchContent);
                        // mPages advances only when a page returned items, so after a failure the
                        // next pull asks for the same page again.
                        mPages++;
                    } else {
                        // An empty first page means there are no matches; an empty later page
                        // marks the end, and pull-up stays off until the next first-page request.
                        if (isFirst) {
                            viewTipModule.showNoDataStateWithImgAndText(R.drawable.tip_no_data_cry,
                                    getString(R.string.empty_data_suggest15));
                        } else {
                            mListView.setMode(PullToRefreshBase.Mode.DISABLED);
                        }

                    }
                } else {
                    viewTipModule.showNoDataStateWithImgAndText(R.drawable.tip_no_data_cry,
                            getString(R.string.empty_data_suggest15));
                }
            }

            @Override
            public void onFailure(SearchDiscoveryTask.QueryParams q, SearchDiscoveryTask.BodyJO req,
                                  SearchDiscoveryTask.ResJO resJo) {
                // Failure and error both stop the refresh indicator and show the fail state with
                // their own codes, leaving loaded results untouched.
                mListView.onRefreshComplete();
                viewTipModule.showFailState("error_1");
            }

            @Override
            public void onError(Throwable error) {
                mListView.onRefreshComplete();
                viewTipModule.showFailState("error_2");
            }

            @Override
            public boolean acceptResp() {
                // Responses that arrive after the activity is destroyed are ignored.
                return !isDestroyedCompat();
            }
        });

    }

    public void removeListData() {
        // Only mPublicList is cleared; the adapter keeps showing its own copy until setData is
        // called.
        if (mPublicList.size() > 0) mPublicList.clear();
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        StatisticsUtils.onEvent(mActivity, "friend_public_result");
        // Looking the item up through the parent rather than the adapter keeps the position
        // correct when the list has header rows.
        PublicColumResJo json = (PublicColumResJo) parent.getItemAtPosition(position);
        ActivityNav.publicAccount().startPublicDetailActivity(mActivity, json.id, json.name, mPageInfo);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back first collapses an expanded condition panel and consumes the key; only when the
        // panel is not expanded does the default handling close the activity.
        if (keyCode == KeyEvent.KEYCODE_BACK && mPublicConditionListFragment != null) {
            if (mPublicConditionListFragment.isExpended()) {
                mPublicConditionListFragment.setHideView();
                return true;
            }
        }
        return super.onKeyDown(keyCode, event);
    }
}
