/*
 * Builds and fires Android intents that open the chat, car-permission, chat-photo, news-card,
 * picture-share, PK, ranking and notification-list screens. Each public method creates an Intent
 * for one target Activity, writes its arguments as extras through IntentExtra setters, and starts
 * it from the caller's Context or Activity. Screens that hand data back are started with
 * startActivityForResult and the caller's request code. Private builders such as circleChatIntent
 * and carPermissionIntent are shared by overloads that differ in one flag or in how the Activity
 * is started. The class keeps no state, so all callers share one instance made when the class
 * loads.
 */
package cn.obnotra.iov.app.sys.navi;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import cn.obnotra.iov.app.chat.CircleCarPermissionActivity;
import cn.obnotra.iov.app.chat.CircleChatActivity;
import cn.obnotra.iov.app.chat.MapLocationActivity;
import cn.obnotra.iov.app.chat.ServiceProviderChatActivity;
import cn.obnotra.iov.app.chat.UpdateCarPermissionActivity;
import cn.obnotra.iov.app.chat.ui.ViewChatPhotosActivity;
import cn.obnotra.iov.app.chat.util.ChatType;
import cn.obnotra.iov.app.data.content.CircleCarPermissionTemplate;
import cn.obnotra.iov.app.messages.factory.MessageBody;
import cn.obnotra.iov.app.notify.dynamicmsg.DynamicNotifyActivity;
import cn.obnotra.iov.app.notify.eventmsg.EventNotifyActivity;
import cn.obnotra.iov.app.notify.groupmsg.GroupAlertMsgActivity;
import cn.obnotra.iov.app.notify.scoremsg.ScoreNotifyActivity;
import cn.obnotra.iov.app.notify.servemsg.ServerNotifyActivity;
import cn.obnotra.iov.app.ranking.PKDetailActivity;
import cn.obnotra.iov.app.ranking.RankDetailActivity;
import cn.obnotra.iov.app.ranking.RankingActivity;
import cn.obnotra.iov.app.ranking.RankingShareActivity;
import cn.obnotra.iov.app.ranking.SnapshootRankDetailActivity;
import cn.obnotra.iov.app.share.SelectSharingPlatformActivity;
import cn.obnotra.iov.app.sys.IntentExtra;
import cn.obnotra.iov.app.sys.PageInfo;
import cn.obnotra.iov.app.webapi.task.GetRankingDetailTask;
import cn.obnotra.iov.app.webapi.task.GetUserRankingTask;
import cn.obnotra.iov.app.webview.ShareWebViewActivity;

import java.util.ArrayList;

/**
 * Navigation entry points for chats, chat media, notification lists, PK and ranking shares.
 */
public class ActivityNavChat {

    /**
     * Created once when the class loads; the private constructor below leaves getInstance as the
     * only way to reach it.
     */
    private static ActivityNavChat ourInstance = new ActivityNavChat();

    private ActivityNavChat() {
    }

    public static ActivityNavChat getInstance() {
        return ourInstance;
    }

    /**
     * Used by the notification-list openers. The target gets only the PageInfo extra and no flags,
     * so it must need no other arguments to open.
     */
    private static void start(Context context, Class<?> cls, PageInfo pageInfo) {
        Intent intent = new Intent(context, cls);
        IntentExtra.setPageInfo(intent, pageInfo);
        context.startActivity(intent);
    }

    //----------------------------------------------聊天

    private static Intent circleChatIntent(Context context, String groupId, String groupType,
                                           boolean showMap, PageInfo pageInfo) {
        // Common builder for every circle-chat entry point, and only showMap differs between them:
        // startCircleChat passes false and startCircleChatStartMap passes true. Changing an extra
        // here changes every chat opener at once.
        Intent intent = new Intent(context, CircleChatActivity.class);
        IntentExtra.setGroupId(intent, groupId);
        IntentExtra.setGroupType(intent, groupType);
        IntentExtra.setIsShowMap(intent, showMap);
        IntentExtra.setPageInfo(intent, pageInfo);
        return intent;
    }

    /**
     * Opens the chat page itself, with the map flag false.
     */
    public void startCircleChat(Context context, String groupId, String groupType, PageInfo pageInfo) {
        context.startActivity(circleChatIntent(context, groupId, groupType, false, pageInfo));
    }

    /**
     * One-to-one chat; it is a chat group of its own type.
     */
    public void startManChat(Context context, String groupId, String groupType, PageInfo pageInfo) {
        // Builds exactly the same intent as startCircleChat, so the one-to-one case is told apart
        // only by the groupType the caller passes.
        context.startActivity(circleChatIntent(context, groupId, groupType, false, pageInfo));
    }

    /**
     * The group chat opened on its team map.
     */
    public void startCircleChatStartMap(Context context, String groupId, String groupType,
                                        PageInfo pageInfo) {
        context.startActivity(circleChatIntent(context, groupId, groupType, true, pageInfo));
    }

    public void startCircleChatToMap(Context context, String groupId, String groupType, boolean showMap,
                                     PageInfo pageInfo) {
        // Lets the caller choose the map flag at run time. The fixed-flag methods above are this
        // same call with false or true.
        context.startActivity(circleChatIntent(context, groupId, groupType, showMap, pageInfo));
    }

    public void startServiceProviderChat(Context context, String merchantId, String groupId,
                                         String merchantType, String merchantName) {
        // Does not go through circleChatIntent. The service-provider page gets the merchant id and
        // name, merchantType is stored in the group-type extra, and no PageInfo is attached.
        Intent intent = new Intent(context, ServiceProviderChatActivity.class);
        IntentExtra.setMerchantId(intent, merchantId);
        IntentExtra.setGroupId(intent, groupId);
        IntentExtra.setGroupType(intent, merchantType);
        IntentExtra.setMerchantName(intent, merchantName);
        context.startActivity(intent);
    }

    /**
     * The team map is the circle chat's map page.
     */
    public void startTeamMap(Activity activity, String groupId, PageInfo pageInfo) {
        // Unlike the other chat openers, the group type does not come from the caller. It is fixed
        // to the literal "6", and the map flag is always true.
        activity.startActivity(circleChatIntent(activity, groupId, "6", true, pageInfo));
    }

    /**
     * A point on a map; zoom is the map zoom level to show it at.
     */
    public void startMapLocation(Context context, String title, double lat, double lng, int zoom,
                                 PageInfo pageInfo) {
        // The coordinates go as doubles and the zoom as an int, each in its own extra. Nothing is
        // checked here, so the map page receives the values exactly as given.
        Intent intent = new Intent(context, MapLocationActivity.class);
        IntentExtra.setTitle(intent, title);
        IntentExtra.setPositionLat(intent, lat);
        IntentExtra.setPositionLng(intent, lng);
        IntentExtra.setMapZoom(intent, zoom);
        IntentExtra.setPageInfo(intent, pageInfo);
        context.startActivity(intent);
    }

    //----------------------------------------------车辆权限

    /**
     * from names the calling screen (its TAG).
     */
    public void startCircleCarPermission(Context context, String carId, String groupId, String from,
                                         PageInfo pageInfo) {
        // Starts without waiting for a result, so rights edited on that page are not delivered
        // back to this caller.
        context.startActivity(carPermissionIntent(context, carId, groupId, from, pageInfo));
    }

    /**
     * The edited rights come back as the carPermission extra.
     */
    public void startCircleCarPermission(Activity activity, String carId, String groupId, String from,
                                         int requestCode, PageInfo pageInfo) {
        // Uses the same intent as the overload above. requestCode comes back unchanged in the
        // caller's onActivityResult, which lets the caller tell this result apart from others.
        activity.startActivityForResult(carPermissionIntent(activity, carId, groupId, from, pageInfo),
                requestCode);
    }

    private static Intent carPermissionIntent(Context context, String carId, String groupId,
                                              String from, PageInfo pageInfo) {
        // Stores from as the activity-description extra, next to the car and group ids that both
        // overloads need.
        Intent intent = new Intent(context, CircleCarPermissionActivity.class);
        IntentExtra.setCarId(intent, carId);
        IntentExtra.setGroupId(intent, groupId);
        IntentExtra.setActivityDescription(intent, from);
        IntentExtra.setPageInfo(intent, pageInfo);
        return intent;
    }

    public void startUpdateCarPermission(Activity activity, CircleCarPermissionTemplate template,
                                         PageInfo pageInfo) {
        Intent intent = new Intent(activity, UpdateCarPermissionActivity.class);
        IntentExtra.setCarPermissionModel(intent, template);
        IntentExtra.setPageInfo(intent, pageInfo);
        activity.startActivity(intent);
    }

    //----------------------------------------------图片/卡片

    public void startViewChatPhotosByGroup(Context context, String groupId, String msgId,
                                           PageInfo pageInfo) {
        // Fixes the chat type to ChatType.GROUP. The public-helper variant below differs only in
        // that value.
        startViewChatPhotos(context, ChatType.GROUP, groupId, msgId, pageInfo);
    }

    public void startViewChatPhotosByPublicHelper(Context context, String groupId, String msgId,
                                                  PageInfo pageInfo) {
        startViewChatPhotos(context, ChatType.PUBLIC_HELPER, groupId, msgId, pageInfo);
    }

    private void startViewChatPhotos(Context context, ChatType chatType, String groupId, String msgId,
                                     PageInfo pageInfo) {
        // Shared by both photo viewers. msgId names the message the viewer opens on, and it
        // travels with the group id and chat type.
        Intent intent = new Intent(context, ViewChatPhotosActivity.class);
        IntentExtra.setChatType(intent, chatType);
        IntentExtra.setGroupId(intent, groupId);
        IntentExtra.setMessageId(intent, msgId);
        IntentExtra.setPageInfo(intent, pageInfo);
        context.startActivity(intent);
    }

    /**
     * A news card article; its share button shares the card itself.
     */
    public void startCardNewsDetailAbleToShare(Context context, String title, String url, String summary,
                                               MessageBody.NewsCard newsCard, PageInfo pageInfo) {
        // Opens the shared web view in its NEWS share mode. The summary goes into the content
        // extra, and the NewsCard object travels with it for sharing.
        Intent intent = new Intent(context, ShareWebViewActivity.class);
        IntentExtra.setWebViewUrl(intent, url);
        IntentExtra.setWebViewShareType(intent, ShareWebViewActivity.ShareType.NEWS);
        IntentExtra.setTitle(intent, title);
        IntentExtra.setContent(intent, summary);
        IntentExtra.setNewsCardObj(intent, newsCard);
        IntentExtra.setPageInfo(intent, pageInfo);
        context.startActivity(intent);
    }

    /**
     * Pictures shared into the app from another app, to be sent to a chat.
     */
    public void startPublishPicToFriendActivity(Activity activity, ArrayList<CharSequence> imagePaths,
                                                PageInfo pageInfo) {
        Intent intent = new Intent(activity, SelectSharingPlatformActivity.class);
        // The use-type extra is written with a raw putExtra key and value defined on
        // SelectSharingPlatformActivity, not through IntentExtra, so that screen must read it
        // under the same key.
        intent.putExtra(SelectSharingPlatformActivity.SELECT_SHARE_PAGE_USE_TYPE,
                SelectSharingPlatformActivity.USE_TYPE_OUT_SHARE_PIC);
        IntentExtra.setOutSharePicList(intent, imagePaths);
        IntentExtra.setPageInfo(intent, pageInfo);
        activity.startActivity(intent);
    }

    //----------------------------------------------PK/排行

    public void startPkDetailActivity(Context context, String carId,
                                      MessageBody.CntCarReceivePkResult pkResult, String shareId,
                                      String shareUrl, PageInfo pageInfo) {
        // Hands the PK result object to the detail page, together with the share id and url and
        // the car id.
        Intent intent = new Intent(context, PKDetailActivity.class);
        IntentExtra.setCarId(intent, carId);
        IntentExtra.setPkResult(intent, pkResult);
        IntentExtra.setShareId(intent, shareId);
        IntentExtra.setShareUrl(intent, shareUrl);
        IntentExtra.setPageInfo(intent, pageInfo);
        context.startActivity(intent);
    }

    public void startRankDetailShare(Context context, String carId, String rankType, String shareId,
                                     String shareUrl, GetRankingDetailTask.ResJO.RankingDetailResult rank,
                                     PageInfo pageInfo) {
        // Carries the ranking detail already returned by GetRankingDetailTask, along with its rank
        // type and the share id and url.
        Intent intent = new Intent(context, SnapshootRankDetailActivity.class);
        IntentExtra.setCarId(intent, carId);
        IntentExtra.setRankType(intent, rankType);
        IntentExtra.setShareId(intent, shareId);
        IntentExtra.setShareUrl(intent, shareUrl);
        IntentExtra.setRankDetailResult(intent, rank);
        IntentExtra.setPageInfo(intent, pageInfo);
        context.startActivity(intent);
    }

    public void startRankListShare(Context context, String carId, String userId, String shareId,
                                   String shareUrl, GetUserRankingTask.ResJO.RankingResult rank,
                                   PageInfo pageInfo) {
        // Works like the rank-detail share but for the user ranking list. It carries a user id and
        // the RankingResult from GetUserRankingTask instead of a rank type.
        Intent intent = new Intent(context, RankingShareActivity.class);
        IntentExtra.setCarId(intent, carId);
        IntentExtra.setUserId(intent, userId);
        IntentExtra.setShareId(intent, shareId);
        IntentExtra.setShareUrl(intent, shareUrl);
        IntentExtra.setRankingResult(intent, rank);
        IntentExtra.setPageInfo(intent, pageInfo);
        context.startActivity(intent);
    }

    /**
     * The car's rankings; each kind opens its detail.
     */
    public void startRankingActivity(Context context, String carId, PageInfo pageInfo) {
        // Only the car id and PageInfo travel to the page.
        Intent intent = new Intent(context, RankingActivity.class);
        IntentExtra.setCarId(intent, carId);
        IntentExtra.setPageInfo(intent, pageInfo);
        context.startActivity(intent);
    }

    /**
     * Ranking detail of one rank type for a car.
     */
    public void startRankMileageActivity(Activity activity, String carId, String rankType,
                                         PageInfo pageInfo) {
        // Opens RankDetailActivity for whatever rankType the caller gives, together with the car
        // id.
        Intent intent = new Intent(activity, RankDetailActivity.class);
        IntentExtra.setCarId(intent, carId);
        IntentExtra.setRankType(intent, rankType);
        IntentExtra.setPageInfo(intent, pageInfo);
        activity.startActivity(intent);
    }

    //----------------------------------------------通知列表

    public void startDynamicNotify(Context context, PageInfo pageInfo) {
        // Each of these five openers passes only PageInfo through start. They differ solely in the
        // target Activity class.
        start(context, DynamicNotifyActivity.class, pageInfo);
    }

    public void startEventNotify(Context context, PageInfo pageInfo) {
        start(context, EventNotifyActivity.class, pageInfo);
    }

    public void startGroupMsgList(Context context, PageInfo pageInfo) {
        start(context, GroupAlertMsgActivity.class, pageInfo);
    }

    public void startServiceNotify(Context context, PageInfo pageInfo) {
        start(context, ServerNotifyActivity.class, pageInfo);
    }

    public void startScoreNotify(Context context, PageInfo pageInfo) {
        // The last list opener. Like the others it adds no flags, so the list page opens on top of
        // the caller's task.
        start(context, ScoreNotifyActivity.class, pageInfo);
    }
}
