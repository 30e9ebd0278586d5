/*
 * Runs app-server tasks. A caller names a task class, and the manager fetches a shared instance of
 * it. It then reads the task's URL, checksum need and query params, and builds a JSON response
 * handler tied to the caller's callback. Finally it dispatches a GET or POST through
 * AppServerRequestHelper with the header params held by the singleton. Task instances are made by
 * reflection and cached by class name for the life of the process, so a task should keep no
 * per-request state. Setup errors go to HttpTaskUtils.handleTaskError and yield a handle wrapping
 * null.
 */
package cn.obnotra.iov.app.httpclient.appserver;

import cn.obnotra.iov.app.httpclient.appserver.util.AppServerResJO;
import cn.obnotra.iov.app.httpclient.asynchttpclient.AsyncHttpClientTaskHandle;
import cn.obnotra.iov.app.httpclient.json.JsonResponseHandler;
import cn.obnotra.iov.app.httpclient.task.HttpTaskHandle;
import cn.obnotra.iov.app.httpclient.task.HttpTaskUtils;

import com.loopj.android.http.AsyncHttpResponseHandler;

import java.lang.reflect.InvocationTargetException;
import java.util.HashMap;
import java.util.Map;

public final class AppServerTaskManager {

    private enum TaskType {
        GET, POST,
    }

    /**
     * Keyed by fully qualified class name; it is read and written only inside getTaskInstance,
     * whose static synchronized lock guards it.
     */
    private static HashMap<String, AppServerTask> sTaskInstances = new HashMap<String, AppServerTask>();
    private static volatile AppServerTaskManager sInstance;

    private final AppServerRequestHeaderParams mHeaderParams;
    
    private AppServerTaskManager(AppServerRequestHeaderParams headerParams) {
        mHeaderParams = headerParams;
    }
    
    /**
     * Double-checked locking on the volatile field builds the singleton once. Only the first
     * call's headerParams are kept, and later arguments are ignored; for example, a second call
     * with new location values still gets the first call's header params.
     */
    public static AppServerTaskManager getInstance(AppServerRequestHeaderParams headerParams) {
        if (sInstance == null) {
            synchronized (AppServerTaskManager.class) {
                if (sInstance == null) {
                    sInstance = new AppServerTaskManager(headerParams);
                }
            }
        }
        return sInstance;
    }
    
    /**
     * Returns null when reflection fails, which executeTask then turns into a NullPointerException
     * thrown to the caller.
     */
    private static synchronized <T extends AppServerTask> T getTaskInstance(Class<T> taskCls) {
        try {
            T taskInstance = (T) sTaskInstances.get(taskCls.getName());
            if (taskInstance == null) {
                // getConstructor finds only a public no-argument constructor, so each task class
                // must declare one.
                taskInstance = taskCls.getConstructor().newInstance();
                sTaskInstances.put(taskCls.getName(), taskInstance);
            }
            return taskInstance;
        } catch (IllegalAccessException | InstantiationException
                | NoSuchMethodException | InvocationTargetException ex) {
            ex.printStackTrace();
        }
        return null;
    }

    public <QueryParams, ResponseJO extends AppServerResJO> HttpTaskHandle executeGetTask(boolean isHttps,
            Class<? extends AppServerTask<QueryParams, ResponseJO>> taskCls, QueryParams queryParams,
            AppServerGetTaskCallback<QueryParams, ResponseJO> callback) {
        return executeTask(
                TaskType.GET, isHttps, getTaskInstance(taskCls), queryParams, null, callback);
    }

    public <QueryParams, BodyJO, ResponseJO extends AppServerResJO>
    HttpTaskHandle executePostTask(boolean isHttps,
            Class<? extends AppServerTask<QueryParams, ResponseJO>> taskCls,
            QueryParams queryParams, BodyJO body,
            AppServerTaskCallback<QueryParams, BodyJO, ResponseJO> callback) {
        return executeTask(TaskType.POST, isHttps, getTaskInstance(taskCls),
                queryParams, body, callback);
    }

    /**
     * The null check sits outside the try, so a missing task throws to the caller instead of
     * reaching handleTaskError.
     */
    private HttpTaskHandle executeTask(TaskType taskType,
            boolean isHttps, AppServerTask task, Object queryParams, Object body,
            AppServerTaskCallback callback) {
        if (task == null) {
            throw new NullPointerException("task is null");
        }

        // The tag is made before the try so that the catch block can report errors under it.
        String tag = HttpTaskUtils.genTaskTag(task);
        try {
            boolean toCalculateChecksum = task.needChecksum();
            String url = task.getUrl();
            // The task converts the caller's typed params into the string map that the checksum
            // and request code use.
            Map<String, String> requestParams = task.processQueryParams(queryParams);
            // The handler is built before dispatch so that AppServerRequestHelper can report send
            // errors to it as well as deliver replies.
            AsyncHttpResponseHandler responseHandler = createResponseHandler(
                    task.hasResponse(), queryParams, body, callback, task.getResponseJOClass(), tag);
            
            AsyncHttpClientTaskHandle taskHandle;
            switch (taskType) {
                case GET:
                    taskHandle = AppServerRequestHelper.get(isHttps, toCalculateChecksum,
                            url, requestParams, responseHandler, tag, mHeaderParams);
                    break;
                case POST:
                    taskHandle = AppServerRequestHelper.post(isHttps, toCalculateChecksum,
                            url, requestParams, body, responseHandler, tag, mHeaderParams);
                    break;
                // Unreachable with only GET and POST, but needed so that taskHandle is definitely
                // assigned on every path.
                default:
                    throw new IllegalArgumentException("无法处理的TaskType:" + taskType);
            }
            return taskHandle;

        } catch (Throwable t) {
            HttpTaskUtils.handleTaskError(tag, "task error:", t, callback);
        }
        return new AsyncHttpClientTaskHandle(null);
    }

    /**
     * Wraps the caller's callback in AppServerResponseHandlerCallback for success checks and
     * failure routing, then gives it to a JsonResponseHandler that parses replies into
     * responseJOClass.
     */
    private <QueryParams, BodyJO, ResponseJO extends AppServerResJO>
    AsyncHttpResponseHandler createResponseHandler(boolean hasResp,
            QueryParams queryParams, BodyJO body,
            AppServerTaskCallback<QueryParams, BodyJO, ResponseJO> requestHandleAndCallback,
            Class<ResponseJO> responseJOClass, String tag) {
        AppServerResponseHandlerCallback<QueryParams, BodyJO, ResponseJO> appServerResponseHandlerCallback;
        appServerResponseHandlerCallback =
                new AppServerResponseHandlerCallback<QueryParams, BodyJO, ResponseJO>(
                        queryParams, body, requestHandleAndCallback, tag);
        AsyncHttpResponseHandler responseHandler;
        responseHandler = new JsonResponseHandler<ResponseJO>(hasResp, responseJOClass,
                appServerResponseHandlerCallback, tag);
        return responseHandler;
    }

}
