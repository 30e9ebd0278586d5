/*
 * Shows a list of car-owner entries for the filter saved in shared preferences, adding the current
 * user's own row at the top when the filter type is ALL. On view creation the cached list for the
 * filter is shown first, then a first-page server request replaces it. Pull-down reloads from the
 * first page, while pull-up, or scrolling down near the end, appends the next page. Each request
 * sends the timeParam of the last item in mDataList as the paging cursor. Non-empty results are
 * cached on a background thread, keyed by the filter as JSON. mDataList is the one list shared by
 * the cache load, the server callbacks, onResume and the adapter.
 */
package cn.obnotra.iov.app.discovery.carloopers;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import butterknife.BindView;
import butterknife.ButterKnife;

import cn.obnotra.iov.app.BaseFragment;
import cn.obnotra.iov.app.data.content.UserInfo;
import cn.obnotra.iov.app.data.database.DbHelperUserInfo;
import cn.obnotra.iov.app.discovery.carloopers.data.CarLooperFilter;
import cn.obnotra.iov.app.discovery.carloopers.data.CarlooperInfo;
import cn.obnotra.iov.app.discovery.carloopers.data.GroupInfoEntity;
import cn.obnotra.iov.app.discovery.carloopers.data.PopularizeInfo;
import cn.obnotra.iov.app.discovery.life.entity.EmptyEntity;
import cn.obnotra.iov.app.httpclient.util.MyJsonUtils;
import cn.obnotra.iov.app.ui.BlockDialog;
import cn.obnotra.iov.app.util.Log;
import cn.obnotra.iov.app.util.SharedPreferencesUtils;
import cn.obnotra.iov.app.util.UserInfoUtils;
import cn.obnotra.iov.app.util.ViewTipModule;
import cn.obnotra.iov.app.webapi.DiscoveryWebService;
import cn.obnotra.iov.app.webapi.callback.MyAppServerTaskCallback;
import cn.obnotra.iov.app.webapi.task.HomeCarlooperTask;
import cn.obnotra.iov.statistics.PeldenoStatsCommonAgent;
import cn.cstonline.peldeno3.R;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshRecyclerView;

import java.util.ArrayList;
import java.util.List;

public class CarloopersFragment extends BaseFragment {

    @BindView(R.id.id_recycler)
    PullToRefreshRecyclerView mPullRecyclerView;

    @BindView(R.id.main_layout)
    RelativeLayout mMainLayout;

    private BlockDialog mBlockDialog;
    /**
     * Gates scroll-triggered loading: set true by a successful response and cleared as soon as a
     * scroll starts the next page, so only one such load runs at a time. It starts false, so no
     * auto-load happens before the first success, and it stays false after a failure or error
     * until a later success.
     */
    private boolean isSuccess;
    private ViewTipModule mTipModule;
    private CarlooperListAdapter mAdapter;

    /**
     * Holds mixed item types: an optional UserInfo head (ALL filter only), then CarlooperInfo,
     * PopularizeInfo or GroupInfoEntity entries, or a single EmptyEntity placeholder. The adapter
     * is handed this same list object each time it changes.
     */
    private List<Object> mDataList = new ArrayList<>();

    public static CarloopersFragment newInstance() {
        CarloopersFragment fragment = new CarloopersFragment();
        return fragment;
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        return inflater.inflate(R.layout.recycler_with_search, container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        ButterKnife.bind(this, view);

        initRecycler();

        // The retry callback repeats the startup sequence: cache first, then a first-page server
        // request.
        this.mTipModule = new ViewTipModule(mActivity, mMainLayout, mPullRecyclerView, new ViewTipModule.Callback() {
            @Override
            public void getData() {
                refreshDataFromLocal();
                refreshData(true);
            }
        });
        // The loading state stays until a server callback switches it to success or failure.
        this.mTipModule.showLodingState();
        this.mBlockDialog = new BlockDialog(mActivity);

        // Showing the cache first lets the list appear before the network answers; a successful
        // reset response then rebuilds the list.
        refreshDataFromLocal();
        refreshData(true);

        mPullRecyclerView.scrollToPosition(1);

    }

    @Override
    public void onResume() {
        super.onResume();
        // 开始计时
        PeldenoStatsCommonAgent.onStartTimeEvent("2208");
        // In ALL mode index 0 holds the current user's row, so it is swapped for a fresh copy from
        // the local database on each resume. An empty list is skipped because there is nothing at
        // index 0 to replace.
        if (SharedPreferencesUtils.getCarLooperFilter(mActivity).mType == CarLooperFilter.CarlooperSearchType.ALL && !mDataList.isEmpty()) {
            String myUserId = getUserId();
            UserInfo userInfo = DbHelperUserInfo.getUserInfo(myUserId, myUserId);
            mDataList.remove(0);
            mDataList.add(0, userInfo);
            mAdapter.setDataList(mDataList);
        }
    }

    @Override
    public void onStop() {
        super.onStop();
        // Maps the filter type to the code sent with the timing event, e.g. MAN gives "2". Any
        // other type leaves the code null, and the timing event started in onResume is then not
        // ended.
        String carlooperType = null;
        CarLooperFilter filter = SharedPreferencesUtils.getCarLooperFilter(mActivity);
        if (CarLooperFilter.CarlooperSearchType.ALL == filter.mType) {
            carlooperType = "1";
        } else if (CarLooperFilter.CarlooperSearchType.MAN == filter.mType) {
            carlooperType = "2";
        } else if (CarLooperFilter.CarlooperSearchType.WOMAN == filter.mType) {
            carlooperType = "3";
        } else if (CarLooperFilter.CarlooperSearchType.GROUP == filter.mType) {
            carlooperType = "4";
        }
        //结束计时
        if (!TextUtils.isEmpty(carlooperType)) {
            // Ends the timing event with the same event id that onResume started.
            PeldenoStatsCommonAgent.onEndTimeEvent(mActivity, false, "2208", new String[]{carlooperType});
        }
    }

    private void initRecycler() {
        mAdapter = new CarlooperListAdapter(mActivity);
        mPullRecyclerView.setAdapter(mAdapter);
        // BOTH turns on pull-down (reset to the first page) and pull-up (append the next page).
        mPullRecyclerView.setMode(PullToRefreshBase.Mode.BOTH);
        mPullRecyclerView.setLayoutManager(new LinearLayoutManager(mActivity));
        mPullRecyclerView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<RecyclerView>() {
            @Override
            public void onPullDownToRefresh(PullToRefreshBase<RecyclerView> refreshView) {
                refreshData(true);
            }

            @Override
            public void onPullUpToRefresh(PullToRefreshBase<RecyclerView> refreshView) {
                refreshData(false);
            }
        });
        mPullRecyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
            }

            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                LinearLayoutManager layoutManager = (LinearLayoutManager) recyclerView.getLayoutManager();
                int firstVisibleItemPosition = layoutManager.findFirstVisibleItemPosition();
                int lastVisibleItemPosition = layoutManager.findLastVisibleItemPosition();
                int totalItemCount = layoutManager.getItemCount();
                Log.v(tag, "onScrolled() firstVisibleItemPosition(" + firstVisibleItemPosition + "), " +
                        "lastVisibleItemPosition(" + lastVisibleItemPosition + "), totalItemCount(" + totalItemCount + "), dy(" + dy + ")");
                // Auto-load fires when the last visible position equals exactly six before the
                // end: with 30 items, that is when position 24 becomes the last visible item.
                if (lastVisibleItemPosition == totalItemCount - 6) {
                    // Only downward scrolls (dy > 0) count. isSuccess is cleared before the
                    // request, so further scroll callbacks do not start another load until a
                    // response succeeds.
                    if (dy > 0 && isSuccess) {
                        Log.d(tag, "onScrolled()  开始自动加载下一页数据。。。");
                        isSuccess = false;
                        refreshData(false);
                    }
                }
            }
        });
    }

    /**
     * Adds the current user's local UserInfo to the list only when the filter type is ALL. A null
     * list or any other filter leaves the list unchanged.
     */
    private void addMyUserInfo(List<Object> list) {
        if (list == null) {
            return;
        }
        if (SharedPreferencesUtils.getCarLooperFilter(mActivity).mType != CarLooperFilter.CarlooperSearchType.ALL) {
            return;
        }

        String myUserId = getUserId();
        UserInfo mUserInfo = DbHelperUserInfo.getUserInfo(myUserId, myUserId);
        list.add(mUserInfo);
    }

    /**
     * Rebuilds mDataList from the cache for the current filter string. A null or empty cache
     * leaves the current list and adapter as they are.
     */
    private void refreshDataFromLocal() {
        String filterStr = SharedPreferencesUtils.getCarLooperFilterString(mActivity);
        List<Object> dataList = CarlooperDataUtil.getInstance().getLocalData(filterStr);
        if (dataList != null && !dataList.isEmpty()) {
            mDataList.clear();
            addMyUserInfo(mDataList);
            mDataList.addAll(dataList);
            mAdapter.setDataList(mDataList);
        }
    }

    /**
     * isReset true rebuilds the list from the first page; false appends to it. The cursor is the
     * timeParam of the last item. It stays empty when the list is empty or ends with another type,
     * such as the UserInfo head or an EmptyEntity. The cursor is computed and sent even on a
     * reset.
     */
    private void refreshData(final boolean isReset) {
        final CarLooperFilter carLooperFilter = SharedPreferencesUtils.getCarLooperFilter(mActivity);
        String timeParam = "";
        if (mDataList != null && !mDataList.isEmpty()) {
            int size = mDataList.size();
            Object object = mDataList.get(size - 1);
            if (object instanceof CarlooperInfo) {
                timeParam = ((CarlooperInfo) object).timeParam;
            } else if (object instanceof PopularizeInfo) {
                timeParam = ((PopularizeInfo) object).timeParam;
            } else if (object instanceof GroupInfoEntity) {
                timeParam = ((GroupInfoEntity) object).timeParam;
            }
        }
        DiscoveryWebService.getInstance().postHomeCarloopers(true, carLooperFilter, timeParam, isReset, new MyAppServerTaskCallback<HomeCarlooperTask.QueryParams, String,
                HomeCarlooperTask.ResJO>() {
            @Override
            public boolean acceptResp() {
                // Responses that arrive after the fragment is destroyed are dropped, so these
                // callbacks never touch views that are gone.
                return !isDestroyedCompat();
            }

            @Override
            public void onSuccess(HomeCarlooperTask.QueryParams queryParams, String rawResponse, HomeCarlooperTask.ResJO resJo) {
                if (mBlockDialog.isShowing()) {
                    mBlockDialog.dismiss();
                }
                // The tip overlay is hidden before the content is checked, so an empty result
                // still shows the list area with its placeholder.
                mTipModule.showSuccessState();
                isSuccess = true;
                mPullRecyclerView.onRefreshComplete();
                // On reset the list is cleared only once the response has arrived, so the old
                // items stay visible while the request is in flight.
                if (isReset) {
                    mDataList.clear();
                    addMyUserInfo(mDataList);
                }
                // On a reset with no entries, one EmptyEntity sized to the free space is added. An
                // empty append result falls through to the code below instead.
                if ((resJo.result == null || resJo.result.carfriendlist == null || resJo.result.carfriendlist.size() == 0) && isReset) {
                    // freeHeight is an int, so each compound add truncates the pixel value. For
                    // example, with a measured height of 1000, a search bar of 48, a banner of 60
                    // and a user row of 120 (banner shown), the result is 1000 - 228 = 772.
                    int freeHeight = 0;
                    freeHeight += getResources().getDimension(R.dimen.search_bar_height);
                    if (mDataList.size() > 0 && mDataList.get(0) instanceof UserInfo) {
                        // Uses the same rule as VHForCarUserInfo (completeness below 70 and banner
                        // not dismissed), so the height taken off matches whether the
                        // incomplete-profile banner is drawn.
                        if (UserInfoUtils.getFullRatio((UserInfo) mDataList.get(0)) < 70 && !CarlooperDataUtil.getInstance().isNeedHideUserInfo) {
                            freeHeight += getResources().getDimension(R.dimen.car_looper_user_incomplete_layout_height) + getResources().getDimension(R.dimen.car_looper_user_info_layout_height);
                        } else {
                            freeHeight += getResources().getDimension(R.dimen.car_looper_user_info_layout_height);
                        }
                    }
                    freeHeight = mPullRecyclerView.getMeasuredHeight() - freeHeight;
                    mAdapter.setEmptyViewHeight(freeHeight);
                    mDataList.add(new EmptyEntity());
                    mAdapter.setDataList(mDataList);
                    // Returning here skips caching, so the cache entry saved earlier for this
                    // filter is kept.
                    return;
                }
                String carLooperFilterString = "";
                if (carLooperFilter != null) {
                    // The filter's JSON is the cache key. A null filter falls back to the JSON of
                    // a default CarLooperFilter.
                    carLooperFilterString = MyJsonUtils.beanToJson(carLooperFilter);
                } else {
                    carLooperFilterString = MyJsonUtils.beanToJson(new CarLooperFilter());
                }
                final HomeCarlooperTask.HomeCarlooperListResJo JO = resJo.result;
                // A null result reaches this point only on an append, because a reset with a null
                // result already returned above. The list and adapter are then left unchanged.
                if (JO == null) {
                    return;
                }
                List<Object> tmpCarlooperList = JO.revertData();
                mDataList.addAll(tmpCarlooperList);
                // Caching runs on its own thread, so the adapter update below does not wait for
                // it.
                saveLocalData(isReset, resJo, carLooperFilterString);
                mAdapter.setDataList(mDataList);
            }

            @Override
            public void onFailure(HomeCarlooperTask.QueryParams queryParams, String rawResponse, HomeCarlooperTask.ResJO resJo) {
                if (mBlockDialog.isShowing()) {
                    mBlockDialog.dismiss();
                }
                mTipModule.showSuccessState();
                mPullRecyclerView.onRefreshComplete();
                // The fail state is shown only for a reset, replacing the success state set just
                // above.
                if (isReset) {
                    mTipModule.showFailState("error_1");
                }
            }

            @Override
            public void onError(final Throwable error) {
                if (mBlockDialog.isShowing()) {
                    mBlockDialog.dismiss();
                }
                mTipModule.showSuccessState();
                mPullRecyclerView.onRefreshComplete();
                if (isReset) {
                    mTipModule.showFailState("error_2");
                }
            }
        });
    }

    /**
     * Does nothing for an empty key or an empty result. On a reset the key's cache is cleared
     * first, so it then holds data from the first page on; appends add to what is already stored.
     * The result is converted again with revertData on the background thread.
     */
    private void saveLocalData(final boolean isNeedClear, final HomeCarlooperTask.ResJO resJo, final String filterStr) {
        if (TextUtils.isEmpty(filterStr) || resJo == null || resJo.result == null || resJo.result.carfriendlist == null || resJo.result.carfriendlist.isEmpty()) {
            return;
        }
        new Thread(new Runnable() {
            @Override
            public void run() {
                if (isNeedClear) {
                    CarlooperDataUtil.getInstance().clearLocalData(filterStr);
                }
                CarlooperDataUtil.getInstance().saveLocalData(filterStr, resJo.result.revertData());
            }
        }).start();
    }

    /**
     * The blocking dialog is dismissed in whichever of the three callbacks runs.
     */
    public void manualRefresh() {
        mBlockDialog.show();
        refreshData(true);
    }

    @Override
    public String[] getStatsPageInfo() {
        // Page id reported to statistics for this screen.
        return new String[]{"1500006"};
    }
}
