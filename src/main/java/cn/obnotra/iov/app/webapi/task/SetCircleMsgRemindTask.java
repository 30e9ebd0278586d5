/*
 * Turns message reminders for one circle on or off. The circle id and the remind flag go in the
 * body, while the user and session ids go in the query under the uid and sid keys.
 */
package cn.obnotra.iov.app.webapi.task;

import cn.obnotra.iov.app.httpclient.appserver.AppServerTaskCallback;
import cn.obnotra.iov.app.httpclient.appserver.util.AppServerResJO;
import cn.obnotra.iov.app.webapi.url.GroupAppServerUrl;
import cn.obnotra.iov.httpclient.appserver.AppServerRequest;
import cn.obnotra.iov.httpclient.util.annotation.QueryParam;

public class SetCircleMsgRemindTask extends AppServerRequest<SetCircleMsgRemindTask.QueryParams,
        SetCircleMsgRemindTask.ReqBodyJO, AppServerResJO> {
    public SetCircleMsgRemindTask(
            QueryParams queryParams, ReqBodyJO reqBodyJO,
            AppServerTaskCallback<QueryParams, ReqBodyJO, AppServerResJO> callback) {
        super(1, GroupAppServerUrl.SET_CIRCLE_MSG_REMIND, queryParams,
                true, reqBodyJO, AppServerResJO.class, callback);
    }

    public static class QueryParams {
        @QueryParam(key = "uid")
        public String userId;

        @QueryParam(key = "sid")
        public String sessionId;
    }

    public static class ReqBodyJO {
        public String gid;//gid String	圈子id
        /**
         * remind is an int, so an unset value is 0, which the note lists as no reminder.
         */
        public int remind;//remind Int	设置提醒 0-不提醒 1提醒
    }
}
