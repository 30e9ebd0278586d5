/*
 * Describes a GET request for the current user's group list, sending only sid and uid. The items
 * are sorted and segmented through their own Comparator and Segmentor methods. Within a segment
 * the group joined most recently comes first. Items are segmented by role in the order 3, 2, 1.
 */
package cn.obnotra.iov.app.webapi.task;

import cn.obnotra.iov.app.httpclient.appserver.AppServerTaskCallback;
import cn.obnotra.iov.app.httpclient.appserver.util.AppServerResJO;
import cn.obnotra.iov.app.util.ListSortUtils;
import cn.obnotra.iov.app.webapi.url.GroupAppServerUrl;
import cn.obnotra.iov.httpclient.appserver.AppServerRequest;
import cn.obnotra.iov.httpclient.util.annotation.QueryParam;

import java.util.ArrayList;
import java.util.Comparator;

/**
 * 获取群组列表，按加入时间降序
 */
public class GetGroupListTask extends AppServerRequest<GetGroupListTask.QueryParams, Void,
        GetGroupListTask.ResJO> {
    public GetGroupListTask(QueryParams queryParams, AppServerTaskCallback<QueryParams, Void, ResJO> callback) {
        super(Method.GET, GroupAppServerUrl.MY_GROUP_LIST, queryParams, true, ResJO.class, callback);
    }

    public static class QueryParams {
        @QueryParam(key = "sid")
        public String sessionId;
        @QueryParam(key = "uid")
        public String userId;
    }

    public static class ResJO extends AppServerResJO {

        public Result result;

        /**
         * Result is a non-static inner class, so each instance belongs to an enclosing ResJO.
         */
        public class Result {
            public ArrayList<Items> items;
        }

        public static class Items implements Comparator<Items>, ListSortUtils.Segmentor<Items,
                Integer> {
            public String gid;
            public String gtype;
            public String gname;
            public String gpic;
            public String num;
            public String gnumber;
            public int role;
            public long jointime;
            //定位权限操作 （0； 关闭定位，1：开启定位）
            public int locsign;

            /**
             * Orders by jointime, newest first. For example, times 200 and 100 give -1, so the
             * item joined at 200 sorts ahead. Equal times give 0. The values are boxed to Long and
             * unboxed again for the comparison.
             */
            @Override
            public int compare(Items o1, Items o2) {
                Long time1 = o1.jointime;
                Long time2 = o2.jointime;
                if (time1 > time2) {
                    return -1;
                } else if (time1 < time2) {
                    return 1;
                }
                return 0;
            }

            /**
             * Uses the argument's role as its segment key.
             */
            @Override
            public Integer getSegmentKeyValue(Items items) {
                return items.role;
            }

            /**
             * Segments run from role 3, then 2, then 1.
             */
            @Override
            public Integer[] getSegmentKeyValues() {
                return new Integer[]{3, 2, 1};
            }
        }
    }
}
