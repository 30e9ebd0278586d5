/*
 * Requests a host configuration with a GET that has no body, sent to a URL the caller passes in,
 * with uid and sid plus the confighash and configid the caller already holds. The reply's result
 * maps onto DynamicDomainConfigData, which carries the server's hash and id, changeflag and
 * forceuse as strings, and a Config made of the sc_hosts list, keyed HTTP hosts, keyed TCP
 * host-and-port entries and cookie domains.
 */
package cn.obnotra.iov.app.webapi.task;

import cn.obnotra.iov.app.httpclient.appserver.AppServerTaskCallback;
import cn.obnotra.iov.app.httpclient.appserver.util.AppServerResJO;
import cn.obnotra.iov.httpclient.appserver.AppServerRequest;
import cn.obnotra.iov.httpclient.util.annotation.QueryParam;

import java.util.List;

public class DynamicDomainGetTask extends AppServerRequest<DynamicDomainGetTask.QueryParams, Void, DynamicDomainGetTask.ResJO> {

    /**
     * The URL comes last in this constructor, after the callback, whereas DownloadXPDataTask takes
     * its URL first.
     */
    public DynamicDomainGetTask(QueryParams params, AppServerTaskCallback<QueryParams, Void, ResJO> callback, String url) {
        super(Method.GET, url, params, true, ResJO.class, callback);
    }

    public static class QueryParams {
        @QueryParam(key = "uid")
        public String uid;
        @QueryParam(key = "sid")
        public String sid;
        @QueryParam(key = "confighash")
        public String confighash;
        @QueryParam(key = "configid")
        public String configid;
    }

    public static class ResJO extends AppServerResJO {
        public DynamicDomainConfigData result;
    }

    public static class DynamicDomainConfigData {
        public String confighash;
        public String configid;
        public String changeflag;
        public String forceuse;
        public Config config;

        public static class Config {
            public List<String> sc_hosts;
            public List<HttpKeyHost> http_hosts;
            public List<TcpKeyHostPort> tcp_hosts;
            public List<String> sso_cookie_domains;

            public static class HttpKeyHost {
                public String key;
                public String host;
            }

            /**
             * Unlike the HTTP entries, TCP entries carry a port as an int, so a missing port reads
             * as 0.
             */
            public static class TcpKeyHostPort {
                public String key;
                public String host;
                public int port;
            }
        }

        /**
         * These flag values are strings, not booleans, so comparisons against them need equals
         * rather than ==.
         */
        public static final String USE_LATER = "0";
        public static final String USE_RIGHT_NOW = "1";
    }
}
