/*
 * Describes the POST request that sends a car's full record to the car update endpoint, with the
 * user and session ids as query parameters. QueryParams gives the uid and sid query values through
 * its annotations, and ReqBodyJO is the request body. The constructor passes both, along with the
 * callback and the AppServerResJO response type, to AppServerRequest.
 */
package cn.obnotra.iov.app.webapi.task;

import cn.obnotra.iov.app.httpclient.appserver.AppServerTaskCallback;
import cn.obnotra.iov.app.httpclient.appserver.util.AppServerResJO;
import cn.obnotra.iov.app.webapi.url.CarAppServerUrl;
import cn.obnotra.iov.httpclient.appserver.AppServerRequest;
import cn.obnotra.iov.httpclient.util.annotation.QueryParam;

import com.android.volley.Request;

public class UpdateCarNewTask extends AppServerRequest<UpdateCarNewTask.QueryParams, UpdateCarNewTask.ReqBodyJO, AppServerResJO> {
    public static final class QueryParams {
        @QueryParam(key = "uid")
        public String userId;
        @QueryParam(key = "sid")
        public String sessionId;
    }
    /**
     * Every field except tplate is a String, so mileage, capacity and the timestamps marked below
     * travel as text. tplate is a boxed Integer and can be left null.
     */
    public static class ReqBodyJO {
        public String cid;
        public String name;
        public String plate;
        public Integer tplate;
        public String owner;
        public String din;
        public String dsn;
        public String register;
        public String engine;
        public String vin;
        public String icon;
        public String bxexpiretime; //保险到期,时间戳
        public String bxlasttime;
        public String lastmiletime; //公里时间，时间戳
        public String bxthistime;
        public String nsexpiretime; //年审到期时间，时间戳
        public String nsthistime;
        public String repairtime; //最后维修时间，时间戳
        public String bxcitycode; //投保城市code
        public String bxcity; //投保城市名称
        public String wzcode; //违章查询城市code
        public String wzname; //违章查询城市名称
        public String vfn; //车驾号
        public String gasno; //油箱容量
        public String mlast; //上次保养公里数
        public String mmile; //下次保养公里数
        public String mile; //总里程
        public String opt; //备注
        public String insure; //保险
        public String insurance; //保险
        public String outline;
        public String repairdec; //维修描述
        public String repairmile; //维修时公里数
        public String tid;//终端id

    }
    /**
     * The endpoint is CarAppServerUrl.UPDATE_CAR_V49, the same one UpdateDayReportNotifyTask
     * targets. The callback's generic types must match QueryParams, ReqBodyJO and AppServerResJO.
     */
    public UpdateCarNewTask(QueryParams params, ReqBodyJO body, AppServerTaskCallback<QueryParams, ReqBodyJO,
            AppServerResJO> callback) {
        super(
                Request.Method.POST,
                CarAppServerUrl.UPDATE_CAR_V49,
                params, true,
                body,
                AppServerResJO.class,
                callback
        );
    }
}
