/*
 * Shows paged search results for contacts, groups or public accounts in a pull-to-refresh list,
 * and the tag in the starting intent chooses which of the three. Edits in the search box and pulls
 * at the list end both go through updateContactList, which lets only one GetDataTask run at a time
 * and collapses overlapping requests into one rerun. The task reads mSearchString, mSearchTag and
 * mPageIndex on its worker thread. In onPostExecute it merges the rows into mData, the list shared
 * with the adapter. onPause cancels a running load and onResume starts it again.
 */
package cn.obnotra.iov.app.mainmenu;

import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import cn.obnotra.iov.app.BaseActivity;
import cn.obnotra.iov.app.data.content.CircleInfoForSearch;
import cn.obnotra.iov.app.data.content.PublicInfo;
import cn.obnotra.iov.app.mainmenu.search.SearchContactsUtils;
import cn.obnotra.iov.app.sys.IntentExtra;
import cn.obnotra.iov.app.util.MyTextUtils;
import cn.obnotra.iov.app.util.ViewTipModule;
import cn.obnotra.iov.app.util.ViewUtils;
import cn.cstonline.peldeno3.R;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshRecyclerView;

import java.util.ArrayList;

public class SearchResultActivity extends BaseActivity implements PullToRefreshBase.OnRefreshListener {

    /**
     * Tag values compared with mSearchTag to pick the data source; any other tag yields an empty
     * result.
     */
    public static final String PUBLIC_ACCOUNT_RESULT = "public_account_result";
    public static final String GROUP_RESULT = "group_result";
    public static final String CONTACT_RESULT = "contact_result";

    /**
     * Rows per page: the contact query asks for this many from an offset, while group and public
     * account results are cut into slices of this size.
     */
    private static final int PAGE_SIZE = 20;

    @BindView(R.id.contact_search_result_list)
    PullToRefreshRecyclerView mSearchResultList;
    @BindView(R.id.main_layout)
    RelativeLayout mMainLayout;
    @BindView(R.id.search_input)
    EditText mSearchEt;
    @BindView(R.id.cancel)
    TextView mCancelTv;
    @BindView(R.id.edit_clear_btn)
    ImageButton mCleanBtn;

    /**
     * Current trimmed query, read by the worker thread and passed to the adapter for highlighting.
     */
    String mSearchString;
    String mSearchTag;
    ContactSearchResultAdapter mAdapter;
    /**
     * The same list object the adapter receives; it is cleared and filled in place, then handed to
     * setData again.
     */
    ArrayList<Object> mData = new ArrayList<>();

    private void getIntentData() {
        Intent intent = getIntent();
        mSearchString = IntentExtra.getSearchContent(intent);
        mSearchTag = IntentExtra.getSearchTag(intent);
    }

    /**
     * One-based number of the next page to load; raised after every non-empty result and reset to
     * 1 on each new query.
     */
    private int mPageIndex = 1;
    private int mRefreshMode; // 0: refresh from the start, 1: load more

    private boolean mIsDataOnUpdating; //是否有更新联系人数据的线程正在执行
    /**
     * Set when a load is asked for while one is running; the running task then drops its result
     * and starts a fresh load.
     */
    private boolean mNeedUpdateDataAfterThisUpdate;
    private boolean mReloadOnResume;
    private GetDataTask mGetDataTask;
    private ViewTipModule mViewTipModule;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_search_result);
        // Views must be bound before init and the first load use them, and the intent data must be
        // read before init puts the query into the box and the adapter.
        ButterKnife.bind(this);
        getIntentData();
        init();
        mRefreshMode = 0;
        mPageIndex = 1;
        updateContactList();
    }

    private void init() {
        ViewUtils.visible(mCancelTv);
        // The text is set before the TextWatcher is added, so this does not start a load; onCreate
        // starts the first one itself.
        mSearchEt.setText(mSearchString);
        // Pulling up at the end of the list calls onRefresh, which loads the next page.
        mSearchResultList.setMode(PullToRefreshBase.Mode.PULL_FROM_END);
        mSearchResultList.setLayoutManager(new LinearLayoutManager(this));
        mAdapter = new ContactSearchResultAdapter(mActivity, mData, mSearchString);
        mSearchResultList.setAdapter(mAdapter);
        mSearchResultList.setOnRefreshListener(this);

        mSearchResultList.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                closeInputMethod();
                // Returning false leaves the touch to the list; the listener only hides the
                // keyboard.
                return false;
            }
        });

        mSearchResultList.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(final RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
                closeInputMethod();
            }
        });

        ViewUtils.visible(mCleanBtn);
        mSearchEt.addTextChangedListener(new TextWatcher() {

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                final String searchContent = s.toString().trim();
                // Every edit starts over from page 1 in replace mode.
                mRefreshMode = 0;
                mPageIndex = 1;
                if (MyTextUtils.isEmpty(searchContent)) {
                    ViewUtils.gone(mCleanBtn);
                    mSearchString = "";
                    mData.clear();
                    mAdapter.setData(mData, "");
                    // With no query there is nothing to page, so pulling is turned off.
                    mSearchResultList.setMode(PullToRefreshBase.Mode.DISABLED);

                    // This relies on mViewTipModule, which init creates after adding this watcher;
                    // it is in place before any user edit can reach here.
                    mViewTipModule.showSuccessState();
                } else {
                    ViewUtils.visible(mCleanBtn);
                    mSearchString = searchContent;
                    // If a load is already running this only queues a rerun, and that rerun reads
                    // the newest query.
                    updateContactList();
                }
            }

            @Override
            public void afterTextChanged(Editable s) {
            }
        });

        mViewTipModule = new ViewTipModule(mActivity, mMainLayout, mSearchResultList, null);
    }

    @Override
    public void onRefresh(PullToRefreshBase refreshView) {
        // mPageIndex is left as is, so the task fetches the page after the ones already shown.
        mRefreshMode = 1;
        updateContactList();
    }

    /**
     * Starts a GetDataTask unless one is running; requests made while it runs only set a single
     * rerun flag, so a burst of keystrokes leads to at most one extra load.
     */
    private void updateContactList() {
        if (!mIsDataOnUpdating) {
            mIsDataOnUpdating = true;
            mGetDataTask = new GetDataTask();
            mGetDataTask.execute();
        } else {
            mNeedUpdateDataAfterThisUpdate = true;
        }
    }

    /**
     * cancel(true) stops onPostExecute from running, so the flags are reset here. Otherwise
     * mIsDataOnUpdating would stay true and block every later load. A pending rerun is dropped;
     * an interrupted load is started again in onResume.
     */
    private void cancelUpdateData() {
        if (mGetDataTask != null) {
            mGetDataTask.cancel(true);
        }
        // Once set, the reload flag stays set across repeated pauses until onResume clears it.
        mReloadOnResume = mReloadOnResume || mIsDataOnUpdating;
        mIsDataOnUpdating = false;
        mNeedUpdateDataAfterThisUpdate = false;
    }

    @OnClick(R.id.cancel)
    void onCancelClick() {
        // Returns RESULT_OK with the same intent the screen was started with.
        setResult(RESULT_OK, getIntent());
        finish();
    }

    @OnClick(R.id.edit_clear_btn)
    public void onCleanBtn() {
        // Clearing the text runs the watcher's empty branch, which empties the list.
        mSearchEt.setText("");
    }

    @Override
    public void onPause() {
        super.onPause();
        cancelUpdateData();
    }

    @Override
    public void onResume() {
        super.onResume();
        // The reload keeps mRefreshMode and mPageIndex from before the pause, so an interrupted
        // load-more resumes as a load-more.
        if (mReloadOnResume) {
            mReloadOnResume = false;
            updateContactList();
        }
    }

    /**
     * Fetches rows in doInBackground and applies them to mData and the list's pull mode in
     * onPostExecute.
     */
    private class GetDataTask extends AsyncTask<Void, Void, ArrayList<Object>> {

        @Override
        protected ArrayList<Object> doInBackground(Void... params) {
            ArrayList<Object> resultList = new ArrayList<>();
            if (CONTACT_RESULT.equals(mSearchTag)) {
                // An empty query returns no contacts without querying.
                if (!mSearchString.isEmpty()) {
                    int index = 0; //刷新时从头开始，加载只是添加添加数据
                    // Offset of the page's first row: page 3 gives (3 - 1) * 20 = 40, so rows 40
                    // to 59 are asked for.
                    if (mPageIndex == 1) {
                        index = 0;
                    } else {
                        index = (mPageIndex - 1) * PAGE_SIZE;
                    }
                    resultList.addAll(getAppHelper().getContactData()
                            .getContactsSearchResult(getUserId_2(), mSearchString, index, PAGE_SIZE));
                }

            } else if (GROUP_RESULT.equals(mSearchTag)) {
                // Groups and public accounts are fetched whole and filtered in memory;
                // onPostExecute pages them by slicing this full list.
                ArrayList<CircleInfoForSearch> groupData = getAppHelper().getContactData().getGroupDataForSearch(getUserId_2());
                resultList.addAll(SearchContactsUtils.searchCirclesData(mSearchString, groupData));
            } else if (PUBLIC_ACCOUNT_RESULT.equals(mSearchTag)) {
                ArrayList<PublicInfo> publicData = getAppHelper().getContactData().getPublicAccountDataForSearch(getUserId_2());
                resultList.addAll(SearchContactsUtils.searchPublicAccountData(mSearchString, publicData));
            }

            return resultList;
        }

        @Override
        protected void onPostExecute(ArrayList<Object> data) {
            // A newer request is queued, so this result is out of date: skip it and run that one.
            if (mNeedUpdateDataAfterThisUpdate) {
                mNeedUpdateDataAfterThisUpdate = false;
                mIsDataOnUpdating = false;
                updateContactList();
                return;
            }

            // Pulling is turned back on here; the branches below turn it off again when no further
            // page exists.
            mViewTipModule.showSuccessState();
            mSearchResultList.onRefreshComplete();

            mSearchResultList.setMode(PullToRefreshBase.Mode.PULL_FROM_END);
            if (CONTACT_RESULT.equals(mSearchTag)) {
                if (!data.isEmpty()) {
                    if (mRefreshMode == 0) {
                        mData.clear();
                        mData.addAll(data);
                    } else if (mRefreshMode == 1) {
                        // Appending keeps earlier pages and scrolls to the first new row.
                        int beforeSize = mData.size();
                        mData.addAll(data);
                        mSearchResultList.scrollToPosition(beforeSize);
                    }
                    mAdapter.setData(mData, mSearchString);
                    mPageIndex++;
                } else {
                    // The no-data tip shows only for a first page; an empty later page just ends
                    // paging. A short page leaves pulling on, so the next pull comes back empty
                    // and turns it off.
                    if (mRefreshMode == 0) {
                        mViewTipModule.showNoDataStateWithImgAndText(R.drawable.tip_no_data_cry, getResources().getString(R.string.empty_data_suggest1));
                    }
                    mSearchResultList.setMode(PullToRefreshBase.Mode.DISABLED);
                }
            } else {
                // Here data is the whole filtered list. With 45 rows, the first load shows rows
                // 0-19 and sets mPageIndex to 2. The next pull finds 45 > 40, appends rows 20-39
                // and sets it to 3. The pull after that finds 45 <= 60, replaces mData with all 45
                // rows, scrolls to row 40 and turns pulling off.
                if (!data.isEmpty()) {
                    // A list of at most one page is shown whole in either mode, with no paging.
                    if (data.size() <= PAGE_SIZE) {
                        mSearchResultList.setMode(PullToRefreshBase.Mode.DISABLED);
                        mData.clear();
                        mData.addAll(data);
                    } else if (mRefreshMode == 0) {
                        mData.clear();
                        mData.addAll(data.subList(0, PAGE_SIZE));
                    } else if (mRefreshMode == 1) {
                        if (data.size() <= PAGE_SIZE * mPageIndex) {
                            //数据合并
                            int beforeSize = mData.size();
                            mData.clear();
                            mData.addAll(data);
                            mSearchResultList.scrollToPosition(beforeSize);
                            mSearchResultList.setMode(PullToRefreshBase.Mode.DISABLED);
                        } else {
                            int beforeSize = mData.size();
                            mData.addAll(data.subList(PAGE_SIZE * (mPageIndex - 1), PAGE_SIZE * mPageIndex));
                            mSearchResultList.scrollToPosition(beforeSize);
                        }
                    }
                    mAdapter.setData(mData, mSearchString);
                    mPageIndex++;
                } else {
                    if (mRefreshMode == 0) {
                        mViewTipModule.showNoDataStateWithImgAndText(R.drawable.tip_no_data_cry, getResources().getString(R.string.empty_data_suggest1));
                    }
                    mSearchResultList.setMode(PullToRefreshBase.Mode.DISABLED);
                }
            }

            // The guard is released only after the result is applied, so no second task overlaps
            // this one.
            mIsDataOnUpdating = false;
            if (mNeedUpdateDataAfterThisUpdate) {
                mNeedUpdateDataAfterThisUpdate = false;
                updateContactList();
            }
        }
    }

    /**
     * Called from the list's touch and scroll listeners, so the keyboard closes when the user
     * handles the results.
     */
    public void closeInputMethod() {
        ViewUtils.hideSoftInput(mActivity);
    }
}
