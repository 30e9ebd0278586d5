/*
 * Checks for a new app version with a GET to CHECK_VERSION_UPDATE. The query carries the user id,
 * os, package name, release version name and device info. The class is its own
 * ResponsePostProcessor, so each parsed reply with a result is saved through
 * SharedPreferencesUtils before it reaches the callback. Result's helpers then combine the reply's
 * update flag and version with the running app's version to decide whether to offer an update,
 * whether it is forced, and whether to show a prompt.
 */
package cn.obnotra.iov.app.webapi.task;

import cn.obnotra.iov.app.httpclient.appserver.AppServerTaskCallback;
import cn.obnotra.iov.app.httpclient.appserver.util.AppServerResJO;
import cn.obnotra.iov.app.sys.AppHelper;
import cn.obnotra.iov.app.util.SharedPreferencesUtils;
import cn.obnotra.iov.app.webapi.url.CommonDataServerUrl;
import cn.obnotra.iov.httpclient.appserver.AppServerRequest;
import cn.obnotra.iov.httpclient.util.annotation.QueryParam;
import cn.cstonline.peldeno3.R;

import com.android.volley.ext.EnhancedRequest;
import com.android.volley.ext.ResponsePostProcessor;

/**
 * 检查版本更新
 */
public class CheckVersionUpdateTask extends AppServerRequest<CheckVersionUpdateTask.QueryParams, Void, CheckVersionUpdateTask.ResJO> implements ResponsePostProcessor<CheckVersionUpdateTask.QueryParams, Void, CheckVersionUpdateTask.ResJO> {
    public CheckVersionUpdateTask(QueryParams queryParams, AppServerTaskCallback<QueryParams, Void, ResJO> callback) {
        // Passes false as the fourth argument, where every other AppServerRequest task shown here
        // passes true.
        super(Method.GET, CommonDataServerUrl.CHECK_VERSION_UPDATE, queryParams, false, ResJO.class, callback);
    }

    /**
     * Saves the result only when both the response and its result are non-null. It returns the
     * same response either way, so the callback sees it unchanged.
     */
    @Override
    public ResJO process(EnhancedRequest<QueryParams, Void, ResJO> request, ResJO response) throws Throwable {
        if (response != null && response.result != null) {
            SharedPreferencesUtils.setLatestVersonData(AppHelper.getInstance().getContext(), response.result);
        }

        return response;
    }

    /**
     * Answers false to throwProcessError, the post-processor flag about errors raised inside
     * process.
     */
    @Override
    public boolean throwProcessError() {
        return false;
    }


    /**
     * Query参数
     */
    public static class QueryParams {
        @QueryParam(key = "uid")
        public String userId;
        /**
         * The defaults below run each time a QueryParams is created. Creating one therefore calls
         * AppHelper.getInstance() for the package name and the release version name.
         */
        @QueryParam(key = "os")
        public String os = "2";
        @QueryParam(key = "appid")
        public String appid = AppHelper.getInstance().getPackageName();
        @QueryParam(key = "version")
        public String version = AppHelper.getInstance().getReleaseVersionName();
        @QueryParam(key = "device_info")
        public String device_info;
    }

    public static class ResJO extends AppServerResJO {
        public Result result;

        public static class Result {
            /**
             * update is compared as a string against these two codes. Any other value, null
             * included, means no update.
             */
            public static final String UPDATE_NEED = "1";
            public static final String UPDATE_FORCE = "2";
            public String update;
            public String version;//版本名称
            public String url;//更新说明链接
            public String apkurl;//新版地址
            public int showprompt;
            public String des;

            public boolean needUpdate() {
                // For example, update "2" with version "3.1" while the app runs "3.0" gives true,
                // and isForceUpdate is also true. If version equals the running name, the result
                // is false whatever update holds. A null version never equals the running name, so
                // update "1" with no version gives true.
                boolean needUpdate = UPDATE_NEED.equals(update) || UPDATE_FORCE.equals(update);
                return needUpdate && !AppHelper.getInstance().getReleaseVersionName().equals(version);
            }

            public boolean isForceUpdate() {
                return UPDATE_FORCE.equals(update);
            }

            public String getVersionName() {
                // When the reply has no version, it falls back to the user_new_version string
                // resource.
                return version == null ? AppHelper.getInstance().getContext().getString(R.string.user_new_version) : version;
            }

            /**
             * showprompt为2时不显示提示
             */
            public boolean isShowPrompt() {
                // Only the value 2 hides the prompt. Any other value, including the int default 0,
                // shows it.
                return showprompt != 2;
            }
        }
    }
}
