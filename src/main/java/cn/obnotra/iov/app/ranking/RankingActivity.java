/*
 * Shows the user's rankings for one car through a RankingFragment, loads them from RankWebService
 * and lets the user share them. onCreate reads the car id, finds the fragment and asks for the
 * ranking. A successful load goes to the fragment, keeps its date in mRankTime and adds a share
 * icon to the header. Tapping that icon saves a snapshot of the data layout, shows a blocking
 * dialog and asks for share data for the same car and date, then opens the share-platform picker.
 * Picking an item in the fragment opens the detail page for that type.
 */
package cn.obnotra.iov.app.ranking;

import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Handler;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import cn.obnotra.iov.app.BaseActivity;
import cn.obnotra.iov.app.share.data.SendRankMsg;
import cn.obnotra.iov.app.share.listener.RankShareListener;
import cn.obnotra.iov.app.share.util.ShareUtils;
import cn.obnotra.iov.app.sys.ActivityNav;
import cn.obnotra.iov.app.sys.IntentExtra;
import cn.obnotra.iov.app.ui.BlockDialog;
import cn.obnotra.iov.app.util.ImageUtils;
import cn.obnotra.iov.app.util.StatisticsUtils;
import cn.obnotra.iov.app.util.ToastUtils;
import cn.obnotra.iov.app.util.ViewTipModule;
import cn.obnotra.iov.app.util.ViewUtils;
import cn.obnotra.iov.app.webapi.RankWebService;
import cn.obnotra.iov.app.webapi.callback.MyAppServerGetTaskCallback;
import cn.obnotra.iov.app.webapi.callback.MyAppServerTaskCallback;
import cn.obnotra.iov.app.webapi.task.GetUserRankingTask;
import cn.obnotra.iov.app.webapi.task.UserRankShareTask;
import cn.obnotra.iov.statistics.PeldenoStatsCommonAgent;
import cn.cstonline.peldeno3.R;

public class RankingActivity extends BaseActivity implements RankingFragment.OnSelectedListener {

    @BindView(R.id.activity_data_layout)
    LinearLayout mDatalayout;
    @BindView(R.id.activity_main_layout)
    RelativeLayout mMainlayout;
    private RankingFragment mRankingFragment;
    private String mCarId;
    private ViewTipModule mViewTipModule;
    /**
     * Date of the last successful load, sent with the share request; it stays 0 until a load
     * succeeds.
     */
    private long mRankTime;
    private Handler mHandler = new Handler();
    /**
     * Adds the share icon to the header; it is posted only from a successful load.
     */
    private Runnable mRunnable = new Runnable() {
        @Override
        public void run() {
            setRightIcon(R.drawable.head_share_btn);
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Content must be set before bindHeaderView and ButterKnife look up views in it.
        setContentView(R.layout.ranking_activity);
        bindHeaderView();
        ButterKnife.bind(mActivity);
        // Reads the car id before initView, because loadRankData sends mCarId.
        getIntentData();
        initView();
    }

    private void getIntentData() {
        mCarId = IntentExtra.getCarId(getIntent());
    }

    private void initView() {
        setLeftTitle();
        setHeaderTitle(getString(R.string.ranking));
        setPageInfoStatic();

        // Created here, before any share tap can show it.
        mBlockDialog = new BlockDialog(mActivity);
        // The fragment is declared in the layout, so it exists once setContentView has run;
        // registering the listener routes its selections to onArticleSelected.
        mRankingFragment = (RankingFragment) getFragmentManager().findFragmentById(R.id.ranking_fragment);
        mRankingFragment.setOnSelectedListener(this);
        loadRankData();

        // A retry from the tip module reloads the ranking.
        mViewTipModule = new ViewTipModule(mActivity, mMainlayout, mDatalayout, new ViewTipModule.Callback() {
            @Override
            public void getData() {
                loadRankData();
            }
        });
    }

    private void loadRankData() {
        RankWebService.getInstance().getUserRank(true, mCarId,
                new MyAppServerGetTaskCallback<GetUserRankingTask.QueryParams, GetUserRankingTask.ResJO>() {
                    @Override
                    public void onSuccess(GetUserRankingTask.QueryParams queryParams, Void request, GetUserRankingTask.ResJO resJO) {
                        mViewTipModule.showSuccessState();
                        // The icon change is queued on mHandler rather than made inline.
                        mHandler.post(mRunnable);
                        mRankingFragment.setRanKingView(resJO.result);
                        // Kept so a later share asks for the same ranking date.
                        mRankTime = resJO.result.date;
                    }

                    @Override
                    public void onFailure(GetUserRankingTask.QueryParams queryParams, Void request, GetUserRankingTask.ResJO resJO) {
                        mViewTipModule.showFailState("error_1");
                        ToastUtils.showFailure(mActivity, resJO);
                    }

                    @Override
                    public void onError(Throwable error) {
                        mViewTipModule.showFailState("error_2");
                        ToastUtils.showError(mActivity);
                    }

                    // Responses are accepted only while the activity is not destroyed, since these
                    // handlers touch its views and toasts.
                    @Override
                    public boolean acceptResp() {
                        return !isDestroyedCompat();
                    }
                });
    }

    @OnClick(R.id.header_right_icon)
    void onShareClick() {
        StatisticsUtils.onEvent(mActivity, "main_ranking_share");
        PeldenoStatsCommonAgent.onEvent(mActivity, "230204");
        // The snapshot is taken before the dialog shows and before the request is sent.
        captureImage();
        mBlockDialog.show();
        // Shares the ranking for the date of the last successful load.
        RankWebService.getInstance().getRankShareData(true, mCarId, mRankTime, "0",
                new MyAppServerTaskCallback<UserRankShareTask.QueryParams, UserRankShareTask.BodyJO, UserRankShareTask.ResJO>() {
                    @Override
                    public void onSuccess(UserRankShareTask.QueryParams queryParams, UserRankShareTask.BodyJO reqBodyJO, UserRankShareTask.ResJO resJO) {
                        // The blocking dialog is dismissed in every outcome: success, failure and
                        // error.
                        mBlockDialog.dismiss();
                        // A success with no result is treated like a failure and shows the same
                        // toast.
                        if (resJO.result != null) {
                            SendRankMsg msg = new SendRankMsg(mCarId, resJO.result.id, resJO.result.url, "0");
                            RankShareListener rankShareListener = new RankShareListener(mActivity, msg);
                            ShareUtils.showSharePlatformDialog(mActivity, 200, rankShareListener, getString(R.string.rank_share_title), null);
                        } else {
                            ToastUtils.showFailure(mActivity, getString(R.string.rangking_ToastUtils_string_01));
                        }
                    }

                    @Override
                    public void onFailure(UserRankShareTask.QueryParams queryParams, UserRankShareTask.BodyJO reqBodyJO, UserRankShareTask.ResJO resJO) {
                        mBlockDialog.dismiss();
                        ToastUtils.showFailure(mActivity, getString(R.string.rangking_ToastUtils_string_01));
                    }

                    @Override
                    public void onError(Throwable error) {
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
    public void onArticleSelected(String type) {
        // Passes the selected type straight through with the car id and page info.
        ActivityNav.chat().startRankMileageActivity(mActivity, mCarId, type, mPageInfo);
    }

    /**
     * Draws mDatalayout at its current width and height and returns whatever
     * saveQuoteImageTempFilePath reports.
     */
    public boolean captureImage() {
        Bitmap b = ViewUtils.getBitmapFromView(mDatalayout,
                mDatalayout.getWidth(), mDatalayout.getHeight());
        return ImageUtils.saveQuoteImageTempFilePath(mActivity, b);
    }
}
