/*
 * Describes a GET request for a group (circle) and its member list, and persists the parsed result
 * locally in the process hook. When the result has a gtype, process saves the group and its
 * members through the group data store. It posts a GroupInfoAndMemberChangeEvent when that save
 * succeeds, then updates the group chat from the same result. For gtype "6" it also saves the
 * team's start and end times. Each Member can be turned into ContentValues for the member, car,
 * user, merchant and public-account tables, and it works out the name to show for the member.
 */
package cn.obnotra.iov.app.webapi.task;

import android.content.ContentValues;
import android.text.TextUtils;

import cn.obnotra.iov.app.data.content.CircleTeamInfo;
import cn.obnotra.iov.app.data.content.GroupInfo;
import cn.obnotra.iov.app.data.content.UserInfo;
import cn.obnotra.iov.app.data.database.table.CarInfoTable;
import cn.obnotra.iov.app.data.database.table.GroupMemberTable;
import cn.obnotra.iov.app.data.database.table.MerchantInfoTable;
import cn.obnotra.iov.app.data.database.table.PublicInfoTable;
import cn.obnotra.iov.app.httpclient.appserver.AppServerTaskCallback;
import cn.obnotra.iov.app.httpclient.appserver.util.AppServerResJO;
import cn.obnotra.iov.app.sys.AppHelper;
import cn.obnotra.iov.app.sys.eventbus.EventBusManager;
import cn.obnotra.iov.app.sys.eventbus.events.GroupInfoAndMemberChangeEvent;
import cn.obnotra.iov.app.util.Log;
import cn.obnotra.iov.app.util.MyTextUtils;
import cn.obnotra.iov.app.webapi.bean.CarPermission;
import cn.obnotra.iov.app.webapi.url.GroupAppServerUrl;
import cn.obnotra.iov.httpclient.appserver.AppServerRequest;
import cn.obnotra.iov.httpclient.util.annotation.QueryParam;

import com.android.volley.ext.EnhancedRequest;
import com.android.volley.ext.ResponsePostProcessor;

import java.util.ArrayList;

public class GetGroupInfoAndMemberTask extends AppServerRequest<GetGroupInfoAndMemberTask.QueryParams,
        Void, GetGroupInfoAndMemberTask.ResJO> implements ResponsePostProcessor<GetGroupInfoAndMemberTask
        .QueryParams, Void, GetGroupInfoAndMemberTask.ResJO> {

    /**
     * Log tag used for the warnings written when a save fails.
     */
    private static final String TAG = "GetGroupInfoAndMemberTask";

    public GetGroupInfoAndMemberTask(QueryParams queryParams,
                                     AppServerTaskCallback<QueryParams, Void, ResJO> callback) {
        super(Method.GET, GroupAppServerUrl.GET_CIRCLE_DETAIL, queryParams, true,
                ResJO.class, callback);
    }

    /**
     * Runs on the parsed response and returns the same object after saving it. The order is group
     * save, then change event, then chat update, then team save.
     */
    @Override
    public ResJO process(EnhancedRequest<QueryParams, Void, ResJO> request, ResJO resJO) throws Throwable {
        AppHelper appHelper = AppHelper.getInstance();
        // The uid sent with the request is the user id passed to every save call below.
        QueryParams queryParams = request.getQueryParams();
        String userId = queryParams.userId;
        // A missing result or a blank gtype skips every save, the event and the chat update, and
        // the response is returned untouched.
        if (resJO.result == null || MyTextUtils.isBlank(resJO.result.gtype)) {
            return resJO;
        }
        boolean result = appHelper.getGroupData().saveGroupInfoAndMember(userId, resJO.result);
        // The change event is posted only when the save succeeds. On failure only a warning is
        // logged.
        if (result) {
            EventBusManager.global().post(new GroupInfoAndMemberChangeEvent(resJO.result.gid));
        } else {
            Log.w(TAG, ":保存群信息和成员信息");
        }
        // The chat update runs whether or not the group save succeeded.
        appHelper.groupChatData().updateGroupChatByGroupInfoAndMembers(userId, resJO.result, true);
        // 组队类型的群组额外保存组队信息
        if ("6".equals(resJO.result.gtype)) {
            boolean saveCircleTeamResult = appHelper.getCircleTeamData().saveCircleTeamInfo(resJO.result.gid, resJO
                    .result.toCircleTeamInfoContentValues());
            if (!saveCircleTeamResult) {
                Log.w(TAG, ":保存群组组队信息失败");
            }
        }
        return resJO;
    }

    /**
     * Tells the framework not to raise errors from process.
     */
    @Override
    public boolean throwProcessError() {
        return false;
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
        public Result result;

        public static class Result {
            public String gid;
            public String gtype;
            public String owner;
            public String name;
            public String gpic;
            public String focus;
            public String remind;
            public ArrayList<Member> members;
            public long start;
            public long end;

            /**
             * Maps gid, owner, gtype, name, gpic, remind and focus onto the group-info columns:
             * gpic becomes the group head, remind the message-remind flag and focus the circle
             * focus.
             */
            public ContentValues toContentValues() {
                ContentValues values = new GroupInfo.ContentValuesBuilder()
                        .groupId(gid)
                        .ownerId(owner)
                        .groupType(gtype)
                        .groupName(name)
                        .groupHead(gpic)
                        .messageRemind(remind)
                        .circleFocus(focus)
                        .build();
                return values;
            }

            /**
             * Only gid and the start and end times go into the team record.
             */
            public ContentValues toCircleTeamInfoContentValues() {
                ContentValues values = new CircleTeamInfo.ContentValuesBuilder()
                        .groupId(gid)
                        .teamStartTime(start)
                        .teamEndTime(end)
                        .build();
                return values;
            }
        }

        public static class Member {
            public String mid;
            public String mtype;
            public String plate;
            public String nickname;
            public String path;
            public String dtype;
            public String signature;
            public CarPermission rights;
            public String remark;
            public String owner;

            public String overallright;

            public int verify_state;//车辆验证状态 0:未验证 1验证中 2已验证

            //群成员名
            public String getDisplayName() {
                String name = "";
                if ("1".equals(mtype)) {
                    name = TextUtils.isEmpty(remark) ? nickname : remark;
                } else if ("2".equals(mtype)) {
                    name = TextUtils.isEmpty(nickname) ? plate : nickname;
                }
                return name;
            }

            //车主名
            public String getCarOwnerName() {
                return TextUtils.isEmpty(remark) ? nickname : remark;
            }

            /**
             * The member row holds only the id and type.
             */
            public ContentValues toMemberContentValues() {
                ContentValues values = new GroupMemberTable.ContentValuesBuilder()
                        .memberId(mid)
                        .memberType(mtype)
                        .build();
                return values;
            }

            /**
             * The member id is stored as the car id, and owner as the car's owner id.
             */
            public ContentValues toCarInfoContentValues() {
                ContentValues values = new CarInfoTable.ContentValuesBuilder()
                        .carId(mid)
                        .ownerId(owner)
                        .plateNum(plate)
                        .nickname(nickname)
                        .avatarPath(path)
                        .carDeviceType(dtype)
                        .carVerifyStatus(verify_state)
                        .build();
                return values;
            }

            /**
             * The member id is used as the user id, and remark is stored as the friend remark.
             */
            public ContentValues toUserInfoContentValues() {
                ContentValues values = new UserInfo.ContentValuesBuilder()
                        .putUserId(mid)
                        .putNickname(nickname)
                        .putFriendRemark(remark)
                        .putSignature(signature)
                        .putAvatarPath(path)
                        .build();
                return values;
            }

            /**
             * The member id is stored as the merchant id, nickname as the merchant name, path as
             * the logo and mtype as the merchant type.
             */
            public ContentValues toMerchantInfoContentValues() {
                ContentValues values = new MerchantInfoTable.ContentValuesBuilder()
                        .merchantId(mid)
                        .merchantName(nickname)
                        .merchantLogo(path)
                        .merchantType(mtype)
                        .build();
                return values;
            }

            /**
             * Same mapping as the merchant row, without a type, and nickname is stored as the
             * public account's name.
             */
            public ContentValues toPublicInfoContentValues() {
                ContentValues values = new PublicInfoTable.ContentValuesBuilder()
                        .merchantId(mid)
                        .publicName(nickname)
                        .merchantLogo(path)
                        .build();
                return values;
            }
        }
    }

}
