/*
 * Shows a web page with a share button that is always visible. It uses the same layout and
 * WebViewController as the common web screen, but with an inline callback. onCreate reads the
 * start URL and share type from the intent, then loadPage creates the controller, loads the page
 * and logs the open event. The share button sends either a news card built from intent extras or a
 * link to the page now shown. Back walks the web history before closing, and resume and destroy
 * log stats events with the same controller.
 */
package cn.obnotra.iov.app.webview;

import android.content.Intent;
import android.os.Bundle;
import android.webkit.WebView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import cn.obnotra.iov.app.BaseActivity;
import cn.obnotra.iov.app.messages.factory.MessageBody;
import cn.obnotra.iov.app.share.data.SendLinkMsg;
import cn.obnotra.iov.app.share.data.SendNewsCardMessage;
import cn.obnotra.iov.app.share.listener.WebViewShareListener;
import cn.obnotra.iov.app.share.util.ShareUtils;
import cn.obnotra.iov.app.sys.IntentExtra;
import cn.obnotra.iov.statistics.PeldenoStatsCommonAgent;
import cn.cstonline.peldeno3.R;

public class ShareWebViewActivity extends BaseActivity {

    @BindView(R.id.webview_layout)
    RelativeLayout mMainLayout;
    @BindView(R.id.load_web_wv)
    WebView mWebView;
    @BindView(R.id.loading)
    ProgressBar mProgressBar;

    @BindView(R.id.header_left_sub_title)
    TextView closeTxv;

    private WebViewController mWebViewController;
    /**
     * This is null when the intent has no type; share() then falls through to the link path, since
     * it only checks for NEWS.
     */
    private ShareType mShareType;
    private String startUrl;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.common_webview_act);
        bindHeaderView();
        ButterKnife.bind(this);

        setLeftTitle();
        // The share icon is shown unconditionally, with no peldeno_share check.
        setRightIcon(R.drawable.head_share_btn);
        startUrl = IntentExtra.getWebViewUrl(getIntent());
        mShareType = IntentExtra.getWebViewShareType(getIntent());
        closeTxv.setText(getString(R.string.close));


        // Must come after the startUrl read above, because the controller is created with that
        // URL.
        loadPage();
    }

    private void loadPage() {
        mWebViewController = new WebViewController(mActivity, mMainLayout,
                mWebView, mWebView, mProgressBar, startUrl, new WebViewController.WebViewCallback() {
            @Override
            public void onTitleUpdate(String title) {
                ShareWebViewActivity.this.setHeaderTitle(title);
            }

            // Does nothing, so unlike the common screen the share icon never depends on the page's
            // query string.
            @Override
            public void onPageStarted(String url) {

            }

            @Override
            public void onStatsPage(String url) {
                PeldenoStatsCommonAgent.onH5PageEvnet(mActivity, "19990010", url, "2");
            }
        });
        mWebViewController.loadStartPage();
        PeldenoStatsCommonAgent.onH5PageEvnet(mActivity, "19990010", startUrl, "1");
    }

    @OnClick(R.id.header_right_icon)
    void share() {
        // A news share ignores the page now shown: the title, content and card come from the
        // intent, and the URL is the start URL even after navigation.
        if (mShareType == ShareType.NEWS) {
            MessageBody.NewsCard newsCard = IntentExtra.getNewsCardObj(getIntent());
            String title = IntentExtra.getTitle(getIntent());
            String content = IntentExtra.getContent(getIntent());
            SendNewsCardMessage newsCardMessage = new SendNewsCardMessage(title, content, startUrl, newsCard);
            WebViewShareListener listener = new WebViewShareListener(mActivity, newsCardMessage);
            ShareUtils.showSharePlatformDialog(mActivity, 203, listener, null, null);
            return;
        }

        String title = mWebViewController.getTitle();
        String url = mWebViewController.getCurrentUrl();
        // A link share needs both a title and a URL from the controller; otherwise the click does
        // nothing.
        if (title != null && url != null) {
            SendLinkMsg linkMsg = new SendLinkMsg(title, url, ShareUtils.ShareType.MSG_LINK);
            WebViewShareListener listener = new WebViewShareListener(mActivity, linkMsg);
            ShareUtils.showSharePlatformDialog(mActivity, 203, listener, null, null);
        }
    }

    @OnClick(R.id.header_left_sub_title)
    void headCloceClick() {
        finish();
    }

    @Override
    protected void onBackBtnClick() {
        // Finishes only once goBack reports that no web history is left.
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
        mWebViewController.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public boolean isStatsPage() {
        return false;
    }

    @Override
    protected void onResume() {
        // This is read before super.onResume(); the first resume is skipped because loadPage has
        // already logged the open event.
        if (!isFirstTimeEnterResume) {
            PeldenoStatsCommonAgent.onH5PageEvnet(mActivity, "19990009", mWebViewController);
        }
        super.onResume();
    }

    @Override
    protected void onDestroy() {
        PeldenoStatsCommonAgent.onH5PageEvnet(mActivity, "19990011", mWebViewController);
        super.onDestroy();
    }

    /**
     * The kinds of share the launching intent can choose: NEWS uses the intent's news card, and
     * LINK uses the current page.
     */
    public enum ShareType {
        LINK, NEWS
    }
}
