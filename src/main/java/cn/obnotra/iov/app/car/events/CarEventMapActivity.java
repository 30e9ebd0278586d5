/*
 * Shows one car event on a map: the event time, place and text in a popup above the car marker,
 * the recorded track drawn as a line from an A marker to a B marker, and yes/no buttons that send
 * a confirmation status to the server. onCreate reads the intent extras, sets the title, builds
 * the map and popup, and then requests the event detail; the track and, for break-rule events, the
 * car position are drawn when that response arrives. Other event types place the car marker at
 * once from the intent coordinates. The map manager, markers and the single popup view are shared
 * fields, and the map manager is set to null on destroy so that late callbacks skip their work.
 */
package cn.obnotra.iov.app.car.events;

import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import cn.obnotra.iov.app.BaseActivity;
import cn.obnotra.iov.app.bmap.PeldenoMapManager;
import cn.obnotra.iov.app.bmap.listener.OnMarkerClickListener;
import cn.obnotra.iov.app.bmap.model.PeldenoMapLatLng;
import cn.obnotra.iov.app.bmap.model.PeldenoMapLineOptions;
import cn.obnotra.iov.app.bmap.model.PeldenoMapMarker;
import cn.obnotra.iov.app.bmap.util.PeldenoMapUtils;
import cn.obnotra.iov.app.httpclient.appserver.util.AppServerResJO;
import cn.obnotra.iov.app.sys.IntentExtra;
import cn.obnotra.iov.app.util.MyTextUtils;
import cn.obnotra.iov.app.util.SharedPreferencesUtils;
import cn.obnotra.iov.app.util.TimeUtils;
import cn.obnotra.iov.app.util.ToastUtils;
import cn.obnotra.iov.app.util.ViewUtils;
import cn.obnotra.iov.app.webapi.CarWebService;
import cn.obnotra.iov.app.webapi.callback.MyAppServerGetTaskCallback;
import cn.obnotra.iov.app.webapi.callback.MyAppServerTaskCallback;
import cn.obnotra.iov.app.webapi.task.GetCarEventDetailTask;
import cn.obnotra.iov.app.webapi.task.UpdateGreatEventsStatusTask;
import cn.cstonline.peldeno3.R;

import com.baidu.mapapi.map.BaiduMap;
import com.baidu.mapapi.map.MapStatus;
import com.cylemex.android.geocoding.addressloader.AddressLoader;
import com.cylemex.android.util.location.CoordinateType;

import java.util.ArrayList;
import java.util.List;

public class CarEventMapActivity extends BaseActivity {
    private TextView mEventTimeTv;
    private TextView mEventPlaceTv;
    private TextView mEventContentTv;

    private TextView mBreakRuleAccountTv;
    private TextView mBreakRuleCastTv;

    private Button yesBtn;
    private Button noBtn;

    private LinearLayout mBtnLayout;
    private LinearLayout mBreakRuleLayout;

    private View horizontalLine;

    /**
     * Event kinds this screen can show; intToEnum maps server codes onto them, and the choice
     * drives the title, the car icon, when the car marker is placed and which popup rows are
     * shown.
     */
    public static enum EventType {
        SECURITY, COLLISION, TOW, BREAK_RULE
    }

    private static final String TAG = CarEventMapActivity.class.getSimpleName();
    /**
     * Marker type tags; the marker click listener compares against CAR_MARKER_TYPE so only the car
     * marker toggles the popup, while the A/B markers carry AB_MARKER_TYPE and are ignored.
     */
    private final String AB_MARKER_TYPE = "AB_MARKER_TYPE";
    private final String CAR_MARKER_TYPE = "CAR_MARKER_TYPE";

    private String mCid;
    private EventType mEventType;

    private PeldenoMapManager mMapManager;
    private PeldenoMapMarker mCarLocationOverlayItem;
    private PeldenoMapMarker mStartLocationOverlayItem;
    private PeldenoMapMarker mEndLocationOverlayItem;

    private List<PeldenoMapLatLng> linePoints = new ArrayList<>();

    private long mEventTime;
    private String mEventId;
    private String mEventContent;
    private double mEventLat;
    private double mEventLng;
    private String mEventCnt;
    private int mEventStatus;

    /**
     * First item of the break-rule list parsed from the event content; stays null for other event
     * types or when the content is empty or has no items.
     */
    private EventsMessageBody.ReceivedCntBreakRule.ReceivedCntBreakRuleItem mReceivedCntBreakRule;

    private Drawable myBeginIcon;
    private Drawable myEndIcon;
    private Drawable myCarIcon;

    /**
     * Status values sent by the yes and no buttons in updateCarEventStatus.
     */
    public static final int EVENT_CONFIRM_YES = 3;
    public static final int EVENT_CONFIRM_NO = 4;

    /**
     * Single popup view, inflated once in initMap and reused each time the info window is shown.
     */
    private View mEventPopView = null;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.car_event_map_activity);
        // Order matters: extras must be read before setInitUi and initMap use mEventType and the
        // event fields, and initMap must create the map manager and popup before the detail
        // request or displayCarLocation use them.
        bindHeaderView();
        ButterKnife.bind(this);
        setLeftTitle();
        getIntentExtra();
        setInitUi(mEventType);
        initMap();
        getCarEvnetTrackDetai();
        // Break-rule events have no car marker yet; it is placed later at the track point nearest
        // the event time, once the detail response arrives.
        if (mEventType != EventType.BREAK_RULE) {
            displayCarLocation(mEventLat, mEventLng);
        }
    }

    private void getIntentExtra() {
        Intent intent = getIntent();
        mCid = IntentExtra.getCarId(intent);
        mEventType = IntentExtra.getEventType(intent);
        mEventTime = IntentExtra.getEventTime(intent);
        mEventId = IntentExtra.getEventId(intent);
        mEventContent = IntentExtra.getEventContent(intent);
        mEventLat = IntentExtra.getPositionLat(intent);
        mEventLng = IntentExtra.getPositionLng(intent);
        mEventCnt = IntentExtra.getEventCnt(intent);
        mEventStatus = IntentExtra.getEventStatus(intent);
        // Only break-rule events with non-empty content are parsed, and only the first list item
        // is kept for the popup.
        if (mEventType == EventType.BREAK_RULE && !TextUtils.isEmpty(mEventCnt)) {
            EventsMessageBody.ReceivedCntBreakRule receivedCntBreakRule = EventsMessageBody
                    .ReceivedCntBreakRule.parse(mEventCnt);
            if (receivedCntBreakRule != null &&
                    receivedCntBreakRule.lists != null && receivedCntBreakRule.lists.size() > 0) {
                mReceivedCntBreakRule = receivedCntBreakRule.lists.get(0);
            }
        }
    }

    private void initMap() {
        myBeginIcon = mResources.getDrawable(R.drawable.a_icon);
        myEndIcon = mResources.getDrawable(R.drawable.b_icon);
        // The car icon is chosen before any marker is built, since displayCarLocation copies its
        // bitmap into the car marker.
        if (mEventType == EventType.TOW) {
            myCarIcon = mResources.getDrawable(R.drawable.car_event_tow_icon);
        } else {
            myCarIcon = mResources.getDrawable(R.drawable.car_event_car_icon);
        }

        mMapManager = PeldenoMapManager.create(getApplicationContext(), getFragmentManager(), R.id.mapFragment);
        mMapManager.setOnMarkerClickListener(new OnMarkerClickListener() {
            @Override
            public void onMarkerClick(PeldenoMapMarker overlayItem) {
                // Toggles the popup: the marker's flag records whether it is open, so a click on
                // an open popup hides it and the next click shows it again.
                if (CAR_MARKER_TYPE.equals(overlayItem.getType())) {
                    setPopView(mCarLocationOverlayItem, !overlayItem.isHasInfoWindowShowed());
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
                // While the map moves, the scale control and zoom-based accuracy are shown; the
                // null check covers events after onDestroy.
                if (mMapManager != null) {
                    mMapManager.showScaleControl(true);
                    mMapManager.showAccuracy(mapStatus.zoom);
                }
            }

            @Override
            public void onMapStatusChangeFinish(MapStatus mapStatus) {
                // Hides the scale control 1000 ms after the map stops moving; a movement that
                // starts within that second shows it again through onMapStatusChange.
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

        mEventPopView = getLayoutInflater().inflate(R.layout.car_event_map_pop_view, null);
        mEventTimeTv = (TextView) mEventPopView.findViewById(R.id.event_time);
        mEventPlaceTv = (TextView) mEventPopView.findViewById(R.id.event_address);
        mEventContentTv = (TextView) mEventPopView.findViewById(R.id.event_content);
        mBreakRuleLayout = (LinearLayout) mEventPopView.findViewById(R.id.break_rule_ll);
        mBtnLayout = (LinearLayout) mEventPopView.findViewById(R.id.pop_btn_ll);
        horizontalLine = mEventPopView.findViewById(R.id.horizontal_line);
        mBreakRuleAccountTv = (TextView) mEventPopView.findViewById(R.id.break_rule_account);
        mBreakRuleCastTv = (TextView) mEventPopView.findViewById(R.id.break_rule_cast);
        yesBtn = (Button) mEventPopView.findViewById(R.id.yes_btn);
        noBtn = (Button) mEventPopView.findViewById(R.id.no_btn);

        initPopView();
    }

    private void displayCarLocation(double lat, double lng) {
        // Coordinates at or below 1, such as 0,0 from a missing position, are treated as absent
        // and no marker or popup is shown.
        if (lat <= 1 || lng <= 1) {
            return;
        }

        PeldenoMapLatLng carLocation = new PeldenoMapLatLng(lat, lng);
        // default: wgs84ToBaidu
        PeldenoMapUtils.coordinateFromWgs84ToBaidu(carLocation);

        // The marker is built only once; if it already exists, the new coordinates are not applied
        // and the same marker is added again. The icon must be a BitmapDrawable for the cast to
        // work.
        if (mCarLocationOverlayItem == null) {
            mCarLocationOverlayItem = new PeldenoMapMarker();
            mCarLocationOverlayItem.setType(CAR_MARKER_TYPE);
            mCarLocationOverlayItem.setLatLng(carLocation);
            mCarLocationOverlayItem.setZIndex(1);
            mCarLocationOverlayItem.setMarkerBitmap(((BitmapDrawable) myCarIcon).getBitmap());
        }

        mMapManager.addOverlayItem(mCarLocationOverlayItem);

        // 设置地图中心点
        mMapManager.setCenter(mCarLocationOverlayItem.getLatLng());
        // The popup opens 150 ms after the marker is added and the map centred, not in the same
        // pass. (Posted on a handler: the popup view is not attached yet, and a detached view
        // runs its posts only once attached.)
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                setPopView(mCarLocationOverlayItem, true);
            }
        }, 150);

    }

    private void initPopView() {
        // mEventTime is multiplied by 1000, so it is read as seconds and formatted as
        // milliseconds; 1000 s becomes 1000000 ms.
        mEventTimeTv.setText("" + TimeUtils.getDate(mEventTime * 1000, "yyyy/MM/dd HH:mm"));
        mEventContentTv.setText(mEventContent);
        // Break-rule popups show points and fine from the parsed item and its area as the place,
        // reverse-geocoding the event position only when the area is blank; horizontalLine ends up
        // gone because gone runs after visible, and the buttons are hidden.
        if (mEventType == EventType.BREAK_RULE && mReceivedCntBreakRule != null) {
            mBreakRuleAccountTv.setText(mReceivedCntBreakRule.fen);
            mBreakRuleCastTv.setText(mReceivedCntBreakRule.money);
            mEventPlaceTv.setText(mReceivedCntBreakRule.area);
            if (MyTextUtils.isBlank(mReceivedCntBreakRule.area)) {
                disPlayAddress();
            }
            ViewUtils.visible(mBreakRuleLayout, horizontalLine);
            ViewUtils.gone(horizontalLine, mBtnLayout);
        } else {
            // Other events, or a break rule with no parsed item, resolve the address from the
            // WGS84 event position into the place view and show the confirm buttons.
            disPlayAddress();
            ViewUtils.visible(horizontalLine, mBtnLayout);
            ViewUtils.gone(mBreakRuleLayout);
        }
        // An event that is already confirmed hides the buttons and divider whatever branch ran
        // above.
        if (mEventStatus == Constant.EVENT_CONFIRM_YES) {
            ViewUtils.gone(mBtnLayout, horizontalLine);
        }
        setPopViewListener();
    }

    private void disPlayAddress() {
        AddressLoader.getInstance().displayAddress(mEventLat, mEventLng, CoordinateType.WGS84_LL, mEventPlaceTv);
    }

    /**
     * 显示和不显示气泡
     */
    private void setPopView(PeldenoMapMarker overlayItem, boolean visible) {
        // Does nothing before the map exists, after onDestroy, or when the marker has not been
        // created, such as a break-rule event whose track has not arrived.
        if (mMapManager == null || overlayItem == null) {
            return;
        }
        if (visible) {
            // The negative dp offset is converted to pixels for the current screen; at a density
            // of 2 it becomes -150 px.
            mMapManager.showInfoWindow(mEventPopView, overlayItem.getLatLng(), ViewUtils.dip2px(mActivity, -75.0F));
        } else {
            mMapManager.hideInfoWindow();
        }
        // The flag is what the marker click listener reads to decide between showing and hiding.
        overlayItem.setHasInfoWindowShowed(visible);
    }

    /**
     * 设置确认按钮的点击事件
     */
    private void setPopViewListener() {
        yesBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                updateCarEventStatus(EVENT_CONFIRM_YES);

            }
        });
        noBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                updateCarEventStatus(EVENT_CONFIRM_NO);
            }
        });
    }

    private void updateCarEventStatus(final int status) {
        UpdateGreatEventsStatusTask.BodyJO bodyJO = new UpdateGreatEventsStatusTask.BodyJO();
        bodyJO.eid = mEventId;
        bodyJO.status = status;

        // The response is dropped once the activity is destroyed, through acceptResp.
        CarWebService.getInstance().updateGreatEventsStatus(true, bodyJO,
                new MyAppServerTaskCallback<UpdateGreatEventsStatusTask.QueryParams,
                        UpdateGreatEventsStatusTask.BodyJO, AppServerResJO>() {
            @Override
            public boolean acceptResp() {
                return !isDestroyedCompat();
            }

            @Override
            public void onSuccess(UpdateGreatEventsStatusTask.QueryParams queryParams,
                                  UpdateGreatEventsStatusTask.BodyJO bodyJO, AppServerResJO resJO) {
                // Marks the event list for refresh so the screen that lists events reloads the
                // changed status.
                SharedPreferencesUtils.setEventRefresh(mActivity, true);
                ToastUtils.showSuccess(mActivity, getString(R.string.common_text_confirm_success));
                // After a yes, the buttons are hidden and the info window is closed and opened
                // again so it shows the shrunken popup; after a no the screen closes.
                if (status == EVENT_CONFIRM_YES) {
                    ViewUtils.gone(horizontalLine, mBtnLayout);
                    setPopView(mCarLocationOverlayItem, false);
                    setPopView(mCarLocationOverlayItem, true);
                } else {
                    finish();
                }
            }

            @Override
            public void onFailure(UpdateGreatEventsStatusTask.QueryParams queryParams,
                                  UpdateGreatEventsStatusTask.BodyJO bodyJO, AppServerResJO resJO) {
                ToastUtils.showFailure(mActivity, resJO);
            }

            @Override
            public void onError(Throwable error) {
                ToastUtils.showError(mActivity);
            }
        });

    }


    private void getCarEvnetTrackDetai() {

        // The response is dropped after destroy; an empty or missing trace leaves the map without
        // a line and, for break-rule events, without a car marker.
        CarWebService.getInstance().getCarEventDetail(true, mEventId,
                new MyAppServerGetTaskCallback<GetCarEventDetailTask.QueryParams, GetCarEventDetailTask.ResJO>() {
            @Override
            public boolean acceptResp() {
                return !isDestroyedCompat();
            }

            @Override
            public void onSuccess(GetCarEventDetailTask.QueryParams queryParams,
                                  Void noResult, GetCarEventDetailTask.ResJO resJO) {
                if (resJO != null && resJO.result != null &&
                        resJO.result.trace != null && resJO.result.trace.size() > 0) {
                    drawLine(resJO.result.trace);
                    // For break-rule events the car marker goes on the track point closest in time
                    // to the event, rather than at the intent coordinates.
                    if (mEventType == EventType.BREAK_RULE) {
                        GetCarEventDetailTask.ResJO.Result.TrackPoint breakRulePoint =
                                getBreakRulePoint(resJO.result.trace, mEventTime);
                        displayCarLocation(breakRulePoint.lat, breakRulePoint.lng);
                    }
                }
            }

            @Override
            public void onFailure(GetCarEventDetailTask.QueryParams queryParams,
                                  Void noResult, GetCarEventDetailTask.ResJO resJO) {
                ToastUtils.showFailure(mActivity, resJO);
            }

            @Override
            public void onError(Throwable error) {
                ToastUtils.showError(mActivity);
            }
        });


    }

    /**
     * 返回时间与违章时间最接近的轨迹点
     */
    private GetCarEventDetailTask.ResJO.Result.TrackPoint getBreakRulePoint(List<GetCarEventDetailTask
            .ResJO.Result.TrackPoint> list, long time) {
        // Starting at Long.MAX_VALUE makes the first point always taken. With time 100 and points
        // at 90, 105 and 130 the gaps are 10, 5 and 30, so the point at 105 is returned; on equal
        // gaps the earlier point wins because the test is strict, and an empty list returns null.
        GetCarEventDetailTask.ResJO.Result.TrackPoint resultPoint = null;
        long diffT = Long.MAX_VALUE;
        for (GetCarEventDetailTask.ResJO.Result.TrackPoint trackPoint : list) {
            long time1 = time - trackPoint.time;
            if (Math.abs(time1) < diffT) {
                diffT = Math.abs(time1);
                resultPoint = trackPoint;
            }
        }
        return resultPoint;
    }

    private void setInitUi(EventType eventType) {
        // eventType must not be null here: a switch on a null enum throws NullPointerException,
        // and intToEnum returns null for unknown codes.
        switch (eventType) {
            case SECURITY:
                setHeaderTitle(getString(R.string.security_title));
                break;
            case COLLISION:
                setHeaderTitle(getString(R.string.collision_title));
                break;
            case TOW:
                setHeaderTitle(getString(R.string.tow_title));
                break;
            case BREAK_RULE:
                setHeaderTitle(getString(R.string.detect_type_break));
                break;
            default:
                break;
        }
    }

    private void drawLine(List<GetCarEventDetailTask.ResJO.Result.TrackPoint> list) {

        // Each track point is converted from WGS84 to Baidu coordinates into linePoints, which is
        // cleared first so a repeated call does not append to the old route.
        if (list == null || list.size() <= 0) {
            return;
        }

        int len = list.size();
        linePoints.clear();
        // 画线
        for (int i = 0; i < len; i++) {
            GetCarEventDetailTask.ResJO.Result.TrackPoint carPoint = list.get(i);
            PeldenoMapLatLng peldenoMapLatLng = new PeldenoMapLatLng(carPoint.lat, carPoint.lng);
            // default: wgs84ToBaidu
            PeldenoMapUtils.coordinateFromWgs84ToBaidu(peldenoMapLatLng);
            linePoints.add(peldenoMapLatLng);
        }
        // 清除原来的路线
        mMapManager.clearLine();
        mMapManager.drawLine(new PeldenoMapLineOptions().points(linePoints));

        //添加A/B位置
        if (mStartLocationOverlayItem == null) {
            mStartLocationOverlayItem = new PeldenoMapMarker();
            mStartLocationOverlayItem.setType(AB_MARKER_TYPE);
            mStartLocationOverlayItem.setLatLng(linePoints.get(0));
            mStartLocationOverlayItem.setMarkerBitmap(((BitmapDrawable) myBeginIcon).getBitmap());
        }
        if (mEndLocationOverlayItem == null) {
            mEndLocationOverlayItem = new PeldenoMapMarker();
            mEndLocationOverlayItem.setType(AB_MARKER_TYPE);
            mEndLocationOverlayItem.setLatLng(linePoints.get(len - 1));
            mEndLocationOverlayItem.setMarkerBitmap(((BitmapDrawable) myEndIcon).getBitmap());
        }

        mMapManager.addOverlayItem(mStartLocationOverlayItem, mEndLocationOverlayItem);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Map lifecycle calls are forwarded only while the manager exists; onDestroy sets it to
        // null so the delayed runnables and map listeners skip their work afterwards.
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
            mMapManager = null;
        }
    }

    /**
     * Maps a numeric event code to an EventType: 10 is collision, 11 tow, both 17 and 18 security,
     * and 1 break rule; any other code returns null.
     */
    public static EventType intToEnum(int eventType) {
        EventType geoType = null;
        switch (eventType) {
            case 10:
                geoType = EventType.COLLISION;
                break;
            case 11:
                geoType = EventType.TOW;
                break;
            case 17:
                geoType = EventType.SECURITY;
                break;
            case 18:
                geoType = EventType.SECURITY;
                break;
            case 1:
                geoType = EventType.BREAK_RULE;
                break;
        }
        return geoType;
    }
}
