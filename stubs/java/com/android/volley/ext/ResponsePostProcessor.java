/*
 * Stand-in for com.android.volley.ext.ResponsePostProcessor of the app's Volley fork (not served on
 * Maven Central): work done on a parsed reply on the worker thread before it is delivered.
 */
package com.android.volley.ext;

public interface ResponsePostProcessor<QueryParamsT, BodyT, ResponseT> {

    /**
     * Returns the reply to deliver.
     */
    ResponseT process(EnhancedRequest<QueryParamsT, BodyT, ResponseT> request, ResponseT response) throws Throwable;

    /**
     * True: an exception from process is delivered as an error; false: the parsed reply is
     * delivered unchanged.
     */
    boolean throwProcessError();
}
