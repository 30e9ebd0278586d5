package cn.obnotra.iov.app.httpclient.appserver;

/**
 * Callback of a task that sends no body.
 */
public interface AppServerGetTaskCallback<QueryParams, ResponseJO> extends AppServerTaskCallback<QueryParams, Void, ResponseJO> {
}
