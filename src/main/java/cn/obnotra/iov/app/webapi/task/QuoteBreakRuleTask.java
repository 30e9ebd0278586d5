/*
 * Sends a vehicle's violation records to be quoted in the discovery feed. It posts cid, type and a
 * Data of cid plus a list of violations to DiscoveryServerUrl.DISCOVERY_QUOTE, and it gets back
 * des, url and img strings. Its Data list uses the record type from QueryCarBreakRuleTask, so
 * results from that query can be passed straight into this body.
 */
package cn.obnotra.iov.app.webapi.task;

import cn.obnotra.iov.app.httpclient.appserver.AppServerTaskCallback;
import cn.obnotra.iov.app.httpclient.appserver.util.AppServerResJO;
import cn.obnotra.iov.app.webapi.url.DiscoveryServerUrl;
import cn.obnotra.iov.httpclient.appserver.AppServerRequest;
import cn.obnotra.iov.httpclient.util.annotation.QueryParam;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * 车辆正向推送（违章）
 */
public class QuoteBreakRuleTask extends AppServerRequest<QuoteBreakRuleTask.QueryParams, QuoteBreakRuleTask.BodyJO,
		QuoteBreakRuleTask.ResJO> {

	public QuoteBreakRuleTask(QueryParams queryParams, BodyJO bodyJO, AppServerTaskCallback<QueryParams, BodyJO,
			ResJO> callback) {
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
		/**
		 * Written as QuoteBreakRuleTask.Data, but it refers to the same nested Data class declared
		 * just below.
		 */
		public QuoteBreakRuleTask.Data data;
	}

	public static class Data implements Serializable {
		public String cid;
		/**
		 * Uses QueryCarBreakRuleTask.ResJO.Result.BreakBody, so any change to that class changes
		 * the shape of this request body as well.
		 */
		public ArrayList<QueryCarBreakRuleTask.ResJO.Result.BreakBody> lists;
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
