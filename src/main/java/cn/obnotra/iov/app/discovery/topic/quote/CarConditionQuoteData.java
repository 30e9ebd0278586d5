/*
 * Builds a car-condition quote from a url and description that are already known. getQuote returns
 * it to the calling activity at once, with no request, and onClick opens that url.
 */
package cn.obnotra.iov.app.discovery.topic.quote;

import android.app.Activity;
import android.content.Intent;

import cn.obnotra.iov.app.webview.data.PeldenoDataUtils;
import cn.cstonline.peldeno3.R;

public class CarConditionQuoteData extends BaseQuoteData{

    /**
     * htmls becomes data.url and value becomes des; nothing is fetched.
     */
    public CarConditionQuoteData(String htmls, String value) {
        imageId = R.drawable.topics_quote_car_condition_50;
        type = BaseQuoteData.VIEW;
        data.type = BaseQuoteData.CAR_CONDITION;
        des = value;
        data.url = htmls;
    }

    @Override
    public void getQuote(Activity mActivity) {
        // Returns this object under "data" with RESULT_OK and finishes the activity, so that
        // activity should have been started for a result.
        Intent intent = new Intent();
        intent.putExtra("data", this);
        mActivity.setResult(Activity.RESULT_OK, intent);
        mActivity.finish();
    }

    @Override
    public void onClick(Activity activity) {
        PeldenoDataUtils.openUrl(activity, data.url);
    }
}
