/*
 * Sends the discovery requests. Each public method fills its task's QueryParams with the current
 * user and session ids plus its own arguments, puts any further fields in a body object, wraps
 * both with the callback in the matching task and submits it through VolleyRequestManager, passing
 * isAsync on unchanged. Some calls add the stored location from getAppHelper(); the quote calls
 * share one body shape whose type field comes from the constants below. init must run before
 * getInstance. No method here reads the reply: it reaches only the callback.
 */
package cn.obnotra.iov.app.webapi;

import android.content.Context;

import cn.obnotra.iov.app.discovery.SearchType;
import cn.obnotra.iov.app.discovery.carloopers.data.CarLooperFilter;
import cn.obnotra.iov.app.discovery.group.bean.AddressResult;
import cn.obnotra.iov.app.httpclient.appserver.AppServerGetTaskCallback;
import cn.obnotra.iov.app.httpclient.appserver.AppServerTaskCallback;
import cn.obnotra.iov.app.httpclient.appserver.util.AppServerResJO;
import cn.obnotra.iov.app.httpclient.util.MyJsonUtils;
import cn.obnotra.iov.app.kplay.model.Collections;
import cn.obnotra.iov.app.webapi.task.ActivityApplicableTask;
import cn.obnotra.iov.app.webapi.task.CancelCollectActivityTask;
import cn.obnotra.iov.app.webapi.task.CancelCollectTask;
import cn.obnotra.iov.app.webapi.task.CancelPraiseTask;
import cn.obnotra.iov.app.webapi.task.CancelZanActivityTask;
import cn.obnotra.iov.app.webapi.task.DeleteCommentTask;
import cn.obnotra.iov.app.webapi.task.DeleteTopicTask;
import cn.obnotra.iov.app.webapi.task.GetActivityListTask;
import cn.obnotra.iov.app.webapi.task.GetDiscoveryInformTask;
import cn.obnotra.iov.app.webapi.task.GetDiscoverySelectedBannerLabelTask;
import cn.obnotra.iov.app.webapi.task.GetFriendActivityTask;
import cn.obnotra.iov.app.webapi.task.GetGroupActivityTask;
import cn.obnotra.iov.app.webapi.task.GetLatestTask;
import cn.obnotra.iov.app.webapi.task.GetMyCommentTopicTask;
import cn.obnotra.iov.app.webapi.task.GetSelectedListTask;
import cn.obnotra.iov.app.webapi.task.GetTopicListTask;
import cn.obnotra.iov.app.webapi.task.GetTopicsListTask;
import cn.obnotra.iov.app.webapi.task.HomeCarlooperTask;
import cn.obnotra.iov.app.webapi.task.QuoteActivityDetailTask;
import cn.obnotra.iov.app.webapi.task.QuoteBreakRuleTask;
import cn.obnotra.iov.app.webapi.task.QuoteCarPositionTask;
import cn.obnotra.iov.app.webapi.task.QuoteCarReportTask;
import cn.obnotra.iov.app.webapi.task.QuoteCrashRestoreTask;
import cn.obnotra.iov.app.webapi.task.QuoteHistoryTrackTask;
import cn.obnotra.iov.app.webapi.task.QuoteMergeTrackTask;
import cn.obnotra.iov.app.webapi.task.QuotePkDetailTask;
import cn.obnotra.iov.app.webapi.task.QuotePkWithSourceTask;
import cn.obnotra.iov.app.webapi.task.QuoteRankDetailTask;
import cn.obnotra.iov.app.webapi.task.QuoteStartPkTask;
import cn.obnotra.iov.app.webapi.task.QuoteTopicDetailTask;
import cn.obnotra.iov.app.webapi.task.SearchDiscoveryTask;
import cn.obnotra.iov.app.webapi.task.ShareRequestTask;
import cn.obnotra.iov.app.webapi.task.TogetherActivityTask;
import cn.obnotra.iov.app.webapi.task.TopicPraiseTask;
import cn.obnotra.iov.app.webapi.task.ViewStatisticsTask;
import cn.obnotra.iov.app.webapi.task.ZanActivityTask;
import cn.obnotra.iov.httpclient.volley.VolleyRequestManager;

import java.util.HashMap;
import java.util.Locale;

/**
 * Singleton facade for the discovery endpoints: topics, events (activities), car friends, search,
 * and the quotes (引用) that topics and shares carry. Every call stamps the current user id and
 * session id onto the query and hands a task to Volley.
 */
public final class DiscoveryWebService extends WebService {
    // BodyJO.type of the quote requests, naming what is quoted.
    private static final String QUOTE_BREAK_RULE = "violation";
    /**
     * Each constant is the type value of exactly one public quote method; the two track values
     * both go through quoteTrack.
     */
    private static final String QUOTE_CAR_POSITION = "loc";
    private static final String QUOTE_CAR_REPORT = "report";
    private static final String QUOTE_HISTORY_TRACK = "historical_track";
    /**
     * Sent by getQuoteGivingDirections. It uses the same QuoteHistoryTrackTask as
     * QUOTE_HISTORY_TRACK, so this value alone tells the two requests apart.
     */
    private static final String QUOTE_SHOW_WAY = "show_way";
    private static final String QUOTE_MERGE_TRACK = "merge_track";
    /**
     * The three pk values belong to methods with other names: start_pk to getQuoteStartPk,
     * pk_result to getPkWithSource and pk_share to getPkDetail.
     */
    private static final String QUOTE_START_PK = "start_pk";
    private static final String QUOTE_PK_RESULT = "pk_result";
    private static final String QUOTE_PK_SHARE = "pk_share";
    private static final String QUOTE_RANK = "rank";
    private static final String QUOTE_CRASH = "crash";
    /**
     * The topic and activity quotes are the only ones sent without a car id (cid).
     */
    private static final String QUOTE_TOPIC = "topic";
    private static final String QUOTE_ACTIVITY = "activity";

    /**
     * Written only by init; each init call replaces it with a new instance, while callers that
     * kept the old one go on using that one.
     */
    private static DiscoveryWebService sInstance;

    private DiscoveryWebService(Context context) {
        super(context);
    }

    public static void init(Context context) {
        // The application context is stored because the instance is static and would otherwise
        // keep an Activity reachable after it ends.
        sInstance = new DiscoveryWebService(context.getApplicationContext());
    }

    public static DiscoveryWebService getInstance() {
        // Any use before init fails here at once with a RuntimeException.
        if (sInstance == null) {
            throw new RuntimeException(":必须先调用init方法");
        }
        return sInstance;
    }

    // ---- events (activities)

    /**
     * 活动列表. type picks the list (e.g. 100 = collected, 101 = mine); null filters are left out.
     */
    public void getActivityList(boolean isAsync, String city, int stime, String tagid, Integer order, Double lng,
            Double lat, int type, String param,
            AppServerGetTaskCallback<GetActivityListTask.QueryParams, GetActivityListTask.ResJO> callback) {
        // stime and type are primitives and can never be null, so they cannot be left out the way
        // the boxed filters order, lng and lat can.
        GetActivityListTask.QueryParams params = new GetActivityListTask.QueryParams();
        // The ids are fetched on every call, so each request carries whichever user and session
        // are current when it is made, not when the service was created.
        params.userId = getUserId();
        params.sessionId = getSessionId();
        params.city = city;
        params.stime = stime;
        params.tagid = tagid;
        params.order = order;
        params.lng = lng;
        params.lat = lat;
        params.type = type;
        params.param = param;
        // The third argument of execute is null here and in every call except postHomeCarloopers.
        VolleyRequestManager.getInstance().execute(isAsync, new GetActivityListTask(params, callback), null);
    }

    public void getFriendActivity(boolean isAsync,
            AppServerGetTaskCallback<GetFriendActivityTask.QueryParams, GetFriendActivityTask.ResJO> callback) {
        // No filters: the request carries only the user and session ids.
        GetFriendActivityTask.QueryParams params = new GetFriendActivityTask.QueryParams();
        params.userId = getUserId();
        params.sessionId = getSessionId();
        VolleyRequestManager.getInstance().execute(isAsync, new GetFriendActivityTask(params, callback), null);
    }

    public void getGroupActivity(boolean isAsync, String groupId,
            AppServerGetTaskCallback<GetGroupActivityTask.QueryParams, GetGroupActivityTask.ResJO> callback) {
        GetGroupActivityTask.QueryParams params = new GetGroupActivityTask.QueryParams();
        params.userId = getUserId();
        params.sessionId = getSessionId();
        // The group id travels in the query under the name gid.
        params.gid = groupId;
        VolleyRequestManager.getInstance().execute(isAsync, new GetGroupActivityTask(params, callback), null);
    }

    /**
     * 是否可报名
     */
    public void getActivityApplicable(boolean isAsync, long actid,
            AppServerGetTaskCallback<ActivityApplicableTask.QueryParams, ActivityApplicableTask.ResJO> callback) {
        ActivityApplicableTask.QueryParams params = new ActivityApplicableTask.QueryParams();
        params.userId = getUserId();
        params.sessionId = getSessionId();
        // actid goes in the query here, while the zan, cancel-zan, cancel-collect and invite calls
        // put it in the body.
        params.actid = actid;
        VolleyRequestManager.getInstance().execute(isAsync, new ActivityApplicableTask(params, callback), null);
    }

    public void zanActivity(boolean isAsync, long actid,
            AppServerTaskCallback<ZanActivityTask.QueryParams, ZanActivityTask.BodyJO, AppServerResJO> callback) {
        ZanActivityTask.QueryParams params = new ZanActivityTask.QueryParams();
        params.userId = getUserId();
        params.sessionId = getSessionId();
        // Only actid is in the body; the user and session ids stay in the query, the same split as
        // cancelZanActivity and cancelCollectActivity.
        ZanActivityTask.BodyJO body = new ZanActivityTask.BodyJO();
        body.actid = actid;
        VolleyRequestManager.getInstance().execute(isAsync, new ZanActivityTask(params, body, callback), null);
    }

    public void cancelZanActivity(boolean isAsync, long actid,
            AppServerTaskCallback<CancelZanActivityTask.QueryParams, CancelZanActivityTask.BodyJO, AppServerResJO> callback) {
        CancelZanActivityTask.QueryParams params = new CancelZanActivityTask.QueryParams();
        params.userId = getUserId();
        params.sessionId = getSessionId();
        CancelZanActivityTask.BodyJO body = new CancelZanActivityTask.BodyJO();
        body.actid = actid;
        VolleyRequestManager.getInstance().execute(isAsync, new CancelZanActivityTask(params, body, callback), null);
    }

    public void cancelCollectActivity(boolean isAsync, long actid,
            AppServerTaskCallback<CancelCollectActivityTask.QueryParams, CancelCollectActivityTask.BodyJO, AppServerResJO> callback) {
        CancelCollectActivityTask.QueryParams params = new CancelCollectActivityTask.QueryParams();
        params.userId = getUserId();
        params.sessionId = getSessionId();
        CancelCollectActivityTask.BodyJO body = new CancelCollectActivityTask.BodyJO();
        body.actid = actid;
        VolleyRequestManager.getInstance().execute(isAsync, new CancelCollectActivityTask(params, body, callback), null);
    }

    /**
     * 邀请一起参加活动
     */
    public void togetherActivity(boolean isAsync, long actid, int acttype, String targetUserId, String orgid,
            String title, String pic,
            AppServerTaskCallback<TogetherActivityTask.QueryParams, TogetherActivityTask.BodyJO, AppServerResJO> callback) {
        TogetherActivityTask.QueryParams params = new TogetherActivityTask.QueryParams();
        params.userId = getUserId();
        params.sessionId = getSessionId();
        // The event is described by actid, acttype, acttitle and actpic, with the invitee as tuid
        // and orgid alongside. None of these is checked, so nulls reach the task as given.
        TogetherActivityTask.BodyJO body = new TogetherActivityTask.BodyJO();
        body.actid = actid;
        body.acttype = acttype;
        body.tuid = targetUserId;
        body.orgid = orgid;
        body.acttitle = title;
        body.actpic = pic;
        VolleyRequestManager.getInstance().execute(isAsync, new TogetherActivityTask(params, body, callback), null);
    }

    // ---- topics

    /**
     * 话题列表 by condition (e.g. type/tag); param is the paging cursor of the last reply.
     */
    public void getTopicList(boolean isAsync, HashMap<String, String> condition, String param,
            AppServerGetTaskCallback<GetTopicListTask.QueryParams, GetTopicListTask.ResJO> callback) {
        GetTopicListTask.QueryParams params = new GetTopicListTask.QueryParams();
        params.userId = getUserId();
        params.sessionId = getSessionId();
        // condition and the cursor go in as given; note that the cursor field is called params in
        // this task's query.
        params.condition = condition;
        params.params = param;
        // The position comes from the stored location, not from the caller. When none is known,
        // lat and lng are left unset instead of being sent as zero.
        AddressResult location = getAppHelper().getLocationInfo();
        if (location != null) {
            params.lat = location.lat;
            params.lng = location.lng;
        }
        VolleyRequestManager.getInstance().execute(isAsync, new GetTopicListTask(params, callback), null);
    }

    /**
     * 话题搜索: function is the topic function tag, search the text.
     */
    public void getTopicsList(boolean isAsync, String function, double lat, double lng, String search, String param,
            int page, int size,
            AppServerGetTaskCallback<GetTopicsListTask.QueryParams, GetTopicsListTask.ResJO> callback) {
        GetTopicsListTask.QueryParams params = new GetTopicsListTask.QueryParams();
        params.userId = getUserId();
        params.sessionId = getSessionId();
        // Unlike getTopicList, the caller supplies the position, and both the cursor param and
        // page/size are sent; nothing here decides which of them the server honours.
        params.topicFunction = function;
        params.lat = lat;
        params.lng = lng;
        params.topicSearch = search;
        params.params = param;
        params.page = page;
        params.size = size;
        VolleyRequestManager.getInstance().execute(isAsync, new GetTopicsListTask(params, callback), null);
    }

    public void getMyCommentTopicList(boolean isAsync, int page, int size,
            AppServerGetTaskCallback<GetMyCommentTopicTask.QueryParams, GetMyCommentTopicTask.ResJO> callback) {
        GetMyCommentTopicTask.QueryParams params = new GetMyCommentTopicTask.QueryParams();
        params.userId = getUserId();
        params.sessionId = getSessionId();
        // page and size are passed through without range checks.
        params.page = page;
        params.size = size;
        VolleyRequestManager.getInstance().execute(isAsync, new GetMyCommentTopicTask(params, callback), null);
    }

    /**
     * 点赞话题 of a user (objUserType = its subtype).
     */
    public void praiseTopic(boolean isAsync, String topicId, String objUserId, String objUserType,
            AppServerTaskCallback<TopicPraiseTask.QueryParams, TopicPraiseTask.BodyJO, AppServerResJO> callback) {
        TopicPraiseTask.QueryParams params = new TopicPraiseTask.QueryParams();
        params.userId = getUserId();
        params.sessionId = getSessionId();
        // The body names the topic as objid together with its owner and the owner's type; all
        // three are plain strings, passed unchecked.
        TopicPraiseTask.BodyJO body = new TopicPraiseTask.BodyJO();
        body.objid = topicId;
        body.objuserid = objUserId;
        body.objusertype = objUserType;
        VolleyRequestManager.getInstance().execute(isAsync, new TopicPraiseTask(params, body, callback), null);
    }

    public void cancelPraise(boolean isAsync, String topicId,
            AppServerGetTaskCallback<CancelPraiseTask.QueryParams, AppServerResJO> callback) {
        // cancelPraise, cancelcollect, deleteTopic and deleteComment use a callback with no body
        // type: the id travels in the query (objectId here), and the reply is a plain
        // AppServerResJO.
        CancelPraiseTask.QueryParams params = new CancelPraiseTask.QueryParams();
        params.userId = getUserId();
        params.sessionId = getSessionId();
        params.objectId = topicId;
        VolleyRequestManager.getInstance().execute(isAsync, new CancelPraiseTask(params, callback), null);
    }

    /**
     * 取消收藏话题
     */
    public void cancelcollect(boolean isAsync, String topicId,
            AppServerGetTaskCallback<CancelCollectTask.QueryParams, AppServerResJO> callback) {
        CancelCollectTask.QueryParams params = new CancelCollectTask.QueryParams();
        params.userId = getUserId();
        params.sessionId = getSessionId();
        params.objectId = topicId;
        VolleyRequestManager.getInstance().execute(isAsync, new CancelCollectTask(params, callback), null);
    }

    public void deleteTopic(boolean isAsync, String topicId,
            AppServerGetTaskCallback<DeleteTopicTask.QueryParams, AppServerResJO> callback) {
        DeleteTopicTask.QueryParams params = new DeleteTopicTask.QueryParams();
        params.userId = getUserId();
        params.sessionId = getSessionId();
        params.topicId = topicId;
        VolleyRequestManager.getInstance().execute(isAsync, new DeleteTopicTask(params, callback), null);
    }

    public void deleteComment(boolean isAsync, String commentId,
            AppServerGetTaskCallback<DeleteCommentTask.QueryParams, AppServerResJO> callback) {
        DeleteCommentTask.QueryParams params = new DeleteCommentTask.QueryParams();
        params.userId = getUserId();
        params.sessionId = getSessionId();
        params.commentId = commentId;
        VolleyRequestManager.getInstance().execute(isAsync, new DeleteCommentTask(params, callback), null);
    }

    /**
     * Counts one view of an object (type "0" = topic).
     */
    public void statisticsView(boolean isAsync, String objId, String type,
            AppServerTaskCallback<ViewStatisticsTask.QueryParams, ViewStatisticsTask.BodyJO, AppServerResJO> callback) {
        ViewStatisticsTask.QueryParams params = new ViewStatisticsTask.QueryParams();
        params.userId = getUserId();
        params.sessionId = getSessionId();
        ViewStatisticsTask.BodyJO body = new ViewStatisticsTask.BodyJO();
        body.objid = objId;
        // type is a String, so a topic is sent as "0", not 0; both fields go in the body
        // unchecked.
        body.type = type;
        VolleyRequestManager.getInstance().execute(isAsync, new ViewStatisticsTask(params, body, callback), null);
    }

    /**
     * 举报: reportItemId = the reason chosen, content = the user's words.
     */
    public void getDiscoveryInform(boolean isAsync, String objId, String objClass, int reportItemId, String content,
            AppServerTaskCallback<GetDiscoveryInformTask.QueryParams, GetDiscoveryInformTask.Body, AppServerResJO> callback) {
        GetDiscoveryInformTask.QueryParams params = new GetDiscoveryInformTask.QueryParams();
        params.userId = getUserId();
        params.sessionId = getSessionId();
        // This task's body class is Body, not BodyJO. reportItemId is an int, while the object id
        // and class are strings.
        GetDiscoveryInformTask.Body body = new GetDiscoveryInformTask.Body();
        body.objid = objId;
        body.objclass = objClass;
        body.reportitemid = reportItemId;
        body.reportcontent = content;
        VolleyRequestManager.getInstance().execute(isAsync, new GetDiscoveryInformTask(params, body, callback), null);
    }

    // ---- lists, news and search

    /**
     * 最新动态 of a friend, or of the user when friendUserId is null.
     */
    public void getLatestNews(boolean isAsync, String friendUserId, String param,
            AppServerGetTaskCallback<GetLatestTask.QueryParams, GetLatestTask.ResJO> callback) {
        GetLatestTask.QueryParams params = new GetLatestTask.QueryParams();
        params.userId = getUserId();
        params.sessionId = getSessionId();
        params.friendUserId = friendUserId;
        params.param = param;
        VolleyRequestManager.getInstance().execute(isAsync, new GetLatestTask(params, callback), null);
    }

    public void getBannerLabelList(boolean isAsync,
            AppServerGetTaskCallback<GetDiscoverySelectedBannerLabelTask.QueryParams, GetDiscoverySelectedBannerLabelTask.ResJO> callback) {
        GetDiscoverySelectedBannerLabelTask.QueryParams params = new GetDiscoverySelectedBannerLabelTask.QueryParams();
        params.userId = getUserId();
        params.sessionId = getSessionId();
        VolleyRequestManager.getInstance().execute(isAsync, new GetDiscoverySelectedBannerLabelTask(params, callback), null);
    }

    /**
     * 精选列表 paged from param, upwards or downwards.
     */
    public void getSelectedList(boolean isAsync, String param, int upOrDown, double lng, double lat,
            AppServerGetTaskCallback<GetSelectedListTask.QueryParams, GetSelectedListTask.ResJO> callback) {
        GetSelectedListTask.QueryParams params = new GetSelectedListTask.QueryParams();
        params.userId = getUserId();
        params.sessionId = getSessionId();
        params.param = param;
        // upOrDown is sent as up_or_down without checking its value; param marks the point to page
        // from.
        params.up_or_down = upOrDown;
        params.lng = lng;
        params.lat = lat;
        VolleyRequestManager.getInstance().execute(isAsync, new GetSelectedListTask(params, callback), null);
    }

    /**
     * 车友列表 around the user's city. The filter's values go in the body as JSON; isReset starts
     * again from the top, else timeParam is the cursor of the last row.
     */
    public void postHomeCarloopers(boolean isAsync, CarLooperFilter filter, String timeParam, boolean isReset,
            AppServerTaskCallback<HomeCarlooperTask.QueryParams, String, HomeCarlooperTask.ResJO> callback) {
        HomeCarlooperTask.QueryParams params = new HomeCarlooperTask.QueryParams();
        params.userId = getUserId();
        params.sessionId = getSessionId();
        // City and province codes and coordinates all come from the stored location; when none is
        // known, all four stay unset.
        AddressResult location = getAppHelper().getLocationInfo();
        if (location != null) {
            params.city_code = location.cityCode;
            params.province_code = location.provCode;
            params.lng = location.lng;
            params.lat = location.lat;
        }
        // isReset true sends isfresh 1 and false sends 0; timeParam is sent either way.
        params.isfresh = isReset ? 1 : 0;
        params.param = timeParam;
        // Default body: with no filter, or a filter whose mValue is null, the request still posts
        // an empty JSON object.
        String body = "{}";
        if (filter != null) {
            // The filter kind is sent as its enum ordinal, so reordering or inserting constants in
            // that enum changes the number the server receives; for example, the third constant is
            // sent as 2.
            params.type = filter.mType.ordinal();
            if (filter.mValue != null) {
                // Only mValue is serialised into the body; mType reaches the server solely as the
                // query type.
                body = MyJsonUtils.beanToJson(filter.mValue);
            }
        }
        HomeCarlooperTask task = new HomeCarlooperTask(params, body, callback);
        // Unlike every other call here, the task itself is also passed as the third argument of
        // execute.
        VolleyRequestManager.getInstance().execute(isAsync, task, task);
    }

    /**
     * 发现搜索 over the given kinds (query type = their names, comma separated); distance, sort
     * and ptype narrow public-account results.
     */
    public void searchDiscovery(boolean isAsync, String keyword, SearchType[] searchTypes, String sort,
            String distance, String ptype, int page, int size,
            AppServerTaskCallback<SearchDiscoveryTask.QueryParams, SearchDiscoveryTask.BodyJO, SearchDiscoveryTask.ResJO> callback) {
        SearchDiscoveryTask.QueryParams params = new SearchDiscoveryTask.QueryParams();
        params.userId = getUserId();
        params.sessionId = getSessionId();
        params.keyword = keyword;
        StringBuilder types = new StringBuilder();
        // searchTypes must not be null, or the loop throws NullPointerException; an empty array
        // sends an empty type. The comma is written before every name but the first, so constants
        // A and B_C give "a,b_c".
        for (SearchType searchType : searchTypes) {
            if (types.length() > 0) {
                types.append(',');
            }
            types.append(searchType.name().toLowerCase(Locale.US));
        }
        params.type = types.toString();
        // As in getTopicList, the position comes from the stored location and stays unset when
        // none is known.
        AddressResult location = getAppHelper().getLocationInfo();
        if (location != null) {
            params.lat = location.lat;
            params.lng = location.lng;
        }
        params.page = page;
        params.size = size;
        // sort, distance and ptype go in the body, while the keyword, kinds, position and paging
        // go in the query; none is checked here.
        SearchDiscoveryTask.BodyJO body = new SearchDiscoveryTask.BodyJO();
        body.sort = sort;
        body.distance = distance;
        body.ptype = ptype;
        VolleyRequestManager.getInstance().execute(isAsync, new SearchDiscoveryTask(params, body, callback), null);
    }

    /**
     * 分享: tells the server what is shared where; data describes a K-play collection, else null.
     */
    public void shareRequest(boolean isAsync, String objId, int objType, int shareType, Collections data,
            AppServerTaskCallback<ShareRequestTask.QueryParams, ShareRequestTask.BodyJO, ShareRequestTask.ResJO> callback) {
        ShareRequestTask.QueryParams params = new ShareRequestTask.QueryParams();
        params.userId = getUserId();
        params.sessionId = getSessionId();
        params.objid = objId;
        params.objtype = objType;
        params.sharetype = shareType;
        ShareRequestTask.BodyJO body = new ShareRequestTask.BodyJO();
        // A null data is put in the body as is.
        body.data = data;
        VolleyRequestManager.getInstance().execute(isAsync, new ShareRequestTask(params, body, callback), null);
    }

    // ---- quotes: each posts what is quoted and gets back its description, picture and page

    public void getQuoteBreakRule(boolean isAsync, String carId, QuoteBreakRuleTask.Data data,
            AppServerTaskCallback<QuoteBreakRuleTask.QueryParams, QuoteBreakRuleTask.BodyJO, QuoteBreakRuleTask.ResJO> callback) {
        QuoteBreakRuleTask.QueryParams params = new QuoteBreakRuleTask.QueryParams();
        params.userId = getUserId();
        params.sessionId = getSessionId();
        // Every car quote body has the same three fields: cid for the car, type from the constants
        // above, and the caller's data passed through unchanged.
        QuoteBreakRuleTask.BodyJO body = new QuoteBreakRuleTask.BodyJO();
        body.cid = carId;
        body.type = QUOTE_BREAK_RULE;
        body.data = data;
        VolleyRequestManager.getInstance().execute(isAsync, new QuoteBreakRuleTask(params, body, callback), null);
    }

    public void getQuoteCarPosition(boolean isAsync, String carId, QuoteCarPositionTask.Data data,
            AppServerTaskCallback<QuoteCarPositionTask.QueryParams, QuoteCarPositionTask.BodyJO, QuoteCarPositionTask.ResJO> callback) {
        QuoteCarPositionTask.QueryParams params = new QuoteCarPositionTask.QueryParams();
        params.userId = getUserId();
        params.sessionId = getSessionId();
        QuoteCarPositionTask.BodyJO body = new QuoteCarPositionTask.BodyJO();
        body.cid = carId;
        body.type = QUOTE_CAR_POSITION;
        body.data = data;
        VolleyRequestManager.getInstance().execute(isAsync, new QuoteCarPositionTask(params, body, callback), null);
    }

    public void getQuoteCarReport(boolean isAsync, String carId, QuoteCarReportTask.Data data,
            AppServerTaskCallback<QuoteCarReportTask.QueryParams, QuoteCarReportTask.BodyJO, QuoteCarReportTask.ResJO> callback) {
        QuoteCarReportTask.QueryParams params = new QuoteCarReportTask.QueryParams();
        params.userId = getUserId();
        params.sessionId = getSessionId();
        QuoteCarReportTask.BodyJO body = new QuoteCarReportTask.BodyJO();
        body.cid = carId;
        body.type = QUOTE_CAR_REPORT;
        body.data = data;
        VolleyRequestManager.getInstance().execute(isAsync, new QuoteCarReportTask(params, body, callback), null);
    }

    public void getQuoteHistory(boolean isAsync, String carId, QuoteHistoryTrackTask.Data data,
            AppServerTaskCallback<QuoteHistoryTrackTask.QueryParams, QuoteHistoryTrackTask.BodyJO, QuoteHistoryTrackTask.ResJO> callback) {
        // This and getQuoteGivingDirections differ only in the type value handed to quoteTrack.
        quoteTrack(isAsync, carId, QUOTE_HISTORY_TRACK, data, callback);
    }

    /**
     * 指路: the same track quote, asked for as directions to follow.
     */
    public void getQuoteGivingDirections(boolean isAsync, String carId, QuoteHistoryTrackTask.Data data,
            AppServerTaskCallback<QuoteHistoryTrackTask.QueryParams, QuoteHistoryTrackTask.BodyJO, QuoteHistoryTrackTask.ResJO> callback) {
        quoteTrack(isAsync, carId, QUOTE_SHOW_WAY, data, callback);
    }

    /**
     * Shared builder for the two track quotes. Another quote kind that uses the
     * QuoteHistoryTrackTask body needs only a new type constant and a call to this method.
     */
    private void quoteTrack(boolean isAsync, String carId, String type, QuoteHistoryTrackTask.Data data,
            AppServerTaskCallback<QuoteHistoryTrackTask.QueryParams, QuoteHistoryTrackTask.BodyJO, QuoteHistoryTrackTask.ResJO> callback) {
        QuoteHistoryTrackTask.QueryParams params = new QuoteHistoryTrackTask.QueryParams();
        params.userId = getUserId();
        params.sessionId = getSessionId();
        QuoteHistoryTrackTask.BodyJO body = new QuoteHistoryTrackTask.BodyJO();
        body.cid = carId;
        body.type = type;
        body.data = data;
        VolleyRequestManager.getInstance().execute(isAsync, new QuoteHistoryTrackTask(params, body, callback), null);
    }

    public void getMergeTrack(boolean isAsync, String carId, QuoteMergeTrackTask.Data data,
            AppServerTaskCallback<QuoteMergeTrackTask.QueryParams, QuoteMergeTrackTask.BodyJO, QuoteMergeTrackTask.ResJO> callback) {
        QuoteMergeTrackTask.QueryParams params = new QuoteMergeTrackTask.QueryParams();
        params.userId = getUserId();
        params.sessionId = getSessionId();
        QuoteMergeTrackTask.BodyJO body = new QuoteMergeTrackTask.BodyJO();
        body.cid = carId;
        body.type = QUOTE_MERGE_TRACK;
        body.data = data;
        VolleyRequestManager.getInstance().execute(isAsync, new QuoteMergeTrackTask(params, body, callback), null);
    }

    public void getQuoteStartPk(boolean isAsync, String carId, QuoteStartPkTask.Data data,
            AppServerTaskCallback<QuoteStartPkTask.QueryParams, QuoteStartPkTask.BodyJO, QuoteStartPkTask.ResJO> callback) {
        QuoteStartPkTask.QueryParams params = new QuoteStartPkTask.QueryParams();
        params.userId = getUserId();
        params.sessionId = getSessionId();
        QuoteStartPkTask.BodyJO body = new QuoteStartPkTask.BodyJO();
        body.cid = carId;
        body.type = QUOTE_START_PK;
        body.data = data;
        VolleyRequestManager.getInstance().execute(isAsync, new QuoteStartPkTask(params, body, callback), null);
    }

    public void getPkWithSource(boolean isAsync, String carId, QuotePkWithSourceTask.Data data,
            AppServerTaskCallback<QuotePkWithSourceTask.QueryParams, QuotePkWithSourceTask.BodyJO, QuotePkWithSourceTask.ResJO> callback) {
        QuotePkWithSourceTask.QueryParams params = new QuotePkWithSourceTask.QueryParams();
        params.userId = getUserId();
        params.sessionId = getSessionId();
        QuotePkWithSourceTask.BodyJO body = new QuotePkWithSourceTask.BodyJO();
        body.cid = carId;
        body.type = QUOTE_PK_RESULT;
        body.data = data;
        VolleyRequestManager.getInstance().execute(isAsync, new QuotePkWithSourceTask(params, body, callback), null);
    }

    public void getPkDetail(boolean isAsync, String carId, QuotePkDetailTask.Data data,
            AppServerTaskCallback<QuotePkDetailTask.QueryParams, QuotePkDetailTask.BodyJO, QuotePkDetailTask.ResJO> callback) {
        QuotePkDetailTask.QueryParams params = new QuotePkDetailTask.QueryParams();
        params.userId = getUserId();
        params.sessionId = getSessionId();
        QuotePkDetailTask.BodyJO body = new QuotePkDetailTask.BodyJO();
        body.cid = carId;
        body.type = QUOTE_PK_SHARE;
        body.data = data;
        VolleyRequestManager.getInstance().execute(isAsync, new QuotePkDetailTask(params, body, callback), null);
    }

    public void getRankDetail(boolean isAsync, String carId, QuoteRankDetailTask.Data data,
            AppServerTaskCallback<QuoteRankDetailTask.QueryParams, QuoteRankDetailTask.BodyJO, QuoteRankDetailTask.ResJO> callback) {
        QuoteRankDetailTask.QueryParams params = new QuoteRankDetailTask.QueryParams();
        params.userId = getUserId();
        params.sessionId = getSessionId();
        QuoteRankDetailTask.BodyJO body = new QuoteRankDetailTask.BodyJO();
        body.cid = carId;
        body.type = QUOTE_RANK;
        body.data = data;
        VolleyRequestManager.getInstance().execute(isAsync, new QuoteRankDetailTask(params, body, callback), null);
    }

    /**
     * 碰撞还原
     */
    public void getCrashRestore(boolean isAsync, String carId, QuoteCrashRestoreTask.Data data,
            AppServerTaskCallback<QuoteCrashRestoreTask.QueryParams, QuoteCrashRestoreTask.BodyJO, QuoteCrashRestoreTask.ResJO> callback) {
        QuoteCrashRestoreTask.QueryParams params = new QuoteCrashRestoreTask.QueryParams();
        params.userId = getUserId();
        params.sessionId = getSessionId();
        QuoteCrashRestoreTask.BodyJO body = new QuoteCrashRestoreTask.BodyJO();
        body.cid = carId;
        body.type = QUOTE_CRASH;
        body.data = data;
        VolleyRequestManager.getInstance().execute(isAsync, new QuoteCrashRestoreTask(params, body, callback), null);
    }

    public void getQuoteTopicDetail(boolean isAsync, QuoteTopicDetailTask.Data data,
            AppServerTaskCallback<QuoteTopicDetailTask.QueryParams, QuoteTopicDetailTask.BodyJO, QuoteTopicDetailTask.ResJO> callback) {
        QuoteTopicDetailTask.QueryParams params = new QuoteTopicDetailTask.QueryParams();
        params.userId = getUserId();
        params.sessionId = getSessionId();
        QuoteTopicDetailTask.BodyJO body = new QuoteTopicDetailTask.BodyJO();
        // No cid: the quoted topic is identified only by what data carries.
        body.type = QUOTE_TOPIC;
        body.data = data;
        VolleyRequestManager.getInstance().execute(isAsync, new QuoteTopicDetailTask(params, body, callback), null);
    }

    public void getQuoteActivityDetail(boolean isAsync, QuoteActivityDetailTask.Data data,
            AppServerTaskCallback<QuoteActivityDetailTask.QueryParams, QuoteActivityDetailTask.BodyJO, QuoteActivityDetailTask.ResJO> callback) {
        QuoteActivityDetailTask.QueryParams params = new QuoteActivityDetailTask.QueryParams();
        params.userId = getUserId();
        params.sessionId = getSessionId();
        QuoteActivityDetailTask.BodyJO body = new QuoteActivityDetailTask.BodyJO();
        // Built like the topic quote, with the activity type and likewise without a car id.
        body.type = QUOTE_ACTIVITY;
        body.data = data;
        VolleyRequestManager.getInstance().execute(isAsync, new QuoteActivityDetailTask(params, body, callback), null);
    }
}
