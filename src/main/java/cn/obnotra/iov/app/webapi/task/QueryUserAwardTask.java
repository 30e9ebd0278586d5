/*
 * Fetches the user's award or privilege descriptions from UserAppServerUrl.GET_USER_AWARD_DESC. It
 * sends sid, uid and a type string as query parameters, with no body. Unlike most tasks here,
 * ResJo.result is a list of PrivilegeInfo rather than a nested Result object.
 */
package cn.obnotra.iov.app.webapi.task;

import cn.obnotra.iov.app.httpclient.appserver.util.AppServerResJO;
import cn.obnotra.iov.app.webapi.bean.PrivilegeInfo;
import cn.obnotra.iov.app.webapi.callback.MyAppServerGetTaskCallback;
import cn.obnotra.iov.app.webapi.url.UserAppServerUrl;
import cn.obnotra.iov.httpclient.appserver.AppServerRequest;
import cn.obnotra.iov.httpclient.util.annotation.QueryParam;

import java.util.ArrayList;

/**
 * 优惠权益
 *
 */
public class QueryUserAwardTask extends AppServerRequest<QueryUserAwardTask.QueryParams, Void, QueryUserAwardTask.ResJo> {

	/**
	 * Takes MyAppServerGetTaskCallback, as QueryIsSuitTask does, and calls the six-argument super
	 * constructor with 0 first.
	 */
	public QueryUserAwardTask(QueryParams params, MyAppServerGetTaskCallback<QueryParams, ResJo> callback) {
		super(0, UserAppServerUrl.GET_USER_AWARD_DESC, params, true, ResJo.class, callback);
	}

	public static class QueryParams {
		@QueryParam(key = "sid")
		public String sessionId;
		@QueryParam(key = "uid")
		public String userId;
		@QueryParam(key = "type")
		public String type;
	}

	public static class ResJo extends AppServerResJO {
		/**
		 * The list sits directly in result, so callers iterate result itself instead of reaching
		 * into a Result wrapper.
		 */
		public ArrayList<PrivilegeInfo> result;
	}
}
