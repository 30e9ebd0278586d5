/*
 * Shows a web page inside the home screen. The shared web-view layout is inflated with its header
 * hidden, and nothing loads until loadStartPage is called. That method builds a WebViewController
 * once, then sets and loads the start URL on every call, so repeated calls reload the start page.
 * H5 statistics events are reported when the page loads, on later resumes, on destroy and whenever
 * the controller reports a stats page.
 */
package cn.obnotra.iov.app.home;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;

import butterknife.BindView;
import butterknife.ButterKnife;

import cn.obnotra.iov.app.BaseFragment;
import cn.obnotra.iov.app.util.ViewUtils;
import cn.obnotra.iov.app.webapi.url.PeldenoServiceServerUrl;
import cn.obnotra.iov.app.webview.WebViewController;
import cn.obnotra.iov.app.webview.weburl.BaseWebUrl;
import cn.obnotra.iov.app.webview.weburl.MenuHttpWebUrl;
import cn.obnotra.iov.app.widget.CommonHeaderView;
import cn.obnotra.iov.statistics.PeldenoStatsCommonAgent;
import cn.cstonline.peldeno3.R;

public class MallMenuFragment extends BaseFragment {
    @BindView(R.id.header_layout)
    CommonHeaderView mCommonHeaderView;
    @BindView(R.id.webview_layout)
    RelativeLayout mMainLayout;
    @BindView(R.id.loading)
    ProgressBar mProgressBar;
    @BindView(R.id.load_web_wv)
    WebView mWebView;

    private WebViewController mWebViewController;
    private BaseWebUrl urlObj;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Built once per fragment instance from the service index address; requestUrl is read
        // again on each load.
        urlObj = new MenuHttpWebUrl(PeldenoServiceServerUrl.SERVICE_INDEX);
    }

    @Override
    public View onCreateView(LayoutInflater inflater,
            ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.common_webview_act, container, false);
        ButterKnife.bind(this, view);

        // Only the web area stays visible, because the layout's own header is set to gone.
        ViewUtils.gone(mCommonHeaderView);

        return view;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
    }

    /**
     * True until loadStartPage has run once.
     */
    public boolean isVewControllerNull() {
        return mWebViewController == null;
    }

    public void loadStartPage() {
        if (mWebViewController == null) {
            mWebViewController = new WebViewController(mActivity, mMainLayout, mWebView,
                    mWebView, mProgressBar, "", new WebViewController.WebViewCallback() {
                @Override
                public void onPageStarted(String url) {

                }

                @Override
                public void onStatsPage(String url) {
                    PeldenoStatsCommonAgent.onH5PageEvnet(mActivity, "19990010", url, "2");
                }

                @Override
                public void onTitleUpdate(String title) {

                }
            });
        }

        // Falls back to an empty URL when there is no url object; urlObj is set in onCreate.
        String url = "";
        if (urlObj != null) {
            url = urlObj.requestUrl();
        }
        mWebViewController.setStartUrl(url);
        mWebViewController.loadStartPage();

        // Uses the same event id as onStatsPage, with the last argument telling the two cases
        // apart.
        PeldenoStatsCommonAgent.onH5PageEvnet(mActivity, "19990010", url, "1");
    }

    @Override
    public boolean isStatsPage() {
        return false;
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        mWebViewController.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void onResume() {
        // isFirstTimeEnterResume comes from BaseFragment; the resume event is reported only on
        // resumes after the first.
        if (!isFirstTimeEnterResume) {
            PeldenoStatsCommonAgent.onH5PageEvnet(mActivity, "19990009", mWebViewController);
        }

        super.onResume();
    }

    @Override
    public void onDestroy() {
        // Reported before the base class runs its own destroy steps.
        PeldenoStatsCommonAgent.onH5PageEvnet(mActivity, "19990011", mWebViewController);

        super.onDestroy();
    }
}
