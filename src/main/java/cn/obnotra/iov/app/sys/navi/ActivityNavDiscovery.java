/*
 * Builds explicit Intents for the discovery screens (topic lists and details, groups, reports,
 * searches, quotes and the other pages listed in the imports) and launches them from a single
 * shared instance. Each method targets one screen class and fills extras either through the
 * IntentExtra setters or through a target's static newIntent factory. It then calls startActivity,
 * or startActivityForResult on an Activity when the caller expects a result back under a request
 * code. Several short overloads delegate to a fuller variant, passing null or -1 for the values
 * they omit. The only field is the singleton. Two methods do extra work before navigating: the
 * report methods log a statistics event, and the look-look method first asks GroupWebService for
 * the group detail.
 */
package cn.obnotra.iov.app.sys.navi;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import cn.obnotra.iov.app.bmap.model.PeldenoMapLatLng;
import cn.obnotra.iov.app.car.BreakRuleEntity;
import cn.obnotra.iov.app.car.track.QuotePreviewTrackActivity;
import cn.obnotra.iov.app.discovery.activity.ActivityDetailsActivity;
import cn.obnotra.iov.app.discovery.activity.ActivityIntroActivity;
import cn.obnotra.iov.app.discovery.activity.ApplyActivity;
import cn.obnotra.iov.app.discovery.activity.DiscoverySearchResultActivity;
import cn.obnotra.iov.app.discovery.activity.SearchActivity;
import cn.obnotra.iov.app.discovery.activity.SearchResultActivity;
import cn.obnotra.iov.app.discovery.activity.UserActivity;
import cn.obnotra.iov.app.discovery.carloopers.CarlooperListActivity;
import cn.obnotra.iov.app.discovery.carloopers.search.SearchAllActivity;
import cn.obnotra.iov.app.discovery.carloopers.search.SearchPeldenoActivity;
import cn.obnotra.iov.app.discovery.group.AddGroupCarActivity;
import cn.obnotra.iov.app.discovery.group.AdminGroupActivity;
import cn.obnotra.iov.app.discovery.group.GroupActivity;
import cn.obnotra.iov.app.discovery.group.GroupAlterAddressActivity;
import cn.obnotra.iov.app.discovery.group.GroupAlterAddressResultActivity;
import cn.obnotra.iov.app.discovery.group.GroupAlterAddressSearchActivity;
import cn.obnotra.iov.app.discovery.group.GroupCarMsgSettingActivity;
import cn.obnotra.iov.app.discovery.group.GroupCarsActivity;
import cn.obnotra.iov.app.discovery.group.GroupCreateActivity;
import cn.obnotra.iov.app.discovery.group.GroupCreateSuccessActivity;
import cn.obnotra.iov.app.discovery.group.GroupDescActivity;
import cn.obnotra.iov.app.discovery.group.GroupDetailActivity;
import cn.obnotra.iov.app.discovery.group.GroupEditorActivity;
import cn.obnotra.iov.app.discovery.group.GroupInvitedMemberActivity;
import cn.obnotra.iov.app.discovery.group.GroupMemberManagerActivity;
import cn.obnotra.iov.app.discovery.group.GroupSearchActivity;
import cn.obnotra.iov.app.discovery.group.GroupSiftingActivity;
import cn.obnotra.iov.app.discovery.group.GroupTagActivity;
import cn.obnotra.iov.app.discovery.group.JoinGroupActivity;
import cn.obnotra.iov.app.discovery.group.Label;
import cn.obnotra.iov.app.discovery.group.MyGroupsActivity;
import cn.obnotra.iov.app.discovery.group.PublicInformActivity;
import cn.obnotra.iov.app.discovery.group.callback.GroupLookLookCallBack;
import cn.obnotra.iov.app.discovery.topic.PublishTopicActivity;
import cn.obnotra.iov.app.discovery.topic.QuoteCarConditionWebViewActivity;
import cn.obnotra.iov.app.discovery.topic.QuotePkDetailWebViewActivity;
import cn.obnotra.iov.app.discovery.topic.TopicDetailActivity;
import cn.obnotra.iov.app.discovery.topic.TopicListActivity;
import cn.obnotra.iov.app.discovery.topic.quote.CommentQuoteData;
import cn.obnotra.iov.app.discovery.topic.quote.QuoteBreakRuleActivity;
import cn.obnotra.iov.app.discovery.topic.quote.QuotePreviewBreakRuleActivity;
import cn.obnotra.iov.app.sys.IntentExtra;
import cn.obnotra.iov.app.sys.PageInfo;
import cn.obnotra.iov.app.user.CommonItemUserEditActivity;
import cn.obnotra.iov.app.user.favorites.FavoriteActivity;
import cn.obnotra.iov.app.util.MyTextUtils;
import cn.obnotra.iov.app.util.StatisticsUtils;
import cn.obnotra.iov.app.webapi.GroupWebService;
import cn.obnotra.iov.app.webapi.task.GetGroupDetailTask;
import cn.obnotra.iov.app.webview.data.BaseDetailData;
import cn.obnotra.iov.app.webview.data.MerchantTopicDetailData;
import cn.obnotra.iov.app.webview.data.UserTopicDetailData;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * Instances come only from getInstance(), because the constructor is private; no method keeps
 * state between calls, so one shared object serves every caller.
 */
public class ActivityNavDiscovery {

    /**
     * 话题列表
     * @param context
     * @param title
     * @param searchCondition
     * @param pageInfo
     */
    public void startTopicList(Context context, String title, HashMap searchCondition,
                               PageInfo pageInfo) {
        // The title and the raw HashMap of conditions travel as separate extras;
        // startTopicListForTag builds such a map and reuses its tag as the title.
        Intent intent = new Intent(context, TopicListActivity.class);
        IntentExtra.setTitle(intent, title);
        IntentExtra.setSearchCondition(intent, searchCondition);
        IntentExtra.setPageInfo(intent, pageInfo);
        context.startActivity(intent);
    }
    /**
     * 话题详情
     * @param context
     * @param isFromMyCollected
     * @param isShowSoftInput
     * @param topicId
     * @param pageInfo
     */
    public void startTopicDetail(Context context, boolean isFromMyCollected,
                                 boolean isShowSoftInput, String topicId, PageInfo pageInfo) {
        // Fills adEventJumpType with -1, so this path still writes that extra, with -1 as the
        // value when the caller has none.
        startTopicDetail(context, isFromMyCollected, isShowSoftInput, topicId, pageInfo, -1);
    }

    public void startTopicDetail(Context context, boolean isFromMyCollected,
                                 boolean isShowSoftInput, String topicId, PageInfo pageInfo, int adEventJumpType) {
        // Routes into the private builder with a null title, so id-only topic detail launches
        // write the title extra as null.
        startTopicDetail(context, isFromMyCollected, isShowSoftInput, topicId, null, pageInfo, adEventJumpType);
    }

    /**
     * Opens topic detail from an already loaded user topic, sending the full data object with the
     * intent as well as its id.
     */
    public void startTopicDetailWithData(Context context,
                                         UserTopicDetailData baseDetailData, PageInfo pageInfo) {
        // A null argument launches nothing and reports nothing, so the caller cannot tell that
        // navigation was skipped.
        if (baseDetailData == null) {
            return;
        }

        // The keyboard is requested exactly when reply_data is present; for example, data whose
        // reply_data is non-null opens the screen with isShowSoftInput true.
        boolean isShowSoftInput = false;
        if (baseDetailData != null && baseDetailData.reply_data != null) {
            isShowSoftInput = true;
        }

        Intent intent = new Intent(context, TopicDetailActivity.class);
        IntentExtra.setTopicId(intent, baseDetailData.id);
        IntentExtra.setIsShowSoftInput(intent, isShowSoftInput);
        // The collected flag is fixed to false, and no adEventJumpType extra is written, unlike
        // the id-based path through the private builder.
        IntentExtra.setIsFromMyCollected(intent, false);
        IntentExtra.setPageInfo(intent, pageInfo);
        IntentExtra.setBaseDetailData(intent, baseDetailData);
        context.startActivity(intent);
    }

    /**
     * Merchant variant of the method above; it follows the same steps but also copies the data's
     * title into the title extra.
     */
    public void startTopicDetailWithData(Context context,
                                         MerchantTopicDetailData baseDetailData, PageInfo pageInfo) {
        if (baseDetailData == null) {
            return;
        }

        boolean isShowSoftInput = false;
        if (baseDetailData != null && baseDetailData.reply_data != null) {
            isShowSoftInput = true;
        }

        Intent intent = new Intent(context, TopicDetailActivity.class);
        IntentExtra.setTopicId(intent, baseDetailData.id);
        // Unlike the user-topic overload, this path sets the title from the data, so the detail
        // screen receives it with the intent.
        IntentExtra.setTitle(intent, baseDetailData.title);
        IntentExtra.setIsShowSoftInput(intent, isShowSoftInput);
        IntentExtra.setIsFromMyCollected(intent, false);
        IntentExtra.setPageInfo(intent, pageInfo);
        IntentExtra.setBaseDetailData(intent, baseDetailData);
        context.startActivity(intent);
    }

    /**
     * Shared builder for the id-based topic detail calls; both public id overloads end here, and
     * it is the only path that writes adEventJumpType for topics.
     */
    private void startTopicDetail(Context context, boolean isFromMyCollected,
                                  boolean isShowSoftInput, String topicId, String title, PageInfo pageInfo, int adEventJumpType) {
        Intent intent = new Intent(context, TopicDetailActivity.class);
        IntentExtra.setTopicId(intent, topicId);
        IntentExtra.setTitle(intent, title);
        IntentExtra.setIsShowSoftInput(intent, isShowSoftInput);
        IntentExtra.setIsFromMyCollected(intent, isFromMyCollected);
        IntentExtra.setPageInfo(intent, pageInfo);
        IntentExtra.setAdEventJumpType(intent, adEventJumpType);
        context.startActivity(intent);
    }


    /**
     * 圈子筛选
     *
     * @param activity
     * @param pageInfo
     */

    public void startGroupSiftingTagActivity(Activity activity, PageInfo pageInfo, int requestcode, String searchTag) {
        // The chosen tag comes back through the calling activity's onActivityResult under the
        // caller's requestcode, so that code must match what the caller checks there.
        Intent intent = new Intent(activity, GroupSiftingActivity.class);
        IntentExtra.setSearchTag(intent, searchTag);
        IntentExtra.setPageInfo(intent, pageInfo);
        activity.startActivityForResult(intent, requestcode);
    }

    /**
     * 圈子搜索
     *
     * @param context
     * @param searchContent 搜索关键词
     * @param pageInfo
     */
    public void startGroupsSearchActivity(Context context, String searchContent, PageInfo pageInfo, String showType) {
        // showType is passed through unchanged; the search text and show type become two separate
        // extras.
        Intent intent = new Intent(context, GroupSearchActivity.class);
        IntentExtra.setSearchContent(intent, searchContent);
        IntentExtra.setShowType(intent, showType);
        IntentExtra.setPageInfo(intent, pageInfo);
        context.startActivity(intent);
    }

    /**
     * 圈子举报
     *
     * @param context
     * @param pageInfo
     */
    public void startGroupsInformActivity(Context context, String informType, String groupId, PageInfo pageInfo) {
        // The three report methods open the same PublicInformActivity; they differ only in which
        // id extra they set (group, discovery or user), with informType telling the kind.
        Intent intent = new Intent(context, PublicInformActivity.class);
        // The statistics event is sent before the screen starts, and all three report paths log
        // the same "find_report" name, so counts don't separate by report kind.
        StatisticsUtils.onEvent(context, "find_report");
        IntentExtra.setInformType(intent, informType);
        IntentExtra.setGroupId(intent, groupId);
        IntentExtra.setPageInfo(intent, pageInfo);
        context.startActivity(intent);
    }

    /**
     * 话题举报
     *
     * @param context
     * @param pageInfo
     */
    public void startDiscoveryInformActivity(Context context, String informType, String discoveryId, PageInfo pageInfo) {
        // Same report screen and event as the group report; the topic's id goes into the discovery
        // id extra instead.
        Intent intent = new Intent(context, PublicInformActivity.class);
        StatisticsUtils.onEvent(context, "find_report");
        IntentExtra.setInformType(intent, informType);
        IntentExtra.setDiscoveryId(intent, discoveryId);
        IntentExtra.setPageInfo(intent, pageInfo);
        context.startActivity(intent);
    }

    /**
     * 用户举报
     *
     * @param context
     * @param pageInfo
     */
    public void startUserInformActivity(Context context, String informType, String userId, PageInfo pageInfo) {
        // Same report screen and event again, with the reported user's id in the user id extra.
        Intent intent = new Intent(context, PublicInformActivity.class);
        StatisticsUtils.onEvent(context, "find_report");
        IntentExtra.setInformType(intent, informType);
        IntentExtra.setUserId(intent, userId);
        IntentExtra.setPageInfo(intent, pageInfo);
        context.startActivity(intent);
    }

    /**
     * 要邀请的人
     *
     * @param context
     * @param typeName
     * @param groupInfo
     * @param pageInfo
     */
    public void startInvitedMemberActivity(Context context, String typeName,
                                           GetGroupDetailTask.GroupInfo groupInfo, PageInfo pageInfo) {
        Intent intent = new Intent(context, GroupInvitedMemberActivity.class);
        // groupInfo is stored under the literal key "groupInfo" rather than through
        // IntentExtra.setGroupInfo, so the target must read that exact key; the call compiles only
        // if GroupInfo fits one of putExtra's overloads, such as Serializable or Parcelable.
        intent.putExtra("groupInfo", groupInfo);
        IntentExtra.setTypeName(intent, typeName);
        IntentExtra.setPageInfo(intent, pageInfo);
        context.startActivity(intent);
    }

    /**
     * 圈子车辆
     *
     * @param context
     * @param groupId
     * @param pageInfo
     */
    public void startGroupCarsActivity(Context context, String groupId, PageInfo pageInfo) {
        Intent intent = new Intent(context, GroupCarsActivity.class);
        IntentExtra.setGroupId(intent, groupId);
        IntentExtra.setPageInfo(intent, pageInfo);
        context.startActivity(intent);
    }

    /**
     * 打开成员管理
     *
     * @param context
     * @param groupId
     * @param groupType
     * @param pageInfo
     */
    public void startGroupMemberManagerActivity(Context context, String groupId, int groupType,
                                                int groupRole, PageInfo pageInfo) {
        // Delegates with a null groupInfo, so the manager screen gets only the id, type and role.
        startGroupMemberManagerActivity(context, groupId, groupType, groupRole, pageInfo, null);
    }
    public void startGroupMemberManagerActivity(Context context, String groupId, int groupType,
                                                int groupRole, PageInfo pageInfo, GetGroupDetailTask.GroupInfo groupInfo) {
        Intent intent = new Intent(context, GroupMemberManagerActivity.class);
        IntentExtra.setGroupId(intent, groupId);
        // The int type is turned into a String by concatenation, e.g. 2 becomes "2", while
        // groupRole stays an int extra.
        IntentExtra.setGroupType(intent, groupType + "");
        IntentExtra.setPageInfo(intent, pageInfo);
        IntentExtra.setGroupRole(intent, groupRole);
        IntentExtra.setGroupInfo(intent, groupInfo);
        context.startActivity(intent);
    }

    /**
     * 用户页面
     *
     * @param context
     * @param pageType 页面标识只能为3、4
     * @param pageInfo
     */
    public void startUserActivity(Context context, int pageType, String userId, PageInfo pageInfo) {
        // Accepts only 3 or 4; any other value, e.g. 5, throws a RuntimeException before any
        // intent exists, which crashes the caller unless caught.
        if (pageType != 3
                && pageType != 4) {
            throw new RuntimeException(":页面标识只能为3、4");
        }
        // UserActivity.newIntent builds the intent, so the extra keys for this screen are defined
        // there rather than in IntentExtra.
        context.startActivity(UserActivity.newIntent(context, pageType, userId, pageInfo));
    }

    public void startSearchActivity(Context context, String content, PageInfo pageInfo) {
        context.startActivity(SearchActivity.newIntent(context, content, pageInfo));
    }

    public void startDiscoverySearch(Context context, PageInfo pageInfo) {
        // Only PageInfo is passed; the search screen starts with no query.
        Intent intent = new Intent(context, SearchAllActivity.class);
        IntentExtra.setPageInfo(intent, pageInfo);
        context.startActivity(intent);
    }

    public void startPeldenoSearch(Context context, String group_id, PageInfo pageInfo) {
        // SearchPeldenoActivity.newIntent builds the intent; group_id scopes the search and is
        // passed as given.
        context.startActivity(SearchPeldenoActivity.newIntent(context, group_id, pageInfo));
    }

    public void startFavoriteActivity(Context context, PageInfo pageInfo){
        // Carries nothing but the caller's PageInfo.
        Intent intent = new Intent(context, FavoriteActivity.class);
        IntentExtra.setPageInfo(intent, pageInfo);
        context.startActivity(intent);
    }

    /**
     * 搜索结果页面
     *
     * @param context
     * @param content
     * @param includeCircle
     * @param pageInfo
     */
    public void startSearchResultActivity(Context context, String content, String includeCircle, PageInfo pageInfo) {
        // includeCircle is passed as a String straight to the factory, which decides the extras.
        context.startActivity(SearchResultActivity.newIntent(context, content, includeCircle, pageInfo));
    }

    /**
     * 大讨论简介
     *
     * @param context
     * @param postId
     * @param pageInfo
     */
    public void startActivityIntro(Context context, long postId, int fromFlag, PageInfo pageInfo) {
        // postId is a long here, unlike the String ids used for topics and groups.
        context.startActivity(ActivityIntroActivity.newIntent(context, postId, fromFlag, pageInfo));
    }

    /**
     * 大讨论申请
     *
     * @param context
     * @param postId
     * @param countMax
     * @param typeName
     * @param pageInfo
     * @param requestCode
     */
    public void startApplyActivity(Activity context, long postId, int countMax,
                                   ArrayList<String> typeName, PageInfo pageInfo, int requestCode) {
        // The apply screen's result returns to this Activity under requestCode; countMax and the
        // typeName list go to the factory unchanged.
        context.startActivityForResult(ApplyActivity.newIntent(context, postId, countMax,
                typeName, pageInfo), requestCode);
    }

    /**
     * 新增话题
     *
     * @param context
     * @param type
     * @param title
     * @param pageInfo
     */
    public void startPublishTopic(Activity context, String title, int type, PageInfo pageInfo) {
        // Delegates with null quote data, so the publish screen opens without a quoted item.
        startPublishTopic(context, title, type, null, pageInfo);
    }
    public void startPublishTopic(Activity context, String title, int type, CommentQuoteData commentQuoteData, PageInfo pageInfo) {
        Intent intent = new Intent(context, PublishTopicActivity.class);
        // The title argument is stored with setContent, not setTitle, so the publish screen reads
        // it as its content extra.
        IntentExtra.setContent(intent, title);
        // type is stored through setTypeForImage; startPublishTopicActivity uses the same setter
        // with a fixed value of 4.
        IntentExtra.setTypeForImage(intent, type);
        IntentExtra.setCommonQuoteData(intent, commentQuoteData);
        IntentExtra.setPageInfo(intent, pageInfo);
        // Although the receiver is an Activity, this starts the screen without a request code, so
        // no result comes back.
        context.startActivity(intent);
    }

    /**
     * 大讨论详情
     *
     * @param context
     * @param postId
     * @param pageInfo
     */
    public void startActivityDetails(Context context, long postId, int fromFlag, PageInfo pageInfo) {
        context.startActivity(ActivityDetailsActivity.newIntent(context, postId, fromFlag, pageInfo));
    }

    public void startActivityDetails(Context context, long postId, int fromFlag, PageInfo pageInfo, BaseDetailData baseDetailData) {
        // Starts from the same factory intent as the overload above and adds the preloaded detail
        // data before launching.
        Intent intent=ActivityDetailsActivity.newIntent(context, postId, fromFlag,pageInfo);
        IntentExtra.setBaseDetailData(intent,baseDetailData);
        context.startActivity(intent);
    }
    /**
     * 我的圈子
     */
    public void startMyGroupsActivity(Activity activity, PageInfo pageInfo) {
        // Requires an Activity rather than a Context, but only uses it to build and start the
        // intent.
        Intent intent = new Intent(activity, MyGroupsActivity.class);
        IntentExtra.setPageInfo(intent, pageInfo);
        activity.startActivity(intent);
    }

    /**
     * 创建圈子
     *
     * @param context
     * @param pageInfo
     */
    public void startCreateGroupActivity(Activity context, PageInfo pageInfo, int from) {
        Intent intent = new Intent(context, GroupCreateActivity.class);
        IntentExtra.setPageInfo(intent, pageInfo);
        // from is passed through as the page-from extra, so the create screen can tell which entry
        // point opened it.
        IntentExtra.setPageFrom(intent, from);
        context.startActivity(intent);
    }

    public void startCreateGroupSuccessActivity(Activity context, GetGroupDetailTask.GroupInfo groupInfo) {
        Intent intent = new Intent(context, GroupCreateSuccessActivity.class);
        // Uses the same literal "groupInfo" key as the invited-member launch; no PageInfo is
        // attached here.
        intent.putExtra("groupInfo", groupInfo);
        context.startActivity(intent);
    }

    public void startGroupDetailActivity(Context context, String groupId, PageInfo pageInfo) {
        // Two-argument form; it writes no adEventJumpType extra at all, unlike the overload below.
        Intent intent = new Intent(context, GroupDetailActivity.class);
        IntentExtra.setPageInfo(intent, pageInfo);
        IntentExtra.setGroupId(intent, groupId);
        context.startActivity(intent);
    }

    /**
     * Same screen as the previous method, plus the ad jump type extra.
     */
    public void startGroupDetailActivity(Context context, String groupId, PageInfo pageInfo, int adEventJumpType) {
        Intent intent = new Intent(context, GroupDetailActivity.class);
        IntentExtra.setPageInfo(intent, pageInfo);
        IntentExtra.setGroupId(intent, groupId);
        IntentExtra.setAdEventJumpType(intent, adEventJumpType);
        context.startActivity(intent);
    }

    /**
     * 打开圈子广场
     *
     * @param context
     * @param pageInfo
     */
    public void startGroupActivity(Context context, PageInfo pageInfo) {
        // Passes a null tag, which the overload below skips, so the square opens unfiltered.
        startGroupActivity(context, pageInfo, null);
    }

    public void startGroupActivity(Context context, PageInfo pageInfo, String searchTag) {
        Intent intent = new Intent(context, GroupActivity.class);
        IntentExtra.setPageInfo(intent, pageInfo);
        // The tag extra is written only when MyTextUtils.isNotBlank accepts the tag, so a null tag
        // leaves the extra absent.
        if (MyTextUtils.isNotBlank(searchTag)) {
            IntentExtra.setSearchTag(intent, searchTag);
        }
        context.startActivity(intent);
    }

    public void startGroupLookLookActivity(final Context context, final String groupId, final PageInfo pageInfo) {
        // Navigation does not happen here: a group-detail request is made with groupId, and the
        // GroupLookLookCallBack later picks one of the listener's two methods. The parameters are
        // final because the anonymous listener captures them.
        GroupWebService.getInstance().getGroupDetail(groupId, new GroupLookLookCallBack(context, groupId,
                new GroupLookLookCallBack.GroupLookLookListener() {
                    @Override
                    public void startGroupDetail() {
                        // Opens the plain group detail screen with the same groupId and pageInfo,
                        // without an ad jump type.
                        startGroupDetailActivity(context, groupId, pageInfo);
                    }

                    @Override
                    public void startGroupChat() {
                        // When groupId is empty by MyTextUtils.isNotEmpty's rule, the chat branch
                        // does nothing at all.
                        if (MyTextUtils.isNotEmpty(groupId)) {
                            // Hands off to ActivityNavChat's singleton with a fixed "6" argument
                            // and a null last argument.
                            ActivityNavChat.getInstance().startCircleChat(context, groupId, "6", null);
                        }
                    }
                }) {
        });
    }

    /**
     * 圈子车辆消息设置
     *
     * @param context
     * @param pageInfo
     * @param groupId
     */
    public void startGroupSetCarMsg(Context context, PageInfo pageInfo, String groupId) {
        // Group id and PageInfo are the only extras for the car message settings screen.
        Intent intent = new Intent(context, GroupCarMsgSettingActivity.class);
        IntentExtra.setGroupId(intent, groupId);
        IntentExtra.setPageInfo(intent, pageInfo);
        context.startActivity(intent);
    }

    /**
     * 圈子添加车辆
     *
     * @param context
     * @param pageInfo
     * @param groupId
     */
    public void startGroupAddCar(Context context, PageInfo pageInfo, String groupId) {
        // Same extras as the settings screen above, sent to the add-car screen.
        Intent intent = new Intent(context, AddGroupCarActivity.class);
        IntentExtra.setGroupId(intent, groupId);
        IntentExtra.setPageInfo(intent, pageInfo);
        context.startActivity(intent);
    }
    /**
     * 圈管理
     *
     * @param context
     * @param pageInfo
     * @param info
     */
    public void startAdminGroup(Context context, PageInfo pageInfo, GetGroupDetailTask.GroupInfo info) {
        Intent intent = new Intent(context, AdminGroupActivity.class);
        // Unlike the invited-member and create-success launches, this uses
        // IntentExtra.setGroupInfo rather than the raw "groupInfo" key.
        IntentExtra.setGroupInfo(intent, info);
        IntentExtra.setPageInfo(intent, pageInfo);
        context.startActivity(intent);
    }

    /**
     * 圈子详情，需要清空其他activity
     */
    public void startGroupDetailActivityForClear(Activity context, String groupId) {
        Intent intent = new Intent(context, GroupDetailActivity.class);
        // No PageInfo is attached on this path, only the group id.
        IntentExtra.setGroupId(intent, groupId);
        // With FLAG_ACTIVITY_CLEAR_TOP, if a GroupDetailActivity is already in the task, the
        // activities above it are finished and it receives the intent. setFlags replaces any flags
        // set earlier on the intent.
        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        context.startActivity(intent);
    }

    /**
     * 加入圈子验证
     */
    public void startJoinGroup(Context context, String groupId, PageInfo pageInfo) {
        Intent intent = new Intent(context, JoinGroupActivity.class);
        IntentExtra.setGroupId(intent, groupId);
        IntentExtra.setPageInfo(intent, pageInfo);
        context.startActivity(intent);
    }

    /**
     * 圈子编辑页面
     */
    public void startGroupEditActivity(Activity context, GetGroupDetailTask.GroupInfo mGroupInfo, PageInfo pageInfo) {
        Intent intent = new Intent(context, GroupEditorActivity.class);
        IntentExtra.setGroupInfo(intent, mGroupInfo);
        IntentExtra.setPageInfo(intent, pageInfo);
        context.startActivity(intent);
    }

    /**
     * 圈子标签编辑页面
     */
    public void startGroupEditTagActivity(Activity context, String groupId,
                                          List<Label> labels, PageInfo pageInfo) {
        Intent intent = new Intent(context, GroupTagActivity.class);
        IntentExtra.setGroupId(intent, groupId);
        IntentExtra.setPageInfo(intent, pageInfo);
        IntentExtra.setGroupLabels(intent, labels);
        // Fixed request code 2039; the caller's onActivityResult must check this value to receive
        // the edited labels.
        context.startActivityForResult(intent, 2039);
    }

    /**
     * 圈子编辑地址
     *
     * @param groupId
     * @param pageInfo
     */
    public void startGroupEditAddressActivity(Activity context, String groupId,
                                              PageInfo pageInfo) {

        Intent intent = new Intent(context, GroupAlterAddressActivity.class);
        IntentExtra.setGroupId(intent, groupId);
        IntentExtra.setPageInfo(intent, pageInfo);
        // The address screens form a chain with fixed codes 2040, 2041 and 2042, one per step,
        // each returned to the launching Activity.
        context.startActivityForResult(intent, 2040);
    }

    public void startGroupEditAddressSearchActivity(Activity context, String groupId,
                                                    String cityName, PageInfo pageInfo) {
        Intent intent = new Intent(context, GroupAlterAddressSearchActivity.class);
        IntentExtra.setGroupId(intent, groupId);
        // The city name is stored with setContent, so the search screen reads it as content.
        IntentExtra.setContent(intent, cityName);
        IntentExtra.setPageInfo(intent, pageInfo);
        context.startActivityForResult(intent, 2041);
    }

    public void startGroupEditAddressResultActivity(Activity context,
                                                    String groupId, String key, String cityCenterName, PeldenoMapLatLng location,
                                                    PageInfo pageInfo) {
        Intent intent = new Intent(context, GroupAlterAddressResultActivity.class);
        IntentExtra.setGroupId(intent, groupId);
        // The search key goes into content and the city centre name into the city name extra,
        // along with the map location.
        IntentExtra.setContent(intent, key);
        IntentExtra.setCityName(intent, cityCenterName);
        IntentExtra.setPageInfo(intent, pageInfo);
        IntentExtra.setLocation(intent, location);
        context.startActivityForResult(intent, 2042);
    }


    public void startUpdateGroupDesc(Activity context, String groupId, String content,
                                     boolean isNeedSync, PageInfo pageInfo, int requestCode) {
        Intent intent = new Intent(context, GroupDescActivity.class);
        IntentExtra.setContent(intent, content);
        IntentExtra.setIsNeedSync(intent, isNeedSync);
        IntentExtra.setPageInfo(intent, pageInfo);
        IntentExtra.setGroupId(intent, groupId);
        // requestCode is sent both as an extra, so the screen can read which request it serves,
        // and as the actual result code.
        IntentExtra.setRequestCode(intent, requestCode);
        context.startActivityForResult(intent, requestCode);
    }

    /**
     * 分享话题
     *
     * @param context
     * @param pathOut
     */
    public void startPublishTopicActivity(Activity context, ArrayList<CharSequence> pathOut ) {
        Intent intent = new Intent(context, PublishTopicActivity.class);
        // The outside picture paths and a fixed type of 4 are the only extras; no PageInfo is
        // attached.
        IntentExtra.setOutSharePicList(intent, pathOut);
        IntentExtra.setTypeForImage(intent, 4);
        context.startActivity(intent);
    }

    /** 全局通用编辑页面服务
     *
     * @param context
     * @param typeName
     * @param requestCode
     * @param content
     * @param isNeedSync
     * @param pageInfo
     */
    public void starCommonUserItemEditActivity(Activity context, String typeName, int requestCode, String content,
                                               boolean isNeedSync, PageInfo pageInfo) {
        Intent intent = new Intent(context, CommonItemUserEditActivity.class);
        IntentExtra.setRequestCode(intent, requestCode);
        IntentExtra.setContent(intent, content);
        IntentExtra.setIsNeedSync(intent, isNeedSync);
        IntentExtra.setPageInfo(intent, pageInfo);
        // typeName is written with setGroupId, so the edit screen must read it from the group id
        // extra; the result returns under requestCode.
        IntentExtra.setGroupId(intent, typeName);
        context.startActivityForResult(intent, requestCode);
    }

    //违章引用预览页
    public void startQuoteBreakRulePreview(Context context, String carId, ArrayList<BreakRuleEntity> breakRuleEntities, PageInfo pageInfo) {
        // Passes the chosen violation entries for preview along with the car id; no result is
        // expected.
        Intent intent = new Intent(context, QuotePreviewBreakRuleActivity.class);
        IntentExtra.setCarId(intent, carId);
        IntentExtra.setPreviewQuoteData(intent, breakRuleEntities);
        IntentExtra.setPageInfo(intent, pageInfo);
        context.startActivity(intent);
    }

    //违章引用页面
    public void startQuoteBreakRuleActivity(Activity context, String carId, int code) {
        Intent intent = new Intent(context, QuoteBreakRuleActivity.class);
        IntentExtra.setCarId(intent, carId);
        // The chosen violations come back through onActivityResult under the caller's code.
        context.startActivityForResult(intent, code);
    }

    //车况报告
    public void startQuoteCarCondition(Activity context, String carId, int code) {
        Intent intent = new Intent(context, QuoteCarConditionWebViewActivity.class);
        IntentExtra.setCarId(intent, carId);
        // Same pattern as the violation quote: the car id goes in and the result returns under
        // code.
        context.startActivityForResult(intent, code);
    }

    //pk详情
    public void startQuotePkDetail(Context context, String quotePkBatch, String championCid,
                                   String carId,String winnerCid, String webViewUrl, String pkId) {
        // Six String extras and no PageInfo; each argument is stored by its own IntentExtra setter
        // unchanged.
        Intent intent = new Intent(context, QuotePkDetailWebViewActivity.class);
        IntentExtra.setPkbatch(intent, quotePkBatch);
        IntentExtra.setChampionCid(intent, championCid);
        IntentExtra.setCarId(intent, carId);
        IntentExtra.setWinner(intent, winnerCid);
        IntentExtra.setWebViewUrl(intent, webViewUrl);
        IntentExtra.setPkId(intent, pkId);
        context.startActivity(intent);
    }

    public void startQuotePreview(Context context, String shareId) {
        // Writes no merge-list extra, so the preview screen's default for that value applies.
        Intent intent = new Intent(context, QuotePreviewTrackActivity.class);
        IntentExtra.setShareId(intent, shareId);
        context.startActivity(intent);
    }

    public void startQuotePreview(Context context, String shareId, boolean isMergeList) {
        Intent intent = new Intent(context, QuotePreviewTrackActivity.class);
        IntentExtra.setShareId(intent, shareId);
        // Same as the overload above but also sends isMergeList.
        IntentExtra.setIsMergeList(intent, isMergeList);
        context.startActivity(intent);
    }

    /**
     * Created when the class is initialized, so getInstance() returns this same object on every
     * call.
     */
    private static ActivityNavDiscovery ourInstance = new ActivityNavDiscovery();

    public static ActivityNavDiscovery getInstance() {
        return ourInstance;
    }

    /**
     * Private, so getInstance() is the only way code outside this class obtains an instance.
     */
    private ActivityNavDiscovery() {
    }

    public void startDiscoveryResultActivity(Activity context, String searchContent, String searchTag, PageInfo pageInfo) {
        // Sends both the search text and a tag, each passed unchanged.
        Intent intent = new Intent(context, DiscoverySearchResultActivity.class);
        IntentExtra.setSearchContent(intent, searchContent);
        IntentExtra.setSearchTag(intent, searchTag);
        IntentExtra.setPageInfo(intent, pageInfo);
        context.startActivity(intent);
    }

    /**
     * 车友列表
     */
    public void startCarlooperListActivity(Context context, String type, String title, PageInfo pageInfo) {
        // The carlooper label type and title go in as two separate extras.
        Intent intent = new Intent(context, CarlooperListActivity.class);
        IntentExtra.setCarlooperLabelType(intent, type);
        IntentExtra.setCarlooperLabelTitle(intent, title);
        IntentExtra.setPageInfo(intent, pageInfo);
        context.startActivity(intent);
    }

    /**
     * Topics carrying a tag tapped in a topic's text (list type "6").
     */
    public void startTopicListForTag(Context context, String tag, PageInfo pageInfo) {
        // Builds the condition map, e.g. tag "autumn" gives {type=6, label=autumn}, and reuses the
        // tag as the list title when delegating to startTopicList.
        HashMap<String, String> searchCondition = new HashMap<>();
        searchCondition.put("type", "6");
        searchCondition.put("label", tag);
        startTopicList(context, tag, searchCondition, pageInfo);
    }
}
