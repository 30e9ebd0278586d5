/*
 * Loads the discovery page's banner slots and label icons. It sends sid and uid, and the reply's
 * result carries two lists: labels, each with a name, an icon address and a jump link, and
 * banners, each with an image address and a jump link.
 */
package cn.obnotra.iov.app.webapi.task;

import cn.obnotra.iov.app.webapi.url.DiscoveryServerUrl;
import cn.obnotra.iov.app.httpclient.appserver.AppServerTaskCallback;
import cn.obnotra.iov.app.httpclient.appserver.util.AppServerResJO;
import cn.obnotra.iov.httpclient.appserver.AppServerRequest;
import cn.obnotra.iov.httpclient.util.annotation.QueryParam;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * 发现界面广告位 图标对应接口
 */
public class GetDiscoverySelectedBannerLabelTask extends AppServerRequest<GetDiscoverySelectedBannerLabelTask
        .QueryParams, Void, GetDiscoverySelectedBannerLabelTask.ResJO> {

    public static class ResJO extends AppServerResJO {
        public Result result;

        /**
         * Result, Label and Banner all implement Serializable because Result holds ArrayLists of
         * Label and Banner. Removing the interface from either nested class would make Java
         * serialization of a Result with a non-empty list throw NotSerializableException.
         */
        public static final class Result implements Serializable {
            public ArrayList<Label> labels;
            public ArrayList<Banner> banners;

            public static final class Label implements Serializable {
                public String labelname;//标签名称
                public String labelimgpath;//标签图标访问地址
                public String labeljumpurl;//标签跳转链接
            }

            public static final class Banner implements Serializable {
                public String imgpath;//广告位图片访问地址
                public String jumpurl;//广告位跳转链接
            }
        }
    }

    public static class QueryParams {
        @QueryParam(key = "sid")
        public String sessionId;

        @QueryParam(key = "uid")
        public String userId;
    }

    public GetDiscoverySelectedBannerLabelTask(QueryParams queryParams,
            AppServerTaskCallback<QueryParams, Void, ResJO> taskCallback) {
        super(0, DiscoveryServerUrl.GET_SELECTED_BANNER_LABEL, queryParams, true, ResJO.class, taskCallback);
    }

}
