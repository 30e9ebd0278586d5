/*
 * Prepares process-wide state once, when the process starts, and keeps the instance in sInstance
 * for getInstance. The order matters: the stored domain config is loaded first, then the app
 * database and product configs are opened, and only then is AppHelper asked whether an account is
 * logged in. The web services are initialised before the dynamic domain config call, the image,
 * sound and address loaders come next, and the background channels and keep-alive services start
 * last. Work tied to a user (the per-user database, task info, customized data and the upgrade
 * prompt) happens only when a logged-in account exists.
 */
package cn.obnotra.iov.app;

import android.app.Application;

import cn.obnotra.iov.app.config.ProductConfigs;
import cn.obnotra.iov.app.customized.CustomizedUtil;
import cn.obnotra.iov.app.data.database.OpenHelperAppData;
import cn.obnotra.iov.app.data.database.OpenHelperUserData;
import cn.obnotra.iov.app.kplay.KMusicPlayer;
import cn.obnotra.iov.app.manager.DynamicDomainManager;
import cn.obnotra.iov.app.manager.SoundPoolManager;
import cn.obnotra.iov.app.service.AddSaPromptMessageService;
import cn.obnotra.iov.app.sys.AppHelper;
import cn.obnotra.iov.app.sys.MessengerChannelFacade;
import cn.obnotra.iov.app.util.app.AppSurvivalManager;
import cn.obnotra.iov.app.util.image.ServerImageLoader;
import cn.obnotra.iov.app.util.image.carappearance.CarAppearanceImageLoader;
import cn.obnotra.iov.app.webapi.AppServerAccountService;
import cn.obnotra.iov.app.webapi.AppWebService;
import cn.obnotra.iov.app.webapi.CarWebService;
import cn.obnotra.iov.app.webapi.ChatWebService;
import cn.obnotra.iov.app.webapi.CommonDataWebService;
import cn.obnotra.iov.app.webapi.GroupWebService;
import cn.obnotra.iov.app.webapi.KPlayWebService;
import cn.obnotra.iov.app.webapi.PopupWebService;
import cn.obnotra.iov.app.webapi.PublicHelperWebService;
import cn.obnotra.iov.app.webapi.PublicWebService;
import cn.obnotra.iov.app.webapi.RankWebService;
import cn.obnotra.iov.app.webapi.UserWebService;
import cn.obnotra.iov.app.webapi.DiscoveryWebService;
import cn.zenrenex.peldeno.app.utils.data.RealmDbUtils;

import com.cylemex.android.carter.service.CmdChannelWatchService;
import com.cylemex.android.carter.service.PullNewChatMsgService;
import com.cylemex.android.carter.service.PullNewPopupMsgService;
import com.cylemex.android.imageloader.ImageLoaderHelper;
import com.cylemex.android.geocoding.addressloader.AddressLoader;

/**
 * The application: sets up the databases, product settings, web services, loaders and the
 * background channels before any screen or service runs.
 */
public class PeldenoApplication extends Application {
    /**
     * Set only in onCreate, so getInstance returns null for any caller that runs before
     * Application.onCreate.
     */
    private static PeldenoApplication sInstance;

    public static PeldenoApplication getInstance() {
        return sInstance;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        sInstance = this;

        // The stored server hosts are applied before anything can send a request.
        DynamicDomainManager.getLocalConfigData(this);

        // The app database and product configs are opened before AppHelper is asked about an
        // account.
        OpenHelperAppData.init(this);
        ProductConfigs.init(this);
        AppHelper appHelper = AppHelper.getInstance();
        // With no logged-in account, the per-user database is left unopened here.
        if (appHelper.existLoggedInAccount()) {
            OpenHelperUserData.init(this);
        }
        RealmDbUtils.init(this);

        AppWebService.init(this);
        PopupWebService.init(this);
        CommonDataWebService.init(this);
        KPlayWebService.init(this);
        ChatWebService.init(this);
        GroupWebService.init(this);
        PublicHelperWebService.init(this);
        RankWebService.init(this);
        AppServerAccountService.init(this);
        CarWebService.init(this);
        PublicWebService.init(this);
        UserWebService.init(this);
        DiscoveryWebService.init(this);
        // Runs only after all thirteen web services above have been initialised; 0 and false are
        // passed as they stand.
        DynamicDomainManager.getDynamicDomainConfig(this, 0, false);

        ImageLoaderHelper.init(this);
        ServerImageLoader.init(this);
        CarAppearanceImageLoader.init(this);
        KMusicPlayer.init(this);
        SoundPoolManager.init(this);
        AppSurvivalManager.init(this);
        AddressLoader.getInstance().init();

        // Uses the same AppHelper instance fetched above.
        appHelper.trackActivities(this);

        ApplicationInitService.startAction(this);
        ApplicationInitService.initUmengPush(this);
        MessengerChannelFacade.onProcessStart(this);
        MessengerChannelFacade.startService(this);
        CmdChannelWatchService.actionReschedule(this);
        PullNewChatMsgService.keepAlive(this);
        PullNewPopupMsgService.keepAlive(this);
        // Checked again rather than reused, and both CommonDataWebService calls come after
        // CommonDataWebService.init above. They pass a null callback, so nothing here handles
        // their replies.
        if (appHelper.existLoggedInAccount()) {
            CommonDataWebService.getInstance().getCurrentTaskInfo(true, null);
            CommonDataWebService.getInstance().postCustomizedData(true, CustomizedUtil.getInstance().getRequestBody(),
                    null);
            AddSaPromptMessageService.actionDo(this, AddSaPromptMessageService.MessageType.UPGRADE);
        }
    }
}
