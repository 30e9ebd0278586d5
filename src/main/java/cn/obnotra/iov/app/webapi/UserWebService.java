/*
 * Builds one request per server operation for the logged-in user: each public method fills a fresh
 * QueryParams, plus a body object for POST calls, from its arguments and from getUserId and
 * getSessionId read at call time, then dispatches it. There are two dispatch routes. Methods that
 * return an HttpTaskHandle go through getAppServerTaskManager() with the task class. Void methods
 * construct the task themselves and pass it to VolleyRequestManager.execute, with either the task
 * again or null as the third argument. Void methods give callers nothing back, so their results
 * arrive only through the callback. init must run once before getInstance, and the static instance
 * is the only state the methods share.
 */
package cn.obnotra.iov.app.webapi;

import android.content.Context;

import cn.obnotra.iov.app.data.content.ServerContactData;
import cn.obnotra.iov.app.httpclient.appserver.AppServerGetTaskCallback;
import cn.obnotra.iov.app.httpclient.appserver.AppServerTaskCallback;
import cn.obnotra.iov.app.httpclient.appserver.util.AppServerResJO;
import cn.obnotra.iov.app.httpclient.task.HttpTaskHandle;
import cn.obnotra.iov.app.util.AppUtils;
import cn.obnotra.iov.app.webapi.bean.UserImageRequest;
import cn.obnotra.iov.app.webapi.entity.PassPointResJo;
import cn.obnotra.iov.app.webapi.task.AddFriendTask;
import cn.obnotra.iov.app.webapi.task.AddInterestLabelTask;
import cn.obnotra.iov.app.webapi.task.AddTeamMemberTask;
import cn.obnotra.iov.app.webapi.task.AddUserAlbumTask;
import cn.obnotra.iov.app.webapi.task.ContactSynchronizationTask;
import cn.obnotra.iov.app.webapi.task.CreateTeamTask;
import cn.obnotra.iov.app.webapi.task.GetContactsListTask;
import cn.obnotra.iov.app.webapi.task.GetFriendInfoTask;
import cn.obnotra.iov.app.webapi.task.GetFriendSearchListTask;
import cn.obnotra.iov.app.webapi.task.GetFriendsListTask;
import cn.obnotra.iov.app.webapi.task.GetMyInfoTask_V32;
import cn.obnotra.iov.app.webapi.task.GetParkingByCoordinateTask;
import cn.obnotra.iov.app.webapi.task.GetParkingByRegionTask;
import cn.obnotra.iov.app.webapi.task.GetServiceTypeTask;
import cn.obnotra.iov.app.webapi.task.GetUserNewDynamicTask;
import cn.obnotra.iov.app.webapi.task.LogoutTask;
import cn.obnotra.iov.app.webapi.task.ObjectSwitchTeamTask;
import cn.obnotra.iov.app.webapi.task.PassPointModTask;
import cn.obnotra.iov.app.webapi.task.QuoteTeamTask;
import cn.obnotra.iov.app.webapi.task.SendPointsGrowUpTask;
import cn.obnotra.iov.app.webapi.task.SetFriendRequestVerityTask;
import cn.obnotra.iov.app.webapi.task.SetFriendVerityAuthorizeTask;
import cn.obnotra.iov.app.webapi.task.SetMessagePushTypeTask;
import cn.obnotra.iov.app.webapi.task.TeamOuterShareTask;
import cn.obnotra.iov.app.webapi.task.UpdateFriendRemarkTask;
import cn.obnotra.iov.app.webapi.task.UpdateMobileNumTask;
import cn.obnotra.iov.app.webapi.task.UpdateMyInfoDynamicFieldTask;
import cn.obnotra.iov.app.webapi.task.UpdateParkingInfoTask;
import cn.obnotra.iov.app.webapi.task.UpdatePeldenoNumTask;
import cn.obnotra.iov.app.webapi.task.UpdateTeamTimeTask;
import cn.obnotra.iov.app.webapi.task.UpdateUserLocationTask;
import cn.obnotra.iov.app.webapi.task.VerifyPasswordTask;
import cn.obnotra.iov.httpclient.volley.VolleyRequestManager;

import java.util.ArrayList;
import java.util.Map;

/**
 * Singleton facade for the user, friend, team and parking endpoints. Every call stamps the current
 * user id and session id onto the query, then hands a task to Volley or to the app server task
 * manager.
 */
public final class UserWebService extends WebService {
    /**
     * Fixed page size for getFriendSearchList: callers choose only the page number, so changing
     * this value changes the size of every search page in the app.
     */
    private static final int FRIEND_SEARCH_PAGE_SIZE = 20;

    /**
     * Null until init runs; every later init call builds a new instance and replaces this one.
     */
    private static UserWebService sInstance;

    /**
     * Private so that init is the only place an instance is created.
     */
    private UserWebService(Context context) {
        super(context);
    }

    public static void init(Context context) {
        // Stores the application context rather than the one passed in, so this long-lived
        // singleton does not keep an Activity or Service alive.
        sInstance = new UserWebService(context.getApplicationContext());
    }

    public static UserWebService getInstance() {
        // Fails fast when init has not run yet, instead of handing out null and failing later at
        // the first request.
        if (sInstance == null) {
            throw new RuntimeException(":必须先调用init方法");
        }
        return sInstance;
    }

    /**
     * 获取我的信息；the task saves the reply locally.
     */
    public void getMyInfo_V32(boolean isAsync,
            AppServerGetTaskCallback<GetMyInfoTask_V32.QueryParams, GetMyInfoTask_V32.ResJO> callback) {
        // Only the identity fields are set here: the request carries no other arguments.
        GetMyInfoTask_V32.QueryParams params = new GetMyInfoTask_V32.QueryParams();
        params.userId = getUserId();
        params.sessionId = getSessionId();
        GetMyInfoTask_V32 task = new GetMyInfoTask_V32(params, callback);
        // The task is passed both as the request and as the third argument; the method returns
        // nothing, so callers cannot cancel this request and learn the outcome only from the
        // callback.
        VolleyRequestManager.getInstance().execute(isAsync, task, task);
    }

    /**
     * 修改我的信息：the builder gives both the body and the values saved locally on success.
     */
    public HttpTaskHandle updateMyInfo(boolean isAsync, UpdateMyInfoDynamicFieldTask.BodyJOBuilder builder,
            AppServerTaskCallback<UpdateMyInfoDynamicFieldTask.QueryParams, Map<String, Object>, AppServerResJO> callback) {
        // Unlike the other POST calls, this one takes a prepared builder instead of loose field
        // values.
        UpdateMyInfoDynamicFieldTask.QueryParams params = new UpdateMyInfoDynamicFieldTask.QueryParams();
        params.userId = getUserId();
        params.sessionId = getSessionId();
        // contentValues ride in the query params, not in the body, and are read from the builder
        // at this moment; anything added to the builder after this call is neither sent nor saved.
        params.contentValues = builder.getContentValues();
        // Body and content values come from the same builder at the same moment, so the server
        // update and the local copy match as long as the builder is not changed between the two
        // getters.
        return getAppServerTaskManager().executePostTask(isAsync, UpdateMyInfoDynamicFieldTask.class, params,
                builder.getBodyJO(), callback);
    }

    /**
     * The new number is sent in the body field username; no format check happens here, so
     * validation is left to the caller or the server.
     */
    public void updatePeldenoNum(boolean isAsync, String peldenoNum,
            AppServerTaskCallback<UpdatePeldenoNumTask.QueryParams, UpdatePeldenoNumTask.BodyJO, AppServerResJO> callback) {
        UpdatePeldenoNumTask.QueryParams params = new UpdatePeldenoNumTask.QueryParams();
        params.userId = getUserId();
        params.sessionId = getSessionId();
        UpdatePeldenoNumTask.BodyJO body = new UpdatePeldenoNumTask.BodyJO();
        body.username = peldenoNum;
        UpdatePeldenoNumTask task = new UpdatePeldenoNumTask(params, body, callback);
        VolleyRequestManager.getInstance().execute(isAsync, task, task);
    }

    /**
     * Mobile number and verify code go together in one POST body; the code has to be obtained
     * before this call, because nothing here requests it.
     */
    public HttpTaskHandle updateMobileNum(boolean isAsync, String mobile, String verifyCode,
            AppServerTaskCallback<UpdateMobileNumTask.QueryParams, UpdateMobileNumTask.BodyJO, AppServerResJO> callback) {
        UpdateMobileNumTask.QueryParams params = new UpdateMobileNumTask.QueryParams();
        params.userId = getUserId();
        params.sessionId = getSessionId();
        UpdateMobileNumTask.BodyJO body = new UpdateMobileNumTask.BodyJO();
        body.mobile = mobile;
        body.verify = verifyCode;
        return getAppServerTaskManager().executePostTask(isAsync, UpdateMobileNumTask.class, params, body, callback);
    }

    /**
     * The password goes out hashed, as at login.
     */
    public HttpTaskHandle VerifyPassword(boolean isAsync, String password,
            AppServerGetTaskCallback<VerifyPasswordTask.QueryParams, AppServerResJO> callback) {
        // The password travels in the query of a GET request, so only the value returned by
        // AppUtils.encryptPassword is placed in the params and the raw string never leaves this
        // method.
        VerifyPasswordTask.QueryParams params = new VerifyPasswordTask.QueryParams();
        params.userId = getUserId();
        params.sessionId = getSessionId();
        params.password = AppUtils.encryptPassword(password);
        return getAppServerTaskManager().executeGetTask(isAsync, VerifyPasswordTask.class, params, callback);
    }

    /**
     * Always goes through Volley with null as the third argument and returns no handle, so a
     * logout request cannot be cancelled from here.
     */
    public void Logout(boolean isAsync, AppServerGetTaskCallback<LogoutTask.QueryParams, AppServerResJO> callback) {
        LogoutTask.QueryParams params = new LogoutTask.QueryParams();
        params.userId = getUserId();
        // The session id is copied into the params here, before the request is sent, so local
        // session state can be cleared right after this call returns without changing what the
        // server receives.
        params.sessionId = getSessionId();
        VolleyRequestManager.getInstance().execute(isAsync, new LogoutTask(params, callback), null);
    }

    /**
     * Takes no isAsync flag: the call is always asynchronous, because true is passed to execute.
     */
    public void AddInterestLabel(String label,
            AppServerGetTaskCallback<AddInterestLabelTask.QueryParams, AddInterestLabelTask.ResJO> callback) {
        AddInterestLabelTask.QueryParams params = new AddInterestLabelTask.QueryParams();
        params.userId = getUserId();
        params.sessionId = getSessionId();
        params.label = label;
        VolleyRequestManager.getInstance().execute(true, new AddInterestLabelTask(params, callback), null);
    }

    /**
     * The album list is stored in the body by reference, not copied, so the caller should leave
     * the list unchanged after the call.
     */
    public void addAlbum(boolean isAsync, ArrayList<UserImageRequest> albums,
            AppServerTaskCallback<AddUserAlbumTask.QueryParams, AddUserAlbumTask.BodyJO, AppServerResJO> callback) {
        AddUserAlbumTask.QueryParams params = new AddUserAlbumTask.QueryParams();
        params.userId = getUserId();
        params.sessionId = getSessionId();
        AddUserAlbumTask.BodyJO body = new AddUserAlbumTask.BodyJO();
        body.albums = albums;
        AddUserAlbumTask task = new AddUserAlbumTask(params, body, callback);
        VolleyRequestManager.getInstance().execute(isAsync, task, task);
    }

    /**
     * 新动态；otherUserId null asks for the user's own.
     */
    public void getUserNewDynamic(boolean isAsync, String otherUserId,
            AppServerTaskCallback<GetUserNewDynamicTask.QueryParams, Void, GetUserNewDynamicTask.ResJO> callback) {
        // The callback's body type is Void because this is a read with no request body, even
        // though it uses AppServerTaskCallback rather than the GET callback type.
        GetUserNewDynamicTask.QueryParams params = new GetUserNewDynamicTask.QueryParams();
        params.userId = getUserId();
        params.sessionId = getSessionId();
        params.otherUserId = otherUserId;
        VolleyRequestManager.getInstance().execute(isAsync, new GetUserNewDynamicTask(params, callback), null);
    }

    /**
     * authorize is sent as given; no range or value check happens here, so the server alone
     * decides which numbers are accepted.
     */
    public HttpTaskHandle setFriendVerityAuthorize(boolean isAsync, int authorize,
            AppServerTaskCallback<SetFriendVerityAuthorizeTask.QueryParams, SetFriendVerityAuthorizeTask.BodyJO, AppServerResJO> callback) {
        SetFriendVerityAuthorizeTask.QueryParams params = new SetFriendVerityAuthorizeTask.QueryParams();
        params.userId = getUserId();
        params.sessionId = getSessionId();
        SetFriendVerityAuthorizeTask.BodyJO body = new SetFriendVerityAuthorizeTask.BodyJO();
        body.authorize = authorize;
        return getAppServerTaskManager().executePostTask(isAsync, SetFriendVerityAuthorizeTask.class, params, body, callback);
    }

    /**
     * pushType goes into the body field pushtype unchanged; this method does not constrain its
     * values.
     */
    public HttpTaskHandle setMessagePushType(boolean isAsync, String pushType,
            AppServerTaskCallback<SetMessagePushTypeTask.QueryParams, SetMessagePushTypeTask.BodyJO, AppServerResJO> callback) {
        SetMessagePushTypeTask.QueryParams params = new SetMessagePushTypeTask.QueryParams();
        params.userId = getUserId();
        params.sessionId = getSessionId();
        SetMessagePushTypeTask.BodyJO body = new SetMessagePushTypeTask.BodyJO();
        body.pushtype = pushType;
        return getAppServerTaskManager().executePostTask(isAsync, SetMessagePushTypeTask.class, params, body, callback);
    }

    /**
     * Uploads the user's last position; callback may be null.
     */
    public void updateUserLocation(boolean isAsync, long time, double lat, double lng, double head,
            AppServerTaskCallback<UpdateUserLocationTask.QueryParams, UpdateUserLocationTask.BodyJO, AppServerResJO> callback) {
        // All four values go out exactly as passed, with no unit or range conversion; time is a
        // long and head a double, so callers must supply them in the units the server expects.
        UpdateUserLocationTask.QueryParams params = new UpdateUserLocationTask.QueryParams();
        params.userId = getUserId();
        params.sessionId = getSessionId();
        UpdateUserLocationTask.BodyJO body = new UpdateUserLocationTask.BodyJO();
        body.time = time;
        body.lat = lat;
        body.lng = lng;
        body.head = head;
        VolleyRequestManager.getInstance().execute(isAsync, new UpdateUserLocationTask(params, body, callback), null);
    }

    /**
     * 成长值：type is one of SendPointsGrowUpTask.BodyJO's *_SEND_POINTS; no one waits for the reply.
     */
    public void sendPointsGrowUp(int type, String ext) {
        // Fire and forget: the call is always asynchronous, both the callback and the third
        // argument are null, and nothing is returned, so a failed report is never seen by the
        // caller.
        SendPointsGrowUpTask.QueryParams params = new SendPointsGrowUpTask.QueryParams();
        params.userId = getUserId();
        params.sessionId = getSessionId();
        SendPointsGrowUpTask.BodyJO body = new SendPointsGrowUpTask.BodyJO();
        body.type = type;
        body.ext = ext;
        VolleyRequestManager.getInstance().execute(true, new SendPointsGrowUpTask(params, body, null), null);
    }

    // ---- friends and contacts

    /**
     * page and size stay 0, which asks for the whole list; the task saves it locally.
     */
    public void getFriendsList(boolean isAsync,
            AppServerGetTaskCallback<GetFriendsListTask.QueryParams, GetFriendsListTask.ResJO> callback) {
        // Only identity fields are filled; leaving the paging fields untouched is what makes the
        // request cover the whole list.
        GetFriendsListTask.QueryParams params = new GetFriendsListTask.QueryParams();
        params.userId = getUserId();
        params.sessionId = getSessionId();
        GetFriendsListTask task = new GetFriendsListTask(params, callback);
        VolleyRequestManager.getInstance().execute(isAsync, task, task);
    }

    public HttpTaskHandle getFriendInfo(boolean isAsync, String friendId,
            AppServerGetTaskCallback<GetFriendInfoTask.QueryParams, GetFriendInfoTask.ResJO> callback) {
        // One friend per call; friendId is passed through unchecked.
        GetFriendInfoTask.QueryParams params = new GetFriendInfoTask.QueryParams();
        params.userId = getUserId();
        params.sessionId = getSessionId();
        params.friendId = friendId;
        return getAppServerTaskManager().executeGetTask(isAsync, GetFriendInfoTask.class, params, callback);
    }

    public HttpTaskHandle getFriendSearchList(boolean isAsync, String condition, int page,
            AppServerGetTaskCallback<GetFriendSearchListTask.QueryParams, GetFriendSearchListTask.ResJO> callback) {
        // page passes through unchanged while size is always FRIEND_SEARCH_PAGE_SIZE, so with a
        // size of 20 each further page asks for the next 20 matches of condition.
        GetFriendSearchListTask.QueryParams params = new GetFriendSearchListTask.QueryParams();
        params.userId = getUserId();
        params.sessionId = getSessionId();
        params.condition = condition;
        params.page = page;
        params.size = FRIEND_SEARCH_PAGE_SIZE;
        return getAppServerTaskManager().executeGetTask(isAsync, GetFriendSearchListTask.class, params, callback);
    }

    public void addFriend(boolean isAsync, String friendId, String validateMsg,
            AppServerTaskCallback<AddFriendTask.QueryParams, AddFriendTask.BodyJO, AppServerResJO> callback) {
        // The request body uses the server's field names friendid and valimsg; the validation
        // message may be empty or null, since nothing here checks it.
        AddFriendTask.QueryParams params = new AddFriendTask.QueryParams();
        params.userId = getUserId();
        params.sessionId = getSessionId();
        AddFriendTask.BodyJO body = new AddFriendTask.BodyJO();
        body.friendid = friendId;
        body.valimsg = validateMsg;
        VolleyRequestManager.getInstance().execute(isAsync, new AddFriendTask(params, body, callback), null);
    }

    /**
     * 通过好友验证
     */
    public HttpTaskHandle setFriendRequestVerity(boolean isAsync, String friendId,
            AppServerTaskCallback<SetFriendRequestVerityTask.QueryParams, SetFriendRequestVerityTask.BodyJO, AppServerResJO> callback) {
        // Only the friend id is sent; the current user is identified by the query params, so the
        // request approves the given friend's request to this user.
        SetFriendRequestVerityTask.QueryParams params = new SetFriendRequestVerityTask.QueryParams();
        params.userId = getUserId();
        params.sessionId = getSessionId();
        SetFriendRequestVerityTask.BodyJO body = new SetFriendRequestVerityTask.BodyJO();
        body.friendid = friendId;
        return getAppServerTaskManager().executePostTask(isAsync, SetFriendRequestVerityTask.class, params, body, callback);
    }

    public HttpTaskHandle updateFriendRemark(boolean isAsync, String friendId, String remark,
            AppServerTaskCallback<UpdateFriendRemarkTask.QueryParams, UpdateFriendRemarkTask.BodyJO, AppServerResJO> callback) {
        // Friend id and new remark go in one body; an empty remark is sent as is.
        UpdateFriendRemarkTask.QueryParams params = new UpdateFriendRemarkTask.QueryParams();
        params.userId = getUserId();
        params.sessionId = getSessionId();
        UpdateFriendRemarkTask.BodyJO body = new UpdateFriendRemarkTask.BodyJO();
        body.friendid = friendId;
        body.remark = remark;
        return getAppServerTaskManager().executePostTask(isAsync, UpdateFriendRemarkTask.class, params, body, callback);
    }

    public HttpTaskHandle getContactsList(boolean isAsync,
            AppServerGetTaskCallback<GetContactsListTask.QueryParams, GetContactsListTask.ResJO> callback) {
        // No paging parameters exist for this list, so the whole contact list comes back in one
        // reply.
        GetContactsListTask.QueryParams params = new GetContactsListTask.QueryParams();
        params.userId = getUserId();
        params.sessionId = getSessionId();
        return getAppServerTaskManager().executeGetTask(isAsync, GetContactsListTask.class, params, callback);
    }

    /**
     * 同步通讯录：type 1 replaces the server's list with newMembers, type 2 removes delMembers and
     * adds newMembers; the task applies the same to the local table.
     */
    public void synchronizationContact(boolean isAsync, int type, ArrayList<ServerContactData> newMembers,
            ArrayList<ServerContactData> delMembers,
            AppServerTaskCallback<ContactSynchronizationTask.QueryParams, ContactSynchronizationTask.BodyJO, AppServerResJO> callback) {
        // Both lists are always attached whatever the type, so the caller decides their contents;
        // for a full replace, delMembers may simply be empty or null.
        ContactSynchronizationTask.QueryParams params = new ContactSynchronizationTask.QueryParams();
        params.userId = getUserId();
        params.sessionId = getSessionId();
        ContactSynchronizationTask.BodyJO body = new ContactSynchronizationTask.BodyJO();
        body.type = type;
        body.new_members = newMembers;
        body.del_members = delMembers;
        ContactSynchronizationTask task = new ContactSynchronizationTask(params, body, callback);
        // The task is passed twice here as well, which lets it apply the same change to the local
        // table once the reply arrives.
        VolleyRequestManager.getInstance().execute(isAsync, task, task);
    }

    /**
     * 商家服务分类
     */
    public HttpTaskHandle getServiceType(boolean isAsync, String merchantId, String type,
            AppServerGetTaskCallback<GetServiceTypeTask.QueryParams, GetServiceTypeTask.ResJO> callback) {
        // merchantId goes out as merchantid next to the type string; neither value is checked
        // here.
        GetServiceTypeTask.QueryParams params = new GetServiceTypeTask.QueryParams();
        params.userId = getUserId();
        params.sessionId = getSessionId();
        params.merchantid = merchantId;
        params.type = type;
        return getAppServerTaskManager().executeGetTask(isAsync, GetServiceTypeTask.class, params, callback);
    }

    // ---- teams

    public void createTeam(boolean isAsync, String groupId, String carId,
            AppServerTaskCallback<CreateTeamTask.QueryParams, CreateTeamTask.BodyJO, CreateTeamTask.ResJO> callback) {
        // Short form of the overload below with duration fixed at 0; what 0 means is decided by
        // the server.
        createTeam(isAsync, groupId, carId, 0, callback);
    }

    /**
     * @param duration sharing time in seconds
     */
    public void createTeam(boolean isAsync, String groupId, String carId, long duration,
            AppServerTaskCallback<CreateTeamTask.QueryParams, CreateTeamTask.BodyJO, CreateTeamTask.ResJO> callback) {
        // Group and car ids go in body fields gid and cid; since duration is in seconds, an hour
        // of sharing is 3600.
        CreateTeamTask.QueryParams params = new CreateTeamTask.QueryParams();
        params.userId = getUserId();
        params.sessionId = getSessionId();
        CreateTeamTask.BodyJO body = new CreateTeamTask.BodyJO();
        body.gid = groupId;
        body.cid = carId;
        body.duration = duration;
        CreateTeamTask task = new CreateTeamTask(params, body, callback);
        // Like the other team calls that return a result object, the task is passed as both
        // request and third argument.
        VolleyRequestManager.getInstance().execute(isAsync, task, task);
    }

    public void addTeamMember(boolean isAsync, String groupId, String carId,
            AppServerTaskCallback<AddTeamMemberTask.QueryParams, AddTeamMemberTask.BodyJO, AddTeamMemberTask.ResJO> callback) {
        // Same shape as createTeam without a duration: the car with carId joins the team with
        // groupId.
        AddTeamMemberTask.QueryParams params = new AddTeamMemberTask.QueryParams();
        params.userId = getUserId();
        params.sessionId = getSessionId();
        AddTeamMemberTask.BodyJO body = new AddTeamMemberTask.BodyJO();
        body.gid = groupId;
        body.cid = carId;
        AddTeamMemberTask task = new AddTeamMemberTask(params, body, callback);
        VolleyRequestManager.getInstance().execute(isAsync, task, task);
    }

    public void updateTeamTime(boolean isAsync, String groupId, long duration,
            AppServerTaskCallback<UpdateTeamTimeTask.QueryParams, UpdateTeamTimeTask.Body, UpdateTeamTimeTask.ResJO> callback) {
        // The body type here is named Body rather than BodyJO, unlike createTeam; only gid and
        // duration are sent.
        UpdateTeamTimeTask.QueryParams params = new UpdateTeamTimeTask.QueryParams();
        params.userId = getUserId();
        params.sessionId = getSessionId();
        UpdateTeamTimeTask.Body body = new UpdateTeamTimeTask.Body();
        body.gid = groupId;
        body.duration = duration;
        UpdateTeamTimeTask task = new UpdateTeamTimeTask(params, body, callback);
        VolleyRequestManager.getInstance().execute(isAsync, task, task);
    }

    /**
     * 退出组队
     */
    public void quoteTeam(boolean isAsync, String groupId,
            AppServerTaskCallback<QuoteTeamTask.QueryParams, QuoteTeamTask.Body, QuoteTeamTask.ResJO> callback) {
        // Only the group id is needed, because the leaving user is identified by the query params.
        QuoteTeamTask.QueryParams params = new QuoteTeamTask.QueryParams();
        params.userId = getUserId();
        params.sessionId = getSessionId();
        QuoteTeamTask.Body body = new QuoteTeamTask.Body();
        body.gid = groupId;
        QuoteTeamTask task = new QuoteTeamTask(params, body, callback);
        VolleyRequestManager.getInstance().execute(isAsync, task, task);
    }

    public void objectSwitchTeam(boolean isAsync, String groupId, String type,
            AppServerTaskCallback<ObjectSwitchTeamTask.QueryParams, ObjectSwitchTeamTask.Body, ObjectSwitchTeamTask.ResJO> callback) {
        // Unlike the other team calls, this one passes null as the third argument; type is sent as
        // a string and is not checked here.
        ObjectSwitchTeamTask.QueryParams params = new ObjectSwitchTeamTask.QueryParams();
        params.userId = getUserId();
        params.sessionId = getSessionId();
        ObjectSwitchTeamTask.Body body = new ObjectSwitchTeamTask.Body();
        body.gid = groupId;
        body.type = type;
        VolleyRequestManager.getInstance().execute(isAsync, new ObjectSwitchTeamTask(params, body, callback), null);
    }

    /**
     * 组队外部分享链接
     */
    public void getTeamOutShareUrl(boolean isAsync, String carId, long duration,
            AppServerTaskCallback<TeamOuterShareTask.QueryParams, TeamOuterShareTask.BodyJO, TeamOuterShareTask.ResJO> callback) {
        // Despite its name this method returns nothing: the share link arrives only through the
        // callback's ResJO. It is keyed by car id and duration, with no group id.
        TeamOuterShareTask.QueryParams params = new TeamOuterShareTask.QueryParams();
        params.userId = getUserId();
        params.sessionId = getSessionId();
        TeamOuterShareTask.BodyJO body = new TeamOuterShareTask.BodyJO();
        body.cid = carId;
        body.duration = duration;
        VolleyRequestManager.getInstance().execute(isAsync, new TeamOuterShareTask(params, body, callback), null);
    }

    /**
     * 修改组队目的地（途经点）
     */
    public void updatePassPoints(String groupId, ArrayList<PassPointResJo> target,
            AppServerTaskCallback<PassPointModTask.QueryParams, PassPointModTask.BodyJO, AppServerResJO> callback) {
        // Takes no isAsync flag and always runs asynchronously; the whole target list replaces the
        // body field target in one request.
        PassPointModTask.QueryParams params = new PassPointModTask.QueryParams();
        params.userId = getUserId();
        params.sessionId = getSessionId();
        PassPointModTask.BodyJO body = new PassPointModTask.BodyJO();
        body.gid = groupId;
        body.target = target;
        VolleyRequestManager.getInstance().execute(true, new PassPointModTask(params, body, callback), null);
    }

    // ---- parking

    /**
     * Parking lots around (lat, lng); latNow/lngNow is where the user is now.
     */
    public HttpTaskHandle getParkingByCoordinate(boolean isAsync, double lat, double lng, double latNow,
            double lngNow, int num,
            AppServerGetTaskCallback<GetParkingByCoordinateTask.QueryParams, GetParkingByCoordinateTask.ResJO> callback) {
        // Two coordinate pairs are sent because the search centre (lat, lng) can be anywhere on
        // the map, for example a destination, while latNow and lngNow stay the user's own
        // position; nothing here checks that they differ.
        GetParkingByCoordinateTask.QueryParams params = new GetParkingByCoordinateTask.QueryParams();
        params.userId = getUserId();
        params.sessionId = getSessionId();
        params.lat = lat;
        params.lng = lng;
        params.latNow = latNow;
        params.lngNow = lngNow;
        // num passes through unchanged; no bound is applied here, so any limit is the server's.
        params.num = num;
        return getAppServerTaskManager().executeGetTask(isAsync, GetParkingByCoordinateTask.class, params, callback);
    }

    public HttpTaskHandle getParkingByRegion(boolean isAsync, String regionId, double lat, double lng, int num,
            AppServerGetTaskCallback<GetParkingByRegionTask.QueryParams, GetParkingByRegionTask.ResJO> callback) {
        // regionId goes out as regid, together with a reference point and num; all are passed
        // through unchanged.
        GetParkingByRegionTask.QueryParams params = new GetParkingByRegionTask.QueryParams();
        params.userId = getUserId();
        params.sessionId = getSessionId();
        params.regid = regionId;
        params.lat = lat;
        params.lng = lng;
        params.num = num;
        return getAppServerTaskManager().executeGetTask(isAsync, GetParkingByRegionTask.class, params, callback);
    }

    /**
     * Free spaces of the given parking lots (ids as the server listed them).
     */
    public HttpTaskHandle updateParkingData(boolean isAsync, String parkIds, double freshLat, double freshLng,
            AppServerGetTaskCallback<UpdateParkingInfoTask.QueryParams, UpdateParkingInfoTask.ResJO> callback) {
        // parkIds is a single string, so the caller must join several ids before the call;
        // freshLat and freshLng go with it unchanged.
        UpdateParkingInfoTask.QueryParams params = new UpdateParkingInfoTask.QueryParams();
        params.userId = getUserId();
        params.sessionId = getSessionId();
        params.parkIds = parkIds;
        params.freshLat = freshLat;
        params.freshLng = freshLng;
        return getAppServerTaskManager().executeGetTask(isAsync, UpdateParkingInfoTask.class, params, callback);
    }
}
