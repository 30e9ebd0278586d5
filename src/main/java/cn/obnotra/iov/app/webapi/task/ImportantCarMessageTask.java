/*
 * POSTs the user id to ChatAppServerUrl.GET_CAR_IMPORTANT_MESSAGE and reads back a list of Result
 * entries in ResJO.result. Each entry names a car, a message type, its text and an isread flag.
 */
package cn.obnotra.iov.app.webapi.task;

import cn.obnotra.iov.app.httpclient.appserver.AppServerTaskCallback;
import cn.obnotra.iov.app.httpclient.appserver.util.AppServerResJO;
import cn.obnotra.iov.app.webapi.url.ChatAppServerUrl;
import cn.obnotra.iov.httpclient.appserver.AppServerRequest;
import cn.obnotra.iov.httpclient.util.annotation.QueryParam;

import com.android.volley.Request;

import java.util.ArrayList;

public class ImportantCarMessageTask extends
        AppServerRequest<ImportantCarMessageTask.QueryParams, ImportantCarMessageTask.BodyJO, ImportantCarMessageTask.ResJO>
{

    public ImportantCarMessageTask(QueryParams queryParams, BodyJO body,
                                AppServerTaskCallback<QueryParams, BodyJO, ResJO> callback)
    {
        super(Request.Method.POST, ChatAppServerUrl.GET_CAR_IMPORTANT_MESSAGE,
                queryParams, true, body, ResJO.class, callback);
    }

    public static class QueryParams
    {
        @QueryParam(key = "uid")
        public String userId;
        @QueryParam(key = "sid")
        public String sessionId;
    }

    public static class BodyJO
    {
        public String uid;
    }

    public static class Result
    {
        public String carid;
        public String type;
        public String text;
        public int isread;

        /**
         * Joins all four fields in a fixed order, for example "carid=c1 type=t text=hi isread=0";
         * null strings print as "null".
         */
        @Override
        public String toString()
        {
            return "carid=" + carid + " type=" + type + " text=" + text + " isread=" + isread;
        }
    }

    public static class ResJO extends AppServerResJO
    {
        public ArrayList<Result> result;
    }
}
