/*
 * Shows a pull-to-refresh list of groups, split into recommended and hot sets, that is fetched
 * from the group web service. onCreateView inflates and injects the views, and onActivityCreated
 * then builds the adapter, registers on the global event bus and runs the first fetch. Each
 * successful fetch rebuilds mHotList and mRecommendList and concatenates them into mList, which
 * item clicks index into. A pull-down, a retry from the tip module and a tab-refresh event all
 * lead back to getGroupsListDate, and isTabRefreshClick keeps tab taps from stacking fetches.
 */
package cn.obnotra.iov.app.discovery;

import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.RelativeLayout;

import butterknife.ButterKnife;
import butterknife.InjectView;
import butterknife.OnClick;

import cn.obnotra.iov.app.BaseActivity;
import cn.obnotra.iov.app.BaseFragment;
import cn.obnotra.iov.app.discovery.activity.listener.RecyclerItemClickListener;
import cn.obnotra.iov.app.discovery.group.adapter.GroupSearchFirstAdapter;
import cn.obnotra.iov.app.discovery.group.bean.GroupInfo;
import cn.obnotra.iov.app.sys.ActivityNav;
import cn.obnotra.iov.app.sys.eventbus.EventBusManager;
import cn.obnotra.iov.app.sys.eventbus.events.FindTabRefreshEvent;
import cn.obnotra.iov.app.sys.navi.ActivityNavDiscovery;
import cn.obnotra.iov.app.util.ToastUtils;
import cn.obnotra.iov.app.util.ViewTipModule;
import cn.obnotra.iov.app.webapi.GroupWebService;
import cn.obnotra.iov.app.webapi.callback.MyAppServerGetTaskCallback;
import cn.obnotra.iov.app.webapi.task.GetSelectionGroupTask;
import cn.obnotra.iov.statistics.PeldenoStatsAgent;
import cn.cstonline.peldeno3.R;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshRecyclerView;

import java.util.ArrayList;

public class GroupsFragment extends BaseFragment implements PullToRefreshBase.OnRefreshListener2 {

    @InjectView(R.id.public_account_listview)
    PullToRefreshRecyclerView mListView;
    @InjectView(R.id.search_input)
    Button mBtnInput;
    @InjectView(R.id.common_list_empty_layout)
    RelativeLayout mEmptyLayout;
    @InjectView(R.id.search_group_main_layout)
    RelativeLayout mMainLayout;
    @InjectView(R.id.search_group_data_layout)
    RelativeLayout mDateLayout;
    private GroupSearchFirstAdapter mAdapter;
    private RecyclerView.LayoutManager mManager;
    /**
     * Hot and recommended groups from the last response that had entries for each section; mList
     * is their concatenation with recommended first, and clicked positions are resolved against
     * it.
     */
    private ArrayList<GroupInfo> mHotList = new ArrayList<>();
    private ArrayList<GroupInfo> mRecommendList = new ArrayList<>();
    private ArrayList<GroupInfo> mList = new ArrayList<>();
    private ViewTipModule mViewTipModule;
    /**
     * Set while a tab-triggered refresh is pending and cleared by whichever fetch callback runs,
     * so repeated tab taps during one refresh schedule only one fetch.
     */
    private boolean isTabRefreshClick = false;

    public static GroupsFragment newInstance() {
        GroupsFragment fragment = new GroupsFragment();
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.groups_fragment,container,false);
        ButterKnife.inject(this, view);
        return view;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState){
        super.onActivityCreated(savedInstanceState);
        // A click resolves the adapter position through mList, so a position only reaches the
        // right group if the adapter lists recommended groups before hot ones, the order mList is
        // built in.
        mAdapter = new GroupSearchFirstAdapter(mActivity, new RecyclerItemClickListener() {
            @Override
            public void onRecyclerItemClick(int position) {
                ActivityNavDiscovery.getInstance().startGroupDetailActivity(mActivity,
                        mList.get(position).gid, ((BaseActivity) mActivity).getPageInfo());
            }
        });
        mListView.setAdapter(mAdapter);
        mManager = new LinearLayoutManager(mActivity);
        mListView.setLayoutManager(mManager);
        mListView.setOnRefreshListener(this);
        // Checks first so a repeated onActivityCreated does not register this instance twice;
        // onDestroy removes the registration.
        if (!EventBusManager.global().isRegistered(this)){
            EventBusManager.global().register(this);
        }
        // The tip module wraps mMainLayout and mDateLayout, so it is built after injection and
        // before the first fetch, whose callbacks call into it.
        setViewTipModule();
        getGroupsListDate(true);
    }

    /**
     * isFirstRequest only decides whether a failure switches to the full-page fail state;
     * pull-down and tab refreshes pass false, so their failures only toast and leave the current
     * list in place.
     */
    private void getGroupsListDate(final boolean isFirstRequest){
        GroupWebService.getInstance()
                .getSelectionGroupList(new MyAppServerGetTaskCallback<GetSelectionGroupTask.QueryParams, GetSelectionGroupTask.ResJO>() {

                    @Override
                    public void onSuccess(GetSelectionGroupTask.QueryParams queryParams, Void aVoid, GetSelectionGroupTask.ResJO resJO) {
                        // The header is closed and the success state is shown even when the
                        // response has no result, and in that case the lists stay as they were.
                        mListView.onRefreshComplete();
                        mViewTipModule.showSuccessState();
                        if (isTabRefreshClick){
                            isTabRefreshClick = false;
                        }
                        // A section is rebuilt only when the response has entries for it. Example:
                        // 3 hot and 0 recommended replaces the hot list with the 3 new groups and
                        // keeps the previous recommended list.
                        if (resJO.result != null && resJO.result.hot.size() > 0) {
                            mList.clear();
                            mHotList.clear();
                            for (GetSelectionGroupTask.ResJO.Result.Hot ho : resJO.result.hot) {
                                GroupInfo groupInfo = new GroupInfo();
                                groupInfo.gid = ho.gid;
                                groupInfo.gpic = ho.gpic;
                                groupInfo.members = ho.members;
                                groupInfo.total = ho.total;
                                groupInfo.gdes = ho.gdes;
                                groupInfo.gname = ho.gname;
                                groupInfo.gnumber = ho.gnumber;
                                mHotList.add(groupInfo);
                            }
                        }
                        if (resJO.result != null && resJO.result.recommend.size() > 0) {
                            mList.clear();
                            mRecommendList.clear();
                            for (GetSelectionGroupTask.ResJO.Result.Recommend rec : resJO.result.recommend) {
                                GroupInfo groupInfo = new GroupInfo();
                                groupInfo.gid = rec.gid;
                                groupInfo.gpic = rec.gpic;
                                groupInfo.members = rec.members;
                                groupInfo.total = rec.total;
                                groupInfo.gdes = rec.gdes;
                                groupInfo.gname = rec.gname;
                                groupInfo.gnumber = rec.gnumber;
                                mRecommendList.add(groupInfo);
                            }
                        }
                        // mList is refilled with recommended groups first, and the click handler's
                        // position lookup depends on this order.
                        mList.addAll(mRecommendList);
                        mList.addAll(mHotList);
                        mAdapter.setDate(mHotList, mRecommendList);
                    }

                    @Override
                    public void onFailure(GetSelectionGroupTask.QueryParams queryParams, Void aVoid, GetSelectionGroupTask.ResJO resJO) {
                        // The failure and error paths both close the header and release the
                        // tab-refresh guard, so a later tab tap can refresh again.
                        ToastUtils.showFailure(mActivity, resJO);
                        mListView.onRefreshComplete();
                        if (isTabRefreshClick){
                            isTabRefreshClick = false;
                        }
                        if (isFirstRequest){
                            mViewTipModule.showFailState();
                        }
                    }

                    @Override
                    public void onError(Throwable throwable) {
                        ToastUtils.showError(mActivity);
                        mListView.onRefreshComplete();
                        if (isTabRefreshClick){
                            isTabRefreshClick = false;
                        }
                        if (isFirstRequest){
                            mViewTipModule.showFailState();
                        }
                    }
                });
    }

    /**
     * The view injector also sets this as the search button's click handler; getActivity() is cast
     * to BaseActivity, so the host activity must be one.
     */
    @OnClick (R.id.search_input)
    void goCompleteInfo(){
        ActivityNav.discovery().startGroupsSearchTagActivity(mActivity, ((BaseActivity) getActivity()).getPageInfo());
    }

    private void setViewTipModule() {
        mViewTipModule = new ViewTipModule(mActivity, mMainLayout, mDateLayout, new ViewTipModule.Callback() {
            @Override
            public void getData() {
                // A retry from the fail page counts as a first request, so a second failure shows
                // the fail page again.
                getGroupsListDate(true);
            }
        });
    }

    /**
     * Reacts only to tab index 3 and ignores the others; each matching tap is recorded with the
     * stats agent before the refresh starts.
     */
    public void onEventMainThread(FindTabRefreshEvent event){
        if (event != null){
            if (event.getTabIndex() == 3){
                PeldenoStatsAgent.onEvent(mActivity, "060111");
                refreshList();
            }
        }
    }

    @Override
    public void onDestroy(){
        super.onDestroy();
        if (EventBusManager.global().isRegistered(this)){
            EventBusManager.global().unregister(this);
        }
    }

    @Override
    public void onResume(){
        super.onResume();
        // Starts a timed stats event that onStop ends under the same id.
        PeldenoStatsAgent.onStartTimeEvent("020411");
    }

    @Override
    public void onStop(){
        super.onStop();
        PeldenoStatsAgent.onEndTimeEvent(mActivity, "020411");
    }

    @Override
    public void onPullDownToRefresh(PullToRefreshBase refreshView) {
        // Pull-down passes false, so a failed reload keeps the existing list instead of showing
        // the fail page.
        getGroupsListDate(false);
    }

    @Override
    public void onPullUpToRefresh(PullToRefreshBase refreshView) {

    }

    /**
     * Does nothing while the views are not injected or a refresh is already running.
     */
    public void refreshList() {
        if (mListView != null && !mListView.isRefreshing()){
            // A list left in pull-from-end mode is switched back to pull-from-start so the
            // refreshing header appears at the top, matching the scroll to position 0 below.
            if (mListView.getCurrentMode() == PullToRefreshBase.Mode.PULL_FROM_END) {
                mListView.setCurrentMode(PullToRefreshBase.Mode.PULL_FROM_START);
            }
            if (!isTabRefreshClick){
                isTabRefreshClick = true;
                mListView.getRefreshableView().scrollToPosition(0);
                mListView.setRefreshing();
                // The fetch runs 300 ms after the refreshing header is shown; isTabRefreshClick
                // stays true until one of that fetch's callbacks clears it.
                mListView.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        getGroupsListDate(false);
                    }
                }, 300L);

            }
        }
    }
}
