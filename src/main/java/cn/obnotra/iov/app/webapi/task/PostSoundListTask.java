/*
 * Uploads a list of voice files in one POST. The file list goes in the body, and the session ids
 * go in the query. The reply is the generic AppServerResJO.
 */
package cn.obnotra.iov.app.webapi.task;

import cn.obnotra.iov.app.httpclient.appserver.AppServerTaskCallback;
import cn.obnotra.iov.app.httpclient.appserver.util.AppServerResJO;
import cn.obnotra.iov.app.webapi.url.ChatAppServerUrl;
import cn.obnotra.iov.httpclient.appserver.AppServerRequest;
import cn.obnotra.iov.httpclient.util.annotation.QueryParam;

import java.util.List;

/**
 * 上传多个语音文件
 */

public class PostSoundListTask extends AppServerRequest<PostSoundListTask.QueryParams, PostSoundListTask.BodyJO, AppServerResJO> {

    public PostSoundListTask(QueryParams queryParams, BodyJO postBodyJO, AppServerTaskCallback<QueryParams, BodyJO, AppServerResJO> callback) {
        super(Method.POST, ChatAppServerUrl.POST_SOUND_URL, queryParams, true, postBodyJO, AppServerResJO.class, callback);
    }

    public static class QueryParams {
        @QueryParam(key = "uid")
        public String uid;
        @QueryParam(key = "sid")
        public String sid;
    }

    public static class BodyJO {
        /**
         * Each entry is a String; the list is posted in the order the caller built it.
         */
        public List<String> files;
    }
}
