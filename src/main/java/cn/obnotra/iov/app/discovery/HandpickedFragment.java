/*
 * Shows the handpicked discovery feed in one RecyclerView adapter: a top block of banners with
 * labels grouped into rows, and a paged list of mixed subject, activity and group items.
 * onCreateView builds the tip module and adapter, reads the last saved location, and then requests
 * the top block and the first page. A pull-down reloads both parts and a pull-up requests more of
 * the list, while mParam carries the server's paging value from each list response to the next
 * pull. Event bus handlers refresh the feed on a tab tap and patch or remove items, and the bus
 * registration is tied to onCreate and onDestroy.
 */
package cn.obnotra.iov.app.discovery;

import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import butterknife.ButterKnife;
import butterknife.InjectView;

import cn.obnotra.iov.app.BaseFragment;
import cn.obnotra.iov.app.bmap.model.PeldenoMapLatLng;
import cn.obnotra.iov.app.discovery.handpicked.BaseEntity;
import cn.obnotra.iov.app.discovery.handpicked.HandpickedAdapter;
import cn.obnotra.iov.app.sys.eventbus.EventBusManager;
import cn.obnotra.iov.app.sys.eventbus.events.FindTabRefreshEvent;
import cn.obnotra.iov.app.sys.eventbus.events.TopicInfoEvent;
import cn.obnotra.iov.app.util.SharedPreferencesUtils;
import cn.obnotra.iov.app.util.ViewTipModule;
import cn.obnotra.iov.app.webapi.DiscoveryWebService;
import cn.obnotra.iov.app.webapi.callback.MyAppServerGetTaskCallback;
import cn.obnotra.iov.app.webapi.task.GetDiscoverySelectedBannerLabelTask;
import cn.obnotra.iov.app.webapi.task.GetSelectedListTask;
import cn.obnotra.iov.statistics.PeldenoStatsAgent;
import cn.cstonline.peldeno3.R;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshRecyclerView;

import java.util.ArrayList;

public class HandpickedFragment extends BaseFragment{

    private String mParam = null;
    /**
     * Refresh direction passed to both the list request and adapter.setList: NOT_REFRESH is a full
     * reload with a null param, while DOWN_REFRESH and UP_REFRESH are pulls that send mParam.
     */
    private static final int NOT_REFRESH = -1;
    private static final int DOWN_REFRESH = 0;  //下拉刷新
    private static final int UP_REFRESH = 1;  //上拉刷新

    //首次进入时，banner和label请求失败需要显示错误页面
    //上拉和下拉刷新时不需要
    private boolean isFirstEnter = true;
    /**
     * Set by a tab tap and read by the next pull-down, which then does a full reload instead of a
     * DOWN_REFRESH page; the pull-down clears it.
     */
    private boolean isClickTab = false;
    private ViewTipModule mTipModule;
    /**
     * Last location saved in preferences, read once in onCreateView; its lng and lat are sent with
     * every list request.
     */
    private PeldenoMapLatLng mDevicePoint;

    @InjectView(R.id.refresh_view)
    PullToRefreshRecyclerView mRefreshView;
    @InjectView(R.id.content_layout)
    ViewGroup contentLayout;

    private HandpickedAdapter handpickedAdapter;

    public static HandpickedFragment newInstance() {
        return new HandpickedFragment();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Registered here and unregistered in onDestroy, so events reach this fragment for its
        // whole lifetime, not only while its view exists.
        EventBusManager.global().register(this);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.discovery_select_fragment, container, false);
        ButterKnife.inject(this, rootView);
        mTipModule = new ViewTipModule(mActivity, contentLayout, mRefreshView, new ViewTipModule.Callback() {
            @Override
            public void getData() {
                // A retry resets isFirstEnter so that a failed top-block request can show the fail
                // page again, and then repeats both first-load requests.
                isFirstEnter = true;
                getBannerAndLabel();
                getList(true, null, NOT_REFRESH);
            }
        });
        // The value 4 passed here is also the current-act value that the TopicInfoEvent handler
        // skips for count updates.
        handpickedAdapter = new HandpickedAdapter(mActivity, this, 4);
        LinearLayoutManager mLayoutManager = new LinearLayoutManager(mActivity);
        mRefreshView.setLayoutManager(mLayoutManager);
        mRefreshView.setAdapter(handpickedAdapter);
        mDevicePoint = SharedPreferencesUtils.getLastLoc(mActivity);

        addListener();
        getBannerAndLabel();
        // First load is a full reload with no param; isFirstEnter is still true, so a failed
        // top-block request shows the fail page.
        getList(true, null, NOT_REFRESH);

        return rootView;
    }

    private void addListener() {
        mRefreshView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<RecyclerView>() {
            @Override
            public void onPullDownToRefresh(PullToRefreshBase<RecyclerView> refreshView) {
                // Pulls are not first entries, so a failed top-block request on a pull only closes
                // the header.
                isFirstEnter = false;
                getBannerAndLabel();
                // After a tab tap the list is reloaded from scratch with a null param; otherwise
                // the mParam from the last response is sent with DOWN_REFRESH.
                if (isClickTab) {
                    getList(true, null, NOT_REFRESH);
                } else {
                    getList(false, mParam, DOWN_REFRESH);
                }
                isClickTab = false;
            }

            @Override
            public void onPullUpToRefresh(PullToRefreshBase<RecyclerView> refreshView) {
                isFirstEnter = false;
                getList(false, mParam, UP_REFRESH);
            }
        });
    }

    private void getBannerAndLabel() {

        DiscoveryWebService.getInstance().getBannerLabelList(true, new MyAppServerGetTaskCallback<GetDiscoverySelectedBannerLabelTask.QueryParams, GetDiscoverySelectedBannerLabelTask.ResJO>() {

            @Override
            public void onSuccess(GetDiscoverySelectedBannerLabelTask.QueryParams queryParams, Void aVoid, GetDiscoverySelectedBannerLabelTask.ResJO resJO) {
                // The success state is shown before the result is checked; the null-result branch
                // below can still switch to the fail state.
                mTipModule.showSuccessState();
                ArrayList<GetDiscoverySelectedBannerLabelTask.ResJO.Result.Banner> mBannerList = new ArrayList<>();
                ArrayList<ArrayList<GetDiscoverySelectedBannerLabelTask.ResJO.Result.Label>> mLabelList = new ArrayList<>();
                if (resJO.result != null) {
                    if (resJO.result.labels != null && resJO.result.labels.size() > 0) {
                        // 每4个标签为一组
                        ArrayList<GetDiscoverySelectedBannerLabelTask.ResJO.Result.Label> mlist = null;
                        // Labels are split into rows of four, with a new row started whenever i is
                        // a multiple of 4, so 10 labels become rows of 4, 4 and 2; index 0 always
                        // creates the first row, so mlist is never null at the add.
                        for (int i = 0; i < resJO.result.labels.size(); i++) {
                            if (i % 4 == 0) {
                                mlist = new ArrayList<>();
                                mLabelList.add(mlist);
                            }
                            mlist.add(resJO.result.labels.get(i));
                        }
                    }
                    if (resJO.result.banners != null && resJO.result.banners.size() > 0) {
                        // Banners are copied into a new list, and missing or empty banners leave
                        // an empty list, so setTop always receives non-null lists.
                        mBannerList = new ArrayList<>(resJO.result.banners);
                    }
                    // The header is not closed on this path; the list request's callbacks close
                    // it.
                    handpickedAdapter.setTop(mBannerList, mLabelList);
                } else if (isFirstEnter) {
                    if(mRefreshView.isRefreshing()){
                        mRefreshView.onRefreshComplete();
                    }
                    mTipModule.showFailState();
                }
                else{
                    if(mRefreshView.isRefreshing()) {
                        mRefreshView.onRefreshComplete();
                    }
                }
            }

            @Override
            public void onFailure(GetDiscoverySelectedBannerLabelTask.QueryParams queryParams, Void aVoid, GetDiscoverySelectedBannerLabelTask.ResJO resJO) {
                if(mRefreshView.isRefreshing()) {
                    mRefreshView.onRefreshComplete();
                }
                if (isFirstEnter) {
                    mTipModule.showFailState();
                }
            }

            @Override
            public void onError(Throwable throwable) {
                if(mRefreshView.isRefreshing()) {
                    mRefreshView.onRefreshComplete();
                }
                if (isFirstEnter) {
                    mTipModule.showFailState();
                }
            }
        });
    }

    private void getList(final boolean isAllNotify, String param, final int upOrDown) {
        DiscoveryWebService.getInstance().getSelectedList(true, param, upOrDown, mDevicePoint.lng, mDevicePoint.lat, new MyAppServerGetTaskCallback<GetSelectedListTask.QueryParams, GetSelectedListTask.ResJO>() {
            @Override
            public void onSuccess(GetSelectedListTask.QueryParams queryParams, Void aVoid, GetSelectedListTask.ResJO resJO) {
                mTipModule.showSuccessState();
                if (resJO.result != null) {
                    // mParam is replaced from every non-null result, even when that page has no
                    // items, and it is sent with the next pull.
                    mParam = resJO.result.param;
                    ArrayList<GetSelectedListTask.Selecteds> mList = resJO.result.selecteds;
                    if (mList != null && mList.size() > 0) {
                        ArrayList<BaseEntity> mList2 = new ArrayList<>();
                        // Each entry contributes its first non-null part in the order subject,
                        // activity, group, and entries with none of them are dropped; a page with
                        // no entries leaves the adapter unchanged.
                        for (GetSelectedListTask.Selecteds select : mList) {
                            if (select.subject != null) {
                                mList2.add(select.subject);
                            }
                            else if(select.activity != null){
                                mList2.add(select.activity);
                            }
                            else if(select.group != null){
                                mList2.add(select.group);
                            }
                        }
                        handpickedAdapter.setList(mList2, isAllNotify, upOrDown);
                    }
                }
                // Every callback closes the header if it is showing, because this request is the
                // one that ends a pull or tab refresh.
                if(mRefreshView.isRefreshing()) {
                    mRefreshView.onRefreshComplete();
                }
            }

            @Override
            public void onFailure(GetSelectedListTask.QueryParams queryParams, Void aVoid, GetSelectedListTask.ResJO resJO) {
                if(mRefreshView.isRefreshing()) {
                    mRefreshView.onRefreshComplete();
                }
            }

            @Override
            public void onError(Throwable throwable) {
                if(mRefreshView.isRefreshing()) {
                    mRefreshView.onRefreshComplete();
                }
            }
        });
    }

    /**
     * Type 1 updates praise and comment counts by id unless the event's current act is 4, the
     * value passed to this fragment's adapter; type 2 removes the item by id; other types are
     * ignored.
     */
    public void onEventMainThread(TopicInfoEvent topicInfoEvent){
        if(topicInfoEvent != null){
            switch (topicInfoEvent.getType()){
                case 1:
                    if(topicInfoEvent.getCurrentAct() != 4) {
                        handpickedAdapter.updateData(topicInfoEvent.getId(),topicInfoEvent.getPraise(),topicInfoEvent.getPraiseNum(), topicInfoEvent.getCommentNum());
                    }
                    break;
                case 2:
                    handpickedAdapter.deleteData(topicInfoEvent.getId());
            }
        }
    }

    /**
     * 点击精选tab时刷新列表
     * @param event
     */
    public void onEventMainThread(FindTabRefreshEvent event) {
        // Only tab index 0 refreshes this feed.
        if (event != null) {
            if (event.getTabIndex() == 0) {
                isClickTab = true;
                // If a refresh is already running, no new one starts and the header is simply
                // closed after one second; isClickTab stays set for the next pull-down.
                if (mRefreshView.isRefreshing()) {
                    mRefreshView.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            mRefreshView.onRefreshComplete();
                        }
                    }, 1 * 1000);
                } else {
                    // Switches back to pull-from-start so setRefreshing shows the top header after
                    // the scroll to the first item.
                    if (mRefreshView.getCurrentMode() == PullToRefreshBase.Mode.PULL_FROM_END) {
                        mRefreshView.setCurrentMode(PullToRefreshBase.Mode.PULL_FROM_START);
                    }
                    mRefreshView.getRefreshableView().scrollToPosition(0);
                    mRefreshView.setRefreshing();
                }
            }
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // Starts a timed stats event that onStop ends under the same id.
        PeldenoStatsAgent.onStartTimeEvent("031711");
    }

    @Override
    public void onStop() {
        super.onStop();
        PeldenoStatsAgent.onEndTimeEvent(mActivity,"031711");
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        EventBusManager.global().unregister(this);
    }

}
