/*
 * Quote for a finished PK result: typed "view" with data type "pk_result", it fetches nothing and
 * opens its stored URL on click.
 */
package cn.obnotra.iov.app.discovery.topic.quote;

import android.app.Activity;

import cn.obnotra.iov.app.webview.data.PeldenoDataUtils;

public class PkWithSourceData extends BaseQuoteData {

    public PkWithSourceData() {
        this.type = "view";
        data.type = "pk_result";
    }

    @Override
    public void getQuote(Activity mActivity) {
    }

    @Override
    public void onClick(Activity activity) {
        PeldenoDataUtils.openUrl(activity, data.url);
    }
}
