/*
 * Sends a historical trip track to be quoted in the discovery feed. It posts cid, type and a Data
 * holding a full trip summary to DiscoveryServerUrl.DISCOVERY_QUOTE, and it gets back description,
 * url and img strings. Its Data is the largest among the Quote tasks, so the caller builds the
 * summary before the request is made.
 */
package cn.obnotra.iov.app.webapi.task;

import cn.obnotra.iov.app.httpclient.appserver.AppServerTaskCallback;
import cn.obnotra.iov.app.httpclient.appserver.util.AppServerResJO;
import cn.obnotra.iov.app.webapi.url.DiscoveryServerUrl;
import cn.obnotra.iov.httpclient.appserver.AppServerRequest;
import cn.obnotra.iov.httpclient.util.annotation.QueryParam;

import java.io.Serializable;

/**
 * 车辆正向推送（历史轨迹）
 */
public class QuoteHistoryTrackTask extends AppServerRequest<QuoteHistoryTrackTask.QueryParams, QuoteHistoryTrackTask.BodyJO,
		QuoteHistoryTrackTask.ResJO> {

	public QuoteHistoryTrackTask(QueryParams queryParams,
			BodyJO bodyJO,
			AppServerTaskCallback<QueryParams, BodyJO, ResJO> callback) {
		super(1, DiscoveryServerUrl.DISCOVERY_QUOTE,
				queryParams, true, bodyJO, ResJO.class, callback);
	}

	public static class QueryParams {
		@QueryParam(key = "sid")
		public String sessionId;
		@QueryParam(key = "uid")
		public String userId;
	}

	public static class BodyJO {
		public String cid;
		public String type;
		public Data data;

	}

	/**
	 * The trip summary covers times, start and end addresses, duration, fuel, mileage, speeds and
	 * a traceid. Every numeric field is a primitive, so any the caller leaves unset holds 0.
	 */
	public static class Data {
		public String cid;
		public long start;
		public long end;
		public String saddress;
		public String eaddress;
		public int duration;
		public double hfuel;
		public double mile;
		public double mspeed;
		/**
		 * traceid is a string and the only identifier of the trip inside Data besides cid.
		 */
		public String traceid;
		public double speed;

	}

	public static class ResJO extends AppServerResJO {
		public Result result;

		public static class Result implements Serializable {
			public String des;
			public String url;
			public String img;
		}
	}

}
