/*
 * Runs one discovery search that returns users, groups, activities, topics and public columns
 * together. Type, position, paging and keyword go into the query under their @QueryParam keys,
 * while the distance, sort and contact-type filters travel in the body. Result.revertData merges
 * the reply into a single SearchAllData. User and group entries are converted through their own
 * revertData, and the other three lists are copied as they are.
 */
package cn.obnotra.iov.app.webapi.task;

import cn.obnotra.iov.app.discovery.carloopers.data.SearchAllData;
import cn.obnotra.iov.app.httpclient.appserver.AppServerTaskCallback;
import cn.obnotra.iov.app.httpclient.appserver.util.AppServerResJO;
import cn.obnotra.iov.app.webapi.entity.ActivityResJo;
import cn.obnotra.iov.app.webapi.entity.CarlooperResJo;
import cn.obnotra.iov.app.webapi.entity.GroupResJo;
import cn.obnotra.iov.app.webapi.entity.PublicColumResJo;
import cn.obnotra.iov.app.webapi.entity.TopicResJo;
import cn.obnotra.iov.app.webapi.url.DiscoveryServerUrl;
import cn.obnotra.iov.httpclient.appserver.AppServerRequest;
import cn.obnotra.iov.httpclient.util.annotation.QueryParam;

import java.util.List;

public class SearchDiscoveryTask
        extends AppServerRequest<SearchDiscoveryTask.QueryParams, SearchDiscoveryTask.BodyJO,
        SearchDiscoveryTask.ResJO> {

    public SearchDiscoveryTask(QueryParams queryParams, BodyJO bodyJO,
                               AppServerTaskCallback<QueryParams, BodyJO, ResJO> callback) {
        super(1, DiscoveryServerUrl.LIFE_SEARCH, queryParams,
                true, bodyJO, ResJO.class, callback);
    }

    public static class QueryParams {
        @QueryParam(key = "uid")
        public String userId;

        @QueryParam(key = "sid")
        public String sessionId;

        @QueryParam(key = "type")
        public String type;

        /**
         * lat, lng, page and size are primitives, so any of them left unset is 0.
         */
        @QueryParam(key = "lat")
        public double lat;

        @QueryParam(key = "lng")
        public double lng;

        @QueryParam(key = "page")
        public int page;

        @QueryParam(key = "size")
        public int size;

        @QueryParam(key = "keyword")
        public String keyword;
    }

    public static class BodyJO {
        public String distance; //距离范围筛选
        public String sort; //排序
        public String ptype; //联系人类型
    }

    public static class ResJO extends AppServerResJO {
        public Result result;
    }

    /**
     * Result is a sibling of ResJO rather than nested in it; ResJO.result holds one instance.
     */
    public static class Result {
        public List<CarlooperResJo> userlist;
        public List<GroupResJo> grouplist;
        public List<ActivityResJo> activitylist;
        public List<TopicResJo> subjectlist;
        public List<PublicColumResJo> spslist;

        /**
         * Builds a new SearchAllData on each call. A null or empty source list adds nothing to the
         * matching target list.
         */
        public SearchAllData revertData() {
            SearchAllData data = new SearchAllData();

            // For a userlist of [a, null, b], the loop adds two entries, a.revertData() and
            // b.revertData(), and skips the null.
            if (userlist != null && !userlist.isEmpty()) {
                for (CarlooperResJo resJo : userlist) {
                    if (resJo == null) continue;
                    data.carlooperList.add(resJo.revertData());
                }
            }

            // Same null-skipping conversion as for users, filling groupList.
            if (grouplist != null && !grouplist.isEmpty()) {
                for (GroupResJo resJo : grouplist) {
                    if (resJo == null) continue;
                    data.groupList.add(resJo.revertData());
                }
            }

            // Activities, topics and public columns need no conversion and are appended with
            // addAll, so any null element in them is copied along.
            if (activitylist != null && !activitylist.isEmpty())
                data.activeList.addAll(activitylist);

            if (subjectlist != null && !subjectlist.isEmpty())
                data.topicList.addAll(subjectlist);

            if (spslist != null && !spslist.isEmpty())
                data.mPublicInfoList.addAll(spslist);

            return data;
        }
    }

}
