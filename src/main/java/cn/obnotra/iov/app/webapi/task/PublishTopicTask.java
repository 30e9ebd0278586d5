/*
 * Publishes a new topic post through the app-server request base. The constructor binds
 * DiscoveryServerUrl.PUBLISH_TOPIC, QueryParams, BodyJO and the callback into one
 * AppServerRequest. QueryParams supplies the session pair under the sid and uid keys. BodyJO
 * carries the post text, coordinates, labels, pictures and quoted items. The reply is parsed into
 * ResJO, whose result holds the id returned for the post.
 */
package cn.obnotra.iov.app.webapi.task;

import cn.obnotra.iov.app.discovery.topic.quote.CommentQuoteData;
import cn.obnotra.iov.app.httpclient.appserver.AppServerTaskCallback;
import cn.obnotra.iov.app.httpclient.appserver.util.AppServerResJO;
import cn.obnotra.iov.app.webapi.bean.Lables;
import cn.obnotra.iov.app.webapi.entity.PhotoResJo;
import cn.obnotra.iov.app.webapi.url.DiscoveryServerUrl;
import cn.obnotra.iov.httpclient.appserver.AppServerRequest;
import cn.obnotra.iov.httpclient.util.annotation.QueryParam;

import java.util.ArrayList;

/**
 * 发布话题
 */
public class PublishTopicTask extends AppServerRequest<PublishTopicTask.QueryParams, PublishTopicTask.BodyJO,
		PublishTopicTask.ResJO> {

	public PublishTopicTask(QueryParams queryParams, BodyJO bodyJO,
			AppServerTaskCallback<QueryParams, BodyJO, ResJO> callback) {
		// Passes 1 together with a body object, as does every task in this package that sends a
		// BodyJO; the tasks without a body pass 0 and use the shorter super constructors.
		super(1, DiscoveryServerUrl.PUBLISH_TOPIC,
				queryParams, true, bodyJO, ResJO.class, callback);
	}

	public static class QueryParams {
		@QueryParam(key = "sid")
		public String sessionId;
		@QueryParam(key = "uid")
		public String userId;
	}

	public static class BodyJO {
		public String content;
		/**
		 * lat and lng are primitive doubles, so a post made without a location still carries 0.0
		 * rather than an empty value.
		 */
		public double lat;
		public double lng;
		public ArrayList<Lables> lables;
		public ArrayList<PhotoResJo> pics;
		public ArrayList<CommentQuoteData> quote;
	}

	public static class ResJO extends AppServerResJO {
		public Result result;

		public static class Result {
			public String id;
		}
	}
}
