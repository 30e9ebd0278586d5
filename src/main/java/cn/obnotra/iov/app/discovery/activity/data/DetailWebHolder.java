/*
 * Shows an HTML detail page inside a list row by handing its container, WebView and progress bar
 * to a WebViewController. The controller is created on the first bindData that gets a non-null
 * entity and is reused on later binds. For topic rows it also reports each overridden URL to
 * statistics.
 */
package cn.obnotra.iov.app.discovery.activity.data;

import android.app.Activity;
import android.support.v7.widget.RecyclerView;
import android.util.Base64;
import android.view.View;
import android.webkit.WebView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;

import butterknife.BindView;
import butterknife.ButterKnife;

import cn.obnotra.iov.app.discovery.activity.model.DetailWebEntity;
import cn.obnotra.iov.app.webview.WebViewController;
import cn.obnotra.iov.statistics.PeldenoStatsCommonAgent;
import cn.cstonline.peldeno3.R;

import java.nio.charset.Charset;

public class DetailWebHolder extends RecyclerView.ViewHolder {

    /**
     * One of these type codes is passed to the constructor; only TYPE_TOPIC changes behaviour, by
     * adding URL-override logging.
     */
    public static final int TYPE_TOPIC = 1; // 话题
    public static final int TYPE_ACTIVITY = 2; // 发现活动

    private int mType;

    Activity mActivity;

    /**
     * Stays null until the first bind with a non-null entity.
     */
    WebViewController mWebViewController = null;

    @BindView(R.id.webview_layout)
    RelativeLayout mWebLayout;
    @BindView(R.id.activity_details_web)
    WebView mWebView;
    @BindView(R.id.loading)
    ProgressBar mProgressBar;

    public DetailWebHolder(Activity context, View view, int type) {
        super(view);
        ButterKnife.bind(this, view);
        mActivity = context;
        mType = type;
    }

    public void bindData(DetailWebEntity entity) {
        if (entity == null) {
            return;
        }
        if (mWebViewController == null) {
            // The URL comes from the entity at the first bind; later binds reuse this controller
            // and do not pass it a new detailUrl.
            mWebViewController = new WebViewController(mActivity, mWebLayout, mWebView, mWebView, mProgressBar, entity.detailUrl, null);
            if (mType == TYPE_TOPIC) {
                mWebViewController.setOverrideUrlCallback(new WebViewController.WebViewOverrideUrlCallback() {
                    @Override
                    public void onOverrideUrl(String url) {
                        // The URL is encoded as Base64 of its UTF-8 bytes with NO_WRAP, so the
                        // logged value is one line with no breaks.
                        PeldenoStatsCommonAgent.onEvent(mActivity, "220507", Base64.encodeToString(url.getBytes(Charset.forName("UTF-8")), Base64.NO_WRAP));
                    }
                });
            }
        }
        // This runs on every bind, including the one that created the controller.
        mWebViewController.loadStartPage();
    }
}
