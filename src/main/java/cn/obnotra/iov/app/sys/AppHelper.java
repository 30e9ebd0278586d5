/*
 * Lazily creates one instance bound to the application context and builds the chat and message
 * controllers once in its constructor. The other data singletons are handed out on demand by
 * calling their getInstance with that same context. Foreground state comes from lifecycle
 * callbacks registered by trackActivities: a started-activity counter and the resumed activity's
 * class name, read by isAppOnTop and isActivityOnTop. login and logout also open the user's
 * database or stop the player and clear the honey task.
 */
package cn.obnotra.iov.app.sys;

import android.app.Activity;
import android.app.Application;
import android.app.KeyguardManager;
import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Bundle;

import cn.obnotra.iov.app.PeldenoApplication;
import cn.obnotra.iov.app.customized.AdvertisingController;
import cn.obnotra.iov.app.data.content.Account;
import cn.obnotra.iov.app.data.content.CityData;
import cn.obnotra.iov.app.data.content.PointMessages;
import cn.obnotra.iov.app.data.database.OpenHelperUserData;
import cn.obnotra.iov.app.discovery.group.bean.AddressResult;
import cn.obnotra.iov.app.manager.DynamicDomainManager;
import cn.obnotra.iov.app.messages.controller.MessageController;
import cn.obnotra.iov.app.messages.controller.NotifyMessageController;
import cn.obnotra.iov.app.messages.controller.PopupMessageController;
import cn.obnotra.iov.app.messages.controller.PublicHelperMessageController;
import cn.obnotra.iov.app.kplay.KMusicPlayer;
import cn.obnotra.iov.app.sys.data.AddFriendsMsgData;
import cn.obnotra.iov.app.sys.data.GatherHoneyTask;
import cn.obnotra.iov.app.sys.data.GroupChatData;
import cn.obnotra.iov.app.sys.data.NotifyMsgData;
import cn.obnotra.iov.app.util.SharedPreferencesUtils;
import cn.obnotra.iov.app.webapi.task.DynamicDomainGetTask;
import cn.cstonline.peldeno3.R;

import com.cylemex.android.geocoding.addressloader.GeoCodingAddressDO;

/**
 * The app's facade: the logged-in session, the data singletons and message controllers, app
 * facts (package, version, location, dynamic config) and whether the app is in front.
 */
public final class AppHelper {
    /**
     * Volatile, so the double-checked lock in getInstance never hands another thread a partly
     * built instance.
     */
    private static volatile AppHelper sInstance;

    /**
     * Always the application context, so keeping it in a static singleton does not keep an
     * activity alive.
     */
    private final Context mContext;
    private final GroupChatData mGroupChatData;
    private final AddFriendsMsgData mAddFriendsMsgData;
    private final NotifyMsgData mNotifyMsgData;
    private final MessageController mMessageController;
    private final NotifyMessageController mNotifyMessageController;
    private final PopupMessageController mPopupMessageController;
    private final PublicHelperMessageController mPublicHelperMessageController;
    /**
     * These two are built at field initialisation and need no context.
     */
    private final AdvertisingController mAdvertisingController = new AdvertisingController();
    private final GatherHoneyTask mGatherHoneyTask = new GatherHoneyTask();

    // Activities between onStart and onStop, and the class name of the resumed one.
    private int mStartedActivities;
    /**
     * Volatile because lifecycle callbacks write it while isActivityOnTop may read it from any
     * thread.
     */
    private volatile String mResumedActivity;

    private AppHelper(Context context) {
        mContext = context.getApplicationContext();
        mGroupChatData = new GroupChatData(mContext);
        mAddFriendsMsgData = new AddFriendsMsgData(mContext);
        mNotifyMsgData = new NotifyMsgData(mContext);
        mMessageController = new MessageController(mContext);
        mNotifyMessageController = new NotifyMessageController(mContext);
        mPopupMessageController = new PopupMessageController(mContext);
        mPublicHelperMessageController = new PublicHelperMessageController(mContext);
    }

    public static AppHelper getInstance() {
        // The first check skips the lock once the instance exists; the second, inside the lock,
        // stops two threads that both saw null from creating two instances.
        if (sInstance == null) {
            synchronized (AppHelper.class) {
                if (sInstance == null) {
                    sInstance = new AppHelper(PeldenoApplication.getInstance());
                }
            }
        }
        return sInstance;
    }

    //----------------------------------------------应用

    public Context getContext() {
        return mContext;
    }

    public String getString(int resId) {
        return mContext.getString(resId);
    }

    public String getString(int resId, Object... formatArgs) {
        return mContext.getString(resId, formatArgs);
    }

    public String getPackageName() {
        return mContext.getPackageName();
    }

    /**
     * The installed version name, "" if it cannot be read.
     */
    public String getVersionName() {
        try {
            // versionName may be null in the package info, and that is returned as "" as well.
            String name = mContext.getPackageManager().getPackageInfo(getPackageName(), 0).versionName;
            return name == null ? "" : name;
        } catch (PackageManager.NameNotFoundException e) {
            return "";
        }
    }

    /**
     * The version name cut to major.minor.patch, as the server compares it.
     */
    public String getReleaseVersionName() {
        String[] parts = getVersionName().split("\\.");
        if (parts.length <= 3) {
            return getVersionName();
        }
        return parts[0] + "." + parts[1] + "." + parts[2];
    }

    /**
     * Whether this product hides the offer to buy the car box.
     */
    public boolean hidePeldenoBox() {
        // Read from a boolean resource, so each product build sets it through its own resources.
        return mContext.getResources().getBoolean(R.bool.product_cfg_hide_peldeno_box);
    }

    /**
     * The last located place; empty names and 0,0 before the first location.
     */
    public AddressResult getLocationInfo() {
        GeoCodingAddressDO location = SharedPreferencesUtils.getLocationData(mContext);
        CityData.Address address = getCityData().getAddress(location);
        // Before any location has been saved, the coordinates are 0,0 and the address comes from
        // getAddress with a null location; after that, both come from the saved data.
        return location == null
                ? new AddressResult(0, 0, address.province, address.province_code, address.city, address.city_code)
                : new AddressResult(location.lat, location.lng, address.province, address.province_code,
                address.city, address.city_code);
    }

    public String getDynamicConfigId() {
        DynamicDomainGetTask.DynamicDomainConfigData config = DynamicDomainManager.getLocalConfigData(mContext);
        // A missing config and a missing field both give "", so callers can send the value without
        // a null check.
        return config == null || config.configid == null ? "" : config.configid;
    }

    public String getDynamicConfigHash() {
        DynamicDomainGetTask.DynamicDomainConfigData config = DynamicDomainManager.getLocalConfigData(mContext);
        return config == null || config.confighash == null ? "" : config.confighash;
    }

    //----------------------------------------------前后台

    /**
     * Follows the app's activities; called once by the application.
     */
    public void trackActivities(Application application) {
        application.registerActivityLifecycleCallbacks(new Application.ActivityLifecycleCallbacks() {
            @Override
            public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
            }

            @Override
            public void onActivityStarted(Activity activity) {
                // Counts activities rather than keeping a flag, because when switching screens the
                // next activity starts before the previous one stops. The lock is the same monitor
                // as the synchronized isAppOnTop, so readers see each change.
                synchronized (AppHelper.this) {
                    mStartedActivities++;
                }
            }

            @Override
            public void onActivityResumed(Activity activity) {
                // The network manager also gets the resumed activity itself, not just its name.
                mResumedActivity = activity.getClass().getName();
                getNetworkManager().setTopActivity(activity);
            }

            @Override
            public void onActivityPaused(Activity activity) {
                // Cleared only if the pausing activity has the recorded class, so a late pause
                // from another class does not wipe the newer entry.
                if (activity.getClass().getName().equals(mResumedActivity)) {
                    mResumedActivity = null;
                }
            }

            @Override
            public void onActivityStopped(Activity activity) {
                synchronized (AppHelper.this) {
                    mStartedActivities--;
                }
            }

            @Override
            public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
            }

            @Override
            public void onActivityDestroyed(Activity activity) {
            }
        });
    }

    public synchronized boolean isAppOnTop() {
        // For example, A starts (1), B starts (2), A stops (1) and the app is still on top; it
        // goes to the background only when the count falls to 0.
        return mStartedActivities > 0;
    }

    public boolean isAppInBackground() {
        return !isAppOnTop();
    }

    /**
     * Whether the resumed activity is of the class with this full name.
     */
    public boolean isActivityOnTop(String className) {
        // A null name never matches, and nothing matches while no activity is resumed.
        return className != null && className.equals(mResumedActivity);
    }

    public boolean isLockScreen() {
        KeyguardManager keyguardManager = (KeyguardManager) mContext.getSystemService(Context.KEYGUARD_SERVICE);
        // A missing keyguard service counts as unlocked.
        return keyguardManager != null && keyguardManager.inKeyguardRestrictedInputMode();
    }

    //----------------------------------------------账号

    public boolean existLoggedInAccount() {
        return getAccountData().existLoggedInAccount();
    }

    /**
     * Stores the account as the logged-in one and opens its own database.
     */
    public boolean login(Account account) {
        // The database is opened only after the account store accepts the login; on failure
        // nothing else changes.
        if (!getAccountData().login(account)) {
            return false;
        }
        // init must run before getWritableDb, which opens the database for this account's user id.
        OpenHelperUserData.init(mContext);
        OpenHelperUserData.getWritableDb(account.getUserId());
        return true;
    }

    /**
     * Marks every stored account logged out, stops the user's KPlay playback and drops the
     * pending honey task.
     */
    public boolean logout() {
        // The player is stopped and the task cleared before the account logout runs, and they stay
        // that way even when the logout returns false.
        KMusicPlayer.getInstance().quitAndKillSelf();
        mGatherHoneyTask.setTask_id(-1);
        return getAccountData().logout();
    }

    public String getUserId() {
        return getAccountData().getUserId();
    }

    public boolean isMyself(String userId) {
        // A null id is never the current user, even when no one is logged in.
        return userId != null && userId.equals(getUserId());
    }

    //----------------------------------------------采蜜任务

    public void setGatherHoneyTask(int taskId) {
        mGatherHoneyTask.setTask_id(taskId);
    }

    public void setGatherHoneyTask(GatherHoneyTask task) {
        // Only the task id is copied into the kept task object; the object passed in is not
        // stored.
        setGatherHoneyTask(task.getTask_id());
    }

    public int getGatherHoneyTaskId() {
        return mGatherHoneyTask.getTask_id();
    }

    public boolean isHaveGatherHoneyTask() {
        // Whether a task exists is decided by the task object, not by comparing the id here.
        return mGatherHoneyTask.isHaveTask();
    }

    //----------------------------------------------数据

    public AccountData getAccountData() {
        // Each data getter below looks up its singleton on every call with the application
        // context; only the controllers and the three message-data objects are held in fields.
        return AccountData.getInstance(mContext);
    }

    public CarData getCarData() {
        return CarData.getInstance(mContext);
    }

    public UserInfoData getUserInfoData() {
        return UserInfoData.getInstance(mContext);
    }

    public GroupData getGroupData() {
        return GroupData.getInstance(mContext);
    }

    public ContactData getContactData() {
        return ContactData.getInstance(mContext);
    }

    public CircleTeamData getCircleTeamData() {
        return CircleTeamData.getInstance(mContext);
    }

    public CircleAvatarData getCircleAvatarData() {
        return CircleAvatarData.getInstance(mContext);
    }

    public MessageData getMessageData() {
        return MessageData.getInstance(mContext);
    }

    public PublicData getPublicData() {
        return PublicData.getInstance(mContext);
    }

    public PublicHelperMessageData getPublicHelperMessageData() {
        return PublicHelperMessageData.getInstance(mContext);
    }

    public PopupMsgData getPopupMsgData() {
        return PopupMsgData.getInstance(mContext);
    }

    public MerchantData getMerchantData() {
        return MerchantData.getInstance(mContext);
    }

    public CarReportData getCarReportData() {
        return CarReportData.getInstance(mContext);
    }

    public NetworkManager getNetworkManager() {
        return NetworkManager.getInstance(mContext);
    }

    public NotificationController getNotificationController() {
        return NotificationController.getInstance(mContext);
    }

    /**
     * Built once in the constructor, unlike the getter-based data objects around it.
     */
    public GroupChatData groupChatData() {
        return mGroupChatData;
    }

    public AddFriendsMsgData addFriendsMsgData() {
        return mAddFriendsMsgData;
    }

    public NotifyMsgData getNotifyMsgData() {
        return mNotifyMsgData;
    }

    public PointMessages getPointMessages() {
        return PointMessages.getInstance(mContext);
    }

    public CityData getCityData() {
        return CityData.getInstance(mContext);
    }

    public MessageController getMessageController() {
        return mMessageController;
    }

    public NotifyMessageController getNotifyMessageController() {
        return mNotifyMessageController;
    }

    public PopupMessageController getPopupMessageController() {
        return mPopupMessageController;
    }

    public PublicHelperMessageController getPublicHelperMessageController() {
        return mPublicHelperMessageController;
    }

    public AdvertisingController getAdvertisingController() {
        return mAdvertisingController;
    }
}
