/*
 * Lists the groups returned by GroupWebService.getMyGroupsList, filters them locally by name or
 * number, opens a tapped group's chat, and offers group search and creation. onCreate binds the
 * views and wires the listeners; onResume refetches each time the screen returns, and a successful
 * response replaces mList, sorts it, copies it into searchList and hands it to the list adapter.
 * Typing in the search box filters searchList into the RecyclerView adapter and swaps which list
 * is visible; cancel and the back key leave search mode. ViewTipModule switches between data,
 * empty and failure states and calls getDataList again when the user retries.
 */
package cn.obnotra.iov.app.discovery.group;

import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import cn.obnotra.iov.app.BaseActivity;
import cn.obnotra.iov.app.discovery.activity.listener.RecyclerItemClickListener;
import cn.obnotra.iov.app.sys.ActivityNav;
import cn.obnotra.iov.app.sys.IntentExtra;
import cn.obnotra.iov.app.sys.PageInfo;
import cn.obnotra.iov.app.sys.navi.ActivityNavDiscovery;
import cn.obnotra.iov.app.ui.BlockDialog;
import cn.obnotra.iov.app.util.ListSortUtils;
import cn.obnotra.iov.app.util.MyTextUtils;
import cn.obnotra.iov.app.util.StatisticsUtils;
import cn.obnotra.iov.app.util.ToastUtils;
import cn.obnotra.iov.app.util.ViewTipModule;
import cn.obnotra.iov.app.util.ViewUtils;
import cn.obnotra.iov.app.util.search.StringSearchUtils;
import cn.obnotra.iov.app.util.ui.ActionDialogAdapter;
import cn.obnotra.iov.app.util.ui.CommonActionDialog;
import cn.obnotra.iov.app.webapi.GroupWebService;
import cn.obnotra.iov.app.webapi.callback.MyAppServerGetTaskCallback;
import cn.obnotra.iov.app.webapi.task.GetGroupListTask;
import cn.obnotra.iov.app.widget.CommonHeaderView;
import cn.obnotra.iov.app.widget.SearchLayout;
import cn.obnotra.iov.statistics.PeldenoStatsCommonAgent;
import cn.cstonline.peldeno3.R;

import java.util.ArrayList;
import java.util.List;

public class MyGroupsActivity extends BaseActivity implements AdapterView.OnItemClickListener,
        View.OnTouchListener {

    @BindView(R.id.header_layout) CommonHeaderView mCommonHeaderView;
    @BindView(R.id.search_layout) SearchLayout mSearchLayout;
    @BindView(R.id.cancel) TextView mCancelBtn;
    @BindView(R.id.search_input) EditText mEditText;
    @BindView(R.id.common_search_layout) LinearLayout mInputSearchLayout;
    @BindView(R.id.search_group_main_layout) RelativeLayout mMainLayout;
    @BindView(R.id.search_group_data_layout) RelativeLayout mDataLayout;
    @BindView(R.id.search_groups_result) RecyclerView mSearchResult;
    @BindView(R.id.edit_clear_btn) ImageButton mBtnClear;
    @BindView(R.id.mygroups_list) ListView mListView;

    private CommonActionDialog mActionDialog;
    private MyGroupsAdapter mAdapter;
    private SearchMyGroupAdapter mSearchAdapter;
    /**
     * Passed, together with a fresh Items instance, to ListSortUtils.sort for each successful
     * response.
     */
    private GetGroupListTask.ResJO.Items comparator = new GetGroupListTask.ResJO.Items();
    private ViewTipModule mViewTipModule;
    /**
     * Rebound to result.result.items on every successful fetch, so it can become null when the
     * response has no items list.
     */
    private ArrayList<GetGroupListTask.ResJO.Items> mList = new ArrayList<>();
    /**
     * Sorted copy of the last successful list and the only source that getContactData filters; it
     * is cleared on every success, so an empty response leaves nothing to match.
     */
    private ArrayList<GetGroupListTask.ResJO.Items> searchList = new ArrayList<>();
    /**
     * Filled only when the action dialog is first built; the insertion order fixes position 0 as
     * search and position 1 as create in the dialog's click switch.
     */
    private List<ActionDialogAdapter.FontColor> mFontColors = new ArrayList<>();

    @Override  protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.mygroups_activity);
        bindHeaderView();
        ButterKnife.bind(this);
        setLeftTitle();
        setHeaderTitle(getString(R.string.group));
        setPageInfoStatic();
        setRightIcon(R.drawable.friend_home_more_btn);
        // mViewTipModule and mAdapter are both created here, before the first onResume runs
        // getDataList, whose callbacks use both of them.
        setViewTipModule();
        initView();
    }

    /**
     * Setting empty text fires onTextChanged with an empty query, which hides the results and
     * shows the full list; passing null to the search adapter then empties its results too.
     */
    @OnClick(R.id.edit_clear_btn) void setClearBtnOnClick() {
        mEditText.setText("");
        ViewUtils.gone(mBtnClear);
        mSearchAdapter.setDate(null,"");
    }

    @OnClick(R.id.cancel) void onCancel() {
        cancel();
    }

    /**
     * The dialog is built on the first tap and reused after that. mFontColors is filled inside the
     * null check, so later taps do not add duplicate entries.
     */
    @OnClick(R.id.header_right_image) void showMoreSelect() {
        PeldenoStatsCommonAgent.onEvent(mActivity,"240401");
        if (mActionDialog == null) {
            mActionDialog = new CommonActionDialog(mActivity);
            mFontColors.add(new ActionDialogAdapter.FontColor(getString(R.string.group_text_search)));
            mFontColors.add(new ActionDialogAdapter.FontColor(getString(R.string.group_text_create)));
            mActionDialog.addDialogContent(mFontColors);
            mActionDialog.addOnClickListener(new RecyclerItemClickListener() {
                @Override public void onRecyclerItemClick(int position) {
                    // Dismisses before navigating. Position 0 opens the discovery result screen
                    // with an empty keyword in "more_group_result" mode; position 1 logs two
                    // statistics events and then opens group creation with the source code from
                    // getPageFrom.
                    mActionDialog.dismiss();
                    switch (position) {
                        case 0 :
                            ActivityNavDiscovery
                                    .getInstance()
                                    .startDiscoveryResultActivity(mActivity, "",
                                                                  "more_group_result",
                                                                  getPageInfo());
                            break;
                        case 1 :
                            PeldenoStatsCommonAgent.onEvent(mActivity,"150112");
                            StatisticsUtils.onEvent(mActivity, "me_group_newbuilt");
                            ActivityNavDiscovery
                                    .getInstance()
                                    .startCreateGroupActivity(mActivity, mPageInfo,getPageFrom());
                            break;
                        default :
                    }
                }
            });
        }
        mActionDialog.show();
    }
    /**
     * Maps the title in the launching intent's PageInfo to a source code: 1 for the
     * main_tab_five_title string, 2 for the linkman string, 0 otherwise. It also returns 0 when
     * there is no PageInfo, its static title is 0, or its title is null. Example: a PageInfo with
     * a nonzero static title and the linkman title gives 2.
     */
    public int getPageFrom(){
        PageInfo pageInfo = IntentExtra.getPageInfo(getIntent());
        if (pageInfo != null && pageInfo.getStaticTitle() !=0 && pageInfo.getTitle() != null) {
            String title = pageInfo.getTitle();
            if (getString(R.string.main_tab_five_title).equals(title)) {
                return 1;
            }else if(getString(R.string.linkman).equals(title)){
                return 2;
            }
        }
        return 0;
    }
    /**
     * Clearing the text makes the text watcher show the full list again, after which the normal
     * header returns.
     */
    public void cancel() {
        ViewUtils.hideSoftInput(mActivity);
        mEditText.setText("");
        showHeader(true);
    }

    /**
     * Switches between two modes: true shows the header and search entry, false shows the input
     * row with the cancel button. The search mode also focuses the input and opens the keyboard,
     * so the user can type at once.
     */
    public void showHeader(boolean isDisplay) {
        if (isDisplay) {
            ViewUtils.visible(mCommonHeaderView,
                    mSearchLayout);
            ViewUtils.gone(mInputSearchLayout,
                 mCancelBtn);
        } else {
            ViewUtils.gone(mCommonHeaderView,
                 mSearchLayout);
            ViewUtils.visible(mInputSearchLayout,
                    mCancelBtn);
            mEditText.requestFocus();
            ViewUtils.openSoftInput(mActivity,mEditText);
        }

    }

    /**
     * While in search mode the header is hidden, so Back leaves search mode and consumes the key
     * instead of closing the screen.
     */
    @Override public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            if (!ViewUtils.isVisible(mCommonHeaderView)) {
                cancel();
                return true;
            }
        }
        return super.onKeyDown(keyCode, event);
    }

    private void getDataList() {
        GroupWebService.getInstance().getMyGroupsList(true, new MyAppServerGetTaskCallback<GetGroupListTask.QueryParams, GetGroupListTask.ResJO>() {
            @Override
            public void onSuccess( GetGroupListTask.QueryParams queryParams, Void nothing, GetGroupListTask.ResJO result) {
                mViewTipModule.showSuccessState();
                // Empties the previous list object before mList is rebound to the new items; the
                // null check covers a previous response that carried no items list.
                if (mList != null) {
                    mList.clear();
                }
                searchList.clear();
                mList = result.result.items;
                // An empty or missing list skips the adapter and shows a no-data tip whose first
                // button opens group creation and whose second opens group search, matching the
                // two options in the more-menu.
                if(mList != null && mList.size() > 0){
                    ListSortUtils.sort( mList, comparator, new GetGroupListTask.ResJO.Items());
                    searchList.addAll(mList);
                    mAdapter.setDate(mList);
                }else {
                    mViewTipModule.showSuccessStatusWithTwoCommonButton(R.drawable.tip_no_data_sweat, null, getString(R.string.group_have_no_one), null, null,
                            getString(R.string.group_text_create),
                            getString(R.string.group_text_search),new ViewTipModule.BtnClickCommonCallback() {
                                @Override public void commonBtnClick1() {
                                    PeldenoStatsCommonAgent.onEvent(mActivity,"240402");
                                    ActivityNavDiscovery
                                            .getInstance()
                                            .startCreateGroupActivity( mActivity, mPageInfo,getPageFrom());
                                }

                                @Override public void commonBtnClick2() {
                                    PeldenoStatsCommonAgent.onEvent(mActivity,"240403");
                                    ActivityNavDiscovery
                                            .getInstance()
                                            .startDiscoveryResultActivity(mActivity, "",
                                                    "more_group_result",
                                                    getPageInfo());
                                }
                            });
                }
             }

            @Override
            public void onFailure( GetGroupListTask.QueryParams queryParams, Void nothing, GetGroupListTask.ResJO errorRes) {
                // A server error response and a thrown exception show different toasts and pass
                // the different tags "error_1" and "error_2" to showFailState.
                ToastUtils.showFailure(mActivity,errorRes);
                mViewTipModule.showFailState("error_1");
            }

            @Override
            public void onError(Throwable e) {
                ToastUtils.showError(mActivity);
                mViewTipModule.showFailState("error_2");
            }

            @Override
            public boolean acceptResp() {
                if(isDestroyedCompat()){
                    return false;
                }
                return true;
            }
        });
    }

    /**
     * Refetching on every resume refreshes the list after the user returns from creating,
     * searching for or chatting in a group.
     */
    @Override
    protected void onResume() {
        super.onResume();
        getDataList();
    }

    /**
     * Both lists share the touch listener that hides the keyboard. Only mListView gets this
     * activity's item-click handler, so taps in search results depend on SearchMyGroupAdapter.
     */
    private void initView() {
        LinearLayoutManager layoutManager = new LinearLayoutManager(this);
        mBlockDialog = new BlockDialog(mActivity);
        mAdapter = new MyGroupsAdapter(mActivity);
        mListView.setAdapter(mAdapter);
        mSearchAdapter = new SearchMyGroupAdapter(mActivity);
        mSearchResult.setLayoutManager(layoutManager);
        mSearchResult.setAdapter(mSearchAdapter);
        mListView.setOnItemClickListener(this);
        mListView.setOnTouchListener(this);
        mSearchResult.setOnTouchListener(this);
        mSearchLayout.setSearchCallback(new SearchLayout.SearchCallback() {
            public void searchClick() {
                showHeader(false);
            }
        });

        mEditText.addTextChangedListener(new TextWatcher() {
            @Override public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            // The query is trimmed, so input of only spaces counts as empty and restores the full
            // list. A non-empty query hides the list and shows the filtered results along with the
            // clear button.
            @Override public void onTextChanged(CharSequence s, int start, int before, int count) {
                String query = mEditText.getText().toString().trim();
                if (MyTextUtils.isNotEmpty(query)) {
                    ViewUtils.visible(mBtnClear,
                            mSearchResult);
                    ViewUtils.gone(mListView);
                    mSearchAdapter.setDate(getContactData(query),query);
                } else {
                    ViewUtils.gone(mSearchResult,
                         mBtnClear);
                    ViewUtils.visible(mListView);
                }
            }

            @Override public void afterTextChanged(Editable s) {

            }
        });
    }

    private void setViewTipModule() {
        mViewTipModule = new ViewTipModule(mActivity, mMainLayout, mDataLayout, new ViewTipModule.Callback() {
            @Override
            public void getData() {
                getDataList();
            }
        });
    }

    /**
     * Walks searchList and keeps each group whose gname or, failing that, gnumber contains the
     * query. The else-if means a group matching on both is added only once. Example: with the
     * query "12", a group whose gnumber contains "12" is kept even if its gname does not. An empty
     * searchList gives an empty list rather than null.
     */
    private ArrayList<GetGroupListTask.ResJO.Items> getContactData(String query){
        ArrayList<GetGroupListTask.ResJO.Items> result = new ArrayList<>();
        if(searchList.size()>0){
            for(GetGroupListTask.ResJO.Items group : searchList){
                if(StringSearchUtils.matchByContain(group.gname,query,true)){
                    result.add(group);
                }else if(StringSearchUtils.matchByContain(group.gnumber,query,true)){
                    result.add(group);
                }
            }
        }
        return result;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // Takes the item from the ListView's adapter; a group with a blank gid is ignored rather
        // than opening a chat with no id.
        GetGroupListTask.ResJO.Items org = (GetGroupListTask.ResJO.Items) parent.getItemAtPosition(position);
            if(!MyTextUtils.isBlank(org.gid)){
                ActivityNav.chat().startCircleChat( mActivity, org.gid, "6", null);
            }
    }

    /**
     * Hides the keyboard on any touch in either list but returns false, so scrolling and item
     * clicks still reach the list.
     */
    @Override
    public boolean onTouch(View v, MotionEvent event) {
        ViewUtils.hideSoftInput( mActivity );
        return false;
    }
}
