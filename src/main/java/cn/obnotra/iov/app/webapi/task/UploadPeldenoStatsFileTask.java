/*
 * Posts a stats log file to CommonDataServerUrl.PELDENO_STATS_UPLOAD_LOG as multipart form data
 * and delivers the parsed ResJO to an UploadPeldenoStatsFileCallback. execute builds timestamp,
 * uid and file name entries and computes a checksum over them. It then sends the remaining entries
 * as form fields beside the file stream, not in the URL. getHeader builds the request headers from
 * the app version, package name, current location and dynamic config values held by AppHelper. The
 * user id comes from the caller here, not from AppHelper.
 */
package cn.obnotra.iov.app.webapi.task;

import cn.obnotra.iov.app.discovery.group.bean.AddressResult;
import cn.obnotra.iov.app.httpclient.appserver.AppServerRequestHeaderParams;
import cn.obnotra.iov.app.httpclient.appserver.util.AppServerResJO;
import cn.obnotra.iov.app.httpclient.appserver.util.AppServerUtils;
import cn.obnotra.iov.app.httpclient.appserver.util.QueryParamBuilder;
import cn.obnotra.iov.app.httpclient.asynchttpclient.AsyncHttpClientFactory;
import cn.obnotra.iov.app.httpclient.asynchttpclient.AsyncHttpClientTaskHandle;
import cn.obnotra.iov.app.httpclient.json.JsonResponseHandler;
import cn.obnotra.iov.app.httpclient.json.JsonResponseHandlerCallbackImpl;
import cn.obnotra.iov.app.httpclient.task.HttpTaskHandle;
import cn.obnotra.iov.app.httpclient.task.HttpTaskUtils;
import cn.obnotra.iov.app.sys.AppHelper;
import cn.obnotra.iov.app.util.FileUtils;
import cn.obnotra.iov.app.util.Log;
import cn.obnotra.iov.app.util.MyTextUtils;
import cn.obnotra.iov.app.webapi.callback.UploadPeldenoStatsFileCallback;
import cn.obnotra.iov.app.webapi.url.CommonDataServerUrl;

import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.RequestHandle;
import com.loopj.android.http.RequestParams;

import java.io.FileInputStream;
import java.util.Map;

import org.apache.http.Header;

public class UploadPeldenoStatsFileTask {

    public final HttpTaskHandle execute(boolean isAsync, String userId, String filePath,
                                        UploadPeldenoStatsFileCallback callback)
    {
        // Made before the try so the handlers and the log lines share one tag.
        final String taskTag = HttpTaskUtils.genTaskTag(this);

        try {
            String requestUrl = CommonDataServerUrl.PELDENO_STATS_UPLOAD_LOG;

            String filename = FileUtils.getFileName(filePath);// 包含后缀名
            // A path with no file name part ends here and falls to the catch below.
            if (MyTextUtils.isBlank(filename)) {
                throw new RuntimeException("filename:" + filename + ", is invalid");
            }
            Map<String, String> queryParams = QueryParamBuilder.create()
                    .putTimestamp()
                    .put("uid", userId)
                    .put("filename", filename)
                    .build();

            // the file name takes part in the checksum but is not sent as a parameter
            String checksum = AppServerUtils.generateChecksum(queryParams);
            // cs is added only after the checksum is computed, so the checksum never covers its
            // own value.
            queryParams.put("cs", checksum);
            // The removal must follow generateChecksum; removing first would leave the file name
            // out of the checksum.
            queryParams.remove("filename");

            // The form body carries uid, the timestamp and cs, together with the file added next.
            RequestParams requestParams = new RequestParams(queryParams);
            requestParams.put("filedata", new FileInputStream(filePath), filename);

            JsonResponseHandlerCallbackImpl<Void, Void, ResJO> jsonCallback = new JsonResponseHandlerCallbackImpl<Void, Void, ResJO>(null, null,
                    callback, taskTag);
            JsonResponseHandler<ResJO> jsonHandler = new JsonResponseHandler<ResJO>(true, ResJO.class, jsonCallback, taskTag);

            Log.i(taskTag, "requestUrl:" + requestUrl);
            Log.i(taskTag, "requestParams:" + requestParams);

            AsyncHttpClient httpClient = AsyncHttpClientFactory.create(isAsync);

            // This overload also sends the headers from getHeader; null is given as the content
            // type argument.
            RequestHandle requestHandle = httpClient.post(null, requestUrl, getHeader(), requestParams, null, jsonHandler);

            return new AsyncHttpClientTaskHandle(requestHandle);

        } catch (Throwable e) {

            // A handle around null is returned on any failure, because no request was started.
            return new AsyncHttpClientTaskHandle(null);
        }
    }

    /**
     * Runs on every execute, so the location and dynamic config values reflect AppHelper's state
     * at request time.
     */
    private Header[] getHeader() {

        AppHelper app = AppHelper.getInstance();

        // The result is dereferenced directly below; if it is null, the exception lands in
        // execute's catch and execute returns the null handle.
        AddressResult addressResult = app.getLocationInfo();

        AppServerRequestHeaderParams params = new AppServerRequestHeaderParams(app.getVersionName(),
                app.getPackageName(), String.valueOf(2), addressResult.getLat(),
                addressResult.getLng(),
                addressResult.provCode, addressResult.cityCode,
                app.getDynamicConfigId(),
                app.getDynamicConfigHash());

        Header[] headers = AppServerUtils.createRequestHeaders(params);

        return headers;
    }


    /**
     * Adds nothing to AppServerResJO but gives the JSON handler a response type of its own.
     */
    public static final class ResJO extends AppServerResJO
    {

    }

}
