/*
 * Shows one shared trip. onCreate builds a point query from the share id and the account's user
 * and session ids, using the merged-trip task when the intent asks for it. Both callbacks end in
 * show(). show() fills the statistics, turns each driving event into a marker kept in
 * mActionMarkers, then draws the line, the start and end markers and their addresses, and frames
 * the map. The event markers reach the map only when clickDriveAction toggles them on. The map
 * manager follows this activity's resume, stop and destroy.
 */
package cn.obnotra.iov.app.car.track;

import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import cn.obnotra.iov.app.BaseActivity;
import cn.obnotra.iov.app.bmap.PeldenoMapManager;
import cn.obnotra.iov.app.bmap.model.MapRange;
import cn.obnotra.iov.app.bmap.model.PeldenoMapLatLng;
import cn.obnotra.iov.app.bmap.model.PeldenoMapLineOptions;
import cn.obnotra.iov.app.bmap.model.PeldenoMapMarker;
import cn.obnotra.iov.app.bmap.util.PeldenoMapUtils;
import cn.obnotra.iov.app.car.track.data.DriveActionStatisticsData;
import cn.obnotra.iov.app.car.track.data.Points;
import cn.obnotra.iov.app.car.track.data.TrackDetailUtils;
import cn.obnotra.iov.app.car.track.data.TrackInfo;
import cn.obnotra.iov.app.sys.AppHelper;
import cn.obnotra.iov.app.sys.IntentExtra;
import cn.obnotra.iov.app.util.ToastUtils;
import cn.obnotra.iov.app.util.ViewUtils;
import cn.obnotra.iov.app.util.data.DataUtil;
import cn.obnotra.iov.app.webapi.callback.MyAppServerGetTaskCallback;
import cn.obnotra.iov.app.webapi.entity.DriveAction;
import cn.obnotra.iov.app.webapi.entity.TrackPoint;
import cn.obnotra.iov.app.webapi.task.QueryMergeTrackPointsTask;
import cn.obnotra.iov.app.webapi.task.QueryTrackPointsTask;
import cn.obnotra.iov.httpclient.volley.VolleyRequestManager;
import cn.cstonline.peldeno3.R;

import java.util.ArrayList;
import java.util.List;

/**
 * A quoted (shared) trip, found by its share id: the line, its statistics and its driving events.
 * isMergeList: the share is of merged trips.
 */
public class QuotePreviewTrackActivity extends BaseActivity {

    TextView mAverageSpeed;
    TextView mBeginPlaceTv;
    TextView mBeginTimeTv;
    ImageButton mDriveActionBtn;
    TextView mDriveActionDes;
    TextView mEndPlaceTv;
    TextView mEndTimeTv;
    TextView mMaxSpeed;
    ImageButton mNaviSelfBtn;
    LinearLayout mShadeView;
    TextView mTimeUnit;
    TextView mTrackMileTv;
    TextView mTrackOilTv;
    TextView mTrackTimeTv;

    private PeldenoMapManager mMapManager;
    /**
     * Built once in show() and handed to the map on every toggle-on; the toggle-off clears the
     * map, not this list.
     */
    private final List<PeldenoMapMarker> mActionMarkers = new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_quote_preview_track);
        bindHeaderView();
        ButterKnife.bind(this);
        setLeftTitle();
        setHeaderTitle(getString(R.string.track_detail));
        mMapManager = PeldenoMapManager.create(getApplicationContext(), getFragmentManager(), R.id.mapFragment, false);
        String shareId = IntentExtra.getShareId(getIntent());
        // The same user and session ids go into whichever of the two tasks is sent.
        String uid = AppHelper.getInstance().getAccountData().getUserId();
        String sid = AppHelper.getInstance().getAccountData().getSessionId();
        if (IntentExtra.getIsMergeList(getIntent())) {
            QueryMergeTrackPointsTask.QueryParams params = new QueryMergeTrackPointsTask.QueryParams();
            params.userId = uid;
            params.sessionId = sid;
            params.shareid = shareId;
            VolleyRequestManager.getInstance().execute(true, new QueryMergeTrackPointsTask(params,
                    new MyAppServerGetTaskCallback<QueryMergeTrackPointsTask.QueryParams, QueryMergeTrackPointsTask.ResJO>() {
                        @Override
                        public void onSuccess(QueryMergeTrackPointsTask.QueryParams p, Void v, QueryMergeTrackPointsTask.ResJO resJO) {
                            List<TrackPoint> points = new ArrayList<>();
                            // The loop condition re-checks result and pointlist, so a missing
                            // result or list gives zero passes and an empty list. For example,
                            // groups holding 3 points, null, and 5 points give one list of 8
                            // points, drawn as one line.
                            for (int i = 0; resJO.result != null && resJO.result.pointlist != null && i < resJO.result.pointlist.size(); i++) {
                                Points group = resJO.result.pointlist.get(i);
                                if (group != null && group.points != null) {
                                    points.addAll(group.points);
                                }
                            }
                            // Without a result, the statistics and driving data are null and the
                            // point list is empty, so show() leaves the figures alone and reports
                            // that no track was found.
                            show(resJO.result == null ? null : resJO.result.statistics, points,
                                    resJO.result == null ? null : resJO.result.drive);
                        }

                        @Override
                        public void onFailure(QueryMergeTrackPointsTask.QueryParams p, Void v, QueryMergeTrackPointsTask.ResJO resJO) {
                            // Failures and errors only show a toast, and the map stays empty.
                            ToastUtils.showFailure(mActivity, resJO);
                        }

                        @Override
                        public void onError(Throwable throwable) {
                            ToastUtils.showError(mActivity);
                        }
                    }), null);
        } else {
            QueryTrackPointsTask.QueryParams params = new QueryTrackPointsTask.QueryParams();
            params.userId = uid;
            params.sessionId = sid;
            params.shareid = shareId;
            VolleyRequestManager.getInstance().execute(true, new QueryTrackPointsTask(params,
                    new MyAppServerGetTaskCallback<QueryTrackPointsTask.QueryParams, QueryTrackPointsTask.ResJO>() {
                        @Override
                        public void onSuccess(QueryTrackPointsTask.QueryParams p, Void v, QueryTrackPointsTask.ResJO resJO) {
                            // A single trip passes its point list as it is, or null when there is
                            // no result; show() treats null like too few points.
                            show(resJO.result == null ? null : resJO.result.statistics,
                                    resJO.result == null ? null : resJO.result.points, resJO.result == null ? null : resJO.result.drive);
                        }

                        @Override
                        public void onFailure(QueryTrackPointsTask.QueryParams p, Void v, QueryTrackPointsTask.ResJO resJO) {
                            ToastUtils.showFailure(mActivity, resJO);
                        }

                        @Override
                        public void onError(Throwable throwable) {
                            ToastUtils.showError(mActivity);
                        }
                    }), null);
        }
    }

    @SuppressWarnings("unchecked")
    private void show(TrackInfo info, List<TrackPoint> points, DriveActionStatisticsData drive) {
        // Without statistics, the figure views keep whatever the layout set.
        if (info != null) {
            mTrackMileTv.setText(DataUtil.formatMile(info.mile, false));
            mTrackOilTv.setText(DataUtil.formatFuel(info.fuel, false));
            TrackDetailUtils.computeDriveTime(info.duration, mTrackTimeTv, mTimeUnit);
            mAverageSpeed.setText(DataUtil.formatSpeed(info.speed, true));
            mMaxSpeed.setText(DataUtil.formatSpeed(info.mspeed, true));
        }
        // Missing driving data counts as zero events, so the count still shows 0 and no markers
        // are built.
        List<DriveAction> actions = drive == null || drive.actions == null ? new ArrayList<DriveAction>() : drive.actions;
        mDriveActionDes.setText(getString(R.string.track_drive_action_count, actions.size()));
        for (DriveAction action : actions) {
            // Each event gets its own decoded copy of the default icon; the markers are built here
            // but not shown.
            mActionMarkers.add(TrackDetailUtils.handleActionData(action, "",
                    BitmapFactory.decodeResource(getResources(), R.drawable.car_action_default), "actionId"));
        }
        // With fewer than 2 points, nothing is drawn, but the event count and markers above are
        // already set, so the event toggle still works.
        if (points == null || points.size() < 2) {
            ToastUtils.showFailure(mActivity, getString(R.string.no_find_track));
            return;
        }
        // getLineOptions returns an array whose first element is taken as the list of line
        // options; this unchecked cast is why the method suppresses the warning.
        TrackDetailUtils.drawLine(TrackDetailUtils.getFinalOptions(
                (List<PeldenoMapLineOptions>) TrackDetailUtils.getLineOptions(points, this)[0]), mMapManager);
        PeldenoMapMarker begin = new PeldenoMapMarker();
        begin.setMarkerSrcId(R.drawable.a_icon);
        PeldenoMapMarker end = new PeldenoMapMarker();
        end.setMarkerSrcId(R.drawable.b_icon);
        TrackDetailUtils.addStartEndMaker(points, begin, end, mMapManager);
        // The first and last points supply the begin and end place and time.
        TrackDetailUtils.setStartEndAddressAndTime(points.get(0), mBeginPlaceTv, mBeginTimeTv);
        TrackDetailUtils.setStartEndAddressAndTime(points.get(points.size() - 1), mEndPlaceTv, mEndTimeTv);
        MapRange range = PeldenoMapUtils.getMapRange(TrackDetailUtils.changeTrackPointToLatlng(points));
        // If no range can be built from the points, the map keeps its current view.
        if (range != null) {
            mMapManager.frameMap(range);
        }
    }

    void clickDriveAction() {
        // The button's selected state is the toggle. Selecting adds the event markers and shows
        // the shade; unselecting clears the markers under "drive_Action" and hides the shade.
        boolean show = !mDriveActionBtn.isSelected();
        mDriveActionBtn.setSelected(show);
        if (show) {
            mMapManager.addOverlayItem(mActionMarkers);
            ViewUtils.visible(mShadeView);
        } else {
            mMapManager.clearMapMarkers("drive_Action");
            ViewUtils.gone(mShadeView);
        }
    }

    /**
     * Hides only the shade; any event markers stay on the map.
     */
    void cancelShadeView() {
        ViewUtils.gone(mShadeView);
    }

    void setPersonCenter() {
        // The map manager gives null when no location is known, and then a toast asks the user to
        // try later.
        PeldenoMapLatLng me = mMapManager.getCurrLocation();
        if (me != null) {
            mMapManager.setCenter(me);
        } else {
            ToastUtils.showFailure(mActivity, getString(R.string.position_fail_try_later));
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // The map is resumed, stopped and destroyed in step with this activity, always after the
        // super call.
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
