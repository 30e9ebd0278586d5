/*
 * Shows a paged list of groups filtered by a search tag, loading pages from GroupWebService into a
 * pull-to-refresh RecyclerView. A refresh (the first load, a pull down, or a new tag from the
 * sifting screen) replaces the list it has built up. A pull up sends the param value from the last
 * response and appends the next page. The state shared across calls is searchTag, param and
 * mInfoEntities. Every result passes through one callback that dismisses the block dialog, ends
 * the refresh animation, and moves ViewTipModule between loading, content, empty and failure
 * states.
 */
package cn.obnotra.iov.app.discovery.group;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.widget.RelativeLayout;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import cn.obnotra.iov.app.BaseActivity;
import cn.obnotra.iov.app.discovery.carloopers.data.GroupInfoEntity;
import cn.obnotra.iov.app.discovery.group.adapter.GroupAdapter;
import cn.obnotra.iov.app.sys.IntentExtra;
import cn.obnotra.iov.app.sys.navi.ActivityNavDiscovery;
import cn.obnotra.iov.app.ui.BlockDialog;
import cn.obnotra.iov.app.util.Log;
import cn.obnotra.iov.app.util.ToastUtils;
import cn.obnotra.iov.app.util.ViewTipModule;
import cn.obnotra.iov.app.webapi.GroupWebService;
import cn.obnotra.iov.app.webapi.callback.MyAppServerGetTaskCallback;
import cn.obnotra.iov.app.webapi.task.GroupsListTask;
import cn.obnotra.iov.statistics.PeldenoStatsCommonAgent;
import cn.cstonline.peldeno3.R;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshRecyclerView;

import java.util.ArrayList;

public class GroupActivity extends BaseActivity implements PullToRefreshBase.OnRefreshListener2 {

    public static final int GROUP_ACTIVITY = 103;

    public static final int NOT_RECORDE_JUMP_TYPE = -1;    //不记录跳转前的类型

    // request code for the sifting tag screen
    private static final int REQUEST_CODE_SIFTING = 2055;

    @BindView(R.id.group_list)
    PullToRefreshRecyclerView mRecyclerView;

    @BindView(R.id.main_layout)
    RelativeLayout mDateView;

    private GroupAdapter mAdapter;

    private String searchTag;

    private String param;

    private ArrayList<GroupInfoEntity> mInfoEntities = new ArrayList<>();

    private ViewTipModule mViewTipModule;
    private BlockDialog mBlockDialog;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.group_activity);
        bindHeaderView();
        // Must follow setContentView so the views exist. init also relies on mRecyclerView and
        // mDateView, so binding has to come before it.
        ButterKnife.bind(this);
        setLeftTitle();

        setPageInfoStatic();

        setRightTitle(getString(R.string.group_sifting));
        // init sends the first request before initView creates mAdapter. The load callbacks use
        // mAdapter, so they must not run before initView returns.
        init();
        initView();
    }

    @OnClick(R.id.header_right_title)
    void startSifting() {
        PeldenoStatsCommonAgent.onEvent(mActivity, "1500010001");//1500010001	车团-筛选
        // Passes the current tag and REQUEST_CODE_SIFTING, and onActivityResult matches the same
        // code to pick up the new tag.
        ActivityNavDiscovery.getInstance().startGroupSiftingTagActivity(mActivity, mPageInfo, REQUEST_CODE_SIFTING, searchTag);
    }

    /**
     * 初始化
     */

    private void init() {
        // The initial tag comes from the launching intent.
        searchTag = IntentExtra.getSearchTag(getIntent());
        // The tip module's getData callback reloads as a refresh (isUpRefresh true).
        mViewTipModule = new ViewTipModule(mActivity, mDateView, mRecyclerView, new ViewTipModule.Callback() {
            @Override
            public void getData() {
                loadDate(true);
            }
        });
        mViewTipModule.showLodingState();
        mBlockDialog = new BlockDialog(mActivity);
        // param has not been assigned yet, so the first request is sent with param null.
        loadDate(true);

    }

    private void initView() {
        mAdapter = new GroupAdapter(mActivity);

        LinearLayoutManager manager = new LinearLayoutManager(this);
        mRecyclerView.setLayoutManager(manager);
        mRecyclerView.setAdapter(mAdapter);
        // BOTH turns on pull down, which triggers onPullDownToRefresh, and pull up, which triggers
        // onPullUpToRefresh.
        mRecyclerView.setMode(PullToRefreshBase.Mode.BOTH);
        mRecyclerView.setOnRefreshListener(this);
    }

    /**
     * isUpRefresh true sends 1 and clears the list before appending; false sends 0 and appends.
     * For example, 10 entries plus a pull up returning 5 gives 15, and a later pull down returning
     * 8 leaves 8.
     */
    private void loadDate(final boolean isUpRefresh) {
        GroupWebService.getInstance().getGroupsList(isUpRefresh ? 1 : 0, searchTag, param, new MyAppServerGetTaskCallback<GroupsListTask.QueryParams, GroupsListTask.ResJO>() {
            @Override
            public void onSuccess(GroupsListTask.QueryParams requestParams, Void extraRequestParams, GroupsListTask.ResJO resJO) {
                // The dialog is shown only on the sifting path, so dismiss is guarded by
                // isShowing.
                if (mBlockDialog.isShowing()) {
                    mBlockDialog.dismiss();
                }
                // Every outcome ends the pull animation, so the list does not stay stuck in its
                // refreshing state.
                mRecyclerView.onRefreshComplete();
                if (resJO.result != null && resJO.result.grouplist != null && resJO.result.grouplist.size() > 0) {
                    mViewTipModule.showSuccessState();
                    if (isUpRefresh) {
                        mInfoEntities.clear();
                    }
                    for (int i = 0; i < resJO.result.grouplist.size(); i++) {
                        // Null entries are skipped, so fewer entities than grouplist's size may be
                        // added.
                        if (resJO.result.grouplist.get(i) != null) {
                            GroupInfoEntity infoEntity = resJO.result.grouplist.get(i).revertData();
                            mInfoEntities.add(infoEntity);
                        }
                    }
                    // Stored so the next pull up asks the server for the page after this one.
                    param = resJO.result.param;

                    // The adapter receives the whole accumulated list each time, not just the new
                    // page.
                    mAdapter.setDate(mInfoEntities);
                } else if ((resJO.result == null || resJO.result.grouplist == null || resJO.result.grouplist.size() == 0) && isUpRefresh) {
                    // An empty result shows the no-data state only on a refresh. An empty pull up
                    // keeps the rows already shown and just stops loading.
                    mViewTipModule.showNoDataStateWithImgAndText(R.drawable.tip_no_data_sweat, getString(R.string.empty_data_suggest1));
                }
            }

            @Override
            public void onFailure(GroupsListTask.QueryParams requestParams, Void extraRequestParams, GroupsListTask.ResJO resJO) {
                if (mBlockDialog.isShowing()) {
                    mBlockDialog.dismiss();
                }
                mRecyclerView.onRefreshComplete();
                ToastUtils.showFailure(mActivity, resJO);
                // The failure view appears only when nothing is listed. Otherwise the toast alone
                // reports the failure and the existing rows stay.
                if (mAdapter.getItemCount() == 0) {
                    mViewTipModule.showFailState("error_1");
                }
            }

            @Override
            public void onError(Throwable tr) {
                if (mBlockDialog.isShowing()) {
                    mBlockDialog.dismiss();
                }
                mRecyclerView.onRefreshComplete();
                ToastUtils.showError(mActivity);
                if (mAdapter.getItemCount() == 0) {
                    mViewTipModule.showFailState("error_2");
                }
            }

            @Override
            public boolean acceptResp() {
                // When isDestroyedCompat reports true, this returns false, so the callbacks are
                // not applied to a finished activity.
                if (mActivity instanceof BaseActivity) {
                    return !((BaseActivity) mActivity).isDestroyedCompat();
                } else {
                    return true;
                }
            }
        });
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only an OK result from the sifting screen changes the tag; a cancelled result changes
        // nothing.
        if (REQUEST_CODE_SIFTING == requestCode && RESULT_OK == resultCode) {
            searchTag = IntentExtra.getContent(data);
            // Clearing param makes the new tag start from its first page. The block dialog stays
            // up until a callback dismisses it.
            param = "";
            mBlockDialog.show();
            loadDate(true);
            Log.v("search", searchTag);
        }
    }

    @Override
    public void onPullDownToRefresh(PullToRefreshBase refreshView) {
        // A pull down clears param before reloading, so the list restarts at the first page.
        param = "";
        loadDate(true);
    }

    @Override
    public void onPullUpToRefresh(PullToRefreshBase refreshView) {
        // A pull up keeps the stored param, so the next page follows the last one loaded.
        loadDate(false);
    }

    @Override
    public String[] getStatsPageInfo() {
        return new String[]{"1500009"};//车团
    }
}
