/*
 * Describes a GET request for the cars of every member of a group, sending sid, uid and gid as
 * query parameters, and the JSON shape it is parsed into. Each response item also serves as a
 * Comparator and as a ListSortUtils.Segmentor. As a Comparator it orders cars by name with
 * PinyinCompareUtils, using the licence plate when the name is blank. As a Segmentor it groups
 * cars by isauth, with key 1 listed before key 0.
 */
package cn.obnotra.iov.app.webapi.task;

import cn.obnotra.iov.app.httpclient.appserver.AppServerTaskCallback;
import cn.obnotra.iov.app.httpclient.appserver.util.AppServerResJO;
import cn.obnotra.iov.app.httpclient.util.http.util.TextUtils;
import cn.obnotra.iov.app.util.ListSortUtils;
import cn.obnotra.iov.app.util.PinyinCompareUtils;
import cn.obnotra.iov.app.webapi.url.GroupAppServerUrl;
import cn.obnotra.iov.httpclient.appserver.AppServerRequest;
import cn.obnotra.iov.httpclient.util.annotation.QueryParam;

import java.util.ArrayList;
import java.util.Comparator;

/**
 * 获取圈子，群组所有成员的车辆信息
 */
public class GetGroupCarsListTask extends AppServerRequest<GetGroupCarsListTask.QueryParams, Void,
        GetGroupCarsListTask.ResJO> {

    public GetGroupCarsListTask(QueryParams queryParams, AppServerTaskCallback<QueryParams, Void, ResJO> callback) {
        super(Method.GET, GroupAppServerUrl.FIND_GROUP_CARS, queryParams, true, ResJO.class, callback);
    }

    public static class QueryParams {
        @QueryParam(key = "sid")
        public String sessionId;
        @QueryParam(key = "uid")
        public String userId;
        @QueryParam(key = "gid")
        public String gid;
    }

    public static class ResJO extends AppServerResJO {

        public Result result;

        public static class Result {
            public ArrayList<Items> items;
        }

        public static class Items implements Comparator<Items>, ListSortUtils.Segmentor<Items, Integer> {

            /**
             * Named values for verify_state: 0 not verified, 1 verification in progress, 2
             * verified.
             */
            public static final int V_STATE_NO_VERIFY = 0;
            public static final int V_STATE_VERIFY_ING = 1;
            public static final int V_STATE_ALREADY_VERIFY = 2;

            public String uid;
            public String cid;
            public String cname;
            public String cpic;
            public String nickname;
            public int sex;
            public String license;
            public String ctype;
            public String cbrand;
            public String cbrandname;
            public String remark;
            public String isonline;
            public int isauth;
            public int verify_state;


            /**
             * Each side is reduced to one sort key, its cname or its license when cname is blank,
             * and the two keys are then compared. The four branches only choose which pair to
             * pass. For example, o1 with a blank cname and license "A123" against o2 named "Tom"
             * compares "A123" with "Tom". The method never reads this, so any Items instance can
             * serve as the comparator.
             */
            @Override
            public int compare(Items o1, Items o2) {
                String cname1 = o1.cname;
                String cname2 = o2.cname;
                String license1 = o1.license;
                String license2 = o2.license;
                if (TextUtils.isBlank(cname1) && TextUtils.isBlank(cname2)) {
                    return PinyinCompareUtils.compare(license1, license2);
                }

                if (TextUtils.isBlank(cname1) && !TextUtils.isBlank(cname2)) {
                    return PinyinCompareUtils.compare(license1, cname2);
                }

                if (!TextUtils.isBlank(cname1) && TextUtils.isBlank(cname2)) {
                    return PinyinCompareUtils.compare(cname1, license2);
                }

                return PinyinCompareUtils.compare(cname1, cname2);
            }

            /**
             * Reads isauth from the argument, not from this, so one instance can give keys for a
             * whole list.
             */
            @Override
            public Integer getSegmentKeyValue(Items items) {
                return items.isauth;
            }

            /**
             * Segment order: items with isauth 1 come first, then those with isauth 0.
             */
            @Override
            public Integer[] getSegmentKeyValues() {
                return new Integer[]{1, 0};
            }
        }
    }
}
