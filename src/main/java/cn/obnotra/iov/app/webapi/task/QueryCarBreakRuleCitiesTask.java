/*
 * Fetches the violation-query city settings from CarAppServerUrl.QUERY_BREAK_RULE_CITIES_V37. It
 * sends neither query parameters nor a body, so both of its type arguments are Void and it uses
 * the five-argument super constructor.
 */
package cn.obnotra.iov.app.webapi.task;

import cn.obnotra.iov.app.httpclient.appserver.AppServerTaskCallback;
import cn.obnotra.iov.app.httpclient.appserver.util.AppServerResJO;
import cn.obnotra.iov.app.webapi.url.CarAppServerUrl;
import cn.obnotra.iov.httpclient.appserver.AppServerRequest;

import com.google.gson.JsonObject;

/**
 * 查询默认、自定义城市
 */
public class QueryCarBreakRuleCitiesTask extends AppServerRequest<Void, Void, QueryCarBreakRuleCitiesTask.ResJO> {

	public static final String SEARCH_TYPE_CUSTOM = "1";

	public QueryCarBreakRuleCitiesTask(AppServerTaskCallback<Void, Void, ResJO> callback) {
		super(0, CarAppServerUrl.QUERY_BREAK_RULE_CITIES_V37,
				true, ResJO.class, callback);
	}

	public static final class ResJO extends AppServerResJO {
		/**
		 * Kept as a raw Gson JsonObject rather than a typed class, so callers must read its keys
		 * themselves.
		 */
		public JsonObject result;
	}
}
