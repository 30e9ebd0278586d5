/*
 * Builds and starts intents for login, welcome, registration, settings, account, profile and
 * friend screens. Most methods pass only PageInfo through the private start helper. The rest add
 * their arguments as IntentExtra extras, and every friend-home variant starts from
 * friendHomeIntent and adds one or two flags. A few methods set task flags: the login-clear and
 * registration flows replace the whole back stack, the lock-screen notice starts in a new task,
 * and one mobile-binding variant clears activities above an existing instance. Editors that hand
 * back a value are started for a result, so the caller must handle the returned extras in
 * onActivityResult.
 */
package cn.obnotra.iov.app.sys.navi;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import cn.obnotra.iov.app.LoginActivity;
import cn.obnotra.iov.app.WelcomeActivity;
import cn.obnotra.iov.app.car.AddCarModelActivity;
import cn.obnotra.iov.app.car.LockScreenNotifyActivity;
import cn.obnotra.iov.app.data.content.Message;
import cn.obnotra.iov.app.data.content.MobileContact;
import cn.obnotra.iov.app.home.MainActivity;
import cn.obnotra.iov.app.kplay.normal.KplaySettingActivity;
import cn.obnotra.iov.app.mainmenu.FocusCirclesActivity;
import cn.obnotra.iov.app.mainmenu.FriendRequestActivity;
import cn.obnotra.iov.app.mainmenu.SearchResultActivity;
import cn.obnotra.iov.app.push.model.PushLockEntity;
import cn.obnotra.iov.app.setting.AboutActivity;
import cn.obnotra.iov.app.setting.AboutClauseActivity;
import cn.obnotra.iov.app.setting.NewsNotificationActivity;
import cn.obnotra.iov.app.setting.PrivacyActivity;
import cn.obnotra.iov.app.setting.offlinemap.OfflineMapActivity;
import cn.obnotra.iov.app.sys.IntentExtra;
import cn.obnotra.iov.app.sys.PageInfo;
import cn.obnotra.iov.app.user.AddInterestTagActivity;
import cn.obnotra.iov.app.user.CommonItemUserEditActivity;
import cn.obnotra.iov.app.user.FriendHomeActivity;
import cn.obnotra.iov.app.user.FriendSearchActivity;
import cn.obnotra.iov.app.user.FriendSearchListActivity;
import cn.obnotra.iov.app.user.FriendValidationActivity;
import cn.obnotra.iov.app.user.GetVerityCodeUpdateMobileActivity;
import cn.obnotra.iov.app.user.IdentityInfoActivity;
import cn.obnotra.iov.app.user.MobileContactActivity;
import cn.obnotra.iov.app.user.MobileContactHomeActivity;
import cn.obnotra.iov.app.user.MobileRegisterCompleteInfoActivity;
import cn.obnotra.iov.app.user.MyAccountActivity;
import cn.obnotra.iov.app.user.UpdateDriverLicenseActivity;
import cn.obnotra.iov.app.user.UpdateMobileNoActivity;
import cn.obnotra.iov.app.user.UpdateMobileNoBindActivity;
import cn.obnotra.iov.app.user.UpdatePasswordActivity;
import cn.obnotra.iov.app.user.UpdatePeldenoNoActivity;
import cn.obnotra.iov.app.user.UploadAvatarActivity;
import cn.obnotra.iov.app.user.news.LatestNewsActivity;

/**
 * Navigation entry points for login, account, profile, friend and settings screens.
 */
public class ActivityNavUser {

    /**
     * Values of UpdatePasswordActivity's viewStatus extra.
     */
    public static final int PASSWORD_TYPE_LOGIN = 0;
    /**
     * Passed by startUpdatePayPawVerifyIdentity; the login variant passes PASSWORD_TYPE_LOGIN,
     * which is 0.
     */
    public static final int PASSWORD_TYPE_PAY = 1;

    /**
     * A single instance made when the class loads; the private constructor keeps it the only one.
     */
    private static ActivityNavUser ourInstance = new ActivityNavUser();

    private ActivityNavUser() {
    }

    public static ActivityNavUser getInstance() {
        return ourInstance;
    }

    /**
     * Opens cls with only the PageInfo extra and no flags, for screens that need no other input.
     */
    private static void start(Context context, Class<?> cls, PageInfo pageInfo) {
        Intent intent = new Intent(context, cls);
        IntentExtra.setPageInfo(intent, pageInfo);
        context.startActivity(intent);
    }

    //----------------------------------------------登录/欢迎

    public void startLogin(Context context, PageInfo pageInfo) {
        start(context, LoginActivity.class, pageInfo);
    }

    /**
     * Login as the only screen of a new task; works from a non-Activity context too.
     */
    public void startLoginClearTask(Context context, PageInfo pageInfo) {
        Intent intent = new Intent(context, LoginActivity.class);
        // FLAG_ACTIVITY_CLEAR_TASK only takes effect together with FLAG_ACTIVITY_NEW_TASK. The
        // existing task is cleared before login becomes its root, so Back leaves the app instead
        // of returning to earlier screens. NEW_TASK also lets a non-Activity Context start it.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
        IntentExtra.setPageInfo(intent, pageInfo);
        context.startActivity(intent);
    }

    /**
     * The welcome pages without ACTION_FIRST_LAUNCH: their button only closes them.
     */
    public void startWelcome(Context context, PageInfo pageInfo) {
        start(context, WelcomeActivity.class, pageInfo);
    }

    public void startUserInfoPrefect(Context context, int bindType, PageInfo pageInfo) {
        Intent intent = new Intent(context, MobileRegisterCompleteInfoActivity.class);
        // bindType is stored as the mobile-bind-type extra, the same extra that
        // startUpdateMobileNo sets.
        IntentExtra.setMobileBindType(intent, bindType);
        IntentExtra.setPageInfo(intent, pageInfo);
        context.startActivity(intent);
    }

    /**
     * After registration: avatar and sex, then interest tags, then adding a car, over home.
     */
    public void startRegisterNavAddCarActivity(Activity activity) {
        Intent home = new Intent(activity, MainActivity.class);
        // The home intent carries NEW_TASK and CLEAR_TASK, so the old task is wiped and home
        // becomes the new root of the stack.
        home.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
        Intent addCar = new Intent(activity, AddCarModelActivity.class);
        IntentExtra.setPageFrom(addCar, AddCarModelActivity.PAGE_FROM_ADD_CAR);
        IntentExtra.setViewStatus(addCar, 3);
        // startActivities stacks the intents in array order and shows the last one.
        // UploadAvatarActivity therefore appears first, Back leads to the add-car page, and from
        // there back to home.
        activity.startActivities(new Intent[]{home, addCar, new Intent(activity, UploadAvatarActivity.class)});
    }

    public void startInterestTag(Activity activity, PageInfo pageInfo) {
        start(activity, AddInterestTagActivity.class, pageInfo);
    }

    //----------------------------------------------设置

    public void starAbout(Context context, PageInfo pageInfo) {
        start(context, AboutActivity.class, pageInfo);
    }

    public void startMoreAboutClause(Context context, PageInfo pageInfo) {
        start(context, AboutClauseActivity.class, pageInfo);
    }

    public void starPrivacy(Context context, PageInfo pageInfo) {
        start(context, PrivacyActivity.class, pageInfo);
    }

    public void starNewsNotificationActivity(Context context, PageInfo pageInfo) {
        start(context, NewsNotificationActivity.class, pageInfo);
    }

    public void startOfflineMapActivity(Context context, PageInfo pageInfo) {
        start(context, OfflineMapActivity.class, pageInfo);
    }

    public void startKplaySetting(Context context, PageInfo pageInfo) {
        start(context, KplaySettingActivity.class, pageInfo);
    }

    /**
     * Full-screen notice of an important car message shown over the lock screen.
     */
    public void starLockMessageActivity(Context context, PushLockEntity lockEntity) {
        Intent intent = new Intent(context, LockScreenNotifyActivity.class);
        // NEW_TASK lets this start from a non-Activity Context. Only the lock entity is passed.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        IntentExtra.setPushLockEntity(intent, lockEntity);
        context.startActivity(intent);
    }

    //----------------------------------------------账号

    public void startMyAccount(Context context, PageInfo pageInfo) {
        start(context, MyAccountActivity.class, pageInfo);
    }

    public void startIdentityInfo(Context context, PageInfo pageInfo) {
        start(context, IdentityInfoActivity.class, pageInfo);
    }

    public void startUpdateDriverLicense(Context context, PageInfo pageInfo) {
        start(context, UpdateDriverLicenseActivity.class, pageInfo);
    }

    /**
     * bindType is one of UpdateMobileNoActivity's TYPE_ constants.
     */
    public void startUpdateMobileNo(Context context, String title, int bindType, PageInfo pageInfo) {
        Intent intent = new Intent(context, UpdateMobileNoActivity.class);
        IntentExtra.setTitle(intent, title);
        IntentExtra.setMobileBindType(intent, bindType);
        IntentExtra.setPageInfo(intent, pageInfo);
        context.startActivity(intent);
    }

    public void startBindMobileNoUpdate(Context context, PageInfo pageInfo) {
        start(context, UpdateMobileNoBindActivity.class, pageInfo);
    }

    public void startBindMobileNoUpdateCleanTop(Context context, PageInfo pageInfo) {
        Intent intent = new Intent(context, UpdateMobileNoBindActivity.class);
        // With FLAG_ACTIVITY_CLEAR_TOP, if an UpdateMobileNoBindActivity is already in the task,
        // the activities above it are finished and that instance is brought forward instead of a
        // second copy being stacked. The plain startBindMobileNoUpdate just pushes a new one.
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        IntentExtra.setPageInfo(intent, pageInfo);
        context.startActivity(intent);
    }

    public void startUpdateMobileWithoutVerity(Context context, PageInfo pageInfo) {
        start(context, GetVerityCodeUpdateMobileActivity.class, pageInfo);
    }

    public void startUpdateLoginPawVerifyIdentity(Context context, PageInfo pageInfo) {
        // Both password entries share UpdatePasswordActivity and differ only in the viewStatus
        // value: PASSWORD_TYPE_LOGIN here and PASSWORD_TYPE_PAY below.
        startUpdatePassword(context, PASSWORD_TYPE_LOGIN, pageInfo);
    }

    public void startUpdatePayPawVerifyIdentity(Context context, PageInfo pageInfo) {
        startUpdatePassword(context, PASSWORD_TYPE_PAY, pageInfo);
    }

    private void startUpdatePassword(Context context, int type, PageInfo pageInfo) {
        Intent intent = new Intent(context, UpdatePasswordActivity.class);
        IntentExtra.setViewStatus(intent, type);
        IntentExtra.setPageInfo(intent, pageInfo);
        context.startActivity(intent);
    }

    //----------------------------------------------个人资料

    /**
     * Own profile page: the user's home (news, QR code), which leads to EditUserInfoActivity.
     */
    public void startMyInfo(Context context, PageInfo pageInfo, String userId) {
        // Reuses the friend-home intent with a null display name and no isFriend flag, so the
        // user's own profile opens in the same page as other users' profiles.
        context.startActivity(friendHomeIntent(context, userId, null, pageInfo));
    }

    /**
     * Peldeno number editor; the new number comes back as the content extra.
     */
    public void startUpdatePeldenoNo(Activity activity, PageInfo pageInfo, int requestCode) {
        Intent intent = new Intent(activity, UpdatePeldenoNoActivity.class);
        IntentExtra.setPageInfo(intent, pageInfo);
        // requestCode comes back unchanged in the caller's onActivityResult, along with the
        // content extra.
        activity.startActivityForResult(intent, requestCode);
    }

    /**
     * One-field profile editor; the request code tells the field, the text comes back as the
     * content extra.
     */
    public void starCommonUserItemEditActivity(Activity activity, int requestCode, String content,
                                               boolean isNeedSync, PageInfo pageInfo) {
        Intent intent = new Intent(activity, CommonItemUserEditActivity.class);
        // The request code is also put in the intent because a started Activity cannot read the
        // code it was started with. The editor reads it to know which field it edits, as with the
        // mood editor reached through startUpdateMood.
        IntentExtra.setRequestCode(intent, requestCode);
        IntentExtra.setContent(intent, content);
        IntentExtra.setIsNeedSync(intent, isNeedSync);
        IntentExtra.setPageInfo(intent, pageInfo);
        activity.startActivityForResult(intent, requestCode);
    }

    public void startUpdateMood(Activity activity, String content, boolean isNeedSync, PageInfo pageInfo,
                                int requestCode) {
        // Only reorders the arguments. The mood field is selected by the requestCode the caller
        // passes.
        starCommonUserItemEditActivity(activity, requestCode, content, isNeedSync, pageInfo);
    }

    public void startLatestNewsActivity(Activity activity, String userId, PageInfo pageInfo) {
        Intent intent = new Intent(activity, LatestNewsActivity.class);
        IntentExtra.setUserId(intent, userId);
        IntentExtra.setPageInfo(intent, pageInfo);
        activity.startActivity(intent);
    }

    //----------------------------------------------好友

    private static Intent friendHomeIntent(Context context, String userId, String name, PageInfo pageInfo) {
        // Common builder for every friend-home entry. It sets the user id, the name to show (a
        // nickname, a card name or a sender nickname) and PageInfo, and each public variant adds
        // its own flags on top.
        Intent intent = new Intent(context, FriendHomeActivity.class);
        IntentExtra.setUserId(intent, userId);
        IntentExtra.setDisplayName(intent, name);
        IntentExtra.setPageInfo(intent, pageInfo);
        return intent;
    }

    public void startUserInfo(Context context, String userId, String nickname, boolean isFriend,
                              PageInfo pageInfo) {
        Intent intent = friendHomeIntent(context, userId, nickname, pageInfo);
        // Only this method and startGroupMemberInfo set isFriend; the other variants leave it out.
        IntentExtra.setIsFriend(intent, isFriend);
        context.startActivity(intent);
    }

    /**
     * Whether the user is now a friend comes back as the isFriend extra.
     */
    public void startFriendHomeForResult(Activity activity, String userId, String nickname, int requestCode,
                                         PageInfo pageInfo) {
        // Builds the same intent as startUserInfo without isFriend, and starts it for a result.
        activity.startActivityForResult(friendHomeIntent(activity, userId, nickname, pageInfo),
                requestCode);
    }

    public void startFriendHomeFromPublic(Context context, String userId, String nickname,
                                          PageInfo pageInfo) {
        Intent intent = friendHomeIntent(context, userId, nickname, pageInfo);
        // Sets the from-public flag to true. The NotFromPublic variant below sets the same flag to
        // false and also passes pageFrom.
        IntentExtra.setIsFromPublic(intent, true);
        context.startActivity(intent);
    }

    /**
     * pageFrom tells the page where it was opened from (-1 when nothing special).
     */
    public void startFriendHomeNotFromPublic(Context context, String userId, String nickname,
                                             PageInfo pageInfo, int pageFrom) {
        Intent intent = friendHomeIntent(context, userId, nickname, pageInfo);
        IntentExtra.setIsFromPublic(intent, false);
        IntentExtra.setPageFrom(intent, pageFrom);
        context.startActivity(intent);
    }

    /**
     * A team member's card, named by the card name in that group.
     */
    public void startGroupMemberInfo(Context context, String userId, String cardName, boolean isFriend,
                                     PageInfo pageInfo) {
        Intent intent = friendHomeIntent(context, userId, cardName, pageInfo);
        IntentExtra.setIsFriend(intent, isFriend);
        context.startActivity(intent);
    }

    /**
     * The sender of a friend request, opened from the request list.
     */
    public void startNewFriendDetailActvity(Activity activity, Message message, PageInfo pageInfo) {
        // Reads the sender id, sender nickname and message id from message, so a null message
        // throws a NullPointerException here.
        Intent intent = friendHomeIntent(activity, message.senderId, message.senderNickname, pageInfo);
        IntentExtra.setMessageId(intent, message.msgId);
        activity.startActivity(intent);
    }

    /**
     * Sends the verification message asked for by a user who requires it before being added.
     */
    public void startFriendValidation(Context context, String userId, PageInfo pageInfo) {
        Intent intent = new Intent(context, FriendValidationActivity.class);
        IntentExtra.setUserId(intent, userId);
        IntentExtra.setPageInfo(intent, pageInfo);
        context.startActivity(intent);
    }

    public void startFriendRequest(Context context, PageInfo pageInfo) {
        start(context, FriendRequestActivity.class, pageInfo);
    }

    public void startFriendSearch(Context context, String searchContent, PageInfo pageInfo) {
        Intent intent = new Intent(context, FriendSearchListActivity.class);
        IntentExtra.setSearchContent(intent, searchContent);
        IntentExtra.setPageInfo(intent, pageInfo);
        context.startActivity(intent);
    }

    public void startAddFriend(Context context, PageInfo pageInfo, boolean addFriendFromType) {
        Intent intent = new Intent(context, FriendSearchActivity.class);
        // addFriendFromType is passed through unchanged as a boolean extra, next to PageInfo.
        IntentExtra.setAddFriendFromType(intent, addFriendFromType);
        IntentExtra.setPageInfo(intent, pageInfo);
        context.startActivity(intent);
    }

    /**
     * The chosen group comes back as groupId, displayName and groupType.
     */
    public void startFocusCircles(Activity activity, int requestCode, PageInfo pageInfo) {
        Intent intent = new Intent(activity, FocusCirclesActivity.class);
        IntentExtra.setPageInfo(intent, pageInfo);
        activity.startActivityForResult(intent, requestCode);
    }

    public void startFocusCirclesForAddfriend(Activity activity, PageInfo pageInfo) {
        // Opens the same screen as startFocusCircles but without waiting for a result, so the
        // chosen group is not delivered back.
        start(activity, FocusCirclesActivity.class, pageInfo);
    }

    public void startMobileContact(Context context, boolean isNeedSync, PageInfo pageInfo) {
        Intent intent = new Intent(context, MobileContactActivity.class);
        IntentExtra.setIsNeedSync(intent, isNeedSync);
        IntentExtra.setPageInfo(intent, pageInfo);
        context.startActivity(intent);
    }

    public void startMobileContactHome(Context context, MobileContact contact, PageInfo pageInfo) {
        Intent intent = new Intent(context, MobileContactHomeActivity.class);
        IntentExtra.setMobileContact(intent, contact);
        IntentExtra.setPageInfo(intent, pageInfo);
        context.startActivity(intent);
    }

    /**
     * searchTag is one of SearchResultActivity's *_RESULT constants.
     */
    public void startMoreResultActivity(Activity activity, String searchContent, String searchTag,
                                        int page, PageInfo pageInfo) {
        // Sends the search text and the result tag together with PageInfo.
        Intent intent = new Intent(activity, SearchResultActivity.class);
        IntentExtra.setSearchContent(intent, searchContent);
        IntentExtra.setSearchTag(intent, searchTag);
        IntentExtra.setPageInfo(intent, pageInfo);
        activity.startActivity(intent);
    }
}
