/*
 * Sends a vehicle condition check to be quoted in the discovery feed. It posts cid, type and a
 * Data holding only cid to DiscoveryServerUrl.DISCOVERY_QUOTE. This is the one quote task in this
 * package whose reply differs from des/url/img. Its reply carries a status, view and reference
 * links, a reference description and a failure message.
 */
package cn.obnotra.iov.app.webapi.task;

import cn.obnotra.iov.app.httpclient.appserver.AppServerTaskCallback;
import cn.obnotra.iov.app.httpclient.appserver.util.AppServerResJO;
import cn.obnotra.iov.app.webapi.url.DiscoveryServerUrl;
import cn.obnotra.iov.httpclient.appserver.AppServerRequest;
import cn.obnotra.iov.httpclient.util.annotation.QueryParam;

import java.io.Serializable;

/**
 * 车辆正向推送（体检）
 */
public class QuoteCarConditionTask extends AppServerRequest<QuoteCarConditionTask.QueryParams, QuoteCarConditionTask.BodyJO,
		QuoteCarConditionTask.ResJO> {

	public QuoteCarConditionTask(QueryParams queryParams,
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
	 * Data repeats the cid that BodyJO already carries at its own level, so callers set the value
	 * in both places.
	 */
	public static class Data {
		public String cid;
	}

	public static class ResJO extends AppServerResJO {
		public Result result;

		/**
		 * All five fields are strings, status included, so callers compare status as text rather
		 * than as a number.
		 */
		public static class Result implements Serializable {
			public String status;
			public String viewurl;
			public String refurl;
			public String refdes;
			public String failmsg;
		}
	}

}
