package cn.obnotra.iov.app.webapi.task;

import cn.obnotra.iov.app.httpclient.appserver.AppServerTask;
import cn.obnotra.iov.app.httpclient.appserver.util.AppServerResJO;
import cn.obnotra.iov.app.httpclient.appserver.util.QueryParamBuilder;
import cn.obnotra.iov.app.webapi.url.CarAppServerUrl;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Map;

/**
 * 车辆排行详情
 *
 */

public class GetRankingDetailTask extends AppServerTask<GetRankingDetailTask.QueryParams,
        GetRankingDetailTask.ResJO> {

    @Override
    public String getUrl() {
        return CarAppServerUrl.GET_RANK_DETAIL;
    }

    public static class QueryParams {
        public String userId;
        public String sessionId;
        public String cid;
        public String type;
    }

    @Override
    public Map<String, String> processQueryParams(QueryParams qp) {
        return QueryParamBuilder.create()
                .putTokenData(qp.userId, qp.sessionId)
                .putTimestamp()
                .put("cid", qp.cid)
                .put("type", qp.type)
                .build();
    }

    @Override
    public boolean needChecksum() {
        return true;
    }

    public static class ResJO extends AppServerResJO {
        public RankingDetailResult result;

        /**
         * Every class in this tree implements Serializable, so any new nested type or field must
         * as well.
         */
        public static class RankingDetailResult implements Serializable {
            /**
             * date is a long taken straight from JSON; its unit is not set here.
             */
            public long date;
            /**
             * Gson binds "friend" and "peldeno" by field name, so these names must match the JSON,
             * while the class names can change freely.
             */
            public Friend friend;
            public Peldeno peldeno;

            /**
             * Peldeno and Friend have the same shape but are separate classes, so a field added to
             * one is not seen in the other.
             */
            public static class Peldeno implements Serializable {
                public String uid;
                public String path;
                public PeldenoValue values;
                /**
                 * rank and rankdiff stay 0 when the key is missing, so 0 cannot be told apart from
                 * absent.
                 */
                public int rank;
                public int rankdiff;
                /**
                 * The class name KatorRank differs in spelling from Peldeno. Only field names
                 * matter to the JSON binding.
                 */
                public ArrayList<KatorRank> top;

                /**
                 * Each top entry carries two values, while the user's own PeldenoValue carries
                 * three.
                 */
                public static class KatorRank implements Serializable{
                    public String path;
                    public String manname;
                    public String carname;
                    public KatorTopValue values;
                    public int rank;

                    public static class KatorTopValue implements Serializable{
                        public double value1;
                        public double value2;
                    }
                }

                public static class PeldenoValue implements Serializable{
                    public double value1;
                    public double value2;
                    public double value3;
                }
            }

            /**
             * Friend mirrors Peldeno: its own FriendValue has three numbers and each top entry has
             * two.
             */
            public static class Friend implements Serializable{
                public String uid;
                public String path;
                public FriendValue values;
                public int rank;
                public int rankdiff;
                public ArrayList<FriendRank> top;

                public static class FriendRank implements Serializable{
                    public String path;
                    public String manname;
                    public String carname;
                    public FriendTopValue values;
                    public int rank;

                    public static class FriendTopValue implements Serializable{
                        public double value1;
                        public double value2;
                    }
                }

                public static class FriendValue implements Serializable{
                    public double value1;
                    public double value2;
                    public double value3;
                }
            }
        }
    }
}
