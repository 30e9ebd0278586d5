/*
 * Turns text responses from the HTTP client into parsed JSON objects and routes every outcome to a
 * JsonResponseHandlerCallback. On success the body is parsed away from the delivering thread, and
 * the result is posted back through postRunnable. There, a null object or a failed response check
 * leads to failure handling. Each path first asks the callback's acceptResp, and a missing or
 * refusing callback turns the event into a no-op.
 */
package cn.obnotra.iov.app.httpclient.json;

import cn.obnotra.iov.app.httpclient.util.MyJsonUtils;
import cn.obnotra.iov.app.util.Log;

import com.loopj.android.http.TextHttpResponseHandler;

import org.apache.http.Header;

public class JsonResponseHandler<ResponseJO> extends TextHttpResponseHandler {

    private static final String MSG_PARSED_RESPONSE_OBJECT_IS_NULL = "parsed response object is null";

    private final boolean mHasResponse;
    private final Class<ResponseJO> mResponseJOClass;
    private final JsonResponseHandlerCallback<ResponseJO> mCallback;
    private final String mTag;

    public JsonResponseHandler(boolean hasResponse, Class<ResponseJO> responseJOClass,
                               JsonResponseHandlerCallback<ResponseJO> callback,
                               String tag) {
        // Response text is decoded as UTF-8.
        super("UTF-8");
        mHasResponse = hasResponse;
        mResponseJOClass = responseJOClass;
        mCallback = callback;
        mTag = tag;
    }

    @Override
    public final void onSuccess(final int statusCode, final Header[] headers, final String responseString) {
        // Without a response the body is neither parsed nor checked, and the success handler gets
        // null for both the string and the object.
        if (mHasResponse) {
            final Runnable runnable = new Runnable() {
                @Override
                public void run() {
                    try {
                        final ResponseJO jsonResponse = parseResponse(responseString);
                        postRunnable(new Runnable() {
                            @Override
                            public void run() {
                                try {
                                    onSuccess(statusCode, headers, true, responseString, jsonResponse);
                                } catch (Throwable e1) {
                                    // A throwing success handler is turned into a failure with a
                                    // null throwable, posted as a separate runnable.
                                    Log.d(mTag, "onSuccess thrown an problem", e1);
                                    postRunnable(new Runnable() {
                                        @Override
                                        public void run() {
                                            onFailure(statusCode, headers, responseString, null);
                                        }
                                    });
                                }
                            }
                        });
                    } catch (Throwable e) {
                        Log.d(mTag, "parseResponse thrown an problem", e);
                        postRunnable(new Runnable() {
                            @Override
                            public void run() {
                                onFailure(statusCode, headers, responseString, null);
                            }
                        });
                    }
                }
            };

            // In async mode parsing runs on a new thread, off the thread that delivered onSuccess;
            // in sync mode it runs inline on the caller.
            if (!getUseSynchronousMode()) {
                new Thread(runnable).start();
            } else {
                runnable.run();
            }
        } else {
            onSuccess(statusCode, headers, false, null, null);
        }
    }

    private void onSuccess(int statusCode, Header[] headers, boolean hasParsedResponse,
                           String responseString, ResponseJO responseJO) {
        try {
            if (mCallback != null && !mCallback.acceptResp()) {
                Log.d("acceptResp", "response has ingnored: " + "callback=" + mCallback);
            }
            if (mCallback != null && mCallback.acceptResp()) {
                final boolean succ;
                if (hasParsedResponse) {
                    // A body that parses to null counts as a failure: the exception lands in the
                    // catch below and reaches handleError.
                    if (responseJO == null) {
                        throw new Exception(MSG_PARSED_RESPONSE_OBJECT_IS_NULL);
                    } else {
                        // checkResponseSuccessful chooses between handleSuccess and handleFailure;
                        // exceptions thrown by either handler also go to onFailure.
                        succ = mCallback.checkResponseSuccessful(responseJO);
                    }
                } else {
                    succ = true;
                }
                if (succ) {
                    mCallback.handleSuccess(statusCode, headers, hasParsedResponse, responseString, responseJO);
                } else {
                    mCallback.handleFailure(statusCode, headers, hasParsedResponse, responseString, responseJO);
                }
            }
        } catch (Throwable e) {
            onFailure(statusCode, headers, responseString, e);
        }
    }

    @Override
    public final void onFailure(int statusCode, Header[] headers, String responseString, Throwable throwable) {
        if (mCallback != null && !mCallback.acceptResp()) {
            Log.d("acceptResp", "response has ingnored: " + "callback=" + mCallback);
        }
        // Network failures, parse failures and failed delivery all end in handleError; the
        // throwable is null when parsing or a success handler failed.
        if (mCallback != null && mCallback.acceptResp()) {
            mCallback.handleError(statusCode, responseString, throwable);
        }
    }

    @Override
    public final void onCancel() {
        if (mCallback != null && !mCallback.acceptResp()) {
            Log.d("acceptResp", "response has ingnored: " + "callback=" + mCallback);
        }
        if (mCallback != null && mCallback.acceptResp()) {
            // An exception from handleCancel is reported as an error with status 0 and an empty
            // response string.
            try {
                mCallback.handleCancel();
            } catch (Throwable e) {
                mCallback.handleError(0, "", e);
            }
        }
    }

    /**
     * Override point for a different parser; any throwable it raises is turned into onFailure.
     */
    protected ResponseJO parseResponse(final String responseString) throws Throwable {
        return MyJsonUtils.jsonToBean(responseString, mResponseJOClass);
    }
}
