/*
 * Posts a new car's full profile to the ADD_CAR endpoint, with uid and sid as query keys, and
 * reads back only the base response. The profile covers plate, vin, engine and insurance details,
 * mileage and location.
 */
package cn.obnotra.iov.app.webapi.task;

import cn.obnotra.iov.app.httpclient.appserver.AppServerTaskCallback;
import cn.obnotra.iov.app.httpclient.appserver.util.AppServerResJO;
import cn.obnotra.iov.app.webapi.url.CarAppServerUrl;
import cn.obnotra.iov.httpclient.appserver.AppServerRequest;
import cn.obnotra.iov.httpclient.util.annotation.QueryParam;

public class AddCarTask extends AppServerRequest<AddCarTask.QueryParams, AddCarTask.BodyJO, AppServerResJO> {

    public AddCarTask(QueryParams query, BodyJO body, AppServerTaskCallback<QueryParams, BodyJO, AppServerResJO> callback) {
        // The body travels as the JSON object, while the user's identity stays in the query.
        super(Method.POST, CarAppServerUrl.ADD_CAR, query, true, body, AppServerResJO.class, callback);
    }

    public static class BodyJO {
        public String license_url;
        public String city;
        /**
         * isAuth and kid_from_server are primitive ints, so each holds 0 when it is not set.
         */
        public int isAuth;
        public int kid_from_server;
        public String wzcode;
        public String wzname;
        public String tid;
        public String name;
        public String brandtype;
        public String dsn;
        public String vin;
        public String icon;
        public String insure;
        public String insurance;
        /**
         * mile, mmile and mlast are strings, so any number formatting is left to whoever fills
         * them in.
         */
        public String mile;
        public String mmile;
        public String mlast;
        public String gasno;
        public String engine;
        public String din;
        public String vfn;
        public String bxcitycode;
        public String province;
        public String bxcity;
        public String register;
        public String plate;
        public String outline;
        public String bxexpiretime;
        /**
         * The only boxed field in this body: unlike the int fields, it can stay null when it is
         * not set.
         */
        public Integer tplate;
    }

    public static class QueryParams {

        @QueryParam(key = "uid")
        public String userId;

        @QueryParam(key = "sid")
        public String sessionId;

    }
}
