/*
 * Shows a paged, pull-to-refresh list of activities for one city, filtered by time, tag and sort
 * order, and opens other screens to change the city or the filter. onCreate picks the city from
 * the saved preference or the last location fix, may offer to switch to the located city, starts
 * resolving the cities of the user's cars, and loads the city table. onViewCreated wires up the
 * list and loads page 1. Every load goes through getActivities, and each caller must set
 * mRefreshMode first because the response handling reads it: 0 replaces the list and drives the
 * tip view, 1 appends, and 2 replaces silently. mPageIndex and the server token mParams carry
 * paging state between calls, and event-bus events can reset the filters or adjust apply counts.
 */
package cn.obnotra.iov.app.discovery;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.InjectView;
import butterknife.OnClick;

import cn.obnotra.iov.app.BaseActivity;
import cn.obnotra.iov.app.BaseFragment;
import cn.obnotra.iov.app.bean.CityBean;
import cn.obnotra.iov.app.data.content.CityData;
import cn.obnotra.iov.app.discovery.activity.ChooseCityActivity;
import cn.obnotra.iov.app.discovery.activity.FilterActivity;
import cn.obnotra.iov.app.discovery.activity.adapter.ActivityAdapter;
import cn.obnotra.iov.app.discovery.activity.listener.RecyclerItemClickListener;
import cn.obnotra.iov.app.discovery.activity.model.ActivityEntity;
import cn.obnotra.iov.app.httpclient.json.JsonGetTaskCallback;
import cn.obnotra.iov.app.sys.ActivityNav;
import cn.obnotra.iov.app.sys.eventbus.EventBusManager;
import cn.obnotra.iov.app.sys.eventbus.events.ApplyActivityEvent;
import cn.obnotra.iov.app.sys.eventbus.events.FindTabRefreshEvent;
import cn.obnotra.iov.app.sys.eventbus.events.FindTipEvent;
import cn.obnotra.iov.app.util.DialogUtils;
import cn.obnotra.iov.app.util.MyObjectUtils;
import cn.obnotra.iov.app.util.MyTextUtils;
import cn.obnotra.iov.app.util.SharedPreferencesUtils;
import cn.obnotra.iov.app.util.StatisticsUtils;
import cn.obnotra.iov.app.util.ToastUtils;
import cn.obnotra.iov.app.util.ViewTipModule;
import cn.obnotra.iov.app.webapi.CarWebService;
import cn.obnotra.iov.app.webapi.CommonDataWebService;
import cn.obnotra.iov.app.webapi.DiscoveryWebService;
import cn.obnotra.iov.app.webapi.callback.MyAppServerGetTaskCallback;
import cn.obnotra.iov.app.webapi.task.BaiduGeocoderAddressV2Task;
import cn.obnotra.iov.app.webapi.task.CarsLocationTask;
import cn.obnotra.iov.app.webapi.task.GetActivityListTask;
import cn.obnotra.iov.app.widget.DividerItemDecoration;
import cn.obnotra.iov.statistics.PeldenoStatsAgent;
import cn.cstonline.peldeno3.R;

import com.cylemex.android.geocoding.addressloader.GeoCodingAddressDO;
import com.cylemex.android.util.location.CoordinateType;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshRecyclerView;

import java.util.ArrayList;
import java.util.List;

public class ActivitiesFragment extends BaseFragment implements RecyclerItemClickListener, PullToRefreshBase.OnRefreshListener2 {

    /**
     * onActivityResult uses these request codes to tell the city picker's result from the filter
     * screen's result.
     */
    public static final int REQUEST_CODE_CHOOSE_CITY = 0x10;
    public static final int REQUEST_CODE_FILTER = 0x20;

    private static final int PAGE_SIZE = 20;

    @InjectView(R.id.tv_location)
    TextView mLocationTv;
    @InjectView(R.id.iv_arrow)
    ImageView mArrowIv;
    @InjectView(R.id.horizontal_line)
    View mLine;
    @InjectView(R.id.activities_list)
    PullToRefreshRecyclerView mRecyclerView;
    @InjectView(R.id.content_layout)
    RelativeLayout mContentLayout;

    private ViewTipModule mTipModule = null;
    private ActivityAdapter mAdapter = null;

    /**
     * Backing list shared with the adapter; it is changed in place and followed by
     * notifyDataSetChanged, so replacing the reference would cut it off from the adapter.
     */
    private List<ActivityEntity> mActivities = new ArrayList<>();
    /**
     * Paging token the server returns as parm, sent back with the next page request and cleared
     * whenever page 1 is requested.
     */
    private String mParams;
    /**
     * Looked up from mAllCities by name on each load; it stays null until a name matches, and if a
     * later name finds no match it keeps its previous value.
     */
    private String mCityCode;
    private String mActivityCity = "重庆";//当前城市（默认重庆）
    private int mActivityTime = 0;//活动时间（默认0）
    private String mActivityTag;//活动标签
    private int mActivitySort = 1;//排序类型（默认1）
    private int mRefreshMode;//PullTorefresh模式——0(第一页)/1(翻页)/2(下拉重新请求)
    /**
     * Next page to request; it advances only after a successful non-empty page, so a failed
     * pull-up asks for the same page again.
     */
    private int mPageIndex = 1;
    /**
     * Distinct city names of the user's cars, filled asynchronously by reverse geocoding and
     * passed to the city picker, so it holds only the cities resolved so far.
     */
    private ArrayList<String> mCarCities = new ArrayList<>();
    /**
     * City table loaded in onCreate; getActivities skips the code lookup while it is null or
     * empty.
     */
    private ArrayList<CityBean> mAllCities = null;

    public static ActivitiesFragment newInstance() {
        return new ActivitiesFragment();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // A saved city wins over the location fix; with no saved city the located city is adopted
        // and saved, and without a fix the default stays.
        final String lastCity = SharedPreferencesUtils.getLastActivityCity(mActivity);
        final GeoCodingAddressDO data = SharedPreferencesUtils.getLocationData(mActivity);
        if (MyTextUtils.isBlank(lastCity)) {
            if (data != null && MyTextUtils.isNotBlank(data.addressCity)) {
                // Strips a trailing 市 so located names match the stored form, e.g. "X市" becomes
                // "X"; a name without the suffix is kept as it is.
                mActivityCity = data.addressCity.endsWith("市") ? data.addressCity.substring(0, data.addressCity.lastIndexOf("市")) : data.addressCity;
                SharedPreferencesUtils.saveLastActivityCity(mActivity, mActivityCity);
            }
        } else {
            mActivityCity = lastCity;
            if (data != null && MyTextUtils.isNotBlank(data.addressCity)) {
                final String locCity = data.addressCity.endsWith("市") ? data.addressCity.substring(0, data.addressCity.lastIndexOf("市")) : data.addressCity;
                // The switch is offered only when the located city differs from the saved one and
                // this preference flag allows it.
                boolean isShow = SharedPreferencesUtils.showCityChangeDialog(mActivity);
                //定位的和上次的不一致时提示切换
                if (!(locCity.equals(lastCity)) && isShow) {
                    DialogUtils.showAlertDialogChoose(mActivity, "提示", "您当前的城市为" + lastCity + "，是否切换至" + locCity, "取消", "确定", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            dialog.dismiss();
                            // Only the negative button adopts the located city; any other button
                            // leaves the saved city in place.
                            switch (which) {
                                case DialogInterface.BUTTON_NEGATIVE:
                                    mActivityCity = locCity;
                                    // Without a view there is no text to set, and onViewCreated
                                    // will later show mActivityCity and load page 1 anyway, so
                                    // only the immediate reload is skipped.
                                    if (mLocationTv != null) {
                                        mLocationTv.setText(mActivityCity);
                                        mRefreshMode = 0;
                                        mPageIndex = 1;
                                        getActivities(mPageIndex);
                                    }
                                    // The new city and the dialog preference are saved even when
                                    // no view exists yet.
                                    SharedPreferencesUtils.saveLastActivityCity(mActivity, mActivityCity);
                                    SharedPreferencesUtils.saveCityChangeDialog(mActivity);
                                    break;
                            }
                        }
                    });
                }
            }
        }
        // 获取汽车位置
        CarWebService.getInstance().getCarsLocation(true, mCarsLocationCallback);
        // 获取所有城市（用于获取城市编号）
        mAllCities = CityData.getInstance(mActivity).getCities();
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.fragment_activities, container, false);
        // Must run before onViewCreated touches the injected fields, which are null until then.
        ButterKnife.inject(this, rootView);
        return rootView;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Shows the city chosen in onCreate, unless the dialog has already replaced it.
        mLocationTv.setText(mActivityCity);
        mAdapter = new ActivityAdapter(getActivity(), mActivities, this);
        mRecyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));
        mRecyclerView.addItemDecoration(new DividerItemDecoration(getActivity()));
        // BOTH enables pull-down, which reloads page 1, and pull-up, which loads the next page;
        // the two OnRefreshListener2 callbacks handle them.
        mRecyclerView.setMode(PullToRefreshBase.Mode.BOTH);
        mRecyclerView.setOnRefreshListener(this);
        mRecyclerView.setAdapter(mAdapter);
        // The tip module switches the content area between the loading, empty, failure and list
        // states; its retry callback reloads page 1 as a fresh load.
        mTipModule = new ViewTipModule(mActivity, mContentLayout, mRecyclerView, new ViewTipModule.Callback() {
            @Override
            public void getData() {
                //状态view点击回调
                mRefreshMode = 0;
                mPageIndex = 1;
                getActivities(mPageIndex);
            }
        });
        // Starts in the loading state, which only a mode-0 result replaces; mRefreshMode still
        // holds its default 0 at this point.
        mTipModule.showLodingState();
        getActivities(1);
        // The check is needed because the view can be created again while the fragment is still
        // registered; unregistering happens only in onDestroy.
        if (!EventBusManager.global().isRegistered(this)) {
            EventBusManager.global().register(this);
        }
    }

    @OnClick(R.id.location_layout)
    void location() {
        // Passes the car cities resolved so far; the picked city comes back in onActivityResult
        // under REQUEST_CODE_CHOOSE_CITY.
        startActivityForResult(ChooseCityActivity.newIntent(mActivity, mCarCities, ((BaseActivity) mActivity).getPageInfo()), REQUEST_CODE_CHOOSE_CITY);
    }

    @OnClick(R.id.tv_friends_activity)
    void friendsActivity() {
        StatisticsUtils.onEvent(mActivity, "find_activity_friends");
        // Opens the user activity screen with mode 2; myActivity opens the same screen with 3.
        ActivityNav.discovery().startUserActivity(mActivity, 2, null, ((BaseActivity) mActivity).getPageInfo());
    }

    @OnClick(R.id.tv_my_activity)
    void myActivity() {
        StatisticsUtils.onEvent(mActivity, "find_activity_me");
        ActivityNav.discovery().startUserActivity(mActivity, 3, null, ((BaseActivity) mActivity).getPageInfo());
    }

    @OnClick(R.id.iv_filter)
    void filterActivity() {
        StatisticsUtils.onEvent(mActivity, "find_activity_screen");
        // The chosen filters come back in onActivityResult under REQUEST_CODE_FILTER.
        startActivityForResult(FilterActivity.newIntent(mActivity, ((BaseActivity) mActivity).getPageInfo()), REQUEST_CODE_FILTER);
    }

    @OnClick(R.id.search_layout)
    void searchActivity() {
        StatisticsUtils.onEvent(mActivity, "find_activity_search");
        // Search is scoped to the current city.
        ActivityNav.discovery().startSearchActivity(mActivity, mActivityCity, ((BaseActivity) mActivity).getPageInfo());
    }

    @Override
    public void onRecyclerItemClick(int position) {
        // position indexes mActivities directly, so the adapter must show this list in the same
        // order with no extra rows.
        ActivityEntity activity = mActivities.get(position);
        ActivityNav.discovery().startActivityIntro(mActivity, activity.actid, activity.acttype, ((BaseActivity) mActivity).getPageInfo());
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        if (requestCode == REQUEST_CODE_CHOOSE_CITY && resultCode == Activity.RESULT_OK && data != null) {
            String city = data.getStringExtra("city");
            Log.d(tag, "chooseCity() curr#{city=" + city + "}  last#{city=" + mActivityCity + "}");
            // Picking the current city again does nothing; a new city is saved and loaded from
            // page 1 as a fresh load.
            if (!city.equals(mActivityCity)) {
                mActivityCity = city;
                mLocationTv.setText(mActivityCity);
                SharedPreferencesUtils.saveLastActivityCity(mActivity, mActivityCity);
                mRefreshMode = 0;
                mPageIndex = 1;
                getActivities(mPageIndex);
            }
        } else if (requestCode == REQUEST_CODE_FILTER && resultCode == Activity.RESULT_OK && data != null) {
            int time = data.getIntExtra("time", 0);
            String type = "";//获取Activity Tag，直接作为参数传递给服务器
            // A type of 0 means no tag, so type stays an empty string; any other value is sent to
            // the server as its decimal text, e.g. 5 becomes "5".
            int tagType = data.getIntExtra("type", 0);
            if (tagType != 0) {
                type = String.valueOf(data.getIntExtra("type", 0));
            }
            int sort = data.getIntExtra("sort", 1);
            Log.d(tag, "filter() curr#{" + "type=" + type + ", sort=" + sort + ", time=" + time + "}  last#{" +
                    "type=" + mActivityTag + ", sort=" + mActivitySort + ", time=" + mActivityTime + "}");
            // Any changed value replaces the stored filters and reloads page 1 as a fresh load.
            if (time != mActivityTime || !type.equals(mActivityTag) || sort != mActivitySort) {
                mActivityTime = time;
                mActivityTag = type;
                mActivitySort = sort;
                // An empty tag is stored as null, the same value the tab-refresh handler uses for
                // "no tag".
                if (TextUtils.isEmpty(mActivityTag)) {
                    mActivityTag = null;
                }
                mRefreshMode = 0;
                mPageIndex = 1;
                getActivities(mPageIndex);
            }
        }
    }

    /**
     * Handles the car-location request started in onCreate: each car with a positive latitude or
     * longitude is reverse-geocoded, and a car with both values zero or negative is skipped.
     */
    private MyAppServerGetTaskCallback<CarsLocationTask.QueryParams, CarsLocationTask.ResJO> mCarsLocationCallback
            = new MyAppServerGetTaskCallback<CarsLocationTask.QueryParams, CarsLocationTask.ResJO>() {
        @Override
        public void onSuccess(CarsLocationTask.QueryParams queryParams, Void aVoid, CarsLocationTask.ResJO resJO) {
            if (resJO != null && resJO.isSuccess()) {
                if (resJO.result != null && resJO.result.items != null && !resJO.result.items.isEmpty()) {
                    for (CarsLocationTask.ResJO.ResultItem item : resJO.result.items) {
                        // 根据经纬度获取查询的定位城市
                        if (item.lat > 0 || item.lng > 0) {
                            getCarLcoation(item.lat, item.lng, CoordinateType.GCJ02_LL);
                        }
                    }
                }
            }
        }

        @Override
        public void onFailure(CarsLocationTask.QueryParams queryParams, Void aVoid, CarsLocationTask.ResJO resJO) {
            // On failure or error a toast is shown and mCarCities stays as it is.
            ToastUtils.showFailure(mActivity, resJO);
        }

        @Override
        public void onError(Throwable throwable) {
            ToastUtils.showError(mActivity);
        }
    };

    /**
     * 获取定位城市。（注：获取到位置是经纬度格式，要通过地图API转换成城市）
     */
    private void getCarLcoation(double lat, double lon, CoordinateType coorType) {
        // Asks the reverse-geocoding service for the city at this point, passing longitude before
        // latitude as the service expects; the coordinate type marks the input as GCJ-02.
        CommonDataWebService.getInstance().getBaiduGeocoderAddressV2(true, lon, lat, coorType, new JsonGetTaskCallback<BaiduGeocoderAddressV2Task.QueryParams, BaiduGeocoderAddressV2Task.ResJO>() {
            @Override
            public void onSuccess(BaiduGeocoderAddressV2Task.QueryParams queryParams, Void aVoid, BaiduGeocoderAddressV2Task.ResJO resJO) {
                if (resJO != null && resJO.result != null && resJO.result.addressComponent != null) {
                    String city = resJO.result.addressComponent.city;
                    // Keeps mCarCities free of duplicates when several cars are in the same city.
                    if (!mCarCities.contains(city)) {
                        Log.d(tag, "getCarLcoation#onSuccess() city=" + city);
                        mCarCities.add(city);
                    }
                }
            }

            // Failures, errors and cancellation are ignored, so that car's city never reaches the
            // picker.
            @Override
            public void onFailure(BaiduGeocoderAddressV2Task.QueryParams queryParams, Void aVoid, BaiduGeocoderAddressV2Task.ResJO resJO) {

            }

            @Override
            public void onError(Throwable throwable) {

            }

            @Override
            public void onCancelled() {

            }
        });
    }

    /**
     * Loads one page for the current city and filters; the callback reads mRefreshMode when the
     * response arrives, not when the request is sent.
     */
    private void getActivities(final int pageIndex) {
        // 根据城市名查找城市编号
        if (mAllCities != null && !mAllCities.isEmpty()) {
            for (CityBean bean : mAllCities) {
                // Exact name match; the first match wins.
                if (mActivityCity.equals(bean.city_name)) {
                    mCityCode = bean.city_code;
                    break;
                }
            }
        }

        // 从SP中获取经纬度
        double lat = 0;
        double lon = 0;
        // Without a saved location the request sends 0 for both coordinates.
        GeoCodingAddressDO locationData = SharedPreferencesUtils.getLocationData(mActivity);
        if (locationData != null) {
            lat = locationData.lat;
            lon = locationData.lng;
        }

        // Page 1 always starts without a token, so pull-down, city changes and filter changes
        // begin a new paging sequence.
        if (pageIndex == 1) {
            mParams = null;
        }
        DiscoveryWebService.getInstance().getActivityList(true, mCityCode, mActivityTime, mActivityTag, mActivitySort, lon, lat, pageIndex, PAGE_SIZE, mParams,
                new MyAppServerGetTaskCallback<GetActivityListTask.QueryParams, GetActivityListTask.ResJO>() {
                    @Override
                    public void onSuccess(GetActivityListTask.QueryParams queryParams, Void aVoid, GetActivityListTask.ResJO resJO) {
                        // Stops the pull indicator for every outcome, including empty pages.
                        mRecyclerView.onRefreshComplete();
                        // Only a successful response with at least one item changes the list;
                        // otherwise the loaded items stay as they are.
                        if (resJO.isSuccess() && resJO.result != null && resJO.result.items != null && !resJO.result.items.isEmpty()) {
                            //保存最后一次获取数据的服务器时间
                            if (pageIndex == 1) {
                                // On a first page it posts a tip event with the stored topic count
                                // and 0, saves the server time and resets the stored new-activity
                                // count to 0.
                                EventBusManager.global().post(new FindTipEvent(SharedPreferencesUtils.getTopicNewMsgNumber(mActivity, getUserId()), 0));
                                SharedPreferencesUtils.saveActivityLastReqTime(mActivity, getUserId(), resJO.result.svrtime);
                                SharedPreferencesUtils.saveActivityNewMsgNumber(mActivity, getUserId(), 0);
                            }
                            // The token from this page is sent with the next pull-up.
                            mParams = resJO.result.parm;
                            if (mRefreshMode == 0) {
                                mTipModule.showSuccessState();
                                mActivities.clear();
                                mActivities.addAll(resJO.result.items);
                            } else if (mRefreshMode == 1) {
                                // For example, with 20 items shown, the next 20 are appended at
                                // positions 20 to 39 and the list scrolls to 20, the first new
                                // row.
                                int scrollIndex = mActivities.size();
                                mActivities.addAll(resJO.result.items);
                                mRecyclerView.scrollToPosition(scrollIndex);
                            } else if (mRefreshMode == 2) {
                                mActivities.clear();
                                mActivities.addAll(resJO.result.items);
                            }
                            mAdapter.notifyDataSetChanged();
                            // For example, a successful page 1 sets 2, so the next pull-up asks
                            // for page 2.
                            mPageIndex = pageIndex + 1;
                        } else {
                            // An empty or unsuccessful result shows the empty state only on a
                            // fresh load; during pull-down or pull-up the current list stays.
                            if (mRefreshMode == 0) {
                                mTipModule.showNoDataStateWithImgAndText(R.drawable.ic_empty_activity, getString(R.string.empty_activity));
                            }
                        }
                        PeldenoStatsAgent.onEvent(mActivity, "050111");
                    }

                    @Override
                    public void onFailure(GetActivityListTask.QueryParams queryParams, Void aVoid, GetActivityListTask.ResJO resJO) {
                        mRecyclerView.onRefreshComplete();
                        ToastUtils.showFailure(mActivity, resJO);
                        // Only a fresh load swaps the list for the failure view with its retry;
                        // pull requests just show the toast.
                        if (mRefreshMode == 0) {
                            mTipModule.showFailState();
                        }
                    }

                    @Override
                    public void onError(Throwable throwable) {
                        mRecyclerView.onRefreshComplete();
                        ToastUtils.showError(mActivity);
                        if (mRefreshMode == 0) {
                            mTipModule.showFailState();
                        }
                    }
                });
    }

    @Override
    public void onPullDownToRefresh(PullToRefreshBase refreshView) {
        // Pull-down reloads page 1 and keeps the old list visible until new items replace it,
        // without touching the tip view.
        mRefreshMode = 2;
        getActivities(1);
    }

    @Override
    public void onPullUpToRefresh(PullToRefreshBase refreshView) {
        // Pull-up requests mPageIndex, which already points past the last loaded page.
        mRefreshMode = 1;
        getActivities(mPageIndex);
    }

    //刷新
    public void onEventMainThread(FindTabRefreshEvent event) {
        // Acts only for tab index 2: it jumps to the top, shows the refresh indicator, resets
        // time, tag and sort to their defaults but keeps the city, then does a fresh load.
        if (event != null && event.getTabIndex() == 2) {
            // setRefreshing shows the indicator for the current mode, so a footer mode is switched
            // to the header first.
            if (mRecyclerView.getCurrentMode() == PullToRefreshBase.Mode.PULL_FROM_END) {
                mRecyclerView.setCurrentMode(PullToRefreshBase.Mode.PULL_FROM_START);
            }
            mRecyclerView.scrollToPosition(0);
            mRecyclerView.setRefreshing();
            mRefreshMode = 0;
            mActivityTime = 0;
            mActivityTag = null;
            mActivitySort = 1;
            getActivities(1);
        }
    }

    public void onEventMainThread(ApplyActivityEvent event) {
        for (int i = 0; i < mActivities.size(); i++) {
            // Matches by activity id and stops at the first hit; act type 0 adds one to the apply
            // count and any other type removes one, e.g. 12 becomes 13 or 11. An id that is not in
            // the loaded pages is ignored.
            if (mActivities.get(i).actid == event.getActivityId()) {
                final ActivityEntity activityEntity = mActivities.get(i);
                int count = activityEntity.applycnt;
                if (event.getActType() == 0) {
                    count++;
                } else {
                    count--;
                }
                activityEntity.applycnt = count;
                mAdapter.notifyDataSetChanged();
                break;
            }
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // This timed statistic ends in onStop, so it spans resume to stop rather than resume to
        // pause.
        PeldenoStatsAgent.onStartTimeEvent("020311");
    }

    @Override
    public void onStop() {
        super.onStop();
        PeldenoStatsAgent.onEndTimeEvent(mActivity, "020311");
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Pairs with the registration in onViewCreated; the check covers the case where the view
        // was never created.
        if (EventBusManager.global().isRegistered(this)) {
            EventBusManager.global().unregister(this);
        }
    }
}
