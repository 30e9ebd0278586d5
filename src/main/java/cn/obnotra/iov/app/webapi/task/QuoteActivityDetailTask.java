/*
 * Sends an activity to be quoted in the discovery feed. It posts a BodyJO of cid, type and a Data
 * holding actid and a second type to DiscoveryServerUrl.DISCOVERY_QUOTE. The reply returns
 * description, url and img strings. Seven Quote tasks in this package share this endpoint and the
 * same cid/type/data body shape, and they differ only in their Data class.
 */
package cn.obnotra.iov.app.webapi.task;

import cn.obnotra.iov.app.httpclient.appserver.AppServerTaskCallback;
import cn.obnotra.iov.app.httpclient.appserver.util.AppServerResJO;
import cn.obnotra.iov.app.webapi.url.DiscoveryServerUrl;
import cn.obnotra.iov.httpclient.appserver.AppServerRequest;
import cn.obnotra.iov.httpclient.util.annotation.QueryParam;

import java.io.Serializable;

/**
 * 活动正向推送（详情）
 */
public class QuoteActivityDetailTask extends AppServerRequest<QuoteActivityDetailTask.QueryParams, QuoteActivityDetailTask.BodyJO,
		QuoteActivityDetailTask.ResJO> {

	public QuoteActivityDetailTask(QueryParams queryParams,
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
	 * Data has its own type field in addition to BodyJO.type; the two are separate strings, and
	 * each must be set on its own.
	 */
	public static class Data {
		public String actid;
		public String type;
	}

	public static class ResJO extends AppServerResJO {
		public Result result;

		/**
		 * The des/url/img result shape is the same as in the break-rule, position, report, restore
		 * and history-track quote tasks.
		 */
		public static class Result implements Serializable {
			public String des;
			public String url;
			public String img;
		}
	}

}
