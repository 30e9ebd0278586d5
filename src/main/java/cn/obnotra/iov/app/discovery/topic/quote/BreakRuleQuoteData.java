/*
 * Builds a quote for one traffic-violation record of a car. getQuote sends the car id and a
 * one-item list holding that record to the discovery web service while a blocking dialog shows.
 * When a result comes back, it stores the returned description and url, puts this object into the
 * activity's result intent as "data" and finishes the activity. onClick later opens the stored
 * url.
 */
package cn.obnotra.iov.app.discovery.topic.quote;

import android.app.Activity;
import android.content.Intent;

import cn.obnotra.iov.app.webapi.task.QueryCarBreakRuleTask;
import cn.obnotra.iov.app.ui.BlockDialog;
import cn.obnotra.iov.app.util.ToastUtils;
import cn.obnotra.iov.app.webapi.DiscoveryWebService;
import cn.obnotra.iov.app.webapi.callback.MyAppServerTaskCallback;
import cn.obnotra.iov.app.webapi.task.QuoteBreakRuleTask;
import cn.obnotra.iov.app.webview.data.PeldenoDataUtils;
import cn.cstonline.peldeno3.R;

import java.util.ArrayList;

public class BreakRuleQuoteData extends BaseQuoteData{
    private int position;
    private String mCarId;
    /**
     * The single violation record sent to the server; getQuote wraps it in a list because the
     * request's lists field holds many.
     */
    private QueryCarBreakRuleTask.ResJO.Result.BreakBody breakBody;

    public BreakRuleQuoteData(String carId, int position, QueryCarBreakRuleTask.ResJO.Result.BreakBody breakBody) {
        imageId = R.drawable.topics_quote_break_rules_50;
        type = BaseQuoteData.VIEW;
        data.type = BaseQuoteData.BREAK_RULE;
        mCarId = carId;
        this.position = position;
        this.breakBody = breakBody;
    }

    @Override
    public void getQuote(final android.app.Activity mActivity) {
        final BlockDialog blockDialog = new BlockDialog(mActivity);

        QuoteBreakRuleTask.Data data = new QuoteBreakRuleTask.Data();
        data.cid = mCarId;
        // The request carries a list, so the single record becomes a one-element list.
        ArrayList<QueryCarBreakRuleTask.ResJO.Result.BreakBody> lists = new ArrayList<>();
        lists.add(breakBody);
        data.lists = lists;

        // Created outside the callback so the anonymous callback can fill and return it.
        final Intent intent = new Intent();
        // Shown before the request starts; each of the three callbacks dismisses it first.
        blockDialog.show();
        DiscoveryWebService.getInstance().getQuoteBreakRule(true, mCarId, data, new MyAppServerTaskCallback<QuoteBreakRuleTask.QueryParams, QuoteBreakRuleTask.BodyJO, QuoteBreakRuleTask.ResJO>() {
            @Override
            public void onSuccess(QuoteBreakRuleTask.QueryParams requestParams, QuoteBreakRuleTask.BodyJO requestData, QuoteBreakRuleTask.ResJO result) {
                blockDialog.dismiss();
                // A success with a null result closes the dialog but stores nothing and leaves the
                // activity open.
                if (result.result != null) {
                    des = result.result.des;
                    // The qualified form is needed because the local request variable named data
                    // shadows the inherited field inside this callback.
                    BreakRuleQuoteData.this.data.url = result.result.url;
                    // The whole object, including its Data, goes into the intent as a Serializable
                    // extra under the key "data".
                    intent.putExtra("data", BreakRuleQuoteData.this);
                    mActivity.setResult(Activity.RESULT_OK, intent);
                    mActivity.finish();
                }
            }

            @Override
            public void onFailure(QuoteBreakRuleTask.QueryParams requestParams, QuoteBreakRuleTask.BodyJO requestData, QuoteBreakRuleTask.ResJO result) {
                blockDialog.dismiss();
            }

            @Override
            public void onError(Throwable error) {
                // An error closes the dialog and shows a quote-failure toast; the activity stays
                // open.
                blockDialog.dismiss();
                ToastUtils.show(mActivity, "引用失败");
            }
        });
    }

    @Override
    public void onClick(Activity activity) {
        PeldenoDataUtils.openUrl(activity, data.url);
    }

}
