/*
 * Shows a team's member cars on a map during a timed team outing, and layers voice send, voice
 * playback and join-prompt fragments over it. onCreate wires up the map, GPS control, team data
 * controller and fragments. onResume starts GPS control and team data updates, or ends the team if
 * it is no longer ongoing, and onPause stops both. On each data update the lead car's trace line
 * is drawn first, so its last point can place the lead car's marker when all markers are rebuilt.
 * A track mode, toggled by the car button, re-centres the map on the lead car after each update.
 */
package cn.obnotra.iov.app.home.team;

import android.app.FragmentTransaction;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.Chronometer;
import android.widget.ImageButton;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.InjectView;
import butterknife.OnClick;

import cn.obnotra.iov.app.BaseActivity;
import cn.obnotra.iov.app.bmap.PeldenoMapManager;
import cn.obnotra.iov.app.bmap.listener.OnMapViewTouchListener;
import cn.obnotra.iov.app.bmap.listener.OnMarkerClickListener;
import cn.obnotra.iov.app.bmap.model.PeldenoMapLatLng;
import cn.obnotra.iov.app.bmap.model.PeldenoMapLineOptions;
import cn.obnotra.iov.app.bmap.model.PeldenoMapMarker;
import cn.obnotra.iov.app.bmap.util.PeldenoMapUtils;
import cn.obnotra.iov.app.car.ControlGps;
import cn.obnotra.iov.app.chat.ui.CountdownChronometer;
import cn.obnotra.iov.app.data.content.CarInfo;
import cn.obnotra.iov.app.sys.IntentExtra;
import cn.obnotra.iov.app.util.ImageUtils;
import cn.obnotra.iov.app.util.ToastUtils;
import cn.obnotra.iov.app.util.ViewUtils;
import cn.obnotra.iov.app.util.image.carappearance.CarAppearanceImageLoader;
import cn.obnotra.iov.app.webapi.task.GetCircleTeamMemberListTask;
import cn.obnotra.iov.app.widget.MapTrafficSwitchButton;
import cn.cstonline.peldeno3.R;

import java.util.ArrayList;
import java.util.List;

public class TeamMapActivity extends BaseActivity {

    private static final String TAG = TeamMapActivity.class.getSimpleName();

    private String mCircleId;

    private PeldenoMapManager mMapManager;
    /**
     * Rebuilt from scratch on every data update; setPopView also passes it on when it opens a
     * popup.
     */
    private ArrayList<PeldenoMapMarker> mMapManagerMarkers = new ArrayList<>();
    /**
     * Inflated once in initMap and reused for every marker popup; only its text changes.
     */
    private View mPopView = null;
    private TextView mCarPlaneTv;


    @InjectView(R.id.person_nav_btn)
    ImageButton mPersonNavBtn;

    @InjectView(R.id.car_nav_btn)
    ImageButton mHeadCarNavBtn;

    @InjectView(R.id.chronometer)
    CountdownChronometer mChronometer;

    @InjectView(R.id.road_condition_cb)
    MapTrafficSwitchButton mMapTrafficSwitchButton;

    /**
     * Map-converted positions of the valid cars in the latest update; used only for the one-time
     * framing.
     */
    private List<PeldenoMapLatLng> mCarPoints = new ArrayList<>();
    private List<PeldenoMapLatLng> tracePoints = new ArrayList<>();
    /**
     * Keeps the camera from being reframed after the first update that has at least one car, so
     * later updates leave the user's zoom alone.
     */
    private boolean hasFramed = false;
    /**
     * Once set, onResume no longer restarts updates, even after the activity comes back to the
     * front.
     */
    private boolean mIsTeamEnd = false;

    private Drawable mCarIcon;

    private CircleTeamDataController mCircleTeamDataController;

    private CircleTeamSendVoiceFragment mSendVoiceFragment;
    private CircleTeamPlayVoiceFragment mPlayVoiceFragment;
    private CircleTeamJoinPromptFragment mJoinPromptFragment;
    /**
     * While the recording prompt is up, join notices are dropped and the playback fragment stays
     * hidden.
     */
    private boolean mIsVoicePromptShowing;
    private Handler mHandler = new Handler();
    /**
     * Restores the default overlay: playback shown, join prompt hidden; posted after each join
     * prompt.
     */
    Runnable mRunnable = new Runnable() {
        @Override
        public void run() {
            changeFragmentsStatus(true, false);
        }
    };
    /**
     * In milliseconds, so a join prompt stays for three seconds.
     */
    private static final long showDurationTime = 3 * 1000;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.team_map_activity);
        // Must run before initMap, which uses the injected traffic switch button.
        ButterKnife.inject(this);

        // Keeps the screen on and dismisses the keyguard while this window is showing.
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_DISMISS_KEYGUARD);
        getIntentData();
        setHeaderLeftTextBtn();

        initMap();
        // Both are created here because onResume and each marker rebuild use them.
        mControlGps = new ControlGps();
        mLoadContext = CarAppearanceImageLoader.getInstance().createLoadContext();

        mCircleTeamDataController = new CircleTeamDataController(mActivity, mCircleId, true);
        mCircleTeamDataController.setDataListener(mCircleTeamDataListener);

        // setCountdown multiplies this value by 1000, so it is taken as seconds.
        long endTime = CircleTeamDataController.getTeamEndTime(mCircleId);
        setCountdown(endTime);

        // The casts require the layout to declare these fragments with these exact types, or
        // onCreate throws.
        mSendVoiceFragment = (CircleTeamSendVoiceFragment)getFragmentManager()
                .findFragmentById(R.id.send_voice_fragment);
        mSendVoiceFragment.setParams(mCircleId);
        // The recording prompt hides both overlays, and dismissing it brings playback back.
        mSendVoiceFragment.setSendVoiceListener(new CircleTeamSendVoiceFragment.SendVoiceListener() {
            @Override
            public void onVoicePromptShow() {
                mIsVoicePromptShowing = true;
                changeFragmentsStatus(false, false);
            }

            @Override
            public void onVoicePromptDismiss() {
                mIsVoicePromptShowing = false;
                changeFragmentsStatus(true, false);
            }
        });

        mPlayVoiceFragment = (CircleTeamPlayVoiceFragment)getFragmentManager()
                .findFragmentById(R.id.play_voice_fragment);
        mPlayVoiceFragment.setParams(mCircleId);

        mJoinPromptFragment = (CircleTeamJoinPromptFragment)getFragmentManager()
                .findFragmentById(R.id.join_prompt_fragment);

        changeFragmentsStatus(true, false);
    }

    /**
     * Builds a single transaction for both fragments; onShow and onDismiss tell the playback
     * fragment about its visibility change. Any exception is printed and the whole change is
     * dropped.
     */
    private void changeFragmentsStatus(boolean showVoicePlay, boolean showJoinPrompt) {
        try {
            FragmentTransaction tran = getFragmentManager().beginTransaction();

            if (showVoicePlay || showJoinPrompt) {
                // A fade-in is used only when something is shown; the exit animation is 0, so
                // hiding is instant.
                tran.setCustomAnimations(R.animator.fade_in, 0);
            }

            if (showVoicePlay) {
                tran.show(mPlayVoiceFragment);
                mPlayVoiceFragment.onShow();
            } else {
                mPlayVoiceFragment.onDismiss();
                tran.hide(mPlayVoiceFragment);
            }

            if (showJoinPrompt) {
                tran.show(mJoinPromptFragment);
            } else {
                tran.hide(mJoinPromptFragment);
            }

            tran.commit();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private ControlGps mControlGps;

    private CarAppearanceImageLoader.LoadContext mLoadContext;

    @Override
    protected void onResume() {
        super.onResume();
        if (mMapManager != null) {
            mMapManager.onResume();
        }

        // A team that ended while the activity was paused is closed here instead of being
        // restarted.
        if (!mIsTeamEnd) {
            if (!mCircleTeamDataController.isTeamOngoing()) {
                onTeamEndOut();
            } else {
                mControlGps.stratControlGps(getCarIdList(mCircleTeamDataController
                        .getCarMembersData()));
                mCircleTeamDataController.startUpdateTeamData();
            }
        }
    }

    /**
     * Returns the mid of each non-null member, in list order; a null list gives an empty list,
     * never null.
     */
    private ArrayList<String> getCarIdList(
            ArrayList<GetCircleTeamMemberListTask.ResJO.Member> carMembers) {


        ArrayList<String> carIdList = new ArrayList<>();
        if (carMembers != null) {
            for (GetCircleTeamMemberListTask.ResJO.Member carData : carMembers) {
                if (carData != null) {
                    carIdList.add(carData.mid);
                }
            }
        }
        return carIdList;
    }

    /**
     * Stops updates and tells both voice fragments; the flag keeps onResume from restarting them.
     */
    private void onTeamEndOut() {
        mIsTeamEnd = true;

        mCircleTeamDataController.stopUpdateTeamData();
        mSendVoiceFragment.onTeamEnd();
        mPlayVoiceFragment.onTeamEnd();
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Both are restarted in onResume unless the team has ended.
        mControlGps.stopControlGps();
        mCircleTeamDataController.stopUpdateTeamData();
    }

    @Override
    protected void onStop() {
        super.onStop();
        if (mMapManager != null) {
            mMapManager.onStop();
        }
    }

    private void getIntentData() {
        Intent intent = getIntent();
        mCircleId = IntentExtra.getGroupId(intent);
    }

    private void initMap() {
        mCarIcon = mResources.getDrawable(R.drawable.default_car_icon);

        mMapManager = PeldenoMapManager.create(getApplicationContext(),
                getFragmentManager());
        mMapManager.setOnMarkerClickListener(new OnMarkerClickListener() {
            @Override
            public void onMarkerClick(PeldenoMapMarker marker) {
                // Toggles the popup using the marker's own shown flag, so a second tap on the same
                // marker closes it.
                setPopView(marker, !marker.isHasInfoWindowShowed());
            }
        });

        mMapTrafficSwitchButton.setMapManager(mMapManager);
        mMapManager.setOnMapViewTouchListener(new OnMapViewTouchListener() {
            @Override
            public void onTouch(MotionEvent event) {
                // Masking strips the pointer index bits. Because setHeadCarPositionInMapCenter
                // toggles the mode, a drag while tracking turns tracking off.
                switch (event.getAction() & MotionEvent.ACTION_MASK) {
                    case MotionEvent.ACTION_MOVE:
                        if (isTrackModel) {
                            setHeadCarPositionInMapCenter();
                        }
                        break;
                }
            }
        });


        // Inflated with no parent, because the map shows it as an info window.
        mPopView = this.getLayoutInflater().inflate(
                R.layout.circle_chat_map_car_pop_view, null);
        mCarPlaneTv = (TextView) mPopView.findViewById(R.id.pop_up_info_tv);
    }

    /**
     * True while a popup is open; updateCarLocationIcon uses it to reopen the popup on the rebuilt
     * marker.
     */
    private boolean hasPopViewShowed;
    /**
     * False until the first marker update, which opens the user's own car popup and tries to turn
     * on track mode.
     */
    private boolean mIsAutoEnableTrackModelDone=false;
    /**
     * Null when the latest update had no valid lead car; the car button and track mode then report
     * failure.
     */
    private PeldenoMapLatLng headCarPoint;

    /**
     * Last point of the lead car's trace; the lead marker prefers it so it sits at the end of the
     * drawn line.
     */
    private PeldenoMapLatLng mTraceLastPoint;

    /**
     * Title of the car whose popup is open. After a rebuild the popup reopens on a marker with the
     * same title, and if titles repeat the last match wins.
     */
    private String mShowPopCarTitle;

    /**
     * Replaces every marker with one per valid member. It picks which marker gets the popup and
     * keeps headCarPoint current for track mode.
     */
    private void updateCarLocationIcon(ArrayList<GetCircleTeamMemberListTask.ResJO.Member> carList) {
        mMapManagerMarkers.clear();
        mCarPoints.clear();

        boolean isHeadCarPointUpdated = false;
        PeldenoMapMarker currentShowPop = null;

        for (int i = 0; i < carList.size(); i++) {

            GetCircleTeamMemberListTask.ResJO.Member carData = carList.get(i);

            // A coordinate at or below 1 counts as missing; for example, a car reporting lat 0,
            // lng 0 gets no marker and takes no part in framing.
            if (carData == null || carData.lat <= 1 || carData.lng <= 1) {
                continue;
            }

            PeldenoMapLatLng geoPoint = new PeldenoMapLatLng(carData.lat, carData.lng);
            PeldenoMapUtils.coordinateFromWgs84ToBaidu(geoPoint);
            PeldenoMapMarker item = new PeldenoMapMarker();

            BitmapDrawable maker;

            item.setTitle(CarInfo.getDisplayName(carData.nickname, carData.plate));

            Bitmap carBitmap = CarAppearanceImageLoader.getInstance().loadImage(mLoadContext,
                    carData.mid);

            // The lead car is drawn with the leader overlay and rotated by its heading, so
            // drawTraceLine must have run first to set mTraceLastPoint.
            if (carData.isHead()) {
                if (mTraceLastPoint != null) {
                    headCarPoint = mTraceLastPoint;
                } else {
                    headCarPoint = geoPoint;
                }
                //领队车位置
                item.setLatLng(headCarPoint);
                isHeadCarPointUpdated = true;

                if (carBitmap == null) {
                    maker = ImageUtils.carOverLay(mActivity, R.drawable.default_car_icon,
                            R.drawable.team_leader_marker, (float) carData.head);
                } else {
                    maker = ImageUtils.carOverLay(mActivity, carBitmap, R.drawable.team_leader_marker,
                            (float) carData.head);
                }
            } else {
                //如果还没显示头像用默认图标显示
                if (carBitmap == null) {
                    // This falls back to the default car icon, rotated by the heading, until the
                    // car's appearance image has loaded.
                    maker = (BitmapDrawable)ImageUtils.rotateImage(mActivity.getResources(),
                            R.drawable.default_car_icon, (float) carData.head);
                } else {
                    maker = ImageUtils.rotateImage(mActivity, carBitmap, (float) carData.head);
                }

                item.setLatLng(geoPoint);
            }
            item.setMarkerBitmap(maker.getBitmap());
            // 0.5 centres the marker image vertically on its point.
            item.setAnchorY(0.5f);


            mMapManagerMarkers.add(item);

            // On the first update, the popup goes to the car owned by the current user. Later
            // updates reopen it on whichever car was showing it.
            if (!mIsAutoEnableTrackModelDone) {
                if (carData.owner.equals(getUserId_2())) {
                    currentShowPop = item;
                    hasPopViewShowed = true;
                }
            } else {
                if (item.getTitle().equals(mShowPopCarTitle)) {
                    currentShowPop = item;
                }
            }

            // This adds the reported position even for the lead car, whose marker may sit at the
            // trace point instead.
            mCarPoints.add(geoPoint);
        }

        // With no valid lead car in this round, the old position is cleared rather than kept.
        if (!isHeadCarPointUpdated) {
            headCarPoint = null;
        }

        // Old markers are cleared before the new list is added, so a car that left disappears.
        mMapManager.clearMapMarkers();
        mMapManager.addOverlayItem(mMapManagerMarkers);

        // This reopens the popup on the rebuilt marker only if one was open and a match was found;
        // otherwise any popup is hidden.
        if (currentShowPop != null && hasPopViewShowed) {
            setPopView(currentShowPop, true);
        } else {
            mMapManager.hideInfoWindow();
        }


        if (!hasFramed && mCarPoints.size() > 0) {
            mMapManager.frameMap(PeldenoMapUtils.getMapRange(mCarPoints));
            hasFramed = true;
        }

        // The first update switches track mode on through the button handler, which shows a toast
        // and leaves the mode off if there is no lead position. Later updates only re-centre while
        // tracking.
        if (!mIsAutoEnableTrackModelDone) {
            mIsAutoEnableTrackModelDone = true;
            setHeadCarPositionInMapCenter();
        } else if (isTrackModel) {
            if (headCarPoint == null || headCarPoint.lat <= 1 || headCarPoint.lng <= 1) {
                Log.w(TAG, "领队车位置获取失败");

            } else {
                mMapManager.setCenter(headCarPoint);
            }
        }
    }

    /**
     * A null or empty list leaves the previous line and mTraceLastPoint as they were.
     */
    private void drawTraceLine(ArrayList<GetCircleTeamMemberListTask.ResJO.TracePoint> pointList) {
        if (pointList != null && pointList.size() > 0) {
            int count = pointList.size();

            tracePoints.clear();

            boolean isTraceLastPointUpdated = false;
            for (int i = 0; i < count; i++) {

                GetCircleTeamMemberListTask.ResJO.TracePoint point = pointList.get(i);
                if (point == null || point.lat <= 1 || point.lng <= 1) {
                    continue;
                }
                PeldenoMapLatLng pointGp = new PeldenoMapLatLng(point.lat, point.lng);
                PeldenoMapUtils.coordinateFromWgs84ToBaidu(pointGp);
                // Only the last list entry sets mTraceLastPoint. With three points whose third has
                // lat 0, the line has two points and mTraceLastPoint becomes null, so the lead
                // marker falls back to its reported position.
                if (i == count - 1) {
                    mTraceLastPoint = pointGp;
                    isTraceLastPointUpdated = true;
                }
                tracePoints.add(pointGp);
            }

            if (!isTraceLastPointUpdated) {
                mTraceLastPoint = null;
            }
            mMapManager.drawLine(new PeldenoMapLineOptions().points(tracePoints));
        }
    }

    private void setCountdown(long endTime) {
        // Seconds are turned into milliseconds for the chronometer base; for example, an end time
        // of 1,500 becomes 1,500,000.
        mChronometer.setBase(endTime * 1000);
        mChronometer.start();
        mChronometer.setOnCompleteListener(new Chronometer.OnChronometerTickListener() {
            @Override
            public void onChronometerTick(Chronometer chronometer) {
                // 停止计时器
                chronometer.stop();
            }
        });
    }

    /**
     * Set once the own-position button has been shown. While the user's car stays in the team, the
     * check repeats on every update.
     */
    private boolean mNeedShowPersonPositionChecked = false;
    private boolean isTrackModel = false;
    private final CircleTeamDataController.DataListener mCircleTeamDataListener =
            new CircleTeamDataController.DataListener() {
                @Override
                public void onDataUpdate() {
                    // Renders as the member count followed by the people-joined string.
                    setHeaderTitle(mCircleTeamDataController.getTeamUserCount() +
                            getString(R.string.people_join_team));
                    // Keeps GPS control's car list in step with current membership.
                    mControlGps.updateCarIdList(getCarIdList(mCircleTeamDataController
                            .getCarMembersData()));

                    if (!mNeedShowPersonPositionChecked) {
                        if (!mCircleTeamDataController.isUserCarInTeam(getUserId_2())) {
                            ViewUtils.visible(mPersonNavBtn);
                            mNeedShowPersonPositionChecked = true;
                        }
                    }

                    // The trace must be drawn before the markers, because updateCarLocationIcon
                    // reads mTraceLastPoint.
                    drawTraceLine(mCircleTeamDataController.getHeadCarTraceData());
                    updateCarLocationIcon(mCircleTeamDataController.getCarMembersData());
                }

                @Override
                public void onNewUserJoin(ArrayList<GetCircleTeamMemberListTask.ResJO
                        .Member> users) {
                    // Cancelling the pending restore keeps back-to-back joins from cutting the
                    // newest prompt short. The restore is rescheduled even when the list is empty.
                    if (!mIsVoicePromptShowing) {
                        mHandler.removeCallbacks(mRunnable);

                        if (users != null && users.size() > 0){
                            mJoinPromptFragment.setData(users);
                            changeFragmentsStatus(false, true);
                        }
                        mHandler.postDelayed(mRunnable, showDurationTime);
                    }
                }

                @Override
                public void onTeamEnd() {
                    onTeamEndOut();
                }
            };

    /**
     * Toggles track mode. Turning it on needs a lead position above 1 in both axes; otherwise it
     * shows a toast and stays off. Turning it off only swaps the icon.
     */
    @OnClick(R.id.car_nav_btn)
    void setHeadCarPositionInMapCenter() {
        if (!isTrackModel) {
            if (headCarPoint == null || headCarPoint.lat <= 1 || headCarPoint.lng <= 1) {
                ToastUtils.show(mActivity, getString(R.string.header_car_poi_get_failure));
                return;
            }
            mMapManager.setCenter(headCarPoint);
            isTrackModel = true;
            mHeadCarNavBtn.setImageResource(R.drawable.map_head_car_follow_on);
        } else {
            mHeadCarNavBtn.setImageResource(R.drawable.map_head_car_position_btn);
            isTrackModel = false;
        }
    }

    @OnClick(R.id.person_nav_btn)
    void setPersonPositionInMapCenter() {
        // Does nothing until the map manager has a current location.
        if (mMapManager.getCurrLocation() != null) {
            mMapManager.setCenter(mMapManager.getCurrLocation());
        }
    }

    /**
     * A null marker is ignored. The popup sits 25 dp above the marker's point, and its shown state
     * is recorded both on the marker and in hasPopViewShowed.
     */
    private void setPopView(PeldenoMapMarker marker, boolean isShow) {
        if (marker == null) {
            return;
        }
        mPopView.invalidate();
        mCarPlaneTv.setText(marker.getTitle());

        if (isShow) {
            mMapManager.showInfoWindow(mPopView, marker.getLatLng(),
                    -ViewUtils.dip2px(mActivity, 25));
            PeldenoMapUtils.resetMarkerInfoWindowShowState(mMapManagerMarkers, marker);
            mShowPopCarTitle = marker.getTitle();
        } else {
            mMapManager.hideInfoWindow();
            mShowPopCarTitle = null;
        }
        marker.setHasInfoWindowShowed(isShow);
        hasPopViewShowed = isShow;
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();

        // Nulling the manager makes the null guards in onResume and onStop skip it after
        // destruction.
        if (mMapManager != null) {
            mMapManager.onDestroy();
            mMapManager = null;
        }
    }
}
