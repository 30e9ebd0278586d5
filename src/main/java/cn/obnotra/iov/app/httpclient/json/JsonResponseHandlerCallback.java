/*
 * Splits response handling into one success check and four outcomes. Most methods declare throws
 * Throwable so an implementation can fail out of handling; handleError cannot throw a checked
 * exception.
 */
package cn.obnotra.iov.app.httpclient.json;

import org.apache.http.Header;

/**
 * What JsonResponseHandler reports to: it asks whether a parsed response is a success, then hands
 * on success, failure, cancel or error.
 */
public interface JsonResponseHandlerCallback<ResponseJO> {

    /**
     * Same name and signature as JsonTaskCallback.acceptResp, so an adapter can forward it
     * directly.
     */
    boolean acceptResp();

    boolean checkResponseSuccessful(ResponseJO jsonResponse) throws Throwable;

    /**
     * hasParsedResponse tells whether jsonResponse holds a parsed body or only the raw
     * responseString.
     */
    void handleSuccess(int statusCode, Header[] headers, boolean hasParsedResponse,
                       String responseString, ResponseJO jsonResponse) throws Throwable;

    void handleFailure(int statusCode, Header[] headers, boolean hasParsedResponse,
                       String responseString, ResponseJO jsonResponse) throws Throwable;

    void handleCancel() throws Throwable;

    void handleError(int statusCode, String responseString, Throwable t);
}
