/*
 * Fetches all report configuration data, stores it in shared preferences and requests every image
 * it refers to. The constructor takes no query parameters. process receives the parsed ResJO and
 * saves result. It then calls ImageLoaderHelper.loadServerImage for each image URL in the medal,
 * event, plan and warn sections. Finally it returns the same ResJO.
 */
package cn.obnotra.iov.app.webapi.task;

import cn.obnotra.iov.app.httpclient.appserver.AppServerTaskCallback;
import cn.obnotra.iov.app.httpclient.appserver.util.AppServerResJO;
import cn.obnotra.iov.app.sys.AppHelper;
import cn.obnotra.iov.app.util.Log;
import cn.obnotra.iov.app.util.SharedPreferencesUtils;
import cn.obnotra.iov.app.webapi.bean.ReportConfigData;
import cn.obnotra.iov.app.webapi.url.CarAppServerUrl;
import cn.obnotra.iov.httpclient.appserver.AppServerRequest;

import com.android.volley.Request;
import com.android.volley.ext.EnhancedRequest;
import com.android.volley.ext.ResponsePostProcessor;
import com.cylemex.android.imageloader.ImageLoaderHelper;

/**
 * 获取车辆用车报告数据
 */
public class GetReportConfigDataTask
        extends AppServerRequest<Void,
        Void,
        GetReportConfigDataTask.ResJO>
        implements ResponsePostProcessor<Void, Void, GetReportConfigDataTask.ResJO> {

    public GetReportConfigDataTask(AppServerTaskCallback<Void, Void, ResJO> callback) {
        // No query parameters are passed, which matches the Void type given for them.
        super(Request.Method.GET,
                CarAppServerUrl.CAR_REPORT_CONFIG,
                true,
                ResJO.class,
                callback);
    }

    @Override
    public boolean throwProcessError() {
        return false;
    }

    @Override
    public ResJO process(EnhancedRequest<Void, Void, ResJO> request, ResJO res) throws Throwable {
        // The success log is written before the null check, so it appears even when result is
        // null.
        Log.i("GetReportConfigDataTask", ":获取车辆用车报告所有配置数据成功");
        // A null result returns early, so nothing is saved and no images are requested.
        if (res.result == null) return res;
        // Saving happens before the image loops, so the stored config does not depend on any image
        // request.
        SharedPreferencesUtils.savePeldenoRePortData(AppHelper.getInstance().getContext(),
                res.result);

        // Each section and its data list are checked for null separately, so a missing section
        // skips only its own images: with medal null but event present, only the event URLs are
        // requested.
        if (res.result.medal != null && res.result.medal.data != null) {
            for (ReportConfigData.ReportMedal.Medal medal1 : res.result.medal.data) {
                ImageLoaderHelper.loadServerImage(medal1.url, null);
            }
        }

        if (res.result.event != null && res.result.event.data != null) {
            for (ReportConfigData.ReportEvent.Event event1 : res.result.event.data) {
                // Each event has two image URLs, and both are requested.
                ImageLoaderHelper.loadServerImage(event1.url1, null);
                ImageLoaderHelper.loadServerImage(event1.url2, null);
            }
        }

        if (res.result.plan != null && res.result.plan.data != null) {
            for (ReportConfigData.ReportPlan.Plan plan1 : res.result.plan.data) {
                ImageLoaderHelper.loadServerImage(plan1.url1, null);
            }
        }

        if (res.result.warn != null && res.result.warn.data != null) {
            for (ReportConfigData.ReportWarn.Warn warn1 : res.result.warn.data) {
                ImageLoaderHelper.loadServerImage(warn1.url, null);
            }
        }
        return res;
    }

    public static class ResJO extends AppServerResJO {
        public ReportConfigData result;
    }
}
