/*
 * Shows the favorite-services page in an embedded WebView. loadStartPage wraps the bound layout,
 * WebView and progress bar in a WebViewController with a fixed start URL and loads it. The class
 * also reports statistics: the start URL on load, each page the controller flags, each resume
 * after the first, and destruction. Activity results are forwarded to the controller.
 */
package cn.obnotra.iov.app.user.favorites;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;

import butterknife.BindView;
import butterknife.ButterKnife;

import cn.obnotra.iov.app.BaseFragment;
import cn.obnotra.iov.app.webapi.url.PeldenoServiceServerUrl;
import cn.obnotra.iov.app.webview.WebViewController;
import cn.obnotra.iov.statistics.PeldenoStatsCommonAgent;
import cn.cstonline.peldeno3.R;

public class FavoriteServiceFragment extends BaseFragment {

    @BindView(R.id.webview_layout)
    RelativeLayout mMainLayout;

    @BindView(R.id.load_web_wv)
    WebView mWebView;

    @BindView(R.id.loading)
    ProgressBar mProgressBar;

    private WebViewController mWebViewController;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.favorite_web_layout, container, false);
        ButterKnife.bind(this, view);
        loadStartPage();
        return view;
    }

    private void loadStartPage() {
        String startUrl = PeldenoServiceServerUrl.MY_FAVOR_SERVICE;
        // Of the three callbacks only onStatsPage does anything; page-start and title updates are
        // ignored.
        mWebViewController = new WebViewController(mActivity, mMainLayout,
                mWebView, mWebView, mProgressBar, startUrl, new WebViewController.WebViewCallback() {
            @Override
            public void onPageStarted(String url) {

            }

            @Override
            public void onTitleUpdate(String title) {

            }

            @Override
            public void onStatsPage(String url) {
                PeldenoStatsCommonAgent.onH5PageEvnet(mActivity, "19990010", url, "2");
            }
        });
        mWebViewController.loadStartPage();
        // Reported after loading is started, so the start URL is logged once per view creation.
        PeldenoStatsCommonAgent.onH5PageEvnet(mActivity, "19990010", startUrl, "1");
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Forwards results so the controller can handle activities it started; it relies on
        // onCreateView having built the controller.
        mWebViewController.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public boolean isStatsPage() {
        // Returns false; this fragment reports its page statistics through the explicit calls in
        // this class.
        return false;
    }

    @Override
    public void onResume() {
        // Skipped while isFirstTimeEnterResume is true, so the first resume after creation is
        // covered only by the load event from loadStartPage.
        if (!isFirstTimeEnterResume) {
            PeldenoStatsCommonAgent.onH5PageEvnet(mActivity, "19990009", mWebViewController);
        }
        super.onResume();
    }

    @Override
    public void onDestroy() {
        // Reported before super.onDestroy while the controller is still available to supply the
        // current page.
        PeldenoStatsCommonAgent.onH5PageEvnet(mActivity, "19990011", mWebViewController);
        super.onDestroy();
    }
}
