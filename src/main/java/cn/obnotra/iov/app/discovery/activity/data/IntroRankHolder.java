/*
 * A list row that shows the activity ranking page inside an embedded WebView with a loading
 * progress bar. The WebViewController is built on the first non-null bind from that entity's
 * rankurl and kept afterwards. Every later bind reloads the start page through that same
 * controller.
 */
package cn.obnotra.iov.app.discovery.activity.data;

import android.app.Activity;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.webkit.WebView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;

import butterknife.BindView;
import butterknife.ButterKnife;

import cn.obnotra.iov.app.discovery.activity.model.IntroRankEntity;
import cn.obnotra.iov.app.webview.WebViewController;
import cn.cstonline.peldeno3.R;

public class IntroRankHolder extends RecyclerView.ViewHolder {
    @BindView(R.id.webview_layout)
    RelativeLayout mWebLayout;
    @BindView(R.id.activity_details_web)
    WebView mWebView;
    @BindView(R.id.loading)
    ProgressBar mProgressBar;
    /**
     * Created lazily in bindData and then reused for the holder's lifetime.
     */
    WebViewController mWebViewController = null;
    Activity mActivity;

    public IntroRankHolder(View itemview, Activity activity) {
        super(itemview);
        ButterKnife.bind(this, itemview);
        mActivity = activity;
    }

    public void bindData(IntroRankEntity introRankEntity) {
        if(introRankEntity == null)
            return;
        // A null check means only the first bind's rankurl goes into the controller.
        if(mWebViewController == null) {
            mWebViewController = new WebViewController(mActivity, mWebLayout, mWebView, mWebView, mProgressBar, introRankEntity.rankurl, null);
        }
        // Runs on every non-null bind, so rebinding the row reloads the page.
        mWebViewController.loadStartPage();
    }
}
