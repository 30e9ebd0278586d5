/*
 * Requests the detail of another user's car and parses it into ResJO. The request carries session,
 * user, car and group ids. The Result class adds small helpers for the UI: a bound check, a
 * display name with fallbacks, and a GPS-rights check. Only getDisplayName reaches outside the
 * parsed data, because it reads a string resource through AppHelper's context.
 */
package cn.obnotra.iov.app.webapi.task;

import cn.obnotra.iov.app.httpclient.appserver.AppServerTaskCallback;
import cn.obnotra.iov.app.httpclient.appserver.util.AppServerResJO;
import cn.obnotra.iov.app.sys.AppHelper;
import cn.obnotra.iov.app.util.MyTextUtils;
import cn.obnotra.iov.app.webapi.url.CarAppServerUrl;
import cn.obnotra.iov.httpclient.appserver.AppServerRequest;
import cn.obnotra.iov.httpclient.util.annotation.QueryParam;
import cn.cstonline.peldeno3.R;

public class GetOtherCarDetailTask extends
        AppServerRequest<GetOtherCarDetailTask.QueryParams, Void, GetOtherCarDetailTask.ResJO> {

    public GetOtherCarDetailTask(QueryParams queryParams,
                                 AppServerTaskCallback<QueryParams, Void, GetOtherCarDetailTask.ResJO> callback) {
        super(0,
                CarAppServerUrl.GET_OTHER_CAR_HOME_DETAIL, queryParams, true,
                GetOtherCarDetailTask.ResJO.class,
                callback);
    }

    public static final class ResJO extends AppServerResJO {
        public Result result;

        public static final class Result {
            public String cid;
            public String dtype;
            public String model;
            public String nickname;
            public String plate;
            public Rights rights;
            /**
             * An integer flag; see isBind for how it is read.
             */
            public int bind;
            public String owernick;
            public String hfuel;
            public String path;

            /**
             * Only the value 1 counts as bound; 0 or any other value reads as not bound.
             */
            public boolean isBind() {
                return this.bind == 1;
            }

            /**
             * Uses nickname when it is non-empty and plate otherwise. If that choice is also
             * empty, it falls back to a localized resource string. Example: nickname "" with plate
             * "A123" gives "A123", while both empty gives the resource text.
             */
            public String getDisplayName() {
                String name;
                if (MyTextUtils.isNotEmpty(this.nickname)) {
                    name = this.nickname;
                } else {
                    name = this.plate;
                }
                if (!MyTextUtils.isNotEmpty(name)) {
                    name = AppHelper.getInstance().getContext().getResources().getString(R.string.user_car_no_display_name_string);
                }
                return name;
            }

            /**
             * Only gps has a helper method; rtrace, htrace and status must be compared against 1
             * by the caller.
             */
            public static final class Rights {
                public int gps;        //以下1，表示开启；0关闭
                public int rtrace;
                public int htrace;
                public int status;

                /**
                 * Any value other than 1 counts as off, including unexpected values.
                 */
                public boolean isGPSOn() {
                    return this.gps == 1;
                }

            }
        }
    }

    /**
     * carId and groupId are sent as cid and gid, together with the session and user ids.
     */
    public static class QueryParams {
        @QueryParam(key = "sid")
        public String sessionId;

        @QueryParam(key = "uid")
        public String userId;

        @QueryParam(key = "cid")
        public String carId;

        @QueryParam(key = "gid")
        public String groupId;
    }

}
