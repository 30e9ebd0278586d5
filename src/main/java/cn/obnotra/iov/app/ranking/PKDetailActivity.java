/*
 * Shows one PK: a header built from the PK result in the intent, followed by a list of that PK's
 * history entries loaded from RankWebService by its pkbatch. onCreate needs both the PK result and
 * a car id from the intent, or it shows a failure toast and closes. Every outcome of the history
 * request posts mRunnable, which marks the page loaded and shows the share icon only to the PK's
 * champion or defier. Sharing fetches a share id and url once, keeps them in fields, then saves a
 * capture of the data layout and opens the share platform dialog.
 */
package cn.obnotra.iov.app.ranking;

import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Handler;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import cn.obnotra.iov.app.BaseActivity;
import cn.obnotra.iov.app.messages.factory.MessageBody;
import cn.obnotra.iov.app.ranking.ui.ListHeaderView;
import cn.obnotra.iov.app.share.data.SendPKMsg;
import cn.obnotra.iov.app.share.listener.PkDetailShareListener;
import cn.obnotra.iov.app.share.util.ShareUtils;
import cn.obnotra.iov.app.sys.IntentExtra;
import cn.obnotra.iov.app.ui.BlockDialog;
import cn.obnotra.iov.app.util.ImageUtils;
import cn.obnotra.iov.app.util.MyTextUtils;
import cn.obnotra.iov.app.util.ToastUtils;
import cn.obnotra.iov.app.util.ViewTipModule;
import cn.obnotra.iov.app.util.ViewUtils;
import cn.obnotra.iov.app.webapi.RankWebService;
import cn.obnotra.iov.app.webapi.callback.MyAppServerTaskCallback;
import cn.obnotra.iov.app.webapi.task.GetPKHistoryTask;
import cn.obnotra.iov.app.webapi.task.PkResultTask;
import cn.obnotra.iov.statistics.PeldenoStatsCommonAgent;
import cn.cstonline.peldeno3.R;

import java.util.ArrayList;

public class PKDetailActivity extends BaseActivity {
    @BindView(R.id.activity_main_layout)
    RelativeLayout mMainlayout;
    @BindView(R.id.activity_data_layout)
    LinearLayout mDatalayout;
    @BindView(R.id.pk_history_list)
    ListView mListView;

    /**
     * Holds mDataList at first; setData swaps in the list from the server.
     */
    private PKHistoryListAdapter mListAdapter;
    private ListHeaderView mListHeaderView;

    private ViewTipModule mViewTipModule;
    private String mCarId;
    private String mShareId;
    private String mShareUrl;
    private MessageBody.CntCarReceivePkResult mPkResult;
    /**
     * Empty list handed to the adapter before the first load; server results go to the adapter
     * directly, not into this list.
     */
    private ArrayList<GetPKHistoryTask.ResJO.Result.ResultItem> mDataList;

    /**
     * Created while the activity is built on the main thread, so runnables posted here run on the
     * main thread.
     */
    private Handler mHandler = new Handler();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.ranking_pk_detail_activity);
        bindHeaderView();
        ButterKnife.bind(mActivity);

        getIntentData();
        // Without a PK result there is no pkbatch for the history request and no pkid for sharing,
        // so the page closes early.
        if (mPkResult == null || MyTextUtils.isEmpty(mCarId)) {
            ToastUtils.showFailure(mActivity, getString(R.string.rangking_ToastUtils_string_02));
            finish();
            return;
        }
        initView();
    }

    private void getIntentData() {
        Intent intent = getIntent();
        mCarId = IntentExtra.getCarId(intent);
        mPkResult = IntentExtra.getPkResult(intent);
        mShareId = IntentExtra.getShareId(intent);
        mShareUrl = IntentExtra.getShareUrl(intent);
    }

    private void initView() {
        setLeftTitle();
        setHeaderTitle(getString(R.string.pk_detail));
        setPageInfoStatic();
        mBlockDialog = new BlockDialog(mActivity);
        mListHeaderView = new ListHeaderView(mActivity, mPkResult);
        // The header is added before setAdapter, which older ListView versions require.
        mListView.addHeaderView(mListHeaderView);
        mDataList = new ArrayList<>();
        mListAdapter = new PKHistoryListAdapter(mActivity, mDataList);
        mListView.setAdapter(mListAdapter);

        loadPKHistoryData();

        // The callback reloads the history when ViewTipModule asks for the data again.
        mViewTipModule = new ViewTipModule(mActivity, mMainlayout, mDatalayout, new ViewTipModule.Callback() {
            @Override
            public void getData() {
                loadPKHistoryData();
            }
        });
    }

    private void loadPKHistoryData() {
        RankWebService.getInstance().getPKHistoryData(true, mPkResult.pkbatch, new MyAppServerTaskCallback<GetPKHistoryTask.QueryParams, GetPKHistoryTask.BodyJO, GetPKHistoryTask.ResJO>() {
            @Override
            public void onSuccess(GetPKHistoryTask.QueryParams queryParams, GetPKHistoryTask.BodyJO bodyJO, GetPKHistoryTask.ResJO resJO) {
                mHandler.post(mRunnable);
                // A missing or empty history keeps the header's no-history view and leaves the
                // list empty.
                if (resJO.result != null && resJO.result.pkhistory != null && resJO.result.pkhistory.size() > 0) {
                    mListHeaderView.hideNoneHistoryView();
                    mListAdapter.setData(resJO.result.pkhistory);
                }
            }

            @Override
            public void onFailure(GetPKHistoryTask.QueryParams queryParams, GetPKHistoryTask.BodyJO bodyJO, GetPKHistoryTask.ResJO resJO) {
                // Failures post the same runnable as success, so the page leaves its loading state
                // either way.
                mHandler.post(mRunnable);
            }

            @Override
            public void onError(Throwable throwable) {
                mHandler.post(mRunnable);
            }

            @Override
            public boolean acceptResp() {
                // Responses that arrive after the activity is destroyed are dropped.
                return !isDestroyedCompat();
            }
        });
    }

    private Runnable mRunnable = new Runnable() {
        @Override
        public void run() {
            mViewTipModule.showSuccessState();
            // && binds tighter than ||, so the icon shows when either the champion or the defier
            // is non-null and has the current user's uid.
            if (mPkResult.champion != null && getUserId_2().equals(mPkResult.champion.uid) ||
                    mPkResult.defier != null && getUserId_2().equals(mPkResult.defier.uid)) {
                setRightIcon(R.drawable.head_share_btn);
            }
        }
    };

    @OnClick(R.id.header_right_icon)
    void onShareClick() {
        // Two statistics events are logged on every click, the second carrying the PK type.
        PeldenoStatsCommonAgent.onEvent(mActivity, "251003");
        PeldenoStatsCommonAgent.onEvent(mActivity, "030805", String.valueOf(mPkResult.type));
        // Once a share id and url are known, from the intent or an earlier fetch, clicks go
        // straight to the share dialog without a request.
        if (MyTextUtils.isNotEmpty(mShareId) && MyTextUtils.isNotEmpty(mShareUrl)) {
            startNextAct();
        } else {
            mBlockDialog.show();
            RankWebService.getInstance().getPKShareData(true, mPkResult.pkid, new MyAppServerTaskCallback<PkResultTask.QueryParams, PkResultTask.BodyJO, PkResultTask.ResJO>() {
                @Override
                public void onSuccess(PkResultTask.QueryParams queryParams, PkResultTask.BodyJO bodyJO, PkResultTask.ResJO resJO) {
                    mBlockDialog.dismiss();
                    // A response without a result leaves the cached fields empty, so the next
                    // click asks the server again.
                    if (resJO.result != null) {
                        mShareId = resJO.result.id;
                        mShareUrl = resJO.result.url;
                        startNextAct();
                    }else {
                        ToastUtils.showFailure(mActivity,getString(R.string.rangking_ToastUtils_string_01));
                    }
                }

                @Override
                public void onFailure(PkResultTask.QueryParams queryParams, PkResultTask.BodyJO bodyJO, PkResultTask.ResJO resJO) {
                    mBlockDialog.dismiss();
                    ToastUtils.showFailure(mActivity,getString(R.string.rangking_ToastUtils_string_01));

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
    }

    private void startNextAct() {
        captureImage();
        SendPKMsg data = new SendPKMsg(mCarId, mShareId, mShareUrl, mPkResult.type);
        PkDetailShareListener listener = new PkDetailShareListener(mActivity, data);
        ShareUtils.showSharePlatformDialog(mActivity, 200, listener, getString(R.string.PK_share_title),null);
    }

    public boolean captureImage() {
        // Captures the data layout at its current width and height, so the page must already be
        // laid out; the save's outcome is returned.
        Bitmap bitmap = ViewUtils.getBitmapFromView(mDatalayout, mDatalayout.getWidth(), mDatalayout.getHeight());
        return ImageUtils.saveQuoteImageTempFilePath(mActivity, bitmap);
    }
}
