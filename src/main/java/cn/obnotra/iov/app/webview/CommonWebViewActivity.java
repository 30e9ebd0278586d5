/*
 * Shows a general web page screen. onCreate reads the start URL, car id, header options and quote
 * flag from the launching intent and sets up the header. It then builds a WebViewController, which
 * loads pages, keeps the history and reports back through the WebViewCallback methods here. Header
 * clicks either finish, return a screenshot to the caller as quote data, or open a share dialog
 * for the controller's current page. Lifecycle methods read the shared mWebViewController to log
 * open, resume and close events and a timed event, so onCreate must create it before any of them
 * runs.
 */
package cn.obnotra.iov.app.webview;

import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.webkit.WebView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import cn.obnotra.iov.app.BaseActivity;
import cn.obnotra.iov.app.discovery.topic.quote.CommentQuoteData;
import cn.obnotra.iov.app.share.data.SendLinkMsg;
import cn.obnotra.iov.app.share.listener.WebViewShareListener;
import cn.obnotra.iov.app.share.util.ShareUtils;
import cn.obnotra.iov.app.sys.IntentExtra;
import cn.obnotra.iov.app.util.ImageUtils;
import cn.obnotra.iov.app.util.ViewUtils;
import cn.obnotra.iov.statistics.PeldenoStatsCommonAgent;
import cn.cstonline.peldeno3.R;

import java.io.Serializable;

public class CommonWebViewActivity extends BaseActivity implements WebViewController.WebViewCallback {
    /**
     * True unless the intent's "isShowBtn" extra is false; only when it is false does the header
     * get the quote title whose click runs quote().
     */
    private boolean isHeaderRightNotQuote = true;

    @BindView(R.id.webview_layout)
    RelativeLayout mMainLayout;
    @BindView(R.id.load_web_wv)
    protected WebView mWebView;
    @BindView(R.id.loading)
    ProgressBar mProgressBar;
    @BindView(R.id.header_left_sub_title)
    TextView mHeaderLeftSubTitle;
    @BindView(R.id.header_center_title)
    TextView mHeaderCenterTitle;

    protected WebViewController mWebViewController;
    private boolean isSave;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.common_webview_act);
        bindHeaderView();
        // The layout must be set before this bind call, because binding looks views up in the
        // window's decor view and throws if a required id is missing.
        ButterKnife.bind(this);

        Intent intent = getIntent();
        isHeaderRightNotQuote = intent.getBooleanExtra("isShowBtn", true);
        String startUrl = IntentExtra.getWebViewUrl(intent);
        String carId = IntentExtra.getCarId(intent);
        CommonWebviewHeaderController webviewHeaderController = IntentExtra.getHeaderController(intent);
        // A missing header option extra falls back to the defaults, so the centre title is visible
        // and the close text is shown.
        if (webviewHeaderController == null) {
            webviewHeaderController = new CommonWebviewHeaderController();
        }
        setLeftTitle();
        if (webviewHeaderController.shouldDisplayTitle) {
            ViewUtils.visible(mHeaderCenterTitle);
        } else {
            // Invisible keeps the title's space, so the rest of the header keeps its positions.
            ViewUtils.invisible(mHeaderCenterTitle);
        }
        if (webviewHeaderController.isNeedCloseBtn) {
            mHeaderLeftSubTitle.setText(getString(R.string.close));
        } else {
            // Gone removes the close text together with its space.
            ViewUtils.gone(mHeaderLeftSubTitle);
        }
        if (!isHeaderRightNotQuote) {
            setRightTitle(getString(R.string.quote));
        }
        mWebViewController = new WebViewController(mActivity, mMainLayout,
                mWebView, mWebView, mProgressBar, startUrl, this);
        // This subclass hook runs after the controller exists but before the car id is set and the
        // first page loads, so an override can configure the controller before any request goes
        // out.
        initWebViewController(mWebViewController);
        mWebViewController.setCarId(carId);
        mWebViewController.loadStartPage();

        // Logs the open event with the start URL; onStatsPage later logs further pages under the
        // same event id with a different last argument.
        PeldenoStatsCommonAgent.onH5PageEvnet(this, "19990010", startUrl, "1");
    }

    @Override
    protected void onBackBtnClick() {
        // goBack returning false means there is no web history left to pop, so the screen closes;
        // otherwise the press only moves back one page.
        if (!mWebViewController.goBack()) {
            finish();
        }
    }

    @Override
    public void onBackPressed() {
        // The hardware back key takes the same web-history path as the header back button instead
        // of closing at once.
        onBackBtnClick();
    }


    @OnClick(R.id.header_left_sub_title)
    void headCloceClick() {
        finish();
    }

    @OnClick(R.id.header_right_title)
    void quote() {
        // Snapshots the main layout into a bitmap and writes it to the temporary quote image file.
        Bitmap bitmap = ViewUtils.getBitmapFromView(mMainLayout, mMainLayout.getWidth(), mMainLayout.getWidth());
        isSave = ImageUtils.saveQuoteImageTempFilePath(mActivity, bitmap);
        CommentQuoteData quoteData = new CommentQuoteData();
        // If the write fails, the caller still gets RESULT_OK, with img left unset.
        if (isSave) {
            quoteData.img = ImageUtils.getQuoteImageTempFilePath(mActivity);
        }
        Intent intent = new Intent();
        intent.putExtra("quoteData", quoteData);
        setResult(RESULT_OK, intent);
        mActivity.finish();
    }

    @OnClick(R.id.header_right_icon)
    void share() {
        String title = mWebViewController.getTitle();
        String url = mWebViewController.getCurrentUrl();
        // If the controller has no title or no URL yet, the click does nothing.
        if (title != null && url != null) {
            SendLinkMsg linkMsg = new SendLinkMsg(title, url, ShareUtils.ShareType.MSG_LINK);
            WebViewShareListener listener = new WebViewShareListener(mActivity, linkMsg);
            ShareUtils.showSharePlatformDialog(mActivity, 203, listener, null, null);
        }
    }

    @Override
    public void onTitleUpdate(String title) {
        setHeaderTitle(title);
    }

    @Override
    public void onPageStarted(String url) {
        Uri uri = Uri.parse(url);
        // The share icon appears only for pages loaded with peldeno_share=1. Nothing here hides it
        // again for later pages.
        String append = uri.getQueryParameter("peldeno_share");
        if ("1".equals(append)) {
            setRightIcon(R.drawable.head_share_btn);
        }
    }

    @Override
    public boolean isStatsPage() {
        return false;
    }

    @Override
    public void onStatsPage(String url) {
        PeldenoStatsCommonAgent.onH5PageEvnet(this, "19990010", url, "2");
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        mWebViewController.onActivityResult(requestCode, resultCode, data);
    }

    protected void initWebViewController(WebViewController controller) {
        //can be overridden
    }

    @Override
    protected void onResume() {
        // This is checked before super.onResume() runs; the first resume is skipped because
        // onCreate has already logged the open event.
        if (!isFirstTimeEnterResume) {
            PeldenoStatsCommonAgent.onH5PageEvnet(this, "19990009", mWebViewController);
        }
        super.onResume();
        // Starts a timed event that the end call in onStop pairs with; both recompute the id from
        // the page info title, so the pair only matches if that title gives the same id both
        // times.
        String eventId = getEventId();
        if (!TextUtils.isEmpty(eventId)) {
            PeldenoStatsCommonAgent.onStartTimeEvent(eventId);
        }
    }

    @Override
    protected void onStart() {
        super.onStart();
    }

    @Override
    protected void onStop() {
        super.onStop();
        String eventId = getEventId();
        if (!TextUtils.isEmpty(eventId)) {
            PeldenoStatsCommonAgent.onEndTimeEvent(mActivity, eventId);
        }
    }

    /**
     * Returns the fixed timed-event id only when the page info title equals the more_topic string;
     * otherwise it returns null, and onResume and onStop then skip the timed event.
     */
    private String getEventId() {
        String title = getPageInfo().getTitle();
        if (!TextUtils.isEmpty(title) && getString(R.string.more_topic).equals(title)) {
            return "220202";
        }
        return null;
    }

    @Override
    protected void onDestroy() {
        // Logs the close event before super.onDestroy(), while mWebViewController is still set.
        PeldenoStatsCommonAgent.onH5PageEvnet(this, "19990011", mWebViewController);
        super.onDestroy();

    }

    /**
     * Carries the header options through the intent; it is Serializable so it can travel as an
     * extra. The defaults show both the close text and the centre title.
     */
    public static class CommonWebviewHeaderController implements Serializable {
        public boolean isNeedCloseBtn = true;
        public boolean shouldDisplayTitle = true;
    }
}
