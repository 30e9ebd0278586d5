/*
 * Builds and sends the app server's group, circle and team requests for the current user. Each
 * public method fills a task's QueryParams with getUserId() and getSessionId() from the WebService
 * base, adds a request body where the endpoint takes one, and hands the task either to
 * VolleyRequestManager or to the base class's task manager; results reach the caller only through
 * the callback, or through a returned HttpTaskHandle for the task-manager methods. The one shared
 * state is the static instance, so init(Context) must run before any getInstance() call. The two
 * create methods differ: they first reverse-geocode the last saved location and send the create
 * request from inside the geocode listener.
 */
package cn.obnotra.iov.app.webapi;

import android.content.Context;

import cn.obnotra.iov.app.bmap.model.PeldenoMapLatLng;
import cn.obnotra.iov.app.bmap.model.PoiInfo;
import cn.obnotra.iov.app.bmap.model.ReverseGeoCodeResult;
import cn.obnotra.iov.app.bmap.search.ISearch;
import cn.obnotra.iov.app.bmap.search.PeldenoSearch;
import cn.obnotra.iov.app.data.content.CityData;
import cn.obnotra.iov.app.httpclient.appserver.AppServerGetTaskCallback;
import cn.obnotra.iov.app.httpclient.appserver.AppServerTaskCallback;
import cn.obnotra.iov.app.httpclient.appserver.util.AppServerResJO;
import cn.obnotra.iov.app.httpclient.task.HttpTaskHandle;
import cn.obnotra.iov.app.sys.AppHelper;
import cn.obnotra.iov.app.util.SharedPreferencesUtils;
import cn.obnotra.iov.app.webapi.bean.CarPermission;
import cn.obnotra.iov.app.webapi.bean.RequestMembers;
import cn.obnotra.iov.app.webapi.bean.TeamCreateRequest;
import cn.obnotra.iov.app.webapi.bean.TeamSubscribeRelation;
import cn.obnotra.iov.app.webapi.callback.GetGroupInfoAndMemberTaskCallback;
import cn.obnotra.iov.app.webapi.task.AddCarsGroupTask;
import cn.obnotra.iov.app.webapi.task.AddCircleMemberTask;
import cn.obnotra.iov.app.webapi.task.AppointGroupMonsterTask;
import cn.obnotra.iov.app.webapi.task.CancelNearRemindTask;
import cn.obnotra.iov.app.webapi.task.CreateGroupTask;
import cn.obnotra.iov.app.webapi.task.CreateTeamGroupTask;
import cn.obnotra.iov.app.webapi.task.DeleteCarsGroupTask;
import cn.obnotra.iov.app.webapi.task.DeleteGroupManagerTask;
import cn.obnotra.iov.app.webapi.task.DeleteGroupMemberTask;
import cn.obnotra.iov.app.webapi.task.DeleteUserGroupsTask;
import cn.obnotra.iov.app.webapi.task.EditGroupInfoTask;
import cn.obnotra.iov.app.webapi.task.GetCircleCarPermissionTask;
import cn.obnotra.iov.app.webapi.task.GetFocusCirclesTask;
import cn.obnotra.iov.app.webapi.task.GetGroupCarsListTask;
import cn.obnotra.iov.app.webapi.task.GetGroupDetailTask;
import cn.obnotra.iov.app.webapi.task.GetGroupInfoAndMemberTask;
import cn.obnotra.iov.app.webapi.task.GetGroupInformActivitesTask;
import cn.obnotra.iov.app.webapi.task.GetGroupListSearchTask;
import cn.obnotra.iov.app.webapi.task.GetGroupListTask;
import cn.obnotra.iov.app.webapi.task.GetGroupMemberTask;
import cn.obnotra.iov.app.webapi.task.GetGroupTagsTask;
import cn.obnotra.iov.app.webapi.task.GetGroupTask;
import cn.obnotra.iov.app.webapi.task.GetGroupTeamMemberListTask;
import cn.obnotra.iov.app.webapi.task.GetSelectionGroupTask;
import cn.obnotra.iov.app.webapi.task.GetUserCarGroupMessageTask;
import cn.obnotra.iov.app.webapi.task.GroupInvitedTask;
import cn.obnotra.iov.app.webapi.task.GroupMemberNameEditTask;
import cn.obnotra.iov.app.webapi.task.GroupSiftingLabelTask;
import cn.obnotra.iov.app.webapi.task.GroupTeamStatusTask;
import cn.obnotra.iov.app.webapi.task.GroupsListTask;
import cn.obnotra.iov.app.webapi.task.JoinGroupTask;
import cn.obnotra.iov.app.webapi.task.SetGroupManagerTask;
import cn.obnotra.iov.app.webapi.task.SubscribeNearRemindTask;
import cn.obnotra.iov.app.webapi.task.UpdateCarPermissionTask;
import cn.obnotra.iov.httpclient.volley.VolleyRequestManager;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public final class GroupWebService extends WebService {
    /**
     * Holds the singleton; it is written only by init, and each further init call replaces it with
     * a fresh instance, so references obtained earlier keep pointing at the old one.
     */
    private static GroupWebService sInstance;

    /**
     * Returns the instance built by init; until init has run the field is null and this throws a
     * RuntimeException instead of returning null, so callers find a missing init at once.
     */
    public static GroupWebService getInstance() {
        if (sInstance == null) {
            throw new RuntimeException(":必须先调用init方法");
        }
        return sInstance;
    }

    public static void init(Context context) {
        // Stores the application context rather than the caller's context, so a static field that
        // lives for the whole process does not hold on to whichever component called init.
        sInstance = new GroupWebService(context.getApplicationContext());
    }

    /**
     * Private so that init is the only place an instance is created.
     */
    private GroupWebService(Context context) {
        super(context);
    }

    /**
     * 获取我的群组列表
     */
    public void getMyGroupsList(boolean isCache, AppServerGetTaskCallback<GetGroupListTask.QueryParams,
            GetGroupListTask.ResJO> callback) {
        // The caller's isCache flag is passed straight through as execute's first argument; the
        // request itself carries only the user and session ids.
        GetGroupListTask.QueryParams queryParams = new GetGroupListTask.QueryParams();
        queryParams.userId = getUserId();
        queryParams.sessionId = getSessionId();

        GetGroupListTask task = new GetGroupListTask(queryParams, callback);

        VolleyRequestManager.getInstance().execute(isCache, task, null);
    }

    /**
     * 获取群组列表
     */
    public void getGroupsList(int isfresh, String labelid, String param, AppServerGetTaskCallback<GroupsListTask.QueryParams,
            GroupsListTask.ResJO> callback) {
        // Unlike getMyGroupsList, the freshness choice travels only as the isfresh query
        // parameter; execute's first argument is fixed at true whatever the caller passes.
        GroupsListTask.QueryParams queryParams = new GroupsListTask.QueryParams();
        queryParams.userId = getUserId();
        queryParams.sessionId = getSessionId();
        queryParams.labelid = labelid;
        queryParams.param = param;
        queryParams.isfresh = isfresh;

        GroupsListTask task = new GroupsListTask(queryParams, callback);

        VolleyRequestManager.getInstance().execute(true, task, null);
    }

    /**
     * 获取群组筛选标签列表
     */
    public void getGroupsSiftLabel(boolean isCache, AppServerGetTaskCallback<GroupSiftingLabelTask.QueryParams,
            GroupSiftingLabelTask.ResJO> callback) {
        // Only the user and session ids are sent; the label list comes back in
        // GroupSiftingLabelTask.ResJO through the callback.
        GroupSiftingLabelTask.QueryParams queryParams = new GroupSiftingLabelTask.QueryParams();
        queryParams.userId = getUserId();
        queryParams.sessionId = getSessionId();

        GroupSiftingLabelTask task = new GroupSiftingLabelTask(queryParams, callback);

        VolleyRequestManager.getInstance().execute(isCache, task, null);
    }

    /**
     * 搜索群组
     */
    public void getGroupsListForSearch(boolean isCache, String condition, AppServerTaskCallback<GetGroupListSearchTask.QueryParams,
            GetGroupListSearchTask.Body, GetGroupListSearchTask.ResJO> callback) {
        // The search condition goes in the request body rather than the query string, so this task
        // takes a three-type AppServerTaskCallback with a Body type.
        GetGroupListSearchTask.QueryParams queryParams = new GetGroupListSearchTask.QueryParams();
        queryParams.userId = getUserId();
        queryParams.sessionId = getSessionId();
        GetGroupListSearchTask.Body body = new GetGroupListSearchTask.Body();
        body.condition = condition;

        GetGroupListSearchTask task = new GetGroupListSearchTask(queryParams,body, callback);

        VolleyRequestManager.getInstance().execute(isCache, task, null);
    }

    /**
     * 获取群组的车辆列表
     */
    public void getGroupCarsList(boolean isCache, String groupId, AppServerGetTaskCallback<GetGroupCarsListTask.QueryParams,
            GetGroupCarsListTask.ResJO> callback) {
        // The caller's groupId is sent under the query key gid.
        GetGroupCarsListTask.QueryParams queryParams = new GetGroupCarsListTask.QueryParams();
        queryParams.userId = getUserId();
        queryParams.sessionId = getSessionId();
        queryParams.gid = groupId;

        GetGroupCarsListTask task = new GetGroupCarsListTask(queryParams, callback);

        VolleyRequestManager.getInstance().execute(isCache, task, null);
    }

    /**
     * 群组车辆加入群组
     */
    public void AddCarGroup(boolean isCache, String gid, ArrayList<RequestMembers> cars, AppServerTaskCallback<AddCarsGroupTask.QueryParams,
            AddCarsGroupTask.Body, AppServerResJO> callback) {
        // Adds cars to a group; the group id and the car list both travel in the body.
        AddCarsGroupTask.QueryParams queryParams = new AddCarsGroupTask.QueryParams();
        queryParams.userId = getUserId();
        queryParams.sessionId = getSessionId();
        AddCarsGroupTask.Body body = new AddCarsGroupTask.Body();
        body.gid = gid;
        // The caller's list object itself is assigned to the body, not a copy.
        body.members = cars;

        AddCarsGroupTask task = new AddCarsGroupTask(queryParams, body, callback);

        VolleyRequestManager.getInstance().execute(isCache, task, null);
    }

    /**
     * 群组-举报群组
     */
    public void getInformGroup(boolean isCache, String id, String reporttype, String reason, int reportid,
            AppServerTaskCallback<GetGroupInformActivitesTask.QueryParams, GetGroupInformActivitesTask.Body,
                    AppServerResJO> callback) {
        // Reports a group; reporttype and reason are strings while reportid is an int, and all
        // four values go in the body.
        GetGroupInformActivitesTask.QueryParams queryParams = new GetGroupInformActivitesTask.QueryParams();
        queryParams.userId = getUserId();
        queryParams.sessionId = getSessionId();
        GetGroupInformActivitesTask.Body body = new GetGroupInformActivitesTask.Body();
        body.id = id;
        body.reason = reason;
        body.reportid = reportid;
        body.reporttype = reporttype;

        GetGroupInformActivitesTask task = new GetGroupInformActivitesTask(queryParams, body, callback);

        VolleyRequestManager.getInstance().execute(isCache, task, null);
    }

    /**
     * 查询群组邦信息设置状态
     */
    public void getQueryInfoSetting(boolean isCache, String gid, AppServerGetTaskCallback<GetUserCarGroupMessageTask.QueryParams,
            GetUserCarGroupMessageTask.ResJO> callback) {
        // Looks up this user's message setting for one group, identified by gid in the query
        // string.
        GetUserCarGroupMessageTask.QueryParams queryParams = new GetUserCarGroupMessageTask.QueryParams();
        queryParams.gid = gid;
        queryParams.userId = getUserId();
        queryParams.sessionId = getSessionId();

        GetUserCarGroupMessageTask task = new GetUserCarGroupMessageTask(queryParams, callback);

        VolleyRequestManager.getInstance().execute(isCache, task, null);
    }

    /**
     * 用户退出群组接口
     */
    public void exitUserGroup(boolean isCache, String groupId, AppServerGetTaskCallback<DeleteUserGroupsTask.QueryParams,
            AppServerResJO> callback) {
        // Leaves a group as the current user; the group is named only by gid in the query, and the
        // response is the generic AppServerResJO.
        DeleteUserGroupsTask.QueryParams queryParams = new DeleteUserGroupsTask.QueryParams();
        queryParams.userId = getUserId();
        queryParams.sessionId = getSessionId();
        queryParams.gid = groupId;

        DeleteUserGroupsTask task = new DeleteUserGroupsTask(queryParams, callback);

        VolleyRequestManager.getInstance().execute(isCache, task, null);
    }

    /**
     * 车辆退出群组接口
     */
    public void exitCarGroup(boolean isCache, String cId, String gId, AppServerTaskCallback<DeleteCarsGroupTask.QueryParams,
            DeleteCarsGroupTask.Body, AppServerResJO> callback) {
        // The endpoint takes a list of cars, so the single car id is wrapped in a one-element
        // list; for example cId "c1" becomes cids = [ {cid: "c1"} ] alongside gid.
        ArrayList<DeleteCarsGroupTask.Body.Car> cids = new ArrayList<>();
        DeleteCarsGroupTask.Body.Car carId = new DeleteCarsGroupTask.Body.Car();
        carId.cid = cId;
        cids.add(carId);
        DeleteCarsGroupTask.QueryParams queryParams = new DeleteCarsGroupTask.QueryParams();
        queryParams.userId = getUserId();
        queryParams.sessionId = getSessionId();
        DeleteCarsGroupTask.Body body = new DeleteCarsGroupTask.Body();
        body.gid = gId;
        body.cids = cids;

        DeleteCarsGroupTask task = new DeleteCarsGroupTask(queryParams, body, callback);

        VolleyRequestManager.getInstance().execute(isCache, task, null);
    }

    /**
     * 邀请朋友加入群组
     */
    public void getGroupInvited(boolean isCache, String gId, ArrayList<GroupInvitedTask.Body.Invited> inviteids,
            AppServerTaskCallback<GroupInvitedTask.QueryParams, GroupInvitedTask.Body, GroupInvitedTask.ResJO> callback) {
        // Invites several friends at once; only their uid values are sent.
        GroupInvitedTask.QueryParams queryParams = new GroupInvitedTask.QueryParams();
        queryParams.userId = getUserId();
        queryParams.sessionId = getSessionId();
        GroupInvitedTask.Body body = new GroupInvitedTask.Body();
        body.gid = gId;
        // Copies each Invited.uid into a String array of the same length and order, so two
        // invitees with uids "a" and "b" give inviteids ["a", "b"]; an empty list still sends a
        // request with an empty array.
        int size = inviteids.size();
        body.inviteids = new String[size];
        for (int i = 0; i < size; i++) {
            body.inviteids[i] = inviteids.get(i).uid;
        }

        GroupInvitedTask task = new GroupInvitedTask(queryParams, body, callback);
        VolleyRequestManager.getInstance().execute(isCache, task, null);
    }

    /**
     * 邀请单个好友加入群组
     */
    public void getGroupInvited(boolean isCache, String gId, String inviteids,
                                AppServerTaskCallback<GroupInvitedTask.QueryParams, GroupInvitedTask.Body, GroupInvitedTask.ResJO> callback) {
        // Single-friend form of the invite: the one id is wrapped in a one-element array, so both
        // overloads send the same body shape to the same task type.
        GroupInvitedTask.QueryParams queryParams = new GroupInvitedTask.QueryParams();
        queryParams.userId = getUserId();
        queryParams.sessionId = getSessionId();
        GroupInvitedTask.Body body = new GroupInvitedTask.Body();
        body.gid = gId;
        body.inviteids = new String[]{inviteids};
        GroupInvitedTask task = new GroupInvitedTask(queryParams, body, callback);
        VolleyRequestManager.getInstance().execute(isCache, task, null);
    }

    /* 获取关注的群组 */
    public void getFocusCircles(boolean isCache) {
        // Takes no callback, so the caller gets nothing back from this method.
        GetFocusCirclesTask.QueryParams queryParams = new GetFocusCirclesTask.QueryParams();
        queryParams.userId = getUserId();
        queryParams.sessionId = getSessionId();
        // The task is built with a null callback and, below, is also passed as execute's third
        // argument.
        GetFocusCirclesTask task = new GetFocusCirclesTask(queryParams, null);
        VolleyRequestManager.getInstance().execute(isCache, task, task);
    }
    /**
     * 获取群组信息及成员
     */
    public void getGroupInfoAndMember(boolean isCache, String groupId, GetGroupInfoAndMemberTaskCallback callback) {
        // Uses a dedicated GetGroupInfoAndMemberTaskCallback instead of the generic AppServer
        // callback types, and passes the task itself as execute's third argument.
        GetGroupInfoAndMemberTask.QueryParams queryParams = new GetGroupInfoAndMemberTask.QueryParams();
        queryParams.userId = getUserId();
        queryParams.sessionId = getSessionId();
        queryParams.groupId = groupId;
        GetGroupInfoAndMemberTask task = new GetGroupInfoAndMemberTask(queryParams, callback);
        VolleyRequestManager.getInstance().execute(isCache, task, task);
    }

    /* 查询群组车辆权限 */
    public HttpTaskHandle getCircleCarPermission(boolean isCache, String carId, final String groupId,
                                        AppServerGetTaskCallback<GetCircleCarPermissionTask.QueryParams,
            GetCircleCarPermissionTask.ResJO> callback) {
        // Reads the permission one car has inside one group; both ids go in the query string.
        GetCircleCarPermissionTask.QueryParams queryParams = new GetCircleCarPermissionTask.QueryParams();
        queryParams.userId = getUserId();
        queryParams.sessionId = getSessionId();
        queryParams.carId = carId;
        queryParams.groupId = groupId;

        // Goes through the base class's task manager by task class rather than building a task
        // instance, and returns its HttpTaskHandle to the caller, unlike the Volley-based methods
        // which return nothing.
        return getAppServerTaskManager().executeGetTask(isCache, GetCircleCarPermissionTask.class, queryParams,
                callback);
    }

    /* 修改群组车辆权限 */
    public HttpTaskHandle updateCarPermission(boolean isCache, String carId, String groupId,
                                              CarPermission carPermission,
                                              AppServerTaskCallback<UpdateCarPermissionTask.QueryParams,
            UpdateCarPermissionTask.BodyJO, AppServerResJO> callback) {
        UpdateCarPermissionTask.QueryParams queryParams = new UpdateCarPermissionTask.QueryParams();
        queryParams.userId = getUserId();
        queryParams.sessionId = getSessionId();

        // Every permission flag is copied field by field from CarPermission into the body, so a
        // field added to CarPermission is not sent until a matching line is added here; a null
        // carPermission throws at the first copy, before anything is sent.
        UpdateCarPermissionTask.BodyJO body = new UpdateCarPermissionTask.BodyJO();
        body.cid = carId;
        body.gid = groupId;
        body.status = carPermission.status;
        body.gps = carPermission.gps;
        body.fuel = carPermission.fuel;
        body.mile = carPermission.mile;
        body.fire = carPermission.fire;
        body.hit = carPermission.hit;
        body.violation = carPermission.violation;
        body.maintain = carPermission.maintain;
        body.review = carPermission.review;
        body.state = carPermission.state;
        body.violation_at = carPermission.violation_at;

        // Sent as a POST through the task manager with the caller's cache flag, and the handle is
        // returned.
        return getAppServerTaskManager().executePostTask(isCache, UpdateCarPermissionTask.class, queryParams, body, callback);
    }

    /* 获取单独某一个群的信息 */
    public HttpTaskHandle getGroup(boolean isCache, String groupId, String groupType,
                                   AppServerTaskCallback<GetGroupTask.QueryParams, GetGroupTask.BodyJO,
            GetGroupTask.ResJO> callback) {
        // Fetches one group by id and type through a POST body rather than query parameters.
        GetGroupTask.QueryParams queryParams = new GetGroupTask.QueryParams();
        queryParams.userId = getUserId();
        queryParams.sessionId = getSessionId();

        GetGroupTask.BodyJO bodyJO = new GetGroupTask.BodyJO();
        bodyJO.mid = groupId;
        // groupType arrives as a string but the body needs an int: "2" becomes mtype 2, while a
        // null or non-numeric value throws NumberFormatException here and no request is made.
        bodyJO.mtype = Integer.parseInt(groupType);

        return getAppServerTaskManager().executePostTask(isCache, GetGroupTask.class, queryParams, bodyJO, callback);
    }

    /* 添加成员到组 */
    public void addCircleMember(boolean isCache, String gId, ArrayList<RequestMembers> uids,
                                AppServerTaskCallback<AddCircleMemberTask.QueryParams,
            AddCircleMemberTask.BodyJO, AddCircleMemberTask.ResJO> callback) {
        // Adds users to a circle; the RequestMembers list is assigned to the body as given, and
        // the task is passed as execute's third argument as well as being the request.
        AddCircleMemberTask.QueryParams queryParams = new AddCircleMemberTask.QueryParams();
        queryParams.userId = getUserId();
        queryParams.sessionId = getSessionId();
        AddCircleMemberTask.BodyJO body = new AddCircleMemberTask.BodyJO();
        body.gid = gId;
        body.members = uids;

        AddCircleMemberTask task = new AddCircleMemberTask(queryParams, body, callback);
        VolleyRequestManager.getInstance().execute(isCache, task, task);
    }

    /* 通过groupId获取车队所有车辆信息 */
    public HttpTaskHandle getCircleTeamMemberList(boolean trace, String gId, Long start, PeldenoMapLatLng peldenoLatLng, double head, final String traceTag, int config,
                                                  AppServerTaskCallback<GetGroupTeamMemberListTask.QueryParams, GetGroupTeamMemberListTask.Body, GetGroupTeamMemberListTask.ResJO> callback) {
        // Fetches every car of a team group; gid goes in the query while trace settings and the
        // caller's position go in the body.
        GetGroupTeamMemberListTask.QueryParams queryParams = new GetGroupTeamMemberListTask.QueryParams();
        queryParams.userId = getUserId();
        queryParams.gid = gId;
        queryParams.sessionId = getSessionId();

        GetGroupTeamMemberListTask.Body bodyJO = new GetGroupTeamMemberListTask.Body();
        // The server takes the trace switch as a number, so true becomes 1 and false 0.
        bodyJO.trace = trace ? 1 : 0;
        bodyJO.start = start;
        // Latitude and longitude are only set when a location is given; with null the body keeps
        // its default values for lat and lng and the request is still sent.
        if (peldenoLatLng != null) {
            bodyJO.lat = peldenoLatLng.lat;
            bodyJO.lng = peldenoLatLng.lng;
        }
        bodyJO.head = head;
        bodyJO.tracetag = traceTag;
        bodyJO.config = config;
        // The first argument is fixed at true; the method's trace parameter only fills the body
        // and does not affect this flag.
        return getAppServerTaskManager().executePostTask(true, GetGroupTeamMemberListTask.class, queryParams, bodyJO, callback);
    }


    /* 查询单个群组信息 */
    public void getGroupDetail(String groupId, AppServerGetTaskCallback<GetGroupDetailTask.QueryParams,
            GetGroupDetailTask.ResJO> callback) {
        // Single-group lookup by groupId in the query; execute's first argument is fixed at true,
        // and the callback receives GetGroupDetailTask.ResJO.
        GetGroupDetailTask.QueryParams queryParams = new GetGroupDetailTask.QueryParams();
        queryParams.groupId = groupId;
        queryParams.userId = getUserId();
        queryParams.sessionId = getSessionId();

        GetGroupDetailTask task = new GetGroupDetailTask(queryParams, callback);
        VolleyRequestManager.getInstance().execute(true, task, null);
    }

    /* 获取群组标签列表 */
    public void getGroupTags(AppServerGetTaskCallback<GetGroupTagsTask.QueryParams, GetGroupTagsTask.ResJO> callback) {
        // Takes no parameters beyond the user and session ids.
        GetGroupTagsTask.QueryParams queryParams = new GetGroupTagsTask.QueryParams();
        queryParams.userId = getUserId();
        queryParams.sessionId = getSessionId();

        GetGroupTagsTask task = new GetGroupTagsTask(queryParams, callback);
        VolleyRequestManager.getInstance().execute(true, task, null);
    }

    /* 编辑群组信息 */
    public void editGroupInfo(EditGroupInfoTask.BodyJOBuilder builder,
                              AppServerTaskCallback<EditGroupInfoTask.QueryParams, Map<String, Object>,
            EditGroupInfoTask.ResJO> callback) {
        // Only the ids are built here; the body is whatever the caller's builder collected.
        EditGroupInfoTask.QueryParams queryParams = new EditGroupInfoTask.QueryParams();
        queryParams.userId = getUserId();
        queryParams.sessionId = getSessionId();

        // builder.getBodyJO() supplies the body, and the callback's body type is Map<String,
        // Object>, so the request carries only the entries the builder put into that map.
        EditGroupInfoTask task = new EditGroupInfoTask(queryParams, builder.getBodyJO(), callback);
        VolleyRequestManager.getInstance().execute(true, task, null);
    }

    /* 创建群组 */
    public void createGroup(final Context context, final GetGroupDetailTask.GroupInfo groupInfo,
                            final AppServerTaskCallback<CreateGroupTask.QueryParams, CreateGroupTask.Body,
            CreateGroupTask.ResJO> callback) {
        /* 反地理编码 */
        PeldenoMapLatLng location = SharedPreferencesUtils.getLastLoc(AppHelper.getInstance().getContext());
        // A new search object is made for each call and is destroyed inside the listener once an
        // answer arrives or the request fails to start.
        final PeldenoSearch peldenoSearch = new PeldenoSearch();
        ISearch.OnReverseGeocodeListener reverseGeocodeListener = new ISearch.OnReverseGeocodeListener() {
            @Override
            public void onReverseGeoCodeResult(ReverseGeoCodeResult reverseGeoCodeResult) {
                if (peldenoSearch != null) {
                    peldenoSearch.destroy();
                }

                // Only the first POI is used, and only when the result, its list and that first
                // entry are all present; otherwise groupInfo keeps whatever location values the
                // caller already set.
                if (reverseGeoCodeResult != null && reverseGeoCodeResult.getPoiList() != null && reverseGeoCodeResult.getPoiList().size() > 0 && reverseGeoCodeResult.getPoiList().get(0) != null) {
                    PoiInfo poiInfo = reverseGeoCodeResult.getPoiList().get(0);

                    // These writes change the caller's groupInfo object itself, so the caller sees
                    // the geocoded fields after this listener runs.
                    groupInfo.glat = poiInfo.getLocation().lat;
                    groupInfo.glng = poiInfo.getLocation().lng;
                    groupInfo.gaddress = poiInfo.getAddress();
                    groupInfo.glocation = poiInfo.getName();
                    groupInfo.cityName = poiInfo.getCity();

                    /* 获取CITY的code */
                    groupInfo.cityCode = CityData.getInstance(context).getCityCode(groupInfo.cityName);
                }
                // Built after the geocode branch whatever its outcome, so a missing or empty
                // result still creates the group, just without the geocoded fields.
                CreateGroupTask.QueryParams queryParams = new CreateGroupTask.QueryParams();
                queryParams.userId = getUserId();
                queryParams.sessionId = getSessionId();

                // buildBody is called only after the fields above are filled, so the body includes
                // the geocoded address and city code when they were found.
                CreateGroupTask task = new CreateGroupTask(queryParams, groupInfo.buildBody(), callback);

                VolleyRequestManager.getInstance().execute(true, task, null);
            }
        };
        // The listener is attached before the request is issued, since the search object delivers
        // its answer to this listener.
        peldenoSearch.setOnReverseGeocodeListener(reverseGeocodeListener);

        // On a false return the listener runs here with no result, which releases the search
        // object and still sends the create request. When the request does start, the listener
        // runs on the answer instead, so each path destroys it once.
        if (!peldenoSearch.requestReverseGeocode(peldenoSearch.getReverseGeoCodeOption(location))) {
            reverseGeocodeListener.onReverseGeoCodeResult(null);
        }

    }

    /**
     * 车队--创建
     */
    public void createGroupForTeam(final Context context, final ArrayList<TeamCreateRequest> request,
                                   final AppServerTaskCallback<CreateTeamGroupTask.QueryParams, CreateTeamGroupTask.Body,
                                           CreateTeamGroupTask.ResJO> callback) {
        /* 反地理编码 */
        PeldenoMapLatLng location = SharedPreferencesUtils.getLastLoc(AppHelper.getInstance().getContext());
        // One search object per call, released by the listener exactly as in createGroup.
        final PeldenoSearch peldenoSearch = new PeldenoSearch();
        ISearch.OnReverseGeocodeListener reverseGeocodeListener = new ISearch.OnReverseGeocodeListener() {
            @Override
            public void onReverseGeoCodeResult(ReverseGeoCodeResult reverseGeoCodeResult) {
                if (peldenoSearch != null) {
                    peldenoSearch.destroy();
                }
                // A fresh body is built inside the listener, so location fields are filled only
                // when a POI is found and the member list is added in every case.
                CreateTeamGroupTask.Body body = new CreateTeamGroupTask.Body();

                // Here the null check on the first POI is nested inside the list check, so a null
                // first entry skips the location fields but the request below is still sent.
                if (reverseGeoCodeResult != null && reverseGeoCodeResult.getPoiList() != null
                        && reverseGeoCodeResult.getPoiList().size() > 0) {
                    PoiInfo poiInfo = reverseGeoCodeResult.getPoiList().get(0);
                    if (poiInfo != null) {
                        // Reads the location from the POI without a null check, so this assumes
                        // every POI carries a location.
                        body.glat = poiInfo.getLocation().lat;
                        body.glng = poiInfo.getLocation().lng;
                        body.gaddress = poiInfo.getAddress();
                        body.glocation = poiInfo.getName();
                        body.cityname = poiInfo.getCity();
                        /* 获取CITY的code */
                        body.citycode = CityData.getInstance(context).getCityCode(body.cityname);
                    }
                }

                // The caller's member list is attached whether or not geocoding produced a
                // location.
                body.members = request;

                CreateTeamGroupTask.QueryParams queryParams = new CreateTeamGroupTask.QueryParams();
                queryParams.userId = getUserId();
                queryParams.sessionId = getSessionId();

                CreateTeamGroupTask task = new CreateTeamGroupTask(queryParams, body, callback);

                // Unlike createGroup, this passes the task itself as execute's third argument.
                VolleyRequestManager.getInstance().execute(true, task, task);
            }
        };
        peldenoSearch.setOnReverseGeocodeListener(reverseGeocodeListener);

        // Same rule as group creation: when the request did not start, the listener runs here with
        // no result and still sends the create request. Otherwise it runs on the answer.
        if (!peldenoSearch.requestReverseGeocode(peldenoSearch.getReverseGeoCodeOption(location))) {
            reverseGeocodeListener.onReverseGeoCodeResult(null);
        }

    }

    /* 查询群成员信息 */
    public void getGroupMember(String groupId, AppServerGetTaskCallback<GetGroupMemberTask.QueryParams,
            GetGroupMemberTask.ResJO> callback) {
        // Member lookup for one group, by groupId in the query; execute's first argument is fixed
        // at true.
        GetGroupMemberTask.QueryParams queryParams = new GetGroupMemberTask.QueryParams();
        queryParams.groupId = groupId;
        queryParams.userId = getUserId();
        queryParams.sessionId = getSessionId();

        GetGroupMemberTask task = new GetGroupMemberTask(queryParams, callback);
        VolleyRequestManager.getInstance().execute(true, task, null);
    }

    /* 删除群成员 */
    public void deleteGroupMember(String gid, String memberid, AppServerTaskCallback<DeleteGroupMemberTask.QueryParams,
            DeleteGroupMemberTask.Body, DeleteGroupMemberTask.ResJO> callback) {
        // Removes one member; the group and member ids travel in the body, not the query string.
        DeleteGroupMemberTask.QueryParams queryParams = new DeleteGroupMemberTask.QueryParams();
        queryParams.userId = getUserId();
        queryParams.sessionId = getSessionId();
        DeleteGroupMemberTask.Body body = new DeleteGroupMemberTask.Body();
        body.gid = gid;
        body.memberid = memberid;

        DeleteGroupMemberTask task = new DeleteGroupMemberTask(queryParams, body, callback);
        VolleyRequestManager.getInstance().execute(true, task, null);
    }

    /* 设置群组群主 */
    public void appointGroupMonster(String gid, String memberid,
            AppServerTaskCallback<AppointGroupMonsterTask.QueryParams, AppointGroupMonsterTask.Body,
                    AppointGroupMonsterTask.ResJO> callback) {
        // Makes the given member the group owner; the body has the same gid and memberid shape as
        // the manager and delete-member calls.
        AppointGroupMonsterTask.QueryParams queryParams = new AppointGroupMonsterTask.QueryParams();
        queryParams.userId = getUserId();
        queryParams.sessionId = getSessionId();
        AppointGroupMonsterTask.Body body = new AppointGroupMonsterTask.Body();
        body.gid = gid;
        body.memberid = memberid;

        AppointGroupMonsterTask task = new AppointGroupMonsterTask(queryParams, body, callback);
        VolleyRequestManager.getInstance().execute(true, task, null);
    }

    /* 设置群管理员 */
    public void setGroupManager(String gid, String memberid, AppServerTaskCallback<SetGroupManagerTask.QueryParams,
            SetGroupManagerTask.Body, AppServerResJO> callback) {
        // Grants manager rights to one member; the response is the generic AppServerResJO.
        SetGroupManagerTask.QueryParams queryParams = new SetGroupManagerTask.QueryParams();
        queryParams.userId = getUserId();
        queryParams.sessionId = getSessionId();
        SetGroupManagerTask.Body body = new SetGroupManagerTask.Body();
        body.gid = gid;
        body.memberid = memberid;

        SetGroupManagerTask task = new SetGroupManagerTask(queryParams, body, callback);
        VolleyRequestManager.getInstance().execute(true, task, null);
    }

    /*取消群管理员*/
    public void deleteGroupManager(String gid, String memberid, AppServerTaskCallback<DeleteGroupManagerTask.QueryParams,
            DeleteGroupManagerTask.Body, DeleteGroupManagerTask.ResJO> callback) {
        // Removes manager rights from one member, with the same body shape as setGroupManager.
        DeleteGroupManagerTask.QueryParams queryParams = new DeleteGroupManagerTask.QueryParams();
        queryParams.userId = getUserId();
        queryParams.sessionId = getSessionId();
        DeleteGroupManagerTask.Body body = new DeleteGroupManagerTask.Body();
        body.gid = gid;
        body.memberid = memberid;

        DeleteGroupManagerTask task = new DeleteGroupManagerTask(queryParams, body, callback);
        VolleyRequestManager.getInstance().execute(true, task, null);
    }

    // 加入群
    public void joinGroup(String groupId, AppServerTaskCallback<JoinGroupTask.QueryParams, JoinGroupTask.Body,
            JoinGroupTask.ResJO> callback) {
        // Joins without a reason; the body's reason field is left at its default.
        JoinGroupTask.QueryParams queryParams = new JoinGroupTask.QueryParams();
        queryParams.userId = getUserId();
        queryParams.sessionId = getSessionId();
        JoinGroupTask.Body body = new JoinGroupTask.Body();
        body.gid = groupId;
        // Both join overloads record the search-group source constant, so a join from elsewhere
        // would need another source value set here.
        body.source = JoinGroupTask.SOUSE_FROM_SEARCH_GROUP;

        JoinGroupTask task = new JoinGroupTask(queryParams, body, callback);

        VolleyRequestManager.getInstance().execute(true, task, null);
    }

    /**
     * Join request that also sends the applicant's reason; otherwise identical to the overload
     * above.
     */
    public void joinGroup(String groupId, String reason, AppServerTaskCallback<JoinGroupTask.QueryParams, JoinGroupTask.Body,
            JoinGroupTask.ResJO> callback) {
        JoinGroupTask.QueryParams queryParams = new JoinGroupTask.QueryParams();
        queryParams.userId = getUserId();
        queryParams.sessionId = getSessionId();
        JoinGroupTask.Body body = new JoinGroupTask.Body();
        body.gid = groupId;
        body.source = JoinGroupTask.SOUSE_FROM_SEARCH_GROUP;
        body.reason = reason;

        JoinGroupTask task = new JoinGroupTask(queryParams, body, callback);
        VolleyRequestManager.getInstance().execute(true, task, null);
    }

    /**
     * Asks the status of several team groups in one request; the id list is assigned to the body
     * as given, and the cache flag is the caller's.
     */
    public void getGroupTeamStatus(boolean cache, List<String> gids,
                                   AppServerTaskCallback<GroupTeamStatusTask.QueryParams, GroupTeamStatusTask.BodyJO,
            GroupTeamStatusTask.ResJO> callback) {
        GroupTeamStatusTask.QueryParams queryParams = new GroupTeamStatusTask.QueryParams();
        queryParams.userId = getUserId();
        queryParams.sessionId = getSessionId();
        GroupTeamStatusTask.BodyJO bodyJO = new GroupTeamStatusTask.BodyJO();
        bodyJO.gids = gids;

        GroupTeamStatusTask task = new GroupTeamStatusTask(queryParams, bodyJO, callback);

        VolleyRequestManager.getInstance().execute(cache, task, task);
    }

    /* 订阅附近提醒 */
    public void subscribeNearRemind(boolean cache, String gid, String objectId, String objectidtype,
                                    AppServerTaskCallback<SubscribeNearRemindTask.QueryParams, SubscribeNearRemindTask.BodyJO,
            SubscribeNearRemindTask.ResJO> callback) {
        // Subscribes to a near reminder for one object in a group; objectId and objectidtype are
        // sent as the caller passes them.
        SubscribeNearRemindTask.QueryParams queryParams = new SubscribeNearRemindTask.QueryParams();
        queryParams.userId = getUserId();
        queryParams.sessionId = getSessionId();
        SubscribeNearRemindTask.BodyJO body = new SubscribeNearRemindTask.BodyJO();
        body.gid = gid;
        body.objectid = objectId;
        body.objectidtype = objectidtype;

        SubscribeNearRemindTask task = new SubscribeNearRemindTask(queryParams, body, callback);

        VolleyRequestManager.getInstance().execute(cache, task, null);
    }

    /* 取消附近 提醒 */
    public void cancelNearRemind(boolean isCache,String gid, TeamSubscribeRelation object,
                                 AppServerTaskCallback<CancelNearRemindTask.QueryParams,
            CancelNearRemindTask.BodyJO, CancelNearRemindTask.ResJO> callback) {
        // Cancels a near reminder; the whole TeamSubscribeRelation object is put in the body
        // rather than separate ids.
        CancelNearRemindTask.QueryParams queryParams = new CancelNearRemindTask.QueryParams();
        queryParams.userId = getUserId();
        queryParams.sessionId = getSessionId();
        CancelNearRemindTask.BodyJO body = new CancelNearRemindTask.BodyJO();
        body.gid = gid;
        body.object = object;

        CancelNearRemindTask task = new CancelNearRemindTask(queryParams, body, callback);

        VolleyRequestManager.getInstance().execute(isCache, task, null);
    }


    // 邦个人信息-修改群名片
    public void updateGroupMemberNickName(String gid, String nickName, AppServerTaskCallback<GroupMemberNameEditTask.QueryParams, GroupMemberNameEditTask.Body, AppServerResJO> callback) {
        // Changes the current user's display name inside one group; gid and nickname travel in the
        // body.
        GroupMemberNameEditTask.QueryParams queryParams = new GroupMemberNameEditTask.QueryParams();
        queryParams.sessionId = getSessionId();
        queryParams.userId = getUserId();

        GroupMemberNameEditTask.Body body = new GroupMemberNameEditTask.Body();
        body.gid = gid;
        body.nickname = nickName;

        GroupMemberNameEditTask task = new GroupMemberNameEditTask(queryParams, body, callback);
        VolleyRequestManager.getInstance().execute(true, task, null);
    }

    /**
     * 精选群组（热门、推荐）
     */
    public void getSelectionGroupList(AppServerGetTaskCallback<GetSelectionGroupTask.QueryParams,
            GetSelectionGroupTask.ResJO> callback) {
        // Fetches the selected (hot and recommended) group list; the task is built inline and
        // execute's first argument is fixed at true.
        GetSelectionGroupTask.QueryParams queryParams = new GetSelectionGroupTask.QueryParams();
        queryParams.userId = getUserId();
        queryParams.sessionId = getSessionId();
        VolleyRequestManager.getInstance().execute(true, new GetSelectionGroupTask(queryParams, callback), null);
    }
}
