/*
 * GET request to the common-data server that lists car models for a key. tid chooses the kind of
 * list, as its comment states.
 */
package cn.obnotra.iov.app.webapi.task;

import cn.obnotra.iov.app.car.typechoose.CarModelBean;
import cn.obnotra.iov.app.httpclient.appserver.AppServerTaskCallback;
import cn.obnotra.iov.app.httpclient.appserver.util.AppServerResJO;
import cn.obnotra.iov.app.webapi.url.CommonDataServerUrl;
import cn.obnotra.iov.httpclient.appserver.AppServerRequest;
import cn.obnotra.iov.httpclient.util.annotation.QueryParam;

import java.util.List;

public class GetCarModelListTask extends AppServerRequest<GetCarModelListTask.QueryParams, Void, GetCarModelListTask.ResJO> {

    public GetCarModelListTask(QueryParams queryParams, AppServerTaskCallback<QueryParams, Void, ResJO> listener) {
        super(Method.GET, CommonDataServerUrl.GET_CAR_MODEL_LIST, queryParams, true, ResJO.class, listener);
    }

    public static class QueryParams {
        /** 获取车系列表 2 　车款列表　3 */
        @QueryParam(key = "tid")
        public String tid;

        @QueryParam(key = "key")
        public String key;

    }

    public static final class ResJO extends AppServerResJO {
        /**
         * result is the list itself rather than a wrapper object, so the response's result field
         * must be a JSON array of CarModelBean.
         */
        public List<CarModelBean> result;
    }
}
