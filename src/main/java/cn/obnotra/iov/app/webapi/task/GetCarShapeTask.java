/*
 * Fetches the car body colors and their outlines. The query carries only token data and a
 * timestamp, with no car id, and needs a checksum.
 */
package cn.obnotra.iov.app.webapi.task;

import cn.obnotra.iov.app.bean.CarShapeBean;
import cn.obnotra.iov.app.httpclient.appserver.AppServerTask;
import cn.obnotra.iov.app.httpclient.appserver.util.AppServerResJO;
import cn.obnotra.iov.app.httpclient.appserver.util.QueryParamBuilder;
import cn.obnotra.iov.app.webapi.url.CommonDataServerUrl;

import java.util.List;
import java.util.Map;

public class GetCarShapeTask extends AppServerTask<GetCarShapeTask.QueryParams, GetCarShapeTask.ResJO> {
    public GetCarShapeTask() {
    }

    @Override
    public String getUrl() {
        return CommonDataServerUrl.GET_CAR_SHAPE_LIST;
    }

    @Override
    public Map<String, String> processQueryParams(QueryParams param) {
        return QueryParamBuilder.create()
                .putTokenData(param.userId, param.sessionId)
                .putTimestamp()
                .build();
    }

    @Override
    public boolean needChecksum() {
        return true;
    }

    public static final class QueryParams {
        public String userId;
        public String sessionId;
    }

    public static final class ResJO extends AppServerResJO {
        public Result result;

        /**
         * Each Color holds a color string, an isChecked flag and its outline as a list of
         * CarShapeBean, while colorhalo is a single string on the result.
         */
        public static final class Result {
            public String colorhalo;
            public List<Color> colors;

            public static class Color {
                public String color;
                public boolean isChecked;
                public List<CarShapeBean> outline;
            }
        }
    }
}
