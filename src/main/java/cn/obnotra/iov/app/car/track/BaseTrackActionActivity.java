/*
 * Shows one recorded drive action as a marker on a Baidu map, with its title in a pop-up window.
 * onCreate binds the views and then calls init. init reads the car id, time range and DriveAction
 * from the intent in initData, then sets up the map manager, its listeners and the pop view in
 * initMap. Only when the action has a non-blank id does it draw the marker, which joins the map
 * once CarData's callback supplies a title and bitmap. The map manager gets the activity's
 * lifecycle calls and is cleared on destroy, and the listeners check it for null.
 */
package cn.obnotra.iov.app.car.track;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import cn.obnotra.iov.app.BaseActivity;
import cn.obnotra.iov.app.bmap.PeldenoMapManager;
import cn.obnotra.iov.app.bmap.listener.OnMarkerClickListener;
import cn.obnotra.iov.app.bmap.model.PeldenoMapLatLng;
import cn.obnotra.iov.app.bmap.model.PeldenoMapMarker;
import cn.obnotra.iov.app.bmap.util.PeldenoMapUtils;
import cn.obnotra.iov.app.sys.CarData;
import cn.obnotra.iov.app.sys.IntentExtra;
import cn.obnotra.iov.app.util.MyTextUtils;
import cn.obnotra.iov.app.util.TimeUtils;
import cn.obnotra.iov.app.util.ViewUtils;
import cn.obnotra.iov.app.webapi.entity.DriveAction;
import cn.cstonline.peldeno3.R;

import com.baidu.mapapi.map.BaiduMap;
import com.baidu.mapapi.map.MapStatus;

public class BaseTrackActionActivity extends BaseActivity {

    @BindView(R.id.begin_place_tv)
    TextView mBeginPlaceTv;
    @BindView(R.id.begin_time_tv)
    TextView mBeginTimeTv;
    @BindView(R.id.end_place_tv)
    TextView mEndPlaceTv;
    @BindView(R.id.end_time_tv)
    TextView mEndTimeTv;

    protected PeldenoMapManager mMapManager;
    @BindView(R.id.trace_statistics_ll)
    LinearLayout traceStatisticsLayout;

    protected String mCid;
    protected long mStartTime;
    protected long mEndTime;

    protected DriveAction mDriveAction;
    /**
     * Set true in initData only for an action with a non-blank id; init draws nothing otherwise.
     */
    protected boolean isAction = false;

    /**
     * Type tag put on the action marker, so the click listener toggles the pop view only for that
     * marker.
     */
    private String mActionOverLayType = "mActionOverLayType";

    protected Bitmap myDefaultBitmap;
    protected Drawable myBeginIcon;
    protected Drawable myEndIcon;
    protected Drawable myCarIcon;
    /**
     * Created on first draw and reused afterwards; later calls only move it and replace its title
     * and bitmap.
     */
    protected PeldenoMapMarker mActionOverLay;

    /**
     * Its length bounds the valid action event codes checked in drawDriveActionPoints.
     */
    protected String[] actionTypes;

    protected View mPopView = null;
    protected TextView mAddressTv;

    @BindView(R.id.map_info)
    View mapInfo;

    @Override
    protected void onCreate(Bundle savedInstances) {
        super.onCreate(savedInstances);
        // The layout must be set before bindHeaderView and ButterKnife.bind, because both look up
        // views inside it.
        setContentView(R.layout.track_real_time_activity);
        bindHeaderView();
        ButterKnife.bind(this);
        setLeftTitle();
        setPageInfoStatic();
        // Runs after binding because initData hides traceStatisticsLayout, which ButterKnife
        // assigns.
        init();
    }

    protected void init() {
        initData();
        initMap();
        if (isAction) {
            drawDriveActionPoints(mDriveAction);
            // The pop view opens here only if the marker already has a title; a title set later by
            // the CarData callback does not open it.
            if (mActionOverLay != null && MyTextUtils.isNotBlank(mActionOverLay.getTitle())) {
                setPopView(mActionOverLay, true);
            }
        }

    }

    protected void initData() {
        ViewUtils.gone(traceStatisticsLayout);
        actionTypes = mResources.getStringArray(R.array.TrackActionType);
        myDefaultBitmap = BitmapFactory.decodeResource(mResources, R.drawable.car_action_default);
        myBeginIcon = mResources.getDrawable(R.drawable.a_icon);
        myEndIcon = mResources.getDrawable(R.drawable.b_icon);
        myCarIcon = mResources.getDrawable(R.drawable.default_car_icon);

        mCid = IntentExtra.getCarId(getIntent());

        mStartTime = IntentExtra.getTraceStartTime(getIntent());
        mEndTime = IntentExtra.getTraceEndTime(getIntent());
        mDriveAction = IntentExtra.getDriveAction(getIntent());
        if (mDriveAction != null && MyTextUtils.isNotBlank(mDriveAction.id)) {
            isAction = true;
        }

    }

    protected void initMap() {
        mMapManager = PeldenoMapManager.create(getApplicationContext(), getFragmentManager(),
                R.id.mapFragment, false);
        mMapManager.setOnMarkerClickListener(new OnMarkerClickListener() {
            @Override
            public void onMarkerClick(PeldenoMapMarker marker) {
                // A click on the action marker flips its info window, so clicking while it shows
                // hides it.
                if (marker != null) {
                    if (mActionOverLayType.equals(marker.getType())) {
                        setPopView(marker, !marker.isHasInfoWindowShowed());
                    }
                }
            }
        });
        mMapManager.setOnMapStatusChangeListener(new BaiduMap.OnMapStatusChangeListener() {
            @Override
            public void onMapStatusChangeStart(MapStatus mapStatus) {

            }

            @Override
            public void onMapStatusChangeStart(MapStatus mapStatus, int i) {

            }

            @Override
            public void onMapStatusChange(MapStatus mapStatus) {
                // The manager is nulled in onDestroy, so a late map event must not touch it.
                if (mMapManager != null) {
                    mMapManager.showScaleControl(true);
                    mMapManager.showAccuracy(mapStatus.zoom);
                }
            }

            @Override
            public void onMapStatusChangeFinish(MapStatus mapStatus) {
                // Hides the scale control one second after the map stops moving; the delayed
                // runnable rechecks for null because the activity may be destroyed by then.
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

        // Inflated once and reused for every info window; mAddressTv is the text inside it that
        // setPopView fills.
        mPopView = getLayoutInflater().inflate(R.layout.track_action_pop_view, null);
        mAddressTv = (TextView) mPopView.findViewById(R.id.pop_up_info_tv);
    }

    protected void drawDriveActionPoints(DriveAction action) {
        if (action == null) {
            return;
        }
        // action.time is multiplied by 1000 before formatting, so a value of 90 is passed as
        // 90000.
        String timeStr = TimeUtils.getHM(action.time * 1000L);
        // A coordinate of exactly 0.0 on either axis counts as no position, and nothing is drawn.
        if (action.lng == 0.0 || action.lat == 0.0) {
            return;
        }
        PeldenoMapLatLng s = new PeldenoMapLatLng(action.lat, action.lng);
        // Converts the WGS-84 point to Baidu map coordinates before it is given to the marker.
        PeldenoMapUtils.coordinateFromWgs84ToBaidu(s);

        if (mActionOverLay == null) {
            mActionOverLay = new PeldenoMapMarker();
            mActionOverLay.setAnchorY(0.5f);
            mActionOverLay.setZIndex(2);
            mActionOverLay.setType(mActionOverLayType);
        }
        mActionOverLay.setLatLng(s);
        // Event codes are 1-based: with five action types only 1 to 5 pass, and 0 or 6 return with
        // the marker moved but not added.
        if (action.event - 1 < 0 || action.event > actionTypes.length) {
            return;
        }
        CarData.getInstance(mActivity).getCarAction("" + action.event, timeStr,
                new CarData.CarActionListener() {
                    @Override
                    public void getAction(String str, Bitmap bitmap) {
                        // If either result is null the marker is not added, so the map shows it
                        // only with both a title and an icon.
                        if (str == null || bitmap == null) {
                            return;
                        }
                        mActionOverLay.setTitle(str);
                        mActionOverLay.setMarkerBitmap(bitmap);
                        mMapManager.addOverlayItem(mActionOverLay);
                    }
                });
    }

    /**
     * Shows the marker's title in an info window above it, or hides the info window.
     */
    protected void setPopView(PeldenoMapMarker marker, boolean isAddFromTipView) {
        if (marker == null) {
            return;
        }
        // The text is set even when hiding, so the view always holds the last marker's title.
        mAddressTv.setText(marker.getTitle());
        if (isAddFromTipView) {
            // The -13 dp offset is converted to pixels for the current screen density before the
            // window is placed.
            mMapManager.showInfoWindow(mPopView, marker.getLatLng(), ViewUtils.dip2px(mActivity, -13f));
        } else {
            mMapManager.hideInfoWindow();
        }
        // Records the state so the next marker click does the opposite.
        marker.setHasInfoWindowShowed(isAddFromTipView);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // The manager is null before initMap runs and after onDestroy.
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
        if (mMapManager != null) {
            mMapManager.onDestroy();
            // Nulling it makes the listeners' null checks skip work after destruction.
            mMapManager = null;
        }
    }

}
