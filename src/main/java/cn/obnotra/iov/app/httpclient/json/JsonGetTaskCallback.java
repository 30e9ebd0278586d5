package cn.obnotra.iov.app.httpclient.json;

/**
 * Callback of a JSON task that sends no body.
 */
public interface JsonGetTaskCallback<QueryParams, ResponseJO> extends JsonTaskCallback<QueryParams, Void, ResponseJO> {
}
