/*
 * Insurance web view screen that adds an "insurance" app call handler on top of the common web
 * view setup. When the page sends status "1", it opens the car insurance-info screen with the
 * given cid and this intent's page info, then closes itself. The header's right icon opens the
 * insurance declaration URL in a common web view, and the right title closes the screen.
 */
package cn.obnotra.iov.app.insure;

import android.net.Uri;

import butterknife.OnClick;

import cn.obnotra.iov.app.sys.ActivityNav;
import cn.obnotra.iov.app.sys.IntentExtra;
import cn.obnotra.iov.app.webapi.url.WebViewUrl;
import cn.obnotra.iov.app.webview.CommonWebViewActivity;
import cn.obnotra.iov.app.webview.WebViewController;
import cn.obnotra.iov.app.webview.appcall.AppCallProcesser;
import cn.cstonline.peldeno3.R;

public class InsuranceActivity extends CommonWebViewActivity {

    @Override
    protected void initWebViewController(WebViewController webViewController) {
        super.initWebViewController(webViewController);
        webViewController.addAppCallProcessers("insurance",
                new AppCallProcesser() {
                    @Override
                    public void process(Uri data) {
                        String status = data.getQueryParameter("status");
                        String cid = data.getQueryParameter("cid");
                        // Any other status, including a missing one, does nothing and leaves the
                        // page open.
                        if ("1".equals(status)) {
                            ActivityNav.car().startInsuranceInfoPerfect(mActivity, cid,
                                    IntentExtra.getPageInfo(mActivity.getIntent()));
                            // Finishing after starting the next screen takes this page off the
                            // back stack.
                            finish();
                        }
                    }
                });
    }

    @Override
    public void onPageStarted(String url) {
        super.onPageStarted(url);
    }

    @OnClick(R.id.header_right_icon)
    void onHeaderRightBtnClick() {
        ActivityNav.common().startCommonWebView(mActivity, WebViewUrl.INSURE_DECLARATION, null);
    }

    @OnClick(R.id.header_right_title)
    void onHeaderRightTxvClick() {
        finish();
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }


}
