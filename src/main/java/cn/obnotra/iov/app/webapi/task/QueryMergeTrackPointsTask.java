/*
 * Fetches the merged track preview for one shared trip. It sends sid, uid and shareid as query
 * parameters to MERGE_TRACK_PREVIEW, with no body. The reply carries trip statistics,
 * driving-behaviour statistics and a list of Points. QueryTrackPointsTask takes the same
 * parameters but asks ORIGINAL_TRACK_PREVIEW and returns TrackPoint entries instead.
 */
package cn.obnotra.iov.app.webapi.task;

import cn.obnotra.iov.app.car.track.data.DriveActionStatisticsData;
import cn.obnotra.iov.app.car.track.data.Points;
import cn.obnotra.iov.app.car.track.data.TrackInfo;
import cn.obnotra.iov.app.httpclient.appserver.AppServerTaskCallback;
import cn.obnotra.iov.app.httpclient.appserver.util.AppServerResJO;
import cn.obnotra.iov.app.webapi.url.CarAppServerUrl;
import cn.obnotra.iov.httpclient.appserver.AppServerRequest;
import cn.obnotra.iov.httpclient.util.annotation.QueryParam;

import java.io.Serializable;
import java.util.List;

/**
 * 获取合并历史行车轨迹预览
 */
public class QueryMergeTrackPointsTask extends AppServerRequest<QueryMergeTrackPointsTask.QueryParams, Void,
		QueryMergeTrackPointsTask.ResJO> {

	public QueryMergeTrackPointsTask(QueryParams params, AppServerTaskCallback<QueryParams, Void, ResJO> callback) {
		super(0, CarAppServerUrl.MERGE_TRACK_PREVIEW,
				params, true, ResJO.class, callback);
	}

	public static class QueryParams {
		@QueryParam(key = "sid")
		public String sessionId;
		@QueryParam(key = "uid")
		public String userId;

		/**
		 * shareid selects the trip; the same key and field appear in QueryTrackPointsTask.
		 */
		@QueryParam(key = "shareid")
		public String shareid;
	}

	public static class ResJO extends AppServerResJO {

		public Result result;

		/**
		 * Marked Serializable, but Java serialization of a Result throws NotSerializableException
		 * if any non-null field object, or the list implementation it holds, is not itself
		 * serializable.
		 */
		public static class Result implements Serializable {
			public TrackInfo statistics;
			public DriveActionStatisticsData drive;
			public List<Points> pointlist;
		}
	}
}
