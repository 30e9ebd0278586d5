/*
 * Builds a quote of a car report for a start time and a report type. getQuote sends the car id,
 * the type as text and the start time while a blocking dialog shows. A non-null result stores the
 * description and url, returns this object as "data" with RESULT_OK and finishes the activity.
 * Failure and error both show a no-data toast. onClick opens the stored url.
 */
package cn.obnotra.iov.app.discovery.topic.quote;

import android.app.Activity;
import android.content.Intent;

import cn.obnotra.iov.app.ui.BlockDialog;
import cn.obnotra.iov.app.util.ToastUtils;
import cn.obnotra.iov.app.webapi.DiscoveryWebService;
import cn.obnotra.iov.app.webapi.callback.MyAppServerTaskCallback;
import cn.obnotra.iov.app.webapi.task.QuoteCarReportTask;
import cn.obnotra.iov.app.webview.data.PeldenoDataUtils;
import cn.cstonline.peldeno3.R;

public class CarReportQuoteData extends BaseQuoteData{
    /**
     * Passed unchanged as the request's start value.
     */
    private long timestamp;
    private int requestType;

    /**
     * requsetType is kept as an int and only turned into text when the request is built.
     */
    public CarReportQuoteData(String mCid,long timestamp, int requsetType) {
        this.mCid = mCid;
        this.timestamp = timestamp;
        this.requestType = requsetType;
        imageId = R.drawable.topics_quote_car_report_50;
        type = BaseQuoteData.VIEW;
        data.type = BaseQuoteData.CAR_REPORT;
    }

    @Override
    public void getQuote(final android.app.Activity mActivity) {
        final BlockDialog blockDialog = new BlockDialog(mActivity);
        QuoteCarReportTask.Data data = new QuoteCarReportTask.Data();
        data.cid = mCid;
        // Concatenating with "" turns the int into its decimal text; for example, 2 becomes "2".
        data.type = requestType + "";
        data.start = timestamp;

        blockDialog.show();
        // data here is the local request body, not the inherited field.
        DiscoveryWebService.getInstance().getQuoteCarReport(true, mCid, data, new MyAppServerTaskCallback<QuoteCarReportTask.QueryParams, QuoteCarReportTask.BodyJO, QuoteCarReportTask.ResJO>() {
            @Override
            public void onSuccess(QuoteCarReportTask.QueryParams requestParams, QuoteCarReportTask.BodyJO requestData, QuoteCarReportTask.ResJO result) {
                blockDialog.dismiss();
                if (result.result != null) {
                    // des needs no qualifier because no local shadows it, but data needs the
                    // qualified form on the next line.
                    des = result.result.des;
                    CarReportQuoteData.this.data.url = result.result.url;
                    Intent intent = new Intent();
                    intent.putExtra("data", CarReportQuoteData.this);
                    mActivity.setResult(Activity.RESULT_OK, intent);
                    mActivity.finish();
                }
            }

            @Override
            public void onFailure(QuoteCarReportTask.QueryParams requestParams, QuoteCarReportTask.BodyJO requestData, QuoteCarReportTask.ResJO result) {
                // Unlike the other quotes, failure here also shows a toast, with the same no-data
                // text as onError.
                blockDialog.dismiss();
                ToastUtils.show(mActivity, "当前无数据，不能引用");
            }

            @Override
            public void onError(Throwable error) {
                blockDialog.dismiss();
                ToastUtils.show(mActivity, "当前无数据，不能引用");
            }
        });

    }

    @Override
    public void onClick(Activity activity) {
        PeldenoDataUtils.openUrl(activity, data.url);
    }
}
