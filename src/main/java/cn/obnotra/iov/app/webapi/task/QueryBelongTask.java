/*
 * Asks the car app server for a vehicle's ownership details. The caller fills the sid/uid query
 * parameters and a body that names the vehicle by din. The constructor sends them to
 * CarAppServerUrl.DEPMENT_ADDRESS. The reply's Result gives an organization, an isForce int and an
 * authUrl.
 */
package cn.obnotra.iov.app.webapi.task;

import cn.obnotra.iov.app.httpclient.appserver.AppServerTaskCallback;
import cn.obnotra.iov.app.httpclient.appserver.util.AppServerResJO;
import cn.obnotra.iov.app.webapi.url.CarAppServerUrl;
import cn.obnotra.iov.httpclient.appserver.AppServerRequest;
import cn.obnotra.iov.httpclient.util.annotation.QueryParam;

import java.io.Serializable;

/**
 * 显示车辆的归属信息
 */
public class QueryBelongTask extends AppServerRequest<QueryBelongTask.QueryParams, QueryBelongTask.BodyJO,
		QueryBelongTask.QueryBelongResJo> {

	/**
	 * Sends both query parameters and a body, so it calls the seven-argument super constructor
	 * with 1 first, like the Quote tasks.
	 */
	public QueryBelongTask(QueryParams queryParams, BodyJO bodyJO, AppServerTaskCallback<QueryParams, BodyJO, QueryBelongResJo> callback) {
		super(1, CarAppServerUrl.DEPMENT_ADDRESS,
				queryParams, true, bodyJO, QueryBelongResJo.class, callback);
	}

	public static class QueryParams {
		@QueryParam(key = "sid")
		public String sessionId;
		@QueryParam(key = "uid")
		public String userId;
	}

	public static class BodyJO {
		public String din;
	}

	public static class QueryBelongResJo extends AppServerResJO {
		public Result result;

		/**
		 * Result is Serializable, so it can travel as one Java-serialized object once it has been
		 * taken out of the response.
		 */
		public static class Result implements Serializable {
			public String organization;
			public int isForce;
			public String authUrl;
		}
	}
}
