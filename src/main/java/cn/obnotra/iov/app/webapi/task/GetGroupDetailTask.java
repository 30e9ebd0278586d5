/*
 * Describes a GET request for one group's details, selected by the gid query parameter, and the
 * Serializable beans its result is parsed into. GroupInfo turns its role and needcheck codes into
 * yes/no checks, and buildBody copies the editable fields into a CreateGroupTask.Body. The task
 * also acts as its own ResponsePostProcessor, and that hook hands the parsed response back
 * unchanged.
 */
package cn.obnotra.iov.app.webapi.task;

import cn.obnotra.iov.app.discovery.group.Label;
import cn.obnotra.iov.app.httpclient.appserver.AppServerTaskCallback;
import cn.obnotra.iov.app.httpclient.appserver.util.AppServerResJO;
import cn.obnotra.iov.app.webapi.bean.RequestMembers;
import cn.obnotra.iov.app.webapi.bean.UserImage;
import cn.obnotra.iov.app.webapi.url.GroupAppServerUrl;
import cn.obnotra.iov.httpclient.appserver.AppServerRequest;
import cn.obnotra.iov.httpclient.util.annotation.QueryParam;

import com.android.volley.ext.EnhancedRequest;
import com.android.volley.ext.ResponsePostProcessor;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * 获取群组详情
 */
public class GetGroupDetailTask extends AppServerRequest<GetGroupDetailTask.QueryParams, Void,
        GetGroupDetailTask.ResJO> implements ResponsePostProcessor<GetGroupDetailTask.QueryParams,
        Void, GetGroupDetailTask.ResJO> {

    public GetGroupDetailTask(QueryParams queryParams, AppServerTaskCallback<QueryParams, Void, ResJO> callback) {
        super(Method.GET, GroupAppServerUrl.GET_GROUP_DETAIL, queryParams, true,
                ResJO.class, callback);
    }

    public static class QueryParams {
        @QueryParam(key = "sid")
        public String sessionId;
        @QueryParam(key = "uid")
        public String userId;
        @QueryParam(key = "gid")
        public String groupId;
    }

    public static class ResJO extends AppServerResJO {
        /**
         * The whole group record, including nested activity, labels, cars, merchants, members and
         * album.
         */
        public GroupInfo result;
    }

    public static class GroupInfo implements Serializable {
        public String gid;
        public String gpic;
        public String gname;
        public int num;
        public int total;
        public String glocation;
        public double glng;
        public double glat;
        public String gaddress;
        public int role;
        public long create_date;
        public String qrcode;
        public int remind;
        public int male;
        public int fmale;
        public String gback;
        public String gdes;
        public String gnumber;
        public int dxhuo_switch;
        public int gType;
        public int needcheck;
        public String nickname;

        public long participant_count;
        public Activity new_activities;
        public int ispublic;
        public int gx_switch;
        public int activities_times;
        public List<Label> glabel;
        public int gcarnum;
        public List<GroupCar> gcar;
        public List<GroupCompany> relate_merchant;
        public String cityName;
        public String cityCode;

        public List<GroupMember> gmember;
        public ArrayList<GroupPicture> galbum;
        public List<RequestMembers> members;

        /**
         * True only for role 3.
         */
        public boolean isMonster() {
            return role == 3;
        }

        /**
         * Roles 2 and 3 both count as manager, so a role-3 user passes this check as well as
         * isMonster.
         */
        public boolean isManager() {
            return role == 2 || role == 3;
        }

        /**
         * Any non-zero role counts as joined, including values other than 1 to 3.
         */
        public boolean isJoinGroup() {
            return !(role == 0);
        }

        /**
         * Only needcheck 3 blocks joining. Values 0, 1, 2 and any unknown code all return true.
         */
        public boolean canJoin() {
            return needcheck != 3;
        }

        /**
         * needcheck 2 means a join has to be approved. needcheck 1, checked below, means anyone
         * can join.
         */
        public boolean isVerify() {
            return (needcheck == 2);
        }

        public boolean canEveryJoin() {
            return (needcheck == 1);
        }

        /**
         * Full once num reaches total. For example num 50 and total 50 gives true, and a total of
         * 0 is always full for a non-negative num.
         */
        public boolean isFull() {
            return num >= total;
        }

        /**
         * Copies only the picture, name, address, location, coordinates and city fields. Any other
         * field of the Body keeps its default value.
         */
        public CreateGroupTask.Body buildBody() {
            CreateGroupTask.Body body = new CreateGroupTask.Body();
            body.gpic = this.gpic;
            body.gname = this.gname;
            body.gaddress = this.gaddress;
            body.glocation = this.glocation;
            body.glng = this.glng;
            body.glat = this.glat;
            body.cityname = this.cityName;
            body.citycode = this.cityCode;
            // Members are assigned only when present, so a null list leaves whatever default
            // Body.members already holds.
            if(members!=null){
                body.members = this.members;
            }
            return body;
        }
    }

    public static class Activity implements Serializable {
        public long actid;
        public String title;
        public String pic;
        public int acttype;
        public long stime;
        public long etime;
        public String addr;
        public double lng;
        public double lat;
        public String city;
        public String province;
        public String county;
        public long applycnt;
    }

    public static class GroupMember implements Serializable {
        public String uid;
        public String upic;
        public String uname;
    }

    public static class GroupPicture extends UserImage implements Serializable {
        public String url;
    }

    public static class GroupCar implements Serializable {
        public String cpic;
        public String cid;
        public String cname;
    }

    public static class GroupCompany implements Serializable {
        public String merchantname;
        public String merchantid;
    }

    /**
     * Post-processing step: the parsed response is returned as it is, with no local saving.
     */
    @Override
    public ResJO process(EnhancedRequest<QueryParams, Void, ResJO> request, ResJO resJO) throws Throwable {
        return resJO;
    }

    /**
     * Tells the framework not to raise errors from process.
     */
    @Override
    public boolean throwProcessError() {
        return false;
    }

}
