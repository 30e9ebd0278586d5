/*
 * Loads the emotion config data and caches it in shared preferences as soon as it is parsed.
 * process logs a success message, saves the object through SharedPreferencesUtils and returns it,
 * so the callback receives the object that was just saved.
 */
package cn.obnotra.iov.app.webapi.task;

import cn.obnotra.iov.app.httpclient.appserver.AppServerTaskCallback;
import cn.obnotra.iov.app.sys.AppHelper;
import cn.obnotra.iov.app.util.Log;
import cn.obnotra.iov.app.util.SharedPreferencesUtils;
import cn.obnotra.iov.app.webapi.bean.PeldenoEmotionData;
import cn.obnotra.iov.app.webapi.url.CommonDataServerUrl;
import cn.obnotra.iov.httpclient.appserver.AppServerRequest;

import com.android.volley.ext.EnhancedRequest;
import com.android.volley.ext.ResponsePostProcessor;

/**
 * Fetches the emotion config with no query params or body; the response maps directly onto
 * PeldenoEmotionData.
 */
public class GetPeldenoEmotionDataTask extends AppServerRequest<Void, Void, PeldenoEmotionData>
        implements ResponsePostProcessor<Void, Void, PeldenoEmotionData> {

    public GetPeldenoEmotionDataTask(AppServerTaskCallback<Void, Void, PeldenoEmotionData> taskCallback) {
        // Uses the bean-less constructor and passes false where the parameterised requests in this
        // package pass true.
        super(0, CommonDataServerUrl.GET_PELDENO_EMOTION_DATA, false, PeldenoEmotionData.class, taskCallback);
    }

    @Override
    public boolean throwProcessError() {
        return false;
    }

    @Override
    public PeldenoEmotionData process(EnhancedRequest<Void, Void, PeldenoEmotionData> request, PeldenoEmotionData parsedData) throws Throwable {
        Log.i("GetPeldenoEmotionDataTask", ":获取驾图表情配置数据成功");
        // The save happens inside process, before the callback is handed the data, so the stored
        // config is in place by the time the callback runs.
        SharedPreferencesUtils.savePeldenoEmotionData(AppHelper.getInstance().getContext(), parsedData);
        return parsedData;
    }
}
