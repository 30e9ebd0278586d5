/*
 * Reads the user's gesture-password state from CarAppServerUrl.GET_GESTURE_PASS. It sends no body,
 * and its only query parameters are the sid/uid session pair. The reply's Result holds two ints,
 * retrycount and status.
 */
package cn.obnotra.iov.app.webapi.task;

import cn.obnotra.iov.app.httpclient.appserver.AppServerTaskCallback;
import cn.obnotra.iov.app.httpclient.appserver.util.AppServerResJO;
import cn.obnotra.iov.app.webapi.url.CarAppServerUrl;
import cn.obnotra.iov.httpclient.appserver.AppServerRequest;
import cn.obnotra.iov.httpclient.util.annotation.QueryParam;

public class QueryGesturePassTask extends AppServerRequest<QueryGesturePassTask.QueryParams, Void,
		QueryGesturePassTask.ResJO> {

	/**
	 * Has no body, so it calls the six-argument super constructor with 0 first, as the other query
	 * tasks in this package do.
	 */
	public QueryGesturePassTask(QueryParams params, AppServerTaskCallback<QueryParams, Void, ResJO> callback) {
		super(0, CarAppServerUrl.GET_GESTURE_PASS, params,
				true, ResJO.class, callback);
	}

	public static class QueryParams {
		@QueryParam(key = "sid")
		public String sessionId;
		@QueryParam(key = "uid")
		public String userId;
	}

	public static class ResJO extends AppServerResJO {
		public Result result;
		public static class Result {
			public int retrycount;
			public int status;
		}
	}
}
