/*
 * Shows the terms page in a WebView. WebViewController loads the URL from WebViewUrl and feeds
 * page titles back into the header. The back button and the header back button both step back
 * through the web history first and close the screen only when there is none left. H5 statistics
 * events mark the start page, each later resume and the destroy.
 */
package cn.obnotra.iov.app.setting;

import android.os.Bundle;
import android.webkit.WebView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;

import butterknife.BindView;
import butterknife.ButterKnife;

import cn.obnotra.iov.app.BaseActivity;
import cn.obnotra.iov.app.webapi.url.WebViewUrl;
import cn.obnotra.iov.app.webview.WebViewController;
import cn.obnotra.iov.statistics.PeldenoStatsCommonAgent;
import cn.cstonline.peldeno3.R;

public class AboutClauseActivity extends BaseActivity {

    @BindView(R.id.webview_layout)
    RelativeLayout mMainLayout;    //root layout
    @BindView(R.id.loading)
    ProgressBar mProgressBar;
    @BindView(R.id.load_web_wv)
    WebView mWebView;
    private WebViewController mWebViewController;

    private String mStartUrl;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.common_webview_act);
        bindHeaderView();
        ButterKnife.bind(this);

        initView();
        // Runs after ButterKnife.bind because the controller needs the bound views.
        loadStartPage();
    }

    private void initView() {
        setLeftTitle();
    }

    private void loadStartPage() {
        mStartUrl = WebViewUrl.getAboutClauseUrl(mActivity);

        // The callback sets the header from page titles and records a statistics event for each
        // page it reports; page starts are ignored.
        mWebViewController = new WebViewController(mActivity,
                mMainLayout, mWebView, mWebView,
                mProgressBar, mStartUrl,
                new WebViewController.WebViewCallback() {
                    @Override
                    public void onTitleUpdate(String title) {
                        AboutClauseActivity.this.setHeaderTitle(title);
                    }

                    @Override
                    public void onStatsPage(String url) {
                        PeldenoStatsCommonAgent.onH5PageEvnet(AboutClauseActivity.this,
                                "19990010", url, "2");
                    }

                    @Override
                    public void onPageStarted(String url) {

                    }
                });
        mWebViewController.loadStartPage();

        // Records the entry event for the start page once, after loading begins.
        PeldenoStatsCommonAgent.onH5PageEvnet(this,
                "19990010", mStartUrl, "1");
    }

    @Override
    protected void onBackBtnClick() {
        // goBack returning false means no web history is left, so the activity closes.
        if (!mWebViewController.goBack()) {
            finish();
        }
    }

    @Override
    public void onBackPressed() {
        // The hardware back key follows the same path as the header back button.
        onBackBtnClick();
    }

    @Override
    protected void onResume() {
        // The first resume is skipped because loadStartPage already recorded the entry event.
        if (!isFirstTimeEnterResume) {
            PeldenoStatsCommonAgent.onH5PageEvnet(this,
                    "19990009", mWebViewController);
        }
        super.onResume();
    }

    @Override
    protected void onDestroy() {
        // Recorded before super.onDestroy, while the controller is still available.
        PeldenoStatsCommonAgent.onH5PageEvnet(this,
                "19990011", mWebViewController);
        super.onDestroy();
    }

    @Override
    public boolean isStatsPage() {
        return false;
    }
}
