/*
 * Requests one topic's details from the discovery server by GET. The fields of QueryParams go out
 * under the keys named in their QueryParam annotations, and the reply's result binds to
 * TopicResJo.
 */
package cn.obnotra.iov.app.webapi.task;

import cn.obnotra.iov.app.httpclient.appserver.AppServerTaskCallback;
import cn.obnotra.iov.app.httpclient.appserver.util.AppServerResJO;
import cn.obnotra.iov.app.webapi.entity.TopicResJo;
import cn.obnotra.iov.app.webapi.url.DiscoveryServerUrl;
import cn.obnotra.iov.httpclient.appserver.AppServerRequest;
import cn.obnotra.iov.httpclient.util.annotation.QueryParam;

public class GetTopicDetailTask extends AppServerRequest<GetTopicDetailTask.QueryParams, Void, GetTopicDetailTask.ResJO> {


	public GetTopicDetailTask(QueryParams queryParams,
							  AppServerTaskCallback<QueryParams, Void, ResJO> callback) {
		super(Method.GET, DiscoveryServerUrl.TOPICS_DETAIL, queryParams, true, ResJO.class, callback);
	}

	public static class QueryParams {
		@QueryParam(key = "sid")
		public String sessionId;
		@QueryParam(key = "uid")
		public String userId;
		/**
		 * The topic id is sent under the key subid, not topicId.
		 */
		@QueryParam(key = "subid")
		public String topicId;


	}

	public static class ResJO extends AppServerResJO {
		/**
		 * The same entity type that fills each entry of the topic list response.
		 */
		public TopicResJo result;
	}
}
