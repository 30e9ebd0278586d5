/*
 * Wraps the Umeng MobclickAgent analytics SDK in static helpers and defines the event ids the app
 * reports. init configures the SDK. sessionStart/sessionEnd and pageStart/pageEnd forward session
 * and page timing, and onEvent sends a named event. Before sending, onEvent reads the current
 * user's cars through AppHelper. If any car has a bound device, it reports the id with a "_2"
 * suffix, unless the id is listed in IRRESPECTIVE_BOUND_SET. The string constants hold the ids
 * callers pass to onEvent.
 */
package cn.obnotra.iov.app.util;

import android.content.Context;

import cn.obnotra.iov.app.data.content.CarInfo;
import cn.obnotra.iov.app.sys.AppHelper;

import com.umeng.analytics.MobclickAgent;

import java.util.HashSet;
import java.util.List;

/**
 * Every member is static. The only mutable shared state is IRRESPECTIVE_BOUND_SET, which is filled
 * once by the static initializer when the class loads.
 */
public class StatisticsUtils {
    private static final boolean isEnabled = true;
    /**
     * A compile-time switch read only by init, so changing it changes crash capture for every init
     * call.
     */
    private static final boolean isCrashEnable = false;

    // my_topic
    public static final String ME_TOPIC = "me_topic";
    // my_activity
    public static final String ME_ACTIVITY = "me_activity";
    // my_group
    public static final String ME_GROUP = "me_group";
    /**
     * These three group-creation ids are also added to IRRESPECTIVE_BOUND_SET, so they are never
     * sent with the "_2" suffix.
     */
    public static final String ME_GROUP_NEWBUILT = "me_group_newbuilt";
    public static final String ME_GROUP_SUCCESS_INVITE = "me_group_success_invite";
    public static final String ME_GROUP_SUCCESS_PERFECT = "me_group_success_perfect";

    // 我的-设置|添加车辆
    public static final String ADD_CAR = "add_car";

    // 我的
    public static final String ME_GETIN = "me_getin";
    // 商城
    public static final String MALL_GETIN = "mall_getin";
    // 我的-资料
    public static final String ME_DATA_CONTEXT = "me_data_context";
    // 我的-设置-空车位
    public static final String SET_TIME_STOP_PARTICIPANT = "set_time_stop_participant";
    // 我的-设置-有车位
    public static final String SET_TIME_STOP_PROMOTER = "set_time_stop_promoter";

    // talk
    public static final String TALK_MESSAGE_LIST = "talk_message_list";
    // talk-删除
    public static final String TALK_MESSAGE_DEL = "talk_message_del";
    // 小秘书
    public static final String TALK_XIAOMISHU = "talk_xiaomishu";
    // 驾途会
    public static final String TALK_JIATUHUI = "talk_jiatuhui";
    // 车险专家
    public static final String TALK_CHEXIANZHUANJIA = "talk_chexianzhuanjia";

    /**
     * Ids are sent to the analytics service exactly as written, after trimming. Changing a value
     * therefore reports under a new event name rather than renaming the old one.
     */
    public static final String FIND_GROUP = "find_group";
    public static final String FIND_GROUP_SEARCH = "find_group_search";
    public static final String FIND_ACTIVITY = "find_activity";
    public static final String FIND_ACTIVITY_CANCEL = "find_activity_cancel";
    public static final String FIND_ACTIVITY_ME = "find_activity_me";
    public static final String FIND_ACTIVITY_FRIENDS = "find_activity_friends";
    public static final String FIND_ACTIVITY_SCREEN = "find_activity_screen";
    public static final String FIND_ACTIVITY_SEE = "find_activity_see";
    public static final String FIND_ACTIVITY_ENROLL = "find_activity_enroll";
    public static final String FIND_ACTIVITY_SEARCH = "find_activity_search";
    public static final String FIND_ACTIVITY_ENROLL_SUBMIT = "find_activity_enroll_submit";
    public static final String FIND_ACTIVITY_SHARE = "find_activity_share";
    public static final String FIND_TOPIC = "find_topic";
    public static final String FIND_TOPIC_NEWEST = "find_topic_newest";
    public static final String FIND_TOPIC_HOTSPOT = "find_topic_hotspot";
    public static final String FIND_TOPIC_PUBLISH = "find_topic_publish";
    public static final String FIND_TOPIC_LONG_PRESS = "find_topic_long_press";
    public static final String FIND_TOPIC_PUBLISH_BUTTON = "find_topic_publish_button";
    public static final String FIND_TOPIC_BRAND = "find_topic_brand";
    public static final String FIND_TOPIC_CITY = "find_topic_city";
    public static final String FIND_TOPIC_SEARCH = "find_topic_search";
    public static final String FIND_TOPIC_SHARE = "find_topic_share";
    public static final String FIND_DETAILS_REPLY = "find_details_reply";
    public static final String FIND_COMMENT = "find_comment";
    public static final String FIND_COMMENT_SEND = "find_comment_send";
    public static final String FIND_CHANNEL = "find_channel";
    public static final String FIND_SELECTED = "find_selected";
    public static final String FIND_SELECTED_GROOM_GROUP = "find_selected_groom_group";
    public static final String FIND_SELECTED_GROOM_ACTIVITY = "find_selected_groom_activity";
    public static final String FIND_SELECTED_PLATE1 = "find_selected_plate1";
    public static final String FIND_SELECTED_PLATE2 = "find_selected_plate2";
    public static final String FIND_SELECTED_PLATE3 = "find_selected_plate3";
    public static final String FIND_SELECTED_PLATE4 = "find_selected_plate4";
    public static final String FIND_SELECTED_PLATE5 = "find_selected_plate5";
    public static final String FIND_CITATION_CAR_POSITION = "find_citation_car_position";
    public static final String FIND_CITATION_REPORT = "find_citation_report";
    public static final String FIND_CITATION_VIOLATION = "find_citation_violation";
    public static final String FIND_CITATION_CAR_CONDITION = "find_citation_car_condition";
    public static final String FIND_CITATION_HISTORY = "find_citation_history";
    public static final String FIND_CITATION_PK = "find_citation_pk";
    public static final String FIND_REPORT = "find_report";
    public static final String FIND_GUOTE = "find_guote";

    /**
     * Unlike most ids here, this value starts with a capital letter. It is sent with that casing,
     * because neither the exemption lookup nor reporting changes case.
     */
    public static final String KPLAY_MAP = "Kplay_map";

    public static final String DRIVING_RETURN_SHARING = "driving_return_sharing";

    // 地图-定位4s店
    public static final String MAP_LOCATION = "map_location";
    // 地图-定位分享人
    public static final String MAP_TIME_ICON = "map_time_Icon";
    // 地图-邀请
    public static final String MAP_INVITATION = "map_invitation";
    // 地图-定位店员
    public static final String MAP_STAFF_ICON = "map_staff_Icon";
    // 地图-返回导航
    public static final String MAP_BACK_NAVIGATION = "map_back_navigation";

    // home-驾车模式
    public static final String HOME_DRIVING_MODE = "home_driving_mode";
    // home-播放栏
    public static final String HOME_PLAY_BAR = "home_play_bar";

    public static final String MAIN_DYNAMIC = "main_dynamic";
    // home-动态页-车辆位置（设备）
    public static final String MAIN_DYNAMIC_CAR_POSITION = "main_dynamic_car_position";
    // home-动态页-驾车（手机）
    public static final String MAIN_DYNAMIC_USER_POSITION = "main_dynamic_user_position";
    // home-动态页-交通信息
    public static final String MAIN_DYNAMIC_TRAFFIC = "main_dynamic_traffic";
    // home-动态页-分享
    public static final String MAIN_DYNAMIC_SHARE = "main_dynamic_share";

    // 更多-驾审报告-生成历史记录
    public static final String MAIN_HISTORY_LIST = "main_history_list";
    // 更多-驾审报告-更多-编辑
    public static final String MAIN_HISTORY_EDIT = "main_history_edit";
    // 更多-驾审报告-历史记录-分享
    public static final String MAIN_HISTORY_SHARE = "main_history_share";
    /**
     * Each share target for history records has its own id, so counts can be split by target.
     */
    public static final String HISTORY_SHARE_CHOOSE = "history_share_choose";
    public static final String HISTORY_SHARE_FRIEND = "history_share_friend";
    public static final String HISTORY_SHARE_MESSAGE = "history_share_message";
    public static final String HISTORY_SHARE_WEIXIN = "history_share_weixin";

    // 动态-功能区-服务按钮
    public static final String FRAME_EXTEND = "frame_extend";

    // 动态-精选-排名
    public static final String MAIN_RANKING = "main_ranking";
    // 动态-精选-排名-分享
    public static final String MAIN_RANKING_SHARE = "main_ranking_share";

    public static final String MAIN_MORE = "main_more";
    public static final String MAIN_REPORT = "main_report";
    public static final String MAIN_REPORT_MONTH = "main_report_month";
    public static final String MAIN_REPORT_SHARE = "main_report_share";
    public static final String MAIN_VIOLATION = "main_violation";
    public static final String MAIN_VIOLATION_QUESTION = "main_violation_question";

    // 更多-驾审报告-查询自己
    public static final String MAIN_CHECK = "main_check";
    // 更多-驾审报告-查询其他人
    public static final String MAIN_VIOLATION_QUERY_OTHERS = "main_violation_query_others";
    // 更多-驾审报告-查询自己-里程
    public static final String MAIN_CHECK_MILES = "main_check_miles";
    // 更多-驾审报告-查询自己-车牌
    public static final String MAIN_CHECK_LICENSE = "main_check_license";
    // 更多-驾审报告-查询自己-限行
    public static final String MAIN_CHECK_LIMITED = "main_check_limited";
    // 更多-驾审报告-查询自己-保险
    public static final String MAIN_CHECK_INSURANCE = "main_check_insurance";

    // 动态-添加事件（点击加号）
    public static final String MAIN_EVENT = "main_event";
    // 动态-添加事件-关怀设置 （在关怀事件条目打开）
    public static final String MAIN_EVENT_SET = "main_event_set";
    // 动态-添加事件-关怀事件打开
    public static final String MAIN_EVENT_OPEN = "main_event_open";
    // 动态-添加事件-关怀事件未打开 （在关怀事件条目里点击关闭）
    public static final String MAIN_EVENT_ENTER = "main_event_enter";
    /**
     * These two sit with the care-event ids but carry no exemption, so, like them, they get the
     * "_2" suffix when the user has a bound car.
     */
    public static final String MAIN_EVENT_CARE = "main_event_care";
    public static final String MAIN_EVENT_BUY_INSURANCE = "main_event_buy_insurance";
    // 动态-添加事件-关怀事件添加 （编辑保险）
    public static final String MAIN_EVENT_INSURANCE_EDIT = "main_event_insurance_edit";
    // 动态-添加事件-关怀事件添加 （添加限行）
    public static final String MAIN_EVENT_LIMITED = "main_event_limited";
    // 动态-添加事件-关怀事件添加 （保养里程编辑）
    public static final String MAIN_EVENT_MILEAGE_EDIT = "main_event_mileage_edit";
    // 动态-添加事件-关怀事件-编辑 （关怀编辑）
    public static final String MAIN_EVENT_CARE_EDIT = "main_event_care_edit";
    // 动态-添加事件-关怀事件-编辑 （限行编辑）
    public static final String MAIN_EVENT_LIMITED_EDIT = "main_event_limited_edit";
    // 动态-添加事件-关怀事件-已存在 （已存在关怀事件）
    public static final String MAIN_EVENT_ALREADY_CARE = "main_event_already_care";
    // 动态-添加事件-关怀事件-已存在 （已存在保险事件）
    public static final String MAIN_EVENT_ALREADY_INSURANCE = "main_event_already_insurance";
    // 动态-添加事件-关怀事件-已存在 （已存在限行事件）
    public static final String MAIN_EVENT_ALREADY_LIMITED = "main_event_already_limited";

    // home-添加车辆-点击+号或有车辆
    public static final String HCI_CARE = "HCI_care";
    // HCI-添加车辆-地址搜索
    public static final String HCI_INPUT = "HCI_input";
    // HCI-添加车辆-历史记录
    public static final String HCI_HISTORY = "HCI_history";
    // HCI-添加车辆-快捷车位
    public static final String HCI_SHORTCUT = "HCI_shortcut";
    // HCI-添加车辆-车辆位置
    public static final String HCI_CAR_POSITION = "HCI_car_position";
    // HCI-车辆位置-车辆状况
    public static final String HCI_CAR_CONDITION = "HCI_car_condition";
    // HCI-车辆位置-违章查询
    public static final String HCI_VIOLATION = "HCI_violation";
    // HCI-车辆位置-汽车年检
    public static final String HCI_LIMITED = "HCI_limited";
    // HCI-车辆位置-车辆保险
    public static final String HCI_INSURANCE = "HCI_insurance";
    // HCI-车辆位置-车辆检测
    public static final String HCI_REPORT = "HCI_report";
    // HCI-定制播报-无线注意力
    public static final String HCI_VOICE = "HCI_voice";
    // HCI-定制播报-消息
    public static final String HCI_MESSAGE = "HCI_message";

    // 动态-位置分享
    public static final String DYNAMIC_LOCATION_SHARING = "dynamic_location_sharing";
    // 我的-聊天过滤-我的车辆-位置分享
    public static final String IM_CARPOSITION = "IM_carposition";
    // 地图-位置分享开始标记地图
    public static final String MAP_LOCATION_SHARING = "map_location_sharing";
    // 首页-位置分享
    public static final String HOME_LOCATION_SHARING = "home_location_sharing";
    // 群聊-左侧-位置分享
    public static final String GROUP_LOCATION_SHARING = "group_location_sharing";


    // 聊天-位置分享-位置分享时间
    public static final String IM_LOCATION_SHARING_MESSAGE = "im_location_sharing_message";

    // 个人 我的事件-动态
    public static final String PERSONAL_TRENDS = "personal_trends";

    // 个人-功能区域--位置共享
    public static final String PERSON_FUNCTION_LOCATION_SHARING = "person_function_location_sharing";

    // 群聊-调用车辆定位-左侧--功能区域
    public static final String GROUP_FUNCTION_LOCATION_SHARING = "group_function_location_sharing";

    // 驾驶-地址搜索
    public static final String DRIVING_NAVIGATION = "driving_navigation";
    // 驾驶-地址搜索-再导航
    public static final String MAIN_NAVIGATION = "main_navigation";
    // 驾驶-百度标注
    public static final String MAIN_NAVIGATION_START = "main_navigation_start";
    // 驾驶-查找车辆-当前位置
    public static final String MAIN_NAVIGATION_POSITION = "main_navigation_position";
    // 驾驶-查找车辆-全程
    public static final String MAIN_NAVIGATION_ROAD = "main_navigation_road";
    // 驾驶-其他方案
    public static final String MAIN_NAVIGATION_CHOOSE = "main_navigation_choose";
    // 驾驶-协助导航-推荐线路
    public static final String MAIN_NAVIGATION_RECOMMEND = "main_navigation_recommend";
    // 驾驶-协助导航-搜索
    public static final String MAIN_NAVIGATION_SEARCH = "main_navigation_search";

    // 驾驶-周边基础
    public static final String DRIVING_NEARBY = "driving_nearby";
    /**
     * Detail-view ids for here and near, sent through onEvent like any other id.
     */
    public static final String DETAILS_HERE = "details_here";
    public static final String DETAILS_NEAR = "details_near";
    // 驾驶-查找车辆-方案
    public static final String MAIN_WAY = "main_way";
    // 驾驶-查找车辆-附近车位
    public static final String MAIN_PARK = "main_park";
    // 驾驶-选择计算方位
    public static final String MAIN_PARK_CHOOSE = "main_park_choose";
    // 驾驶-计算当前目标
    public static final String MAIN_PARK_NAV = "main_park_nav";
    // 驾驶-查找车辆-附近车位-车位列表
    public static final String MAIN_PARK_LIST = "main_park_list";
    // 驾驶-查找车辆-附近车位-地图车位
    public static final String MAIN_PARK_MAP = "main_park_map";
    // 驾驶-周边-无
    public static final String DRIVING_BOTTOM = "driving_bottom";
    // 驾驶-周边-搜索附近车位
    public static final String MAIN_PARK_NEARBY_MENU = "main_park_nearby_menu";
    // 驾驶-抵达后发送周边失败
    public static final String MAIN_PARK_NEARBY = "main_park_nearby";

    // 结伴-群组
    public static final String MAIN_TEAM = "main_team";
    // 结伴-选择组队
    public static final String MAIN_TEAM_CHOOSE = "main_team_choose";
    // 结伴-开启定时语音
    public static final String MAIN_TEAM_VOICE = "main_team_voice";
    // 结伴-新建群组
    public static final String MAIN_TEAM_CREATE = "main_team_create";

    // 驾驶-分享
    public static final String DRIVING_SHARING = "driving_sharing";
    // 分享-自定义-选择好友
    public static final String MAIN_PICK = "main_pick";
    // 分享-自定义-选择好友-好友
    public static final String MAIN_PICK_FRIEND = "main_pick_friend";
    // 分享-自定义-选择好友-微信
    public static final String MAIN_PICK_WEIXIN = "main_pick_weixin";
    // 分享-自定义-选择好友-消息
    public static final String MAIN_PICK_MESSAGE = "main_pick_message";
    // 分享-自定义-选择好友-时间利奥
    public static final String MAIN_PICK_TIME = "main_pick_time";
    // 分享-自定义-选择好友-时间利奥-选择到达时间
    public static final String MAIN_PICK_TIME_BTN = "main_pick_time_btn";
    // 分享-自定义-选择好友-结伴对讲
    public static final String MAIN_PICK_TALK = "main_pick_talk";

    // 个人-当前事实|其他组群: 点击设置|拍照|相册|保存和编辑|取消
    public static final String GROUPDATA_INVITE = "groupdata_invite";

    // 我的-设置|我的-设置-隐私-动态可见范围总按钮|我的-设置-隐私-关爱我车你可见|我的-设置-用户反馈|发现-活动-分享
    public static final String USER_SET = "user_set";
    /**
     * Each privacy option under user_set_secret has its own id (friend, gone, protect, public), so
     * each choice is counted separately from the parent user_set event.
     */
    public static final String USER_SET_SECRET = "user_set_secret";
    public static final String USER_SET_SECRET_FRIEND = "user_set_secret_friend";
    public static final String USER_SET_SECRET_GONE = "user_set_secret_gone";
    public static final String USER_SET_SECRET_PROTECT = "user_set_secret_protect";
    public static final String USER_SET_SECRET_PUBLIC = "user_set_secret_public";
    public static final String USER_FEEDBACK = "user_feedback";
    public static final String USER_SET_LOGINOUT = "user_set_loginout";
    public static final String USER_ABOUT = "user_about";
    public static final String USER_CHANGE = "user_change";
    public static final String USER_UPDATE = "user_update";

    // 我的-信息|修改昵称-返回|修改昵称-完成;修改性别-返回|修改签名-完成;修改个人资料-完成;个人资料-保存;个人中心-使用的车辆；我的-新消息
    public static final String USER_INFO = "user_info";
    public static final String USER_NEWMESSAGE = "user_newmessage";

    // 我的-论坛|我的-论坛-发微博-拍照|我的-论坛-发微博-从相册选择|我的-论坛-我的收藏|我的-新消息|我的订单;关闭我的消息;我的油卡-马上加油;我的官方服务
    public static final String USER_FORUM = "user_forum";
    public static final String USER_MYCOLLECTION = "user_mycollection";
    public static final String USER_CLOSEMESSAGE = "user_closemessage";
    public static final String USER_MYORDER = "user_myorder";

    // 我的-车辆信息-删除|我的-设置-添加车
    public static final String USER_CAR_INFO_DEL = "user_car_info_del";
    public static final String USER_CAR_INFO = "user_car_info";

    public static final String USER_SERVICE_TEL = "user_service_tel";

    // 手机通讯录电话号码
    public static final String FRIEND_ADD_TUELEPHONE = "friend_add_telephone";
    // 新的朋友
    public static final String FRIEND_NEWFRIEND = "friend_newfriend";

    public static final String FRIEND_ADD_CAR = "friend_add_car";

    // 综合好友-滑动查询
    public static final String FRIEND_SEARCH = "friend_search";
    // 添加好友
    public static final String FRIEND_ADD = "friend_add";
    public static final String FRIEND_GETIN = "friend_getin";

    // IM
    public static final String IM_MYPOSITION = "IM_myposition";
    /**
     * Chat-screen control ids use the upper-case IM prefix, and that prefix is part of the
     * reported name.
     */
    public static final String IM_CAMERA = "IM_camera";
    public static final String IM_PHOTOGRAPH = "IM_photograph";
    public static final String IM_CALL = "IM_call";
    public static final String IM_VOICE = "IM_voice";
    public static final String IM_NOW = "IM_now";
    public static final String IM_INPUT = "IM_input";
    public static final String IM_PLUS = "IM_plus";
    public static final String IM_FACE = "IM_face";
    public static final String IM_VOICE_BTN = "IM_voice_btn";
    public static final String IM_HISTORY = "IM_history";
    public static final String IM_CAR_TAB = "IM_car_tab";
    // 健康建议(减小与车辆通讯密度)
    public static final String IM_HEALTH = "IM_health";

    /**
     * One id for each step of the friend_public flow: input, search, find, list, result and
     * already.
     */
    public static final String FRIEND_PUBLIC = "friend_public";
    public static final String FRIEND_PUBLIC_INPUT = "friend_public_input";
    public static final String FRIEND_PUBLIC_SEARCH = "friend_public_search";
    public static final String FRIEND_PUBLIC_FIND = "friend_public_find";
    public static final String FRIEND_PUBLIC_LIST = "friend_public_list";
    public static final String FRIEND_PUBLIC_RESULT = "friend_public_result";
    public static final String FRIEND_PUBLIC_ALREADY = "friend_public_already";

    public static final String FRIEND_CONTACT_LIST = "friend_contact_list";
    public static final String FRIEND_INPUT = "friend_input";
    public static final String FRIEND_GROUP = "friend_group";

    // 上传时无需区分绑定与非绑定的事件
    public static final HashSet<String> IRRESPECTIVE_BOUND_SET = new HashSet<String>();

    static {
        // Ids listed here are sent unchanged whatever cars the user has, and onEvent skips the
        // car-list lookup for them. Membership is an exact, case-sensitive match on the id as
        // passed.
        IRRESPECTIVE_BOUND_SET.add(ME_DATA_CONTEXT);
        IRRESPECTIVE_BOUND_SET.add(PERSONAL_TRENDS);
        IRRESPECTIVE_BOUND_SET.add(ME_GROUP_NEWBUILT);
        IRRESPECTIVE_BOUND_SET.add(ME_GROUP_SUCCESS_INVITE);
        IRRESPECTIVE_BOUND_SET.add(ME_GROUP_SUCCESS_PERFECT);
        // To exempt another event from the "_2" suffix, add its constant in this block, which runs
        // once when the class is loaded.
        IRRESPECTIVE_BOUND_SET.add(GROUPDATA_INVITE);
    }

    /**
     * Configures the SDK that every other method here calls into, so it belongs before them. It
     * builds the config from the given context and app key, with the fixed channel name "android
     * official" and the normal scenario type, then adjusts tracking settings.
     */
    public static void init(Context context, String appKey) {
        MobclickAgent.startWithConfigure(new MobclickAgent.UMAnalyticsConfig(context, appKey,
                "android official", MobclickAgent.EScenarioType.E_UM_NORMAL, false));

        // With automatic Activity tracking off, page durations come only from pageStart/pageEnd
        // calls, so each screen has to make both calls itself.
        MobclickAgent.openActivityDurationTrack(false);// 禁止默认的页面统计方式，这样将不会再自动统计Activity
        // SDK debug logging is turned on whenever init runs.
        MobclickAgent.setDebugMode(true);
        // Crash capture follows isCrashEnable, which is false, so the SDK is not asked to catch
        // uncaught exceptions.
        MobclickAgent.setCatchUncaughtExceptions(isCrashEnable);
    }

    /**
     * Forwards to MobclickAgent.onResume. Call it from each Activity's onResume and pair it with
     * sessionEnd from onPause, so the SDK can measure session length.
     */
    public static void sessionStart(Context context) {
        MobclickAgent.onResume(context);
    }

    /**
     * Counterpart of sessionStart: it forwards to MobclickAgent.onPause with the same context.
     */
    public static void sessionEnd(Context context) {
        MobclickAgent.onPause(context);
    }

    /**
     * Marks a page as visible. Since init turns automatic Activity tracking off, this is the only
     * page tracking, and the matching pageEnd must pass the identical name.
     */
    public static void pageStart(String pageName) {
        MobclickAgent.onPageStart(pageName);
    }

    /**
     * Closes the timing begun by pageStart with the same pageName; the SDK pairs the two calls by
     * that string.
     */
    public static void pageEnd(String pageName) {
        MobclickAgent.onPageEnd(pageName);
    }

    /**
     * Sends one custom event. The id is trimmed and, unless exempt, tagged by whether the user has
     * a bound device. One action therefore yields separate counts for users with and without a
     * bound car.
     */
    public static void onEvent(Context context, String eventId) {
        // Only null is filtered out; empty or blank ids continue to the send.
        if (eventId == null) {
            return;
        }

        // The exemption check uses the raw id before trimming, so " me_data_context" with a
        // leading space is not exempt and can get the suffix.
        if (!IRRESPECTIVE_BOUND_SET.contains(eventId)) {
            // 染色逻辑: 有已绑定设备的车辆时事件名加 "_2"
            boolean isBound = false;
            // Binding is recomputed on every call from AppHelper's current car data and account.
            // The result is not cached here, so it follows the latest car list.
            AppHelper appHelper = AppHelper.getInstance();
            // Only the list returned for the current account's user id is scanned.
            List<CarInfo> myCarList = appHelper.getCarData().getMyCarList(
                    appHelper.getAccountData().getUserId());
            // Stops at the first car with a bound device. An empty list leaves isBound false, so
            // the plain id is sent.
            for (CarInfo car : myCarList) {
                if (car.isCarDeviceBound()) {
                    isBound = true;
                    break;
                }
            }

            // Example: with any bound car, "find_group" is sent as "find_group_2"; with none, it
            // is sent as "find_group". Trailing spaces are removed before the suffix is added, so
            // "find_group " also becomes "find_group_2".
            if (isBound) {
                MobclickAgent.onEvent(context, eventId.trim() + "_2");
            } else {
                MobclickAgent.onEvent(context, eventId.trim());
            }
        } else {
            // Exempt ids skip the car lookup entirely and are sent trimmed. For example,
            // "personal_trends" stays "personal_trends" even for a user with a bound car.
            MobclickAgent.onEvent(context, eventId.trim());
        }
    }

}
