/*
 * Navigation map screen showing the user's location, a traffic toggle, a search entry, a
 * voice-input fragment and a panel of nearby-place shortcuts, all tied to the car id from the
 * launching intent. onCreate runs a fixed sequence (read params, inflate and bind views, create
 * the map manager, wire listeners, build the blocking dialog) because later steps use what earlier
 * ones set. The map manager follows the activity's resume, stop and destroy callbacks, and each
 * user action records a statistics event before acting.
 */
package cn.obnotra.iov.app.navi;

import android.app.FragmentTransaction;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import cn.obnotra.iov.app.BaseActivity;
import cn.obnotra.iov.app.bmap.PeldenoMapManager;
import cn.obnotra.iov.app.drive.NavVoiceFragment;
import cn.obnotra.iov.app.drive.data.NearInstructionEnum;
import cn.obnotra.iov.app.drive.listener.OnSwitchFragmentListener;
import cn.obnotra.iov.app.sys.ActivityNav;
import cn.obnotra.iov.app.sys.IntentExtra;
import cn.obnotra.iov.app.sys.PageInfo;
import cn.obnotra.iov.app.sys.eventbus.EventBusManager;
import cn.obnotra.iov.app.ui.BlockDialog;
import cn.obnotra.iov.app.util.MyTextUtils;
import cn.obnotra.iov.app.util.StatisticsUtils;
import cn.obnotra.iov.app.util.ToastUtils;
import cn.obnotra.iov.app.util.ViewUtils;
import cn.obnotra.iov.app.widget.MapTrafficSwitchButton;
import cn.obnotra.iov.statistics.PeldenoStatsCommonAgent;
import cn.cstonline.peldeno3.R;

import com.baidu.mapapi.map.BaiduMap;
import com.baidu.mapapi.map.MapStatus;

public class NavigationActivity extends BaseActivity implements OnSwitchFragmentListener {

    @BindView(R.id.road_condition_cb)
    MapTrafficSwitchButton mMapTrafficSwitchButton;
    @BindView(R.id.search_input)
    View mSearchEdt;
    @BindView(R.id.near_btn)
    View mNearBtn;
    @BindView(R.id.near_layout)
    View mNearDetailView;
    private NavVoiceFragment mNavVoiceFragment;
    private PeldenoMapManager mMapManager;
    private String mCid;

    /**
     * Packs the page info and car id into the intent; loadParams reads the car id back in
     * onCreate.
     */
    public static Intent newIntent(Context context, PageInfo pageInfo, String carId) {
        Intent intent = new Intent(context, NavigationActivity.class);
        intent.putExtra("pageInfo", pageInfo);
        IntentExtra.setCarId(intent, carId);

        return intent;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Order matters: initMap needs the views bound by initView, and initListener needs the map
        // manager from initMap.
        loadParams();
        initView();
        initMap();
        initListener();
        initData(savedInstanceState);
    }

    @Override
    public String[] getStatsPageInfo() {
        return new String[]{"1290001"};
    }

    @Override
    protected void onStart() {
        super.onStart();
        // Starts the timed event that onStop ends, so each visible period is timed once.
        PeldenoStatsCommonAgent.onStartTimeEvent("1501");
    }

    private void loadParams() {
        mCid = IntentExtra.getCarId(getIntent());
    }

    private void initView() {
        setContentView(R.layout.activity_navigation);
        ButterKnife.bind(this);
        setPageInfoStatic();
    }

    private void initMap() {
        // Built with the application context and this activity's fragment manager; onDestroy
        // releases it and sets it to null.
        mMapManager = PeldenoMapManager.create(getApplicationContext(), getFragmentManager());
        mMapTrafficSwitchButton.setMapManager(mMapManager);
        mMapManager.setMyLocationEnabled(true);
    }


    private void initListener() {
        mMapManager.setOnMapStatusChangeListener(new BaiduMap.OnMapStatusChangeListener() {
            @Override
            public void onMapStatusChangeStart(MapStatus mapStatus) {
            }

            @Override
            public void onMapStatusChange(MapStatus mapStatus) {
                // onDestroy nulls mMapManager, so late map callbacks find it null and do nothing.
                if (mMapManager != null) {
                    mMapManager.showScaleControl(true);
                    mMapManager.showAccuracy(mapStatus.zoom);
                }
            }

            @Override
            public void onMapStatusChangeStart(MapStatus mapStatus, int i) {
            }

            @Override
            public void onMapStatusChangeFinish(MapStatus mapStatus) {
                // Hides the scale control one second after movement stops; the pending hide is not
                // cancelled, so it fires even if the map moves again within that second.
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        if (mMapManager != null) {
                            mMapManager.showScaleControl(false);
                        }
                    }
                }, 1000);
            }
        });
        mMapTrafficSwitchButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                StatisticsUtils.onEvent(mActivity, "main_navigation_road");
                PeldenoStatsCommonAgent.onEvent(mActivity, "1290001003");
            }
        });
        mSearchEdt.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                StatisticsUtils.onEvent(mActivity, "main_navigation_search");
                PeldenoStatsCommonAgent.onEvent(mActivity, "1290001002");
                // Without a car id the search tap only records its events and opens nothing.
                if (MyTextUtils.isNotBlank(mCid)) {
                    ActivityNav.car().startNaviConfirmDest(mActivity, mCid, ((BaseActivity) mActivity).getPageInfo());
                }
            }
        });
    }

    private void initData(Bundle savedInstanceState) {
        // Fills the inherited mBlockDialog field and marks it non-cancelable.
        mBlockDialog = new BlockDialog(mActivity);
        mBlockDialog.setCancelable(false);
    }

    @Override
    protected void onResume() {
        super.onResume();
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
        // Ends the timed event started in onStart.
        PeldenoStatsCommonAgent.onEndTimeEvent(mActivity, "1501");
    }

    @Override
    protected void onDestroy() {
        // Destroys the map and nulls the field before super.onDestroy; the null checks in the map
        // callbacks rely on this.
        if (mMapManager != null) {
            mMapManager.onDestroy();
            mMapManager = null;
        }
        // Checked first so that an activity which never registered is not unregistered.
        if (EventBusManager.global().isRegistered(this)) {
            EventBusManager.global().unregister(this);
        }
        super.onDestroy();
    }

    @Override
    public void switchToKPlayFragment() {
    }

    @Override
    public void switchToVoiceFragment() {
        // Created lazily on first use and reused afterwards.
        if (mNavVoiceFragment == null) {
            mNavVoiceFragment = NavVoiceFragment.newInstance("");
        }

        if (isFinishing()) {
            return;
        }

        // Sets up the fragment for location input with the current car id before it is shown.
        mNavVoiceFragment.setToInputLocPage(true)
                .setJumpData(mCid, 1, -1);

        FragmentTransaction ts = getFragmentManager().beginTransaction();
        // Adds the fragment to the content container the first time and later only shows it, so
        // repeated taps never add a second copy.
        if (!mNavVoiceFragment.isAdded()) {
            ts.add(R.id.fragemnt_content, mNavVoiceFragment);
        } else {
            ts.show(mNavVoiceFragment);
        }
        ts.commit();
    }

    @Override
    public void hideVoiceFragment() {
        // Also creates the fragment if needed, so the hide transaction always has a non-null
        // target.
        if (mNavVoiceFragment == null) {
            mNavVoiceFragment = NavVoiceFragment.newInstance("");
        }

        if (isFinishing()) {
            return;
        }

        FragmentTransaction ts = getFragmentManager().beginTransaction();
        ts.hide(mNavVoiceFragment);
        ts.commit();
    }

    @Override
    public void switchToMapFragment() {
    }

    @Override
    public void switchToNearFragment(String searchType) {
    }

    @Override
    public void showMapMask() {
    }


    @OnClick(R.id.recording_btn)
    void toVoiceFragment() {
        PeldenoStatsCommonAgent.onEvent(mActivity, "1290001001");
        switchToVoiceFragment();
        ViewUtils.hideSoftInput(mActivity);
    }

    @OnClick(R.id.near_btn)
    void onNearBtn() {
        PeldenoStatsCommonAgent.onEvent(mActivity, "1290001004");
        // The near button and its detail panel swap visibility; onNearDetailClose and
        // cancleNearView swap them back.
        ViewUtils.visible(mNearDetailView);
        ViewUtils.gone(mNearBtn);
    }

    @OnClick(R.id.near_detail_close_btn)
    void onNearDetailClose() {
        ViewUtils.gone(mNearDetailView);
        ViewUtils.visible(mNearBtn);
    }

    @OnClick(R.id.back_btn)
    void onBack() {
        finish();
    }

    private void toSearchNear(NearInstructionEnum searchNearType) {
        // Nearby search needs a car id; without one the tap records its event and does nothing
        // else. The panel is closed before the location input screen opens.
        if (MyTextUtils.isNotBlank(mCid)) {
            onNearDetailClose();
            // Passes the category's POI keywords and the category itself to the location input
            // screen.
            ActivityNav.car().startNaviInputLoc(mActivity, 3,
                    -1, mCid,
                    searchNearType.getPoiKeywords(), "", searchNearType, true,
                    ((BaseActivity) mActivity).getPageInfo());
        }
    }

    @OnClick(R.id.gas_station_btn)
    void toSearchGasStation() {
        PeldenoStatsCommonAgent.onEvent(mActivity, "1290013001");
        toSearchNear(NearInstructionEnum.GAS_STATION);
    }

    @OnClick(R.id.park_btn)
    void toSearchPark() {
        PeldenoStatsCommonAgent.onEvent(mActivity, "1290013002");
        toSearchNear(NearInstructionEnum.PARKING_PLACE);
    }

    @OnClick(R.id.food_btn)
    void toSearchFood() {
        PeldenoStatsCommonAgent.onEvent(mActivity, "1290013003");
        toSearchNear(NearInstructionEnum.DELICIOUS_FOOD);
    }

    @OnClick(R.id.hotel_btn)
    void toSearchHotel() {
        PeldenoStatsCommonAgent.onEvent(mActivity, "1290013004");
        toSearchNear(NearInstructionEnum.HOTEL);
    }

    @OnClick(R.id.atm_btn)
    void toSearchBank() {
        PeldenoStatsCommonAgent.onEvent(mActivity, "1290013005");
        toSearchNear(NearInstructionEnum.BANK);
    }

    @OnClick(R.id.team_share_phone_location)
    void lookLocation() {
        StatisticsUtils.onEvent(mActivity, "main_navigation_position");
        //获取位置点
        if (mMapManager.getCurrLocation() != null) {
            mMapManager.setCenter(mMapManager.getCurrLocation());
        } else {
            ToastUtils.showFailure(mActivity, getString(R.string.position_fail_try_later));
        }
    }

    @OnClick(R.id.near_layout)
    void cancleNearView() {
        // Tapping the open panel closes it the same way the close button does.
        ViewUtils.gone(mNearDetailView);
        ViewUtils.visible(mNearBtn);
    }

}
