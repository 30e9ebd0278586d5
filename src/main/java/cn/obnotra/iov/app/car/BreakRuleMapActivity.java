/*
 * Shows where a traffic violation happened on a map. onCreate reads a BreakRuleEntity, car id and
 * span from the intent, sets up the map and an info popup, then asks CarWebService for the car's
 * track around the violation time. On success the track is drawn as a line and the track point
 * closest in time to the violation is found; a car marker and a popup with time, address, content,
 * score and money are placed there. On failure, on error or with an empty track, the map just
 * centers on the current location. mMapManager is used by all of these and by the lifecycle
 * methods, and onDestroy releases it and sets it to null.
 */
package cn.obnotra.iov.app.car;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import cn.obnotra.iov.app.BaseActivity;
import cn.obnotra.iov.app.bmap.PeldenoMapManager;
import cn.obnotra.iov.app.bmap.model.PeldenoMapLatLng;
import cn.obnotra.iov.app.bmap.model.PeldenoMapLineOptions;
import cn.obnotra.iov.app.bmap.model.PeldenoMapMarker;
import cn.obnotra.iov.app.bmap.util.PeldenoMapUtils;
import cn.obnotra.iov.app.car.events.EventsMessageBody;
import cn.obnotra.iov.app.sys.IntentExtra;
import cn.obnotra.iov.app.util.TimeUtils;
import cn.obnotra.iov.app.util.ToastUtils;
import cn.obnotra.iov.app.util.ViewUtils;
import cn.obnotra.iov.app.webapi.CarWebService;
import cn.obnotra.iov.app.webapi.callback.MyAppServerGetTaskCallback;
import cn.obnotra.iov.app.webapi.task.GetCarTrackSometimeTask;
import cn.cstonline.peldeno3.R;

import com.baidu.mapapi.map.BaiduMap;
import com.baidu.mapapi.map.MapStatus;

import java.util.ArrayList;
import java.util.List;

public class BreakRuleMapActivity extends BaseActivity {

    /**
     * Intent extra key under which the caller puts the serialized BreakRuleEntity.
     */
    public static final  String PARAM_BREAK_RULE_BEAN = "breakRuleBean";
    private static final String TAG                   = BreakRuleMapActivity.class
                                                              .getSimpleName();
    /**
     * Span values compared with mSpan: when mSpan equals DEPART_TRACE the track line is drawn
     * without start and end markers, and any other value, such as FULL_TRACE, gets them.
     */
    public static final  String FULL_TRACE            = "0";
    public static final  String DEPART_TRACE          = "1";
    private PeldenoMapManager        mMapManager;
    /**
     * Popup for the map info window, inflated once in initMap and filled in setPopView.
     */
    private View                    mPopView          = null;
    private BreakRuleEntity         mBreakRuleEntity;
    private String                  mCid;
    private EventsMessageBody.ReceivedCntBreakRule.ReceivedCntBreakRuleItem mReceivedCntBreakRule;
    /**
     * Violation time in whole seconds, used both for the track request and for picking the nearest
     * track point.
     */
    private long                    mBreakRuleTime;
    private String                  mSpan;

    private View       horizontalLine;
    private LinearLayout mBtnLayout;
    private TextView     mBreakRuleCastTv;
    private TextView     mBreakRuleAccountTv;
    private TextView     mContentTv;
    private TextView     mPlaceTv;
    private TextView     mTimeTv;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.car_event_map_activity);
        bindHeaderView();
        ButterKnife.bind(this);

        Intent intent = getIntent();
        mBreakRuleEntity = (BreakRuleEntity) intent
                .getSerializableExtra(PARAM_BREAK_RULE_BEAN);
        mCid = IntentExtra.getCarId(intent);
        mSpan = IntentExtra.getSpan(getIntent());

        // Without the entity nothing else is set up, so mMapManager stays null, and the lifecycle
        // methods below check for that.
        if (mBreakRuleEntity == null) {
            ToastUtils.showFailure(mActivity, getString(R.string.param_error));
            return;
        }

        // The entity's date string is parsed as milliseconds and truncated to seconds, e.g.
        // "1500000000123" gives 1500000000.
        mBreakRuleTime = Long.valueOf(mBreakRuleEntity.getDate()) / 1000;

        setLeftTitle();
        setHeaderTitle(R.string.car_permission_name_at_violation);
        setPageInfoStatic();
        initMap();
        // initMap must run before the request, because the callbacks use mMapManager and the popup
        // views.
        getTrackDetai(mBreakRuleTime, mCid, mSpan);
    }

    private void initMap() {
        mMapManager = PeldenoMapManager
                .create(getApplicationContext(), getFragmentManager(), false);
        // The scale bar is shown while the map moves and hidden a second after it stops.
        mMapManager.setOnMapStatusChangeListener(new
                BaiduMap.OnMapStatusChangeListener() {
                    @Override
                    public void onMapStatusChangeStart(MapStatus mapStatus) {

                    }

                    @Override
                    public void onMapStatusChangeStart(MapStatus mapStatus, int i) {

                    }

                    @Override
                    public void onMapStatusChange(MapStatus mapStatus) {
                        if (mMapManager != null) {
                            mMapManager.showScaleControl(true);///当地图状态改变时显示比例尺
                            mMapManager.showAccuracy(mapStatus.zoom);
                        }
                    }

                    @Override
                    public void onMapStatusChangeFinish(MapStatus
                                                                mapStatus) {
                        // The hide runs one second later and may run after onDestroy has set
                        // mMapManager to null, hence the null check in run().
                        Handler handler = new Handler();
                        handler.postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                if (mMapManager!= null)
                                mMapManager.showScaleControl(false);///当地图移动停止后过一秒隐藏比例尺
                            }
                        }, 1000);
                    }
                });
        // Inflated without a parent; it is only shown through showInfoWindow in setPopView.
        mPopView = getLayoutInflater().inflate(R.layout.car_event_map_pop_view, null);
        mTimeTv = (TextView) mPopView.findViewById(R.id.event_time);
        mPlaceTv = (TextView) mPopView.findViewById(R.id.event_address);
        mContentTv = (TextView) mPopView.findViewById(R.id.event_content);
        mBtnLayout = (LinearLayout) mPopView.findViewById(R.id.pop_btn_ll);
        mBreakRuleAccountTv = (TextView) mPopView.findViewById(R.id.break_rule_account);
        mBreakRuleCastTv = (TextView) mPopView.findViewById(R.id.break_rule_cast);

        horizontalLine = mPopView.findViewById(R.id.horizontal_line);

        // The divider and the button row of the popup layout are hidden on this screen.
        ViewUtils.gone(horizontalLine, mBtnLayout);
    }

    /**
     * A value at or below 1 for either coordinate is treated as no position: the map centers on
     * the current location and no marker or popup is shown. Otherwise the WGS84 point goes through
     * coordinateFromWgs84ToBaidu, gets the car icon marker, becomes the map center and carries the
     * popup.
     */
    private void displayBreakRuleAddress(double lat, double lng) {
        if(lat <= 1 || lng <= 1) {
            mMapManager.setCenter(mMapManager.getCurrLocation());
        }else {
            PeldenoMapLatLng item = new PeldenoMapLatLng(lat, lng);
            PeldenoMapMarker itemOvalay = new PeldenoMapMarker();
            PeldenoMapUtils.coordinateFromWgs84ToBaidu(item);
            itemOvalay.setLatLng(item);
            itemOvalay.setMarkerSrcId(R.drawable.car_event_car_icon);
            mMapManager.addOverlayItem(itemOvalay);
            mMapManager.setCenter(item);
            setPopView(item);
        }
    }

    private void setPopView(PeldenoMapLatLng latlng){
        // The time goes back to milliseconds for formatting, so the shown minute comes from the
        // truncated seconds value.
        mTimeTv.setText(""+ TimeUtils.getDate(mBreakRuleTime*1000,"yyyy/MM/dd HH:mm"));
        mContentTv.setText(mBreakRuleEntity.getContent());
        mPlaceTv.setText(mBreakRuleEntity.getAddress());
        mBreakRuleAccountTv.setText(mBreakRuleEntity.getScore());
        mBreakRuleCastTv.setText(mBreakRuleEntity.getMoney());
        mMapManager.showInfoWindow(mPopView, latlng, ViewUtils.dip2px(mActivity, ViewUtils.dip2px(mActivity,-15F)));
    }


    /**
     * Requests the car's track for the given time in seconds, car id and span. A failure, an error
     * and a track with no points all end by centering the map on the current location.
     */
    private void getTrackDetai(long breaktime, String mCid, String mSpan) {
        CarWebService.getInstance()
                .getCarTrackSometime(true, breaktime, mCid, mSpan,
                        new MyAppServerGetTaskCallback<GetCarTrackSometimeTask
                                .QueryParams, GetCarTrackSometimeTask
                                .ResJO>() {
                            @Override
                            public void onSuccess(GetCarTrackSometimeTask.QueryParams
                                                          from, Void aVoid, GetCarTrackSometimeTask.ResJO to) {
                                List<GetCarTrackSometimeTask.ResJO.Result.Trace> dots = to.result.trace;
                                if (dots != null && dots.size() >= 1) {
                                    // The line is drawn first, then the nearest point gets the
                                    // marker. The list has at least one element here, so
                                    // getBreakRulePoint does not return null.
                                    drawLine(dots, mSpan.equals(DEPART_TRACE));
                                    GetCarTrackSometimeTask.ResJO.Result.Trace trace = getBreakRulePoint(dots , mBreakRuleTime);
                                    displayBreakRuleAddress(trace.lat, trace.lng);
                                } else {
                                    ToastUtils.show(mActivity, getString(R.string.have_no_track_dot));
                                    mMapManager.setCenter(mMapManager.getCurrLocation());
                                }
                            }

                            @Override
                            public void onFailure(GetCarTrackSometimeTask.QueryParams
                                                          from, Void aVoid, GetCarTrackSometimeTask.ResJO to) {
                                ToastUtils.showFailure(mActivity, to);
                                mMapManager.setCenter(mMapManager.getCurrLocation());
                            }

                            @Override
                            public void onError(Throwable e) {
                                ToastUtils.showError(mActivity);
                                mMapManager.setCenter(mMapManager.getCurrLocation());
                            }

                            @Override
                            public boolean acceptResp() {
                                return !isDestroyedCompat();
                            }
                        });
    }

    /**
     * A linear scan for the trace whose time is closest to breakTime by absolute difference.
     * Because the test is a strict less-than, the first of several equally close points wins. E.g.
     * breakTime 1000 and times 990, 1008, 1010 give differences 10, 8, 10, so the point at 1008 is
     * chosen. Returns null only for an empty list.
     */
    private GetCarTrackSometimeTask.ResJO.Result.Trace getBreakRulePoint(List<GetCarTrackSometimeTask.ResJO.Result.Trace>
traces, long breakTime) {
        GetCarTrackSometimeTask.ResJO.Result.Trace nearestPoint = null;
        long timeAbs = Long.MAX_VALUE;
        for (GetCarTrackSometimeTask.ResJO.Result.Trace trace : traces) {
            long curAbs = breakTime - trace.time;
            if (Math.abs(curAbs) < timeAbs) {
                timeAbs = Math.abs(curAbs);
                nearestPoint = trace;
            }
        }

        return nearestPoint;
    }

    /**
     * Converts every WGS84 dot to Baidu coordinates and replaces any previous line with a solid
     * one through them in list order. For a full trace the first dot gets an A marker and the last
     * a B marker; with a single dot both markers sit on the same point.
     */
    private void drawLine(List<GetCarTrackSometimeTask.ResJO.Result.Trace> dots, boolean isDepartTrace) {
        if (dots != null && dots.size() > 0) {
            int size = dots.size();
            List<PeldenoMapLatLng> points = new ArrayList<>();
            for (int i = 0; i < size; i++) {
                GetCarTrackSometimeTask.ResJO.Result.Trace dot = dots.get(i);
                PeldenoMapLatLng item = new PeldenoMapLatLng(dot.lat, dot.lng);
                PeldenoMapUtils.coordinateFromWgs84ToBaidu(item);
                points.add(item);
            }
            if (!isDepartTrace) {
                // The markers use new objects built from the raw dots rather than entries of
                // points, and each one is converted separately.
                PeldenoMapLatLng latLngFrom = new PeldenoMapLatLng(dots.get(0).lat, dots.get(0).lng);
                PeldenoMapLatLng latLngTo = new PeldenoMapLatLng(dots.get(dots
                        .size() - 1).lat, dots.get(dots.size() - 1).lng);
                PeldenoMapMarker markerFrom = new PeldenoMapMarker();
                PeldenoMapUtils.coordinateFromWgs84ToBaidu(latLngFrom);
                markerFrom.setLatLng(latLngFrom);
                markerFrom.setMarkerSrcId(R.drawable.a_icon);
                PeldenoMapMarker markerTo = new PeldenoMapMarker();
                PeldenoMapUtils.coordinateFromWgs84ToBaidu(latLngTo);
                markerTo.setLatLng(latLngTo);
                markerTo.setMarkerSrcId(R.drawable.b_icon);

                mMapManager.addOverlayItem(markerFrom, markerTo);
            }

            PeldenoMapLineOptions option = new PeldenoMapLineOptions().points(points).isDottedLine(false);
            // Clearing first keeps only one track line on the map if this runs again.
            mMapManager.clearLine();
            mMapManager.drawLine(option);
        }
    }

    /**
     * Forwards the lifecycle event to the map manager only when it was created.
     */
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
        // Setting the field to null lets the delayed runnable and any late callbacks see that the
        // map is gone.
        super.onDestroy();
        if (mMapManager != null) {
            mMapManager.onDestroy();
            mMapManager = null;
        }
    }

}
