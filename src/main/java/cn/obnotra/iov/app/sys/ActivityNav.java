/*
 * Gives callers one static place to reach each area's navigator, so a screen launch reads as
 * ActivityNav.area() followed by the start call. Each accessor only returns that navigator's
 * getInstance result; this class holds no state.
 */
package cn.obnotra.iov.app.sys;

import cn.obnotra.iov.app.sys.navi.ActivityNavCar;
import cn.obnotra.iov.app.sys.navi.ActivityNavChat;
import cn.obnotra.iov.app.sys.navi.ActivityNavCommon;
import cn.obnotra.iov.app.sys.navi.ActivityNavDiscovery;
import cn.obnotra.iov.app.sys.navi.ActivityNavHome;
import cn.obnotra.iov.app.sys.navi.ActivityNavKPlay;
import cn.obnotra.iov.app.sys.navi.ActivityNavPublicAccount;
import cn.obnotra.iov.app.sys.navi.ActivityNavQRCode;
import cn.obnotra.iov.app.sys.navi.ActivityNavUser;

/**
 * One entry point to the screen navigators, grouped by area.
 */
public final class ActivityNav {

    /**
     * Private, so the class is used only through its static accessors.
     */
    private ActivityNav() {
    }

    public static ActivityNavCar car() {
        return ActivityNavCar.getInstance();
    }

    public static ActivityNavUser user() {
        return ActivityNavUser.getInstance();
    }

    public static ActivityNavChat chat() {
        return ActivityNavChat.getInstance();
    }

    public static ActivityNavDiscovery discovery() {
        return ActivityNavDiscovery.getInstance();
    }

    public static ActivityNavPublicAccount publicAccount() {
        return ActivityNavPublicAccount.getInstance();
    }

    /**
     * Share listeners use this one to open the sharing-platform picker.
     */
    public static ActivityNavCommon common() {
        return ActivityNavCommon.getInstance();
    }

    public static ActivityNavHome home() {
        return ActivityNavHome.getInstance();
    }

    public static ActivityNavKPlay kPlay() {
        return ActivityNavKPlay.getInstance();
    }

    public static ActivityNavQRCode qrcode() {
        return ActivityNavQRCode.getInstance();
    }
}
