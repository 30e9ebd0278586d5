package cn.obnotra.iov.app.kplay.normal;

import android.os.Bundle;
import android.webkit.WebView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import cn.obnotra.iov.app.BaseActivity;
import cn.obnotra.iov.app.webapi.url.WebViewUrl;
import cn.obnotra.iov.app.webview.WebViewController;
import cn.obnotra.iov.statistics.PeldenoStatsCommonAgent;
import cn.cstonline.peldeno3.R;

public class CopyRightStatementActivity extends BaseActivity
{
    @BindView(R.id.webview_layout)
    RelativeLayout mMainLayout;
    @BindView(R.id.load_web_wv)
    WebView mWebView;
    @BindView(R.id.loading)
    ProgressBar mProgressBar;
    private WebViewController mWebViewController;

    @Override
    public boolean isStatsPage()
    {
        return false;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        // ButterKnife.bind finds views in this layout, so it must follow setContentView, and
        // loadStartPage needs the bound fields, so it runs last.
        setContentView(R.layout.activity_kplay_copyright_statement);
        bindHeaderView();
        ButterKnife.bind(this);
        setLeftTitle();
        setLeftSubTitle(getString(R.string.close));
        loadStartPage();

    }

    private void loadStartPage()
    {
        mWebViewController = new WebViewController(mActivity, mMainLayout,
                mWebView, mWebView,
                mProgressBar,
                WebViewUrl.COPY_RIGHT_KPLAY,
                new WebViewController.WebViewCallback()
                {
                    @Override
                    public void onTitleUpdate(String title)
                    {
                        CopyRightStatementActivity.this.setHeaderTitle(title);
                    }

                    @Override
                    public void onPageStarted(String url)
                    {
                    }

                    @Override
                    public void onStatsPage(String url)
                    {
                        PeldenoStatsCommonAgent.onH5PageEvnet(CopyRightStatementActivity.this, "19990010", url, "2");
                    }
                });

        mWebViewController.loadStartPage();

        PeldenoStatsCommonAgent.onH5PageEvnet(this, "19990010", WebViewUrl.COPY_RIGHT_KPLAY, "1");

    }

    @OnClick(R.id.header_left_sub_title)
    void headCloceClick(){
        // Closes at once, skipping web history, unlike the back-button path.
        finish();
    }
    @Override
    protected void onBackBtnClick()
    {
        // Finishes only when goBack returns false; while it returns true, each back press stays
        // inside the activity.
        if (!mWebViewController.goBack())
        {
            finish();
        }
    }

    @Override
    public void onBackPressed()
    {
        // Routes the hardware back key through onBackBtnClick instead of closing directly.
        onBackBtnClick();
    }

    @Override
    protected void onResume()
    {
        // Sent only when isFirstTimeEnterResume is false, and before super.onResume runs.
        if (!isFirstTimeEnterResume)
        {
            PeldenoStatsCommonAgent.onH5PageEvnet(this, "19990009", mWebViewController);
        }
        super.onResume();
    }

    @Override
    protected void onDestroy()
    {
        // Reported before super.onDestroy, so the controller and activity are still intact when
        // the stats call receives them.
        PeldenoStatsCommonAgent.onH5PageEvnet(this, "19990011", mWebViewController);
        super.onDestroy();
    }
}
