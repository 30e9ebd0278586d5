/*
 * Lays a panel of one car's details and buttons over a map the host already owns. bind stores the
 * host, map and car id, builds the car-marker and pop-up controllers, and fetches at once. refresh
 * sends two independent requests. The status reply goes through showState, which sets mCarLatLng,
 * and the route, parking and centre buttons wait for that value. The track reply sets mLastTrip,
 * which the trip row replays. After that, a self-reposting Runnable on mHandler refetches between
 * resume and pause, and acceptResp stops replies from reaching a host that is finishing or
 * destroyed.
 */
package cn.obnotra.iov.app.car.dynamic;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import cn.obnotra.iov.app.BaseActivity;
import cn.obnotra.iov.app.bmap.MapPopViewController;
import cn.obnotra.iov.app.bmap.PeldenoMapManager;
import cn.obnotra.iov.app.bmap.listener.OnMarkerClickListener;
import cn.obnotra.iov.app.bmap.model.PeldenoMapLatLng;
import cn.obnotra.iov.app.bmap.model.PeldenoMapMarker;
import cn.obnotra.iov.app.bmap.util.PeldenoMapUtils;
import cn.obnotra.iov.app.car.track.TrackRealTimeActivity;
import cn.obnotra.iov.app.car.track.data.TrackListData;
import cn.obnotra.iov.app.home.parking.ParkingMainActivity;
import cn.obnotra.iov.app.navi.NavigationActivity;
import cn.obnotra.iov.app.home.team.util.TeamUtils;
import cn.obnotra.iov.app.sys.ActivityNav;
import cn.obnotra.iov.app.sys.IntentExtra;
import cn.obnotra.iov.app.sys.navi.ActivityNavCar;
import cn.obnotra.iov.app.util.DistanceUtils;
import cn.obnotra.iov.app.util.SharedPreferencesUtils;
import cn.obnotra.iov.app.util.ViewUtils;
import cn.obnotra.iov.app.util.data.DataUtil;
import cn.obnotra.iov.app.util.image.carappearance.CarAppearanceImageLoader;
import cn.obnotra.iov.app.ui.CountIcon;
import cn.obnotra.iov.app.webapi.CarWebService;
import cn.obnotra.iov.app.webapi.callback.MyAppServerGetTaskCallback;
import cn.obnotra.iov.app.webapi.task.GetTrackListTask;
import cn.obnotra.iov.app.webapi.task.GetUserCarHomeStatusTask;
import cn.obnotra.iov.app.widget.KplayBarLayout;
import cn.obnotra.iov.app.widget.MapTrafficSwitchButton;
import cn.obnotra.iov.app.widget.SmallDotView;
import cn.cstonline.peldeno3.R;

import com.cylemex.android.geocoding.addressloader.AddressLoader;
import com.cylemex.android.util.location.CoordinateType;

/**
 * The panel over a map that shows one car: its position and state (MapCarStateController; a tap
 * on the car offers a route to it), where it is and how far, its last trip (a tap replays it), and
 * the buttons: route to the car, parking near it, share its position, navigation, centre on it.
 * The host calls bind() once its map exists; the state is fetched again every 30 seconds while
 * the host is resumed (resume/pause).
 */
public class MapDetailFunctionView extends RelativeLayout {
    /**
     * The interval is 30000 ms, which is 30 s. It is used both as the first delay after resume and
     * as the gap between later refreshes.
     */
    private static final long REFRESH_MS = 30000;

    /**
     * These are views of the inflated layout. The constructor uses several of them right after
     * ButterKnife.bind, so they must be set by then.
     */
    LinearLayout mTrackDataLayout;
    TextView mTrackMileTv;
    TextView mTrackTimeTv;
    TextView mTrackOilTv;
    LinearLayout mFunctionBtnLayout;
    MapTrafficSwitchButton mMapTrafficBtn;
    View mMapBottomBg;
    LinearLayout mUserChatLayout;
    TextView mUserChatTv;
    RelativeLayout mVoiceLayout;
    ImageButton mVoiceBtn;
    RelativeLayout mMessageBtnLayout;
    CountIcon mCountIcon;
    SmallDotView mDot;
    View mLocBtnMarginSpace;
    KplayBarLayout mKplayBarLayout;
    LinearLayout mAddressLayout;
    TextView mKeyTv;
    TextView mDistanceTv;
    TextView mAddressTv;
    ImageView mAddressIcon;

    /**
     * mActivity stays null until bind. Until then, isGone reports true and refresh does nothing
     * because mCid is null.
     */
    private Activity mActivity;
    private PeldenoMapManager mMapManager;
    private String mCid;
    private MapCarStateController mCarState;
    private MapPopViewController mPopController;
    /**
     * This is the car position in map (BD09) coordinates. It stays null until the first reply with
     * a fix, and the click handlers check it for that reason. A later no-fix reply leaves the old
     * value in place.
     */
    private PeldenoMapLatLng mCarLatLng;
    /**
     * This is the first entry of the last track reply, or null when the reply had none. The trip
     * row is visible exactly when it is non-null.
     */
    private TrackListData mLastTrip;
    /**
     * Ensures the map is centred on the car only once per bind, on the first position that
     * arrives.
     */
    private boolean mCentred;
    private View.OnClickListener mMessageListener;
    /**
     * The no-argument Handler runs posts on the Looper of the thread that builds the view.
     */
    private final Handler mHandler = new Handler();
    /**
     * Each run fetches and then posts itself again. A single post therefore starts a loop every
     * REFRESH_MS that lasts until removeCallbacks in pause or resume.
     */
    private final Runnable mRefresh = new Runnable() {
        @Override
        public void run() {
            refresh();
            mHandler.postDelayed(this, REFRESH_MS);
        }
    };

    public MapDetailFunctionView(Context context) {
        this(context, null);
    }

    public MapDetailFunctionView(Context context, AttributeSet attrs) {
        super(context, attrs);
        // With attachToRoot true, the layout's views become children of this RelativeLayout
        // itself.
        LayoutInflater.from(context).inflate(R.layout.map_detail_function_view, this, true);
        ButterKnife.bind(this);
        // These start hidden. The trip row appears only once a last trip arrives, the address row
        // only once a position arrives, and the message button only once a listener is set.
        ViewUtils.gone(mUserChatLayout, mVoiceLayout, mMessageBtnLayout, mTrackDataLayout, mAddressLayout);
        mTrackDataLayout.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                replayLastTrip();
            }
        });
    }

    /** Shows the car cid on the host's map. */
    public void bind(Activity activity, PeldenoMapManager mapManager, String cid) {
        mActivity = activity;
        mMapManager = mapManager;
        mCid = cid;
        mMapTrafficBtn.setMapManager(mapManager);
        // Each bind creates a new controller. showState later feeds it the state and position, and
        // reads its state type back.
        mCarState = new MapCarStateController(activity, CarAppearanceImageLoader.getInstance().createLoadContext(), cid,
                mapManager, false, null, 1.0f);
        mPopController = new MapPopViewController(activity, mapManager, false, null);
        mapManager.setOnMarkerClickListener(new OnMarkerClickListener() {
            @Override
            public void onMarkerClick(PeldenoMapMarker marker) {
                // Only markers of type "location_Point" react. The second argument is true when no
                // info window is showing yet, so a tap toggles the pop-up. It sits 26 dp above the
                // marker, converted to pixels.
                if (marker != null && "location_Point".equals(marker.getType())) {
                    mPopController.setPopView(marker, !marker.isHasInfoWindowShowed(), ViewUtils.dip2px(mActivity, -26));
                }
            }
        });
        // Resetting this lets a re-bind centre the map on the car again.
        mCentred = false;
        // This fetches at once. The periodic loop starts only with resume.
        refresh();
    }

    /** A tap on the message button goes to the host (the button shows only then). */
    public void setOnMessageClickListener(View.OnClickListener listener) {
        mMessageListener = listener;
        // Passing null hides the message button as well as clearing the listener.
        ViewUtils.setVisible(mMessageBtnLayout, listener != null);
    }

    public void resume() {
        // Removing first keeps repeated resume calls from stacking several loops. The first
        // periodic refresh comes 30 s later, since bind has already fetched.
        mHandler.removeCallbacks(mRefresh);
        mHandler.postDelayed(mRefresh, REFRESH_MS);
    }

    public void pause() {
        mHandler.removeCallbacks(mRefresh);
        // pause can come before bind, when no controller exists yet.
        if (mCarState != null) {
            mCarState.pause();
        }
    }

    /** Fetches the car's state and position, and its last trip. */
    public void refresh() {
        // Before bind there is no car to ask about.
        if (mCid == null) {
            return;
        }
        // The two requests may answer in either order. They write to different fields and views,
        // so neither depends on the other.
        CarWebService.getInstance().getUserCarStatus(true, mCid,
                new MyAppServerGetTaskCallback<GetUserCarHomeStatusTask.QueryParams, GetUserCarHomeStatusTask.ResJO>() {
                    @Override
                    public void onSuccess(GetUserCarHomeStatusTask.QueryParams p, Void v, GetUserCarHomeStatusTask.ResJO resJO) {
                        showState(resJO.result);
                    }

                    @Override
                    public void onFailure(GetUserCarHomeStatusTask.QueryParams p, Void v, GetUserCarHomeStatusTask.ResJO resJO) {
                        // A failed or broken status request shows the car as having no signal.
                        // mCarLatLng keeps its last value, so the buttons still use the old
                        // position.
                        mCarState.setNoSignalCarView();
                    }

                    @Override
                    public void onError(Throwable throwable) {
                        mCarState.setNoSignalCarView();
                    }

                    @Override
                    public boolean acceptResp() {
                        // This returns false before bind and once the host is finishing or
                        // destroyed.
                        return !isGone();
                    }
                });
        CarWebService.getInstance().getCarTrackList(true, mCid, 0, 1, 1, 0,
                new MyAppServerGetTaskCallback<GetTrackListTask.QueryParams, GetTrackListTask.ResJO>() {
                    @Override
                    public void onSuccess(GetTrackListTask.QueryParams p, Void v, GetTrackListTask.ResJO resJO) {
                        // A null or empty list gives no trip and hides the row. Otherwise the
                        // first entry is taken.
                        mLastTrip = resJO.result == null || resJO.result.isEmpty() ? null : resJO.result.get(0);
                        ViewUtils.setVisible(mTrackDataLayout, mLastTrip != null);
                        if (mLastTrip != null) {
                            mTrackMileTv.setText(DataUtil.formatMile(mLastTrip.mil, true));
                            mTrackTimeTv.setText(DataUtil.formatTrackDriveTime(mLastTrip.duration, true));
                            mTrackOilTv.setText(DataUtil.formatFuel(mLastTrip.oil, true));
                        }
                    }

                    // A failed track request leaves the previous trip and row as they were.
                    @Override
                    public void onFailure(GetTrackListTask.QueryParams p, Void v, GetTrackListTask.ResJO resJO) {
                    }

                    @Override
                    public void onError(Throwable throwable) {
                    }

                    @Override
                    public boolean acceptResp() {
                        return !isGone();
                    }
                });
    }

    /**
     * This is true before bind (mActivity null), while the host finishes, or when a BaseActivity
     * host reports itself destroyed.
     */
    private boolean isGone() {
        return mActivity == null || mActivity.isFinishing()
                || (mActivity instanceof BaseActivity && ((BaseActivity) mActivity).isDestroyedCompat());
    }

    private void showState(GetUserCarHomeStatusTask.ResJO.Result result) {
        // Only lat and lng both exactly 0 count as no fix. For example, lat 0 with lng 116.3 is
        // still drawn.
        if (result == null || (result.lat == 0 && result.lng == 0)) {
            mCarState.setNoSignalCarView();
            return;
        }
        MapCarStateController.StateBean state = new MapCarStateController.StateBean();
        state.acc = result.acc;
        state.gprs = result.gprs;
        state.gpsvalid = result.gps;
        // result.delay feeds both the no-GPRS and the invalid-GPS durations.
        state.nogprsduration = result.delay;
        state.invalidduration = result.delay;
        mCarState.updateCarStateInfo(state);
        // The box reports WGS84; the map is BD09.
        mCarLatLng = PeldenoMapUtils.coordinateFromWgs84ToBaidu(new PeldenoMapLatLng(result.lat, result.lng));
        mCarState.updateCarState(mCarLatLng, (float) result.head);
        // Centring only once means the 30 s refreshes never pull the map away from where the user
        // has moved it.
        if (!mCentred) {
            mCentred = true;
            mMapManager.setCenter(mCarLatLng);
        }
        ViewUtils.visible(mAddressLayout);
        // This is read after updateCarStateInfo, so it reflects this reply. NO_FIRE shows parked,
        // and any other state type shows driving.
        mKeyTv.setText(mCarState.getStateType() == cn.obnotra.iov.app.home.team.data.CarState.NO_FIRE
                ? R.string.car_state_parked : R.string.car_state_driving);
        // The address lookup takes the raw reply coordinates, tagged WGS84, not the converted
        // mCarLatLng.
        AddressLoader.getInstance().displayAddress(result.lat, result.lng, CoordinateType.WGS84_LL, mAddressTv);
        PeldenoMapLatLng me = SharedPreferencesUtils.getLastLoc(mActivity);
        // The distance runs from the phone's last saved location to the car. The text stays empty
        // when no location has been saved.
        mDistanceTv.setText(me == null ? "" : DistanceUtils.getRoutePlanDistance(PeldenoMapUtils.getDistance(me, mCarLatLng)));
    }

    /** The last trip, replayed on its own map. */
    private void replayLastTrip() {
        // A tap before any trip has loaded does nothing.
        if (mLastTrip == null) {
            return;
        }
        Intent intent = new Intent(mActivity, TrackRealTimeActivity.class);
        IntentExtra.setCarId(intent, mCid);
        IntentExtra.setTraceStartTime(intent, Long.valueOf(mLastTrip.sti));
        IntentExtra.setTraceEndTime(intent, Long.valueOf(mLastTrip.eti));
        IntentExtra.setPageInfo(intent, pageInfo());
        mActivity.startActivity(intent);
    }

    private cn.obnotra.iov.app.sys.PageInfo pageInfo() {
        // Hosts that are not a BaseActivity pass null page info to the screens they open.
        return mActivity instanceof BaseActivity ? ((BaseActivity) mActivity).getPageInfo() : null;
    }

    /** A route from the phone to the car. */
    void onNavClick() {
        // This does nothing until the first position with a fix has arrived.
        if (mCarLatLng != null) {
            ActivityNavCar.getInstance().startRoutePlan(mActivity, mCarLatLng, pageInfo());
        }
    }

    /** Parking near the car. */
    void onNearClick() {
        if (mCarLatLng != null) {
            Intent intent = new Intent(mActivity, ParkingMainActivity.class);
            IntentExtra.setLocation(intent, mCarLatLng);
            IntentExtra.setPageInfo(intent, pageInfo());
            mActivity.startActivity(intent);
        }
    }

    /** The platforms of a position share; each opens the time page for the car's outside link. */
    void onPositionShareClick() {
        TeamUtils.showTeamSharePlat(mActivity, mCid, false, pageInfo());
    }

    void onNavigationClick() {
        mActivity.startActivity(NavigationActivity.newIntent(mActivity, pageInfo(), mCid));
    }

    void onLocationClick() {
        if (mCarLatLng != null) {
            mMapManager.setCenter(mCarLatLng);
        }
    }

    void onMessageClick() {
        // The dot is cleared before forwarding, and the listener receives the message button
        // layout as its view.
        ViewUtils.gone(mDot);
        if (mMessageListener != null) {
            mMessageListener.onClick(mMessageBtnLayout);
        }
    }

    void onBackClick() {
        // This finishes the whole host activity, not just the panel.
        mActivity.finish();
    }

    /** Folds the buttons away, or shows them again. */
    void onArrowCloseClick() {
        // Each tap flips the button row between visible and hidden.
        ViewUtils.setVisible(mFunctionBtnLayout, !ViewUtils.isVisible(mFunctionBtnLayout));
    }
}
