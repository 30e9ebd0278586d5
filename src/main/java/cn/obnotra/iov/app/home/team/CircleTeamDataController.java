/*
 * Polls one group's team member list on the main thread while the stored team info says the team
 * is ongoing. From each response it keeps the latest and previous results and derives from them
 * newly joined people, members who left, cars whose ACC reads "0", subscription relations, pass
 * points, the team config and the head car trace. startUpdateTeamData posts a Runnable on a
 * main-looper Handler that sends the request; the success, failure and error callbacks each
 * schedule the next request 3000 ms later through loopUpdateMemberListData. Once the team is no
 * longer ongoing, polling stops and DataListener.onTeamEnd fires. The query methods read only the
 * latest result, so they return null or empty data before the first success.
 */
package cn.obnotra.iov.app.home.team;

import android.content.ContentValues;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import cn.obnotra.iov.app.bmap.PeldenoMapManager;
import cn.obnotra.iov.app.bmap.model.PeldenoMapLatLng;
import cn.obnotra.iov.app.bmap.util.PeldenoMapUtils;
import cn.obnotra.iov.app.data.content.CircleTeamInfo;
import cn.obnotra.iov.app.sys.AppHelper;
import cn.obnotra.iov.app.sys.eventbus.EventBusManager;
import cn.obnotra.iov.app.sys.eventbus.events.MessageReceiverEvent;
import cn.obnotra.iov.app.sys.eventbus.events.MessageSendEvent;
import cn.obnotra.iov.app.util.MyObjectUtils;
import cn.obnotra.iov.app.util.MyTextUtils;
import cn.obnotra.iov.app.util.SharedPreferencesUtils;
import cn.obnotra.iov.app.webapi.GroupWebService;
import cn.obnotra.iov.app.webapi.bean.TeamSubscribeRelation;
import cn.obnotra.iov.app.webapi.callback.MyAppServerTaskCallback;
import cn.obnotra.iov.app.webapi.entity.PassPointResJo;
import cn.obnotra.iov.app.webapi.task.GetGroupTeamMemberListTask;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.Map;
import java.util.Set;

public class CircleTeamDataController {


    /**
     * Delay in milliseconds for postDelayed, counted from when a response arrives, so the real
     * period is 3000 ms plus the request's own latency.
     */
    private static final int GET_MEMBER_LIST_INTERVAL = 3000; //圈组行驶中，定时拉取圈组成员数据的时间间隔
    public static final String NETWORKE_TYPE_OFFLINE = "1";
    public static final String NETWORKE_TYPE_ONLINE = "0";

    /**
     * Values of Member.mtype; getCarMembersData and getJoinMembersData split the member list on
     * MEMBER_TYPE_CAR.
     */
    public static final String MEMBER_TYPE_PERSON = "1";
    public static final String MEMBER_TYPE_CAR = "2";
    public static final String MEMBER_TYPE_TOURIST = "55";

    /**
     * Values of Member.show_type; isCarMode and the mTypeMap logic use the literals "2" and "3",
     * which equal SHOW_TYPE_CAR and SHOW_TYPE_PERSON_CAR.
     */
    public static final String SHOW_TYPE_PERSON = "1";
    public static final String SHOW_TYPE_CAR = "2";
    public static final String SHOW_TYPE_PERSON_CAR = "3";

    private final AppHelper mAppHelper;
    private final Handler mHandler;
    /**
     * Master switch of the poll loop: set only in startUpdateMemberListData and cleared in
     * stopUpdateMemberListData; callbacks that arrive after a stop see false and drop the response
     * without rescheduling.
     */
    private boolean mIsUpdateMemberListDataStarted;

    /**
     * Latest successful result, read by every query method; null until the first success.
     */
    private GetGroupTeamMemberListTask.ResJO.Result mNewTeamData;
    /**
     * The result before mNewTeamData, used only to diff members; while it is null no joins, quits
     * or ACC changes are computed.
     */
    private GetGroupTeamMemberListTask.ResJO.Result mOldTeamData;
    /**
     * Replaced wholesale on every success, so edits made through deleteRelation, addRelation or
     * clearRelation last only until the next poll.
     */
    private ArrayList<TeamSubscribeRelation> mRelationList = new ArrayList<>();
    private final String mGroupId;
    /**
     * Members of the previous response whose mid is missing from the latest one; rebuilt on every
     * success after the first and read by isQuitMember and resetTypeMap.
     */
    private ArrayList<GetGroupTeamMemberListTask.ResJO.Member> mQuitmember = new ArrayList<>();

    private DataListener mDataListener;
    /**
     * Keyed by the 1-based position strings that setPassPoints assigns.
     */
    private Map<String, PassPointResJo> mPassPoints = new HashMap<>();
    /**
     * Car mids whose ACC read "0" in two consecutive responses; isNeedUpdate reports false for
     * them.
     */
    private ArrayList<String> mNotNeedUpdateList = new ArrayList<>();
    /**
     * True until the first successful response: it makes that request ask for config (config=1)
     * and lets the head user's car become the tracked car once.
     */
    private boolean isNeedConfigInfo = true;
    /**
     * Mid of the car whose trace is requested; responses whose body.tracetag differs are ignored
     * so that a reply for a previously tracked car does not overwrite the current one.
     */
    private String mTrackCarId = null;
    private ArrayList<PeldenoMapLatLng> mNavLocLatLngs;
    private PeldenoMapManager mMapManager;
    /**
     * Config from the response to the request that asked for it; its mindis and maxdis drive the
     * person/car merging in getMapMarkerData.
     */
    private GetGroupTeamMemberListTask.ResJO.Config mTeamConfig;

    private boolean mNeedQueryHeadCarTrace;

    /**
     * Head car trace. When body.start is set the new points are appended; otherwise the whole list
     * is replaced. Each request passes the last stored point's time from getLastTracePointTime.
     */
    private ArrayList<GetGroupTeamMemberListTask.ResJO.TracePoint> mHeadCarTraceData;
    private MyAppServerTaskCallback<GetGroupTeamMemberListTask.QueryParams, GetGroupTeamMemberListTask.Body, GetGroupTeamMemberListTask.ResJO> mGetCircleTeamMemberListCallback
            = new MyAppServerTaskCallback<GetGroupTeamMemberListTask.QueryParams, GetGroupTeamMemberListTask.Body, GetGroupTeamMemberListTask.ResJO>() {
        @Override
        public void onSuccess(GetGroupTeamMemberListTask.QueryParams queryParams, GetGroupTeamMemberListTask.Body body, GetGroupTeamMemberListTask.ResJO responseEntityObject) {
            // A response that lands after stopUpdateMemberListData is discarded and does not
            // restart the loop.
            if (!mIsUpdateMemberListDataStarted) {
                return;
            }
            // Only enforced once a tracked car is set; before that every response is accepted.
            if (MyTextUtils.isNotEmpty(mTrackCarId) && !mTrackCarId.equals(body.tracetag)) {
                return;
            }
            if (responseEntityObject != null && responseEntityObject.result != null) {
                // Shift the results before diffing so that old and new refer to consecutive
                // successful responses.
                mOldTeamData = mNewTeamData;
                mNewTeamData = responseEntityObject.result;
                mRelationList.clear();
                if (responseEntityObject.result.relation != null && responseEntityObject.result.relation.size() > 0) {
                    mRelationList.addAll(responseEntityObject.result.relation);
                }

                // The diff runs only from the second success on, so members already present in the
                // first response are never reported as new.
                if (mOldTeamData != null) {
                    ArrayList<GetGroupTeamMemberListTask.ResJO.Member> oldMembers = mOldTeamData.members == null ? new ArrayList<GetGroupTeamMemberListTask.ResJO.Member>() : mOldTeamData.members;
                    ArrayList<GetGroupTeamMemberListTask.ResJO.Member> newMembers = mNewTeamData.members == null ? new ArrayList<GetGroupTeamMemberListTask.ResJO.Member>() : mNewTeamData.members;

                    // Only people and tourists (isPersonAndTourist) go into the old set, so only
                    // they can be reported as joins.
                    Set<String> oldUserIdSet = new HashSet<>();

                    for (GetGroupTeamMemberListTask.ResJO.Member m : oldMembers) {
                        if (m != null && m.isPersonAndTourist()) {
                            oldUserIdSet.add(m.mid);
                        }
                    }
                    ArrayList<GetGroupTeamMemberListTask.ResJO.Member> newUsers = new ArrayList<>();
                    // This set takes every non-null member, cars included, so the quit check below
                    // also catches cars. Example: old {u1, c1} and new {u1, u2} give newUsers [u2]
                    // and quit [c1].
                    Set<String> newUserIdSet = new HashSet<>();
                    for (GetGroupTeamMemberListTask.ResJO.Member m : newMembers) {
                        if (m != null) {
                            newUserIdSet.add(m.mid);
                            if (m.isPersonAndTourist() && !oldUserIdSet.contains(m.mid)) {
                                newUsers.add(m);
                            }
                        }
                    }

                    if (newUsers.size() > 0) {
                        if (mDataListener != null) {
                            mDataListener.onNewUserJoin(newUsers);
                        }
                    }

                    // Rebuilt from scratch each time, so a member counts as quit only for one poll
                    // after leaving.
                    mQuitmember.clear();
                    for (GetGroupTeamMemberListTask.ResJO.Member m : oldMembers) {
                        if (m != null && !newUserIdSet.contains(m.mid)) {
                            mQuitmember.add(m);
                        }
                    }

                    //获取当前车机关闭的车
                    Set<String> offlineCars = new HashSet<>();
                    // Cars in the latest response whose car_status.acc is "0", which the code's
                    // own comment treats as the head unit being off.
                    for (GetGroupTeamMemberListTask.ResJO.Member m : newMembers) {
                        if (m != null && m.isCar() && m.car_status != null && "0".equals(m.car_status.acc)) {
                            offlineCars.add(m.mid);
                        }
                    }

                    // Walks the old members, so a car is added only if its ACC was "0" in both the
                    // previous and the latest response, and it is removed as soon as a response no
                    // longer lists it as off. Example: acc "0" in polls 4 and 5 adds the car after
                    // poll 5; acc "1" in poll 6 removes it.
                    for (GetGroupTeamMemberListTask.ResJO.Member member : oldMembers) {
                        if (member == null) {
                            continue;
                        }
                        if (offlineCars.contains(member.mid)) {//本次拉取存在的车机关闭的车
                            if (member.car_status != null) {
                                if ("0".equals(member.car_status.acc) && !mNotNeedUpdateList.contains(member.mid)) {
                                    mNotNeedUpdateList.add(member.mid);
                                }
                            }

                        } else {
                            if (mNotNeedUpdateList.contains(member.mid)) {
                                mNotNeedUpdateList.remove(member.mid);
                            }
                        }
                    }
                }


                // Append mode keeps earlier points; in replace mode an empty or missing trace
                // leaves the old list untouched.
                if (body.start != null) {//start不为空时追加数据
                    if (responseEntityObject.result.trace != null && responseEntityObject.result.trace.size() > 0) {
                        mHeadCarTraceData.addAll(responseEntityObject.result.trace);
                    }
                } else {
                    if (responseEntityObject.result.trace != null && responseEntityObject.result.trace.size() > 0) {
                        if (mHeadCarTraceData == null) {
                            mHeadCarTraceData = new ArrayList<>();
                        } else {
                            mHeadCarTraceData.clear();
                        }
                        mHeadCarTraceData.addAll(responseEntityObject.result.trace);
                    }
                }


                // Called on every success, so a response without targets clears the pass points.
                setPassPoints(responseEntityObject.result.target);

                // Config is taken only when this request asked for it, which means only the first
                // successful one; the idle prompt is then saved to shared preferences.
                if (body.config == 1) {
                    mTeamConfig = responseEntityObject.result.config;
                    if (mTeamConfig != null) {
                        SharedPreferencesUtils.saveCircleTeamVoicePlayIdlePrompt(mAppHelper.getContext(), mTeamConfig.prompt);
                    }
                }


                String headUid = responseEntityObject.result.head_uid;
                // getCarMemberInfo looks up the car owned by the head user, and that car's mid
                // becomes the tracked car. The flag is cleared just below whatever happens, so if
                // the head user has no car at this point no tracked car is picked automatically.
                if (isNeedConfigInfo && MyTextUtils.isNotBlank(headUid)) {
                    GetGroupTeamMemberListTask.ResJO.Member headCarMemberInfo = getCarMemberInfo(headUid);
                    if (headCarMemberInfo != null) {
                        mTrackCarId = headCarMemberInfo.mid;
                    }

                }
                isNeedConfigInfo = false;
                // end is in seconds, hence the factor 1000 before comparing with
                // currentTimeMillis. Once it has passed, listeners get no more updates and the end
                // time is stored in the same team data that isTeamOngoing reads.
                if (mNewTeamData.end * 1000L > System.currentTimeMillis()) {
                    if (mDataListener != null) {
                        mDataListener.onDataUpdate();
                    }
                } else {
                    //结束时间已过，保存结束时间
                    saveCircleTeamEndTime(mGroupId, mNewTeamData.end);//更新数据库
                }

            }
            // Reached even when the response or its result is null, so an empty reply still
            // schedules the next poll.
            loopUpdateMemberListData();
        }

        @Override
        public void onFailure(GetGroupTeamMemberListTask.QueryParams queryParams, GetGroupTeamMemberListTask.Body body, GetGroupTeamMemberListTask.ResJO responseEntityExtra) {
            if (!mIsUpdateMemberListDataStarted) {
                return;
            }
            // A failed request lets the UI drop its mask and retries after the normal interval.
            if (mDataListener != null) {
                mDataListener.clearMask();
            }
            loopUpdateMemberListData();
        }

        @Override
        public void onError(Throwable tr) {
            if (!mIsUpdateMemberListDataStarted) {
                return;
            }
            if (mDataListener != null) {
                mDataListener.clearMask();
            }
            loopUpdateMemberListData();
        }
    };

    /**
     * With a map manager, each request carries the current location and direction from it.
     */
    public CircleTeamDataController(Context context, String groupId, PeldenoMapManager mapManager, boolean needQueryHeadCarTrace) {
        mGroupId = groupId;
        mNeedQueryHeadCarTrace = needQueryHeadCarTrace;
        mAppHelper = AppHelper.getInstance();
        mHandler = new Handler(Looper.getMainLooper());
        mMapManager = mapManager;
    }

    /**
     * Without a map manager, requests send a null location and a direction of 0.
     */
    public CircleTeamDataController(Context context, String groupId, boolean needQueryHeadCarTrace) {
        mGroupId = groupId;
        mNeedQueryHeadCarTrace = needQueryHeadCarTrace;
        mAppHelper = AppHelper.getInstance();
        mHandler = new Handler(Looper.getMainLooper());
    }

    public long getTeamEndTime() {
        // Before the first response this falls back to the stored teamEndTime of the group.
        return mNewTeamData != null ? mNewTeamData.end : AppHelper.getInstance().getCircleTeamData().getCircleTeamInfo(mGroupId).teamEndTime;
    }

    public long getTeamStartTime() {
        return mNewTeamData != null ? mNewTeamData.start : AppHelper.getInstance().getCircleTeamData().getCircleTeamInfo(mGroupId).teamStartTime;
    }


    private CircleTeamInfo getCircleTeamInfo(String groupId) {
        return AppHelper.getInstance().getCircleTeamData().getCircleTeamInfo(groupId);
    }

    /**
     * The builder sets only the group id and the end time in the saved values.
     */
    public void saveCircleTeamEndTime(String groupId, long teamEndTime) {
        CircleTeamInfo.ContentValuesBuilder builder = new CircleTeamInfo.ContentValuesBuilder();
        ContentValues cv = builder.groupId(groupId)
                .teamEndTime(teamEndTime)
                .build();
        AppHelper.getInstance().getCircleTeamData().saveCircleTeamInfo(groupId, cv);
    }

    /**
     * Linear scan of the latest quit list; userId must be non-null.
     */
    public boolean isQuitMember(String userId) {
        for (GetGroupTeamMemberListTask.ResJO.Member m : mQuitmember) {
            if (m != null && userId.equals(m.mid)) {
                return true;
            }
        }
        return false;
    }

    /**
     * Looks for the first relation that links the current user and the given member in either
     * direction. A subscriber_type or object_type of "2", the same string as MEMBER_TYPE_CAR,
     * means the id is a car mid and is matched against the car owned by that side; any other type
     * compares the id with the user id itself. Example: subscriber_type "2", subscriber_id equal
     * to the mid of the user's own car, object_type "1" and object_id equal to momberId matches.
     */
    public TeamSubscribeRelation getSubscribeRelation(String momberId) {
        if (MyTextUtils.isEmpty(momberId)) {
            return null;
        }
        GetGroupTeamMemberListTask.ResJO.Member member2 = getCarMemberInfo(momberId);
        String userId = mAppHelper.getUserId();
        GetGroupTeamMemberListTask.ResJO.Member userCarInfo = getCarMemberInfo(userId);
        TeamSubscribeRelation relation = null;
        for (TeamSubscribeRelation r : mRelationList) {
            // Relations with a null subscriber or object id are skipped.
            if (MyObjectUtils.isAllNotNull(r, r.subscriber_id, r.object_id)) {
                if ("2".equals(r.subscriber_type)) {
                    if (userCarInfo != null && r.subscriber_id.equals(userCarInfo.mid)) {
                        if ("2".equals(r.object_type)) {
                            if (member2 != null && r.object_id.equals(member2.mid)) {
                                relation = r;
                                break;
                            }
                        } else {
                            if (r.object_id.equals(momberId)) {
                                relation = r;
                                break;
                            }
                        }
                    } else if (member2 != null && r.subscriber_id.equals(member2.mid)) {
                        if ("2".equals(r.object_type)) {
                            if (userCarInfo != null && r.object_id.equals(userCarInfo.mid)) {
                                relation = r;
                                break;
                            }
                        } else {
                            if (r.object_id.equals(userId)) {
                                relation = r;
                                break;
                            }
                        }
                    }
                } else {
                    if (r.subscriber_id.equals(userId)) {

                        if ("2".equals(r.object_type)) {
                            if (member2 != null && r.object_id.equals(member2.mid)) {
                                relation = r;
                                break;
                            }
                        } else {
                            if (r.object_id.equals(momberId)) {
                                relation = r;
                                break;
                            }
                        }
                    } else if (r.subscriber_id.equals(momberId)) {
                        if ("2".equals(r.object_type)) {
                            if (userCarInfo != null && r.object_id.equals(userCarInfo.mid)) {
                                relation = r;
                                break;
                            }
                        } else {
                            if (r.object_id.equals(userId)) {
                                relation = r;
                                break;
                            }
                        }
                    }
                }
            }
        }
        return relation;
    }

    public boolean isHasRelations() {
        return mRelationList != null && mRelationList.size() > 0;
    }

    /**
     * Removes every relation with that subscribe_id; the loop keeps going after a match and stops
     * early only once the list is empty.
     */
    public void deleteRelation(String relationId) {
        if (MyTextUtils.isEmpty(relationId)) {
            return;
        }
        Iterator<TeamSubscribeRelation> iterator = mRelationList.iterator();
        while (iterator.hasNext()) {
            TeamSubscribeRelation tsr = iterator.next();
            if (tsr != null && relationId.equals(tsr.subscribe_id)) {
                iterator.remove();
                if (mRelationList.size() == 0) {
                    break;
                }
            }
        }
    }

    public void clearRelation() {
        if (mRelationList != null) {
            mRelationList.clear();
        }
    }

    /**
     * Appends without checking for duplicates, and the next successful poll replaces the list
     * anyway.
     */
    public void addRelation(ArrayList<TeamSubscribeRelation> relationList) {
        if (relationList == null || relationList.size() == 0) {
            return;
        }
        mRelationList.addAll(relationList);
    }

    /**
     * Event bus handler, active once startUpdateTeamData has registered this object. A message for
     * this group restarts polling if it had stopped; if polling is already running the call does
     * nothing.
     */
    public void onEventMainThread(MessageReceiverEvent event) {
        Set<String> groupIds = event.getGroupIds();
        if (groupIds != null && groupIds.contains(mGroupId)) {
            if (isTeamOngoing()) {
                startUpdateMemberListData();
            }
        }
    }

    public void onEventMainThread(MessageSendEvent event) {
        Set<String> groupIds = event.getGroupIds();
        if (groupIds != null && groupIds.contains(mGroupId)) {
            if (isTeamOngoing()) {
                startUpdateMemberListData();
            }
        }
    }

    public void setDataListener(DataListener listener) {
        mDataListener = listener;
    }

    /**
     * Registers for message events even when the team is not ongoing yet, so a later message can
     * still start polling; the isRegistered check prevents a double registration.
     */
    public void startUpdateTeamData() {
        if (isTeamOngoing()) {
            startUpdateMemberListData();
        }
        if (!EventBusManager.global().isRegistered(this)) {
            EventBusManager.global().register(this);
        }
    }

    /**
     * Stops the loop first, so no reschedule runs after the bus unregistration.
     */
    public void stopUpdateTeamData() {
        stopUpdateMemberListData();
        if (EventBusManager.global().isRegistered(this)) {
            EventBusManager.global().unregister(this);
        }
    }

    public boolean isTeamOngoing() {
        CircleTeamInfo circleTeamInfo = getCircleTeamInfo(mGroupId);
        return circleTeamInfo != null && circleTeamInfo.isTeamOngoing();
    }

    /**
     * Compared with head_uid of the latest result; false before any response.
     */
    public boolean isHeadUser(String userId) {
        return MyTextUtils.isNotBlank(userId) && mNewTeamData != null && userId.equals(mNewTeamData.head_uid);
    }

    /**
     * 是否是车模式
     */
    public boolean isCarMode(String userId){
        // True only when the member's show_type is SHOW_TYPE_CAR; an unknown user or a missing
        // result gives false.
        if (MyTextUtils.isNotBlank(userId) && mNewTeamData != null){
            GetGroupTeamMemberListTask.ResJO.Member teamMember = getMemberForId(userId);
            if (teamMember == null){
                return false;
            }
            if ("2".equals(teamMember.show_type)){
                return true;
            }
        }
        return false;
    }

    /**
     * 是否是 人模式
     */
    public boolean isOnlyPersonMode(String userId) {
        // Person-only means show_type "1" and no car in the latest result owned by this user.
        if (MyTextUtils.isNotBlank(userId) && mNewTeamData != null){
            GetGroupTeamMemberListTask.ResJO.Member member = getMemberForId(userId);
            GetGroupTeamMemberListTask.ResJO.Member carInfo = getCarMemberInfo(userId);
            if (member == null ){
                return false;
            }
            if ("1".equals(member.show_type) && carInfo == null){
                return true;
            }
        }
        return false;
    }

    /**
     * Member mids include car mids, so this also finds car entries, as getTrackCarMember relies
     * on.
     */
    public GetGroupTeamMemberListTask.ResJO.Member getMemberForId(String userId) {
        if (MyTextUtils.isNotBlank(userId) && mNewTeamData != null && mNewTeamData.members != null) {
            for (GetGroupTeamMemberListTask.ResJO.Member m : mNewTeamData.members) {
                if (m != null && userId.equals(m.mid)) {
                    return m;
                }
            }
        }
        return null;
    }

    public String getHeadSign() {
        return mNewTeamData != null ? mNewTeamData.headsign : null;
    }

    public GetGroupTeamMemberListTask.ResJO.Member getHeadMember() {
        if (mNewTeamData != null && MyTextUtils.isNotBlank(mNewTeamData.head_uid)) {
            return getMemberForId(mNewTeamData.head_uid);
        }
        return null;
    }

    /**
     * Returns an empty string rather than null when no head user is known.
     */
    public String getHeadMemberId() {
        if (mNewTeamData != null && MyTextUtils.isNotBlank(mNewTeamData.head_uid)) {
            return mNewTeamData.head_uid;
        }
        return "";
    }

    /**
     * Returns the live result object, which setMyselfShowType changes in place.
     */
    public GetGroupTeamMemberListTask.ResJO.Result getNewTeamData() {
        return mNewTeamData;
    }


    /**
     * 获取用户车信息
     */
    public GetGroupTeamMemberListTask.ResJO.Member getCarMemberInfo(String ownerId) {
        // ownerId must be non-null; returns the first car whose owner matches, taken from a list
        // built fresh on each call.
        ArrayList<GetGroupTeamMemberListTask.ResJO.Member> memberList = getCarMembersData();
        for (GetGroupTeamMemberListTask.ResJO.Member member : memberList) {
            if (member != null && member.isCar() && ownerId.equals(member.owner)) {
                return member;
            }
        }
        return null;
    }

    /**
     * New list on every call, so callers may modify it without affecting the stored result.
     */
    public ArrayList<GetGroupTeamMemberListTask.ResJO.Member> getCarMembersData() {
        ArrayList<GetGroupTeamMemberListTask.ResJO.Member> carDatas = new ArrayList<>();
        if (mNewTeamData != null && mNewTeamData.members != null && mNewTeamData.members.size() > 0) {
            for (GetGroupTeamMemberListTask.ResJO.Member carData : mNewTeamData.members) {
                if (carData != null && MEMBER_TYPE_CAR.equals(carData.mtype)) {
                    carDatas.add(carData);
                }
            }
        }
        return carDatas;
    }


    /**
     * Ids that were never recorded, including unknown ones, count as needing update.
     */
    public boolean isNeedUpdate(String carID) {
        return mNotNeedUpdateList != null && !mNotNeedUpdateList.contains(carID);
    }


    public ArrayList<PeldenoMapLatLng> getNavLocLatLng() {
        return mNavLocLatLngs;
    }

    /**
     * Stores the end point first and the start point second, replacing any earlier pair.
     */
    public void setNavLocLatLng(PeldenoMapLatLng endLatLng, PeldenoMapLatLng startLatLang) {
        if (mNavLocLatLngs == null) {
            mNavLocLatLngs = new ArrayList<PeldenoMapLatLng>();
        }
        mNavLocLatLngs.clear();
        mNavLocLatLngs.add(endLatLng);
        mNavLocLatLngs.add(startLatLang);
    }

    /**
     * A zero or negative latitude or longitude yields null; WGS84 input is converted through
     * PeldenoMapUtils, other input is wrapped as is.
     */
    public PeldenoMapLatLng getLatLng(boolean isWGS84, double lat, double lng) {
        if (lat <= 0 || lng <= 0) {
            return null;
        }
        return isWGS84 ? PeldenoMapUtils.coordinateFromWgs84ToBaidu(new PeldenoMapLatLng(lat, lng)) : new PeldenoMapLatLng(lat, lng);
    }


    /**
     * Builds a map from mid to position for every non-car member. Car-mode people take their car's
     * position, person-mode people and other member types take their own, and person+car mode adds
     * both the person and the car entry. Values may be null when no position is available.
     */
    public HashMap<String, PeldenoMapLatLng> getMemberLatLng() {
        HashMap<String, PeldenoMapLatLng> memberLatLngs = new HashMap<>();
        if (mNewTeamData != null && mNewTeamData.members != null && mNewTeamData.members.size() > 0) {
            for (GetGroupTeamMemberListTask.ResJO.Member memberData : mNewTeamData.members) {
                if (memberData != null && !memberData.isCar()) {
                    if (memberData.mtype.equals(MEMBER_TYPE_PERSON)) {//人
                        if (SHOW_TYPE_CAR.equals(memberData.show_type)) {
                            // For the head user the newest trace point, given in WGS84, replaces
                            // the car's reported position.
                            if (isHeadUser(memberData.mid) && mNewTeamData.trace != null && mNewTeamData.trace.size() > 0) {
                                GetGroupTeamMemberListTask.ResJO.TracePoint resJO = mNewTeamData.trace.get(mNewTeamData.trace.size() - 1);
                                memberLatLngs.put(memberData.mid, getLatLng(true, resJO.lat, resJO.lng));
                            } else {
                                GetGroupTeamMemberListTask.ResJO.Member carMember = getCarMemberInfo(memberData.mid);
                                if (carMember != null) {
                                    memberLatLngs.put(memberData.mid, carMember.getLatLng());
                                } else {
                                    memberLatLngs.put(memberData.mid, null);
                                }

                            }
                        } else if (SHOW_TYPE_PERSON.equals(memberData.show_type)) {
                            memberLatLngs.put(memberData.mid, memberData.getLatLng());
                        } else if (SHOW_TYPE_PERSON_CAR.equals(memberData.show_type)) {
                            memberLatLngs.put(memberData.mid, memberData.getLatLng());
                            GetGroupTeamMemberListTask.ResJO.Member carMemberInfo = getCarMemberInfo(memberData.mid);
                            if (isHeadUser(memberData.mid) && mNewTeamData.trace != null && mNewTeamData.trace.size() > 0 && carMemberInfo != null) {
                                GetGroupTeamMemberListTask.ResJO.TracePoint resJO = mNewTeamData.trace.get(mNewTeamData.trace.size() - 1);
                                memberLatLngs.put(carMemberInfo.mid, getLatLng(true, resJO.lat, resJO.lng));
                            } else {
                                if (carMemberInfo != null) {
                                    memberLatLngs.put(carMemberInfo.mid, carMemberInfo.getLatLng());
                                }
                            }

                        }
                    } else {
                        memberLatLngs.put(memberData.mid, memberData.getLatLng());
                    }
                }
            }
        }
        return memberLatLngs;
    }


    /**
     * Only car mode and person mode give a position here; any other show_type,
     * SHOW_TYPE_PERSON_CAR included, returns null.
     */
    public PeldenoMapLatLng getUserCurrentLocation(String userId) {
        GetGroupTeamMemberListTask.ResJO.Member member = getMemberForId(userId);
        if (member != null) {
            if (SHOW_TYPE_CAR.equals(member.show_type)) {//车模式
                GetGroupTeamMemberListTask.ResJO.Member carMember = getCarMemberInfo(userId);
                if (carMember != null)
                    return carMember.getLatLng();
            } else if (SHOW_TYPE_PERSON.equals(member.show_type)) {//人模式
                return member.getLatLng();
            }
        }
        return null;
    }

    /**
     * Changes the current user's entry in the latest result only, so the next successful poll
     * overwrites it with the server value.
     */
    public void setMyselfShowType(String show_type) {
        if (mNewTeamData != null && mNewTeamData.members != null && mNewTeamData.members.size() > 0) {
            if (MyTextUtils.isNotEmpty(mAppHelper.getUserId())) {
                for (GetGroupTeamMemberListTask.ResJO.Member md : mNewTeamData.members) {
                    if (md != null) {
                        if (mAppHelper.getUserId().equals(md.mid)) {
                            md.show_type = show_type;
                        }
                    }
                }
            }
        }
    }


    /**
     * Every non-car member, which means people and tourists alike.
     */
    public ArrayList<GetGroupTeamMemberListTask.ResJO.Member> getJoinMembersData() {
        ArrayList<GetGroupTeamMemberListTask.ResJO.Member> members = new ArrayList<>();
        if (mNewTeamData != null && mNewTeamData.members != null && mNewTeamData.members.size() > 0) {
            for (GetGroupTeamMemberListTask.ResJO.Member member : mNewTeamData.members) {
                if (member != null && !MEMBER_TYPE_CAR.equals(member.mtype)) {
                    members.add(member);
                }
            }
        }
        return members;
    }

    /**
     * Last display decision per person in person+car mode: "2" means merged into the car, "3"
     * means shown separately. It makes the merge sticky between the two distance limits.
     */
    private Map<String, String> mTypeMap = new HashMap<>();


    /**
     * Drops decisions for members who left in the latest poll so that they cannot affect a later
     * rejoin.
     */
    private void resetTypeMap() {
        if (mTypeMap.size() > 0) {
            ArrayList<String> list = new ArrayList<String>(mTypeMap.keySet());//取出map里的key集合，存放到arrayList
            for (String userId : list) {//移除已退出成员的显示类型
                if (MyTextUtils.isNotEmpty(userId) && isQuitMember(userId)) {
                    if (mTypeMap.containsKey(userId)) {//判断是否包含此object
                        mTypeMap.remove(userId);
                    }
                }
            }
        }
    }

    /**
     * Builds the markers to draw, keyed by mid. For a person+car member, the car is added when it
     * has a position. With config mindis 50 and maxdis 200: at 30 the person is hidden and marked
     * "2"; at 120 the person stays hidden; at 250 the person is marked "3" and shown; back at 120
     * the person stays shown. Without a valid config (mindis > 0 and maxdis > mindis) both markers
     * stay.
     */
    public Map<String, GetGroupTeamMemberListTask.ResJO.Member> getMapMarkerData() {
        resetTypeMap();
        ArrayList<GetGroupTeamMemberListTask.ResJO.Member> joinMembersData = getJoinMembersData();
        Map<String, GetGroupTeamMemberListTask.ResJO.Member> members = new HashMap<>();

        for (GetGroupTeamMemberListTask.ResJO.Member member : joinMembersData) {
            if (member != null) {
                members.put(member.mid, member);
            }
        }

        if (members.size() > 0) {
            for (GetGroupTeamMemberListTask.ResJO.Member member : joinMembersData) {
                if (member != null && MEMBER_TYPE_PERSON.equals(member.mtype)) {
                    if (SHOW_TYPE_PERSON_CAR.equals(member.show_type)) {
                        GetGroupTeamMemberListTask.ResJO.Member carMemberInfo = getCarMemberInfo(member.mid);
                        if (carMemberInfo != null) {
                            PeldenoMapLatLng memberPeldenoMapLatLng = member.getLatLng();
                            PeldenoMapLatLng carPeldenoMapLatLng = carMemberInfo.getLatLng();
                            if (carPeldenoMapLatLng != null){
                                members.put(carMemberInfo.mid, carMemberInfo);
                            }
                            if (memberPeldenoMapLatLng != null && carPeldenoMapLatLng != null) {
                                double distance = PeldenoMapUtils.getDistance(memberPeldenoMapLatLng, carPeldenoMapLatLng);
                                GetGroupTeamMemberListTask.ResJO.Config config = getConfig();
                                if (config != null && config.mindis > 0 && config.maxdis > config.mindis) {
                                    if (distance <= config.mindis) {//（car-car）model
                                        members.remove(member.mid);
                                        mTypeMap.put(member.mid, "2");
                                    } else if (distance > config.mindis && distance < config.maxdis) {
                                        String tempType = mTypeMap.get(member.mid);
                                        if (MyTextUtils.isNotEmpty(tempType) && "2".equals(tempType)) {//之前已合并为车时继续只显示车
                                            members.remove(member.mid);
                                        } else {
                                            mTypeMap.put(member.mid, "3");
                                        }
                                    } else {
                                        mTypeMap.put(member.mid, "3");
                                    }
                                }
                            } else {
                                // A person+car member without a position of their own is hidden;
                                // if only the car lacks one, the person stays and no car marker is
                                // added.
                                if (memberPeldenoMapLatLng == null) {
                                    members.remove(member.mid);
                                }

                            }
                        }
                    } else {
                        // Any other show type clears the stored decision, so switching back to
                        // person+car starts without the stickiness.
                        if (mTypeMap.containsKey(member.mid)) {
                            mTypeMap.remove(member.mid);
                        }
                    }
                }
            }
        }

        return members;
    }


    public boolean isTrackCar(String trackCarId) {
        return MyTextUtils.isNotEmpty(trackCarId) && trackCarId.equals(mTrackCarId);
    }

    /**
     * Looks the tracked car up by mid in the latest result; null when no car is tracked or the car
     * is missing.
     */
    public GetGroupTeamMemberListTask.ResJO.Member getTrackCarMember() {
        GetGroupTeamMemberListTask.ResJO.Member member = null;
        if (MyTextUtils.isNotEmpty(mTrackCarId)) {
            return getMemberForId(mTrackCarId);
        }
        return member;
    }

    /**
     * Returns the live list when one exists, otherwise a new empty list that is not stored.
     */
    public ArrayList<GetGroupTeamMemberListTask.ResJO.TracePoint> getHeadCarTraceData() {
        if (mHeadCarTraceData == null) {
            return new ArrayList<>();
        }
        return mHeadCarTraceData;
    }


    public Map<String, PassPointResJo> getPassPoints() {
        return mPassPoints;
    }


    /**
     * Keys are "1" to "n" by position in the input; null entries are skipped but still use up
     * their index, so [a, null, b] gives {"1": a, "3": b}.
     */
    public Map<String, PassPointResJo> setPassPoints(ArrayList<PassPointResJo> passPoints) {
        mPassPoints.clear();
        if (passPoints != null && passPoints.size() > 0) {
            for (int i = 0; i < passPoints.size(); i++) {
                PassPointResJo pointResJo = passPoints.get(i);
                if (pointResJo == null) {
                    continue;
                }
                mPassPoints.put(String.valueOf(i + 1), pointResJo);
            }
        }
        return mPassPoints;
    }

    public GetGroupTeamMemberListTask.ResJO.Config getConfig() {
        return mTeamConfig;
    }

    /**
     * onDataUpdate follows a success while the team's end time is still ahead, onTeamEnd follows
     * the stop check, clearMask follows a failure or error, and onNewUserJoin gets the people who
     * are new since the previous response.
     */
    public interface DataListener {
        void onDataUpdate();

        void onTeamEnd();

        void clearMask();

        void onNewUserJoin(ArrayList<GetGroupTeamMemberListTask.ResJO.Member> newMember);
    }


    /**
     * Null unless the last stored point has a positive time; the value is passed with each
     * request.
     */
    private Long getLastTracePointTime() {
        if (mHeadCarTraceData != null && mHeadCarTraceData.size() > 0) {
            GetGroupTeamMemberListTask.ResJO.TracePoint lastPoint = mHeadCarTraceData.get(mHeadCarTraceData.size() - 1);
            if (lastPoint != null) {
                return lastPoint.time > 0 ? lastPoint.time : null;
            }
        }
        return null;
    }

    /**
     * 重新加载某车轨迹（手动选车）
     */
    public void reloadTeamMemberList(TeamMapMarkerController controller, String carId) {
        // Switches the trace to another car: clears the stored trace and the controller's lines,
        // forces trace queries, cancels the pending poll and requests at once. Replies still
        // carrying the old car's tracetag are then ignored.
        if (MyTextUtils.isEmpty(carId)) {
            return;
        }
        clearCarTrace();
        if (controller != null) {
            controller.clearLineAndA();
        }
        setIsNeedTrack(true);
        mTrackCarId = carId;
        mHandler.removeCallbacks(mGetCircleTeamMemberListRunnable);
        getCircleTeamMemberList();

    }

    public void clearCarTrace() {
        if (mHeadCarTraceData != null && mHeadCarTraceData.size() > 0) {
            mHeadCarTraceData.clear();
        }
    }

    public void setIsNeedTrack(boolean is) {
        mNeedQueryHeadCarTrace = is;
    }

    public boolean getIsNeedTrack() {
        return mNeedQueryHeadCarTrace;
    }


    /**
     * Second guard checked by the Runnable; stop clears it, so a run that still fires afterwards
     * sends no request.
     */
    private boolean canRun = true;

    /**
     * Sends nothing unless polling has started; the config flag becomes 1 only before the first
     * successful response.
     */
    private void getCircleTeamMemberList() {
        if (mIsUpdateMemberListDataStarted) {
            PeldenoMapLatLng currLocation = mMapManager == null ? null : mMapManager.getCurrLocation();
            float currLocationDirection = mMapManager == null ? 0 : mMapManager.getCurrLocationDirection();
            GroupWebService.getInstance().getCircleTeamMemberList(mNeedQueryHeadCarTrace, mGroupId, getLastTracePointTime(), currLocation, currLocationDirection, mTrackCarId, isNeedConfigInfo ? 1 : 0, mGetCircleTeamMemberListCallback);
        }
    }

    private Runnable mGetCircleTeamMemberListRunnable = new Runnable() {
        @Override
        public void run() {
            if (canRun) {
                getCircleTeamMemberList();
            }

        }
    };

    /**
     * The started flag keeps repeated calls from posting a second loop.
     */
    private void startUpdateMemberListData() {
        if (checkNeedStopUpdateMemberListData()) {
            return;
        }
        if (!mIsUpdateMemberListDataStarted) {
            mIsUpdateMemberListDataStarted = true;
            canRun = true;
            mHandler.post(mGetCircleTeamMemberListRunnable);
        }
    }

    private void loopUpdateMemberListData() {
        if (checkNeedStopUpdateMemberListData()) {
            return;
        }
        if (mIsUpdateMemberListDataStarted) {
            canRun = true;
            // Removing first leaves at most one pending run, for example when reloadTeamMemberList
            // has already triggered an immediate request.
            mHandler.removeCallbacks(mGetCircleTeamMemberListRunnable);
            mHandler.postDelayed(mGetCircleTeamMemberListRunnable, GET_MEMBER_LIST_INTERVAL);
        }
    }

    /**
     * Also stops the loop and notifies onTeamEnd, so the callers only have to return when it gives
     * true.
     */
    private boolean checkNeedStopUpdateMemberListData() {
        if (!isTeamOngoing()) {
            stopUpdateMemberListData();
            if (mDataListener != null) {
                mDataListener.onTeamEnd();
            }
            return true;
        }

        return false;
    }

    /**
     * Clears both flags and drops any pending run; a request already in flight is dropped by the
     * flag check in its callback.
     */
    private void stopUpdateMemberListData() {
        mIsUpdateMemberListDataStarted = false;
        canRun = false;
        mHandler.removeCallbacks(mGetCircleTeamMemberListRunnable);
    }

}
