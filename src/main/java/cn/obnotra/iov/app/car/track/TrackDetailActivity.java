/*
 * Shows one trip, a merged trip, or a merge preview for a car between a start and end time.
 * onCreate reads everything from the intent, builds the header for the start type and sets up the
 * map. It then fires three independent requests: statistics (skipped if a TrackInfo was passed),
 * track points and driving events. Points are flattened into mPoints, and the range bar's 0–100
 * ticks pick a slice of them; showRange redraws the line, markers and start/end labels for that
 * slice. Header buttons act on the loaded state: share and confirm need mTrackInfo, complete needs
 * mMergeList. Map lifecycle calls are forwarded to PeldenoMapManager.
 */
package cn.obnotra.iov.app.car.track;

import android.app.Activity;
import android.content.Intent;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import cn.obnotra.iov.app.BaseActivity;
import cn.obnotra.iov.app.bmap.MapPopViewController;
import cn.obnotra.iov.app.bmap.PeldenoMapManager;
import cn.obnotra.iov.app.bmap.listener.OnMarkerClickListener;
import cn.obnotra.iov.app.bmap.model.MapRange;
import cn.obnotra.iov.app.bmap.model.PeldenoMapLatLng;
import cn.obnotra.iov.app.bmap.model.PeldenoMapLineOptions;
import cn.obnotra.iov.app.bmap.model.PeldenoMapMarker;
import cn.obnotra.iov.app.bmap.util.PeldenoMapUtils;
import cn.obnotra.iov.app.car.track.data.DriveActionStatisticsData;
import cn.obnotra.iov.app.car.track.data.Points;
import cn.obnotra.iov.app.car.track.data.TrackDetailData;
import cn.obnotra.iov.app.car.track.data.TrackDetailInfo;
import cn.obnotra.iov.app.car.track.data.TrackDetailUtils;
import cn.obnotra.iov.app.car.track.data.TrackInfo;
import cn.obnotra.iov.app.discovery.topic.quote.HistoryTrackQuoteData;
import cn.obnotra.iov.app.httpclient.appserver.util.AppServerResJO;
import cn.obnotra.iov.app.share.data.SendTraceMessage;
import cn.obnotra.iov.app.sys.ActivityNav;
import cn.obnotra.iov.app.sys.IntentExtra;
import cn.obnotra.iov.app.util.ToastUtils;
import cn.obnotra.iov.app.util.ViewUtils;
import cn.obnotra.iov.app.util.data.DataUtil;
import cn.obnotra.iov.app.webapi.CarWebService;
import cn.obnotra.iov.app.webapi.bean.MergeTrackData;
import cn.obnotra.iov.app.webapi.callback.MyAppServerGetTaskCallback;
import cn.obnotra.iov.app.webapi.callback.MyAppServerTaskCallback;
import cn.obnotra.iov.app.webapi.entity.DriveAction;
import cn.obnotra.iov.app.webapi.entity.TrackPoint;
import cn.obnotra.iov.app.webapi.task.CollectTrackTask;
import cn.obnotra.iov.app.webapi.task.GetMergeTrackPointsTask;
import cn.obnotra.iov.app.webapi.task.GetMergeTrackStatiticsTask;
import cn.obnotra.iov.app.webapi.task.GetNewDriveActionTask;
import cn.obnotra.iov.app.webapi.task.MergeTrackTask;
import cn.cstonline.peldeno3.R;

import com.edmodo.rangebar.RangeBar;

import java.util.ArrayList;
import java.util.List;

/**
 * A trip (or merged trips, or a merge preview) on the map: the line coloured by speed, start/end
 * and join markers, its statistics and driving events. The range bar plays back a part of it.
 * The header offers what the start type allows: share and collect, confirm (send to a chat or
 * quote), or complete the merge.
 */
public class TrackDetailActivity extends BaseActivity {
    /**
     * Key under which each driving-event marker stores its action id in its extra info; the marker
     * click handler reads it back to find the DriveAction.
     */
    private static final String ACTION_ID = "actionId";

    ImageButton mHeadShareBtn;
    ImageButton mHeadConfirmBtn;
    ImageButton mDriveActionBtn;
    TextView mHeadCompleteTv;
    RelativeLayout mRootView;
    ImageButton mNaviSelfBtn;
    LinearLayout mShadeView;
    TextView mDriveActionDes;
    TextView mAveSpeed;
    TextView mMaxSpeed;
    RelativeLayout mRangeBarLayout;
    RelativeLayout mRangeBarEmptyLayout;
    RangeBar mRangeBar;
    TextView mBeginPlaceTv;
    TextView mBeginTimeTv;
    TextView mEndPlaceTv;
    TextView mEndTimeTv;
    TextView mTrackMileTv;
    TextView mTrackOilTv;
    TextView mTrackTimeTv;
    TextView mTimeUnit;

    private String mCid;
    private String mTraceId;
    private String mGroupId;
    private String mGroupType;
    private long mStartTime;
    private long mEndTime;
    /**
     * Chooses the header buttons and what the confirm button does (quote, send to chat, or
     * collect).
     */
    private TrackListActivity.StartType mStartType;
    /**
     * Trip statistics. They may come from the intent or from the statistics request; share and
     * confirm do nothing while this is null.
     */
    private TrackInfo mTrackInfo;
    /**
     * Non-null only when the intent carried trips to merge; this marks the screen as a merge
     * preview for setComplete and the pop view.
     */
    private ArrayList<MergeTrackData> mMergeList;
    /**
     * Local collect state. It starts false and flips on every successful collect request.
     */
    private boolean mCollected;
    private PeldenoMapManager mMapManager;
    private MapPopViewController mPopController;
    /**
     * Holds the begin/end markers, the merge join markers, the current slice and the flag for
     * whether the points came in more than one group.
     */
    private final TrackDetailInfo mInfo = new TrackDetailInfo();
    /**
     * Every point of the trip in order, flattened from all groups; replaced as a whole by
     * showPoints.
     */
    private List<TrackPoint> mPoints = new ArrayList<>();
    private List<DriveAction> mActions = new ArrayList<>();
    /**
     * Built lazily from mActions on the first clickDriveAction and reused afterwards, so showRange
     * can re-add them after clearing the map.
     */
    private final List<PeldenoMapMarker> mActionMarkers = new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_track_detail);
        bindHeaderView();
        ButterKnife.bind(this);
        setLeftTitle();
        setPageInfoStatic();
        Intent intent = getIntent();
        mCid = IntentExtra.getCarId(intent);
        mTraceId = IntentExtra.getTraceId(intent);
        mGroupId = IntentExtra.getGroupId(intent);
        mGroupType = IntentExtra.getGroupType(intent);
        mStartTime = IntentExtra.getTraceStartTime(intent);
        mEndTime = IntentExtra.getTraceEndTime(intent);
        mStartType = IntentExtra.getTrackListStartType(intent);
        mTrackInfo = IntentExtra.getTrackInfo(intent);
        mMergeList = IntentExtra.getTrackList(intent);
        // Clears whatever TrackDetailData.queryData() holds under this trip id before loading;
        // skipped when no id was passed.
        if (mTraceId != null) {
            TrackDetailData.queryData().remove(mTraceId);
        }
        initHeader(IntentExtra.getIsShowBtn(intent));
        initMap();
        // 101 ticks give indices 0..100, which showRange treats as percentages of the trip;
        // showPoints starts with the full range 0–100.
        mRangeBar.setTickCount(101);
        mRangeBar.setOnRangeBarChangeListener(new RangeBar.OnRangeBarChangeListener() {
            @Override
            public void onIndexChangeListener(RangeBar rangeBar, int left, int right) {
                showRange(left, right);
            }
        });
        loadData();
    }

    private void initHeader(boolean showShare) {
        // Merge preview gets a text "complete" action, pick modes get the confirm icon, and the
        // plain view gets collect plus an optional share icon.
        if (mStartType == TrackListActivity.StartType.MERGE_PREVIEW) {
            setHeaderTitle(getString(R.string.merge_track));
            setRightTitle(getString(R.string.complete));
        } else if (isPickMode()) {
            setHeaderTitle(getString(R.string.track_detail));
            setRightIcon(R.drawable.track_detail_confirm_icon);
        } else {
            setHeaderTitle(getString(R.string.track_detail));
            if (showShare) {
                setRightSubIcon(R.drawable.track_detail_share_icon);
            }
            setRightIcon(R.drawable.track_detail_collect_icon);
        }
    }

    /** Opened to pick this trip for a chat or a quote. */
    private boolean isPickMode() {
        return mStartType == TrackListActivity.StartType.CHAT_PERSON
                || mStartType == TrackListActivity.StartType.CHAT_CIRCLE
                || mStartType == TrackListActivity.StartType.QUOTATION;
    }

    private void initMap() {
        // The map must exist before the range bar listener or any request callback can draw on it.
        mMapManager = PeldenoMapManager.create(getApplicationContext(), getFragmentManager(), R.id.mapFragment, false);
        mPopController = new MapPopViewController(this, mMapManager, true, null);
        // The pop controller is told whether this is a merge preview, based on whether a merge
        // list was passed.
        mPopController.setIsMerge(mMergeList != null);
        mInfo.mBeginMarker.setMarkerSrcId(R.drawable.a_icon);
        // Begin and end markers share the type "start_EndPoint", so a click shows a pop view
        // instead of opening a driving event.
        mInfo.mBeginMarker.setType("start_EndPoint");
        mInfo.mEndMarker.setMarkerSrcId(R.drawable.b_icon);
        mInfo.mEndMarker.setType("start_EndPoint");
        mMapManager.setOnMarkerClickListener(new OnMarkerClickListener() {
            @Override
            public void onMarkerClick(PeldenoMapMarker marker) {
                // Only driving-event markers carry ACTION_ID (added by handleActionData in
                // clickDriveAction); every other marker toggles its pop view, raised 13dp above
                // the marker.
                if (marker != null && "drive_Action".equals(marker.getType())) {
                    openAction(marker.getExtraInfo().getString(ACTION_ID));
                } else if (marker != null) {
                    mPopController.setPopView(marker, !marker.isHasInfoWindowShowed(), ViewUtils.dip2px(mActivity, -13f));
                }
            }
        });
    }

    private void loadData() {
        // Statistics passed in the intent are shown at once. Otherwise they are fetched by trace
        // id and time span, and mTrackInfo stays null until the fetch succeeds.
        if (mTrackInfo != null) {
            showStatistics(mTrackInfo);
        } else {
            // The three requests run side by side with no fixed order; each one updates its own
            // views, and acceptResp drops replies that arrive after the activity is destroyed.
            CarWebService.getInstance().getMergeTrackStatistics(true, mTraceId, mStartTime, mEndTime,
                    new MyAppServerGetTaskCallback<GetMergeTrackStatiticsTask.QueryParams, GetMergeTrackStatiticsTask.ResJO>() {
                        @Override
                        public void onSuccess(GetMergeTrackStatiticsTask.QueryParams p, Void v, GetMergeTrackStatiticsTask.ResJO resJO) {
                            mTrackInfo = resJO.result;
                            if (mTrackInfo != null) {
                                showStatistics(mTrackInfo);
                            }
                        }

                        @Override
                        public void onFailure(GetMergeTrackStatiticsTask.QueryParams p, Void v, GetMergeTrackStatiticsTask.ResJO resJO) {
                            ToastUtils.showFailure(mActivity, resJO);
                        }

                        @Override
                        public void onError(Throwable throwable) {
                            ToastUtils.showError(mActivity);
                        }

                        @Override
                        public boolean acceptResp() {
                            return !isDestroyedCompat();
                        }
                    });
        }
        CarWebService.getInstance().getMergePoint(true, mCid, mStartTime, mEndTime,
                new MyAppServerGetTaskCallback<GetMergeTrackPointsTask.QueryParams, GetMergeTrackPointsTask.ResJO>() {
                    @Override
                    public void onSuccess(GetMergeTrackPointsTask.QueryParams p, Void v, GetMergeTrackPointsTask.ResJO resJO) {
                        // A missing result or a failure both go through showPoints(null), which
                        // shows the "no track" state.
                        showPoints(resJO.result == null ? null : resJO.result.pointlist);
                    }

                    @Override
                    public void onFailure(GetMergeTrackPointsTask.QueryParams p, Void v, GetMergeTrackPointsTask.ResJO resJO) {
                        showPoints(null);
                    }

                    @Override
                    public void onError(Throwable throwable) {
                        ToastUtils.showError(mActivity);
                    }

                    @Override
                    public boolean acceptResp() {
                        return !isDestroyedCompat();
                    }
                });
        CarWebService.getInstance().getNewDriveAction(true, mCid, mStartTime, mEndTime,
                new MyAppServerGetTaskCallback<GetNewDriveActionTask.QueryParams, GetNewDriveActionTask.ResJO>() {
                    @Override
                    public void onSuccess(GetNewDriveActionTask.QueryParams p, Void v, GetNewDriveActionTask.ResJO resJO) {
                        DriveActionStatisticsData data = resJO.result;
                        // A missing result or action list becomes an empty list, so the count
                        // label and later loops never see null.
                        mActions = data == null || data.actions == null ? new ArrayList<DriveAction>() : data.actions;
                        mDriveActionDes.setText(getString(R.string.track_drive_action_count, mActions.size()));
                        // The event button appears only when there is at least one event; failures
                        // and errors leave it in its layout state.
                        ViewUtils.setVisible(mDriveActionBtn, !mActions.isEmpty());
                    }

                    @Override
                    public void onFailure(GetNewDriveActionTask.QueryParams p, Void v, GetNewDriveActionTask.ResJO resJO) {
                    }

                    @Override
                    public void onError(Throwable throwable) {
                    }

                    @Override
                    public boolean acceptResp() {
                        return !isDestroyedCompat();
                    }
                });
    }

    private void showStatistics(TrackInfo info) {
        mTrackMileTv.setText(DataUtil.formatMile(info.mile, false));
        mTrackOilTv.setText(DataUtil.formatFuel(info.fuel, false));
        // The helper fills both the time text and its unit view.
        TrackDetailUtils.computeDriveTime(info.duration, mTrackTimeTv, mTimeUnit);
        mAveSpeed.setText(DataUtil.formatSpeed(info.speed, true));
        mMaxSpeed.setText(DataUtil.formatSpeed(info.mspeed, true));
    }

    private void showPoints(List<Points> groups) {
        // Groups are the trip's segments; for a merge there is one per source trip. Null groups
        // and groups with null point lists are skipped.
        mPoints = new ArrayList<>();
        for (int i = 0; groups != null && i < groups.size(); i++) {
            if (groups.get(i) != null && groups.get(i).points != null) {
                mPoints.addAll(groups.get(i).points);
            }
        }
        // With fewer than two points there is no line to draw, so the range bar is swapped for its
        // empty layout and the map is left untouched.
        if (mPoints.size() < 2) {
            ViewUtils.gone(mRangeBarLayout);
            ViewUtils.visible(mRangeBarEmptyLayout);
            ToastUtils.showFailure(mActivity, getString(R.string.no_find_track));
            return;
        }
        // Reaching here means at least two points, so groups is non-null. More than one group
        // switches range cutting and join markers to merge mode.
        mInfo.isMergeListFrom = groups.size() > 1;
        // Join markers are built once from the group boundaries and reused by every showRange
        // call.
        mInfo.mCutMergeMakers = TrackDetailUtils.getMergeMaker(TrackDetailUtils.changeTrackPointToLatlng(
                TrackDetailUtils.getMergeList(groups)));
        // Draws the whole trip first, then frames the map on all points, not only on the drawn
        // slice.
        showRange(0, 100);
        MapRange range = PeldenoMapUtils.getMapRange(TrackDetailUtils.changeTrackPointToLatlng(mPoints));
        if (range != null) {
            mMapManager.frameMap(range);
        }
        // Records the zoom after framing in mInfo.
        mInfo.zoom = mMapManager.getZoom();
    }

    /** Shows the part of the trip between the two range bar ticks (percent of the trip). */
    @SuppressWarnings("unchecked")
    private void showRange(int left, int right) {
        // Range bar moves before the points arrive, or when there are too few points, are ignored.
        if (mPoints.size() < 2) {
            return;
        }
        // left and right are tick indices 0..100; merged tracks use the merge-aware cutter so the
        // slice can span group boundaries.
        mInfo.mCutPointList = mInfo.isMergeListFrom ? TrackDetailUtils.getMergeRangePoints(left, right, mPoints)
                : TrackDetailUtils.getRangePoints(left, right, mPoints);
        // An empty slice leaves the previous drawing on the map.
        if (mInfo.mCutPointList.isEmpty()) {
            return;
        }
        // All lines and markers are cleared, including driving-event markers, which is why they
        // are re-added below while the event button is selected.
        mMapManager.clearLine();
        mMapManager.clearMapMarkers();
        // getLineOptions returns an array; element 0 holds the list of line options that are
        // drawn.
        TrackDetailUtils.drawLine(TrackDetailUtils.getFinalOptions(
                (List<PeldenoMapLineOptions>) TrackDetailUtils.getLineOptions(mInfo.mCutPointList, this)[0]), mMapManager);
        TrackDetailUtils.addStartEndMaker(mInfo.mCutPointList, mInfo.mBeginMarker, mInfo.mEndMarker, mMapManager);
        if (mInfo.isMergeListFrom) {
            mMapManager.addOverlayItem(mInfo.mCutMergeMakers);
        }
        if (mDriveActionBtn.isSelected()) {
            mMapManager.addOverlayItem(mActionMarkers);
        }
        // The begin/end labels follow the slice ends, and traceMessage and the quote read these
        // labels, so shared places match the selected range.
        TrackDetailUtils.setStartEndAddressAndTime(mInfo.mCutPointList.get(0), mBeginPlaceTv, mBeginTimeTv);
        TrackDetailUtils.setStartEndAddressAndTime(mInfo.mCutPointList.get(mInfo.mCutPointList.size() - 1),
                mEndPlaceTv, mEndTimeTv);
    }

    /** Shows or hides the trip's driving events on the map. */
    void clickDriveAction() {
        // The button's selected state is the single record of whether events are shown.
        boolean show = !mDriveActionBtn.isSelected();
        mDriveActionBtn.setSelected(show);
        // Markers are built only while the cache is empty, so a click before the events arrive
        // builds none and a later click builds them.
        if (mActionMarkers.isEmpty()) {
            for (DriveAction action : mActions) {
                String[] types = getResources().getStringArray(R.array.TrackActionType);
                PeldenoMapMarker marker = TrackDetailUtils.handleActionData(action,
                        action.event >= 1 && action.event <= types.length ? types[action.event - 1] : "",
                        BitmapFactory.decodeResource(getResources(), R.drawable.car_action_default), ACTION_ID);
                mActionMarkers.add(marker);
            }
        }
        if (show) {
            mMapManager.addOverlayItem(mActionMarkers);
            ViewUtils.visible(mShadeView);
        } else {
            // Hiding removes only markers of type "drive_Action", so the line, start/end and join
            // markers stay.
            mMapManager.clearMapMarkers("drive_Action");
            ViewUtils.gone(mShadeView);
        }
    }

    void cancelShadeView() {
        ViewUtils.gone(mShadeView);
    }

    /** Replays a driving event on its own map. */
    private void openAction(String id) {
        // The id comes from the clicked marker's ACTION_ID extra. The event screen gets the whole
        // trip span as well as the action.
        for (DriveAction action : mActions) {
            if (action.id.equals(id)) {
                Intent intent = new Intent(this, TrackActionViewActivity.class);
                IntentExtra.setCarId(intent, mCid);
                IntentExtra.setTraceStartTime(intent, mStartTime);
                IntentExtra.setTraceEndTime(intent, mEndTime);
                IntentExtra.setDriveAction(intent, action);
                IntentExtra.setPageInfo(intent, getPageInfo());
                startActivity(intent);
            }
        }
    }

    /** Centres the map on the phone's position. */
    void setPersonCenter() {
        // A null location means no fix yet, so the user is asked to try later instead of the map
        // moving.
        PeldenoMapLatLng me = mMapManager.getCurrLocation();
        if (me != null) {
            mMapManager.setCenter(me);
        } else {
            ToastUtils.showFailure(mActivity, getString(R.string.position_fail_try_later));
        }
    }

    void setShareBtn() {
        // Sharing needs the statistics, which are copied into the message.
        if (mTrackInfo == null) {
            return;
        }
        ActivityNav.common().startSelectSharingPlatfrom(this, traceMessage(), false, getPageInfo());
    }

    private SendTraceMessage traceMessage() {
        // The last argument marks the message as a merged trip when a merge list was passed.
        return new SendTraceMessage(mStartType, mStartTime, mEndTime, mTraceId, mCid, mTrackInfo,
                mBeginPlaceTv.getText().toString(), mEndPlaceTv.getText().toString(), "", mMergeList != null);
    }

    /** Confirms the pick (chat or quote); in the plain view it collects the trip or drops it. */
    void setShareConfirmBtn() {
        // Nothing happens until statistics are available, in every mode.
        if (mTrackInfo == null) {
            return;
        }
        if (mStartType == TrackListActivity.StartType.QUOTATION) {
            new HistoryTrackQuoteData(mCid, mStartTime, mEndTime, mBeginPlaceTv.getText().toString(), mTrackInfo.hfuel,
                    mEndPlaceTv.getText().toString(), mTrackInfo.mile, mTraceId, mTrackInfo.duration).getQuote(this);
        } else if (isPickMode()) {
            // The screen closes only when shareByMessage returns true; otherwise it stays open.
            if (traceMessage().shareByMessage(this, mGroupId, mGroupType)) {
                finish();
            }
        } else {
            collect();
        }
    }

    private void collect() {
        // The same request is sent whether collecting or uncollecting, with 1 for a trip built
        // from several groups and 0 otherwise. On success mCollected flips and the icon and toast
        // follow it.
        CarWebService.getInstance().collectTrack(true, mCid, mTraceId, mInfo.isMergeListFrom ? 1 : 0,
                new MyAppServerGetTaskCallback<CollectTrackTask.QueryParams, AppServerResJO>() {
                    @Override
                    public void onSuccess(CollectTrackTask.QueryParams p, Void v, AppServerResJO resJO) {
                        mCollected = !mCollected;
                        mHeadConfirmBtn.setSelected(mCollected);
                        ToastUtils.showSuccess(mActivity, getString(mCollected ? R.string.collect_success
                                : R.string.cancel_collect_success));
                    }

                    @Override
                    public void onFailure(CollectTrackTask.QueryParams p, Void v, AppServerResJO resJO) {
                        ToastUtils.showFailure(mActivity, resJO);
                    }

                    @Override
                    public void onError(Throwable throwable) {
                        ToastUtils.showError(mActivity);
                    }
                });
    }

    /** Merge preview: makes the merged track and hands its id back. */
    void setComplete() {
        // Only a merge preview has a list to merge.
        if (mMergeList == null) {
            return;
        }
        // The blocking dialog is dismissed on success, failure and error alike. acceptResp drops
        // the reply after destroy.
        mBlockDialog.show();
        CarWebService.getInstance().getMergeTrack(true, mMergeList, mCid,
                new MyAppServerTaskCallback<MergeTrackTask.QueryParams, MergeTrackTask.BodyJO, MergeTrackTask.ResJO>() {
                    @Override
                    public void onSuccess(MergeTrackTask.QueryParams p, MergeTrackTask.BodyJO b, MergeTrackTask.ResJO resJO) {
                        mBlockDialog.dismiss();
                        Intent data = new Intent();
                        // The merged id goes back under MERGED_TRACK_ID_KEY and may be null if the
                        // result is missing; RESULT_OK is set either way.
                        data.putExtra(TrackListActivity.MERGED_TRACK_ID_KEY, resJO.result == null ? null : resJO.result.traceid);
                        setResult(Activity.RESULT_OK, data);
                        finish();
                    }

                    @Override
                    public void onFailure(MergeTrackTask.QueryParams p, MergeTrackTask.BodyJO b, MergeTrackTask.ResJO resJO) {
                        mBlockDialog.dismiss();
                        ToastUtils.showFailure(mActivity, resJO);
                    }

                    @Override
                    public void onError(Throwable throwable) {
                        mBlockDialog.dismiss();
                        ToastUtils.showError(mActivity);
                    }

                    @Override
                    public boolean acceptResp() {
                        return !isDestroyedCompat();
                    }
                });
    }

    @Override
    protected void onResume() {
        super.onResume();
        // The map manager follows the activity lifecycle here, in onStop and in onDestroy.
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
