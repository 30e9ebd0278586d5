/*
 * Reads customization entries, each a JSON string stored under a `CustomizedColumn` tag, and turns
 * them into usable values. These are text, Bitmaps decoded from Base64 images, and menu item lists
 * with drawables attached. Every getter first checks the product switch, then fetches the string
 * from `CustomizedUtil` and parses it with `MyJsonUtils`. It returns null when customization is
 * disabled, the entry is empty or missing, a required field is blank, or any step throws. Only
 * `getHomeFloatMenu` returns the parsed object without checking its fields.
 */
package cn.obnotra.iov.app.customized;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.StateListDrawable;
import android.text.TextUtils;
import android.util.Base64;

import cn.obnotra.iov.app.config.ProductConfigs;
import cn.obnotra.iov.app.customized.data.HomeFloatMenuData;
import cn.obnotra.iov.app.customized.data.HomeTitleData;
import cn.obnotra.iov.app.customized.data.LoginBgData;
import cn.obnotra.iov.app.customized.data.LoginLogoData;
import cn.obnotra.iov.app.customized.data.LoginTelData;
import cn.obnotra.iov.app.customized.data.MyMenuData;
import cn.obnotra.iov.app.customized.data.ServiceTelData;
import cn.obnotra.iov.app.customized.data.SplashData;
import cn.obnotra.iov.app.customized.data.VIPMenuData;
import cn.obnotra.iov.app.httpclient.util.MyJsonUtils;
import cn.cstonline.peldeno3.R;

import java.util.ArrayList;

public class CustomizedHelper {

    /**
     * Called outside each getter's try block, so if `ProductConfigs.init` has not run, the
     * RuntimeException from `getInstance` propagates to the caller instead of becoming null.
     */
    public static boolean isEnableCustomConfig(){
        return ProductConfigs.getInstance().funcEnabledCustomConfig();
    }

    public static String getSplashHtml() {
        if (isEnableCustomConfig()) {
            try {
                String splashInfo = CustomizedUtil.getInstance().getCustomizedDataByTag(
                        CustomizedColumn.KEY_SPLASH);
                // A null or empty string skips parsing. A parse result of null would throw on the
                // field access below and be caught, still giving null.
                if (!TextUtils.isEmpty(splashInfo)) {

                    SplashData data = MyJsonUtils.jsonToBean(splashInfo, SplashData.class);
                    if (!TextUtils.isEmpty(data.html)) {
                        return data.html;
                    }
                }
            } catch (Exception e) {
            }
        }
        // Reached when customization is disabled, the entry or html is empty, or an exception was
        // swallowed.
        return null;
    }

    public static Bitmap getLoginLogo() {
        if (isEnableCustomConfig()) {
            try {
                String logo = CustomizedUtil.getInstance().getCustomizedDataByTag(CustomizedColumn.KEY_LOGIN_LOGO);
                if (!TextUtils.isEmpty(logo)) {
                    LoginLogoData logoData =
                            MyJsonUtils.jsonToBean(logo, LoginLogoData.class);
                    if (!TextUtils.isEmpty(logoData.img)) {
                        // `BitmapFactory.decodeByteArray` returns null for bytes that are not a
                        // decodable image, so this can return null even when data is present.
                        // Invalid Base64 throws IllegalArgumentException instead, which is caught.
                        byte[] bytes = Base64.decode(logoData.img, Base64.DEFAULT);
                        Bitmap bitmap = BitmapFactory.decodeByteArray(bytes, 0, bytes.length);
                        return bitmap;
                    }
                }
            } catch (Exception e) {
            }
        }
        return null;
    }

    public static Bitmap getLoginBg() {
        if (isEnableCustomConfig()) {
            try {
                String bg = CustomizedUtil.getInstance().getCustomizedDataByTag(CustomizedColumn.KEY_LOGIN_BG);
                if (!TextUtils.isEmpty(bg)) {
                    // Same decode path as the login logo, so a bad image also yields null.
                    LoginBgData bgData = MyJsonUtils.jsonToBean(bg, LoginBgData.class);
                    if (!TextUtils.isEmpty(bgData.img)) {
                        byte[] bytes = Base64.decode(bgData.img, Base64.DEFAULT);
                        Bitmap bitmap = BitmapFactory.decodeByteArray(bytes, 0, bytes.length);
                        return bitmap;
                    }
                }
            } catch (Exception e) {
            }
        }
        return null;
    }

    public static String getLoginTel() {
        if (isEnableCustomConfig()) {
            try {
                String tel = CustomizedUtil.getInstance().getCustomizedDataByTag(CustomizedColumn.KEY_LOGIN_TEL);
                if (!TextUtils.isEmpty(tel)) {
                    // Returns null for a blank `tel` field rather than an empty string.
                    LoginTelData telData = MyJsonUtils.jsonToBean(tel, LoginTelData.class);
                    if (!TextUtils.isEmpty(telData.tel)) {
                        return telData.tel;
                    }
                }
            } catch (Exception e) {
            }
        }
        return null;
    }

    public static String getTitle() {
        if (isEnableCustomConfig()) {
            try {
                String data = CustomizedUtil.getInstance().getCustomizedDataByTag(CustomizedColumn.KEY_HOME_TITLE);
                if (!TextUtils.isEmpty(data)) {
                    HomeTitleData dataY = MyJsonUtils.jsonToBean(data, HomeTitleData.class);
                    if (!TextUtils.isEmpty(dataY.title)) {
                        return dataY.title;
                    }
                }
            } catch (Exception e) {
            }
        }
        return null;
    }

    public static ArrayList<ServiceTelData.Item> getServiceTel() {
        if (isEnableCustomConfig()) {
            try {
                String data = CustomizedUtil.getInstance()
                        .getCustomizedDataByTag(CustomizedColumn.KEY_SERVICE_TEL);
                if (!TextUtils.isEmpty(data)) {
                    ServiceTelData dataY = MyJsonUtils.jsonToBean(data,
                            ServiceTelData.class);
                    // An empty list is treated like a missing one and gives null, so callers never
                    // receive an empty list from here.
                    if (dataY.tels != null && dataY.tels.size() != 0) {
                        return dataY.tels;
                    }
                }
            } catch (Exception e) {
            }
        }
        return null;
    }

    public static ArrayList<VIPMenuData.Item> getVIPMenu() {
        if (isEnableCustomConfig()) {
            try {
                String data = CustomizedUtil.getInstance()
                        .getCustomizedDataByTag(CustomizedColumn.KEY_VIP_MENU);
                if (!TextUtils.isEmpty(data)) {
                    VIPMenuData dataY = MyJsonUtils.jsonToBean(data, VIPMenuData.class);
                    if (dataY.items != null && dataY.items.size() != 0) {
                        // Every item is decoded in place. One item with bad or null icon data
                        // throws and makes the whole call return null, although earlier items have
                        // already had `drawable` set on the parsed objects.
                        for (VIPMenuData.Item item : dataY.items) {
                            byte[] bytes = Base64.decode(item.icon, Base64.DEFAULT);
                            byte[] bytesTab = Base64.decode(item.icon_checked, Base64.DEFAULT);
                            BitmapDrawable drawable = new BitmapDrawable(
                                    BitmapFactory.decodeByteArray(bytes, 0, bytes.length));
                            BitmapDrawable drawableTab = new BitmapDrawable(
                                    BitmapFactory.decodeByteArray(bytesTab, 0, bytesTab.length));
                            StateListDrawable drawableStateList = new StateListDrawable();
                            // StateListDrawable picks the first matching state, and the empty
                            // state set matches everything. So the checked state must be added
                            // first or it would never be shown.
                            drawableStateList.addState(new int[]{R.attr.tabChecked}, drawableTab);
                            drawableStateList.addState(new int[]{}, drawable);
                            item.drawable = drawableStateList;
                        }
                        return dataY.items;
                    }
                }
            } catch (Exception e) {
            }
        }
        return null;
    }

    public static ArrayList<MyMenuData.Item> getMyMenuData() {
        if (isEnableCustomConfig()) {
            try {
                String data = CustomizedUtil.getInstance().getCustomizedDataByTag(
                        CustomizedColumn.MY_MENU);
                if (!TextUtils.isEmpty(data)) {
                    MyMenuData myMenuData = MyJsonUtils.jsonToBean(data, MyMenuData.class);
                    if (myMenuData.items != null && myMenuData.items.size() != 0) {
                        for (MyMenuData.Item item : myMenuData.items) {
                            // Unlike the VIP menu, each item carries a single icon with no checked
                            // variant.
                            byte[] bytes = Base64.decode(item.icon, Base64.DEFAULT);
                            item.drawable = new BitmapDrawable(BitmapFactory.decodeByteArray(bytes, 0, bytes.length));
                        }
                        return myMenuData.items;
                    }
                }
            } catch (Exception e) {
            }
        }
        return null;
    }

    public static HomeFloatMenuData getHomeFloatMenu() {
        if (isEnableCustomConfig()) {
            try {
                String data = CustomizedUtil.getInstance()
                        .getCustomizedDataByTag(CustomizedColumn.HOME_FLOAT_MENU);
                // The object is returned as parsed, with no check that its fields are filled.
                // Callers must handle empty contents themselves.
                if (!TextUtils.isEmpty(data)) {
                    HomeFloatMenuData dataY = MyJsonUtils.jsonToBean(data,
                            HomeFloatMenuData.class);
                    return dataY;
                }
            } catch (Exception e) {
            }
        }
        return null;
    }
}
