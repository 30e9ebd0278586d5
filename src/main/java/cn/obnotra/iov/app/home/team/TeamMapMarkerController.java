/*
 * Draws and maintains the team map: one marker per team member or car, numbered pass-point
 * markers, the head car's trace line with its start marker, and route or navigation requests
 * between markers. setMapMarker is the refresh entry point. It prunes stale markers through
 * resetDataList, places each member from CircleTeamDataController data, and renders through
 * setMarker, which inflates a custom view per marker according to the member's
 * TeamMemberState.type (0 normal, 1 car detail, 2 selected with a TeamMapPopView). Marker taps,
 * map taps and drag gestures registered in init move members between those states and switch
 * follow mode, which shares the mIsTrackModel flag. The id-keyed maps mMapMarkers, mMemberStates,
 * mStateViewMap and mCarStateViewMap are shared across these paths, and pause clears the markers
 * so the next refresh rebuilds them.
 */
package cn.obnotra.iov.app.home.team;

import android.app.Activity;
import android.content.DialogInterface;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.content.ContextCompat;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.obnotra.iov.app.bmap.PeldenoBaseMap;
import cn.obnotra.iov.app.bmap.PeldenoMapManager;
import cn.obnotra.iov.app.bmap.PeldenoMapNavigation;
import cn.obnotra.iov.app.bmap.listener.OnMarkerClickListener;
import cn.obnotra.iov.app.bmap.model.DrivingRoutePlanOption;
import cn.obnotra.iov.app.bmap.model.PeldenoMapLatLng;
import cn.obnotra.iov.app.bmap.model.PeldenoMapLineOptions;
import cn.obnotra.iov.app.bmap.model.PeldenoMapMarker;
import cn.obnotra.iov.app.bmap.model.MapRange;
import cn.obnotra.iov.app.bmap.model.RoutePlanLine;
import cn.obnotra.iov.app.bmap.search.ISearch;
import cn.obnotra.iov.app.bmap.search.PeldenoSearch;
import cn.obnotra.iov.app.bmap.util.PeldenoMapUtils;
import cn.obnotra.iov.app.chat.TeamMapFragment.DialogDismissCallBack;
import cn.obnotra.iov.app.home.team.data.CarState;
import cn.obnotra.iov.app.home.team.data.TeamMemberState;
import cn.obnotra.iov.app.sys.AppHelper;
import cn.obnotra.iov.app.util.DialogUtils;
import cn.obnotra.iov.app.util.ImageUtils;
import cn.obnotra.iov.app.util.MyTextUtils;
import cn.obnotra.iov.app.util.StatisticsUtils;
import cn.obnotra.iov.app.util.ToastUtils;
import cn.obnotra.iov.app.util.ViewUtils;
import cn.obnotra.iov.app.util.image.carappearance.CarAppearanceImageLoader;
import cn.obnotra.iov.app.webapi.entity.PassPointResJo;
import cn.obnotra.iov.app.webapi.task.GetGroupTeamMemberListTask.ResJO.Config;
import cn.obnotra.iov.app.webapi.task.GetGroupTeamMemberListTask.ResJO.Member;
import cn.obnotra.iov.app.webapi.task.GetGroupTeamMemberListTask.ResJO.TracePoint;
import cn.obnotra.iov.app.widget.CircularImage;
import cn.cstonline.peldeno3.R;

import com.baidu.mapapi.map.BaiduMap;
import com.baidu.mapapi.map.MapPoi;
import com.baidu.mapapi.map.MapStatus;
import com.baidu.mapapi.model.LatLng;
import com.cylemex.android.imageloader.ImageLoaderHelper;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Map.Entry;

public class TeamMapMarkerController {

    /**
     * Every pass-point marker gets this type. setMapMarker clears all markers of this type before
     * redrawing them, and tapping one opens the user pop view instead of changing a member state.
     */
    public static final String MARKER_TYPE_PASSING_POINT = "MARKER_TYPE_PASSING_POINT";
    /**
     * Bundle key under which each member marker stores the owner Member (for a car entry, the
     * car's owner); setMarker reads it back as info.
     */
    public static final String MARKER_DATA = "member";
    /**
     * Bundle key under which each pass-point marker stores its PassPointResJo.
     */
    public static final String TARGET_DATA = "target";

    private Activity mActivity;

    private PeldenoMapManager mMapManager = null; // 地图管理对象
    private PeldenoSearch mPeldenoSearch;

    /**
     * Loaded on the first drawTraceLine call that has valid points, then reused for the trace
     * start marker.
     */
    private Drawable myBeginIcon;
    private PeldenoMapMarker mStartLocationOverlayItem;
    /**
     * Last trace point, set only when the final point of the latest trace was valid. setMapMarker
     * prefers it over the head car's reported position, so the car marker sits at the end of the
     * drawn line.
     */
    private PeldenoMapLatLng mTraceLastPoint;
    private List<PeldenoMapLatLng> tracePoints = new ArrayList<>();

    /**
     * Markers currently known, keyed by the id of the member or car they show (the same id is the
     * marker type). Existing entries are changed in place on each refresh.
     */
    private Map<String, PeldenoMapMarker> mMapMarkers = new HashMap<String, PeldenoMapMarker>();

    private PeldenoMapLatLng mMyLatLng = null;
    /**
     * Display state per id: type 0 is normal, 1 is car detail and 2 is selected. Entries outlive
     * pause, so selections survive a marker rebuild.
     */
    private Map<String, TeamMemberState> mMemberStates = new HashMap<String, TeamMemberState>();

    /**
     * Car state views registered by setMarker. Map gestures toggle their loading layout, and
     * removeStateView takes them off the map.
     */
    private Map<String, View> mStateViewMap = new HashMap<String, View>();
    /**
     * Cached TeamCarStateView per id, reused by setMarker and paused by pause.
     */
    private Map<String, TeamCarStateView> mCarStateViewMap = new HashMap<String, TeamCarStateView>();

    /**
     * Also serves as the follow flag: setFollowValue writes it and a drag clears it. While it is
     * true, setMapMarker recenters on mMyLatLng on each refresh.
     */
    private boolean mIsTrackModel = false;
    /**
     * Limits the location failure toast from several paths to one showing; setMapChina also clears
     * it.
     */
    private boolean isFirstShowToast = true;
    private AppHelper mAppHelper;
    /**
     * True until the first setMapMarker pass with data has run firstOpen. resetStatusIsFrame sets
     * it again so the next refresh reframes the map.
     */
    private boolean isFirst = true;
    /**
     * True while a map status change is in progress; setMarker returns without drawing while it is
     * set.
     */
    private boolean isMapMoving = false;
    /**
     * Tells whether the follow camera is on the user's car rather than the user. In show mode "3"
     * it decides which position setMapMarker stores in mMyLatLng.
     */
    private boolean isFollowCar = false;
    private CarAppearanceImageLoader.LoadContext mLoadContext;
    /**
     * Pop view for user details; mTeamMapPopView2 is the car-detail counterpart, which setMarker
     * opens for car entries.
     */
    private TeamMapPopView mTeamMapPopView1;
    private TeamMapPopView mTeamMapPopView2;
    /**
     * Position used for the head user's car marker in the latest refresh, or null when no head car
     * was placed.
     */
    private PeldenoMapLatLng headCarPoint;
    /**
     * Growing z-index for markers brought forward by the locate methods. It starts above the
     * 0-based indexes that setMapMarker assigns, as long as the team has fewer than 600 markers.
     */
    private int zIndex = 600;
    private MapControlListener mMapListener;
    /**
     * While true, setMarker always uses updateOverlayItem. It is set at construction, by pause and
     * by mode changes, and cleared at the end of each setMapMarker pass.
     */
    private boolean isFirstLoading = true;
    /**
     * Counts follow requests in show mode "3" so that startFollow alternates between car and user;
     * the other modes reset it.
     */
    private int mFollowCount = 0;
    /**
     * Type of the trace start marker; taps on markers of this type are ignored.
     */
    private String MARKER_TYPE_START = "MARKER_TYPE_START";
    private CircleTeamDataController mDataController;

    /**
     * Callback that firstOpen uses to hide the loading mask once the initial framing is applied or
     * skipped.
     */
    public interface MapControlListener {
        void hiddenMask();
    }

    /**
     * Stores the collaborators and flags, then registers every map and search listener through
     * init; mapManager is used right away, so it must be non-null.
     */
    public TeamMapMarkerController(Activity mActivity, PeldenoMapManager mapManager, CircleTeamDataController dataController, String groupId, boolean isTrackModel, MapControlListener listener) {
        this.mActivity = mActivity;
        this.mMapManager = mapManager;
        this.mIsTrackModel = isTrackModel;
        this.mDataController = dataController;
        this.mMapListener = listener;
        init(groupId);
    }

    /**
     * Creates two pop views, one for user details and one for car details. Then wires the marker,
     * touch, click, status-change and route-search listeners that drive member selection.
     */
    private void init(String groupId) {
        mAppHelper = AppHelper.getInstance();
        mLoadContext = CarAppearanceImageLoader.getInstance().createLoadContext();
        mTeamMapPopView1 = new TeamMapPopView(mActivity, mMapManager, mDataController, groupId, "user_detail");
        mTeamMapPopView2 = new TeamMapPopView(mActivity, mMapManager, mDataController, groupId, "car_detail");

        mMapManager.setOnMarkerClickListener(new OnMarkerClickListener() {
            @Override
            public void onMarkerClick(PeldenoMapMarker marker) {
                // Only member and pass-point markers react; pop-view markers of type "user_detail"
                // and the trace start marker are ignored. A member marker's type is its entry id,
                // so it is used to look the member up.
                if (marker != null && !"user_detail".equals(marker.getType()) && !MARKER_TYPE_START.equals(marker.getType())) {

                    // 点击打点弹框相应细节
                    if (MARKER_TYPE_PASSING_POINT.equals(marker.getType())) {

                        resetMemberStates(); // 恢复之前选中的marker
                        mTeamMapPopView1.setPopView(marker);
                    } else {

                        Member member = mDataController.getMemberForId(marker.getType());
                        if (member != null && MyTextUtils.isNotEmpty(member.mid)) {

                            // A tap cycles the member's state: 0 goes to 1 or 2, 1 goes to 2, and
                            // 2 goes back to 0. Example for a car whose acc is not "0": the first
                            // tap shows car detail (1), the second selects it with a pop view (2),
                            // the third returns it to normal (0). Cars with acc "0", and users
                            // shown as persons, skip state 1.
                            if (mMemberStates.containsKey(member.mid)) {
                                TeamMemberState memberState = mMemberStates.get(member.mid);
                                switch (memberState.type) {
                                    case 0: {
                                        if ("2".equals(member.mtype)) {
                                            if (member != null && member.car_status != null && "0".equals(member.car_status.acc)) {
                                                // Tap paths that select first clear any other
                                                // selected marker. The move from 0 to 1 leaves
                                                // existing selections alone.
                                                resetMemberStates(); // 恢复之前选中的marker
                                                memberState.type = 2;
                                            } else {
                                                memberState.type = 1;
                                            }
                                        } else {
                                            // A user shown car-only is judged by their car's acc,
                                            // the same way as a tapped car entry.
                                            if ("2".equals(member.show_type)) {
                                                Member carMember = mDataController.getCarMemberInfo(member.mid);
                                                if (carMember != null && carMember.car_status != null && "0".equals(carMember.car_status.acc)) {
                                                    resetMemberStates(); // 恢复之前选中的marker
                                                    memberState.type = 2;
                                                } else {
                                                    memberState.type = 1;
                                                }
                                            } else {
                                                resetMemberStates(); // 恢复之前选中的marker
                                                memberState.type = 2;
                                            }
                                        }
                                        break;
                                    }
                                    case 1: {
                                        resetMemberStates(); // 恢复之前选中的marker
                                        memberState.type = 2;
                                        break;
                                    }
                                    case 2: {
                                        memberState.type = 0;
                                        mTeamMapPopView1.clearMarker(); // 清除用户info
                                        mTeamMapPopView2.clearMarker(); // 清除车辆info
                                        break;
                                    }
                                    default: {
                                        break;
                                    }
                                }
                                // Redraws the tapped marker for its new state. setMarker may drop
                                // state 1 back to 0 when the car turns out to be switched off.
                                setMarker(marker, memberState.type);
                            }
                        }
                    }
                }
            }
        });

        // 注册手势监听
        mMapManager.setOnMapTouchListener(new BaiduMap.OnMapTouchListener() {
            @Override
            public void onTouch(MotionEvent event) {
                // Any drag ends follow mode, so the next refresh does not pull the camera back.
                if (MotionEvent.ACTION_MOVE == event.getAction()) {
                    setFollowValue(false);
                }
            }
        });
        // 注册地图点击监听
        mMapManager.setOnMapClickListener(new BaiduMap.OnMapClickListener() {

            @Override
            public void onMapClick(LatLng latLng) {
                // A tap on empty map deselects all members and closes the user pop view.
                resetMemberStates(); // 恢复之前选中的marker
                if (mTeamMapPopView1.isPopShowing()) {
                    mTeamMapPopView1.clearMarker(); // 清除信息弹框
                }
            }

            @Override
            public boolean onMapPoiClick(MapPoi mapPoi) {
                return false;
            }
        });
        mMapManager.setOnMapStatusChangeListener(new BaiduMap.OnMapStatusChangeListener() {

            @Override
            public void onMapStatusChangeStart(MapStatus status) {

            }

            @Override
            public void onMapStatusChange(MapStatus status) {
                // While the camera moves, setMarker is suppressed, pop views are hidden and the
                // loading layouts of car state views are made invisible; the finish callback
                // restores them.
                isMapMoving = true;
                if (mMapManager != null) {
                    mMapManager.showScaleControl(true); // 设置比例尺显示
                }
                if (mTeamMapPopView1 != null) {
                    mTeamMapPopView1.hidePopView(); // 隐藏弹框
                }
                if (mTeamMapPopView2 != null) {
                    mTeamMapPopView2.hidePopView();
                }
                Iterator<View> iterator = mStateViewMap.values().iterator();
                while (iterator.hasNext()) {
                    View view = iterator.next();
                    if (view != null) {
                        view.findViewById(R.id.loading_layout).setVisibility(View.INVISIBLE);
                    }
                }
            }

            @Override
            public void onMapStatusChangeFinish(MapStatus status) {
                // new Handler() binds to the calling thread's looper; the scale control is hidden
                // again one second after the camera stops.
                isMapMoving = false;
                new Handler().postDelayed(new Runnable() {

                    @Override
                    public void run() {
                        if (mMapManager != null) {
                            mMapManager.showScaleControl(false); // 设置比例尺显示
                        }
                    }
                }, 1000);
                if (mTeamMapPopView1 != null) {
                    mTeamMapPopView1.showPopView(); // 显示弹框
                }
                if (mTeamMapPopView2 != null) {
                    mTeamMapPopView2.showPopView(); // 显示弹框
                }
                // Only members shown car-only get their loading layout back; the others stay
                // invisible until setMarker sets them.
                Iterator<String> iterator = mStateViewMap.keySet().iterator();
                while (iterator.hasNext()) {
                    String key = iterator.next();
                    if (MyTextUtils.isNotEmpty(key)) {
                        Member m = mDataController.getMemberForId(key);
                        if (m != null && "2".equals(m.show_type)) {
                            View view = mStateViewMap.get(key);
                            if (view != null) {
                                view.findViewById(R.id.loading_layout).setVisibility(View.VISIBLE);
                            }
                        }
                    }
                }
            }

            @Override
            public void onMapStatusChangeStart(MapStatus status, int reason) {

            }

        });
        mPeldenoSearch = new PeldenoSearch();
        mPeldenoSearch.setOnRoutePlanSearchListener(new ISearch.OnRoutePlanSearchListener() {

            @Override
            public void onRoutePlanSearch(RoutePlanLine resultLine) {
                // A null result means there is nothing to draw, and the current trace is kept.
                if (resultLine == null) {
                    return;
                }
                // The route replaces the trace. Tracking is switched off so that setMapMarker does
                // not redraw the head car's trace over the route.
                clearLineAndA();
                mDataController.clearCarTrace();
                mDataController.setIsNeedTrack(false);
                mMapManager.drawLine(new PeldenoMapLineOptions().points(resultLine.line));
            }
        });
    }

    /**
     * Returns every selected member (type 2) to normal, redraws its marker and closes both pop
     * views. It loops over marker keys, so a state with no marker entry is not touched.
     */
    private void resetMemberStates() {
        Iterator<String> iterator = mMapMarkers.keySet().iterator();
        while (iterator.hasNext()) {
            String key = iterator.next();
            TeamMemberState memberState = mMemberStates.get(key);
            if (memberState != null && 2 == memberState.type) {
                memberState.type = 0;
                setMarker(mMapMarkers.get(key), memberState.type);
                mTeamMapPopView1.clearMarker(); // 清除用户info
                mTeamMapPopView2.clearMarker(); // 清除车辆info
            }
        }
    }

    /**
     * Removes the drawn polyline (trace or route) and, once a start marker has been created, every
     * marker of the start type.
     */
    public void clearLineAndA() {
        mMapManager.clearLine();
        if (mStartLocationOverlayItem != null) {
            mMapManager.clearMapMarkers(MARKER_TYPE_START);
        }
    }

    /**
     * 调用打点
     */
    public void setMapMarker() {
        // Full refresh: redraws the trace, rebuilds pass points, prunes and places member markers,
        // frames the map once, and recomputes the user's own position for follow mode. It does
        // nothing until the data controller has team data.
        if (mDataController != null && mDataController.getNewTeamData() != null) {
            // When tracking, the trace is drawn only while the tracked car's owner is not shown as
            // a person only (show_type "1"); otherwise the line and start marker are removed.
            if (mDataController.getIsNeedTrack()) {
                Member member = mDataController.getTrackCarMember();
                if (member != null) {
                    Member m = mDataController.getMemberForId(member.owner);
                    if (m != null && !"1".equals(m.show_type)) {
                        drawTraceLine(mDataController.getHeadCarTraceData());
                    } else {
                        clearLineAndA();
                    }
                } else {
                    clearLineAndA();
                }
            }

            // Pass points are rebuilt from scratch on every refresh.
            mMapManager.clearMapMarkers(MARKER_TYPE_PASSING_POINT);
            Map<String, PassPointResJo> passingPoints = mDataController.getPassPoints(); // 获取打点中转点列表
            for (String key : passingPoints.keySet()) {
                PassPointResJo jo = passingPoints.get(key);
                if (jo != null) {
                    PeldenoMapMarker passingMarker = new PeldenoMapMarker();
                    int resId = 0;
                    // Type 1 uses the destination icon and the highest z-index, equal to the
                    // number of pass points. Other points use an icon named after their key, and
                    // the key itself as z-index, so keys must parse as integers. Example: with
                    // keys "1", "2" and a destination, the destination gets z-index 3 and point
                    // "2" gets 2. getIdentifier returns 0 when no drawable has that name.
                    if (1 == jo.type) {
                        resId = mActivity.getResources().getIdentifier(mActivity.getPackageName() + ":drawable/destination_icon_big", null, null);
                        passingMarker.setZIndex(passingPoints.size());
                    } else {
                        resId = mActivity.getResources().getIdentifier(mActivity.getPackageName() + ":drawable/destination_path_icon_" + key + "_big", null, null);
                        passingMarker.setZIndex(Integer.parseInt(key));
                    }
                    passingMarker.setMarkerSrcId(resId);
                    passingMarker.setLatLng(new PeldenoMapLatLng(jo.lat, jo.lng));
                    passingMarker.setType(MARKER_TYPE_PASSING_POINT);
                    passingMarker.setAnchorY(0.5f);
                    Bundle extras = new Bundle();
                    extras.putSerializable(TARGET_DATA, jo);
                    passingMarker.setExtraInfo(extras);
                    mMapManager.addOverlayItem(passingMarker);
                }
            }
            // 设置图标覆盖物
            Map<String, Member> dataList = mDataController.getMapMarkerData();
            // Pruning comes first, so markers of members who left or are no longer listed are gone
            // before new positions are applied.
            resetDataList(dataList);
            int index = 0;
            boolean isShow = false;
            // z-index follows the iteration order of the data map, starting at 0.
            for (Entry<String, Member> entry : dataList.entrySet()) {
                Member m = entry.getValue();
                if (m != null) {
                    boolean isNewMarker = false;
                    PeldenoMapMarker overlayItem = mMapMarkers.get(m.mid);
                    if (overlayItem == null) {
                        overlayItem = new PeldenoMapMarker();
                        overlayItem.setAnchorY(0.5f);
                        isNewMarker = true;
                    }
                    // For a car entry, the bundle carries its owner and carMember is the car
                    // itself. For a user entry, the user's car is looked up and may be null. A
                    // member marker's type is the entry's own id.
                    Member newMember = m;
                    Member carMember = m;
                    if ("2".equals(m.mtype)) {
                        newMember = mDataController.getMemberForId(m.owner);
                        carMember = m;
                    } else {
                        carMember = mDataController.getCarMemberInfo(m.mid);
                    }
                    Bundle bundle = new Bundle();
                    bundle.putSerializable(MARKER_DATA, newMember);
                    overlayItem.setExtraInfo(bundle);
                    overlayItem.setType(m.mid);
                    overlayItem.setZIndex(index++);
                    int type = 0;
                    // show_type comes from the owner. "3" shows person and car as separate
                    // markers, "2" places the entry's marker at the car position, and any other
                    // value shows only the person. Person markers without a valid position are
                    // skipped.
                    if ("3".equals(newMember.show_type)) { // 两者都显示
                        if ("2".equals(m.mtype)) {
                            if (carMember != null && carMember.lat > 0 && carMember.lng > 0) {
                                // The head user's car is placed at the last trace point when there
                                // is one, so it matches the end of the drawn line.
                                if (mDataController.isHeadUser(newMember.mid)) {
                                    if (mTraceLastPoint != null) {
                                        headCarPoint = mTraceLastPoint;
                                    } else {
                                        headCarPoint = carMember.getLatLng();
                                    }
                                    overlayItem.setLatLng(headCarPoint); // 设置marker的经纬度
                                    isShow = true;
                                    // This check does not clear, so the stored state survives for
                                    // the check below. A head car that is new, or whose show type
                                    // changed, starts in state 1 and shows its detail.
                                    if (isNewMember(m.mid, newMember.show_type, false)) {
                                        type = 1;
                                    }
                                } else {
                                    overlayItem.setLatLng(carMember.getLatLng()); // 设置marker的经纬度
                                    TeamMemberState memberState = mMemberStates.get(newMember.mid);
                                }
                            }
                        } else {
                            if (newMember.lat > 0 && newMember.lng > 0) {
                                overlayItem.setLatLng(newMember.getLatLng()); // 设置marker的经纬度
                                TeamMemberState memberState = mMemberStates.get(newMember.mid);
                            } else {
                                continue;
                            }
                        }
                    } else if ("2".equals(newMember.show_type)) { // 只显示车辆
                        if (carMember != null && carMember.lat > 0 && carMember.lng > 0) {
                            if (mDataController.isHeadUser(newMember.mid)) {
                                if (mTraceLastPoint != null) {
                                    headCarPoint = mTraceLastPoint;
                                } else {
                                    headCarPoint = carMember.getLatLng();
                                }
                                overlayItem.setLatLng(headCarPoint); // 设置marker的经纬度
                                isShow = true;
                                if (isNewMember(newMember.mid, newMember.show_type, false)) {
                                    type = 1;
                                }
                            } else {
                                overlayItem.setLatLng(carMember.getLatLng()); // 设置marker的经纬度
                                TeamMemberState memberState = mMemberStates.get(newMember.mid);
                            }
                        }
                    } else { // 只显示用户
                        if (newMember.lat > 0 && newMember.lng > 0) {
                            overlayItem.setLatLng(newMember.getLatLng()); // 设置marker的经纬度
                            TeamMemberState memberState = mMemberStates.get(newMember.mid);
                        } else {
                            continue;
                        }
                    }
                    TeamMemberState memberState;
                    // This check clears: a state whose show type changed is dropped and rebuilt
                    // here. An unchanged state is kept, which preserves a selection across
                    // refreshes.
                    if (isNewMember(m.mid, newMember.show_type, true)) { // 判断是否是新数据
                        memberState = new TeamMemberState();
                        memberState.memberId = newMember.mid;
                        memberState.showType = newMember.show_type;
                        memberState.carId = carMember != null ? carMember.mid : null;
                        memberState.type = type;
                        mMemberStates.put(m.mid, memberState);
                    } else {
                        memberState = mMemberStates.get(m.mid);
                    }
                    if (memberState != null) {
                        setMarker(overlayItem, memberState.type);
                    }
                    // Reused markers are already in the map; only new ones are registered.
                    if (isNewMarker) {
                        mMapMarkers.put(m.mid, overlayItem);
                    }
                }
            }
            if (!isShow) {
                headCarPoint = null;
            }

            // Framing happens only on the first refresh, or after resetStatusIsFrame, so later
            // refreshes keep the user's camera.
            if (isFirst) {
                isFirst = false;
                firstOpen();
            }
            // Sets the position used for follow mode. In mode "3" it is the car while following
            // the car and the user otherwise; other modes ask the data controller for the user's
            // current location.
            Member myself = mDataController.getMemberForId(mAppHelper.getUserId());
            if (myself != null && "3".equals(myself.show_type)) {
                Member carMember = mDataController.getCarMemberInfo(myself.mid);
                if (isFollowCar && carMember != null && carMember.getLatLng() != null) {
                    mMyLatLng = carMember.getLatLng(); // 车辆
                } else {
                    mMyLatLng = myself.getLatLng(); // 用户
                }
            } else {
                mMyLatLng = mDataController.getUserCurrentLocation(mAppHelper.getUserId()); // 用户
            }
            if (mIsTrackModel) {
                mMapManager.setCenter(mMyLatLng);
            }
            if (isFirstLoading) {
                isFirstLoading = false;
            }
        }
    }

    /**
     * Chooses the first camera. With several positions, the head user frames all of them and hides
     * the mask when the framing callback fires. Another member frames themself with the head, or
     * centers on themself when the head has no entry. A single usable position is centered, and
     * none falls back to setMapChina.
     */
    private void firstOpen() {
        String headId = mDataController.getHeadMemberId();
        String userId = AppHelper.getInstance().getUserId();
        HashMap<String, PeldenoMapLatLng> map = mDataController.getMemberLatLng();
        List<PeldenoMapLatLng> tempList = new ArrayList<>();
        tempList.addAll(map.values());
        if (tempList.size() > 0) {
            if (tempList.size() > 1) {
                if (mDataController.isHeadUser(userId)) { // 车队长
                    MapRange range = PeldenoMapUtils.getMapRange(tempList);
                    if (range != null) {
                        mMapManager.frameMapByCallBack(mActivity, range, 500, new PeldenoBaseMap.FrameCallBack() {

                            @Override
                            public void callBack() {
                                mMapListener.hiddenMask();
                            }
                        });
                    }
                } else { // 普通成员，以车队长为准
                    if (map.get(headId) != null) {
                        frameWithHead(map.get(headId), map.get(userId));
                    } else {
                        frameCenter(map.get(userId));
                    }
                    mMapListener.hiddenMask();
                }
            } else {
                mMapListener.hiddenMask();
                if (isAbleLatLng(tempList.get(0))) {
                    frameCenter(tempList.get(0));
                } else {
                    setMapChina();
                }
            }
        } else {
            mMapListener.hiddenMask();
            setMapChina();
        }
    }

    /**
     * Rejects only null and exact zero coordinates; negative values pass, unlike the positive-only
     * checks used elsewhere.
     */
    private boolean isAbleLatLng(PeldenoMapLatLng latLng) {
        return latLng != null && latLng.lat != 0 && latLng.lng != 0;
    }

    /**
     * Frames both points when both are usable. If only the user lacks a position, the failure
     * toast shows once; a usable user with an unusable head changes nothing.
     */
    private void frameWithHead(PeldenoMapLatLng headLatLng, PeldenoMapLatLng userLatLng) {
        if (isAbleLatLng(headLatLng) && isAbleLatLng(userLatLng)) {
            List<PeldenoMapLatLng> tempList = new ArrayList<>();
            tempList.add(headLatLng);
            tempList.add(userLatLng);
            MapRange range = PeldenoMapUtils.getMapRange(tempList);
            if (range != null) {
                mMapManager.frameMapBySize(mActivity, range);
            }
        } else if (!isAbleLatLng(userLatLng) && isFirstShowToast) {
            ToastUtils.showFailure(mActivity, mActivity.getString(R.string.poi_failure));
            isFirstShowToast = false;
        }
    }

    private void frameCenter(PeldenoMapLatLng userLatLng) {
        // Every zoomAndCenterTo call in this class uses zoom level 18.
        mMapManager.zoomAndCenterTo(18f, userLatLng);
    }

    /**
     * 设置图标覆盖物
     */
    private void setMarkerData(ArrayList<Member> members) {
        // Used by the show-all mode switch. It adds or reuses markers for the given person and car
        // and forces each into the selected state, so each opens its pop view (the car in the car
        // view, the person in the user view).
        if (members == null || members.size() < 1) {
            return;
        }

        for (Member m : members) {
            if (m != null) {
                boolean isNewMarker = false;
                PeldenoMapMarker overlayItem = mMapMarkers.get(m.mid);
                if (overlayItem == null) {
                    overlayItem = new PeldenoMapMarker();
                    overlayItem.setAnchorY(0.5f);
                    isNewMarker = true;
                }
                Member newMember = m;
                Member carMember = m;
                if ("2".equals(m.mtype)) {
                    newMember = mDataController.getMemberForId(m.owner);
                    // For a car entry, the head user's car goes to headCarPoint, with the trace
                    // redrawn first if it is the tracked car; other members' cars use their
                    // reported position.
                    if (mDataController.isHeadUser(mAppHelper.getUserId())) { // 队长
                        if (mDataController.isTrackCar(m.mid)) {
                            drawTraceLine(mDataController.getHeadCarTraceData());
                        }
                        overlayItem.setLatLng(headCarPoint);
                    } else { // 队员
                        overlayItem.setLatLng(m.getLatLng());
                    }
                } else { // 用户

                    carMember = mDataController.getCarMemberInfo(m.mid);
                    if (m.lat > 0 && m.lng > 0) {
                        overlayItem.setLatLng(m.getLatLng());
                    } else {
                        continue;
                    }
                }
                Bundle bundle = new Bundle();
                bundle.putSerializable(MARKER_DATA, newMember);
                overlayItem.setExtraInfo(bundle);
                overlayItem.setType(m.mid);
                // One above the current marker count, which puts these markers above the 0-based
                // indexes given by setMapMarker.
                overlayItem.setZIndex(mMapMarkers.size() + 1);

                TeamMemberState memberState;
                if (isNewMember(m.mid, newMember.show_type, true)) { // 判断是否是新数据
                    memberState = new TeamMemberState();
                    memberState.memberId = newMember.mid;
                    memberState.showType = newMember.show_type;
                    memberState.carId = carMember != null ? carMember.mid : null;
                    memberState.type = 2;
                    mMemberStates.put(m.mid, memberState);
                } else {
                    memberState = mMemberStates.get(m.mid);
                    memberState.type = 2;
                }
                setMarker(overlayItem, memberState.type);
                if (isNewMarker) {
                    mMapMarkers.put(m.mid, overlayItem);
                }
            }
        }
    }

    /**
     * 设置用户模式/车辆模式
     *
     * @param showType : 3:全部显示;2:仅显示车辆;其他:仅显示用户
     */
    public void setPersonOrCarModel(String showType) {
        // Switches the user's own display between person and car ("3" both, "2" car, anything else
        // person) and redraws only the user's own markers. The user's state must exist; otherwise
        // the location failure toast is shown and nothing changes.
        String userId = mAppHelper.getUserId();
        if (mMemberStates.size() == 0 || mMemberStates.get(userId) == null) {
            ToastUtils.showFailure(mActivity, mActivity.getString(R.string.poi_failure));
            return;
        }
        mDataController.setMyselfShowType(showType);
        Member myPerson = mDataController.getMemberForId(userId);
        Member myCar = mDataController.getCarMemberInfo(userId);
        TeamMemberState myPersonState = mMemberStates.get(userId);
        TeamMemberState myCarState = myCar != null ? mMemberStates.get(myCar.mid) : null;
        // Closes the pop views of the user's current selection and removes the user's car marker,
        // since each mode below recreates what it needs.
        if (2 == myPersonState.type && mTeamMapPopView1 != null) {
            mTeamMapPopView1.clearMarker();
        }
        if (myCarState != null && 2 == myCarState.type && mTeamMapPopView2 != null) {
            mTeamMapPopView2.clearMarker();
        }
        if (myCar != null && mMapMarkers.containsKey(myCar.mid)) {
            mMapMarkers.remove(myCar.mid);
            mMapManager.clearMapMarkers(myCar.mid);
        }
        if ("3".equals(showType)) { // 设置全部显示
            // Forces full overlay updates until the next setMapMarker pass finishes.
            isFirstLoading = true;
            // 移除掉用户marker
            if (mMapMarkers.containsKey(myPerson.mid)) {
                mMapMarkers.remove(myPerson.mid);
                mMapManager.clearMapMarkers(myPerson.mid);
            }
            if (myCar != null && mDataController.isHeadUser(userId) && mDataController.isTrackCar(myCar.mid)) {
                clearLineAndA();
            }
            PeldenoMapLatLng userLatLng = null;
            PeldenoMapLatLng carLatLng = null;
            ArrayList<Member> members = new ArrayList<>();
            if (myPerson.lat > 0 && myPerson.lng > 0) {
                userLatLng = new PeldenoMapLatLng(myPerson.lat, myPerson.lng);
                members.add(myPerson);
            }
            if (myCar != null && myCar.lat > 0 && myCar.lng > 0) {
                carLatLng = new PeldenoMapLatLng(myCar.lat, myCar.lng);
                members.add(myCar);
            }
            if (userLatLng != null && carLatLng != null) {
                double dis = PeldenoMapUtils.getDistance(userLatLng, carLatLng);
                Config config = mDataController.getConfig();
                // Config distances apply only when mindis is positive and maxdis exceeds it. Then
                // a user within mindis of their car is dropped and only the car marker is added.
                // Example: with mindis 50 and maxdis 500, a distance of 30 gives a car-only
                // marker, and 80 gives both.
                if (config != null && config.mindis > 0 && config.maxdis > config.mindis) { // 车队下配置最小或最大距离
                    if (dis <= config.mindis) { // 用户与车辆距离过小
                        members.remove(myPerson);
                    }
                }
                setMarkerData(members);
                setFollowValue(false);
                // Leaves follow mode and frames user and car together.
                frameWithHead(userLatLng, carLatLng);
            } else {
                ToastUtils.showFailure(mActivity, mActivity.getString(R.string.poi_failure));
                mMapManager.clearMapMarkers(myPerson.mid);
            }

        } else if ("2".equals(showType)) { // 设置车辆
            isFirstLoading = true;
            // The car no longer has a marker of its own, so its state is dropped.
            if (myCarState != null) {
                mMemberStates.remove(myCar.mid);
            }

            // As head, the user's marker starts in car-detail state and the trace is redrawn for
            // the tracked car; other users start in the normal state.
            if (mDataController.isHeadUser(userId)) {
                myPersonState.type = 1;
                if (myCar != null && mDataController.isTrackCar(myCar.mid)) {
                    clearLineAndA();
                    drawTraceLine(mDataController.getHeadCarTraceData());
                }
            } else {
                myPersonState.type = 0;
            }
            // The user's existing marker moves onto the car and is followed. Without a valid car
            // position, the marker is removed and the failure toast is shown.
            if (myCar != null && myCar.lat > 0 && myCar.lng > 0) {
                mMyLatLng = myCar.getLatLng();
                if (mMapMarkers.containsKey(myPerson.mid)) {
                    PeldenoMapMarker marker = mMapMarkers.get(myPerson.mid);
                    marker.setLatLng(mMyLatLng);
                    setMarker(marker, myPersonState.type);
                    startFollow();
                }
            } else {
                ToastUtils.showFailure(mActivity, mActivity.getString(R.string.poi_failure));
                mMapManager.clearMapMarkers(myPerson.mid);
            }
        } else { // 设置用户
            // Person mode drops the car state and, for the head's tracked car, the trace. The
            // user's marker then returns to the user's own position and is followed.
            if (myCarState != null) {
                mMemberStates.remove(myCar.mid);
            }
            myPersonState.type = 0;
            if (myCar != null && mDataController.isHeadUser(userId) && mDataController.isTrackCar(myCar.mid)) {
                clearLineAndA();
            }
            if (myPerson.lat > 0 && myPerson.lng > 0) {
                mMyLatLng = myPerson.getLatLng();
                if (mMapMarkers.containsKey(myPerson.mid)) {
                    PeldenoMapMarker marker = mMapMarkers.get(myPerson.mid);
                    marker.setLatLng(mMyLatLng);
                    setMarker(marker, myPersonState.type);
                    startFollow();
                }
            } else {
                ToastUtils.showFailure(mActivity, mActivity.getString(R.string.poi_failure));
                mMapManager.clearMapMarkers(myPerson.mid);
            }
        }
    }

    /**
     * Fallback view when no position is usable: shows the failure toast, stops later ones, and
     * frames the rectangle spanned by two fixed corner points.
     */
    public void setMapChina() {
        ToastUtils.showFailure(mActivity, mActivity.getString(R.string.poi_failure));
        isFirstShowToast = false;
        List<PeldenoMapLatLng> tempList = new ArrayList<>();
        tempList.add(new PeldenoMapLatLng(18.800518, 84.336911));
        tempList.add(new PeldenoMapLatLng(49.126572, 127.852268));
        MapRange range = PeldenoMapUtils.getMapRange(tempList);
        if (range != null) {
            mMapManager.frameMapBySize(mActivity, range);
        }
    }

    /**
     * 设置marker跟随
     */
    private void startFollow() {
        // Follow is switched on unless it is already active, so a later drag can turn it off
        // again.
        if (!mIsTrackModel) {
            setFollowValue(true);
        }
        Member myself = mDataController.getMemberForId(mAppHelper.getUserId());
        if (myself != null) {
            Member carMember = mDataController.getCarMemberInfo(myself.mid);
            // Show-all mode alternates targets on each call: counts 0, 2 and 4 center on the car,
            // counts 1 and 3 on the user. A missing car position falls back to the user, and the
            // choice is kept in isFollowCar.
            if ("3".equals(myself.show_type)) { // 设置全部显示
                if (mFollowCount % 2 == 0 && carMember != null && carMember.getLatLng() != null) {
                    mMapManager.zoomAndCenterTo(18f, carMember.getLatLng());
                    isFollowCar = true;
                } else {
                    mMapManager.zoomAndCenterTo(18f, myself.getLatLng());
                    isFollowCar = false;
                }
                mFollowCount++;
            } else if ("2".equals(myself.show_type)) { // 设置车辆
                mFollowCount = 0;
                if (carMember != null && carMember.getLatLng() != null) {
                    isFollowCar = true;
                    mMapManager.zoomAndCenterTo(18f, carMember.getLatLng());
                } else {
                    ToastUtils.showFailure(mActivity, mActivity.getString(R.string.poi_failure));
                }
            } else { // 设置用户
                mFollowCount = 0;
                if (myself.getLatLng() != null) {
                    isFollowCar = false;
                    mMapManager.zoomAndCenterTo(18f, myself.getLatLng());
                } else {
                    ToastUtils.showFailure(mActivity, mActivity.getString(R.string.poi_failure));
                }
            }
        }
    }

    private void setFollowValue(boolean isFollow) {
        mIsTrackModel = isFollow;
    }

    /**
     * Public switch for follow mode; turning it on also centers the map right away.
     */
    public void setFollow(boolean isFollow) {
        setFollowValue(isFollow);
        if (isFollow) {
            startFollow();
        }
    }
    /**
     * 显示队员及其车辆位置
     *
     * @param memberId
     */
    public void locMemberAndCarPosition(String memberId) {
        // Needs both the member and their car. Selects both markers, brings them to the front and
        // frames them together; a marker missing from the map is skipped.
        Member member = mDataController.getMemberForId(memberId);
        Member carMember = mDataController.getCarMemberInfo(memberId);
        if (member == null || carMember == null) {
            return;
        }
        resetMemberStates(); // 恢复之前选中的marker
        List<PeldenoMapLatLng> tempList = new ArrayList<>();
        PeldenoMapMarker overlayItem = mMapMarkers.get(member.mid);
        if (overlayItem != null) {
            overlayItem.setZIndex(zIndex++);
            TeamMemberState memberState = mMemberStates.get(member.mid);
            memberState.type = 2;
            setMarker(overlayItem, memberState.type);
            tempList.add(overlayItem.getLatLng());
        }
        PeldenoMapMarker carItem = mMapMarkers.get(carMember.mid);
        if (carItem != null) {
            carItem.setZIndex(zIndex++);
            TeamMemberState memberState = mMemberStates.get(carMember.mid);
            memberState.type = 2;
            setMarker(carItem, memberState.type);
            tempList.add(carItem.getLatLng());
        }
        if (tempList.size() > 0) {
            MapRange range = PeldenoMapUtils.getMapRange(tempList);
            if (range != null) {
                mMapManager.frameMapBySize(mActivity, range);
            }
        }
    }

    /**
     * 显示队员位置
     *
     * @param memberId
     */
    public void locateMemberPosition(String memberId) {
        // Locating a member ends follow mode so the camera stays on them.
        if (mIsTrackModel) {
            setFollowValue(false);
        }
        PeldenoMapLatLng userLatLng = mDataController.getUserCurrentLocation(memberId);
        if (userLatLng == null) {
            ToastUtils.showFailure(mActivity, mActivity.getString(R.string.poi_failure));
            return;
        }
        mMapManager.zoomAndCenterTo(18f, userLatLng);
        resetMemberStates(); // 恢复之前选中的marker
        PeldenoMapMarker overlayItem = mMapMarkers.get(memberId);
        if (overlayItem != null) {
            overlayItem.setZIndex(zIndex++);
        }
        // A state entry for memberId is required here. The marker may be absent, in which case
        // setMarker returns early.
        TeamMemberState memberState = mMemberStates.get(memberId);
        memberState.type = 2;
        setMarker(overlayItem, memberState.type);
    }

    /**
     * 设置自定义marker
     *
     * @param markerType 0:普通;1:显示车辆详情;2:选中
     */
    private void setMarker(PeldenoMapMarker overlayItem, int markerType) {
        // Builds a fresh custom view for the marker on each call. Drawing is skipped while the
        // camera moves, and a later refresh redraws the marker.
        if (overlayItem == null || isMapMoving) {
            return;
        }
        View markerView = mActivity.getLayoutInflater().inflate(R.layout.team_map_marker_view, null);
        ImageView teamMemberIcon = (ImageView) markerView.findViewById(R.id.team_member_icon);
        ImageView carIcon = (ImageView) markerView.findViewById(R.id.car_cursor_icon);
        TextView leaderSignTv = (TextView) markerView.findViewById(R.id.team_member_leader_sign_tv);
        CircularImage circleImage = (CircularImage) markerView.findViewById(R.id.team_member_avatar);
        RelativeLayout mainLayout = (RelativeLayout) markerView.findViewById(R.id.team_member_avatar_main_layout);
        RelativeLayout speedLayout = (RelativeLayout) markerView.findViewById(R.id.car_speed_layout);
        LinearLayout speedLl = (LinearLayout) markerView.findViewById(R.id.team_car_speed_layout);
        TextView speedTv = (TextView) markerView.findViewById(R.id.team_car_speed_tv);

        // The member is looked up by marker type (the entry id), while info is the owner from the
        // bundle; for a car entry, member is the car and info is its owner.
        Member member = mDataController.getMemberForId(overlayItem.getType());
        if (member == null) {
            return;
        }
        TeamCarStateView carStateView = null;
        // Reuses the cached car state view for this id if there is one, otherwise creates a new
        // one.
        if (mCarStateViewMap.containsKey(member.mid)) {
            carStateView = mCarStateViewMap.get(member.mid);
        } else {
            carStateView = new TeamCarStateView(mActivity, mMapManager);
        }

        boolean isNewMember = false;
        int iconId = 0;
        Bundle bundle = overlayItem.getExtraInfo();
        Member info = (Member) bundle.getSerializable(MARKER_DATA);
        if (info == null) {
            return;
        }
        Member car = null;
        if ("2".equals(member.mtype)) {
            car = member;
        } else {
            car = mDataController.getCarMemberInfo(info.mid);
        }
        // The car view is used when the owner is car-only, or in show-all mode for a car entry.
        if ("2".equals(info.show_type) || ("3".equals(info.show_type) && "2".equals(member.mtype))) { // 显示车辆
            if (car != null) {
                // A car without a valid position is not drawn. The failure toast appears once, and
                // only when the car belongs to the current user.
                if (car.lat <= 0 || car.lng <= 0) {
                    if (MyTextUtils.isNotEmpty(mAppHelper.getUserId()) && mAppHelper.getUserId().equals(info.mid) && isFirstShowToast) {
                        ToastUtils.showFailure(mActivity, mActivity.getString(R.string.poi_failure));
                        isFirstShowToast = false;
                    }
                    return;
                }
                carStateView.updateCarStateInfo(car.car_status, overlayItem.getLatLng(), mDataController.isHeadUser(info.mid));
                // NO_FIRE hides the cursor, and NORMAL shows it only in car-detail state. NO_GPS
                // and NO_GPRS always show the offline cursor and the loading layout.
                switch (carStateView.getStateType()) {
                    case NO_FIRE: {
                        ViewUtils.gone(carIcon);
                        carStateView.getStateView().findViewById(R.id.loading_layout).setVisibility(View.INVISIBLE);
                        break;
                    }
                    case NORMAL: {
                        carStateView.getStateView().findViewById(R.id.loading_layout).setVisibility(View.INVISIBLE);
                        if (1 == markerType) { // 显示车辆详情时，显示车cursor
                            iconId = R.drawable.car_cursor_ico;
                            ViewUtils.visible(carIcon);
                        } else {
                            ViewUtils.gone(carIcon);
                        }
                        break;
                    }
                    case NO_GPS:
                    case NO_GPRS: {
                        ViewUtils.visible(carIcon);
                        carStateView.getStateView().findViewById(R.id.loading_layout).setVisibility(View.VISIBLE);
                        iconId = R.drawable.car_cursor_ico_off_line;
                        break;
                    }
                    default:
                        break;
                }
                if (iconId != 0) {
                    carIcon.setImageDrawable(ContextCompat.getDrawable(mActivity, iconId));
                }
                // Registered so that map gestures and removeStateView can reach the state view.
                mStateViewMap.put(member.mid, carStateView.getStateView());
                mCarStateViewMap.put(info.mid, carStateView);
                setCarMarker(carStateView, car.mid, (float) car.head, teamMemberIcon);
            }
            isNewMember = true;
        } else { // 不显示车辆
            // Person view: drops any car state view and shows a GPS arrow rotated by the member's
            // heading, in the offline variant when offline is "1".
            removeStateView(info.mid);
            int resId = 0;
            if ("1".equals(info.offline)) {
                resId = R.drawable.navi_map_gps_locked_offline;
            } else {
                resId = R.drawable.navi_map_gps_locked_online;
            }
            teamMemberIcon.setImageBitmap(((BitmapDrawable) ImageUtils.rotateImage(mActivity.getResources(), resId, (float) info.head)).getBitmap());
        }

        // State 2 hides the avatar and speed and opens the matching pop view. State 0 shows the
        // avatar with a leader or self badge, and state 1 adds the speed label.
        switch (markerType) {
            case 2: { // 不显示用户图标
                ViewUtils.gone(mainLayout, speedLayout);
                if ("2".equals(member.mtype)) {
                    mTeamMapPopView2.setPopView(overlayItem); // 设置车辆popView
                } else {
                    mTeamMapPopView1.setPopView(overlayItem); // 设置用户popView
                }
                break;
            }
            case 0: {
                ViewUtils.gone(leaderSignTv);
                ViewUtils.gone(speedLayout);
                ViewUtils.visible(mainLayout);
                circleImage.setImageDrawable(ContextCompat.getDrawable(mActivity, R.drawable.icon_def_ring_avatar_user));
                ImageLoaderHelper.displayAvatar(info.path, circleImage); // 设置用户图标
                if (mDataController.isHeadUser(info.mid)) { // 显示队长标记
                    leaderSignTv.setText(mDataController.getHeadSign());
                    leaderSignTv.setBackgroundResource(R.drawable.team_leader_sign_icon_34);
                    ViewUtils.visible(leaderSignTv);
                } else if (MyTextUtils.isNotEmpty(mAppHelper.getUserId()) && mAppHelper.getUserId().equals(info.mid)) {
                    leaderSignTv.setText(R.string.main_tab_five);
                    leaderSignTv.setBackgroundResource(R.drawable.team_myself_sign_icon_34);
                    ViewUtils.visible(leaderSignTv);
                }
                break;
            }
            case 1: {
                ViewUtils.gone(leaderSignTv);
                ViewUtils.visible(mainLayout);
                circleImage.setImageDrawable(ContextCompat.getDrawable(mActivity, R.drawable.icon_def_ring_avatar_user));
                ImageLoaderHelper.displayAvatar(info.path, circleImage); // 设置用户图标
                if (mDataController.isHeadUser(info.mid)) {
                    leaderSignTv.setText(mDataController.getHeadSign());
                    leaderSignTv.setBackgroundResource(R.drawable.team_leader_sign_icon_34);
                    ViewUtils.visible(leaderSignTv);
                } else if (MyTextUtils.isNotEmpty(mAppHelper.getUserId()) && mAppHelper.getUserId().equals(info.mid)) {
                    leaderSignTv.setText(R.string.main_tab_five);
                    leaderSignTv.setBackgroundResource(R.drawable.team_myself_sign_icon_34);
                    ViewUtils.visible(leaderSignTv);
                }
                // A switched-off car cannot stay in detail state, so the stored state falls back
                // to 0 and the next tap follows the state-0 path.
                if (CarState.NO_FIRE == carStateView.getStateType()) {
                    TeamMemberState memberState = mMemberStates.get(info.mid);
                    if (memberState != null) {
                        memberState.type = 0;
                    }
                }
                // Speed is parsed as a float and truncated, so "63.8" shows as 63. NORMAL and
                // NO_GPS use the normal background; other states use the no-GPRS one.
                if (car != null && car.car_status != null && MyTextUtils.isNotEmpty(car.car_status.speed) && CarState.NO_FIRE != carStateView.getStateType()) {
                    ViewUtils.visible(speedLayout);
                    speedTv.setText(String.format(mActivity.getString(R.string.car_speed), String.valueOf((int) Float.parseFloat(car.car_status.speed))));
                    if (carStateView.getStateType() == CarState.NORMAL || carStateView.getStateType() == CarState.NO_GPS) {
                        speedLl.setBackgroundResource(R.drawable.car_speed_bg_normal);
                    } else {
                        speedLl.setBackgroundResource(R.drawable.car_speed_bg_no_gprs);
                    }
                } else {
                    ViewUtils.gone(speedLayout);
                }
                break;
            }
        }
        overlayItem.setMarkerView(markerView);
        // updateOverlayItem is used for non-car views, during first loading, when there is no car,
        // or when the data controller flags the car; otherwise only updateIconForOverlay is
        // called.
        if (!isNewMember || isFirstLoading || car == null || mDataController.isNeedUpdate(car.mid)) {
            mMapManager.updateOverlayItem(overlayItem);
        } else {
            mMapManager.updateIconForOverlay(overlayItem);
        }
    }

    /**
     * 重置mMapMarkers的数据
     *
     * @param dataList
     */
    private void resetDataList(Map<String, Member> dataList) {
        // Loops over copies of the key sets so that entries can be removed during the loop.
        ArrayList<String> markerKeys = new ArrayList<String>(mMapMarkers.keySet());
        for (String key : markerKeys) {
            if (MyTextUtils.isNotEmpty(key)) {
                // Markers of members who quit, or who are missing from the new data, are removed
                // along with their state views. For the rest, a marker whose position is no longer
                // valid is cleared from the map but stays in mMapMarkers for reuse.
                if (mDataController.isQuitMember(key) || !dataList.containsKey(key)) {
                    mMapMarkers.remove(key);
                    mMapManager.clearMapMarkers(key);
                    removeStateView(key);
                } else {
                    Member m = mDataController.getMemberForId(key);
                    // A car-only user keeps their marker entry, but it is taken off the map while
                    // the car has no valid position.
                    if (m != null && "1".equals(m.mtype) && "2".equals(m.show_type)) {
                        Member car = mDataController.getCarMemberInfo(m.mid);
                        if (!(car != null && (car.lat > 0 && car.lng > 0))) {
                            mMapManager.clearMapMarkers(m.mid);
                        }

                    } else if (m != null && "2".equals(m.mtype)) {
                        if (!(m.lat > 0 && m.lng > 0)) {
                            mMapManager.clearMapMarkers(m.mid);
                        }
                    } else if (m != null && "1".equals(m.mtype) && "3".equals(m.show_type)) {
                        Member car = mDataController.getCarMemberInfo(m.mid);
                        if (car != null && (car.lat <= 0 || car.lng <= 0)) {
                            mMapManager.clearMapMarkers(car.mid);
                        }
                        if (!(m.lat > 0 && m.lng > 0)) {
                            mMapManager.clearMapMarkers(m.mid);
                        }
                    }
                }
            }
        }

        // Second pass, over states. For departed ids, a car's state is kept but set to normal, and
        // a person's state is removed; a selected entry closes its pop view first.
        ArrayList<String> stateKeys = new ArrayList<String>(mMemberStates.keySet());
        for (String key : stateKeys) {
            if (MyTextUtils.isNotEmpty(key)) {
                if (mDataController.isQuitMember(key) || !dataList.containsKey(key)) {
                    Member m = mDataController.getMemberForId(key);
                    if (m != null) {
                        if ("2".equals(m.mtype)) { // 隐藏车辆
                            if (2 == mMemberStates.get(key).type) {
                                mTeamMapPopView2.clearMarker();
                            }
                            mMemberStates.get(key).type = 0; // 隐藏车辆图标，用户不变
                        } else {
                            if (2 == mMemberStates.get(key).type) {
                                mTeamMapPopView1.clearMarker();
                            }
                            mMemberStates.remove(key);
                        }
                    }
                }
            }
        }
    }

    /**
     * Takes the state view off the map and forgets it; the cached TeamCarStateView in
     * mCarStateViewMap stays.
     */
    private void removeStateView(String key) {
        if (mStateViewMap.containsKey(key)) {
            mMapManager.removeView(mStateViewMap.get(key));
            mStateViewMap.remove(key);
        }
    }


    /**
     * 绘制轨迹
     *
     * @param points
     */
    private void drawTraceLine(ArrayList<TracePoint> points) {
        // Null or empty input leaves the current line untouched.
        if (points != null && points.size() > 0) {
            int pointSize = points.size();
            boolean isAddToList = false;
            tracePoints.clear();
            for (int i = 0; i < pointSize; i++) {
                TracePoint jo = points.get(i);
                // Points with lat or lng at or below 1 are dropped; each kept point is passed to
                // coordinateFromWgs84ToBaidu before use.
                if (jo != null && !(jo.lat <= 1 || jo.lng <= 1)) {
                    PeldenoMapLatLng latLng = new PeldenoMapLatLng(jo.lat, jo.lng);
                    PeldenoMapUtils.coordinateFromWgs84ToBaidu(latLng);
                    // mTraceLastPoint is set only when the final input point is valid. Example:
                    // five points whose last has lat 0 draw four points and clear mTraceLastPoint,
                    // so the head car falls back to its reported position.
                    if (i == (pointSize - 1)) {
                        mTraceLastPoint = latLng;
                        isAddToList = true;
                    }
                    tracePoints.add(latLng);
                }
            }
            if (!isAddToList) {
                mTraceLastPoint = null;
            }
            // 无有效轨迹点时不绘制
            if (tracePoints.isEmpty()) {
                return;
            }
            if (myBeginIcon == null) {
                myBeginIcon = mActivity.getResources().getDrawable(R.drawable.a_icon);
            }
            // The start marker is created once, anchored at its bottom edge, and moved to the
            // first kept point on each draw.
            if (mStartLocationOverlayItem == null) {
                mStartLocationOverlayItem = new PeldenoMapMarker();
                mStartLocationOverlayItem.setMarkerDrawable(myBeginIcon);
                mStartLocationOverlayItem.setAnchorY(1.0f);
                mStartLocationOverlayItem.setType(MARKER_TYPE_START);
            }
            mStartLocationOverlayItem.setLatLng(tracePoints.get(0));
            mMapManager.updateOverlayItem(mStartLocationOverlayItem);
            // The old line is removed first, so only one trace is on the map.
            mMapManager.clearLine();
            mMapManager.drawLine(new PeldenoMapLineOptions().points(tracePoints));
        }
    }

    /**
     * 设置车辆marker
     *
     * @param carStateView
     * @param carId
     */
    private void setCarMarker(final TeamCarStateView carStateView, String carId, final float head, final ImageView teamMemberIcon) {
        // NORMAL cars load the regular appearance; other states load the unavailable variant, and
        // switched-off cars get a stop icon overlaid. All are rotated by heading. When the loader
        // returns null, a default car icon is shown, and the listener replaces it if a bitmap
        // arrives later.
        Bitmap bitmap = null;
        if (carStateView.getStateType() == CarState.NORMAL) {
            bitmap = CarAppearanceImageLoader.getInstance().loadImage(mLoadContext, carId,
                    new CarAppearanceImageLoader.ServerLoadListener() {

                        @Override
                        public void onComplete(String url, Bitmap bitmap) {
                            if (bitmap != null) {
                                BitmapDrawable bitmapDrawable = ImageUtils.rotateImage(mActivity, bitmap, head);
                                teamMemberIcon.setImageBitmap(bitmapDrawable.getBitmap());
                            }
                        }
                    });
            if (bitmap == null) { // 本地无图片，使用默认图片
                teamMemberIcon.setImageBitmap(((BitmapDrawable) ImageUtils.rotateImage(mActivity.getResources(), R.drawable.default_car_icon, head)).getBitmap());
            }

        } else {

            bitmap = CarAppearanceImageLoader.getInstance().loadStatusImage(CarAppearanceImageLoader.ImageStatus.UNAVAILABLE,
                    mLoadContext, carId, new CarAppearanceImageLoader.ServerLoadListener() {

                        @Override
                        public void onComplete(String url, Bitmap bitmap) {
                            if (bitmap != null) {
                                BitmapDrawable bitmapDrawable = null;
                                if (carStateView.getStateType() == CarState.NO_FIRE) { // 熄火状态(灰色)
                                    bitmapDrawable = ImageUtils.carOverLay(mActivity, bitmap, R.drawable.car_stop_ico, head);
                                } else {
                                    bitmapDrawable = ImageUtils.rotateImage(mActivity, bitmap, head);
                                }
                                teamMemberIcon.setImageBitmap(bitmapDrawable.getBitmap());

                            }
                        }
                    });
            if (bitmap == null) {
                BitmapDrawable bitmapDrawable = null;
                if (carStateView.getStateType() == CarState.NO_FIRE) { // 熄火状态(灰色)
                    bitmapDrawable = ImageUtils.carOverLay(mActivity, R.drawable.default_car_icon, R.drawable.car_stop_ico, head);
                } else { // 其他状态(本色)
                    bitmapDrawable = (BitmapDrawable) ImageUtils.rotateImage(mActivity.getResources(), R.drawable.default_car_icon, head);
                }
                teamMemberIcon.setImageBitmap(bitmapDrawable.getBitmap());
            }
        }
    }

    /**
     * Returns true when no state exists or the stored show type differs. A changed state closes
     * both pop views if it was selected and, with isNeedClear, is removed so the caller can
     * rebuild it.
     */
    private boolean isNewMember(String mid, String showType, boolean isNeedClear) {
        if (mMemberStates.containsKey(mid)) {
            TeamMemberState memberState = mMemberStates.get(mid);
            if (memberState.isChanged(showType)) {
                if (2 == memberState.type) {
                    if (mTeamMapPopView1 != null) {
                        mTeamMapPopView1.clearMarker();
                    }
                    if (mTeamMapPopView2 != null) {
                        mTeamMapPopView2.clearMarker();
                    }
                }
                if (isNeedClear) {
                    mMemberStates.remove(mid);
                }
                return true;
            } else {
                return false;
            }
        } else {
            return true;
        }
    }

    /**
     * Makes the next setMapMarker pass run firstOpen again.
     */
    public void resetStatusIsFrame() {
        isFirst = true;
    }

    /**
     * Pauses the car state views, hides their loading layouts and removes every marker. Member
     * states are kept, and isFirstLoading forces full updates while the markers are rebuilt.
     */
    public void pause() {
        Iterator<TeamCarStateView> iterator = mCarStateViewMap.values().iterator();
        while (iterator.hasNext()) {
            TeamCarStateView stateView = iterator.next();
            if (stateView != null) {
                stateView.pause();
            }
        }
        Iterator<View> stateIterator = mStateViewMap.values().iterator();
        while (stateIterator.hasNext()) {
            View view = stateIterator.next();
            if (view != null) {
                view.findViewById(R.id.loading_layout).setVisibility(View.INVISIBLE);
            }
        }
        mMapMarkers.clear();
        mMapManager.clearMapMarkers();
        isFirstLoading = true;
    }

    /**
     * Releases the route search and drops the reference to it.
     */
    public void destroy() {
        if (mPeldenoSearch != null) {
            mPeldenoSearch.destroy();
            mPeldenoSearch = null;
        }
    }

    /**
     * Picks the start point of a route or navigation to endMarker. In show-all mode with a car
     * marker, a dialog lets the user choose car or person; otherwise the member's own marker is
     * used, with the failure toast if it is missing.
     */
    public void setStartPosition(final String memberId, final PeldenoMapMarker endMarker, final boolean isNavigation, final DialogDismissCallBack callBack) {
        Member member = mDataController.getMemberForId(memberId);
        if (member == null) {
            ToastUtils.showFailure(mActivity, mActivity.getString(R.string.poi_failure));
            return;
        }
        final Member carMember = mDataController.getCarMemberInfo(memberId);
        if ("3".equals(member.show_type) && carMember != null) { // 都显示
            final PeldenoMapMarker carMarker = mMapMarkers.get(carMember.mid);
            if (carMarker != null) {
                DialogUtils.showPositionSelectDialog(mActivity, new DialogInterface.OnClickListener() {

                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                        PeldenoMapLatLng start = null;
                        // Any other choice uses the member's own marker.
                        if (which == DialogUtils.BUTTON_EXTRA_2) { // 以车辆位置为起点
                            start = carMarker.getLatLng();
                        } else {
                            PeldenoMapMarker userMarker = mMapMarkers.get(memberId);
                            if (userMarker == null) {
                                ToastUtils.showFailure(mActivity, mActivity.getString(R.string.poi_failure));
                                return;
                            }
                            start = userMarker.getLatLng();
                        }
                        setRoutePlanOrNav(isNavigation, start, endMarker.getLatLng(), callBack);
                    }
                });
            }
        } else { // 不是都显示
            PeldenoMapMarker userMarker = mMapMarkers.get(memberId);
            if (userMarker == null) {
                ToastUtils.showFailure(mActivity, mActivity.getString(R.string.poi_failure));
                return;
            }
            setRoutePlanOrNav(isNavigation, userMarker.getLatLng(), endMarker.getLatLng(), callBack);
        }

    }

    /**
     * Navigation waits for confirmation. Route planning is requested at once and the callback is
     * dismissed; the route is drawn later by the search listener set up in init.
     */
    private void setRoutePlanOrNav(boolean isNavigation, PeldenoMapLatLng startPos, PeldenoMapLatLng endPos, DialogDismissCallBack callBack) {
        if (isNavigation) {
            showNavDialog(startPos, endPos, callBack);
        } else {
            getRoutePlanForLocaltion(startPos, endPos);
            if (callBack != null) {
                callBack.dismiss();
            }
        }
    }

    /**
     * 显示导航确认框
     */
    private void showNavDialog(final PeldenoMapLatLng startLatLng, final PeldenoMapLatLng endLatLng, final DialogDismissCallBack callBack) {
        DialogUtils.showAlertDialogChoose(mActivity, mActivity.getResources().getString(R.string.tip), mActivity.getResources().getString(R.string.team_navigation_prompt), mActivity
                .getResources().getString(R.string.cancel), mActivity.getResources().getString(R.string.navigation), new DialogInterface.OnClickListener() {

            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
                // Navigation starts only when the dialog reports BUTTON_NEGATIVE; any other button
                // just closes the dialog.
                if (which == DialogInterface.BUTTON_NEGATIVE) {
                    navigationForLocaltion(startLatLng, endLatLng);
                    if (callBack != null) {
                        callBack.dismiss();
                    }
                }
            }
        });
    }

    private void getRoutePlanForLocaltion(PeldenoMapLatLng startLatLng, PeldenoMapLatLng endLatLng) {
        // Both ends are required. The route is requested with the distance-first policy, and a
        // false return shows the route failure toast.
        if (startLatLng == null || endLatLng == null) {
            ToastUtils.showFailure(mActivity, mActivity.getString(R.string.poi_failure));
            return;
        }

        DrivingRoutePlanOption routePlanOption = new DrivingRoutePlanOption();
        routePlanOption.setFrom(startLatLng);
        routePlanOption.setTo(endLatLng);
        routePlanOption.setPolicy(DrivingRoutePlanOption.ROUTE_PLAN_POLICY_DIS_FIRST);
        boolean result = mPeldenoSearch.requestRoutePlan(routePlanOption);
        if (!result) {
            ToastUtils.showFailure(mActivity, mActivity.getString(R.string.route_plan_failed));
        }
    }

    private void navigationForLocaltion(PeldenoMapLatLng startLatLng, PeldenoMapLatLng endLatLng) {
        // The positions are stored only when both are set, but navigation is started in either
        // case.
        StatisticsUtils.onEvent(mActivity, "details_here");
        if (startLatLng != null && endLatLng != null) {
            mDataController.setNavLocLatLng(startLatLng, endLatLng); // 设置最后的位置
        }
        PeldenoMapNavigation.startBaiduNavi(mActivity, startLatLng, endLatLng);
    }


}
