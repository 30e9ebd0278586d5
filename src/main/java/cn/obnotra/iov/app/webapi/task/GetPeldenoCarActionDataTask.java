/*
 * Loads the driving behaviour config, which needs no query parameters or body, and caches it as
 * soon as it is parsed. process logs success and saves the data through SharedPreferencesUtils. It
 * then passes each event's image URL to ImageLoaderHelper.loadServerImage with a null second
 * argument. Finally it returns the same object to the callback.
 */
package cn.obnotra.iov.app.webapi.task;

import cn.obnotra.iov.app.httpclient.appserver.AppServerTaskCallback;
import cn.obnotra.iov.app.sys.AppHelper;
import cn.obnotra.iov.app.util.Log;
import cn.obnotra.iov.app.util.SharedPreferencesUtils;
import cn.obnotra.iov.app.webapi.bean.PeldenoCarActionData;
import cn.obnotra.iov.app.webapi.url.CommonDataServerUrl;
import cn.obnotra.iov.httpclient.appserver.AppServerRequest;

import com.android.volley.ext.EnhancedRequest;
import com.android.volley.ext.ResponsePostProcessor;
import com.cylemex.android.imageloader.ImageLoaderHelper;

public class GetPeldenoCarActionDataTask extends AppServerRequest<Void, Void, PeldenoCarActionData>
        implements ResponsePostProcessor<Void, Void, PeldenoCarActionData> {

    public GetPeldenoCarActionDataTask(AppServerTaskCallback<Void, Void, PeldenoCarActionData> taskCallback) {
        // This constructor takes no request bean, matching the Void query type, and passes false
        // where the parameterised requests pass true.
        super(0, CommonDataServerUrl.GET_PELDENO_CAR_ACTION_DATA, false, PeldenoCarActionData.class, taskCallback);
    }

    @Override
    public boolean throwProcessError() {
        return false;
    }

    @Override
    public PeldenoCarActionData process(EnhancedRequest<Void, Void, PeldenoCarActionData> request, PeldenoCarActionData parsedData) throws Throwable {
        Log.i("GetPeldenoCarActionDataTask", ":获取驾驶行为配置数据成功");
        SharedPreferencesUtils.savePeldenoCarActionData(AppHelper.getInstance().getContext(), parsedData);
        // Images are requested only after the save, one call per entry of events, in list order.
        for(PeldenoCarActionData.CarActionItem item : parsedData.events){
            ImageLoaderHelper.loadServerImage(item.url, null);
        }
        return parsedData;
    }
}
