/*
 * Fetches the push sound list from the chat app server by GET and, as its own response
 * post-processor, stores a successful result through PushSoundManager before passing the response
 * on. The parsed ResJO reaches process first, and process returns that same object.
 */
package cn.obnotra.iov.app.webapi.task;

import cn.obnotra.iov.app.httpclient.appserver.AppServerTaskCallback;
import cn.obnotra.iov.app.httpclient.appserver.util.AppServerResJO;
import cn.obnotra.iov.app.manager.PushSoundManager;
import cn.obnotra.iov.app.webapi.url.ChatAppServerUrl;
import cn.obnotra.iov.httpclient.appserver.AppServerRequest;
import cn.obnotra.iov.httpclient.util.annotation.QueryParam;

import com.android.volley.ext.EnhancedRequest;
import com.android.volley.ext.ResponsePostProcessor;

import java.util.ArrayList;

public class GetSoundListTask extends AppServerRequest<GetSoundListTask.QueryParams, Void,
		GetSoundListTask.ResJO> implements ResponsePostProcessor<GetSoundListTask.QueryParams, Void,
		GetSoundListTask.ResJO> {
	public GetSoundListTask(QueryParams queryParams, AppServerTaskCallback<QueryParams, Void, ResJO> callback) {
		super(Method.GET, ChatAppServerUrl.SERVER_SOUND_URL, queryParams, false, ResJO.class, callback);
		
	}


	@Override
	public boolean throwProcessError() {
		return false;
	}

	@Override
	public ResJO process(EnhancedRequest<QueryParams, Void, ResJO> request, ResJO resJO)
			throws Throwable {
		// Saving needs both a success status and a present result list, so a failed or empty reply
		// leaves nothing saved.
		if(resJO.isSuccess() && resJO.result != null) {
			PushSoundManager.savePushSound(resJO.result);
		}
		return resJO;
	}

	public static class QueryParams {
		/**
		 * Sent as the os query parameter and holds 2 unless the caller changes it.
		 */
		@QueryParam(key = "os") public int os = 2;
	}

	public static class ResJO extends AppServerResJO {
		public ArrayList<Result> result;
	}
	/**
	 * One sound entry, declared beside ResJO rather than inside it, so callers refer to it as
	 * GetSoundListTask.Result.
	 */
	public static class Result {
      public String filename;
      public String abstract_info;
      public String url;
	}

}
