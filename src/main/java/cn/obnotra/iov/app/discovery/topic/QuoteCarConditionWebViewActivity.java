/*
 * Shows a car's condition check web page and lets the user quote it. onCreate builds the page URL
 * from the car id in the intent and keeps it in mUrl. A WebViewController loads that URL into the
 * layout's WebView and shows the loading bar. The header's right title then wraps the same URL and
 * a description string in a CarConditionQuoteData and calls getQuote on the activity.
 */
package cn.obnotra.iov.app.discovery.topic;

import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.ProgressBar;

import cn.cstonline.peldeno3.R;
import cn.obnotra.iov.app.BaseActivity;
import cn.obnotra.iov.app.discovery.topic.quote.CarConditionQuoteData;
import cn.obnotra.iov.app.sys.IntentExtra;
import cn.obnotra.iov.app.webapi.url.BaseAppServerUrl;
import cn.obnotra.iov.app.webview.WebViewController;

/**
 * The condition check page of a car (extra "carId"); the header's "Quote" hands it back as a
 * quote (extra "data") to the comment or topic being written.
 */
public class QuoteCarConditionWebViewActivity extends BaseActivity {
    private String mUrl;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_details_web_layout);
        bindHeaderView();
        setLeftTitle();
        setHeaderTitle(getString(R.string.quote_condition));
        setRightTitle(getString(R.string.quote_more));
        // The car id goes into the cid query parameter. mUrl is kept in a field because the click
        // listener below quotes this exact URL.
        mUrl = BaseAppServerUrl.hostCarCheckH5 + "/h5/carcheck/detail?cid=" + IntentExtra.getCarId(getIntent());
        WebView web = (WebView) findViewById(R.id.activity_details_web);
        new WebViewController(this, (ViewGroup) findViewById(R.id.webview_layout), web, web,
                (ProgressBar) findViewById(R.id.loading), mUrl, null).loadStartPage();
        findViewById(R.id.header_right_title).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The quote pairs the page URL built in onCreate with the quote_condition_des
                // text.
                new CarConditionQuoteData(mUrl, getString(R.string.quote_condition_des)).getQuote(mActivity);
            }
        });
    }
}
