/*
 * Builds a quote of one recorded trip: car id, start and end time, start and end address, fuel,
 * mileage, trace id and duration. getQuote copies all of these into a request body and sends it
 * while a blocking dialog shows. When both the response and its result are non-null, it stores the
 * returned description and url, returns this object as "data" with RESULT_OK and finishes the
 * activity. onClick opens that url.
 */
package cn.obnotra.iov.app.discovery.topic.quote;

import android.app.Activity;
import android.content.Intent;

import cn.obnotra.iov.app.ui.BlockDialog;
import cn.obnotra.iov.app.util.ToastUtils;
import cn.obnotra.iov.app.webapi.DiscoveryWebService;
import cn.obnotra.iov.app.webapi.callback.MyAppServerTaskCallback;
import cn.obnotra.iov.app.webapi.task.QuoteHistoryTrackTask;
import cn.obnotra.iov.app.webview.data.PeldenoDataUtils;
import cn.cstonline.peldeno3.R;

public class HistoryTrackQuoteData extends BaseQuoteData{

    public int drawable;
    private String saddress,eaddress,traceid;
    private double hfuel,mile;
    private long start,end;
    private int duration;

    /**
     * Sets no image, type or data.type, so those stay null and the trip fields stay at zero or
     * null.
     */
    public HistoryTrackQuoteData() {
    }

    /**
     * The arguments come interleaved (saddress, hfuel, eaddress, mile), so callers must match this
     * exact order; each value is stored unchanged.
     */
    public HistoryTrackQuoteData(String mCid, long start, long end, String saddress, double hfuel, String eaddress, double mile, String traceid, int duration) {
        imageId = R.drawable.topic_quote_history_track_50;
        type = BaseQuoteData.VIEW;
        data.type = BaseQuoteData.HISTORY_TRACK;
        this.mCid = mCid;
        this.start = start;
        this.end = end;
        this.saddress = saddress;
        this.eaddress = eaddress;
        this.hfuel = hfuel;
        this.mile = mile;
        this.traceid = traceid;
        this.duration = duration;
    }

    @Override
    public void getQuote(final Activity mActivity) {
        final BlockDialog blockDialog = new BlockDialog(mActivity);
        // Each trip field is copied one to one into the request, with no checks made here.
        QuoteHistoryTrackTask.Data data = new QuoteHistoryTrackTask.Data();
        data.cid = mCid;
        data.start = start;
        data.end = end;
        data.saddress = saddress;
        data.eaddress = eaddress;
        data.hfuel = hfuel;
        data.mile = mile;
        data.traceid = traceid;
        data.duration = duration;

        // Created outside the callback so onSuccess can fill it and return it.
        final Intent intent = new Intent();
        blockDialog.show();
        DiscoveryWebService.getInstance().getQuoteHistory(true, mCid, data, new MyAppServerTaskCallback<QuoteHistoryTrackTask.QueryParams, QuoteHistoryTrackTask.BodyJO, QuoteHistoryTrackTask.ResJO>() {
            @Override
            public void onSuccess(QuoteHistoryTrackTask.QueryParams requestParams, QuoteHistoryTrackTask.BodyJO requestData, QuoteHistoryTrackTask.ResJO result) {
                blockDialog.dismiss();
                // This variant also checks the response itself for null before reading
                // result.result.
                if (result != null && result.result != null) {
                    des = result.result.des;
                    // Qualified because the local request variable named data shadows the
                    // inherited field.
                    HistoryTrackQuoteData.this.data.url = result.result.url;
                    intent.putExtra("data", HistoryTrackQuoteData.this);
                    mActivity.setResult(Activity.RESULT_OK, intent);
                    mActivity.finish();
                }
            }

            @Override
            public void onFailure(QuoteHistoryTrackTask.QueryParams requestParams, QuoteHistoryTrackTask.BodyJO requestData, QuoteHistoryTrackTask.ResJO result) {
                blockDialog.dismiss();
            }

            @Override
            public void onError(Throwable error) {
                // An error closes the dialog and shows a quote-failure toast.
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
