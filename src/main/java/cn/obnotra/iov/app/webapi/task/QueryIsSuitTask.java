/*
 * Checks whether a vehicle model matches by sending sid, uid and modelid as query parameters to
 * CarAppServerUrl.CAR_TYPE_MATCH, with no body. The answer comes back as the int match inside
 * Result.
 */
package cn.obnotra.iov.app.webapi.task;

import cn.obnotra.iov.app.httpclient.appserver.util.AppServerResJO;
import cn.obnotra.iov.app.webapi.callback.MyAppServerGetTaskCallback;
import cn.obnotra.iov.app.webapi.url.CarAppServerUrl;
import cn.obnotra.iov.httpclient.appserver.AppServerRequest;
import cn.obnotra.iov.httpclient.util.annotation.QueryParam;

/**
 * 监测车型是否匹配
 */
public class QueryIsSuitTask extends AppServerRequest<QueryIsSuitTask.QueryParams, Void, QueryIsSuitTask.ResJo> {

	/**
	 * Takes the two-type-argument MyAppServerGetTaskCallback instead of AppServerTaskCallback, yet
	 * hands it to the same super constructor that the other body-less tasks use.
	 */
	public QueryIsSuitTask(QueryParams queryParams,
	        MyAppServerGetTaskCallback<QueryParams, ResJo> callback) {
		super(0, CarAppServerUrl.CAR_TYPE_MATCH,
				queryParams, true, ResJo.class, callback);
	}

	public static class QueryParams {
		@QueryParam(key = "sid")
		public String sessionId;
		@QueryParam(key = "uid")
		public String userId;
		@QueryParam(key = "modelid")
		public String modelid;
	}

	public static class ResJo extends AppServerResJO {
		public Result result;

		public static class Result {
			public int match;
		}
	}
}
