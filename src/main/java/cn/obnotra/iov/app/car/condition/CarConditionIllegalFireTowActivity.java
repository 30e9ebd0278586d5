/*
 * Shows an illegal-fire or tow alert on a map and then follows the car's track live. onCreate
 * reads the car id, detection type and alert data from the intent, converts the alert position
 * from WGS-84 to the map's coordinate system and seeds the track with it. Every resume that has
 * alert data adds a start marker with the time and a looked-up address. Unless a poll is already
 * running or the track has ended, the resume also starts polling: every three seconds the journey
 * service is asked for points after the last one received. Those points extend the drawn track,
 * move a rotated car marker and update the time and distance readouts. Polling stops while the
 * screen is paused and ends for good when the server marks the journey as ended.
 */
package cn.obnotra.iov.app.car.condition;

import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import cn.obnotra.iov.app.BaseDetectActivity;
import cn.obnotra.iov.app.bmap.PeldenoMapManager;
import cn.obnotra.iov.app.bmap.listener.OnMarkerClickListener;
import cn.obnotra.iov.app.bmap.model.PeldenoMapLatLng;
import cn.obnotra.iov.app.bmap.model.PeldenoMapLineOptions;
import cn.obnotra.iov.app.bmap.model.PeldenoMapMarker;
import cn.obnotra.iov.app.bmap.util.PeldenoMapUtils;
import cn.obnotra.iov.app.sys.IntentExtra;
import cn.obnotra.iov.app.util.ImageUtils;
import cn.obnotra.iov.app.util.MyObjectUtils;
import cn.obnotra.iov.app.util.TimeUtils;
import cn.obnotra.iov.app.util.ViewUtils;
import cn.obnotra.iov.app.util.image.carappearance.CarAppearanceImageLoader;
import cn.obnotra.iov.app.webapi.CarWebService;
import cn.obnotra.iov.app.webapi.callback.MyAppServerGetTaskCallback;
import cn.obnotra.iov.app.webapi.task.GetCarConditionTask;
import cn.obnotra.iov.app.webapi.task.GetCarJourneyByStarttimeTask;
import cn.cstonline.peldeno3.R;

import com.baidu.mapapi.map.BaiduMap;
import com.baidu.mapapi.map.MapStatus;
import com.cylemex.android.geocoding.addressloader.AddressLoader;
import com.cylemex.android.geocoding.addressloader.TextAware;
import com.cylemex.android.geocoding.addressloader.assist.FailReason;
import com.cylemex.android.geocoding.addressloader.listener.AddressLoadingListener;
import com.cylemex.android.util.location.CoordinateType;

import java.util.ArrayList;

public class CarConditionIllegalFireTowActivity extends BaseDetectActivity {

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
    private PeldenoMapMarker mCarMarker;
    /**
     * Holds every marker put on the map (start markers and the car marker); setPopView passes it
     * on when an info window is hidden.
     */
    private ArrayList<PeldenoMapMarker> mMapManagerMarkers = new ArrayList<>();
    /**
     * Track in map coordinates: the converted alert position first, then each polled point in
     * arrival order. updateTrackAndCar reads its last entry.
     */
    private ArrayList<PeldenoMapLatLng> mTractPionts = new ArrayList<>();
    private View mPopView;
    private TextView mAddressTextView;
    private String mCarId;
    private String mState;
    /**
     * Alert payload from the intent. When it is null, no track is seeded and onResume neither
     * shows a start point nor polls.
     */
    private GetCarConditionTask.IllegalFireTowCrashOpenDoorData mData;
    private PeldenoMapLatLng mFirstPosition;
    /**
     * Stays true until the first track update, which frames the whole track; later updates only
     * recentre on the newest point.
     */
    private boolean isFirstTrack = true;
    private boolean isPause;
    private boolean isPolling;
    private boolean isTrackEnd;
    /**
     * Time of the last received point. Zero means no point has arrived yet, so the next query
     * starts from the alert time.
     */
    private long mPointstart;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_condition_car_safe_state);
        bindHeaderView();
        ButterKnife.bind(this);

        setHeaderTitle(IntentExtra.getDetectionTitle(getIntent()));
        setLeftTitle();
        setPageInfoStatic();
        setDetectTitle(IntentExtra.getDetectionDes(getIntent()));
        setSummaryDescript(getString(R.string.cash_summary_des));
        mMapManager = PeldenoMapManager.create(getApplicationContext(), getFragmentManager(), R.id.baidu_map_fragment);
        // While the map moves, the scale control is shown and the accuracy follows the zoom; once
        // a change finishes, the scale control is hidden one second later.
        mMapManager.setOnMapStatusChangeListener(new BaiduMap.OnMapStatusChangeListener() {
            @Override
            public void onMapStatusChangeStart(MapStatus mapStatus) {

            }

            @Override
            public void onMapStatusChangeStart(MapStatus mapStatus, int i) {

            }

            @Override
            public void onMapStatusChange(MapStatus mapStatus) {
                if (mMapManager != null) {
                    mMapManager.showScaleControl(true);
                    mMapManager.showAccuracy(mapStatus.zoom);
                }
            }

            @Override
            public void onMapStatusChangeFinish(MapStatus mapStatus) {
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        // The null check covers onDestroy clearing mMapManager during that
                        // one-second delay.
                        if (mMapManager != null) {
                            mMapManager.showScaleControl(false);
                        }
                    }
                }, 1000);
            }
        });

        mCarId = IntentExtra.getCarId(getIntent());
        mState = IntentExtra.getDetectionType(getIntent());
        mData = IntentExtra.getIllegalFireTowCrashOpenDoorData(getIntent());

        if (mData != null) {
            // Polled points go through the same conversion, so the seed point and the later points
            // line up on one map.
            mFirstPosition = PeldenoMapUtils.coordinateFromWgs84ToBaidu(new PeldenoMapLatLng(mData.lat, mData.lng));
            mTractPionts.add(mFirstPosition);
        }
        // initView runs after mState is read, because it picks the parameter titles from it.
        initView();
    }

    @Override
    public String[] getStatsPageInfo() {
        return new String[]{"1240013"};
    }

    @Override
    protected void onResume() {
        super.onResume();
        isPause = false;
        if (mMapManager != null) {
            mMapManager.onResume();
        }

        if (mData != null) {
            showStartPoint(mData.time, mFirstPosition);
            // Polling restarts only if no poll is in flight and the server has not ended the
            // track, for example after a pause broke the chain.
            if (!isPolling && !isTrackEnd) {
                getCarTrackForOneByOne();
            }
        }

    }

    @Override
    protected void onPause() {
        super.onPause();
        // The flag is checked only when the next poll is about to be scheduled; a request that is
        // already scheduled still runs.
        isPause = true;
    }

    @Override
    protected void onStop() {
        super.onStop();
        if (mMapManager != null) {
            mMapManager.onStop();
        }
    }

    private void initView() {
        // Inflated without a parent; it is shown later as a map info window over the start marker.
        mPopView = getLayoutInflater().inflate(R.layout.track_action_pop_view, null);
        mAddressTextView = (TextView) mPopView.findViewById(R.id.pop_up_info_tv);

        if (mState != null) {
            // Only these two types change the titles; any other type, or a null type, leaves them
            // as they are.
            switch (mState) {
                case "deal_illegal_fire":
                    mParameterTitle01.setText(getString(R.string.drive_time));
                    mParameterTitle02.setText(getString(R.string.drive_distance));
                    break;
                case "deal_tow":
                    mParameterTitle01.setText(getString(R.string.tow_time));
                    mParameterTitle02.setText(getString(R.string.tow_distance));
                    break;
            }
        }

        // The readouts start at zero, and the distance shows as "0.0km".
        setDriveLongTime(0);
        setDriveLongDistance(0);
    }

    private void setDriveLongTime(int time) {
        if (mParameterValue01 != null) {
            String parameter01 = TimeUtils.getDurationHHMM(time);
            mParameterValue01.setText(parameter01);
        }
    }

    private void setDriveLongDistance(double distance) {
        if (mParameterValue02 != null) {
            // Concatenating a double adds no rounding: 12.5 becomes "12.5km" and 3 becomes
            // "3.0km".
            String parameter02 = distance + "km";
            mParameterValue02.setText(parameter02);
        }
    }

    private void setSummaryDescript(String descriptTxt) {
        // Does nothing until the views are bound. Null text hides both the description and the
        // divider line.
        if (mSummaryDescript != null && mDivideLine != null) {
            if (descriptTxt != null) {
                mSummaryDescript.setText(descriptTxt);
                mSummaryDescript.setVisibility(View.VISIBLE);
                mDivideLine.setVisibility(View.VISIBLE);
            } else {
                mSummaryDescript.setVisibility(View.GONE);
                mDivideLine.setVisibility(View.GONE);
            }
        }
    }


    private void showStartPoint(long time, PeldenoMapLatLng position) {
        if (position == null) {
            return;
        }

        final PeldenoMapMarker startMarker = new PeldenoMapMarker();
        startMarker.setLatLng(position);
        startMarker.setMarkerSrcId(R.drawable.a_icon);
        // This type tag is what the click listener below matches to recognise the start marker.
        startMarker.setType("START_MARKER");
        startMarker.setHasInfoWindowShowed(false);
        mMapManager.addOverlayItem(startMarker);
        mMapManagerMarkers.add(startMarker);

        // Fills the shared address view now; it appears only when the marker is clicked.
        showAddressPopView(time, startMarker, position.lat, position.lng);

        // Replaces any earlier click listener. Each click toggles the info window using the
        // marker's shown flag, with the window placed at an offset of -30 dp.
        mMapManager.setOnMarkerClickListener(new OnMarkerClickListener() {
            @Override
            public void onMarkerClick(PeldenoMapMarker marker) {
                if ("START_MARKER".equals(marker.getType())) {
                    setPopView(mPopView, startMarker,
                            ViewUtils.dip2px(mActivity, -30.0F), !marker.isHasInfoWindowShowed());
                }
            }
        });

        mMapManager.setCenter(position);
    }

    private void showAddressPopView(long time, PeldenoMapMarker marker, double lat, double lng) {
        // The time is multiplied by 1000, so it is treated as seconds and getHM receives
        // milliseconds.
        mAddressTextView.setText(TimeUtils.getHM(time * 1000));

        // The position has already been converted, so it is passed as BD09_LL. The address is
        // appended after the time when loading completes; a failed load leaves only the time.
        AddressLoader.getInstance().loadAddress(lat,
                lng,
                CoordinateType.BD09_LL, new AddressLoadingListener() {
                    @Override
                    public void onLoadingStarted(double latitude, double longitude, CoordinateType coordinateType, TextAware imageAware) {

                    }

                    @Override
                    public void onLoadingFailed(double latitude, double longitude, CoordinateType coordinateType, TextAware imageAware, FailReason failReason) {

                    }

                    @Override
                    public void onLoadingComplete(double latitude, double longitude, CoordinateType coordinateType, TextAware imageAware, CharSequence address) {
                        mAddressTextView.append(" " + address);
                    }

                    @Override
                    public void onLoadingCancelled(double latitude, double longitude, CoordinateType coordinateType, TextAware imageAware) {

                    }
                });
    }

    private void updateTrackAndCar(float head) {

        // The track is never empty here: it holds the seed point, and this method runs only after
        // a response that carried points.
        PeldenoMapLatLng lastPoint = mTractPionts.get(mTractPionts.size() - 1);
        // The car marker is created once and then reused, so mMapManagerMarkers never holds more
        // than one car marker.
        if (mCarMarker == null) {
            mCarMarker = new PeldenoMapMarker();
            mMapManagerMarkers.add(mCarMarker);
        }
        mCarMarker.setLatLng(lastPoint);
        mCarMarker.setAnchorY(0.5F);
        // The icon is rebuilt on every update so that it is rotated by the latest heading.
        mCarMarker.setMarkerDrawable(getCarShape(mCarId, head));
        mMapManager.updateOverlayItem(mCarMarker);
        // The whole line is cleared and redrawn from all points rather than extended.
        mMapManager.clearLine();
        mMapManager.drawLine(new PeldenoMapLineOptions().points(mTractPionts));
        if (isFirstTrack) {
            // Framing is delayed by 100 ms and checks mMapManager, which onDestroy may have
            // cleared by then.
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    if (mMapManager != null) {
                        mMapManager.frameMap(PeldenoMapUtils.getMapRange(mTractPionts));
                    }
                }
            }, 100);
            isFirstTrack = false;
        } else {
            mMapManager.setCenter(lastPoint);
        }
    }


    /**
     * Uses the car's appearance image when the loader returns one and the default car icon
     * otherwise; both are rotated by head.
     */
    private Drawable getCarShape(final String carId, float head) {
        Bitmap bitmap = null;
        final CarAppearanceImageLoader.LoadContext loadContext = CarAppearanceImageLoader.getInstance().createLoadContext();
        bitmap = CarAppearanceImageLoader.getInstance().loadImage(loadContext, carId);
        if (bitmap == null) {
            return ImageUtils.rotateImage(mActivity.getResources(), R.drawable.default_car_icon, head);
        } else {
            return ImageUtils.rotateImage(mActivity, bitmap, head);
        }
    }

    /**
     * showHide true shows popView at the marker's position with the given offset; false hides the
     * window and resets the shown flags through the marker list. Either way the marker records the
     * new state, so the next click toggles it.
     */
    private void setPopView(View popView, PeldenoMapMarker marker, int offset, boolean showHide) {
        if (marker == null) {
            return;
        }

        if (showHide) {
            mMapManager.showInfoWindow(popView, marker.getLatLng(), offset);
        } else {
            mMapManager.hideInfoWindow();
            PeldenoMapUtils.resetMarkerInfoWindowShowState(mMapManagerMarkers, marker);
        }
        marker.setHasInfoWindowShowed(showHide);
    }

    private void getCarTrackForOneByOne() {
        // While paused the chain stops, and isPolling is cleared so that onResume can start it
        // again.
        if (isPause) {
            isPolling = false;
            return;
        }
        isPolling = true;

        // Each request waits three seconds. Polling only ever starts from onResume after mData has
        // been checked for null.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                // Before any point arrives, the query starts at the alert time; afterwards it
                // starts at the last point's time, e.g. alert 1000 and last point 1060 give a
                // query from 1060.
                getCarTrack(mCarId, mData.time, mPointstart == 0 ? mData.time : mPointstart);
            }
        }, 3000);
    }

    private void getCarTrack(String carId, long deviceTime, long pointstart) {
        CarWebService.getInstance().getCarJourneyByStarttime(true, carId, deviceTime, pointstart, 1, new MyAppServerGetTaskCallback<GetCarJourneyByStarttimeTask.QueryParams, GetCarJourneyByStarttimeTask.ResJO>() {
            @Override
            public void onSuccess(GetCarJourneyByStarttimeTask.QueryParams params, Void extra, GetCarJourneyByStarttimeTask.ResJO resJO) {
                // Cleared first, so a response without a result stops the chain without setting
                // isTrackEnd, and the next resume restarts polling.
                isPolling = false;
                if (MyObjectUtils.isAllNotNull(resJO, resJO.result)) {
                    // The readouts take the server totals directly, replacing the shown values
                    // rather than adding to them.
                    setDriveLongTime(resJO.result.duration);
                    setDriveLongDistance(resJO.result.mile);

                    if (resJO.result.points != null && !resJO.result.points.isEmpty()) {
                        float head = 0;
                        // Null points are skipped; the heading and mPointstart end up taken from
                        // the last non-null point in response order.
                        for (GetCarJourneyByStarttimeTask.ResJO.Result.Point point : resJO.result.points) {
                            if (point == null) {
                                continue;
                            }

                            PeldenoMapLatLng mapLatLng = new PeldenoMapLatLng(point.lat, point.lng);
                            if (mTractPionts != null) {
                                mTractPionts.add(PeldenoMapUtils.coordinateFromWgs84ToBaidu(mapLatLng));
                            }
                            head = point.head;
                            mPointstart = point.time;
                        }

                        // Called once per response, not once per point.
                        updateTrackAndCar(head);
                    }
                    // Once end is true, polling stops for good and onResume does not restart it.
                    if (!resJO.result.end) {
                        getCarTrackForOneByOne();
                    } else {
                        isTrackEnd = true;
                    }
                }
            }

            @Override
            public void onFailure(GetCarJourneyByStarttimeTask.QueryParams params, Void extra, GetCarJourneyByStarttimeTask.ResJO resJO) {
                // Failures and errors retry on the same three-second cadence with the same start
                // time, since mPointstart has not changed.
                getCarTrackForOneByOne();
            }

            @Override
            public void onError(Throwable error) {
                getCarTrackForOneByOne();
            }

            @Override
            public boolean acceptResp() {
                // The response is accepted only while the activity is not destroyed.
                return !isDestroyedCompat();
            }
        });
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // mMapManager is set to null after its onDestroy; the delayed runnables above check for
        // null before using it.
        if (mMapManager != null) {
            mMapManager.onDestroy();
            mMapManager = null;
        }
    }
}
