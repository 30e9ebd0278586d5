/*
 * Fetches a car's current state flags. getUrl gives the address, processQueryParams builds token
 * data, a timestamp and cid, and needChecksum asks for a checksum. No constructor is declared, so
 * the default one is used and the query values arrive only through processQueryParams.
 */
package cn.obnotra.iov.app.webapi.task;

import cn.obnotra.iov.app.httpclient.appserver.AppServerTask;
import cn.obnotra.iov.app.httpclient.appserver.util.AppServerResJO;
import cn.obnotra.iov.app.httpclient.appserver.util.QueryParamBuilder;
import cn.obnotra.iov.app.webapi.url.CarAppServerUrl;

import java.io.Serializable;
import java.util.Map;

/**
 * 获取车辆当前布防撤防状态
 */
public class GetCarSecurityTask extends AppServerTask<GetCarSecurityTask.QueryParams, GetCarSecurityTask.ResJO> {

    @Override
    public String getUrl() {
        return CarAppServerUrl.GET_CAR_SECURITY;
    }

    @Override
    public Map<String, String> processQueryParams(QueryParams queryParams) {
        // queryParams is dereferenced at once, so passing null throws NullPointerException.
        return QueryParamBuilder.create()
                .putTokenData(queryParams.userId, queryParams.sessionId)
                .putTimestamp()
                .put("cid", queryParams.cid)
                .build();
    }

    @Override
    public boolean needChecksum() {
        return true;
    }

    public static class QueryParams {
        public String userId;
        public String sessionId;
        public String cid;
    }

    public static class ResJO extends AppServerResJO {
        public Result result;

        /**
         * Every state is a flat int field named after its response key, and only some carry a
         * comment. Result is Serializable, but ResJO around it is not marked so.
         */
        public static class Result implements Serializable{
            public String cid;
            public int hwl;
            public int ows;
            public int bfl;
            public int bul;
            public int ffl;
            public int dbw;
            public int rfd;
            public int oml;
            public int rfw;
            public int rfl;
            public int lfd;
            public int lfw;
            public int lfl;
            public int lst;
            public int rvm;
            public int air;
            public int prk;
            public int rbl;
            public int rbw;
            public int rbd;
            public int lbl;
            public int lbw;
            public int lbd;
            public int mst;

            public int gprs;
            public int atl;
            public int eh;
            public int rl;
            public int vst;
            public int lt;
            public int sf;
            public int rt;
            public int arm;
            public int bd;
            public int lbh;//小电瓶低电压
            public int wb;//车窗
            /**
             * This time is an int, unlike the long time values used by the journey and track
             * tasks.
             */
            public int time;//位置上报间隔
            public int fw;//固件升级提醒
            public int horn;//TBOX免拨开关
            public int brk;//刹车喇叭
            public int ubh;//熄火车辆高温提醒
        }
    }
}
