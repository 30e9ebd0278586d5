/*
 * Shows a vehicle fault detection page in an embedded web view. onCreate reads the title,
 * description, car id and fault payload from the launching intent and fills the header. It then
 * builds the start URL from the car id and payload and hands page loading, back navigation and
 * activity results to a WebViewController. Back presses step through the web history before the
 * screen closes. H5 page events are sent on the first load, on each later resume and on destroy.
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

public class CarConditionFaultWebviewActivity extends BaseDetectActivity {

    @BindView(R.id.webview_layout)
    RelativeLayout mMainLayout;

    @BindView(R.id.load_web_wv)
    WebView mWebView;

    @BindView(R.id.loading)
    ProgressBar mProgressBar;

    private String mTitle;
    private String mDescription;
    private String mCarId;
    private String data;

    private String mStartUrl;

    private WebViewController mWebViewController;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.detect_webview);
        bindHeaderView();
        // Views must be bound before loadStartPage, which passes the bound layout, web view and
        // progress bar to the controller.
        ButterKnife.bind(this);
        // Intent extras are read before initView and loadStartPage, because those two consume the
        // title, description, car id and payload.
        getIntentParams();
        initView();
        loadStartPage();
    }

    private void getIntentParams() {
        Intent intent = getIntent();
        mTitle = IntentExtra.getDetectionTitle(intent);
        mDescription = IntentExtra.getDetectionDes(intent);
        mCarId = IntentExtra.getCarId(intent);
        data = IntentExtra.getCarConditionFaultV435(intent);
    }

    private void initView() {
        setLeftTitle();
        setHeaderTitle(mTitle);
        setDetectTitle(mDescription);
    }

    private void loadStartPage() {

        mStartUrl = WebViewUrl.getCarDetectFaultUrl(mActivity, mCarId, data);

        // The callback leaves title updates and page starts unhandled, so the header keeps the
        // title taken from the intent; only stats pages are reported.
        mWebViewController = new WebViewController(mActivity, mMainLayout, mWebView,
                mWebView, mProgressBar, mStartUrl, new WebViewController.WebViewCallback() {
            @Override
            public void onTitleUpdate(String titleInJS) {

            }

            @Override
            public void onStatsPage(String url) {
                PeldenoStatsCommonAgent.onH5PageEvnet(mActivity, "19990010", url, "2");
            }

            @Override
            public void onPageStarted(String url) {
            }
        });
        mWebViewController.loadStartPage();
        // The start page is reported with the last argument "1", while pages reported through
        // onStatsPage use "2".
        PeldenoStatsCommonAgent.onH5PageEvnet(mActivity, "19990010", mStartUrl, "1");
    }

    @Override
    protected void onBackBtnClick() {
        // When goBack returns false, the activity finishes; otherwise the controller has taken the
        // back step. Hardware back presses also come here through onBackPressed.
        if (!mWebViewController.goBack()) {
            CarConditionFaultWebviewActivity.this.finish();
        }
    }

    @Override
    public void onBackPressed() {
        onBackBtnClick();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Every result is also forwarded to the controller, which relies on mWebViewController
        // having been created in onCreate.
        mWebViewController.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public boolean isStatsPage() {
        return false;
    }

    @Override
    protected void onResume() {
        // The first resume is skipped because loadStartPage has already reported the start page;
        // later resumes report the controller's current page.
        if (!isFirstTimeEnterResume) {
            PeldenoStatsCommonAgent.onH5PageEvnet(this, "19990009", mWebViewController);
        }
        super.onResume();
    }

    @Override
    protected void onDestroy() {
        PeldenoStatsCommonAgent.onH5PageEvnet(this, "19990011", mWebViewController);
        super.onDestroy();
    }
}
