/*
 * Volley request to the app server. It serialises the body to JSON, sends fixed client headers,
 * adds a timestamp and an optional checksum to the query string, and parses the JSON reply into
 * ResponseT. beforeBuildUrl caches the body JSON in mBodyJson, and both convertQueryParams (for
 * the checksum) and convertBody read that cache, so beforeBuildUrl has to run before them. Replies
 * reach the callback through a listener that picks onSuccess, onTimestampInvalid,
 * onChecksumInvalid or onFailure from the response flags. Transport errors and exceptions thrown
 * by the callback both go to onError.
 */
package cn.obnotra.iov.httpclient.appserver;

import android.text.TextUtils;

import cn.obnotra.iov.app.discovery.group.bean.AddressResult;
import cn.obnotra.iov.app.httpclient.appserver.AppServerTaskCallback;
import cn.obnotra.iov.app.httpclient.appserver.util.AppServerResJO;
import cn.obnotra.iov.app.httpclient.task.HttpTaskUtils;
import cn.obnotra.iov.app.httpclient.util.MyJsonUtils;
import cn.obnotra.iov.app.sys.AppHelper;
import cn.obnotra.iov.app.util.Log;

import com.android.volley.AuthFailureError;
import com.android.volley.NetworkResponse;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.ext.EnhancedRequest;
import com.android.volley.toolbox.HttpHeaderParser;

import java.util.HashMap;
import java.util.Map;

public class AppServerRequest<QueryParamsT, BodyT, ResponseT extends AppServerResJO>
        extends EnhancedRequest<QueryParamsT, BodyT, ResponseT> {

    protected static final String DEFAULT_CHARSET = "UTF-8";

    private static final String CONTENT_TYPE = String.format("application/json; charset=%s", DEFAULT_CHARSET);

    /**
     * Per-request tag attached to every log line of this request, so the logs of different
     * requests can be told apart.
     */
    private final String mTag = HttpTaskUtils.genTaskTag(this);

    /**
     * Set once in the constructor; it decides whether AppServerUtils adds a checksum to the query
     * parameters.
     */
    private final boolean mNeedChecksum;

    /**
     * JSON text of the body, cached by beforeBuildUrl; it is null when there is no body.
     */
    private String mBodyJson;


    public AppServerRequest(int method, String url, QueryParamsT queryParams, boolean withChecksum,
                            Class<ResponseT> responseClass,
                            AppServerTaskCallback<QueryParamsT, BodyT, ResponseT> callback) {
        // Each convenience constructor delegates to the full constructor with needSession set to
        // false and passes null for any query params or body it lacks.
        this(method, url, false, queryParams, withChecksum, null, responseClass, callback);
    }

    public AppServerRequest(int method, String url, boolean withChecksum,
    		                Class<ResponseT> responseClass,
                            AppServerTaskCallback<QueryParamsT, BodyT, ResponseT> callback) {
        this(method, url, false, null, withChecksum, null, responseClass, callback);
    }

    public AppServerRequest(int method, String url, boolean withChecksum, BodyT body,
                            Class<ResponseT> responseClass,
                            AppServerTaskCallback<QueryParamsT, BodyT, ResponseT> callback) {
        this(method, url, false, null, withChecksum, body, responseClass, callback);
    }

    public AppServerRequest(int method, String url, QueryParamsT queryParams, boolean withChecksum,
                            BodyT body, Class<ResponseT> responseClass,
                            AppServerTaskCallback<QueryParamsT, BodyT, ResponseT> callback) {
        this(method, url, false, queryParams, withChecksum, body, responseClass, callback);
    }

    public AppServerRequest(int method, String url, boolean needSession, QueryParamsT queryParams, boolean withChecksum,
                            BodyT body, Class<ResponseT> responseClass,
                            AppServerTaskCallback<QueryParamsT, BodyT, ResponseT> callback) {

        // Both listeners are built from the callback before the request exists, and both are null
        // when the callback is null.
        super(method, url, needSession, queryParams, body, CONTENT_TYPE, responseClass,
                createResponseListener(queryParams, body, callback), createErrorListener(callback));

        mNeedChecksum = withChecksum;

        // no cache
        setShouldCache(false);
    }

    private static <QueryParamsT, BodyT, ResponseT extends AppServerResJO> Response.Listener<ResponseT> createResponseListener(
            final QueryParamsT queryParams, final BodyT body,
            final AppServerTaskCallback<QueryParamsT, BodyT, ResponseT> taskCallback) {

        if (taskCallback != null) {
            return new Response.Listener<ResponseT>() {

                @Override
                public void onResponse(ResponseT response) {
                    // Each reply first asks the callback whether it still wants results; if it
                    // does not, the reply is dropped with only a debug log.
                    if (!taskCallback.acceptResp()) {
                        Log.d("acceptResp", "response has ingnored: callback=" + taskCallback);
                        return;
                    }

                    try {
                        // The flags are checked in a fixed order: success first, then an invalid
                        // timestamp, then an invalid checksum, and anything else counts as a
                        // failure.
                        if (response.isSuccess()) {
                            taskCallback.onSuccess(queryParams, body, response);
                        } else if(response.isTimestampInvalid()){
                            taskCallback.onTimestampInvalid(response.getMsg());
                        } else if (response.isChecksumInvalid()) {
                            taskCallback.onChecksumInvalid();
                        } else {
                            taskCallback.onFailure(queryParams, body, response);
                        }
                    } catch (Throwable e) {
                        Log.e("AppServerRequest", "error on execute task callback", e);
                        // An exception from any of the handlers above is caught here and passed to
                        // onError, so it does not propagate out of onResponse.
                        taskCallback.onError(e);
                    }
                }
            };
        }
        return null;
    }

    private static Response.ErrorListener createErrorListener(
            final AppServerTaskCallback<?, ?, ?> taskCallback) {

        if (taskCallback != null) {
            return new Response.ErrorListener() {

                @Override
                public void onErrorResponse(VolleyError e) {
                    if (!taskCallback.acceptResp()) {
                        Log.d("acceptResp", "response has ingnored: callback=" + taskCallback);
                        return;
                    }

                    // Any VolleyError reaches the callback only through onError, after the same
                    // acceptResp check.
                    taskCallback.onError(e);
                }
            };
        }
        return null;
    }

    @Override
    public EnhancedRequest<QueryParamsT, BodyT, ResponseT> addHeader(String name, String value) {
        // Headers cannot be added per request, because getHeaders below builds the whole set
        // itself.
        throw new RuntimeException("Unsupported Method");
    }

    @Override
    public EnhancedRequest<QueryParamsT, BodyT, ResponseT> addHeaders(
            Map<? extends String, ? extends String> headers) {
        throw new RuntimeException("Unsupported Method");
    }

    @Override
    public Map<String, String> getHeaders() throws AuthFailureError {
        AppHelper appHelper = AppHelper.getInstance();

        // A new map is built on each call, holding the package name, the version name, the fixed
        // os value 2, the location and province/city codes, and the dynamic config id and hash.
        Map<String, String> headers = new HashMap<>();
        headers.put("pkg", appHelper.getPackageName());
        headers.put("ver", appHelper.getVersionName());
        headers.put("os", String.valueOf(2));

        // Location is read from AppHelper each time the headers are built; the request does not
        // store it.
        AddressResult addressResult = appHelper.getLocationInfo();

        headers.put("k_lat", addressResult.getLat());
        headers.put("k_lng", addressResult.getLng());
        headers.put("k_prov_code", addressResult.provCode);
        headers.put("k_city_code", addressResult.cityCode);

        headers.put("k_cfgid", appHelper.getDynamicConfigId());
        headers.put("k_cfghash", appHelper.getDynamicConfigHash());

        return headers;
    }

    @Override
    protected void beforeBuildUrl() {
        BodyT body = getBodyObject();

        if (body != null) {
            // A String body is taken as ready-made JSON and sent unchanged; any other object is
            // serialised by MyJsonUtils.
            if (body instanceof String) {
                // use raw json string
                mBodyJson = (String) body;
            } else {
                mBodyJson = MyJsonUtils.beanToJson(body);
            }
        } else {
            mBodyJson = null;
        }
    }

    @Override
    protected Map<? extends String, ? extends String> convertQueryParams(
            QueryParamsT queryParamObject) {
        // The cached body JSON is passed so the checksum can include it; with no body, the
        // one-argument checksum overload is used.
        return AppServerUtils.getQueryParams(mNeedChecksum, queryParamObject, mBodyJson);
    }

    @Override
    protected final byte[] convertBody(BodyT body) throws Throwable {
        Log.d(mTag, "request body:\n" + MyJsonUtils.formatJsonString(mBodyJson));
        // The bytes come from mBodyJson, not from body; body only decides whether anything is
        // sent.
        return body == null ? null : mBodyJson.getBytes(DEFAULT_CHARSET);
    }

    @Override
    public String getUrl() {
        Log.d(mTag, "request url:\n" + super.getUrl());
        return super.getUrl();
    }

    @Override
    protected ResponseT parseResponse(NetworkResponse response, Class<ResponseT> responseClass)
            throws Throwable {
        String charsetName = DEFAULT_CHARSET;
        // The charset named in the response headers is used when present; otherwise the code falls
        // back to UTF-8.
        String responseAsString = new String(response.data,
                HttpHeaderParser.parseCharset(response.headers, charsetName));

        // json 拆分打印，可以打印大数据（安卓手机的对于单条输出的日志字符数有限制）
        if (!TextUtils.isEmpty(responseAsString) && responseAsString.length() > 3000) {
            Log.d(mTag, "response:\n");
            // Long replies are logged in 3000-character chunks. For example, 7000 characters gives
            // responseSize 3 and logs the chunks 0-3000, 3000-6000 and 6000-7000.
            int responseSize = responseAsString.length() / 3000 + 1;
            int responseLength = responseAsString.length();
            for (int i = 0; i < responseSize; i++) {
                if (responseLength > i * 3000) {
                    if (responseLength < (3000 * (i + 1))) {
                        Log.d(mTag, responseAsString.substring(3000 * i,
                                responseAsString.length()));
                    } else {
                        Log.d(mTag, responseAsString.substring(3000 * i,
                                3000 * (i + 1)));
                    }
                } else {
                    // This branch runs only when the length is an exact multiple of 3000. For 6000
                    // characters, the third pass finds 6000 > 6000 false and parses at once,
                    // giving the same bean as the last line of the method.
                    return MyJsonUtils.jsonToBean(responseAsString, responseClass);
                }
            }
        } else {
            Log.d(mTag, "response:\n" + MyJsonUtils.formatJsonString(responseAsString));
        }

        // Both logging paths end here, and the whole string, not the logged chunks, is parsed.
        return MyJsonUtils.jsonToBean(responseAsString, responseClass);
    }
}
