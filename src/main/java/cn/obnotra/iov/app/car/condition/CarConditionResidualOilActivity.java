/*
 * Shows nearby gas stations on a map around the device's position, with header and prompt text
 * chosen by the detection type in the intent. onCreate reads the intent extras, builds the map and
 * its listeners, fills the header and prompt, then registers for device location. The first
 * accepted fix starts a server query for stations, and the server may send the search on to a
 * Baidu nearby POI search instead. Either result set becomes PoiResultEntity objects and then
 * markers in mMapManagerMarkers. Tapping a marker toggles an info window whose button starts Baidu
 * navigation from the last fix to that marker.
 */
package cn.obnotra.iov.app.car.condition;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import cn.obnotra.iov.app.BaseDetectActivity;
import cn.obnotra.iov.app.bmap.PeldenoMapManager;
import cn.obnotra.iov.app.bmap.PeldenoMapNavigation;
import cn.obnotra.iov.app.bmap.listener.OnDeviceLocationLoadedListener;
import cn.obnotra.iov.app.bmap.listener.OnMarkerClickListener;
import cn.obnotra.iov.app.bmap.model.PeldenoMapLatLng;
import cn.obnotra.iov.app.bmap.model.PeldenoMapMarker;
import cn.obnotra.iov.app.bmap.model.PoiNearbyOption;
import cn.obnotra.iov.app.bmap.model.PoiResult;
import cn.obnotra.iov.app.bmap.search.ISearch;
import cn.obnotra.iov.app.bmap.search.PeldenoSearch;
import cn.obnotra.iov.app.bmap.util.PeldenoMapUtils;
import cn.obnotra.iov.app.navi.PoiResultEntity;
import cn.obnotra.iov.app.sys.IntentExtra;
import cn.obnotra.iov.app.util.MyTextUtils;
import cn.obnotra.iov.app.util.ToastUtils;
import cn.obnotra.iov.app.util.ViewUtils;
import cn.obnotra.iov.app.webapi.CarWebService;
import cn.obnotra.iov.app.webapi.callback.GasStationInfoCallBack;
import cn.obnotra.iov.app.webapi.task.GetGasStationTask;
import cn.cstonline.peldeno3.R;

import com.baidu.mapapi.map.BaiduMap;
import com.baidu.mapapi.map.MapStatus;

import java.util.ArrayList;
import java.util.List;

/**
 * Receives Baidu search results through onPoiSearch, after initMap registers it on mPeldenoSearch.
 */
public class CarConditionResidualOilActivity extends BaseDetectActivity implements ISearch.OnPoiSearchListener {
    private PeldenoMapManager mMapManager;
    private PeldenoSearch mPeldenoSearch;

    /**
     * Last accepted device position, or null until a fix passes the sign check in
     * getDeviceLocation; the navigation button will not navigate while it is null.
     */
    private PeldenoMapLatLng mLatLng;
    /**
     * Used as the distance for the server query and as the Baidu search radius.
     */
    private static final int RANGE_DISTANCE = 2000;//定位中心点范围
    /**
     * Sets the Baidu page size and caps how many Baidu results onPoiSearch converts.
     */
    private static final int PAGE_CAPACITY = 50; //最多获取50个数据
    /**
     * Markers for the stations found; the navigation button looks up the tapped station here by
     * the marker's z-index.
     */
    private ArrayList<PeldenoMapMarker> mMapManagerMarkers = new ArrayList<>();

    private View mPopView = null;
    private TextView mPopTitle;
    private TextView mPopContent;
    private ViewGroup mNavigationBtn;
    /**
     * Lets only the first accepted fix send a station query; later fixes only update mLatLng.
     */
    private boolean isFirstLocation = true;
    /**
     * -1 until a marker is tapped, then the z-index of the last tapped marker.
     */
    private int mCurrentPoiIndex = -1;//当前点击的infowindow

    @BindView(R.id.person_nav_btn)
    ImageButton mPersonNavBtn;
    @BindView(R.id.car_checked_item_prompt_tv)
    TextView mPromptTv;

    /**
     * The values 'web_beijing_oil', 'deal_oil' and 'notice_oil' each change the header, the prompt
     * or mIsWarning.
     */
    private String mDataTyoe;
    /**
     * True only when the type is 'deal_oil'.
     */
    private boolean mIsWarning;
    private String mTitle;
    private String mDataDescription;
    private String mCarId;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.car_checked_item_map_activity);
        bindHeaderView();
        ButterKnife.bind(this);

        // Intent data is read first because initView needs the type and title; initMap must come
        // before getDeviceLocation, which adds its listener to the map manager created there.
        getIntentData();
        initMap();
        initView();
        getDeviceLocation();
    }

    @Override
    public String[] getStatsPageInfo() {
        return new String[]{"1240012"};
    }

    private void getIntentData() {
        Intent intent = getIntent();
        mDataTyoe = IntentExtra.getDetectionType(intent);
        mCarId = IntentExtra.getCarId(intent);
        mTitle = IntentExtra.getDetectionTitle(intent);
        mDataDescription = IntentExtra.getDetectionDes(intent);

        // A blank type only shows an error toast and goes on. Any other type except
        // 'web_beijing_oil' also needs a title and description; if either is missing the method
        // returns early and mIsWarning keeps its default false.
        if (MyTextUtils.isBlank(mDataTyoe)) {
            ToastUtils.showFailure(mActivity, getString(R.string.param_error));
        } else if (!"web_beijing_oil".equals(mDataTyoe)) {
            if ((mTitle == null) || (mDataDescription == null)) {
                ToastUtils.showFailure(mActivity, getString(R.string.param_error));
                return;
            }
        }

        mIsWarning = "deal_oil".equals(mDataTyoe);
    }

    private void initView() {
        setHeaderTitle(mTitle);
        setLeftTitle();
        ViewUtils.visible(mPersonNavBtn);
        // 'web_beijing_oil' hides the prompt and sets no detect title. Other types show the
        // prompt: 'deal_oil' and 'notice_oil' get their own summary text, and any other type gets
        // an empty string.
        if ("web_beijing_oil".equals(mDataTyoe)) {
            ViewUtils.gone(mPromptTv);
        } else {
            setDetectTitle(mDataDescription);
            ViewUtils.visible(mPersonNavBtn);
            ViewUtils.visible(mPromptTv);

            String data = "";
            if ("deal_oil".equals(mDataTyoe)) {
                data = getString(R.string.residual_oil_deal_summary_des);
            } else if ("notice_oil".equals(mDataTyoe)) {
                data = getString(R.string.residual_oil_notice_summary_des);
            }
            mPromptTv.setText(data);
        }
    }

    void initMap() {
        mMapManager = PeldenoMapManager.create(getApplicationContext(), getFragmentManager(), R.id.mapFragment);
        mMapManager.setOnMapStatusChangeListener(new BaiduMap.OnMapStatusChangeListener() {
            @Override
            public void onMapStatusChangeStart(MapStatus mapStatus, int i) {

            }

            @Override
            public void onMapStatusChangeStart(MapStatus mapStatus) {

            }

            @Override
            public void onMapStatusChange(MapStatus mapStatus) {
                // Needs the null check because onDestroy sets mMapManager to null while map
                // callbacks can still arrive.
                if (null != mMapManager) {
                    mMapManager.showScaleControl(true);
                    mMapManager.showAccuracy(mapStatus.zoom);
                }
            }

            @Override
            public void onMapStatusChangeFinish(MapStatus mapStatus) {
                // Hides the scale control one second after the map settles, so it shows only while
                // the map is changing.
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        if (null != mMapManager)
                            mMapManager.showScaleControl(false);
                    }
                }, 1000);
            }
        });

        mPeldenoSearch = new PeldenoSearch();
        mPeldenoSearch.setOnPoiSearchListener(this);

        mMapManager.setOnMarkerClickListener(new OnMarkerClickListener() {
            @Override
            public void onMarkerClick(PeldenoMapMarker marker) {
                // Shows the info window if it is hidden and hides it if it is showing.
                setPopView(marker, !marker.isHasInfoWindowShowed());
            }
        });
        // The pop view is inflated once and reused for every marker; setPopView only swaps its
        // texts.
        mPopView = getLayoutInflater().inflate(R.layout.car_checked_map_pop_view, null);
        mPopTitle = (TextView) mPopView.findViewById(R.id.map_pop_title);
        mPopContent = (TextView) mPopView.findViewById(R.id.map_pop_content);
        //导航按钮
        mNavigationBtn = (ViewGroup) mPopView.findViewById(R.id.map_pop_navigation_btn);
        mNavigationBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Needs both a map location and an accepted fix. mCurrentPoiIndex is set by
                // setPopView before the info window holding this button is shown.
                if (mMapManager.getCurrLocation() != null && mLatLng != null) {
                    PeldenoMapMarker peldenoMapMarker = mMapManagerMarkers.get(mCurrentPoiIndex);
                    PeldenoMapNavigation.startBaiduNavi(mActivity, new PeldenoMapLatLng(mLatLng.lat, mLatLng.lng), new PeldenoMapLatLng(peldenoMapMarker.getLatLng().lat, peldenoMapMarker.getLatLng().lng));
                } else {
                    ToastUtils.showFailure(mActivity, getString(R.string.position_fail_try_later));
                }
            }
        });
    }

    private void getDeviceLocation() {
        mMapManager.addDeviceLocationListener(new OnDeviceLocationLoadedListener() {
            @Override
            public void onDeviceLocationLoaded(PeldenoMapLatLng curLatLng) {
                // A negative latitude or longitude counts as a failed fix: a result of (-1, -1)
                // shows the failure toast and leaves mLatLng unchanged.
                if (curLatLng.lat < 0 || curLatLng.lng < 0) {
                    ToastUtils.showFailure(mActivity, getString(R.string.common_text_location_fail));
                } else {
                    mLatLng = curLatLng;
                    if (isFirstLocation) {
                        //第一次定位
                        isFirstLocation = false;
                        // requestInfo takes longitude before latitude.
                        requestInfo(curLatLng.lng, curLatLng.lat, RANGE_DISTANCE);
                    }
                }
            }
        });
    }

    /**
     * Posted with a 45-second delay when a Baidu search starts; shows a toast unless onPoiSearch,
     * a failed start or onDestroy removes it first.
     */
    private Runnable mRunnableDismiss = new Runnable() {
        @Override
        public void run() {
            ToastUtils.showFailure(mActivity, getString(R.string.car_oil_search));
        }
    };

    /**
     * Built on the UI thread when the activity is constructed, so the timeout toast runs on that
     * thread.
     */
    private Handler mHandle = new Handler();

    /**
     * Asks the server for stations within dis of (lng, lat). The callback either hands over the
     * server's own stations, sends the search on to Baidu with the same arguments, or reports
     * failure or no data.
     */
    private void requestInfo(double longitude, double latitude, int mRange) {
        final double lng = longitude;
        final double lat = latitude;
        final int dis = mRange;

        CarWebService.getInstance().getGasStationInformation(lng, lat, dis, new GasStationInfoCallBack() {
            @Override
            public void onSuccessCustomGasPoi(List<GetGasStationTask.ResJO.Result.CustomGasPoi> resultCustomGasPois) {
                dealResult(resultCustomGasPois);
            }

            @Override
            public void onGoBaidu() {
                requestBaiduInfo(lng, lat, dis);
            }

            @Override
            public void onFailure() {
                ToastUtils.showFailure(mActivity, getString(R.string.residual_oil_failure));
            }

            @Override
            public void onData() {
                ToastUtils.show(mActivity, getString(R.string.residual_oil_no_data_near));
            }

            @Override
            public boolean acceptResp() {
                // Reports false once the activity has been destroyed.
                return !isDestroyedCompat();
            }
        });
    }

    /**
     * Searches Baidu for the gas-station keyword around the given point; radius and page size come
     * from the class constants.
     */
    private void requestBaiduInfo(double longitude, double latitude, int mRange) {
        PoiNearbyOption poiNearbyOption = new PoiNearbyOption();
        poiNearbyOption.setKeyword(getString(R.string.car_oil_name));//加油站
        // PeldenoMapLatLng takes latitude first, so the arguments are swapped from this method's
        // order.
        poiNearbyOption.setLocation(new PeldenoMapLatLng(latitude, longitude));
        poiNearbyOption.setPageCapacity(PAGE_CAPACITY);
        poiNearbyOption.setRadius(RANGE_DISTANCE);
        // The timeout is posted before the request so that a fast result can cancel it; if the
        // request cannot start, the timeout is removed at once.
        mHandle.postDelayed(mRunnableDismiss, 45 * 1000);
        if (!mPeldenoSearch.requestNearbyPoi(poiNearbyOption)) {
            ToastUtils.showFailure(mActivity, getString(R.string.residual_oil_failure));
            mHandle.removeCallbacks(mRunnableDismiss);
        }
        isFirstLocation = false;
    }

    @OnClick(R.id.person_nav_btn)
    void setPersonCenter() {
        mMapManager.setCenter(mMapManager.getCurrLocation());
    }

    /**
     * With status true, shows the shared pop view at the marker and passes the full marker list
     * and this marker to PeldenoMapUtils; with false, hides the window. In both cases the map
     * centers on the marker and mCurrentPoiIndex takes its z-index.
     */
    private void setPopView(PeldenoMapMarker mapMarker, boolean status) {
        if (mapMarker == null) {
            return;
        }
        mMapManager.setCenter(mapMarker.getLatLng());
        mPopView.invalidate();

        mPopTitle.setText(mapMarker.getTitle());
        mPopContent.setText(mapMarker.getType());
        mCurrentPoiIndex = mapMarker.getZIndex();

        if (status) {
            // The offset is -70 dp converted to pixels for this screen.
            mMapManager.showInfoWindow(mPopView, mapMarker.getLatLng(), -ViewUtils.dip2px(mActivity, 70.0F));
            PeldenoMapUtils.resetMarkerInfoWindowShowState(mMapManagerMarkers, mapMarker);
        } else {
            mMapManager.hideInfoWindow();
        }
        mapMarker.setHasInfoWindowShowed(status);
    }

    @Override
    public void onPoiSearch(List<PoiResult> poiResultList) {
        ArrayList<PoiResultEntity> poiResultEntities = new ArrayList<>();
        // Null entries are skipped and at most PAGE_CAPACITY (50) are kept; a null or empty list
        // only shows the no-station toast.
        if (null != poiResultList && poiResultList.size() > 0) {
            for (PoiResult poiResult : poiResultList) {
                if (poiResult == null) continue;
                PoiResultEntity poiResultEntity = new PoiResultEntity();
                poiResultEntity.setAddress(poiResult.getAddress());
                poiResultEntity.setCity(poiResult.getCity());
                poiResultEntity.setName(poiResult.getName());
                poiResultEntity.setLatitude(poiResult.getLocation().lat);
                poiResultEntity.setLongitude(poiResult.getLocation().lng);
                poiResultEntities.add(poiResultEntity);
                if (poiResultEntities.size() >= PAGE_CAPACITY) break;
            }
            searchPoiSucceed(poiResultEntities);
        } else {
            ToastUtils.show(mActivity, getString(R.string.car_oil_nearby_no_station));
        }
        // Removed whether or not any stations came back, since any callback means the search has
        // answered.
        mHandle.removeCallbacks(mRunnableDismiss);
    }

    /**
     * Converts server stations the same way onPoiSearch converts Baidu results, but with no
     * 50-entry cap; every entry gets the same fixed city string.
     */
    private void dealResult(List<GetGasStationTask.ResJO.Result.CustomGasPoi> customGasPois) {
        ArrayList<PoiResultEntity> poiResultEntities = new ArrayList<>();
        if (null != customGasPois && customGasPois.size() > 0) {
            for (GetGasStationTask.ResJO.Result.CustomGasPoi customGasPoi : customGasPois) {
                if (customGasPoi == null) continue;

                PoiResultEntity poiResultEntity = new PoiResultEntity();
                poiResultEntity.setAddress(customGasPoi.address);
                poiResultEntity.setCity("重庆");
                poiResultEntity.setName(customGasPoi.name);
                poiResultEntity.setLatitude(customGasPoi.lat);
                poiResultEntity.setLongitude(customGasPoi.lng);
                poiResultEntities.add(poiResultEntity);
            }
            searchPoiSucceed(poiResultEntities);
        } else {
            ToastUtils.show(mActivity, getString(R.string.car_oil_nearby_no_station));
        }
    }

    /**
     * Each marker's z-index is its loop index i. That index matches its position in
     * mMapManagerMarkers because the list starts empty and the first fix sends only one query.
     */
    private void searchPoiSucceed(ArrayList<PoiResultEntity> results) {
        if (null != results && results.size() > 0) {
            ArrayList<PeldenoMapLatLng> latLngs = new ArrayList<>();

            for (int i = 0; i < results.size(); i++) {
                PoiResultEntity poiResultEntity = results.get(i);
                PeldenoMapMarker mapMarker = new PeldenoMapMarker();
                PeldenoMapLatLng latLng = new PeldenoMapLatLng(poiResultEntity.getLatitude(), poiResultEntity.getLongitude());
                mapMarker.setZIndex(i);
                mapMarker.setTitle(poiResultEntity.getName());
                mapMarker.setType(poiResultEntity.getAddress());
                mapMarker.setMarkerSrcId(R.drawable.map_gas_station_icon);
                mapMarker.setLatLng(latLng);
                mMapManagerMarkers.add(mapMarker);
                // Only the first ten stations set the map frame: with 30 results, all 30 markers
                // are drawn but getMapRange gets positions 0 to 9.
                if (i < 10) {
                    latLngs.add(latLng);
                }
            }

            // Clears the markers already on the map before adding the whole list, so the map shows
            // exactly mMapManagerMarkers.
            mMapManager.clearMapMarkers();
            mMapManager.addOverlayItem(mMapManagerMarkers);
            mMapManager.frameMap(PeldenoMapUtils.getMapRange(latLngs));
        }
    }


    @Override
    protected void onResume() {
        super.onResume();
        // Passes the lifecycle call on to the map manager, which is null once onDestroy has run.
        if (mMapManager != null) {
            mMapManager.onResume();
        }
    }


    @Override
    protected void onStop() {
        super.onStop();
        if (mMapManager != null) {
            mMapManager.onStop();
        }
    }


    @Override
    protected void onDestroy() {
        // Cancels the timeout toast, releases the search, then destroys the map manager and sets
        // it to null so late callbacks skip it; super runs last.
        if (mHandle != null) {
            mHandle.removeCallbacks(mRunnableDismiss);
        }

        if (mPeldenoSearch != null) {
            mPeldenoSearch.destroy();
        }

        if (mMapManager != null) {
            mMapManager.onDestroy();
            mMapManager = null;
        }
        super.onDestroy();
    }
}
