/*
 * Builds and starts intents for screens used from several areas: a general web page, the in-app
 * share and contact pickers, the QR code scanner, the gesture-password screen and two city
 * pickers. Short overloads fill in defaults, such as a null header controller or false for
 * personChatOnly and isSuit, and then call the fuller overload or a shared builder (captureIntent
 * or patternIntent). Pickers that return a value are started with startActivityForResult, so the
 * caller must supply a request code and read the returned extras in onActivityResult. The class
 * holds no state beyond its single eager instance.
 */
package cn.obnotra.iov.app.sys.navi;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import cn.obnotra.iov.app.car.CarEntity;
import cn.obnotra.iov.app.car.track.LockPatternActivity;
import cn.obnotra.iov.app.car.track.TrackListActivity;
import cn.obnotra.iov.app.discovery.activity.ChooseCityActivity;
import cn.obnotra.iov.app.setting.SelectCityActivity;
import cn.obnotra.iov.app.share.ContactsListActivity;
import cn.obnotra.iov.app.share.SelectSharingPlatformActivity;
import cn.obnotra.iov.app.share.data.BaseSendMessage;
import cn.obnotra.iov.app.sys.IntentExtra;
import cn.obnotra.iov.app.sys.PageInfo;
import cn.obnotra.iov.app.user.CaptureCodeActivity;
import cn.obnotra.iov.app.webview.CommonWebViewActivity;

import java.util.ArrayList;

/**
 * Navigation entry points for screens shared by several areas: web pages, share targets, QR
 * scanning, city pickers and the gesture password.
 */
public class ActivityNavCommon {

    private static ActivityNavCommon ourInstance = new ActivityNavCommon();

    private ActivityNavCommon() {
    }

    public static ActivityNavCommon getInstance() {
        return ourInstance;
    }

    public void startCommonWebView(Context context, String url, PageInfo pageInfo) {
        // Delegates with a null header controller.
        startCommonWebView(context, url, pageInfo, null);
    }

    /**
     * A null controller leaves the page's default header (title shown, close button present).
     */
    public void startCommonWebView(Context context, String url, PageInfo pageInfo,
                                   CommonWebViewActivity.CommonWebviewHeaderController controller) {
        Intent intent = new Intent(context, CommonWebViewActivity.class);
        IntentExtra.setWebViewUrl(intent, url);
        IntentExtra.setHeaderController(intent, controller);
        IntentExtra.setPageInfo(intent, pageInfo);
        context.startActivity(intent);
    }

    /**
     * Share a message into one of the app's chats. isPicText marks a forwarded chat message.
     */
    public void startSelectSharingPlatfrom(Context context, BaseSendMessage message, boolean isPicText,
                                           PageInfo pageInfo) {
        // Passes personChatOnly as false, so the choice is not limited to one-to-one chats.
        startSelectSharingPlatfrom(context, message, isPicText, false, pageInfo);
    }

    /**
     * personChatOnly limits the choice to one-to-one chats.
     */
    public void startSelectSharingPlatfrom(Context context, BaseSendMessage message, boolean isPicText,
                                           boolean personChatOnly, PageInfo pageInfo) {
        Intent intent = new Intent(context, SelectSharingPlatformActivity.class);
        IntentExtra.setBaseSendMessage(intent, message);
        IntentExtra.setIsPicText(intent, isPicText);
        IntentExtra.setPorsonChatType(intent, personChatOnly);
        IntentExtra.setPageInfo(intent, pageInfo);
        context.startActivity(intent);
    }

    public void startContactsListActivity(Activity activity, BaseSendMessage message, PageInfo pageInfo) {
        // Carries the same message extra as the share picker but opens the contact list instead,
        // and it must be started from an Activity.
        Intent intent = new Intent(activity, ContactsListActivity.class);
        IntentExtra.setBaseSendMessage(intent, message);
        IntentExtra.setPageInfo(intent, pageInfo);
        activity.startActivity(intent);
    }

    //----------------------------------------------扫码

    /**
     * QR scanner; sourceFromType says what the scan is for (6: a user or group code).
     */
    public void startCaptureCode(Context context, int sourceFromType, CarEntity carEntity,
                                 PageInfo pageInfo) {
        // Always passes isSuit as false. Only the for-result overload below can set it.
        context.startActivity(captureIntent(context, sourceFromType, carEntity, false, pageInfo));
    }

    /**
     * Device code scan while binding a box to carEntity; isSuit tells whether the box fits the car.
     */
    public void startCaptureCodeForResult(Activity activity, int sourceFromType, int requestCode,
                                          CarEntity carEntity, PageInfo pageInfo, boolean isSuit) {
        // The scan result comes back with requestCode in the caller's onActivityResult.
        activity.startActivityForResult(captureIntent(activity, sourceFromType, carEntity, isSuit,
                pageInfo), requestCode);
    }

    private static Intent captureIntent(Context context, int sourceFromType, CarEntity carEntity,
                                        boolean isSuit, PageInfo pageInfo) {
        Intent intent = new Intent(context, CaptureCodeActivity.class);
        // sourceFromType is stored as the viewStatus extra, so the scanner reads its purpose from
        // there.
        IntentExtra.setViewStatus(intent, sourceFromType);
        IntentExtra.setCarinfo(intent, carEntity);
        IntentExtra.setIsSuit(intent, isSuit);
        IntentExtra.setPageInfo(intent, pageInfo);
        return intent;
    }

    //----------------------------------------------手势密码

    /**
     * Creates the track gesture password, then opens the track list of the group chat.
     */
    public void startCreatePattern(Activity activity, String carId, String groupId, String groupType,
                                   TrackListActivity.StartType startType, PageInfo pageInfo) {
        // Adds the group id and type to the common pattern intent. The time-based overload adds a
        // start time instead, and in both cases startType is passed along for the track list that
        // follows.
        Intent intent = patternIntent(activity, carId, startType, pageInfo);
        IntentExtra.setGroupId(intent, groupId);
        IntentExtra.setGroupType(intent, groupType);
        activity.startActivity(intent);
    }

    /**
     * Creates the track gesture password, then opens the car's track list at time.
     */
    public void startCreatePattern(Activity activity, String carId, long time,
                                   TrackListActivity.StartType startType, PageInfo pageInfo) {
        Intent intent = patternIntent(activity, carId, startType, pageInfo);
        IntentExtra.setTraceStartTime(intent, time);
        activity.startActivity(intent);
    }

    private static Intent patternIntent(Context context, String carId,
                                        TrackListActivity.StartType startType, PageInfo pageInfo) {
        // Shared base for both pattern overloads: it sets the car id, the track-list start type
        // and PageInfo.
        Intent intent = new Intent(context, LockPatternActivity.class);
        IntentExtra.setCarId(intent, carId);
        IntentExtra.setTrackListStartType(intent, startType);
        IntentExtra.setPageInfo(intent, pageInfo);
        return intent;
    }

    //----------------------------------------------城市

    /**
     * Any city of the country; the choice comes back as the cityName and cityCode extras.
     */
    public void startSelectCityActivity(Activity activity, int requestCode, String title, PageInfo pageInfo) {
        // Sends only the title and PageInfo. This picker returns its choice in different extras
        // from the list-based overload below.
        Intent intent = new Intent(activity, SelectCityActivity.class);
        IntentExtra.setTitle(intent, title);
        IntentExtra.setPageInfo(intent, pageInfo);
        activity.startActivityForResult(intent, requestCode);
    }

    /**
     * A city among the given ones (the cities of my cars) or any other; the choice comes back as
     * the "city" extra.
     */
    public void startSelectCityActivity(Activity activity, ArrayList<String> cities, int requestCode,
                                        PageInfo pageInfo) {
        // ChooseCityActivity builds its own intent from the city list and PageInfo, so the extras
        // it needs are defined there. This method only adds the request code.
        activity.startActivityForResult(ChooseCityActivity.newIntent(activity, cities, pageInfo),
                requestCode);
    }
}
