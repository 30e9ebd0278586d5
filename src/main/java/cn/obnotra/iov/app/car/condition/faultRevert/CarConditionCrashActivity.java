/*
 * Loads and shows a crash replay for one car. onCreate reads the car id, header title, description
 * and one of two crash payloads from the intent and takes the crash time from that payload. It
 * then creates the map manager, the CrashController and the pager adapter before loadPlayback
 * requests the points. show hands the points to the controller and the adapter and opens the crash
 * node's page. Every page change goes through select, which keeps the pager, the controller's
 * selection and the map centre on the same node. mTime is shared by the playback, false-alarm and
 * share requests.
 */
package cn.obnotra.iov.app.car.condition.faultRevert;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import cn.obnotra.iov.app.BaseDetectActivity;
import cn.obnotra.iov.app.bmap.PeldenoMapManager;
import cn.obnotra.iov.app.data.content.CarInfo;
import cn.obnotra.iov.app.mainmenu.RescueSelectCarActivity;
import cn.obnotra.iov.app.share.data.SendCrashMsg;
import cn.obnotra.iov.app.share.listener.CrashShareListener;
import cn.obnotra.iov.app.share.util.ShareUtils;
import cn.obnotra.iov.app.sys.IntentExtra;
import cn.obnotra.iov.app.util.ToastUtils;
import cn.obnotra.iov.app.util.ViewUtils;
import cn.obnotra.iov.app.webapi.CarWebService;
import cn.obnotra.iov.app.webapi.callback.MyAppServerGetTaskCallback;
import cn.obnotra.iov.app.webapi.callback.MyAppServerTaskCallback;
import cn.obnotra.iov.app.webapi.task.CarCrashWrongReportTask;
import cn.obnotra.iov.app.webapi.task.GetCarConditionTask;
import cn.obnotra.iov.app.webapi.task.GetCarFaultPlayBackBaseTask;
import cn.obnotra.iov.app.webapi.task.GetCarFaultPlayBackTask;
import cn.obnotra.iov.app.webapi.task.GetCarFaultPlaySharedIdTask;
import cn.cstonline.peldeno3.R;

import java.util.List;

/**
 * Replays a crash: the box's points around it on the map, one pager page per point (time and
 * speed); paging moves the selection on the map. The owner says whether it was a crash ("no"
 * reports a false alarm), can ask for rescue and can share the replay.
 */
public class CarConditionCrashActivity extends BaseDetectActivity {
    /** Wrong-report code: it was no crash. */
    private static final String WRONG_NO_CRASH = "1";

    @BindView(R.id.crash_pager)
    ViewPager mViewPager;
    @BindView(R.id.crash_bottom)
    RelativeLayout mBottom;
    @BindView(R.id.crash_text_content)
    TextView mCrashDec;
    @BindView(R.id.crash_text_button)
    Button mCrashButton;
    @BindView(R.id.lin_viewPage)
    LinearLayout mLinPager;
    @BindView(R.id.header_right_icon)
    ImageButton mHeaderRightBtn;
    @BindView(R.id.root_layout)
    RelativeLayout mRootView;
    @BindView(R.id.lin_crash_head_tip)
    LinearLayout mLinHeadTipLayout;

    private String mCarId;
    /**
     * Crash time taken from the intent payload; every request this screen sends is keyed by it
     * together with mCarId.
     */
    private long mTime;
    private PeldenoMapManager mMapManager;
    private CrashController mController;
    private CrashAdapter<CrashNode> mAdapter;
    private List<CrashNode> mNodes;
    /**
     * Null until a playback with points arrives; until then goNoCrash sends crash type 0 and a
     * null din.
     */
    private GetCarFaultPlayBackBaseTask.Result mResult;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_car_condition_crash);
        bindHeaderView();
        setRightIcon(R.drawable.head_share_btn);
        ButterKnife.bind(this);
        setLeftTitle();
        Intent intent = getIntent();
        mCarId = IntentExtra.getCarId(intent);
        setHeaderTitle(IntentExtra.getDetectionTitle(intent));
        mCrashDec.setText(IntentExtra.getDetectionDes(intent));
        GetCarConditionTask.IllegalFireTowCrashOpenDoorData deal = IntentExtra.getIllegalFireTowCrashOpenDoorData(intent);
        GetCarConditionTask.NoticeCrashIllegalOpenDoorData.Item notice = IntentExtra.getNoticeCrashIllegalOpenDoorItemData(intent);
        // Without either payload there is no crash time, so the screen reports an init error and
        // stops. The map manager is then never created, which is why onResume and onDestroy check
        // it for null.
        if (deal == null && notice == null) {
            onInitError(true);
            return;
        }
        // When both payloads are present, the deal's time is used.
        mTime = deal != null ? deal.time : notice.time;
        mMapManager = PeldenoMapManager.create(getApplicationContext(), getFragmentManager(), R.id.mapFragment);
        mController = new CrashController(mActivity, mMapManager);
        mAdapter = new CrashAdapter<>(getFragmentManager());
        mViewPager.setAdapter(mAdapter);
        mViewPager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                select(position);
            }
        });
        loadPlayback();
    }

    private void loadPlayback() {
        // The blocking dialog is dismissed on every outcome. Only a reply with at least one point
        // reaches show; an empty reply only toasts and leaves the map and pager empty.
        mBlockDialog.show();
        CarWebService.getInstance().getCrashTrackForId(true, mTime, mCarId,
                new MyAppServerGetTaskCallback<GetCarFaultPlayBackTask.QueryParams, GetCarFaultPlayBackBaseTask.ResJO>() {
                    @Override
                    public void onSuccess(GetCarFaultPlayBackTask.QueryParams q, Void v, GetCarFaultPlayBackBaseTask.ResJO res) {
                        mBlockDialog.dismiss();
                        if (res == null || res.result == null || res.result.items == null || res.result.items.isEmpty()) {
                            ToastUtils.show(mActivity, getString(R.string.crash_no_playback));
                            return;
                        }
                        show(res.result);
                    }

                    @Override
                    public void onFailure(GetCarFaultPlayBackTask.QueryParams q, Void v, GetCarFaultPlayBackBaseTask.ResJO res) {
                        mBlockDialog.dismiss();
                        ToastUtils.showFailure(mActivity, res);
                    }

                    @Override
                    public void onError(Throwable t) {
                        mBlockDialog.dismiss();
                        ToastUtils.showError(mActivity);
                    }

                    @Override
                    public boolean acceptResp() {
                        return !isDestroyedCompat();
                    }
                });
    }

    private void show(GetCarFaultPlayBackBaseTask.Result result) {
        mResult = result;
        mNodes = result.items;
        mController.dealData(mNodes);
        mController.drawAll();
        mAdapter.addAll(mNodes);
        CrashNode crash = mController.getCarBoard();
        // The crash node's zIndex is used as its page index, so it has to match that node's
        // position in items. With no crash node, the first page opens.
        int position = crash == null ? 0 : crash.zIndex;
        mViewPager.setCurrentItem(position, false);
        // select is called directly because setCurrentItem on the page that is already current,
        // such as 0 on a fresh pager, does not fire onPageSelected.
        select(position);
    }

    /**
     * Keeps the adapter highlight, the controller selection and the map centre on the same node.
     * The map moves only when the node has a location.
     */
    private void select(int position) {
        mAdapter.switchSelect(position);
        mController.updateSelectNode(mNodes.get(position));
        if (mNodes.get(position).location != null) {
            mMapManager.setCenter(mNodes.get(position).location);
        }
    }

    /** It was a crash: ask for rescue next. */
    void goCrash() {
        // Hides the crash question and shows the bottom bar for asking rescue; nothing is sent to
        // the server.
        ViewUtils.gone(mLinHeadTipLayout);
        ViewUtils.visible(mBottom);
    }

    /** It was no crash: report the false alarm. */
    void goNoCrash() {
        // Falls back to crash type 0 and a null din when no playback has loaded. On success only
        // the question tip hides; the bottom bar stays as it was.
        CarWebService.getInstance().requestCarCrashWrongReport(true, WRONG_NO_CRASH, mCarId, mTime,
                mResult == null ? 0 : mResult.crashType, mResult == null ? null : mResult.din,
                new MyAppServerTaskCallback<CarCrashWrongReportTask.QueryParams, CarCrashWrongReportTask.BodyJO, CarCrashWrongReportTask.ResJO>() {
                    @Override
                    public void onSuccess(CarCrashWrongReportTask.QueryParams q, CarCrashWrongReportTask.BodyJO b,
                                          CarCrashWrongReportTask.ResJO res) {
                        ToastUtils.showSuccess(mActivity, getString(R.string.crash_wrong_report_done));
                        ViewUtils.gone(mLinHeadTipLayout);
                    }

                    @Override
                    public void onFailure(CarCrashWrongReportTask.QueryParams q, CarCrashWrongReportTask.BodyJO b,
                                          CarCrashWrongReportTask.ResJO res) {
                        ToastUtils.showFailure(mActivity, res);
                    }

                    @Override
                    public void onError(Throwable t) {
                        ToastUtils.showError(mActivity);
                    }

                    @Override
                    public boolean acceptResp() {
                        return !isDestroyedCompat();
                    }
                });
    }

    /** Road rescue for this car. */
    void goSave() {
        // If the car is not found for the current user, a null rescue number is passed on to
        // RescueSelectCarActivity.
        CarInfo car = getAppHelper().getCarData().getCarInfo(getUserId_2(), mCarId);
        RescueSelectCarActivity.call(mActivity, mCarId, car == null ? null : car.sosTelNum);
    }

    /**
     * Asks the server for a share id for this crash time, then opens the share dialog with a
     * message built from the car id, the returned id and url, and mTime. A reply without a result
     * does nothing and shows no toast.
     */
    void goShare() {
        CarWebService.getInstance().getCrashTrackSharedId(true, mTime, mCarId,
                new MyAppServerTaskCallback<GetCarFaultPlaySharedIdTask.QueryParams, GetCarFaultPlaySharedIdTask.BodyJO, GetCarFaultPlaySharedIdTask.ResJO>() {
                    @Override
                    public void onSuccess(GetCarFaultPlaySharedIdTask.QueryParams q, GetCarFaultPlaySharedIdTask.BodyJO b,
                                          GetCarFaultPlaySharedIdTask.ResJO res) {
                        if (res.result == null) {
                            return;
                        }
                        SendCrashMsg msg = new SendCrashMsg(mCarId, res.result.id, mTime, res.result.url);
                        ShareUtils.showSharePlatformDialog(mActivity, 200, new CrashShareListener(mActivity, msg),
                                getString(R.string.crash_share_title), null);
                    }

                    @Override
                    public void onFailure(GetCarFaultPlaySharedIdTask.QueryParams q, GetCarFaultPlaySharedIdTask.BodyJO b,
                                          GetCarFaultPlaySharedIdTask.ResJO res) {
                        ToastUtils.showFailure(mActivity, res);
                    }

                    @Override
                    public void onError(Throwable t) {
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
        // Null when onCreate stopped early for lack of a payload.
        if (mMapManager != null) {
            mMapManager.onResume();
        }
    }

    @Override
    protected void onDestroy() {
        // The map is torn down before super.onDestroy; the null check covers a screen that stopped
        // early in onCreate.
        if (mMapManager != null) {
            mMapManager.onDestroy();
        }
        super.onDestroy();
    }
}
