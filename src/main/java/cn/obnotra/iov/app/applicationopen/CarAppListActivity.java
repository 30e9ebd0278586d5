/*
 * Shows the full catalogue of car applications for one car, fetched from the server page by page
 * and filtered by the user's city, and marks which apps that car has already added. onCreate turns
 * the car id and the stored location into city and province codes, then getAllAppData loads the
 * first page. Pull-down reloads from the start and pull-up appends the next page; both paths share
 * mCurrentPage and mAllAppList. Choosing a city in the header opens a selection screen, and its
 * result in onActivityResult resets paging and reloads. A CarAppsChangedEvent, received between
 * onCreate and onDestroy, refreshes the added-app marks without fetching the catalogue again.
 */
package cn.obnotra.iov.app.applicationopen;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.widget.RelativeLayout;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import cn.obnotra.iov.app.BaseActivity;
import cn.obnotra.iov.app.applicationopen.adapter.CarAppListAdapter;
import cn.obnotra.iov.app.applicationopen.model.CarAppInfo;
import cn.obnotra.iov.app.data.content.CityData;
import cn.obnotra.iov.app.sys.ActivityNav;
import cn.obnotra.iov.app.sys.IntentExtra;
import cn.obnotra.iov.app.sys.eventbus.EventBusManager;
import cn.obnotra.iov.app.sys.eventbus.events.CarAppsChangedEvent;
import cn.obnotra.iov.app.util.MyTextUtils;
import cn.obnotra.iov.app.util.SharedPreferencesUtils;
import cn.obnotra.iov.app.util.ViewTipModule;
import cn.obnotra.iov.app.webapi.AppWebService;
import cn.obnotra.iov.app.webapi.callback.MyAppServerGetTaskCallback;
import cn.obnotra.iov.app.webapi.task.GetAllApplicationTask;
import cn.obnotra.iov.statistics.PeldenoStatsCommonAgent;
import cn.cstonline.peldeno3.R;

import com.cylemex.android.geocoding.addressloader.GeoCodingAddressDO;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshRecyclerView;

import java.util.ArrayList;

public class CarAppListActivity extends BaseActivity {

    private String mProvinceCode;
    private String mCityCode;
    /**
     * Apps already added to the car. The adapter gets this list alongside the full list so it can
     * mark each row, and a CarAppsChangedEvent replaces it.
     */
    private ArrayList<CarAppInfo> mAddedAppList;
    private CarAppListAdapter mCarAppListAdapter;
    /**
     * Holds every page loaded so far. It is cleared only when a refresh succeeds, so a failed
     * refresh leaves the previous rows in place.
     */
    private ArrayList<CarAppInfo> mAllAppList = new ArrayList<>();
    /**
     * Number of pages loaded since the last refresh. The next pull-up requests page mCurrentPage +
     * 1, because the server counts pages from 1.
     */
    private int mCurrentPage = 0;
    /**
     * Page size sent with each request. A response shorter than this is taken as the last page.
     */
    public static final int SIZE = 20;
    private ViewTipModule mViewTipModule;
    private String mCid;

    @BindView(R.id.main_layout)
    RelativeLayout mMainLayout;
    @BindView(R.id.app_list_recyclerView)
    PullToRefreshRecyclerView mAppsRecyclerView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_all_application_list);
        bindHeaderView();
        // Binding must come before initView, which passes mMainLayout and mAppsRecyclerView to
        // ViewTipModule and sets up the list.
        ButterKnife.bind(this);
        initData();
        initView();

        // The guard prevents a second registration. Sticky registration also delivers the last
        // CarAppsChangedEvent posted before this screen opened.
        if (!EventBusManager.global().isRegistered(this)) {
            EventBusManager.global().registerSticky(this);
        }
    }

    @Override
    public String[] getStatsPageInfo() {
        return new String[]{"1220002"};
    }

    private void initData() {
        mCid = IntentExtra.getCarId(getIntent());
        mAddedAppList = getAppHelper().getCarData().getMyCarAppList(getUserId_2(), mCid);
        GeoCodingAddressDO addressDO = SharedPreferencesUtils.getLocationData(mActivity);
        // The location's city name is mapped to a code, and the province is derived from that
        // code. The displayed name is then re-read from the code, so the header shows the name
        // CityData holds. If there is no usable location, the generic city label is shown and both
        // codes stay null.
        if (addressDO != null && MyTextUtils.isNotEmpty(addressDO.addressCity)) {
            String cityName = addressDO.addressCity;
            mCityCode = CityData.getInstance(mActivity).getCityCodeForNetworkRequest(cityName);
            mProvinceCode = CityData.getInstance(mActivity).getProvinceCodeForNetworkRequest(mCityCode);
            cityName = CityData.getInstance(mActivity).getCityName(mCityCode);
            if (!MyTextUtils.isNotEmpty(cityName)) {
                cityName = getString(R.string.city);
            }
            setCity(cityName);
        } else {
            setCity(getString(R.string.city));
        }
    }

    private void setCity(String cityName) {
        setRightTextAndIcon(cityName, R.drawable.down_arrow_selector);
    }

    private void initView() {
        setLeftTitle();
        setPageInfoStatic();
        setHeaderTitle(getString(R.string.all_application));
        initRecyclerView();
        // ViewTipModule switches the layout between the loading, empty, failure and list states.
        // Its retry callback reloads from the first page.
        mViewTipModule = new ViewTipModule(mActivity, mMainLayout, mAppsRecyclerView, false,
                new ViewTipModule.Callback() {
                    @Override
                    public void getData() {
                        getAllAppData(true);
                    }
                });

        getAllAppData(true);
    }

    private void initRecyclerView() {
        mAppsRecyclerView.setLayoutManager(new LinearLayoutManager(mActivity));
        mCarAppListAdapter = new CarAppListAdapter(mActivity, mCid);
        mAppsRecyclerView.setAdapter(mCarAppListAdapter);
        // Both directions start enabled. getAllAppData narrows this to pull-down only once a short
        // page arrives.
        mAppsRecyclerView.setMode(PullToRefreshBase.Mode.BOTH);
        mAppsRecyclerView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<RecyclerView>() {
            @Override
            public void onPullDownToRefresh(PullToRefreshBase<RecyclerView> refreshView) {
                getAllAppData(true);
            }

            @Override
            public void onPullUpToRefresh(PullToRefreshBase<RecyclerView> refreshView) {
                getAllAppData(false);
            }
        });
    }

    /**
     * With isRefresh true, page 1 is requested and replaces the list. With false, the page after
     * mCurrentPage is requested and appended.
     */
    private void getAllAppData(boolean isRefresh) {
        mViewTipModule.showLodingState();
        final int page;
        if (isRefresh) {
            page = 0;
        } else {
            page = mCurrentPage;
        }

        // Example: after two full pages mCurrentPage is 2, so a pull-up sends page 3 with size 20.
        // A refresh always sends page 1, whatever mCurrentPage holds. The city and province codes
        // may be null when no location was known.
        AppWebService.getInstance().getAllAppList(mCid, page + 1, SIZE, mCityCode, mProvinceCode, new
                MyAppServerGetTaskCallback<GetAllApplicationTask.QueryParams, GetAllApplicationTask.ResJO>() {
                    @Override
                    public void onSuccess(GetAllApplicationTask.QueryParams queryParams, Void
                            aVoid, GetAllApplicationTask.ResJO resJO) {
                        // The refresh spinner is stopped first in each of the three outcomes, so
                        // the list leaves its refreshing state whatever happens.
                        mAppsRecyclerView.onRefreshComplete();
                        if (isRefresh) {
                            mAllAppList.clear();
                        }

                        int size = 0;
                        if (resJO != null && resJO.result != null && resJO.result.size() > 0) {
                            size = resJO.result.size();
                            // mCurrentPage advances only when the response brought items; an empty
                            // response leaves it unchanged.
                            mCurrentPage = page + 1;
                            for (GetAllApplicationTask.ResJO.ResultItem item : resJO.result) {
                                // Null items and items without info are skipped, so mAllAppList
                                // can grow by fewer than size entries.
                                if (item != null && item.info != null) {
                                    mAllAppList.add(item.info);
                                }
                            }
                        }

                        // This is decided on the raw item count. 20 results keep pull-up available
                        // even if the next page turns out empty, while 19 or fewer switch to
                        // pull-down only.
                        if (size >= SIZE) {
                            mAppsRecyclerView.setMode(PullToRefreshBase.Mode.BOTH);
                        } else {
                            mAppsRecyclerView.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
                        }

                        // The list goes to the adapter only when it is non-empty. An empty result
                        // after a refresh shows the empty state instead.
                        if (mAllAppList.isEmpty()) {
                            mViewTipModule.showDefaultEmptyStatus();
                        } else {
                            mCarAppListAdapter.setData(mAllAppList, mAddedAppList);
                            mViewTipModule.showSuccessState();
                        }
                    }

                    @Override
                    public void onFailure(GetAllApplicationTask.QueryParams queryParams, Void
                            aVoid, GetAllApplicationTask.ResJO resJO) {
                        mAppsRecyclerView.onRefreshComplete();
                        mViewTipModule.loadFailedWithButton(R.drawable.tip_netwoek_sleep, R.string
                                .add_application_failure);
                    }

                    @Override
                    public void onError(Throwable e) {
                        mAppsRecyclerView.onRefreshComplete();
                        mViewTipModule.showFailState("error_2");
                    }

                    // Reports whether the activity is still alive, so a response arriving after
                    // onDestroy can be dropped instead of touching released views.
                    @Override
                    public boolean acceptResp() {
                        return !isDestroyedCompat();
                    }
                });
    }

    @SuppressWarnings("unused")
    @OnClick(R.id.header_right_title)
    void selectedCity() {
        // Request code 2057 must match the one checked in onActivityResult.
        ActivityNav.common().startSelectCityActivity(mActivity, 2057,
                getString(R.string.city_select), getPageInfo());
    }

    public void onEventMainThread(CarAppsChangedEvent event) {
        if (event == null) {
            return;
        }
        // If this screen has no car id, every event is accepted and the added list is reloaded for
        // the event's car. Otherwise only events for this car are handled. The catalogue itself is
        // not fetched again.
        if (!MyTextUtils.isNotEmpty(mCid) || mCid.equals(event.carId)) {
            mAddedAppList = getAppHelper().getCarData().getMyCarAppList(getUserId_2(), event.carId);
            mCarAppListAdapter.setData(mAllAppList, mAddedAppList);
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Pairs with the registration in onCreate.
        EventBusManager.global().unregister(this);
    }

    @Override
    protected void onStart() {
        super.onStart();
        // Pairs with onEndTimeEvent in onStop under the same key, so the timed event spans start
        // to stop.
        PeldenoStatsCommonAgent.onStartTimeEvent("290506");
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == 2057 && resultCode == RESULT_OK) {
            if (data == null) {
                return;
            }
            String cityName = IntentExtra.getCityName(data);
            String cityCode = IntentExtra.getCityCode(data);
            // An empty code, or the city already shown, leaves everything unchanged. Otherwise the
            // codes are replaced, paging is reset and page 1 is fetched for the new city.
            if (!MyTextUtils.isNotEmpty(cityCode) || cityCode.equals(mCityCode)) {
                return;
            }
            mCityCode = cityCode;
            mProvinceCode = CityData.getInstance(mActivity).getProvinceCode(mCityCode);
            setCity(cityName);
            mCurrentPage = 0;
            getAllAppData(true);
        }
    }

    @Override
    protected void onStop() {
        super.onStop();
        PeldenoStatsCommonAgent.onEndTimeEvent(mActivity, "290506");
    }
}
