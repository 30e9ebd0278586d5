/*
 * Shows an authorization web page for a calling app and reports the outcome by opening that app's
 * return URL. The launching URI supplies URL-encoded h5_url and return_url parameters. The page
 * reports its result through notifyAuthResult. Every exit path (back, close, system back, or no
 * logged-in account) goes through processExit, which launches the return URL and finishes.
 */
package cn.obnotra.iov.app;

import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.webkit.JavascriptInterface;

import butterknife.OnClick;

import cn.obnotra.iov.app.sys.AppHelper;
import cn.obnotra.iov.app.sys.IntentExtra;
import cn.obnotra.iov.app.util.Log;
import cn.obnotra.iov.app.webview.CommonWebViewActivity;
import cn.obnotra.iov.statistics.PeldenoStatsCommonAgent;
import cn.cstonline.peldeno3.R;

import java.net.URLDecoder;

public class AuthActivity extends CommonWebViewActivity {

    public static final int AUTH_SUCCESS = 0;
    public static final int AUTH_CANCEL = 1;
    public static final int AUTH_FAIULRE = 2;

    private String h5_url;
    private String return_url;
    /**
     * These defaults mean that leaving before the page reports anything tells the caller the
     * request was cancelled, with an empty JSON result.
     */
    private int resultcode = AUTH_CANCEL;
    private String result = "{}";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        try {
            h5_url = URLDecoder.decode(getIntent().getData().getQueryParameter("h5_url"), "UTF-8");
            // The URL and header settings are written into the intent before super.onCreate, so
            // the base web view activity picks them up.
            IntentExtra.setWebViewUrl(getIntent(), h5_url);

            CommonWebviewHeaderController controller = new CommonWebviewHeaderController();
            controller.isNeedCloseBtn = true;
            controller.shouldDisplayTitle = true;
            IntentExtra.setHeaderController(getIntent(), controller);

            return_url = URLDecoder.decode(getIntent().getData().getQueryParameter("return_url"), "UTF-8");

        } catch (Exception e) {
            Log.e("sdk", ":参数传递出错:" + e.getMessage());
            finish();
        }
        PeldenoStatsCommonAgent.onEvent(this, "19990001", "4");

        if (TextUtils.isEmpty(h5_url) || TextUtils.isEmpty(return_url)) {
            Log.e("sdk", ":参数传递出错, h5_url, return_url不能为空");
            finish();
        }
        super.onCreate(savedInstanceState);
        mWebView.addJavascriptInterface(this, "JavaScriptInterface");
        if (!AppHelper.getInstance().existLoggedInAccount()) {
            resultcode = AUTH_FAIULRE;
            processExit();
        }
    }

    @Override
    protected void onBackBtnClick() {
        // Back walks the web history first and exits with the callback only when there is no page
        // to go back to.
        if (!mWebViewController.goBack()) {
            processExit();
        }
    }

    public String getReturnUrl() {
        return return_url;
    }

    /**
     * Called from page script; the values are only stored here and are sent when the user leaves.
     */
    @JavascriptInterface
    public void notifyAuthResult(int resultcode, String result) {
        this.resultcode = resultcode;
        this.result = result;
    }

    @OnClick(R.id.header_left_sub_title)
    void headCloceClick() {
        processExit();
    }

    private void processExit() {
        // Unless the exit is the no-account failure, the page is told through peldenoCancelAuth
        // before the callback is sent.
        if (resultcode != AUTH_FAIULRE && mWebView != null) {
            mWebView.loadUrl("javascript:peldenoCancelAuth();");
        }
        try {
            Intent intentresult = new Intent(Intent.ACTION_VIEW);
            intentresult.setData(Uri.parse(return_url + "resultcode=" + resultcode + "&result=" + result));
            startActivity(intentresult);
        } catch (android.content.ActivityNotFoundException ex) {// 把片段跳转语句放在try...catch块中，如果有异常，则捕获没有找到应用的异常
            ex.printStackTrace();
            Log.e("sdk", ":回调的app已经不存在");
        } catch (Exception e) {
            e.printStackTrace();
            Log.e("sdk", ":回调出错: " + e.getMessage());
        }
        finish();
    }

    @Override
    public void onBackPressed() {
        processExit();
    }

}
