/*
 * Shows an information page in a WebView for a device that has never come online, under a header
 * whose titles come from the Intent. onCreate binds the views, reads the Intent, fills the header
 * and builds a WebViewController that loads the start URL. Back presses step back through the web
 * history before closing the activity, and activity results go to the controller. Statistics
 * events are sent on load, on in-page links, on later resumes and on destroy.
 */
package cn.obnotra.iov.app.car.condition;

import android.content.Intent;
import android.os.Bundle;
import android.webkit.WebView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;

import butterknife.BindView;
import butterknife.ButterKnife;

import cn.obnotra.iov.app.BaseDetectActivity;
import cn.obnotra.iov.app.sys.IntentExtra;
import cn.obnotra.iov.app.webapi.url.WebViewUrl;
import cn.obnotra.iov.app.webview.WebViewController;
import cn.obnotra.iov.statistics.PeldenoStatsCommonAgent;
import cn.cstonline.peldeno3.R;

public class CarConditionDealNeverOnline extends BaseDetectActivity {

    @BindView(R.id.webview_layout)
    RelativeLayout mMainLayout;

    @BindView(R.id.load_web_wv)
    WebView mWebView;

    @BindView(R.id.loading)
    ProgressBar mProgressBar;

    private String mDescription;
    private String mTitle;
    private String mStartUrl;
    private WebViewController mWebViewController;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.detect_webview);
        // The views must be bound before loadStartPage hands them to WebViewController.
        ButterKnife.bind(this);
        getIntentParams();
        initView();
        loadStartPage();
    }

    @Override
    public String[] getStatsPageInfo() {
        return new String[]{"1240008"};
    }

    private void getIntentParams() {
        Intent intent = getIntent();
        mTitle = IntentExtra.getDetectionTitle(intent);
        mDescription = IntentExtra.getDetectionDes(intent);
    }

    private void initView() {
        bindHeaderView();
        setLeftTitle();
        setHeaderTitle(mTitle);
        setDetectTitle(mDescription);
    }

    private void loadStartPage() {
        mStartUrl = WebViewUrl.getDeviceNotOnlinePageUrl();
        // mStartUrl is kept so that the initial page event below reports the same URL the
        // controller loads.
        mWebViewController = new WebViewController(mActivity, mMainLayout, mWebView, mWebView, mProgressBar, mStartUrl,
                new WebViewController.WebViewCallback() {
                    @Override
                    public void onPageStarted(String url) {
                    }

                    @Override
                    public void onTitleUpdate(String title) {
                    }

                    @Override
                    public void onStatsPage(String links) {
                        // Links reported by the controller are sent with type "2", while the start
                        // page below is sent with "1".
                        PeldenoStatsCommonAgent.onH5PageEvnet(mActivity, "19990010", links,
                                "2");
                    }
                });
        mWebViewController.loadStartPage();
        PeldenoStatsCommonAgent.onH5PageEvnet(this, "19990010",
                mStartUrl, "1");
    }

    @Override
    protected void onBackBtnClick() {
        // When goBack returns false the activity closes; the system back key takes the same path
        // through onBackPressed.
        if (!mWebViewController.goBack()) {
            finish();
        }
    }

    @Override
    public void onBackPressed() {
        onBackBtnClick();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // mWebViewController is created in onCreate, so forwarding here relies on onCreate having
        // completed.
        mWebViewController.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    protected void onResume() {
        // The resume event is sent only when isFirstTimeEnterResume is false, and it goes out
        // before super.onResume runs.
        if (!isFirstTimeEnterResume)
            PeldenoStatsCommonAgent.onH5PageEvnet(this, "19990009", mWebViewController);
        super.onResume();
    }

    @Override
    protected void onDestroy() {
        // The leave event is sent before super.onDestroy, while the controller is still in place.
        PeldenoStatsCommonAgent.onH5PageEvnet(this, "19990011", mWebViewController);
        super.onDestroy();
    }
}
