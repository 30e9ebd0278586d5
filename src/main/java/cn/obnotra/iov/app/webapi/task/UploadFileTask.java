/*
 * Uploads a local file as a multipart POST to CommonDataServerUrl.UPLOAD_FILE and delivers the
 * parsed ResJO, a status plus the stored file's url, to an UploadFileTaskCallback. execute reads
 * the current user and session from AppHelper, adds a timestamp and a checksum to the query
 * string, and attaches the file stream with the fixed "appfile" directory. It then hands a
 * JsonResponseHandler to an AsyncHttpClient. Any failure while building the request goes to the
 * callback through HttpTaskUtils.handleTaskError, and the caller always receives an
 * AsyncHttpClientTaskHandle.
 */
package cn.obnotra.iov.app.webapi.task;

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
import cn.obnotra.iov.app.util.MyTextUtils;
import cn.obnotra.iov.app.webapi.callback.UploadFileTaskCallback;
import cn.obnotra.iov.app.webapi.url.CommonDataServerUrl;

import com.android.volley.ext.util.UrlUtils;
import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.RequestHandle;
import com.loopj.android.http.RequestParams;

import java.io.FileInputStream;
import java.util.Map;

public class UploadFileTask
{
    /**
     * Each type carries a numeric code that getValue returns; for example, IMAGE gives 2.
     */
    public static enum FileType
    {
        AVATAR(1),
        IMAGE(2),
        VOICE(3),
        OTHER(4);

        private int mValue;

        public int getValue()
        {
            return mValue;
        }

        FileType(int value)
        {
            mValue = value;
        }
    }

    public final HttpTaskHandle execute(boolean isAsync, String userId, FileType fileType, String filePath, UploadFileTaskCallback callback)
    {
        // The tag is made before the try, so the handlers and the error path report under the same
        // tag.
        final String taskTag = HttpTaskUtils.genTaskTag(this);

        try
        {
            AppHelper appHelper = AppHelper.getInstance();
            String currentUserId = appHelper.getUserId();
            String sessionId = appHelper.getAccountData().getSessionId();
            // The token and the timestamp are put in before the checksum step, so the checksum is
            // computed over them.
            Map<String, String> queryParamsMap = QueryParamBuilder.create().putTokenData(currentUserId, sessionId)
                    .putTimestamp().build();
            Map<String, String> processQueryParamsMap = AppServerUtils.processQueryParamsWithChecksum(queryParamsMap);

            String requestUrl = CommonDataServerUrl.UPLOAD_FILE;
            // The checksummed parameters travel in the URL query string, while the multipart body
            // holds only the file and its directory.
            requestUrl = UrlUtils.getUrlWithQueryString(requestUrl, true, processQueryParamsMap);

            String filename = FileUtils.getFileName(filePath);// 包含后缀名
            // A path with no file name part stops here; the RuntimeException is caught below and
            // reported to the callback.
            if (MyTextUtils.isBlank(filename))
            {
                throw new RuntimeException("filename:" + filename + ", is invalid");
            }

            RequestParams requestParams = new RequestParams();
            // A missing file makes FileInputStream throw, which takes the same catch route as the
            // blank name.
            requestParams.put("filedata", new FileInputStream(filePath), filename);
            requestParams.put("fileDir", "appfile");

            JsonResponseHandlerCallbackImpl<Void, Void, ResJO> jsonCallback = new JsonResponseHandlerCallbackImpl<Void, Void, ResJO>(null, null,
                    callback, taskTag);
            JsonResponseHandler<ResJO> jsonHandler = new JsonResponseHandler<ResJO>(true, ResJO.class, jsonCallback, taskTag);

            // isAsync selects the client from the factory; the returned RequestHandle is wrapped
            // so callers see an HttpTaskHandle.
            AsyncHttpClient httpClient = AsyncHttpClientFactory.create(isAsync);
            RequestHandle requestHandle = httpClient.post(null, requestUrl, requestParams, jsonHandler);

            return new AsyncHttpClientTaskHandle(requestHandle);
        }
        catch (Throwable e)
        {
            HttpTaskUtils.handleTaskError(taskTag, "task error:", e, callback);
            // No request was started, so the handle wraps null.
            return new AsyncHttpClientTaskHandle(null);
        }
    }

    public static final class ResJO
    {
        public String status;
        public String url;

        /**
         * Success means the status string equals "200" exactly; a null or any other status counts
         * as failure.
         */
        public boolean isSuccess()
        {
            return "200".equals(status);
        }
    }
}
