/*
 * Shows the user's favorite merchants as a web page inside the favorites pager. onCreateView
 * inflates the web layout, binds its views, and at once builds a WebViewController on the
 * merchant-favorites URL and starts loading it. Statistics events go out with the start URL when
 * loading begins and from the controller's onStatsPage callback. Further events carry the
 * controller itself on later resumes and on destroy.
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

public class FavoriteBusinessFragment extends BaseFragment {

    @BindView(R.id.webview_layout) RelativeLayout mMainLayout;
    @BindView(R.id.load_web_wv) WebView mWebView;
    @BindView(R.id.loading) ProgressBar mProgressBar;
    private WebViewController mWebViewController;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.favorite_web_layout,container,false);
        ButterKnife.bind(this, view);
        loadStartPage();
        return view;
    }

    private void loadStartPage() {
        final String url = PeldenoServiceServerUrl.MY_FAVOR_MERCHANT;
        // The controller gets the layout, the web view and the progress bar; only its stats
        // callback does anything here.
        mWebViewController = new WebViewController(this.mActivity, mMainLayout, mWebView, mWebView, mProgressBar,
                url, new WebViewController.WebViewCallback() {
                    @Override
                    public void onTitleUpdate(String title) {

                    }

                    @Override
                    public void onPageStarted(String msServerUrl) {

                    }

                    @Override
                    public void onStatsPage(String msServerUrl) {
                        PeldenoStatsCommonAgent.onH5PageEvnet(mActivity, "19990010", msServerUrl, "2");
                    }
                });
        mWebViewController.loadStartPage();
        // The "1" event records the start URL right after loading is requested; the callback above
        // reports with "2".
        PeldenoStatsCommonAgent.onH5PageEvnet(mActivity, "19990010", url, "1");
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Forwarded so the controller receives results of activities it started; this relies on
        // onCreateView having already created the controller.
        mWebViewController.onActivityResult(requestCode, resultCode,data);
    }

    @Override
    public void onResume() {
        // The resume event is sent only when isFirstTimeEnterResume is false.
        if (!isFirstTimeEnterResume) {
            PeldenoStatsCommonAgent.onH5PageEvnet(mActivity, "19990009", mWebViewController);
        }
        super.onResume();
    }

    @Override
    public void onDestroy() {
        PeldenoStatsCommonAgent.onH5PageEvnet(mActivity, "19990011", mWebViewController);
        super.onDestroy();
    }

    @Override
    public boolean isStatsPage() {
        return false;
    }
}
