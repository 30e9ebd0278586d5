/*
 * Shows a map position for a car or a person, either read-only with a drawn marker or in an edit
 * mode with a pin image over the map, and on confirm returns the map position under that pin.
 * onCreate binds views and the header; init then reads the type, mode, coordinates and title from
 * the intent and creates the map manager before choosing the mode. That order matters because both
 * modes center the map through the manager. Resume, stop and destroy are forwarded to the manager.
 */
package cn.obnotra.iov.app.publics;

import android.content.Intent;
import android.graphics.Point;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import cn.obnotra.iov.app.BaseActivity;
import cn.obnotra.iov.app.bmap.PeldenoMapManager;
import cn.obnotra.iov.app.bmap.model.PeldenoMapLatLng;
import cn.obnotra.iov.app.bmap.model.PeldenoMapMarker;
import cn.obnotra.iov.app.sys.IntentExtra;
import cn.obnotra.iov.app.util.SharedPreferencesUtils;
import cn.obnotra.iov.app.util.ViewUtils;
import cn.cstonline.peldeno3.R;

import com.baidu.mapapi.map.BaiduMap;
import com.baidu.mapapi.map.MapStatus;

public class PublicLocationActivity extends BaseActivity {
	@BindView(R.id.image_car)
	ImageView imageCar;
	@BindView(R.id.image_person)
	View imagePerson;
	@BindView(R.id.location_edit)
	View lin_edit;
	@BindView(R.id.header_right_title)
	TextView txvRight;

	private PeldenoMapManager mMapManager;
	private PeldenoMapMarker mMapManagerMarker;

	/**
	 * Stays -1 until initData runs; any value other than LOCATION_TYPE_CAR is treated as a person
	 * when choosing the pin or icon.
	 */
	private int LOCATION_TYPE = -1;
	public final static int LOCATION_TYPE_CAR = 0;
	public final static int LOCATION_TYPE_PERSON = 1;

	private String title;
	/**
	 * True selects edit mode; the flag is also written back into the result.
	 */
	private boolean isOperate = true;
	private double lat = 0;
	private double lng = 0;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_location);
		bindHeaderView();
		ButterKnife.bind(this);
		setLeftTitle();
		setRightTitle(getString(R.string.confirm));
		init();
	}

	private void init() {
		initData();
		initMap();
		setView(isOperate);
	}

	private void initData() {
		LOCATION_TYPE = IntentExtra.getPositionType(getIntent());
		isOperate = IntentExtra.getLocationOperate(getIntent());
		lat = IntentExtra.getPositionLat(getIntent());
		lng = IntentExtra.getPositionLng(getIntent());
		title = IntentExtra.getTitle(getIntent());
		setHeaderTitle(title);
		// In edit mode a zero in either coordinate, for example lat 0 with lng 116.4, replaces
		// both with the last saved location; view mode keeps the zeros and centers on them.
		if ((lat == 0 || lng == 0) && isOperate) {
			PeldenoMapLatLng lastLoc = SharedPreferencesUtils.getLastLoc(mActivity);
			lat = lastLoc.lat;
			lng = lastLoc.lng;
		}
	}

	private void initMap() {
		mMapManager = PeldenoMapManager.create(getApplicationContext(), getFragmentManager(), R.id.mapFragment);
		mMapManager.setOnMapStatusChangeListener(new BaiduMap.OnMapStatusChangeListener() {
			@Override
			public void onMapStatusChangeStart(MapStatus status) {
			}

			@Override
			public void onMapStatusChangeStart(MapStatus status, int reason) {
			}

			@Override
			public void onMapStatusChange(MapStatus status) {
				// Map callbacks can arrive after onDestroy has nulled the manager, so each one
				// checks for it first.
				if (mMapManager == null) {
					return;
				}
				// While the map moves, the scale control is shown and the current zoom is passed
				// on to the accuracy display.
				mMapManager.showScaleControl(true);
				mMapManager.showAccuracy(status.zoom);
			}

			@Override
			public void onMapStatusChangeFinish(MapStatus status) {
				// One second after a move ends the scale control is hidden; a pending hide still
				// runs if a new move starts within that second, and the next change callback shows
				// the control again.
				new Handler().postDelayed(new Runnable() {
					@Override
					public void run() {
						if (mMapManager == null) {
							return;
						}
						mMapManager.showScaleControl(false);
					}
				}, 1 * 1000);
			}
		});
	}

	private void setView(boolean isOperate) {
		if (isOperate) {
			startEditMode(new PeldenoMapLatLng(lat, lng));
		} else {
			startViewMode(new PeldenoMapLatLng(lat, lng));
		}
	}

	private void startViewMode(PeldenoMapLatLng latLng) {
		// View mode hides the pin container and the confirm title, so no position can be returned
		// from this mode.
		ViewUtils.invisible(lin_edit, txvRight);
		if (LOCATION_TYPE == LOCATION_TYPE_CAR) {
			drawIcon(latLng, R.drawable.position_mask_car);
		} else {
			drawIcon(latLng, R.drawable.position_mask_person);
		}
		mMapManager.setCenter(latLng);
	}

	private void startEditMode(PeldenoMapLatLng latLng) {
		// Edit mode adds no marker to the map; only the pin image matching the type is shown, the
		// other is hidden.
		if (LOCATION_TYPE == LOCATION_TYPE_CAR) {
			ViewUtils.visible(imageCar);
			ViewUtils.invisible(imagePerson);
		} else {
			ViewUtils.visible(imagePerson);
			ViewUtils.invisible(imageCar);
		}
		mMapManager.setCenter(latLng);
	}

	private void drawIcon(PeldenoMapLatLng latLng, int drawRid) {
		// One marker object is created on first use and reused, so each call sets a new position
		// and drawable on the same overlay item.
		if(mMapManagerMarker == null) {
			mMapManagerMarker = new PeldenoMapMarker();
		}
		Drawable drawable = getResources().getDrawable(drawRid);
		mMapManagerMarker.setLatLng(latLng);
		mMapManagerMarker.setMarkerDrawable(drawable);
		mMapManager.updateOverlayItem(mMapManagerMarker);
	}

	@OnClick(R.id.header_right_title)
	public void goRight() {
		// 获取定位标记中心点对应的经纬度
		Point point = new Point((int) (lin_edit.getX() + lin_edit.getWidth() / 2),
				(int) (lin_edit.getY() + lin_edit.getHeight() / 2));
		// The point is the center of lin_edit in its parent's coordinates; with x 100 and width 40
		// it is 100 + 20 = 120, and the integer halving gives 20 for a width of 41 as well.
		PeldenoMapLatLng latlng = mMapManager.screenCoorToLatlng(point);
		// The launching intent is reused as the result, so its other extras go back to the caller
		// along with these overwritten ones.
		Intent intent = getIntent();
		IntentExtra.setLocationOperate(intent, isOperate);
		IntentExtra.setPositionType(intent, LOCATION_TYPE);
		IntentExtra.setPositionLat(intent, latlng.lat);
		IntentExtra.setPositionLng(intent, latlng.lng);
		IntentExtra.setTitle(intent, title);
		setResult(RESULT_OK, getIntent());
		finish();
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
		mMapManagerMarker = null;
		// Nulling the manager after its onDestroy makes a pending delayed hide and any late map
		// callback return early.
		if (mMapManager != null) {
			mMapManager.onDestroy();
			mMapManager = null;
		}
	}
}
