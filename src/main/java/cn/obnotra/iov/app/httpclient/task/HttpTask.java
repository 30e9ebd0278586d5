/*
 * Describes one request: its URL, how typed query params become a string map, and whether a reply
 * body is expected.
 */
package cn.obnotra.iov.app.httpclient.task;

import java.util.Map;

public interface HttpTask<QueryParams> {

    String getUrl();

    Map<String, String> processQueryParams(QueryParams queryParams);

    /**
     * False when the reply carries no body to parse.
     */
    boolean hasResponse();
}
