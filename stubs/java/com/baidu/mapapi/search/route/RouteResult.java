/* Stand-in for the Baidu map SDK (not served on Maven Central): the routes planned for a request. */
package com.baidu.mapapi.search.route;

import com.baidu.mapapi.search.core.SearchResult;

import java.util.ArrayList;
import java.util.List;

public class RouteResult extends SearchResult {
    final List<RouteLine> routeLines = new ArrayList<>();

    public List<RouteLine> getRouteLines() {
        return routeLines;
    }
}
