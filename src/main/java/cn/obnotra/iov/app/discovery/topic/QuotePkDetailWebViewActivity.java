/*
 * Shows a PK web page for quoting, reading both its URL and its car id from the intent. A
 * WebViewController is built on the layout's WebView and loading bar and given the car id; only
 * then is it asked to load the start page.
 */
package cn.obnotra.iov.app.discovery.topic;

import android.os.Bundle;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.ProgressBar;

import cn.cstonline.peldeno3.R;
import cn.obnotra.iov.app.BaseActivity;
import cn.obnotra.iov.app.sys.IntentExtra;
import cn.obnotra.iov.app.webview.WebViewController;

/**
 * The page of a quoted PK (extra "webViewUrl"), with the car it was started for.
 */
public class QuotePkDetailWebViewActivity extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_details_web_layout);
        bindHeaderView();
        setLeftTitle();
        setHeaderTitle(getString(R.string.quote_pk));
        WebView web = (WebView) findViewById(R.id.activity_details_web);
        WebViewController controller = new WebViewController(this, (ViewGroup) findViewById(R.id.webview_layout), web,
                web, (ProgressBar) findViewById(R.id.loading), IntentExtra.getWebViewUrl(getIntent()), null);
        // The car id is set before loadStartPage, so the controller already holds it when the
        // first page loads.
        controller.setCarId(IntentExtra.getCarId(getIntent()));
        controller.loadStartPage();
    }
}
