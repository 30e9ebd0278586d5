/*
 * Shows driving routes from the last saved position to a destination. onCreate starts one route
 * request per policy in POLICIES, each on its own PeldenoSearch. Answers, and requests that could
 * not be sent, fill mRoutes at their policy's index and increase mAnswers. When all have answered,
 * showRoutes lays out one or two rows, and showRoute draws the chosen route on the map. A blocking
 * dialog covers the screen from the first request until showRoutes.
 */
package cn.obnotra.iov.app.navi.confirmroute;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import cn.obnotra.iov.app.BaseActivity;
import cn.obnotra.iov.app.bmap.PeldenoMapManager;
import cn.obnotra.iov.app.bmap.PeldenoMapNavigation;
import cn.obnotra.iov.app.bmap.model.DrivingRoutePlanOption;
import cn.obnotra.iov.app.bmap.model.MapRange;
import cn.obnotra.iov.app.bmap.model.PeldenoMapLatLng;
import cn.obnotra.iov.app.bmap.model.PeldenoMapLineOptions;
import cn.obnotra.iov.app.bmap.model.PeldenoMapMarker;
import cn.obnotra.iov.app.bmap.model.RoutePlanLine;
import cn.obnotra.iov.app.bmap.search.ISearch;
import cn.obnotra.iov.app.bmap.search.PeldenoSearch;
import cn.obnotra.iov.app.bmap.util.PeldenoMapUtils;
import cn.obnotra.iov.app.sys.IntentExtra;
import cn.obnotra.iov.app.sys.PageInfo;
import cn.obnotra.iov.app.util.DistanceUtils;
import cn.obnotra.iov.app.util.SharedPreferencesUtils;
import cn.obnotra.iov.app.util.TimeUtils;
import cn.obnotra.iov.app.util.ToastUtils;
import cn.obnotra.iov.app.util.ViewUtils;
import cn.obnotra.iov.app.widget.MapTrafficSwitchButton;
import cn.cstonline.peldeno3.R;

/**
 * The drive from the phone's last position to a destination: the fastest and the shortest route
 * (one row when they are the same), the picked one drawn on the map; start navigation opens the
 * navigation page.
 */
public class ConfirmRouteActivity extends BaseActivity {
    /**
     * The order matters: index 0 is read as the fast route and index 1 as the short route in
     * showRoutes and in the row clicks.
     */
    private static final int[] POLICIES = {DrivingRoutePlanOption.ROUTE_PLAN_POLICY_TIME_FIRST,
            DrivingRoutePlanOption.ROUTE_PLAN_POLICY_DIS_FIRST};

    View mFirstView;
    TextView mFirstName;
    TextView mFirstTime;
    TextView mFirstDistance;
    View mSecondView;
    TextView mSecondName;
    TextView mSecondTime;
    TextView mSecondDistance;
    View mThirdView;
    TextView mThirdName;
    TextView mThirdTime;
    TextView mThirdDistance;
    View mVerticalLine;
    LinearLayout mMoreRouteLayout;
    RelativeLayout mSingleRouteLayout;
    TextView mSingleRouteTime;
    TextView mSingleRouteDis;
    TextView mSingleTactics;
    MapTrafficSwitchButton mMapTrafficSwitchButton;

    private PeldenoMapManager mMapManager;
    private PeldenoMapLatLng mStart;
    private PeldenoMapLatLng mDest;
    private final RoutePlanLine[] mRoutes = new RoutePlanLine[POLICIES.length];
    /**
     * Counts requests that have answered or failed. When it reaches POLICIES.length, showRoutes
     * runs once.
     */
    private int mAnswers;

    public static Intent newIntent(Context context, PeldenoMapLatLng dest, String name, PageInfo pageInfo) {
        Intent intent = new Intent(context, ConfirmRouteActivity.class);
        IntentExtra.setLocation(intent, dest);
        IntentExtra.setTitle(intent, name);
        IntentExtra.setPageInfo(intent, pageInfo);
        return intent;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_confirm_route);
        bindHeaderView();
        ButterKnife.bind(this);
        setLeftTitle();
        setHeaderTitle(IntentExtra.getTitle(getIntent()));
        mDest = IntentExtra.getLocation(getIntent());
        mStart = SharedPreferencesUtils.getLastLoc(this);
        mMapManager = PeldenoMapManager.create(getApplicationContext(), getFragmentManager(), R.id.mapFragment, false);
        mMapTrafficSwitchButton.setMapManager(mMapManager);
        // All route views start hidden; showRoutes reveals the layout that fits the answers.
        ViewUtils.gone(mMoreRouteLayout, mSingleRouteLayout, mThirdView, mVerticalLine);
        // Without a start point or a destination, no click handler is set and no request is made,
        // so the screen shows only the map and a message.
        if (mStart == null || mDest == null) {
            ToastUtils.showFailure(this, getString(R.string.position_fail_try_later));
            return;
        }
        View.OnClickListener pick = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The second row picks the short route, and any other view picks route 0.
                showRoute(v == mSecondView ? 1 : 0);
            }
        };
        mFirstView.setOnClickListener(pick);
        mSecondView.setOnClickListener(pick);
        // Dismissed in showRoutes, which runs only after every policy has answered or failed.
        mBlockDialog.show();
        for (int i = 0; i < POLICIES.length; i++) {
            plan(i);
        }
    }

    /**
     * The search object lives only for this one request: it is destroyed in the callback, or at
     * once if the request was not sent.
     */
    private void plan(final int index) {
        final PeldenoSearch search = new PeldenoSearch();
        search.setOnRoutePlanSearchListener(new ISearch.OnRoutePlanSearchListener() {
            @Override
            public void onRoutePlanSearch(RoutePlanLine line) {
                search.destroy();
                mRoutes[index] = line;
                if (++mAnswers == POLICIES.length) {
                    showRoutes();
                }
            }
        });
        DrivingRoutePlanOption option = new DrivingRoutePlanOption();
        option.setFrom(mStart);
        option.setTo(mDest);
        option.setPolicy(POLICIES[index]);
        // A request that could not be sent counts as an answer with no route. This keeps the
        // counter reaching the total, so the dialog is still dismissed.
        if (!search.requestRoutePlan(option)) {
            search.destroy();
            mRoutes[index] = null;
            if (++mAnswers == POLICIES.length) {
                showRoutes();
            }
        }
    }

    private void showRoutes() {
        mBlockDialog.dismiss();
        RoutePlanLine fast = mRoutes[0], near = mRoutes[1];
        if (fast == null && near == null) {
            ToastUtils.show(this, getString(R.string.route_plan_failed));
            return;
        }
        // One row is shown when only one route exists, or when both have equal time and distance.
        // In that case the fast route and its label win whenever the fast route exists.
        if (fast == null || near == null || (fast.time == near.time && fast.distance == near.distance)) {
            RoutePlanLine only = fast != null ? fast : near;
            ViewUtils.visible(mSingleRouteLayout);
            mSingleRouteTime.setText(TimeUtils.getRoutePlanTime(only.time));
            mSingleRouteDis.setText(DistanceUtils.getRoutePlanDistance(only.distance));
            mSingleTactics.setText(fast != null ? R.string.route_policy_fast : R.string.route_policy_short);
            showRoute(fast != null ? 0 : 1);
            return;
        }
        ViewUtils.visible(mMoreRouteLayout, mVerticalLine);
        mFirstName.setText(R.string.route_policy_fast);
        mFirstTime.setText(TimeUtils.getRoutePlanTime(fast.time));
        mFirstDistance.setText(DistanceUtils.getRoutePlanDistance(fast.distance));
        mSecondName.setText(R.string.route_policy_short);
        mSecondTime.setText(TimeUtils.getRoutePlanTime(near.time));
        mSecondDistance.setText(DistanceUtils.getRoutePlanDistance(near.distance));
        // When there are two rows, the fast route is drawn first.
        showRoute(0);
    }

    private void showRoute(int index) {
        RoutePlanLine line = mRoutes[index];
        // A missing route leaves the map and the selection as they were.
        if (line == null) {
            return;
        }
        mFirstView.setSelected(index == 0);
        mSecondView.setSelected(index == 1);
        // The previous line and markers are cleared first, so switching rows never leaves two
        // routes drawn.
        mMapManager.clearLine();
        mMapManager.clearMapMarkers();
        PeldenoMapMarker start = new PeldenoMapMarker();
        start.setMarkerSrcId(R.drawable.a_icon);
        start.setLatLng(line.start);
        PeldenoMapMarker end = new PeldenoMapMarker();
        end.setMarkerSrcId(R.drawable.b_icon);
        end.setLatLng(line.end);
        mMapManager.addOverlayItem(start, end);
        mMapManager.drawLine(new PeldenoMapLineOptions().points(line.line));
        // The map is framed to the line only when a range can be worked out from its points.
        MapRange range = PeldenoMapUtils.getMapRange(line.line);
        if (range != null) {
            mMapManager.frameMap(range);
        }
    }

    void startNavi() {
        // Navigation uses the saved start point, not the map's live location.
        PeldenoMapNavigation.startBaiduNavi(this, mStart, mDest);
    }

    void locMyself() {
        // Prefers the map's live location and falls back to the saved start point.
        PeldenoMapLatLng me = mMapManager.getCurrLocation();
        if (me != null) {
            mMapManager.setCenter(me);
        } else if (mStart != null) {
            mMapManager.setCenter(mStart);
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        mMapManager.onResume();
    }

    @Override
    protected void onStop() {
        super.onStop();
        mMapManager.onStop();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        mMapManager.onDestroy();
    }
}
