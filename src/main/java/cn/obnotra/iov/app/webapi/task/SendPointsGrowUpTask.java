/*
 * Tells the user server that the user did something that earns points. The action type travels in
 * the body, and the user and session ids go in the query under the uid and sid keys.
 */
package cn.obnotra.iov.app.webapi.task;

import cn.obnotra.iov.app.httpclient.appserver.AppServerTaskCallback;
import cn.obnotra.iov.app.httpclient.appserver.util.AppServerResJO;
import cn.obnotra.iov.app.webapi.url.UserAppServerUrl;
import cn.obnotra.iov.httpclient.appserver.AppServerRequest;
import cn.obnotra.iov.httpclient.util.annotation.QueryParam;

public class SendPointsGrowUpTask extends AppServerRequest<SendPointsGrowUpTask.QueryParams,
        SendPointsGrowUpTask.BodyJO, AppServerResJO> {

    public SendPointsGrowUpTask(QueryParams extraParams, BodyJO bodyJO,
                                AppServerTaskCallback<QueryParams, BodyJO, AppServerResJO>
                                        callback) {
        // The query object, body and callback go straight to the base request, with
        // AppServerResJO.class as the reply type.
        super(1, UserAppServerUrl.GROW_UP_SEND_POINTS, extraParams, true, bodyJO,
                AppServerResJO.class, callback);
    }

    public static class QueryParams {
        @QueryParam(key = "uid")
        public String userId; //uid
        @QueryParam(key = "sid")
        public String sessionId; //sid
    }

    public static class BodyJO {
        /**
         * Named values for the type field, each matching one entry in that field's note.
         */
        public static final int DRIVE_MODE_SEND_POINTS = 1;
        public static final int CAR_REPORT_SEND_POINTS = 2;
        public static final int SHARE_POSITION_SEND_POINTS = 3;
        public static final int SHARE_FOOTPRINT_SEND_POINTS = 4;
        /**
         * An int defaulting to 0, which is not among the listed action types, so it has to be set.
         */
        public int type;  //发送积分的行为类型 1-开启驾驶模式 2-车况报告 3-分享位置 4-分享足迹 5-在丛林中
        public String ext; //其它不定参数，目前为空
    }
}
