/*
 * Shows an offline H5 app in a WebView, using the app descriptor carried by the launching Intent.
 * A locally cached page is rendered first if one exists, and a server download is then always
 * started. The isLoadUrl flag is shared between onCreate and the download callbacks, so only the
 * first available HTML (cached or downloaded) is loaded and later results just settle the tip
 * overlay. ViewTipModule shows the loading, success and failure overlays, and its retry hook
 * repeats the download. WebViewController drives the WebView and reports page titles and visited
 * URLs back. Back presses wait briefly, then step back in WebView history or finish.
 */
package cn.obnotra.iov.app.webview;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.webkit.WebView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;

import butterknife.BindView;
import butterknife.ButterKnife;

import cn.obnotra.iov.app.BaseActivity;
import cn.obnotra.iov.app.config.LocalFliePathConfig;
import cn.obnotra.iov.app.sys.IntentExtra;
import cn.obnotra.iov.app.sys.PageInfo;
import cn.obnotra.iov.app.util.FileUtils;
import cn.obnotra.iov.app.util.Log;
import cn.obnotra.iov.app.util.ViewTipModule;
import cn.obnotra.iov.app.webapi.CommonDataWebService;
import cn.obnotra.iov.app.webapi.callback.MyAppServerGetTaskCallback;
import cn.obnotra.iov.app.webapi.task.DownloadXPDataTask;
import cn.obnotra.iov.app.webview.data.OfflineH5AppData;
import cn.obnotra.iov.statistics.PeldenoStatsCommonAgent;
import cn.cstonline.peldeno3.R;

import java.io.File;

public class XPWebViewActivity extends BaseActivity {

    @BindView(R.id.webview_layout)
    RelativeLayout mMainLayout;
    @BindView(R.id.load_web_wv)
    WebView mWebView;
    @BindView(R.id.loading)
    ProgressBar mProgressBar;

    private WebViewController mWebViewController;
    private ViewTipModule mTipModule;
    /**
     * Becomes true once a start page has been handed to the WebView, either from the cache in
     * onCreate or from the first successful download; from then on every download outcome shows
     * the success state instead of an error.
     */
    private boolean isLoadUrl = false;
    /**
     * Kept as a field because onResume and onDestroy tag their stats events with it after
     * onCreate's local descriptor is out of scope.
     */
    String appid;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.common_webview_act);
        bindHeaderView();
        // Must run after setContentView so the ids resolve; the bound views are used right below
        // by both modules.
        ButterKnife.bind(this);
        setLeftTitle();
        // 传递的参数
        final OfflineH5AppData xpData = IntentExtra.getXPData(getIntent());
        Log.d(tag, "[H5传递参数]" + xpData.toString());
        appid = xpData.appid;
        /*******************************初始化ViewTipModule模块*******************************/
        mTipModule = new ViewTipModule(mActivity, mMainLayout, mWebView, new ViewTipModule.Callback() {
            @Override
            public void getData() {
                mTipModule.showLodingState();
                getXPData(xpData.download_url, xpData.appid, xpData.cid);
            }
        });

        /*******************************初始化WebViewController模块*******************************/
        mWebViewController = new WebViewController(mActivity, mMainLayout, mWebView, mWebView, mProgressBar, "", new WebViewController.WebViewCallback() {

            @Override
            public void onStatsPage(String url) {
                PeldenoStatsCommonAgent.onH5PageEvnet(XPWebViewActivity.this, "19990010", url, "2");
            }

            @Override
            public void onPageStarted(String url) {
            }

            @Override
            public void onTitleUpdate(String title) {
                setHeaderTitle(title);
            }
        });

        // The cache file is the offline H5 directory joined with a name built from appid and cid,
        // so each app and car pair has its own cached page.
        final String historyPath = LocalFliePathConfig.createXPFileName(xpData.appid, xpData.cid);
        String historyData = FileUtils.readString(LocalFliePathConfig.getOfflineH5Path() + File
                .separator + historyPath, "UTF-8");
        Log.d(tag, "[history data]" + "\n" + historyData);


        // 如果本地有数据,
        if (!TextUtils.isEmpty(historyData)) {
            isLoadUrl = true;
            mWebViewController.loadStartPage(historyData);
            mTipModule.showSuccessState();
        }
        // 下载当前应用数据
        getXPData(xpData.download_url, xpData.appid, xpData.cid);
        PeldenoStatsCommonAgent.onEvent(this, "19990012", xpData.appid);
    }

    /**
     * Outcomes when no page is shown yet: success with HTML loads it; success without HTML or
     * onFailure shows "error_1"; onError shows "error_2". Once a page is shown, all three show
     * success.
     */
    private void getXPData(String downloadUrl, String appid, final String cid) {
        CommonDataWebService.getInstance().downloadXPData(downloadUrl, appid, cid,
                new MyAppServerGetTaskCallback<DownloadXPDataTask.QueryParams, DownloadXPDataTask
                        .ResJO>() {
                    @Override
                    public void onSuccess(DownloadXPDataTask.QueryParams params, Void
                            fromDbResult, DownloadXPDataTask.ResJO result) {
                        // A null result body or empty html is treated like onFailure.
                        if (result.result != null && !TextUtils.isEmpty(result.result.html)) {
                            if (isLoadUrl == true) {
                                mTipModule.showSuccessState();
                            } else {
                                // The flag is set before loading, so a later retry or duplicate
                                // response never loads a second start page.
                                isLoadUrl = true;
                                mWebViewController.loadStartPage(result.result.html);
                                mTipModule.showSuccessState();
                            }
                        } else {
                            if (isLoadUrl == true) {
                                mTipModule.showSuccessState();
                            } else {
                                mTipModule.showFailState("error_1");
                            }
                        }

                    }

                    @Override
                    public void onError(Throwable e) {
                        if (isLoadUrl == true) {
                            mTipModule.showSuccessState();
                        } else {
                            mTipModule.showFailState("error_2");
                        }


                    }

                    @Override
                    public void onFailure(DownloadXPDataTask.QueryParams params, Void
                            fromDbResult, DownloadXPDataTask.ResJO result) {
                        if (isLoadUrl == true) {
                            mTipModule.showSuccessState();
                        } else {
                            mTipModule.showFailState("error_1");
                        }


                    }
                });
    }

    /**
     * getAppConnectionInfo is called first; 500 ms later, on a Handler bound to this thread's
     * looper, goBack is tried and the activity finishes only when goBack returns false.
     */
    @Override
    protected void onBackBtnClick() {
        mWebViewController.getAppConnectionInfo();
        new Handler().postDelayed(new Runnable() {

            @Override
            public void run() {
                if (!mWebViewController.goBack()) {
                    finish();
                }
            }
        }, 500);
    }

    @Override
    public void onBackPressed() {
        // super is not called, so the system back key goes through the same delayed
        // history-or-finish path as the header button instead of closing at once.
        onBackBtnClick();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Forwards results so activities started through the controller can report back to the
        // page.
        mWebViewController.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    protected void onResume() {
        // The first resume follows onCreate, which already sent its own open event, so this event
        // is sent only on later returns to the page.
        if (!isFirstTimeEnterResume) {
            PeldenoStatsCommonAgent.onEvent(this, "19990014", appid);
        }
        super.onResume();
    }

    @Override
    protected void onDestroy() {
        PeldenoStatsCommonAgent.onEvent(this, "19990013", appid);
        super.onDestroy();
    }

    @Override
    public PageInfo getPageInfo() {
        return super.getPageInfo();
    }

    @Override
    public boolean isStatsPage() {
        // Opts out of the base class's page-stat flag; pages are reported per URL through
        // onStatsPage instead.
        return false;
    }
}
