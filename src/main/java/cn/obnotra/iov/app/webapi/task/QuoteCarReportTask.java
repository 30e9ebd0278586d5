/*
 * Sends a vehicle report to be quoted in the discovery feed. It posts cid, type and a Data of cid,
 * a start value and a report type to DiscoveryServerUrl.DISCOVERY_QUOTE. The reply returns
 * description, url and img strings.
 */
package cn.obnotra.iov.app.webapi.task;

import cn.obnotra.iov.app.httpclient.appserver.AppServerTaskCallback;
import cn.obnotra.iov.app.httpclient.appserver.util.AppServerResJO;
import cn.obnotra.iov.app.webapi.url.DiscoveryServerUrl;
import cn.obnotra.iov.httpclient.appserver.AppServerRequest;
import cn.obnotra.iov.httpclient.util.annotation.QueryParam;

import java.io.Serializable;

/**
 * 车辆正向推送（报告）
 */
public class QuoteCarReportTask extends AppServerRequest<QuoteCarReportTask.QueryParams, QuoteCarReportTask.BodyJO,
		QuoteCarReportTask.ResJO> {

	public QuoteCarReportTask(QueryParams queryParams,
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

	public static class Data {
		public String cid;
		/**
		 * start is a primitive long, so it holds 0 unless the caller sets it.
		 */
		public long start;
		/**
		 * This type sits inside Data and is separate from BodyJO.type; each must be filled on its
		 * own.
		 */
		public String type;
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
