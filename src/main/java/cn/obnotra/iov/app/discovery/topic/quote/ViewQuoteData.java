/*
 * Plain view quote: getQuote fetches nothing and onClick opens data.url, which the caller must set
 * beforehand.
 */
package cn.obnotra.iov.app.discovery.topic.quote;

import android.app.Activity;

import cn.obnotra.iov.app.webview.data.PeldenoDataUtils;

public class ViewQuoteData extends BaseQuoteData {

    public ViewQuoteData() {
        this.type = "view";
    }

    @Override
    public void getQuote(final Activity mActivity) {
    }

    @Override
    public void onClick(Activity activity) {
        PeldenoDataUtils.openUrl(activity, data.url);
    }
}
