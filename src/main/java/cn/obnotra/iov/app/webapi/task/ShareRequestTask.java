/*
 * Calls the discovery server's share interface at SHARE_REQ. The caller describes the shared
 * object in QueryParams and sends a Collections value in the body. The reply is parsed into ResJO,
 * whose result carries the text and links to share. The constructor forwards these pieces and the
 * callback to AppServerRequest.
 */
package cn.obnotra.iov.app.webapi.task;

import cn.obnotra.iov.app.httpclient.appserver.AppServerTaskCallback;
import cn.obnotra.iov.app.httpclient.appserver.util.AppServerResJO;
import cn.obnotra.iov.app.kplay.model.Collections;
import cn.obnotra.iov.app.webapi.url.DiscoveryServerUrl;
import cn.obnotra.iov.httpclient.appserver.AppServerRequest;
import cn.obnotra.iov.httpclient.util.annotation.QueryParam;

/**
 * 调用发现的分享接口
 */
public class ShareRequestTask extends AppServerRequest<ShareRequestTask.QueryParams,
        ShareRequestTask.BodyJO, ShareRequestTask.ResJO> {

    /**
     * The five fields are sent under the keys uid, sid, objid, objtype and sharetype. The two int
     * fields go out as 0 when the caller does not set them.
     */
    public static class QueryParams {
        @QueryParam(key = "uid")
        public String userId;

        @QueryParam(key = "sid")
        public String sessionId;

        @QueryParam(key = "objid")
        public String objid;

        @QueryParam(key = "objtype")
        public int objtype;

        @QueryParam(key = "sharetype")
        public int sharetype;
    }

    /**
     * Collections here is the app's own kplay model class, not java.util.Collections.
     */
    public static class BodyJO {
        public Collections data;
    }

    /**
     * Adds result to the base response fields. Its ResultItem holds the url, title, content, pic
     * and smscontent strings of the share.
     */
    public static class ResJO extends AppServerResJO {

        public ResultItem result;

        public static class ResultItem {
            public String url;
            public String title;
            public String content;
            public String pic;
            public String smscontent;
        }

    }

    /**
     * The callback is typed with ResJO, so its handlers receive the parsed share result instead of
     * a bare AppServerResJO.
     */
    public ShareRequestTask(QueryParams queryParams,
            BodyJO bodyJO, AppServerTaskCallback<QueryParams, BodyJO, ResJO> callback) {
        super(1,
                DiscoveryServerUrl.SHARE_REQ,
                queryParams,
                true,
                bodyJO,
                ResJO.class,
                callback);
    }

}
