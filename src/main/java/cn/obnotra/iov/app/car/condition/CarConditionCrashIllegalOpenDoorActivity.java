/*
 * Shows one crash or illegal door-opening event for a car: a summary line, the event time, the
 * address of the place, and a Baidu map with a marker centred on that place. onCreate stores the
 * detection type from the Intent in mState. mState picks which Intent payload to read, "deal" or
 * "notice". It also picks the statistics page code and the marker icon. Both payload shapes go to
 * initView, which fills the two parameter rows and converts the point to Baidu coordinates for the
 * address lookup and the marker. The map manager follows the activity's resume, stop and destroy
 * calls.
 */
package cn.obnotra.iov.app.car.condition;

import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import cn.obnotra.iov.app.BaseDetectActivity;
import cn.obnotra.iov.app.bmap.PeldenoMapManager;
import cn.obnotra.iov.app.bmap.model.PeldenoMapLatLng;
import cn.obnotra.iov.app.bmap.model.PeldenoMapMarker;
import cn.obnotra.iov.app.bmap.util.PeldenoMapUtils;
import cn.obnotra.iov.app.sys.IntentExtra;
import cn.obnotra.iov.app.util.TimeUtils;
import cn.obnotra.iov.app.webapi.task.GetCarConditionTask;
import cn.cstonline.peldeno3.R;

import com.baidu.mapapi.map.BaiduMap;
import com.baidu.mapapi.map.MapStatus;
import com.cylemex.android.geocoding.addressloader.AddressLoader;
import com.cylemex.android.util.location.CoordinateType;

public class CarConditionCrashIllegalOpenDoorActivity extends BaseDetectActivity {
    @BindView(R.id.summary_descript)
    TextView mSummaryDescript;
    @BindView(R.id.divide_line)
    View mDivideLine;
    @BindView(R.id.parameter_title_01)
    TextView mParameterTitle01;
    @BindView(R.id.parameter_value_01)
    TextView mParameterValue01;
    @BindView(R.id.parameter_title_02)
    TextView mParameterTitle02;
    @BindView(R.id.parameter_value_02)
    TextView mParameterValue02;

    private PeldenoMapManager mMapManager;

    private String mState;
    private String mCarId;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_condition_car_safe_state);
        bindHeaderView();
        // Binding must come after setContentView so the @BindView fields can find their views; the
        // summary and parameter rows used below depend on it.
        ButterKnife.bind(this);
        setHeaderTitle(IntentExtra.getDetectionTitle(getIntent()));
        setLeftTitle();

        setPageInfoStatic();

        // The map lives in the fragment with id baidu_map_fragment inside the layout set above, so
        // this also needs setContentView to have run first.
        mMapManager = PeldenoMapManager.create(getApplicationContext(),
                getFragmentManager(), R.id.baidu_map_fragment);
        mMapManager.setOnMapStatusChangeListener(new BaiduMap.OnMapStatusChangeListener() {
            @Override
            public void onMapStatusChangeStart(MapStatus mapStatus) {
            }

            @Override
            public void onMapStatusChangeStart(MapStatus mapStatus, int i) {
            }

            // While the map moves, the scale bar is shown and the accuracy display is updated for
            // the current zoom level.
            @Override
            public void onMapStatusChange(MapStatus mapStatus) {
                if (mMapManager != null) {
                    mMapManager.showScaleControl(true);
                    mMapManager.showAccuracy(mapStatus.zoom);
                }
            }

            @Override
            public void onMapStatusChangeFinish(MapStatus mapStatus) {
                // The scale bar is hidden 1000 ms after movement stops; the null check inside run
                // covers onDestroy having cleared mMapManager before the delay ends.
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

        mCarId = IntentExtra.getCarId(getIntent());
        // The four recognised types fall into two groups, deal and notice; any other value leaves
        // the rows and map empty.
        mState = IntentExtra.getDetectionType(getIntent());
        if ("deal_crash".equals(mState)
                || "deal_illegal_open_door".equals(mState)) {
            // Only the deal types set a detect title and summary text; the notice types keep the
            // summary as the layout provides it.
            setDetectTitle(IntentExtra.getDetectionDes(getIntent()));
            setSummaryDescript(getString(R.string.cash_summary_des));
            GetCarConditionTask.IllegalFireTowCrashOpenDoorData
                    illegalCrashOpenDoorData = IntentExtra.getIllegalFireTowCrashOpenDoorData(getIntent());
            // A missing extra skips initView, so the rows stay empty and no marker is drawn.
            if (illegalCrashOpenDoorData != null) {
                initView(illegalCrashOpenDoorData.time, illegalCrashOpenDoorData.lat,
                        illegalCrashOpenDoorData.lng);
            }
        }
        // 车辆处于车况的通知页面
        else if ("notice_crash".equals(mState)
                || "notice_illegal_open_door".equals(mState)) {
            GetCarConditionTask.NoticeCrashIllegalOpenDoorData
                    .Item noticeCrashIllegal = IntentExtra.getNoticeCrashIllegalOpenDoorItemData(getIntent());
            if (noticeCrashIllegal != null) {
                initView(noticeCrashIllegal.time, noticeCrashIllegal.lat,
                        noticeCrashIllegal.lng);
            }
        }
    }

    @Override
    public String[] getStatsPageInfo() {
        // Uses the same grouping of mState as onCreate: deal types give one page code, notice
        // types another, and anything else defers to the base class.
        if ("deal_crash".equals(mState)
                || "deal_illegal_open_door".equals(mState))
            return new String[]{"1240013"};
        else if ("notice_crash".equals(mState)
                || "notice_illegal_open_door".equals(mState))
            return new String[]{"1240014"};
        return super.getStatsPageInfo();
    }

    /**
     * time is in seconds and is multiplied by 1000 for formatting, so 1500000000 becomes
     * 1500000000000 ms. Any time, latitude or longitude that is zero or negative returns before
     * any view is filled.
     */
    private void initView(long time, double lat, double lng) {
        if (time <= 0 || lat <= 0 || lng <= 0) {
            return;
        }
        mParameterTitle01.setText(getString(R.string.depend_time));
        mParameterValue01.setText(TimeUtils.getYYYYMMDDCNHM(time * 1000));

        mParameterTitle02.setText(getString(R.string.depend_place));
        // The point is converted once, and the Baidu point is used for both the BD09_LL address
        // lookup and the marker, so the two agree.
        PeldenoMapLatLng latln = PeldenoMapUtils.coordinateFromWgs84ToBaidu(new PeldenoMapLatLng(lat, lng));
        // AddressLoader writes the resolved address into mParameterValue02 itself.
        AddressLoader.getInstance().displayAddress(latln.lat, latln.lng,
                CoordinateType.BD09_LL, mParameterValue02);

        // The icon follows the event kind whatever the deal or notice prefix; an unknown state
        // falls back to the crash icon, so resId is never 0 here.
        int resId;
        if ("deal_crash".equals(mState) || "notice_crash".equals(mState)) {
            resId = R.drawable.car_condition_crash_icon;
        } else if ("deal_illegal_open_door".equals(mState) || "notice_illegal_open_door".equals(mState)) {
            resId = R.drawable.car_condition_illegal_open_door_icon;
        } else {
            resId = R.drawable.car_condition_crash_icon;
        }
        showMarker(latln, resId);
    }

    /**
     * A null des hides both the summary and the divider; if either view is unbound, nothing
     * changes.
     */
    private void setSummaryDescript(String des) {
        if (mSummaryDescript != null && mDivideLine != null) {
            if (des != null) {
                mSummaryDescript.setText(des);
                mSummaryDescript.setVisibility(View.VISIBLE);
                mDivideLine.setVisibility(View.VISIBLE);
            } else {
                mSummaryDescript.setVisibility(View.GONE);
                mDivideLine.setVisibility(View.GONE);
            }
        }
    }

    /**
     * Adds the marker at z-index 1 and then centres the map on it; a null point or a zero resource
     * id adds nothing.
     */
    private void showMarker(PeldenoMapLatLng latLng, int resId) {
        if (latLng == null || resId == 0) {
            return;
        }
        PeldenoMapMarker marker = new PeldenoMapMarker();
        marker.setLatLng(latLng);
        marker.setZIndex(1);
        marker.setMarkerSrcId(resId);
        mMapManager.addOverlayItem(marker);
        mMapManager.setCenter(latLng);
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
        if (mMapManager != null) {
            mMapManager.onDestroy();
            // Nulling the manager after destroy lets the delayed scale-bar runnable and the other
            // null checks see that the map is gone.
            mMapManager = null;
        }
    }
}
