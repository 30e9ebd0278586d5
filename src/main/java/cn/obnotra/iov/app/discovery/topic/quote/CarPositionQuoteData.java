/*
 * Builds a quote of a car's position from a latitude, a longitude and a car id. getQuote sends
 * these to the discovery web service while a blocking dialog shows. On a non-null result it stores
 * the returned url and description, returns this object as the "data" extra and finishes the
 * activity. onClick opens the stored url.
 */
package cn.obnotra.iov.app.discovery.topic.quote;

import android.app.Activity;
import android.content.Intent;

import cn.obnotra.iov.app.ui.BlockDialog;
import cn.obnotra.iov.app.util.ToastUtils;
import cn.obnotra.iov.app.webapi.DiscoveryWebService;
import cn.obnotra.iov.app.webapi.callback.MyAppServerTaskCallback;
import cn.obnotra.iov.app.webapi.task.QuoteCarPositionTask;
import cn.obnotra.iov.app.webview.data.PeldenoDataUtils;
import cn.cstonline.peldeno3.R;

public class CarPositionQuoteData extends BaseQuoteData{

    /**
     * Used only to build the request; the quote itself keeps just the url and description the
     * server returns.
     */
    private double lat, lng;
    public int drawable;

    /**
     * mCarDatumBean is stored as mCid, the car id sent with the request.
     */
    public CarPositionQuoteData(double lat, double lng, String mCarDatumBean) {
        imageId = R.drawable.topics_quote_car_position_50;
        type = BaseQuoteData.VIEW;
        data.type = BaseQuoteData.CAR_POSITION;
        this.lat = lat;
        this.lng = lng;
        mCid = mCarDatumBean;
    }

    @Override
    public void getQuote(final Activity mActivity) {
        final BlockDialog blockDialog = new BlockDialog(mActivity);

        // This request body is separate from the inherited data field, so the callback below must
        // write the field as CarPositionQuoteData.this.data.
        QuoteCarPositionTask.Data data = new QuoteCarPositionTask.Data();
        data.cid = mCid;
        data.lat = lat;
        data.lng = lng;

        // Each callback dismisses the dialog before anything else.
        blockDialog.show();
        DiscoveryWebService.getInstance().getQuoteCarPosition(true, mCid, data, new MyAppServerTaskCallback<QuoteCarPositionTask.QueryParams, QuoteCarPositionTask.BodyJO, QuoteCarPositionTask.ResJO>() {
            @Override
            public void onSuccess(QuoteCarPositionTask.QueryParams requestParams, QuoteCarPositionTask.BodyJO requestData, QuoteCarPositionTask.ResJO result) {
                blockDialog.dismiss();
                // A null result.result closes the dialog, stores nothing and keeps the activity
                // open.
                if (result.result != null) {
                    CarPositionQuoteData.this.data.url = result.result.url;
                    CarPositionQuoteData.this.des = result.result.des;
                    Intent intent = new Intent();
                    intent.putExtra("data", CarPositionQuoteData.this);
                    mActivity.setResult(Activity.RESULT_OK, intent);
                    mActivity.finish();
                }
            }

            @Override
            public void onFailure(QuoteCarPositionTask.QueryParams requestParams, QuoteCarPositionTask.BodyJO requestData, QuoteCarPositionTask.ResJO result) {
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
