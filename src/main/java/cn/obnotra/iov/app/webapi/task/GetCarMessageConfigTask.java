/*
 * Requests the message-setting tree for a car within a group; the query map carries timestamp,
 * token data, cid and gid, and a checksum is required. The response has one Overall entry and a
 * list of Group entries. Each Group holds Switch items whose Child links can nest to any depth.
 */
package cn.obnotra.iov.app.webapi.task;

import cn.obnotra.iov.app.httpclient.appserver.AppServerTask;
import cn.obnotra.iov.app.httpclient.appserver.util.AppServerResJO;
import cn.obnotra.iov.app.httpclient.appserver.util.QueryParamBuilder;
import cn.obnotra.iov.app.webapi.url.GroupAppServerUrl;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.List;
import java.util.Map;

/**
 * 消息配置接口
 */
public class GetCarMessageConfigTask extends AppServerTask<GetCarMessageConfigTask.QueryParams, GetCarMessageConfigTask.ResJO> {
    public GetCarMessageConfigTask() {
    }

    @Override
    public String getUrl() {
        return GroupAppServerUrl.CAR_MESSAGE_CONFIG_V32;
    }

    @Override
    public Map<String, String> processQueryParams(QueryParams param) {
        // Unlike the car tasks, the timestamp is put before the token data here; param is
        // dereferenced at once, so it must not be null.
        return QueryParamBuilder.create()
                .putTimestamp()
                .putTokenData(param.userId, param.sessionId)
                .put("cid", param.cid)
                .put("gid", param.gid)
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
        public String gid;
    }

    public static class ResJO extends AppServerResJO {
        public Result result;

        public static class Result {
            public Overall overall;
            public List<Group> group;

            public static class Overall {
                public String mid;
                public String mna;
                public int status;
            }

            /**
             * Group, Switch and Child implement Serializable while Result and Overall do not, so
             * only the group subtree is marked for Java serialization.
             */
            public static class Group implements Serializable {
                /**
                 * The JSON key is switch, a Java keyword, so SerializedName maps it onto
                 * mSwitchList.
                 */
                @SerializedName("switch")
                public List<Switch> mSwitchList;

                public static class Switch  implements Serializable{
                    public String root;
                    public String des;
                    public String path;
                    public Child child;

                    /**
                     * Child refers to its own type, so one Switch holds a singly linked chain of
                     * Child nodes that ends where child is null.
                     */
                    public static class Child  implements Serializable{
                        public String mna;
                        public int status;
                        public String des;
                        public String mid;
                        public Child child;
                    }
                }
            }
        }
    }
}
