/*
 * Shows parking lots around a start point. onCreate fixes mInit, the search center, and mFresh,
 * then adds the list fragment and starts the first query. GetParkingDataHelper reports back
 * through onGetParkingData and onParkingInfoUpdate, which both refill mParkingList, pass the list
 * to the fragment and redraw the markers. The fragment reads the mode, the list and the
 * coordinates back through the getters. Periodic updates run only between onResume and onPause.
 */
package cn.obnotra.iov.app.home.parking;

import android.os.Bundle;
import android.view.View;
import android.widget.EditText;

import cn.obnotra.iov.app.BaseActivity;
import cn.obnotra.iov.app.bmap.PeldenoMapManager;
import cn.obnotra.iov.app.bmap.model.PeldenoMapLatLng;
import cn.obnotra.iov.app.bmap.model.PeldenoMapMarker;
import cn.obnotra.iov.app.navi.confirmroute.ConfirmRouteActivity;
import cn.obnotra.iov.app.sys.IntentExtra;
import cn.obnotra.iov.app.util.MyTextUtils;
import cn.obnotra.iov.app.util.SharedPreferencesUtils;
import cn.obnotra.iov.app.util.ToastUtils;
import cn.obnotra.iov.app.util.ViewUtils;
import cn.obnotra.iov.app.webapi.bean.ParkingInfo;
import cn.cstonline.peldeno3.R;

import java.util.ArrayList;
import java.util.List;

/**
 * Parking near a place (the location given, else the phone's last position) or in a region
 * typed in, as a list or on a map (the header switches); free spaces are refreshed every 30
 * seconds while the screen is shown. A lot from the list gets a route.
 */
public class ParkingMainActivity extends BaseActivity implements GetParkingDataHelper.MyCallBack {

    public enum ViewMode {
        LIST, MAP
    }

    /**
     * Starts as LIST and changes only in switchMode; the header title always names the other mode.
     */
    private ViewMode mViewMode = ViewMode.LIST;
    /**
     * Search center: the intent's location, else the last saved location; non-null once onCreate
     * has passed its check.
     */
    private PeldenoMapLatLng mInit;
    /**
     * Last saved location, or mInit when none is saved.
     */
    private PeldenoMapLatLng mFresh;
    private final List<ParkingInfo> mParkingList = new ArrayList<>();
    private GetParkingDataHelper mHelper;
    private ParkingListFragment mListFragment;
    private PeldenoMapManager mMapManager;
    private EditText mSearchEdt;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_parking_main);
        bindHeaderView();
        setLeftTitle();
        setHeaderTitle(getString(R.string.parking_nearby));
        setPageInfoStatic();
        mFresh = SharedPreferencesUtils.getLastLoc(this);
        // Example: opened with a location, mInit is that location and mFresh the saved position.
        // Opened without one and with nothing saved, both are null and the screen reports an init
        // error.
        mInit = IntentExtra.getLocation(getIntent()) != null ? IntentExtra.getLocation(getIntent()) : mFresh;
        if (mInit == null) {
            onInitError(true);
            // Nothing below runs, so mMapManager and mHelper stay null; onResume, onPause, onStop
            // and onDestroy check for null because of this.
            return;
        }
        if (mFresh == null) {
            mFresh = mInit;
        }
        mMapManager = PeldenoMapManager.create(getApplicationContext(), getFragmentManager(), R.id.mapFragment, false);
        mMapManager.setCenter(mInit);
        mListFragment = new ParkingListFragment();
        getFragmentManager().beginTransaction().add(R.id.parking_list_container, mListFragment).commit();
        // Runs the add now, so the fragment exists before the first data callback calls into it.
        getFragmentManager().executePendingTransactions();
        setRightTitle(getString(R.string.parking_show_map));
        mHeaderView.findViewById(R.id.header_right_title).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                switchMode();
            }
        });
        mSearchEdt = (EditText) findViewById(R.id.search_input);
        findViewById(R.id.search_btn).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                search();
            }
        });
        // The callback is registered before the first query so that its result is delivered here.
        mHelper = new GetParkingDataHelper(this);
        mHelper.addParkingDataUpdateCallBack(this);
        mHelper.getParkingByCoordinate();
    }

    private void search() {
        String keyword = mSearchEdt.getText().toString().trim();
        ViewUtils.hideSoftInput(this);
        // An empty box goes back to the coordinate query; typed text searches the region around
        // mInit, not around mFresh.
        if (MyTextUtils.isEmpty(keyword)) {
            mHelper.getParkingByCoordinate();
        } else {
            mHelper.getParkingByRegion(keyword, mInit.lat, mInit.lng);
        }
    }

    private void switchMode() {
        mViewMode = mViewMode == ViewMode.LIST ? ViewMode.MAP : ViewMode.LIST;
        boolean list = mViewMode == ViewMode.LIST;
        setRightTitle(getString(list ? R.string.parking_show_map : R.string.parking_show_list));
        // Only the list container's visibility changes; MAP mode is simply the state with it
        // hidden.
        ViewUtils.setVisible(findViewById(R.id.parking_list_container), list);
        if (list) {
            mListFragment.setUserVisibleHint(true);
        }
    }

    @Override
    public void onGetParkingData(List<ParkingInfo> parkingInfoList, String providerName) {
        // The list is replaced, not merged; a null result counts as empty and brings up the
        // no-place toast.
        mParkingList.clear();
        if (parkingInfoList != null) {
            mParkingList.addAll(parkingInfoList);
        }
        // The fragment gets the helper's list as given, which may be null.
        mListFragment.onGetParkingData(parkingInfoList, providerName);
        showMarkers();
        if (mParkingList.isEmpty()) {
            ToastUtils.show(this, getString(R.string.car_park_no_place));
        }
    }

    @Override
    public void onParkingInfoUpdate(List<ParkingInfo> parkingInfoList, String providerName) {
        // Periodic updates take the same path as a new query.
        onGetParkingData(parkingInfoList, providerName);
    }

    private void showMarkers() {
        // Old markers are removed first, so a refresh never leaves lots on the map that are no
        // longer in the list.
        mMapManager.clearMapMarkers();
        List<PeldenoMapMarker> markers = new ArrayList<>();
        for (ParkingInfo info : mParkingList) {
            PeldenoMapMarker marker = new PeldenoMapMarker();
            marker.setLatLng(new PeldenoMapLatLng(info.lat, info.lng));
            marker.setMarkerSrcId(R.drawable.icon_parking_place);
            marker.setTitle(info.name);
            markers.add(marker);
        }
        mMapManager.addOverlayItem(markers);
    }

    public void onListItemClick(ParkingInfo info) {
        startActivity(ConfirmRouteActivity.newIntent(this, new PeldenoMapLatLng(info.lat, info.lng), info.name,
                getPageInfo()));
    }

    public ViewMode getViewMode() {
        return mViewMode;
    }

    public List<ParkingInfo> getParkingList() {
        return mParkingList;
    }

    /**
     * These getters need onCreate to have passed its null check; before that, mInit and mFresh may
     * be null.
     */
    public double getInitLat() {
        return mInit.lat;
    }

    public double getInitLng() {
        return mInit.lng;
    }

    public double getFreshLat() {
        return mFresh.lat;
    }

    public double getFreshLng() {
        return mFresh.lng;
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Null when onCreate stopped early; mHelper is then null too, so updates are not started.
        if (mMapManager != null) {
            mMapManager.onResume();
            mHelper.startUpdateParkingInfo();
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        if (mHelper != null) {
            mHelper.stopUpdateParkingInfo();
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
        super.onDestroy();
        if (mMapManager != null) {
            mMapManager.onDestroy();
        }
    }
}
