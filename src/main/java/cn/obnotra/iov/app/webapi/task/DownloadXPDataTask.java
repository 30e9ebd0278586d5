/*
 * Fetches HTML from a URL the caller supplies, with session, user, car and app ids in the query.
 * Acting as its own ResponsePostProcessor, it then stores that HTML as a file. The file name comes
 * from LocalFliePathConfig.createXPFileName applied to appid and cid, and the file sits in the
 * directory given by getOfflineH5Path, so each appid and cid pair maps to one file that a later
 * successful download replaces.
 */
package cn.obnotra.iov.app.webapi.task;

import android.text.TextUtils;

import cn.obnotra.iov.app.config.LocalFliePathConfig;
import cn.obnotra.iov.app.httpclient.appserver.AppServerTaskCallback;
import cn.obnotra.iov.app.httpclient.appserver.util.AppServerResJO;
import cn.obnotra.iov.app.util.Log;
import cn.obnotra.iov.httpclient.appserver.AppServerRequest;
import cn.obnotra.iov.httpclient.util.annotation.QueryParam;

import com.android.volley.ext.EnhancedRequest;
import com.android.volley.ext.ResponsePostProcessor;

import java.io.File;
import java.io.FileOutputStream;
import java.nio.charset.Charset;

public class DownloadXPDataTask extends AppServerRequest<DownloadXPDataTask.QueryParams, Void, DownloadXPDataTask.ResJO> implements ResponsePostProcessor<DownloadXPDataTask.QueryParams, Void, DownloadXPDataTask.ResJO> {

    public DownloadXPDataTask(String url, QueryParams params, AppServerTaskCallback<QueryParams, Void, ResJO> callback) {
        super(Method.GET, url, params, true, ResJO.class, callback);
    }

    @Override
    public boolean throwProcessError() {
        return false;
    }

    @Override
    public ResJO process(EnhancedRequest<QueryParams, Void, ResJO> request, ResJO resJO) throws Throwable {
        // Nothing is written unless the server reports success and the result holds non-empty
        // html; otherwise the response passes through untouched.
        if (resJO.isSuccess() && (resJO.result != null) && !TextUtils.isEmpty(resJO.result.html)) {

            QueryParams queryParams = request.getQueryParams();
            String fileName = LocalFliePathConfig.createXPFileName(queryParams.appid, queryParams.cid);
            Log.d("DownloadXPDataTask", "process() fileName=" + fileName);
            File xpFile = new File(LocalFliePathConfig.getOfflineH5Path(), fileName);

            // When the file is missing, its parent directories are created first, because opening
            // the stream would fail without them. An existing file is deleted here and recreated
            // when the stream opens.
            if (!xpFile.exists()) {
                new File(xpFile.getParent()).mkdirs();
                xpFile.createNewFile();
            } else {
                xpFile.delete();
            }
            FileOutputStream fos = new FileOutputStream(xpFile);
            String htmlStr = resJO.result.html;
            // Encoding as UTF-8 explicitly keeps the bytes on disk independent of the device's
            // default charset.
            fos.write(htmlStr.getBytes(Charset.forName("UTF-8")));
            fos.close();
        }
        return resJO;
    }

    public static class QueryParams {
        @QueryParam(key = "sid")
        public String sessionId;
        @QueryParam(key = "uid")
        public String userId;
        @QueryParam(key = "cid")
        public String cid;
        @QueryParam(key = "appid")
        public String appid;
    }

    public static class ResJO extends AppServerResJO {
        public ResultItem result;

        public static class ResultItem {
            public String html;
        }
    }
}
