/*
 * initUrl builds the violation-query URL from hostViolation. A later change to hostViolation takes
 * effect only after initUrl is called again.
 */
package cn.obnotra.iov.app.webapi.url;

/**
 * Traffic-violation query on the app's own crawler service. Null until initUrl runs.
 */
public class AppCrawlerUrl extends BaseAppServerUrl {
    public static String CUSTOM_QUERY_BREAK_RULE;

    public static void initUrl() {
        CUSTOM_QUERY_BREAK_RULE = hostViolation + "/crawler/violation/query";
    }
}
