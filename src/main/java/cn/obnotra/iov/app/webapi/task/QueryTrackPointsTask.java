/*
 * Fetches the original point track for one shared trip. It sends sid, uid and shareid as query
 * parameters to ORIGINAL_TRACK_PREVIEW, with no body. The reply mirrors QueryMergeTrackPointsTask,
 * carrying the same two statistics objects. In place of the merged Points list it holds an
 * ArrayList of TrackPoint.
 */
package cn.obnotra.iov.app.webapi.task;

import cn.obnotra.iov.app.car.track.data.DriveActionStatisticsData;
import cn.obnotra.iov.app.car.track.data.TrackInfo;
import cn.obnotra.iov.app.httpclient.appserver.AppServerTaskCallback;
import cn.obnotra.iov.app.httpclient.appserver.util.AppServerResJO;
import cn.obnotra.iov.app.webapi.entity.TrackPoint;
import cn.obnotra.iov.app.webapi.url.CarAppServerUrl;
import cn.obnotra.iov.httpclient.appserver.AppServerRequest;
import cn.obnotra.iov.httpclient.util.annotation.QueryParam;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * 获取原始行车轨迹
 */
public class QueryTrackPointsTask extends AppServerRequest<QueryTrackPointsTask.QueryParams, Void,
		QueryTrackPointsTask.ResJO> {

	public QueryTrackPointsTask(QueryParams params, AppServerTaskCallback<QueryParams, Void, ResJO> callback) {
		super(0, CarAppServerUrl.ORIGINAL_TRACK_PREVIEW, params,
				true, ResJO.class, callback);
	}

	public static class QueryParams {
		@QueryParam(key = "sid")
		public String sessionId;
		@QueryParam(key = "uid")
		public String userId;

		/**
		 * Uses the same shareid key as the merged-track task, so one shared-trip id can drive both
		 * requests.
		 */
		@QueryParam(key = "shareid")
		public String shareid;
	}

	public static class ResJO extends AppServerResJO {
		public Result result;

		/**
		 * Serializable, but serializing a Result succeeds only if the TrackInfo, the
		 * DriveActionStatisticsData and every TrackPoint it holds are serializable as well.
		 */
		public static class Result implements Serializable {

			public TrackInfo statistics;
			public DriveActionStatisticsData drive;
			public ArrayList<TrackPoint> points;

		}
	}
}
