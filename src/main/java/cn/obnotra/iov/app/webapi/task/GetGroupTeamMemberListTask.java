/*
 * Builds the request for a group's team member list. getUrl supplies the endpoint, and
 * processQueryParams turns a QueryParams into token data, a timestamp and the gid. needChecksum
 * asks the base task to sign the query. The reply maps onto ResJO, whose Result holds the group
 * header fields, trace points, pass points, members, config and subscribe relations. Member adds
 * helpers that pick a display label by a fallback order and that drop non-positive positions
 * before returning map coordinates.
 */
package cn.obnotra.iov.app.webapi.task;

import cn.obnotra.iov.app.bmap.model.PeldenoMapLatLng;
import cn.obnotra.iov.app.bmap.util.PeldenoMapUtils;
import cn.obnotra.iov.app.httpclient.appserver.AppServerTask;
import cn.obnotra.iov.app.httpclient.appserver.util.AppServerResJO;
import cn.obnotra.iov.app.httpclient.appserver.util.QueryParamBuilder;
import cn.obnotra.iov.app.util.MyTextUtils;
import cn.obnotra.iov.app.webapi.bean.TeamSubscribeRelation;
import cn.obnotra.iov.app.webapi.entity.PassPointResJo;
import cn.obnotra.iov.app.webapi.url.GroupAppServerUrl;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Map;

/**
 * 获取团队成员列表
 */
public class GetGroupTeamMemberListTask extends AppServerTask<GetGroupTeamMemberListTask.QueryParams, GetGroupTeamMemberListTask.ResJO> {
    @Override
    public String getUrl() {
        return GroupAppServerUrl.GET_GROUP_TEAM_MEMBER_LIST;
    }

    @Override
    public Map<String, String> processQueryParams(QueryParams queryPrams) {
        // Token data from userId and sessionId goes in first, then the timestamp, then gid.
        return QueryParamBuilder.create()
                .putTokenData(queryPrams.userId, queryPrams.sessionId)
                .putTimestamp()
                .put("gid", queryPrams.gid)
                .build();
    }

    @Override
    public boolean needChecksum() {
        return true;
    }

    public static class QueryParams {
        public String gid;
        public String userId;
        public String sessionId;
    }

    public static class Body {
        public double lng;
        public double lat;
        public double head;
        public int trace;
        public int config;
        public String tracetag;
        public Long start;
    }

    public final static class ResJO extends AppServerResJO {
        public Result result;

        public final static class Result {
            public String gtype;
            public String gid;
            public String head_uid;
            public String headsign;
            public long start;
            public long end;
            /**
             * Trace points keep raw lat, lng, heading and time; none of Member's coordinate
             * handling is applied to them.
             */
            public ArrayList<ResJO.TracePoint> trace;
            public ArrayList<PassPointResJo> target;
            public ArrayList<Member> members;
            public Config config;
            public ArrayList<TeamSubscribeRelation> relation;
        }

        public final static class TracePoint {
            public double lat;
            public double lng;
            public double head;
            public long time;
        }

        public final static class Config implements Serializable {
            public int maxdis;
            public int mindis;
            public int gx_switch;
            public ArrayList<String> prompt;
        }

        public final static class Member implements Serializable {

            public String nickname; // 用户昵称
            public int sex; // 性别；1：男 2：女
            public String gcard; // 群内名片
            public String mtype; // 用户类型；1 手机用户 2车辆用户
            public String role; // 群内角色：O-群主,S-管理员,U-普通群成员
            public String mid; // 如果是手机用户对应user_id；
                               // 如果是车辆用户(车用户没有mid)
            public String owner; // 如果是车用户 表示绑车用户 user_id，手机用户为空
            public double lng;
            public double lat;
            public double head;
            public long time; // 毫秒
            public String plate;
            public String offline;
            public String path;
            public String car_brand_url;
            public String remark;  //备注
            public String show_type; //显示类型；1虚拟车    2：真实车
            public CarStatus car_status;

            /**
             * Returns the first non-empty value of remark, gcard and nickname, in that order, and
             * an empty string rather than null when all three are empty. For example, an empty
             * remark, gcard "A" and nickname "B" give "A".
             */
            public String getDisplay() {
                if (MyTextUtils.isNotEmpty(remark))
                    return remark;
                else if (MyTextUtils.isNotEmpty(gcard))
                    return gcard;
                else if (MyTextUtils.isNotEmpty(nickname))
                    return nickname;
                else
                    return "";
            }

            public PeldenoMapLatLng getLatLng() {
                // A zero or negative lat or lng counts as no position, so callers get null and
                // must check for it; a member at lat 0 and lng 116 yields null.
                if (lat <= 0d || lng <= 0d) {
                    return null;
                }
                // Only car members' coordinates go through
                // PeldenoMapUtils.coordinateFromWgs84ToBaidu; every other member type is wrapped
                // as received.
                if (isCar()) {
                    return PeldenoMapUtils.coordinateFromWgs84ToBaidu(new PeldenoMapLatLng(lat, lng));
                } else {
                    return new PeldenoMapLatLng(lat, lng);
                }
            }

            public boolean isCar() {
                // Matches mtype "2" only, the vehicle user type in the field comment; because the
                // literal is the receiver, a null mtype gives false.
                return "2".equals(mtype);
            }

            public boolean isPersonAndTourist() {
                // True for mtype "1" or "55". A car member ("2") never matches, so isCar and this
                // method cannot both return true.
                return "55".equals(mtype) || "1".equals(mtype);
            }
        }


        public final static class CarStatus implements Serializable {

            public String speed;
            public String acc;
            public int gpsvalid;
            public int gprs;
            public long nogprsduration;
            public long invalidduration;
        }
    }

}
