/* Stand-in for the Baidu map SDK (not served on Maven Central): base of every search answer. */
package com.baidu.mapapi.search.core;

public class SearchResult {

    /**
     * Only two of the SDK's error codes exist here.
     */
    public enum ERRORNO { NO_ERROR, RESULT_NOT_FOUND }

    public ERRORNO error = ERRORNO.NO_ERROR;
}
