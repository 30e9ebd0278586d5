/*
 * Queries a vehicle's traffic violations one page at a time, with no request body. QueryParams
 * sends the session pair plus cid, page, key and size as query keys. The reply's Result holds a
 * list of BreakBody records together with plate and config fields. QuoteBreakRuleTask reuses
 * BreakBody for the lists it forwards, so changing BreakBody's fields also changes that task's
 * request body.
 */
package cn.obnotra.iov.app.webapi.task;

import cn.obnotra.iov.app.httpclient.appserver.AppServerTaskCallback;
import cn.obnotra.iov.app.httpclient.appserver.util.AppServerResJO;
import cn.obnotra.iov.app.webapi.url.CarAppServerUrl;
import cn.obnotra.iov.httpclient.appserver.AppServerRequest;
import cn.obnotra.iov.httpclient.util.annotation.QueryParam;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * 查询车辆违章情况
 */

public class QueryCarBreakRuleTask extends AppServerRequest<QueryCarBreakRuleTask.QueryParams, Void,
		QueryCarBreakRuleTask.ResJO> {

	public static final String KEY = "YOUR_API_KEY";
	public static final int SIZE = 10;

	public QueryCarBreakRuleTask(QueryParams queryParams, AppServerTaskCallback<QueryParams, Void, ResJO> callback) {
		super(0, CarAppServerUrl.QUERY_BREAK_RULE,
				queryParams, true, ResJO.class, callback);
	}

	public static final class QueryParams {
		@QueryParam(key = "sid")
		public String sessionId;
		@QueryParam(key = "uid")
		public String userId;

		@QueryParam(key = "cid")
		public String cid;
		/**
		 * page and size are primitive ints, so both hold 0 when the caller does not set them.
		 */
		@QueryParam(key = "page")
		public int page;
		@QueryParam(key = "key")
		public String key;
		@QueryParam(key = "size")
		public int size;
	}

	public static final class ResJO extends AppServerResJO {
		public Result result;

		public static final class Result {
			public ArrayList<BreakBody> lists;

			public String hphm;
			public String config_url;
			public String isconfig;
			/**
			 * Starts at -1 instead of the int default of 0. If the deserializer builds Result
			 * through its no-arg constructor and the reply omits fillwz, the field stays -1, which
			 * can be told apart from a 0 sent by the server.
			 */
			public int fillwz = -1;

			/**
			 * BreakBody is Serializable and holds only String fields, so a list of these records
			 * can be serialized as a whole, as long as the list implementation is serializable
			 * too.
			 */
			public static final class BreakBody implements Serializable{
				//违章内容
				public String act;
				public String area;
				public String date;
				//扣分
				public String fen;
				public String handled;
				public String id;
				public String money;
			}
		}
	}

	/**
	 * ReqBodyJO carries the same cid, page, key and size as QueryParams and adds a handled int.
	 */
	public static class ReqBodyJO {
		public String cid;
		public int page;
		public String key;
		public int size;
		public int handled;
	}
}
