/*
 * Stand-in for com.android.volley.ext.EnhancedRequest of the app's Volley fork (not served on Maven
 * Central): a Request over the served Volley 1.2.1 that carries a query-params object and a body
 * object, builds its URL once from them and parses the reply into a given class, with an optional
 * post-processor run on the worker thread.
 */
package com.android.volley.ext;

import com.android.volley.AuthFailureError;
import com.android.volley.NetworkResponse;
import com.android.volley.ParseError;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.ext.util.UrlUtils;
import com.android.volley.toolbox.HttpHeaderParser;

import java.util.HashMap;
import java.util.Map;

public abstract class EnhancedRequest<QueryParamsT, BodyT, ResponseT> extends Request<ResponseT> {

    private final QueryParamsT mQueryParams;
    private final BodyT mBody;
    private final String mContentType;
    private final Class<ResponseT> mResponseClass;
    private final Response.Listener<ResponseT> mListener;
    private final Map<String, String> mHeaders = new HashMap<>();
    private volatile ResponsePostProcessor<QueryParamsT, BodyT, ResponseT> mPostProcessor;
    private String mUrl;

    /**
     * needSession is taken for the fork's signature; this stand-in keeps no session of its own.
     */
    public EnhancedRequest(int method, String url, boolean needSession, QueryParamsT queryParams, BodyT body,
                           String contentType, Class<ResponseT> responseClass,
                           Response.Listener<ResponseT> listener, Response.ErrorListener errorListener) {
        super(method, url, errorListener);
        mQueryParams = queryParams;
        mBody = body;
        mContentType = contentType;
        mResponseClass = responseClass;
        mListener = listener;
    }

    public QueryParamsT getQueryParams() {
        return mQueryParams;
    }

    public BodyT getBodyObject() {
        return mBody;
    }

    public void setResponsePostProcessor(ResponsePostProcessor<QueryParamsT, BodyT, ResponseT> postProcessor) {
        mPostProcessor = postProcessor;
    }

    public EnhancedRequest<QueryParamsT, BodyT, ResponseT> addHeader(String name, String value) {
        mHeaders.put(name, value);
        return this;
    }

    public EnhancedRequest<QueryParamsT, BodyT, ResponseT> addHeaders(Map<? extends String, ? extends String> headers) {
        mHeaders.putAll(headers);
        return this;
    }

    @Override
    public Map<String, String> getHeaders() throws AuthFailureError {
        return mHeaders;
    }

    /** Runs once, just before the query params are converted. */
    protected void beforeBuildUrl() {
    }

    protected abstract Map<? extends String, ? extends String> convertQueryParams(QueryParamsT queryParams);

    protected abstract byte[] convertBody(BodyT body) throws Throwable;

    protected abstract ResponseT parseResponse(NetworkResponse response, Class<ResponseT> responseClass) throws Throwable;

    /**
     * The URL with its query string is built on first use and kept, so every later read (and the
     * body) sees the same params.
     */
    @Override
    public String getUrl() {
        return buildUrl();
    }

    private synchronized String buildUrl() {
        if (mUrl == null) {
            beforeBuildUrl();
            mUrl = UrlUtils.getUrlWithQueryString(super.getUrl(), true, convertQueryParams(mQueryParams));
        }
        return mUrl;
    }

    @Override
    public String getBodyContentType() {
        return mContentType;
    }

    @Override
    public byte[] getBody() throws AuthFailureError {
        buildUrl();
        try {
            return convertBody(mBody);
        } catch (Throwable t) {
            throw new RuntimeException(t);
        }
    }

    @Override
    protected Response<ResponseT> parseNetworkResponse(NetworkResponse response) {
        ResponseT result;
        try {
            result = parseResponse(response, mResponseClass);
        } catch (Throwable t) {
            return Response.error(new ParseError(t));
        }
        ResponsePostProcessor<QueryParamsT, BodyT, ResponseT> postProcessor = mPostProcessor;
        if (postProcessor != null) {
            try {
                result = postProcessor.process(this, result);
            } catch (Throwable t) {
                // Otherwise the parsed reply is delivered as it was.
                if (postProcessor.throwProcessError()) {
                    return Response.error(new ParseError(t));
                }
            }
        }
        return Response.success(result, HttpHeaderParser.parseCacheHeaders(response));
    }

    @Override
    protected void deliverResponse(ResponseT response) {
        if (mListener != null) {
            mListener.onResponse(response);
        }
    }
}
