/*
 * Shows another member's car from the car, group and owner ids in the intent. A detail request
 * fills the text fields, and only when the car is bound with its GPS right on does a status
 * request follow, placing a marker on the map and looking up the address. ViewTipModule shows the
 * loading, empty and failed states and repeats the detail request on retry. mDetail, stored on
 * success, later gates the trips screen and supplies the owner's nickname. The map manager must
 * receive the activity's resume, stop and destroy calls.
 */
package cn.obnotra.iov.app.car;

import android.os.Bundle;
import android.view.View;
import android.widget.CheckBox;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import cn.obnotra.iov.app.BaseActivity;
import cn.obnotra.iov.app.bmap.PeldenoMapManager;
import cn.obnotra.iov.app.bmap.model.PeldenoMapLatLng;
import cn.obnotra.iov.app.bmap.model.PeldenoMapMarker;
import cn.obnotra.iov.app.bmap.util.PeldenoMapUtils;
import cn.obnotra.iov.app.car.track.TrackListActivity;
import cn.obnotra.iov.app.data.content.CarInfo;
import cn.obnotra.iov.app.sys.ActivityNav;
import cn.obnotra.iov.app.sys.IntentExtra;
import cn.obnotra.iov.app.util.MyTextUtils;
import cn.obnotra.iov.app.util.ToastUtils;
import cn.obnotra.iov.app.util.ViewTipModule;
import cn.obnotra.iov.app.util.ViewUtils;
import cn.obnotra.iov.app.webapi.CarWebService;
import cn.obnotra.iov.app.webapi.callback.MyAppServerGetTaskCallback;
import cn.obnotra.iov.app.webapi.task.GetOtherCarDetailTask;
import cn.obnotra.iov.app.webapi.task.GetOtherCarStatusTask;
import cn.obnotra.iov.app.widget.CircularImage;
import cn.obnotra.iov.app.widget.MapTrafficSwitchButton;
import cn.cstonline.peldeno3.R;

import com.cylemex.android.geocoding.addressloader.AddressLoader;
import com.cylemex.android.util.location.CoordinateType;
import com.cylemex.android.imageloader.ImageLoaderHelper;

/**
 * Another member's car: name, plate, model, fuel use and owner, and, when the owner lets the
 * group see it, where the car is (on the map, with the address) and its trips.
 */
public class OtherCarHomeActivity extends BaseActivity {

    @BindView(R.id.sliding_layout)
    LinearLayout mSlidingLayout;
    @BindView(R.id.other_home_open_map)
    View mOtherHomeOpenMapV;
    @BindView(R.id.car_home_car_addresss_layout)
    LinearLayout mCarHomeCarAddressLayout;
    @BindView(R.id.car_home_car_addresss_text)
    TextView mCarHomeCarAddressText;
    @BindView(R.id.navigate_mode_layout)
    RelativeLayout mNavigateModeLayout;
    @BindView(R.id.car_other_home_car_plate_tv)
    TextView mCarHomeCarPlateTv;
    @BindView(R.id.map_fun_layout)
    LinearLayout mMapFunLayout;
    @BindView(R.id.road_condition_cb)
    MapTrafficSwitchButton mMapTrafficSwitchButton;
    @BindView(R.id.car_position_btn)
    CheckBox mCarPositionBtn;
    @BindView(R.id.car_other_home_pic_v)
    CircularImage mCarOtherHomePicV;
    @BindView(R.id.car_other_home_header_img)
    CircularImage mCarOtherHomeHeaderImg;
    @BindView(R.id.other_car_home_main_layout)
    FrameLayout mOtherCarHomeMainLayout;
    @BindView(R.id.top_content)
    RelativeLayout mTopContent;
    @BindView(R.id.car_home_plate_text)
    TextView mCarHomePlateText;
    @BindView(R.id.car_home_user_nickname)
    TextView mCarHomeUserNickname;
    @BindView(R.id.car_home_model)
    TextView mCarHomeModel;
    @BindView(R.id.car_home_hfuel)
    TextView mCarHomeHfuel;
    @BindView(R.id.car_home_default_img)
    ImageView mCarHomeDefaultImg;
    @BindView(R.id.car_home_map_main_layout)
    RelativeLayout mCarHomeMapMainLayout;
    @BindView(R.id.scroll_view)
    ScrollView mScrollView;
    @BindView(R.id.common_car_device_type_enterprise1)
    ImageView mCommonCarDeviceTypeEnterprise1;
    @BindView(R.id.common_car_device_type_enterprise)
    ImageView mCommonCarDeviceTypeEnterprise;

    /**
     * Ids from the intent. Every request and every screen opened from here uses them, and an empty
     * owner id turns the avatar tap into a no-op.
     */
    private String mCarId;
    private String mGroupId;
    private String mOwnerId;
    /**
     * The last detail received. It stays null until the first success, and the trips and avatar
     * handlers allow for that.
     */
    private GetOtherCarDetailTask.ResJO.Result mDetail;
    private PeldenoMapManager mMapManager;
    /**
     * Created on the first position and moved afterwards, so there is never more than one car
     * marker.
     */
    private PeldenoMapMarker mCarMarker;
    private ViewTipModule mTipModule;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_other_car_home);
        bindHeaderView();
        ButterKnife.bind(this);
        setLeftTitle();
        mCarId = IntentExtra.getCarId(getIntent());
        mGroupId = IntentExtra.getGroupId(getIntent());
        mOwnerId = IntentExtra.getUserId(getIntent());
        String name = IntentExtra.getDisplayName(getIntent());
        // The display name from the intent, or a generic title when it is empty, fills the header
        // until the detail replaces it.
        setHeaderTitle(MyTextUtils.isNotEmpty(name) ? name : getString(R.string.other_car_home_title));
        mCarHomeCarPlateTv.setText(IntentExtra.getCarPlate(getIntent()));
        // The map is attached to the layout's mapFragment through the fragment manager, and the
        // traffic switch works on the same manager.
        mMapManager = PeldenoMapManager.create(getApplicationContext(), getFragmentManager(), R.id.mapFragment);
        mMapTrafficSwitchButton.setMapManager(mMapManager);
        // The map and the address row both start hidden. The map opens on request, and the address
        // appears only once a real position arrives.
        ViewUtils.gone(mCarHomeMapMainLayout, mCarHomeCarAddressLayout);
        // The module's retry runs the same loadDetail as the first load.
        mTipModule = new ViewTipModule(mActivity, mOtherCarHomeMainLayout, mScrollView, new ViewTipModule.Callback() {
            @Override
            public void getData() {
                loadDetail();
            }
        });
        loadDetail();
    }

    private void loadDetail() {
        CarWebService.getInstance().getOtherCarDetail(true, mCarId, mGroupId,
                new MyAppServerGetTaskCallback<GetOtherCarDetailTask.QueryParams, GetOtherCarDetailTask.ResJO>() {
                    @Override
                    public void onSuccess(GetOtherCarDetailTask.QueryParams q, Void v, GetOtherCarDetailTask.ResJO res) {
                        // A success without a result counts as no data, not as a failure.
                        if (res.result == null) {
                            mTipModule.showNoDataState();
                            return;
                        }
                        mTipModule.showSuccessState();
                        showDetail(res.result);
                    }

                    @Override
                    public void onFailure(GetOtherCarDetailTask.QueryParams q, Void v, GetOtherCarDetailTask.ResJO res) {
                        // The two tags tell a server-side failure ('error_1', which also shows a
                        // toast) from a thrown error ('error_2').
                        mTipModule.showFailState("error_1");
                        ToastUtils.showFailure(mActivity, res);
                    }

                    @Override
                    public void onError(Throwable t) {
                        mTipModule.showFailState("error_2");
                    }

                    @Override
                    public boolean acceptResp() {
                        // Reports whether the activity is still alive, so a reply that arrives
                        // after destroy can be refused.
                        return !isDestroyedCompat();
                    }
                });
    }

    private void showDetail(GetOtherCarDetailTask.ResJO.Result detail) {
        mDetail = detail;
        // The header switches from the intent's name to the detail's display name.
        setHeaderTitle(detail.getDisplayName());
        mCarHomePlateText.setText(detail.plate);
        mCarHomeCarPlateTv.setText(detail.plate);
        mCarHomeUserNickname.setText(detail.owernick);
        mCarHomeModel.setText(detail.model);
        // Fuel use goes through a format string only when it is present; otherwise the field is
        // cleared.
        mCarHomeHfuel.setText(MyTextUtils.isNotEmpty(detail.hfuel) ? getString(R.string.other_car_hfuel, detail.hfuel) : "");
        ImageLoaderHelper.displayAvatar(detail.path, mCarOtherHomePicV);
        // Both enterprise badges follow the one device-type check.
        boolean enterprise = CarInfo.CAR_DEVICE_TYPE_ENTERPRISE.equals(detail.dtype);
        ViewUtils.setVisible(mCommonCarDeviceTypeEnterprise, enterprise);
        ViewUtils.setVisible(mCommonCarDeviceTypeEnterprise1, enterprise);
        // The position is shown only when the car is bound and the owner's rights exist with GPS
        // on. Otherwise the placeholder image takes the map button's place and no status request
        // is made.
        boolean located = detail.isBind() && detail.rights != null && detail.rights.isGPSOn();
        ViewUtils.setVisible(mOtherHomeOpenMapV, located);
        ViewUtils.setVisible(mCarHomeDefaultImg, !located);
        if (located) {
            loadStatus();
        }
    }

    private void loadStatus() {
        CarWebService.getInstance().getOtherCarStatus(true, mCarId, mGroupId,
                new MyAppServerGetTaskCallback<GetOtherCarStatusTask.QueryParams, GetOtherCarStatusTask.ResJO>() {
                    @Override
                    public void onSuccess(GetOtherCarStatusTask.QueryParams q, Void v, GetOtherCarStatusTask.ResJO res) {
                        // A missing result, or a position of exactly 0,0, is taken as no fix;
                        // nothing is shown and the address row stays hidden.
                        if (res.result == null || (res.result.lat == 0 && res.result.lng == 0)) {
                            return;
                        }
                        ViewUtils.visible(mCarHomeCarAddressLayout);
                        // The address lookup takes the raw WGS84 position, but the map marker
                        // needs it converted to Baidu coordinates first.
                        AddressLoader.getInstance().displayAddress(res.result.lat, res.result.lng,
                                CoordinateType.WGS84_LL, mCarHomeCarAddressText);
                        PeldenoMapLatLng position = PeldenoMapUtils.coordinateFromWgs84ToBaidu(
                                new PeldenoMapLatLng(res.result.lat, res.result.lng));
                        // The first fix adds the marker, anchored at half its height. A later fix,
                        // for example after a retry reloads the detail, moves the existing marker
                        // and updates it on the map.
                        if (mCarMarker == null) {
                            mCarMarker = new PeldenoMapMarker();
                            mCarMarker.setMarkerDrawable(getResources().getDrawable(R.drawable.car_event_car_icon));
                            mCarMarker.setAnchorY(0.5F);
                            mCarMarker.setLatLng(position);
                            mMapManager.addOverlayItem(mCarMarker);
                        } else {
                            mCarMarker.setLatLng(position);
                            mMapManager.updateOverlayItem(mCarMarker);
                        }
                        mMapManager.setCenter(position);
                    }

                    // Failures leave the screen as it is, with no position shown.
                    @Override
                    public void onFailure(GetOtherCarStatusTask.QueryParams q, Void v, GetOtherCarStatusTask.ResJO res) {
                    }

                    @Override
                    public void onError(Throwable t) {
                    }

                    @Override
                    public boolean acceptResp() {
                        return !isDestroyedCompat();
                    }
                });
    }

    /** Shows or hides the map of where the car is. */
    void doOpenMap() {
        ViewUtils.setVisible(mCarHomeMapMainLayout, !ViewUtils.isVisible(mCarHomeMapMainLayout));
    }

    void carCenter() {
        // With no marker yet nothing is centred, and the button is set unchecked, so it reads
        // checked only when there is a car position.
        if (mCarMarker != null) {
            mMapManager.setCenter(mCarMarker.getLatLng());
        }
        mCarPositionBtn.setChecked(mCarMarker != null);
    }

    /** The car's trips, when its owner shares them. */
    void showDetail() {
        // Only htrace == 1 counts as permission; a detail or rights block that hasn't arrived
        // counts as none.
        if (mDetail != null && mDetail.rights != null && mDetail.rights.htrace == 1) {
            ActivityNav.car().startTrackListActivity(mActivity, mCarId, mGroupId, null,
                    TrackListActivity.StartType.CHAT_CAR, mPageInfo);
        } else {
            ToastUtils.show(mActivity, getString(R.string.other_car_no_trace_right));
        }
    }

    /** Where I am. */
    void toUserCenter() {
        // The locate request may not have produced a location yet. Centring therefore happens only
        // when the manager already holds one, and otherwise a later tap does it.
        mMapManager.startLocate();
        if (mMapManager.getCurrLocation() != null) {
            mMapManager.setCenter(mMapManager.getCurrLocation());
        }
    }

    /** The owner's page. */
    void onCarAvatarClick() {
        // Without an owner id the tap does nothing. Before the detail loads, the nickname passed
        // is null.
        if (MyTextUtils.isNotEmpty(mOwnerId)) {
            ActivityNav.user().startFriendHomeNotFromPublic(mActivity, mOwnerId, mDetail == null ? null : mDetail.owernick,
                    mPageInfo, -1);
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // The map manager follows the activity's lifecycle from these three callbacks.
        mMapManager.onResume();
    }

    @Override
    protected void onStop() {
        super.onStop();
        mMapManager.onStop();
    }

    @Override
    protected void onDestroy() {
        // The map is destroyed before super.onDestroy tears down the activity.
        mMapManager.onDestroy();
        super.onDestroy();
    }
}
