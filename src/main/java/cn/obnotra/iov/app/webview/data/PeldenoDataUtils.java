/*
 * Sorts a link by its scheme. http(s) goes to the common web view. ktrar links have their
 * ktrar_data query parameter parsed as JSON and switched on its type. Everything else, and any
 * ktrar link that openAppData rejects, is logged and answered with the update dialog when the
 * context is an Activity. The caller's PageInfo, taken only from a BaseActivity, is passed along
 * to every screen opened.
 */
package cn.obnotra.iov.app.webview.data;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;

import cn.obnotra.iov.app.BaseActivity;
import cn.obnotra.iov.app.httpclient.util.MyJsonUtils;
import cn.obnotra.iov.app.service.CheckAppUpdateService;
import cn.obnotra.iov.app.sys.ActivityNav;
import cn.obnotra.iov.app.sys.IntentExtra;
import cn.obnotra.iov.app.sys.PageInfo;
import cn.obnotra.iov.app.util.Log;
import cn.obnotra.iov.app.webview.CommonWebViewActivity;
import cn.obnotra.iov.app.webview.XPWebViewActivity;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

/**
 * Opens the links the app meets in messages, cards, banners and pages. http(s) addresses open in
 * CommonWebViewActivity; the app's own links, ktrar://?ktrar_data={"type":..,"data":{..}}, open
 * the screen of their type (ids and car ids come in data). A link this version cannot open offers
 * the app update.
 */
public final class PeldenoDataUtils {
    private static final String TAG = "PeldenoDataUtils";
    /**
     * Also read by WebViewController to spot the app's links; it is compared case-sensitively,
     * unlike http(s).
     */
    public static final String SCHEME = "ktrar";
    /**
     * Any mode other than JUMP_MODE_QUOTE_PREVIEW behaves like this one.
     */
    public static final String JUMP_MODE_NORMAL = "jump_mode_normal";
    /** A quoted item opened from its preview: pages show without their close button. */
    public static final String JUMP_MODE_QUOTE_PREVIEW = "jump_mode_quote_preview";

    private PeldenoDataUtils() {
    }

    public static void openUrl(Context context, String url) {
        openUrl(context, url, JUMP_MODE_NORMAL);
    }

    public static void openUrl(Context context, String url, String jumpMode) {
        // A null context or a blank link opens nothing and shows no dialog.
        if (context == null || TextUtils.isEmpty(url) || TextUtils.isEmpty(url.trim())) {
            return;
        }
        url = url.trim();
        PageInfo pageInfo = context instanceof BaseActivity ? ((BaseActivity) context).getPageInfo() : null;
        Uri uri = Uri.parse(url);
        String scheme = uri.getScheme();
        if ("http".equalsIgnoreCase(scheme) || "https".equalsIgnoreCase(scheme)) {
            CommonWebViewActivity.CommonWebviewHeaderController header = null;
            if (JUMP_MODE_QUOTE_PREVIEW.equals(jumpMode)) {
                header = new CommonWebViewActivity.CommonWebviewHeaderController();
                header.isNeedCloseBtn = false;
            }
            ActivityNav.common().startCommonWebView(context, url, pageInfo, header);
            return;
        }
        // A context that is not an Activity gets only the log line, since the dialog is shown on
        // an Activity.
        if (!SCHEME.equals(scheme) || !openAppData(context, uri.getQueryParameter("ktrar_data"), pageInfo)) {
            Log.w(TAG, "cannot open " + url);
            if (context instanceof Activity) {
                CheckAppUpdateService.showCheckUpdateDialogForUnsupportedFunction((Activity) context);
            }
        }
    }

    /** False when the data names no type this version knows. */
    private static boolean openAppData(Context context, String ktrarData, PageInfo pageInfo) {
        JsonObject root;
        try {
            // A missing ktrar_data, broken JSON, or JSON that is not an object all throw a
            // RuntimeException here and count as an unknown type.
            root = new JsonParser().parse(ktrarData).getAsJsonObject();
        } catch (RuntimeException e) {
            return false;
        }
        // A missing or non-object data becomes an empty object, so every str lookup below returns
        // null instead of throwing.
        JsonElement dataJson = root.has("data") ? root.get("data") : new JsonObject();
        JsonObject data = dataJson.isJsonObject() ? dataJson.getAsJsonObject() : new JsonObject();
        String type = str(root, "type");
        String id = str(data, "id");
        String cid = str(data, "cid");
        // A missing type becomes empty and falls to default, which returns false. For example,
        // {"type":"car_state","data":{"cid":"7"}} opens startUserCarHome with cid 7; a number such
        // as "cid":7 works too, because str gives "7".
        switch (type == null ? "" : type) {
            case "user_topic_detail":
                ActivityNav.discovery().startTopicDetailWithData(context,
                        MyJsonUtils.jsonToBean(data, UserTopicDetailData.class), pageInfo);
                return true;
            case "merchant_topic_detail":
                ActivityNav.discovery().startTopicDetailWithData(context,
                        MyJsonUtils.jsonToBean(data, MerchantTopicDetailData.class), pageInfo);
                return true;
            case "online_activity_intro":
            case "offline_activity_intro":
            case "custom_activity_intro":
                // Intro links need an all-digit id: "123" opens activity 123, while "12a" or no id
                // returns false and leads to the update dialog.
                if (id == null || !id.matches("\\d+")) {
                    return false;
                }
                ActivityNav.discovery().startActivityIntro(context, Long.parseLong(id), 0, pageInfo);
                return true;
            case "kplay_collection":
                ActivityNav.kPlay().startMusicform(context, id, pageInfo);
                return true;
            case "loc_share_join":
                // This type reads its group from gid rather than id.
                ActivityNav.chat().startCircleChatStartMap(context, str(data, "gid"), "6", pageInfo);
                return true;
            case "main_activity":
                ActivityNav.home().startHomeFlagIsClearTopAndSingleTask(context, id);
                return true;
            case "xp":
                Intent intent = new Intent(context, XPWebViewActivity.class);
                // The whole data object becomes the OfflineH5AppData handed to XPWebViewActivity,
                // together with the page info.
                IntentExtra.setXPData(intent, MyJsonUtils.jsonToBean(data, OfflineH5AppData.class));
                IntentExtra.setPageInfo(intent, pageInfo);
                context.startActivity(intent);
                return true;
            // the car apps (CarAppUtils.isNeedBoundAppType)
            case "car_state":
                ActivityNav.car().startUserCarHome(context, cid, null, pageInfo);
                return true;
            case "car_report":
                ActivityNav.car().startCarInform(context, cid, System.currentTimeMillis(), 0, pageInfo);
                return true;
            case "car_share_location":
                ActivityNav.car().startSelectCircleForTeam(context, cid, pageInfo);
                return true;
            case "car_guide":
                ActivityNav.car().startNaviConfirmDest(context, cid, pageInfo);
                return true;
            case "car_rank":
                ActivityNav.chat().startRankingActivity(context, cid, pageInfo);
                return true;
            default:
                return false;
        }
    }

    /**
     * A missing key and JSON null both give null; other primitives come back as text, e.g. 123 as
     * "123".
     */
    private static String str(JsonObject o, String key) {
        JsonElement e = o.get(key);
        return e == null || e.isJsonNull() ? null : e.getAsString();
    }
}
