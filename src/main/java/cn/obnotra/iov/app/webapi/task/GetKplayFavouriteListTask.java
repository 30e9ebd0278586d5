/*
 * Fetches the user's KPlay favourites, sending the user and session ids as uid and sid. The reply
 * is a single Result rather than a list. It describes one channel: its name, background and
 * images, id, path, and the favourite audio entries as MusicInfo objects. The constructor only
 * wires the endpoint, the bean and ResJO.class into AppServerRequest.
 */
package cn.obnotra.iov.app.webapi.task;

import cn.obnotra.iov.app.httpclient.appserver.AppServerTaskCallback;
import cn.obnotra.iov.app.httpclient.appserver.util.AppServerResJO;
import cn.obnotra.iov.app.kplay.model.MusicInfo;
import cn.obnotra.iov.app.webapi.url.DiscoveryServerUrl;
import cn.obnotra.iov.httpclient.appserver.AppServerRequest;
import cn.obnotra.iov.httpclient.util.annotation.QueryParam;

import java.util.ArrayList;

public class GetKplayFavouriteListTask extends AppServerRequest<GetKplayFavouriteListTask.QueryParams, Void, GetKplayFavouriteListTask.ResJO> {

    public GetKplayFavouriteListTask(QueryParams requestBean,
            AppServerTaskCallback<QueryParams, Void, ResJO> taskCallback) {
        super(0, DiscoveryServerUrl.KPLAY_USER_FAVOURITE, requestBean, true, ResJO.class, taskCallback);
    }

    public static class ResJO extends AppServerResJO {
        public Result result;
    }

    public static class Result {
        public String cname;
        public String bg;
        public String topimage;
        public String middleimage;
        public String channelid;
        public String channelpath;
        public ArrayList<MusicInfo> audioes;
    }

    public static class QueryParams {
        @QueryParam(key = "uid")
        public String userId;
        @QueryParam(key = "sid")
        public String sessionId;
    }
}
