/*
 * Fetches holiday configuration for the usage report and saves parts of it to shared preferences.
 * An info value is sent as the "info" query key. The constructor passes false where the other
 * requests pass true. process stores the info field whenever it is present. It stores the whole
 * result only when change equals 2, and then returns the ResJO.
 */
package cn.obnotra.iov.app.webapi.task;

import cn.obnotra.iov.app.httpclient.appserver.AppServerTaskCallback;
import cn.obnotra.iov.app.httpclient.appserver.util.AppServerResJO;
import cn.obnotra.iov.app.sys.AppHelper;
import cn.obnotra.iov.app.util.Log;
import cn.obnotra.iov.app.util.SharedPreferencesUtils;
import cn.obnotra.iov.app.webapi.bean.ReportHolidayData;
import cn.obnotra.iov.app.webapi.url.CarAppServerUrl;
import cn.obnotra.iov.httpclient.appserver.AppServerRequest;
import cn.obnotra.iov.httpclient.util.annotation.QueryParam;

import com.android.volley.Request;
import com.android.volley.ext.EnhancedRequest;
import com.android.volley.ext.ResponsePostProcessor;

/**
 * 获取车辆用车报告节假日配置数据
 */

public class GetReportHolidayDataTask extends AppServerRequest<GetReportHolidayDataTask.QueryParams,
        Void,
        GetReportHolidayDataTask.ResJO>
        implements ResponsePostProcessor<GetReportHolidayDataTask.QueryParams, Void,
        GetReportHolidayDataTask.ResJO> {

    public GetReportHolidayDataTask(QueryParams queryParams,
                                    AppServerTaskCallback<QueryParams, Void, ResJO> callback) {
        super(Request.Method.GET,
                CarAppServerUrl.CAR_REPORT_HOLIDAY,
                queryParams,
                false,
                ResJO.class,
                callback);
    }

    @Override
    public boolean throwProcessError() {
        return false;
    }

    @Override
    public ResJO process(EnhancedRequest<QueryParams, Void, ResJO> request, ResJO res)
            throws Throwable {
        // The log comes before the null check, so it is written even for an empty reply.
        Log.i("GetHolidayDataTask", ":获取车辆用车报告节假日配置数据成功");
        // Both res and result are checked; either being null returns res unchanged.
        if (res == null || res.result == null)return res;
        // info is saved whatever change holds, so it is updated on every reply that carries it.
        if (res.result.info != null) {
            SharedPreferencesUtils.saveReportHolidayInfo(AppHelper.getInstance().getContext(), res.result.info);
        }
        // Only change == 2 saves the full holiday data. Any other value, including 0 when the key
        // is missing, stores nothing here: with change 1 only info is saved.
        if (res.result.change == 2){
            SharedPreferencesUtils.savePeldenoRePortHoldayData(AppHelper.getInstance().getContext(),
                    res.result);
        }
        return res;
    }

    public static class QueryParams {

        @QueryParam(key = "info")
        public String info;
    }

    public static class ResJO extends AppServerResJO {
        public ReportHolidayData result;
    }

}
