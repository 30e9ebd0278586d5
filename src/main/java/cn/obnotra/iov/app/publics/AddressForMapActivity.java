/*
 * Shows one target point on a map, with a popup whose button starts navigation from the device's
 * last known position to that point. onCreate reads the type, name, coordinates and address from
 * the intent, then initView either uses the coordinates directly or geocodes the address. Both
 * paths end in showPosition, which adds the marker, centres the map and opens the popup. A
 * listener on the map manager keeps deviceLat/deviceLng up to date, and launchNavigator refuses to
 * start until they hold a fix. Map lifecycle calls are forwarded from onResume, onStop and
 * onDestroy.
 */
package cn.obnotra.iov.app.publics;

import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.widget.ImageButton;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import cn.obnotra.iov.app.BaseActivity;
import cn.obnotra.iov.app.bmap.PeldenoMapManager;
import cn.obnotra.iov.app.bmap.PeldenoMapNavigation;
import cn.obnotra.iov.app.bmap.listener.OnDeviceLocationLoadedListener;
import cn.obnotra.iov.app.bmap.listener.OnMarkerClickListener;
import cn.obnotra.iov.app.bmap.model.GeoCodeOption;
import cn.obnotra.iov.app.bmap.model.GeoCodeResult;
import cn.obnotra.iov.app.bmap.model.PeldenoMapLatLng;
import cn.obnotra.iov.app.bmap.model.PeldenoMapMarker;
import cn.obnotra.iov.app.bmap.search.ISearch;
import cn.obnotra.iov.app.bmap.search.PeldenoSearch;
import cn.obnotra.iov.app.sys.IntentExtra;
import cn.obnotra.iov.app.ui.BlockDialog;
import cn.obnotra.iov.app.util.MyTextUtils;
import cn.obnotra.iov.app.util.ToastUtils;
import cn.obnotra.iov.app.util.ViewUtils;
import cn.cstonline.peldeno3.R;

import com.baidu.mapapi.map.BaiduMap;
import com.baidu.mapapi.map.MapStatus;
import com.cylemex.android.util.location.CoordinateType;

public class AddressForMapActivity extends BaseActivity {

	/**
	 * Compared against the position type read from the intent; here only LOCATION_TYPE_CAR changes
	 * anything, by making the car-centre button visible.
	 */
	public static final int LOCATION_TYPE_DEVICE = 16;
	public static final int LOCATION_TYPE_CAR = 17;
	public static final int LOCATION_TYPE_MERCHANT = 18;

	private View mPopView = null;

	/**
	 * -1 means no coordinate; initView treats any value not above 1 as unset, so 0/0 also falls
	 * through to geocoding the address.
	 */
	private double mLatitude = -1;
	private double mLongitude = -1;
	/**
	 * Last device fix from the map manager; both stay -1 until the first fix arrives, and
	 * launchNavigator rejects either value below 1.
	 */
	private double deviceLat = -1;
	private double deviceLng = -1;

	private TextView mAddressTv;
	private ImageButton mNavMapBtn;

	private PeldenoMapManager mMapManager;
	private PeldenoSearch mPeldenoSearch;
	private int mLocationType;
	private String displayName = "";

	String merchatAddress;

	@BindView(R.id.map_location_navigation_btn)
	ImageButton mCarLocationBtn;

	private PeldenoMapMarker mLocationOverlayItem;
	/**
	 * Point used for the marker, centering and the car button; null until the intent coordinates
	 * pass the check or a geocode result arrives.
	 */
	private PeldenoMapLatLng businessPoint;
	private CoordinateType coordinateType;

	private boolean hasFramed;
	private boolean hasPopViewShowed;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.map_location_activity);
		bindHeaderView();
		// Binding must happen before initView, which shows or hides mCarLocationBtn.
		ButterKnife.bind(mActivity);
		// Read before initView, which depends on mLocationType, the coordinates and the address.
		getIntentData();
		// Created before initView, because the geocode branch registers its listener on this
		// instance.
		mPeldenoSearch = new PeldenoSearch();
		initView();
		showPosition();
	}

	private void getIntentData() {
		Intent intent = getIntent();
		mLocationType = IntentExtra.getPositionType(intent);
		displayName = IntentExtra.getDisplayName(intent);
		mLatitude = IntentExtra.getPositionLat(intent);
		mLongitude = IntentExtra.getPositionLng(intent);
		merchatAddress = IntentExtra.getAddress(intent);

	}

	private void initView() {
		setLeftTitle();
		setHeaderTitle(getString(R.string.address));
		setPageInfoStatic();
		mBlockDialog = new BlockDialog(mActivity);

		// The map must exist before the listeners, the device-location hook and showPosition use
		// it.
		mMapManager = PeldenoMapManager.create(getApplicationContext(),
				getFragmentManager(), R.id.mapFragment, false);
		mMapManager
				.setOnMarkerClickListener(new OnMarkerClickListener() {

					@Override
					public void onMarkerClick(PeldenoMapMarker overlayItem) {
						// Toggles the popup: clicking a marker whose popup is open hides it, and
						// any other click opens it.
						setPopView(overlayItem,
								!overlayItem.isHasInfoWindowShowed());
					}
				});
		mMapManager.setOnMapStatusChangeListener(new BaiduMap.OnMapStatusChangeListener() {
			@Override
			public void onMapStatusChangeStart(MapStatus mapStatus) {

			}

			@Override
			public void onMapStatusChangeStart(MapStatus mapStatus, int i) {

			}

			// While the map moves or zooms, the scale bar is shown and the accuracy display
			// follows the current zoom.
			@Override
			public void onMapStatusChange(MapStatus mapStatus) {
				if (mMapManager != null) {
					if (mMapManager != null) {
						mMapManager.showScaleControl(true);
						mMapManager.showAccuracy(mapStatus.zoom);
					}
				}
			}

			@Override
			public void onMapStatusChangeFinish(MapStatus mapStatus) {
				// Hides the scale bar 1000 ms after movement stops; the null check covers the case
				// where onDestroy has already cleared mMapManager.
				new Handler().postDelayed(new Runnable() {
					@Override
					public void run() {
						if (mMapManager != null) {
							mMapManager.showScaleControl(false);
						}
					}
				},1000);
			}
		});

		if (mLocationType == LOCATION_TYPE_CAR) {
			ViewUtils.visible(mCarLocationBtn);
		} else {
			ViewUtils.gone(mCarLocationBtn);
		}

		setDeviceLocation();

		// Inflated once and reused for every info window; its go button starts navigation.
		mPopView = getLayoutInflater().inflate(R.layout.map_location_pop_view,
				null);
		mAddressTv = (TextView) mPopView
				.findViewById(R.id.map_location_pop_text);
		mNavMapBtn = (ImageButton) mPopView
				.findViewById(R.id.map_location_pop_go_btn);
		mNavMapBtn.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				launchNavigator();
			}
		});

		// Example: lat 31.2 and lng 121.5 both exceed 1 and are used as is, while the -1 defaults
		// or 0/0 take the address branch.
		if (mLatitude > 1 && mLongitude > 1) {

			businessPoint = new PeldenoMapLatLng(mLatitude,
					mLongitude);

			showPosition();

		} else if (MyTextUtils.isNotEmpty(merchatAddress)) {
			// Registered before the request is sent; the dialog is dismissed whether or not a
			// result came, and only a non-null result sets the coordinates and redraws.
			mPeldenoSearch.setOnGeocodeListener(new ISearch.OnGeocodeListener() {
				@Override
				public void onGeoCodeResult(GeoCodeResult result) {

					if (mBlockDialog.isShowing()) {
						mBlockDialog.dismiss();
					}

					if (result != null) {
						mLatitude = result.getLatLng().lat;
						mLongitude = result.getLatLng().lng;

						businessPoint = new PeldenoMapLatLng(
								mLatitude, mLongitude);

						showPosition();
					}
				}
			});

			GeoCodeOption geoCodeOption = new GeoCodeOption();
			geoCodeOption.setAddress(merchatAddress);

			// The blocking dialog appears only if the request was accepted; if it was not,
			// businessPoint stays null and no marker is drawn.
			if (mPeldenoSearch.requestGeocode(geoCodeOption)) {
				mBlockDialog.show();
			}
		}
	}

	private void setDeviceLocation() {
		mMapManager
				.addDeviceLocationListener(new OnDeviceLocationLoadedListener() {

					@Override
					public void onDeviceLocationLoaded(
							PeldenoMapLatLng currentLocation) {

						// Updated on every device fix, so navigation always starts from the latest
						// one.
						deviceLat = currentLocation.lat;
						deviceLng = currentLocation.lng;
					}
				});
	}

	private void showPosition() {

		// The popup text is the intent address when non-empty; otherwise the popup keeps its
		// layout text.
		if (MyTextUtils.isNotEmpty(merchatAddress)) {
			mAddressTv.setText(merchatAddress);
		}
		Drawable markerDrawable = mResources.getDrawable(R.drawable.position_mask_merchant);

		// Without a point, nothing is drawn or centred.
		if (businessPoint != null) {
			mLocationOverlayItem = new PeldenoMapMarker();
			mLocationOverlayItem.setLatLng(businessPoint);
			mLocationOverlayItem.setMarkerDrawable(markerDrawable);
			mMapManager.addOverlayItem(mLocationOverlayItem);
			mMapManager.setCenter(businessPoint);

			if (!hasPopViewShowed) {
				setPopView(mLocationOverlayItem, true);
			}
		}
	}

	@OnClick(R.id.map_location_navigation_btn)
	void onSetMapCenterForCar() {
		mMapManager.setCenter(businessPoint);
	}

	@OnClick(R.id.map_device_location_btn)
	void onSetMapCenterForDevice() {
		// Centres on the map manager's own current location; if none is known yet, a failure toast
		// is shown instead.
		if (mMapManager.getCurrLocation() != null) {
			mMapManager.setCenter(mMapManager.getCurrLocation());
		} else {
			ToastUtils.showFailure(mActivity, getString(R.string.position_fail_try_later));
		}
	}

	private void setPopView(PeldenoMapMarker overlayItem, boolean show) {
		if (overlayItem == null) {
			return;
		}

		if (show) {
			// The popup is anchored at the marker and offset by -34dp, converted to pixels.
			mMapManager.showInfoWindow(mPopView, overlayItem.getLatLng(),
					ViewUtils.dip2px(mActivity, -34f));

		} else {
			mMapManager.hideInfoWindow();
		}

		// Records the state on the marker so that the next marker click toggles it.
		overlayItem.setHasInfoWindowShowed(show);
	}

	private void launchNavigator() {
		// Both device values must exceed 1. The destination is mLatitude/mLongitude, which hold
		// the same values as businessPoint.
		if (deviceLat < 1 || deviceLng < 1) {
			ToastUtils.showFailure(mActivity, getString(R.string.position_fail_try_later));
		} else {
			PeldenoMapNavigation.startBaiduNavi(this, new PeldenoMapLatLng(
					deviceLat, deviceLng), new PeldenoMapLatLng(mLatitude,
					mLongitude));
		}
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
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// The search is released first; clearing mMapManager afterwards makes any pending
		// scale-bar runnable do nothing.
		if (mPeldenoSearch != null) {
			mPeldenoSearch.destroy();
		}

		mLocationOverlayItem = null;
		if (mMapManager != null) {
			mMapManager.onDestroy();
			mMapManager = null;
		}
	}

}
