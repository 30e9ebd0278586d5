/*
 * Shows the driving-behavior events of one detection on a map, over the car's track for the same
 * time span. onCreate reads the detection type, car id and event data from the intent. It turns
 * each event into a Behavior whose coordinate is converted from WGS84 to Baidu, then asks the
 * server for the track between the data's start and end times. On a track with points,
 * drawTrackLine draws A/B markers and the line and frames them, and drawBehaviorPoint adds one
 * marker per behavior. It frames the behaviors itself only when no track was drawn. mMapManager is
 * shared by listeners and delayed tasks and is nulled in onDestroy, so each of them checks it
 * first.
 */
package cn.obnotra.iov.app.car.condition;

import android.graphics.Bitmap;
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
import cn.obnotra.iov.app.sys.AppHelper;
import cn.obnotra.iov.app.sys.CarData;
import cn.obnotra.iov.app.sys.IntentExtra;
import cn.obnotra.iov.app.util.MyObjectUtils;
import cn.obnotra.iov.app.util.TimeUtils;
import cn.obnotra.iov.app.util.ViewUtils;
import cn.obnotra.iov.app.webapi.CarWebService;
import cn.obnotra.iov.app.webapi.callback.MyAppServerGetTaskCallback;
import cn.obnotra.iov.app.webapi.entity.TrackPoint;
import cn.obnotra.iov.app.webapi.task.GetCarConditionTask;
import cn.obnotra.iov.app.webapi.task.GetTrackPointsTask;
import cn.cstonline.peldeno3.R;

import com.baidu.mapapi.map.BaiduMap;
import com.baidu.mapapi.map.MapStatus;

import java.util.ArrayList;

//行为
public class CarConditionDriveBehaviorActivity extends BaseDetectActivity {

    /**
     * The text depends on the detection type: safe driving or care driving. Any other type keeps
     * the layout's text.
     */
    @BindView(R.id.car_checked_item_prompt_tv)
    TextView mResultPromptTv;

    /**
     * Filled once in onCreate before the track request. Each entry becomes one "BEHAVIOR" marker
     * in drawBehaviorPoint.
     */
    private ArrayList<Behavior> behaviors = new ArrayList<>();
    /**
     * Holds every marker added here, start, end and behavior, so that hiding a popup can reset the
     * shown state of the others.
     */
    private ArrayList<PeldenoMapMarker> mMapManagerMarkers = new ArrayList<>();//路线图上的markers

    private PeldenoMapManager mMapManager;
    private TextView mAddressTextView;
    /**
     * Stays null until a successful response carries a result. drawTrackLine and its delayed
     * framing read it.
     */
    private ArrayList<PeldenoMapLatLng> trackLine;
    private String mState;
    private String mCarId;
    private GetCarConditionTask.NoticeSafeAndCareDrivingData mData;
    /**
     * One popup view is inflated once and reused for every behavior marker. mAddressTextView is
     * its text line.
     */
    private View mPopView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.car_checked_item_map_activity);
        bindHeaderView();
        ButterKnife.bind(this);
        //设置标题
        setHeaderTitle(IntentExtra.getDetectionTitle(getIntent()));
        //设置返回按钮样式
        setLeftTitle();
        //统计
        setPageInfoStatic();
        //设置诊断标题
        setDetectTitle(IntentExtra.getDetectionDes(getIntent()));

        mPopView = getLayoutInflater().inflate(R.layout.track_action_pop_view, null);
        mAddressTextView = (TextView) mPopView.findViewById(R.id.pop_up_info_tv);
        mMapManager = PeldenoMapManager.create(getApplicationContext(), getFragmentManager(), R.id.mapFragment);
        // The scale control is shown while the map moves and hidden about one second after the
        // move finishes. Accuracy follows the current zoom.
        mMapManager.setOnMapStatusChangeListener(new BaiduMap.OnMapStatusChangeListener() {
            @Override
            public void onMapStatusChangeStart(MapStatus status, int reson) {
            }

            @Override
            public void onMapStatusChangeStart(MapStatus status) {
            }

            @Override
            public void onMapStatusChange(MapStatus status) {
                if (mMapManager != null) {
                    mMapManager.showScaleControl(true);
                    mMapManager.showAccuracy(status.zoom);
                }
            }

            @Override
            public void onMapStatusChangeFinish(MapStatus status) {
                // Each finished move posts its own hide task. The null check covers a destroy that
                // happens within that second.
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

        mMapManager.setOnMarkerClickListener(new OnMarkerClickListener() {
            @Override
            public void onMarkerClick(PeldenoMapMarker clickMarker) {
                // Only behavior markers open a popup, so the A/B end markers are ignored. Passing
                // the negation of the marker's flag makes taps toggle: the first tap shows the
                // popup 10dp higher, and the next tap hides it.
                if ("BEHAVIOR".equals(clickMarker.getType())) {
                    setPopView(mPopView, clickMarker, ViewUtils.dip2px(mActivity, -10), !clickMarker.isHasInfoWindowShowed());
                }
            }
        });
        mState = IntentExtra.getDetectionType(getIntent());
        mCarId = IntentExtra.getCarId(getIntent());
        mData = IntentExtra.getNoticeSafeAndCareDrivingData(getIntent());
        if ("notice_safe_driving".equals(mState)) {
            mResultPromptTv.setText(getString(R.string.safe_driving_summary_des));
        } else if ("notice_care_driving".equals(mState)) {
            mResultPromptTv.setText(getString(R.string.care_driving_summary_des));
        }

        // With no event data, no behaviors are built and no track is requested, so the map stays
        // empty.
        if (mData != null) {
            for (GetCarConditionTask.NoticeSafeAndCareDrivingData.Item item : mData.events) {
                behaviors.add(getBehavior(item.lat, item.lng, item.type, item.time));
            }
            getCarTrack(mData.starttime, mData.endtime, mCarId);
        }
    }

    @Override
    public String[] getStatsPageInfo() {
        // The statistics page id is chosen by detection type. Other types use the base class's
        // ids.
        if ("notice_safe_driving".equals(mState)) {
            return new String[]{"1240007"};
        } else if ("notice_care_driving".equals(mState)) {
            return new String[]{"1240005"};
        } else {
            return super.getStatsPageInfo();
        }
    }

    /**
     * Showing puts the marker title into the popup and anchors it at the marker. Hiding closes the
     * window and resets the state of the tracked markers through PeldenoMapUtils. The final flag
     * write is what lets the next click pick the opposite action.
     */
    private void setPopView(View view, PeldenoMapMarker marker, int yOffset, boolean show) {
        if (marker == null) {
            return;
        }
        if (show) {
            mAddressTextView.setText(marker.getTitle());
            mMapManager.showInfoWindow(view, marker.getLatLng(), yOffset);
        } else {
            mMapManager.hideInfoWindow();
            PeldenoMapUtils.resetMarkerInfoWindowShowState(mMapManagerMarkers, marker);
        }
        marker.setHasInfoWindowShowed(show);
    }

    /**
     * The Behavior is returned right away. mBitmap and mShowDes are set only if the listener
     * receives both a non-null description and a non-null bitmap; otherwise they stay null and the
     * marker gets no bitmap or title.
     */
    private Behavior getBehavior(double lat, double lng, int act, long time) {
        final Behavior behavior = new Behavior();
        PeldenoMapLatLng latLng = new PeldenoMapLatLng(lat, lng);
        behavior.mLatLng = PeldenoMapUtils.coordinateFromWgs84ToBaidu(latLng);
        // The event type is passed as a string and the time as TimeUtils.getHHMM(time), so the
        // description can include the event's clock time.
        CarData.getInstance(mActivity).getCarAction(String.valueOf(act), TimeUtils.getHHMM(time), new CarData.CarActionListener() {
            @Override
            public void getAction(String des, Bitmap bitmap) {
                if (des == null || bitmap == null)
                    return;
                behavior.mBitmap = bitmap;
                behavior.mShowDes = des;
            }
        });
        return behavior;

    }

    /**
     * Every outcome ends in drawBehaviorPoint: offline, failure and error pass false, which frames
     * the behaviors alone. Success passes true only when a non-empty track was built.
     */
    private void getCarTrack(long startTime, long endTime, String carId) {
        if (!AppHelper.getInstance().getNetworkManager().isNetworkConnected()) {
            drawBehaviorPoint(false);
            return;
        }
        CarWebService.getInstance().getCarTrackPoints(true, carId, startTime, endTime, new MyAppServerGetTaskCallback<GetTrackPointsTask.QueryParams, GetTrackPointsTask.ResJO>() {

            @Override
            public void onSuccess(GetTrackPointsTask.QueryParams queryParams, Void postRetDataObj, GetTrackPointsTask.ResJO resJO) {
                if (MyObjectUtils.isAllNotNull(resJO, resJO.result)) {
                    trackLine = new ArrayList<>();
                    PeldenoMapLatLng latLng;
                    for (TrackPoint trackPoint : resJO.result) {
                        //轨迹点坐标转换;
                        latLng = PeldenoMapUtils.coordinateFromWgs84ToBaidu(new PeldenoMapLatLng(trackPoint.lat, trackPoint.lng));
                        trackLine.add(latLng);
                    }
                    drawTrackLine();
                }
                // If the track was drawn, drawTrackLine already framed it, so true stops a second
                // framing. Example: a result of 0 points leaves trackLine empty and gives false,
                // so the map frames just the behavior markers.
                boolean canDrawBehaviorPoint = trackLine != null && !trackLine.isEmpty();
                drawBehaviorPoint(canDrawBehaviorPoint);
            }

            @Override
            public void onFailure(GetTrackPointsTask.QueryParams queryParams, Void postRetDataObj, GetTrackPointsTask.ResJO resJO) {
                drawBehaviorPoint(false);
            }

            @Override
            public void onError(Throwable e) {
                drawBehaviorPoint(false);
            }

            @Override
            public boolean acceptResp() {
                return !isDestroyedCompat();
            }
        });
    }

    /**
     * Needs at least one point. With a single point, the A and B markers sit on the same spot.
     */
    private void drawTrackLine() {
        if (trackLine == null || trackLine.isEmpty()) {
            return;
        }
        //起点标志
        PeldenoMapMarker sMarker = new PeldenoMapMarker();
        sMarker.setLatLng(trackLine.get(0));
        sMarker.setMarkerSrcId(R.drawable.a_icon);
        sMarker.setType("A_MARKER");
        mMapManager.addOverlayItem(sMarker);
        mMapManagerMarkers.add(sMarker);

        //draw  line
        mMapManager.clearLine();
        mMapManager.drawLine(new PeldenoMapLineOptions().points(trackLine));

        //终点
        PeldenoMapMarker endMarker = new PeldenoMapMarker();
        endMarker.setLatLng(trackLine.get(trackLine.size() - 1));
        endMarker.setMarkerSrcId(R.drawable.b_icon);
        endMarker.setType("B_MARKER");
        mMapManager.addOverlayItem(endMarker);
        mMapManagerMarkers.add(endMarker);
        // Framing is delayed 100 ms after the overlays are added. It is skipped if onDestroy has
        // already nulled the manager.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                if (mMapManager != null) {
                    mMapManager.frameMap(PeldenoMapUtils.getMapRange(trackLine));
                }
            }
        }, 100);

    }

    /**
     * canAutoZoom is true when the track has already been framed. Only false schedules framing
     * around the behavior points collected in latLngs.
     */
    private void drawBehaviorPoint(boolean canAutoZoom) {
        PeldenoMapMarker marker;
        final ArrayList<PeldenoMapLatLng> latLngs = new ArrayList<>();
        for (Behavior b : behaviors) {
            latLngs.add(b.mLatLng);
            marker = new PeldenoMapMarker();
            marker.setLatLng(b.mLatLng);
            marker.setMarkerBitmap(b.mBitmap);
            marker.setType("BEHAVIOR");
            marker.setTitle(b.mShowDes);
            // An anchor of 0.5 centres the icon vertically on the event point instead of standing
            // it on its bottom edge.
            marker.setAnchorY(0.5f);

            mMapManager.addOverlayItem(marker);
            mMapManagerMarkers.add(marker);
        }
        if (!canAutoZoom) {
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    if (mMapManager != null) {
                        mMapManager.frameMap(PeldenoMapUtils.getMapRange(latLngs));
                    }
                }
            }, 100);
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
        // Nulling the manager after its own onDestroy is what turns the pending delayed tasks and
        // the map listener into no-ops.
        super.onDestroy();
        if (mMapManager != null) {
            mMapManager.onDestroy();
            mMapManager = null;
        }
    }

    public static class Behavior {
        /**
         * Position already converted to Baidu coordinates, plus the icon and description filled by
         * the CarData callback.
         */
        PeldenoMapLatLng mLatLng;
        Bitmap mBitmap;
        String mShowDes;
    }

}
