/*
 * Previews a merge of several traces without creating it. The car id and trace list are posted,
 * and uid and sid go in the query. The reply gives the merged statistics and the point lists, so
 * the result can be shown before MergeTrackTask commits it.
 */
package cn.obnotra.iov.app.webapi.task;

import cn.obnotra.iov.app.car.track.data.TrackInfo;
import cn.obnotra.iov.app.httpclient.appserver.AppServerTaskCallback;
import cn.obnotra.iov.app.httpclient.appserver.util.AppServerResJO;
import cn.obnotra.iov.app.webapi.bean.MergeTrackData;
import cn.obnotra.iov.app.webapi.entity.TrackPoint;
import cn.obnotra.iov.app.webapi.url.CarAppServerUrl;
import cn.obnotra.iov.httpclient.appserver.AppServerRequest;
import cn.obnotra.iov.httpclient.util.annotation.QueryParam;

import java.util.List;

public class PreviewMergeTrackTask extends AppServerRequest<PreviewMergeTrackTask.QueryParams,
        PreviewMergeTrackTask.BodyJO, PreviewMergeTrackTask.ResJO> {

    public PreviewMergeTrackTask(QueryParams queryParams, BodyJO postBodyJO, AppServerTaskCallback<QueryParams, BodyJO, ResJO> callback) {
        // Posts to MERGE_PRE with the same body shape as MergeTrackTask, so one BodyJO can be
        // built for the preview and then for the merge.
        super(Method.POST, CarAppServerUrl.MERGE_PRE, queryParams, true, postBodyJO, ResJO.class, callback);
    }

    public static class QueryParams {
        @QueryParam(key = "uid")
        public String userId;
        @QueryParam(key = "sid")
        public String sessionId;
    }

    public static class BodyJO {
        public String cid;
        public List<MergeTrackData> traces;
    }

    public static class ResJO extends AppServerResJO {

        public Result result;

    }

    /**
     * Declared on the task itself, not inside ResJO, so it is referred to as
     * PreviewMergeTrackTask.Result.
     */
    public static class Result {
        public TrackInfo statistics;
        /**
         * One Points entry per segment, each holding its own list of TrackPoint.
         */
        public List<Points> pointlist;

        public static class Points {
            public List<TrackPoint> points;
        }

    }

}
