/*
 * Sends a crash-restore record to be quoted in the discovery feed. It posts cid, type and a Data
 * holding only a shareid to DiscoveryServerUrl.DISCOVERY_QUOTE. The reply returns description, url
 * and img strings.
 */
package cn.obnotra.iov.app.webapi.task;

import cn.obnotra.iov.app.httpclient.appserver.AppServerTaskCallback;
import cn.obnotra.iov.app.httpclient.appserver.util.AppServerResJO;
import cn.obnotra.iov.app.webapi.url.DiscoveryServerUrl;
import cn.obnotra.iov.httpclient.appserver.AppServerRequest;
import cn.obnotra.iov.httpclient.util.annotation.QueryParam;

import java.io.Serializable;

/**
 * 车辆正向推送（还原）
 */
public class QuoteCrashRestoreTask extends AppServerRequest<QuoteCrashRestoreTask.QueryParams, QuoteCrashRestoreTask.BodyJO,
		QuoteCrashRestoreTask.ResJO> {

	public QuoteCrashRestoreTask(QueryParams queryParams,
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
	 * Unlike most quote Data classes here, this one carries no cid; the shareid alone identifies
	 * the record, while cid travels only in BodyJO.
	 */
	public static class Data {
		public String shareid;

	}

	public static class ResJO extends AppServerResJO {
		public Result result;

		/**
		 * The same three-string result as the other des/url/img quote tasks.
		 */
		public static class Result implements Serializable {
			public String des;
			public String url;
			public String img;
		}
	}

}
