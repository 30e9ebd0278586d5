/*
 * Requests the service category list for a given merchantid and type from the public app server.
 * Unlike the annotation-based tasks, it follows the AppServerTask style, where the subclass names
 * the URL, builds its own query map with QueryParamBuilder and asks for a checksum. The reply
 * binds to ResJO, whose result echoes merchantid and type beside a list of entries, each with a
 * name, url and instruct string.
 */
package cn.obnotra.iov.app.webapi.task;

import cn.obnotra.iov.app.httpclient.appserver.AppServerTask;
import cn.obnotra.iov.app.httpclient.appserver.util.AppServerResJO;
import cn.obnotra.iov.app.httpclient.appserver.util.QueryParamBuilder;
import cn.obnotra.iov.app.webapi.url.PublicAppServerUrl;

import java.util.ArrayList;
import java.util.Map;

public class GetServiceTypeTask extends AppServerTask<GetServiceTypeTask.QueryParams,GetServiceTypeTask.ResJO>{
	@Override
	public String getUrl() {
		return PublicAppServerUrl.GET_SERVICE_CATEGORY;
	}

	@Override
	public Map<String, String> processQueryParams(QueryParams params) {
		// Builds the map in this order: token data from userId and sessionId, then a timestamp,
		// then merchantid and type.
		QueryParamBuilder builder = QueryParamBuilder.create()
				.putTokenData(params.userId, params.sessionId)
				.putTimestamp()
				.put("merchantid", params.merchantid)
				.put("type", params.type);
		return builder.build();
	}

	@Override
	public boolean needChecksum() {
		// Always true for this endpoint.
		return true;
	}
	public static class QueryParams {
		public String userId;
		public String sessionId;
		public String merchantid;
		public String type;

	}
	public static class ResJO extends AppServerResJO {
		public Result result;
		public static final class Result {
			public String merchantid;
			public String type;
			public ArrayList<ResultItem> category;
			public static final class ResultItem {
				public String name;
				public String url;
				public String instruct;
            }
        }
    }
}
