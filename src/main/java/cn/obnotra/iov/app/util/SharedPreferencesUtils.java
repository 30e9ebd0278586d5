/*
 * Keeps app settings and cached server data in one private SharedPreferences file. Every public
 * method goes through small typed get and put helpers, objects travel as JSON through one Gson
 * instance, and per-user or per-car values append their id to a base key via userKey. Writes use
 * apply(), so later reads see them at once while the disk write happens in the background. JSON
 * reads return null when nothing, or unreadable text, is stored, unless a method substitutes a
 * default.
 */
package cn.obnotra.iov.app.util;

import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Bitmap;

import com.cylemex.android.geocoding.addressloader.GeoCodingAddressDO;
import com.google.gson.ExclusionStrategy;
import com.google.gson.FieldAttributes;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;
import java.util.UUID;

import cn.obnotra.iov.app.bean.CityBean;
import cn.obnotra.iov.app.bmap.model.PeldenoMapLatLng;
import cn.obnotra.iov.app.bmap.model.SuggestionResult;
import cn.obnotra.iov.app.customized.data.AdvertisingData;
import cn.obnotra.iov.app.discovery.carloopers.data.CarLooperFilter;
import cn.obnotra.iov.app.messages.voice.VoiceCarChatController;
import cn.obnotra.iov.app.messages.voice.msc.result.Scenes;
import cn.obnotra.iov.app.push.model.PushChannelInfo;
import cn.obnotra.iov.app.push.model.PushInfo;
import cn.obnotra.iov.app.report.bean.ReportTipData;
import cn.obnotra.iov.app.report.bean.Warn;
import cn.obnotra.iov.app.sys.AppHelper;
import cn.obnotra.iov.app.webapi.bean.PeldenoCarActionData;
import cn.obnotra.iov.app.webapi.bean.PeldenoEmotionData;
import cn.obnotra.iov.app.webapi.bean.PublicConfigureInfo;
import cn.obnotra.iov.app.webapi.bean.ReportConfigData;
import cn.obnotra.iov.app.webapi.bean.ReportHolidayData;
import cn.obnotra.iov.app.webapi.task.CheckVersionUpdateTask;
import cn.obnotra.iov.app.webapi.task.GetLableRecommendTask;

/**
 * The app's settings store: one preferences file; per-user values carry the user id in the key,
 * objects are kept as JSON.
 */
public final class SharedPreferencesUtils {

    private static final String PREFS_NAME = "app_settings";
    private static final int TRACK_SEARCH_HISTORY_MAX = 10;

    /** Bitmaps in the config beans are filled at run time and never stored. */
    private static final Gson GSON = new GsonBuilder().setExclusionStrategies(new ExclusionStrategy() {
        @Override
        public boolean shouldSkipField(FieldAttributes f) {
            return false;
        }

        @Override
        public boolean shouldSkipClass(Class<?> clazz) {
            return Bitmap.class.isAssignableFrom(clazz);
        }
    }).create();

    private SharedPreferencesUtils() {
    }

    private static SharedPreferences prefs(Context context) {
        // The application context sends every caller, activity or service, to the same file
        // whatever Context it passes.
        return context.getApplicationContext().getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
    }

    private static Context appContext() {
        // Lets the methods without a Context parameter work anywhere AppHelper is set up.
        return AppHelper.getInstance().getContext();
    }

    private static String userKey(String key, String uid) {
        // userKey("sound_mode", "42") gives "sound_mode_42"; a null id gives "sound_mode_null", so
        // all null ids share one entry.
        return key + "_" + uid;
    }

    private static String getString(Context context, String key, String def) {
        return prefs(context).getString(key, def);
    }

    private static void putString(Context context, String key, String value) {
        // apply() updates the in-memory copy at once and writes the file asynchronously.
        prefs(context).edit().putString(key, value).apply();
    }

    private static boolean getBoolean(Context context, String key, boolean def) {
        return prefs(context).getBoolean(key, def);
    }

    private static void putBoolean(Context context, String key, boolean value) {
        prefs(context).edit().putBoolean(key, value).apply();
    }

    private static int getInt(Context context, String key, int def) {
        return prefs(context).getInt(key, def);
    }

    private static void putInt(Context context, String key, int value) {
        prefs(context).edit().putInt(key, value).apply();
    }

    private static long getLong(Context context, String key, long def) {
        return prefs(context).getLong(key, def);
    }

    private static void putLong(Context context, String key, long value) {
        prefs(context).edit().putLong(key, value).apply();
    }

    private static void putJson(Context context, String key, Object value) {
        // Android treats putting a null string as removing the key, so saving null clears the
        // entry.
        putString(context, key, value == null ? null : GSON.toJson(value));
    }

    /** null when nothing (or unreadable JSON) is stored. */
    private static <T> T getJson(Context context, String key, Type type) {
        String json = getString(context, key, null);
        // A missing key, "" and whitespace all count as nothing stored.
        if (MyTextUtils.isBlank(json)) {
            return null;
        }
        try {
            return GSON.fromJson(json, type);
        } catch (RuntimeException e) {
            Log.w("SharedPreferencesUtils", "bad json for " + key, e);
            return null;
        }
    }

    // ---- device and push ----

    /** The device's app token: made once, then kept. */
    public static String getAppToken(Context context) {
        String token = getString(context, "app_token", null);
        // A missing or blank token is replaced by a random UUID without dashes (32 hex characters)
        // and stored, so later calls get the same value.
        if (MyTextUtils.isBlank(token)) {
            token = UUID.randomUUID().toString().replace("-", "");
            putString(context, "app_token", token);
        }
        return token;
    }

    public static void saveHwPushToken(Context context, String token) {
        putString(context, "hw_push_token", token);
    }

    public static String getHwPushToken(Context context) {
        // "" until a token is saved.
        return getString(context, "hw_push_token", "");
    }

    /** key: key_jpush_push_info, key_xiaomi_push_info, key_huawei_push_info or key_umeng_push_info. */
    public static void savePushInfo(Context context, String key, PushChannelInfo info) {
        // The key chooses the slot; only the four keys listed above are read back by getPushInfo.
        putJson(context, key, info);
    }

    /** The registration results of every push channel saved so far. */
    public static PushInfo getPushInfo(Context context) {
        PushInfo info = new PushInfo();
        // Each channel is read separately, and a channel never saved leaves its field null.
        info.jpush = getJson(context, "key_jpush_push_info", PushChannelInfo.class);
        info.xiaomi = getJson(context, "key_xiaomi_push_info", PushChannelInfo.class);
        info.huawei = getJson(context, "key_huawei_push_info", PushChannelInfo.class);
        info.umeng = getJson(context, "key_umeng_push_info", PushChannelInfo.class);
        return info;
    }

    public static void putEnvConfig(Context context, String envName) {
        putString(context, "env_config", envName);
    }

    public static String getEnvConfig(Context context) {
        // null until putEnvConfig has been called.
        return getString(context, "env_config", null);
    }

    // ---- location ----

    public static void saveLastLoc(Context context, double lat, double lng, float direction) {
        // Doubles are stored as strings because SharedPreferences has no double type, and
        // String.valueOf with Double.parseDouble round-trips the exact value. The time is stamped
        // here, not passed in.
        prefs(context).edit()
                .putString("last_loc_lat", String.valueOf(lat))
                .putString("last_loc_lng", String.valueOf(lng))
                .putFloat("last_loc_direction", direction)
                .putLong("last_loc_time", System.currentTimeMillis())
                .apply();
    }

    /** Never null: 0,0 until a location is saved. */
    public static PeldenoMapLatLng getLastLoc(Context context) {
        SharedPreferences sp = prefs(context);
        // Since saveLastLoc always stamps the current clock, a time of 0 means no location was
        // ever saved.
        PeldenoMapLatLng latLng = new PeldenoMapLatLng(Double.parseDouble(sp.getString("last_loc_lat", "0")),
                Double.parseDouble(sp.getString("last_loc_lng", "0")));
        latLng.direction = sp.getFloat("last_loc_direction", 0f);
        latLng.time = sp.getLong("last_loc_time", 0L);
        return latLng;
    }

    public static void saveLocationData(Context context, GeoCodingAddressDO address) {
        putJson(context, "location_data", address);
    }

    public static GeoCodingAddressDO getLocationData(Context context) {
        return getJson(context, "location_data", GeoCodingAddressDO.class);
    }

    public static void saveLastActivityCity(Context context, String city) {
        putString(context, "last_activity_city", city);
    }

    public static String getLastActivityCity(Context context) {
        return getString(context, "last_activity_city", null);
    }

    /** True until saveCityChangeDialog is called. */
    public static boolean showCityChangeDialog(Context context) {
        return getBoolean(context, "show_city_change_dialog", true);
    }

    public static void saveCityChangeDialog(Context context) {
        putBoolean(context, "show_city_change_dialog", false);
    }

    public static void saveLastChooseCity(Context context, String username, List<CityBean> cities) {
        // Keyed by the user name passed in, not by a user id.
        putJson(context, userKey("last_choose_city", username), cities);
    }

    public static List<CityBean> getLastChooseCity(Context context, String username) {
        // The anonymous TypeToken subclass keeps the generic List<CityBean> type, so Gson builds
        // CityBean items.
        return getJson(context, userKey("last_choose_city", username), new TypeToken<List<CityBean>>() {
        }.getType());
    }

    public static void setNavSearchHistory(Context context, String historyJson) {
        putString(context, "nav_search_history", historyJson);
    }

    /** A JSON array, "[]" when empty. */
    public static String getNavSearchHistory(Context context) {
        return getString(context, "nav_search_history", "[]");
    }

    /** Newest first, at most 10, without duplicates. */
    public static void addTrackSearchHistoryRecord(Context context, SuggestionResult item, String uid) {
        // Suggestions are compared as JSON text, so two items count as duplicates only if they
        // serialize identically.
        String json = GSON.toJson(item);
        List<String> list = getTrackSearchHistoryRecord(context, uid);
        // Removing an existing copy first moves a repeated search to the front instead of listing
        // it twice.
        list.remove(json);
        list.add(0, json);
        // Trims from the end: with 10 stored, adding a new one drops the oldest and leaves 10.
        while (list.size() > TRACK_SEARCH_HISTORY_MAX) {
            list.remove(list.size() - 1);
        }
        // The list of JSON strings is itself encoded as a JSON array, so each entry is stored
        // escaped inside it.
        putJson(context, userKey("track_search_history", uid), list);
    }

    /** The stored suggestions as JSON strings; never null. */
    public static List<String> getTrackSearchHistoryRecord(Context context, String uid) {
        List<String> list = getJson(context, userKey("track_search_history", uid), new TypeToken<ArrayList<String>>() {
        }.getType());
        // A new list is returned when nothing is stored, so callers can add to it, as
        // addTrackSearchHistoryRecord does.
        return list == null ? new ArrayList<String>() : list;
    }

    public static void clearTrackSearchHistoryRecord(Context context, String uid) {
        // Removes only this id's history and leaves other users' keys alone.
        prefs(context).edit().remove(userKey("track_search_history", uid)).apply();
    }

    public static boolean getOfflineMapWifiOpenOrClose(Context context) {
        // false when never set.
        return getBoolean(context, "offline_map_wifi_auto_update", false);
    }

    // ---- login and contacts ----

    public static void setLastLoginUsername(Context context, String username) {
        putString(context, "last_login_username", username);
    }

    public static void setLastLoginUsernameLoginByPassWord(Context context, String username) {
        putString(context, "last_login_username_by_password", username);
    }

    public static String getLastLoginUsernameLoginByPassWord(Context context) {
        return getString(context, "last_login_username_by_password", null);
    }

    public static boolean isAuthoritySyncContact(Context context) {
        return getBoolean(context, "authority_sync_contact", false);
    }

    public static void setAuthoritySyncContact(Context context) {
        putBoolean(context, "authority_sync_contact", true);
    }

    public static boolean isClickedAddFriend(Context context) {
        return getBoolean(context, "clicked_add_friend", false);
    }

    public static void setClickedAddFriend(Context context) {
        putBoolean(context, "clicked_add_friend", true);
    }

    /** Per user, from the server's "my info": sound_mode / vibration_mode list the sources alerted. */
    public static void saveNotificationSetting(Context context, String uid, String disturbMode, int disturbStart,
                                               int disturbEnd, String soundMode, String vibrationMode) {
        // One editor applies all five values together, so a read never sees a mix of old and new
        // settings for this user.
        prefs(context).edit()
                .putString(userKey("dont_disturb_mode", uid), disturbMode)
                .putInt(userKey("dont_disturb_start", uid), disturbStart)
                .putInt(userKey("dont_disturb_end", uid), disturbEnd)
                .putString(userKey("sound_mode", uid), soundMode)
                .putString(userKey("vibration_mode", uid), vibrationMode)
                .apply();
    }

    /** On unless the stored sound mode names no source. */
    public static boolean getNotificationSoundSetting(Context context, String uid) {
        // The default "0,1,2" means sound is on for a user never saved, while a saved blank mode
        // turns it off. A null saved mode removes the key and falls back to on. Only blankness
        // counts; the list entries are never parsed.
        return MyTextUtils.isNotBlank(getString(context, userKey("sound_mode", uid), "0,1,2"));
    }

    public static boolean getNotificationVibrateSetting(Context context, String uid) {
        // Same rule as the sound setting, read from vibration_mode.
        return MyTextUtils.isNotBlank(getString(context, userKey("vibration_mode", uid), "0,1,2"));
    }

    // ---- app state ----

    public static long getAppSurvivalStartTime(Context context) {
        return getLong(context, "app_survival_start_time", 0L);
    }

    public static void setAppSurvivalStartTime(Context context, long time) {
        putLong(context, "app_survival_start_time", time);
    }

    public static long getAppSurvivalEndTime(Context context) {
        return getLong(context, "app_survival_end_time", 0L);
    }

    public static void setAppSurvivalEndTime(Context context, long time) {
        putLong(context, "app_survival_end_time", time);
    }

    public static void setLatestVersonData(Context context, CheckVersionUpdateTask.ResJO.Result result) {
        putJson(context, "latest_version_data", result);
    }

    public static CheckVersionUpdateTask.ResJO.Result getLatestVersonData(Context context) {
        return getJson(context, "latest_version_data", CheckVersionUpdateTask.ResJO.Result.class);
    }

    public static void setAboutRedDotVersion(String version) {
        // Uses AppHelper's context, so callers need no Context.
        putString(appContext(), "about_red_dot_version", version);
    }

    public static String getAboutRedDotVersion() {
        return getString(appContext(), "about_red_dot_version", "");
    }

    public static void saveUpdateVersionDownloadId(Context context, long downloadId) {
        putLong(context, "update_version_download_id", downloadId);
    }

    public static long getUpdateVersionDownloadId(Context context) {
        return getLong(context, "update_version_download_id", 0L);
    }

    public static void setSoundAbstrackInfo(Context context, String abstractInfo, String filename) {
        putString(context, "sound_abstract_" + filename, abstractInfo);
    }

    /** The md5 saved for a push sound file, "" when none. */
    public static String getSoundAbstrackInfo(Context context, String filename) {
        return getString(context, "sound_abstract_" + filename, "");
    }

    public static void setHomeListAddCarCardState(Context context, boolean state) {
        putBoolean(context, "home_list_add_car_card_state", state);
    }

    /** Whether the change-music guide was shown already; the first call marks it shown. */
    public static boolean isDisplayChangeMusic(Context context) {
        // Reading writes as a side effect: the first call returns false and stores true, so every
        // later call returns true.
        boolean displayed = getBoolean(context, "display_change_music", false);
        if (!displayed) {
            putBoolean(context, "display_change_music", true);
        }
        return displayed;
    }

    public static void setEventRefresh(Context context, boolean refresh) {
        putBoolean(context, "event_refresh", refresh);
    }

    // ---- server configuration copies ----

    public static void savePeldenoEmotionData(Context context, PeldenoEmotionData data) {
        putJson(context, "emotion_data", data);
    }

    public static void savePeldenoCarActionData(Context context, PeldenoCarActionData data) {
        putJson(context, "car_action_data", data);
    }

    public static PeldenoCarActionData getPeldenoCarActionData(Context context) {
        return getJson(context, "car_action_data", PeldenoCarActionData.class);
    }

    /** The launch ad config; null removes it. */
    public static void saveAdvertisingData(Context context, AdvertisingData data) {
        putJson(context, "advertising_data", data);
    }

    public static AdvertisingData getAdvertisingData(Context context) {
        return getJson(context, "advertising_data", AdvertisingData.class);
    }

    /** Each section (event, medal, plan, warn) is kept under its own type's name. */
    public static void savePeldenoRePortData(Context context, ReportConfigData data) {
        // A null config leaves all four sections untouched, while a null section inside a non-null
        // config clears that section's key.
        if (data == null) {
            return;
        }
        // Keys come from each section class's simple name, such as "report_config_ReportEvent", so
        // a renamed class no longer finds its stored data.
        putJson(context, reportDataKey(ReportConfigData.ReportEvent.class), data.event);
        putJson(context, reportDataKey(ReportConfigData.ReportMedal.class), data.medal);
        putJson(context, reportDataKey(ReportConfigData.ReportPlan.class), data.plan);
        putJson(context, reportDataKey(ReportConfigData.ReportWarn.class), data.warn);
    }

    /** The stored section of the given type (e.g. ReportConfigData.ReportMedal.class), or null. */
    public static Object getPeldenoReportData(Context context, Type type) {
        // Must be given the section's Class so reportDataKey rebuilds the key
        // savePeldenoRePortData wrote; the caller casts the result.
        return getJson(context, reportDataKey(type), type);
    }

    private static String reportDataKey(Type type) {
        // A Class uses its simple name, and any other Type uses its toString text.
        return "report_config_" + (type instanceof Class ? ((Class<?>) type).getSimpleName() : type.toString());
    }

    public static void saveReportHolidayInfo(Context context, String info) {
        putString(context, "report_holiday_info", info);
    }

    public static String getReportHolidayInfo(Context context) {
        return getString(context, "report_holiday_info", "");
    }

    public static void savePeldenoRePortHoldayData(Context context, ReportHolidayData data) {
        putJson(context, "report_holiday_data", data);
    }

    public static ReportHolidayData getPeldenoReportHolidayData(Context context) {
        return getJson(context, "report_holiday_data", ReportHolidayData.class);
    }

    /** Keeps the warnings of the tip data, per car. */
    public static void savePeldenoRePortWarn(Context context, ReportTipData tipData, String carId) {
        // Stores only the tip field, one key per car, and getPeldenoReportWarn reads it back as
        // List<Warn>.
        putJson(context, userKey("report_warn", carId), tipData == null ? null : tipData.tip);
    }

    public static List<Warn> getPeldenoReportWarn(Context context, String carId) {
        return getJson(context, userKey("report_warn", carId), new TypeToken<List<Warn>>() {
        }.getType());
    }

    public static void putReportCurrentMile(Context context, String carId, double mile) {
        putString(context, userKey("report_current_mile", carId), String.valueOf(mile));
    }

    public static double getReportCurrentMile(Context context, String carId) {
        // Stored as a string for the same reason as the location doubles; the default "0" gives
        // 0.0 for a car with nothing saved.
        return Double.parseDouble(getString(context, userKey("report_current_mile", carId), "0"));
    }

    public static void putReportWelfareNumber(Context context, String carId, String welfare) {
        putString(context, userKey("report_welfare_number", carId), welfare);
    }

    public static void putReportRequestParam(Context context, String carId, String param) {
        putString(context, userKey("report_request_param", carId), param);
    }

    public static String getReportRequestParam(Context context, String carId) {
        return getString(context, userKey("report_request_param", carId), "");
    }

    public static void saveReportViewStatus(Context context, int status) {
        putInt(context, "report_view_status", status);
    }

    public static int getReportViewStatus(Context context) {
        return getInt(context, "report_view_status", 0);
    }

    public static void setCarChatVoiceGMContent(Context context, String content) {
        putString(context, "car_chat_voice_gm_content", content);
    }

    public static String getCarChatVoiceGMContent(Context context) {
        return getString(context, "car_chat_voice_gm_content", "");
    }

    public static void saveCarChatVoiceTip(Context context, List<VoiceCarChatController.TipText> tips) {
        putJson(context, "car_chat_voice_tip", tips);
    }

    /** Never null. */
    public static ArrayList<VoiceCarChatController.TipText> getCarChatVoiceTip(Context context) {
        // Falls back to an empty list rather than null, unlike getCarChatVoiceScene below.
        ArrayList<VoiceCarChatController.TipText> tips = getJson(context, "car_chat_voice_tip",
                new TypeToken<ArrayList<VoiceCarChatController.TipText>>() {
                }.getType());
        return tips == null ? new ArrayList<VoiceCarChatController.TipText>() : tips;
    }

    public static void saveCarChatVoiceScene(Context context, List<Scenes> scenes) {
        putJson(context, "car_chat_voice_scene", scenes);
    }

    public static ArrayList<Scenes> getCarChatVoiceScene(Context context) {
        // null when nothing, or unreadable JSON, is stored.
        return getJson(context, "car_chat_voice_scene", new TypeToken<ArrayList<Scenes>>() {
        }.getType());
    }

    public static void saveCarChatVoiceKeywordData(Context context, String[] keywords) {
        putJson(context, "car_chat_voice_keyword", keywords);
    }

    public static void savePublicConfigureInfoList(Context context, ArrayList<PublicConfigureInfo> list) {
        putJson(context, "public_configure_info_list", list);
    }

    public static void saveLibaoInsuranceRefresh(Context context, Integer refresh) {
        // refresh is unboxed for putInt, so it must not be null.
        putInt(context, "libao_insurance_refresh", refresh);
    }

    public static void saveBindPublic(Context context, String uid, boolean bind) {
        putBoolean(context, userKey("bind_public", uid), bind);
    }

    public static void saveCircleTeamVoicePlayIdlePrompt(Context context, ArrayList<String> prompts) {
        putJson(context, "circle_team_voice_play_idle_prompt", prompts);
    }

    public static ArrayList<String> getCircleTeamVoicePlayIdlePrompt(Context context) {
        return getJson(context, "circle_team_voice_play_idle_prompt", new TypeToken<ArrayList<String>>() {
        }.getType());
    }

    // ---- discovery ----

    public static void saveLabelList(Context context, ArrayList<GetLableRecommendTask.Items> labels) {
        putJson(context, "label_list", labels);
    }

    public static ArrayList<GetLableRecommendTask.Items> getLabelList(Context context) {
        return getJson(context, "label_list", new TypeToken<ArrayList<GetLableRecommendTask.Items>>() {
        }.getType());
    }

    public static void clearLabelList(Context context) {
        // Removes the key outright, after which getLabelList returns null.
        prefs(context).edit().remove("label_list").apply();
    }

    public static void saveCarLooperFilter(Context context, CarLooperFilter filter) {
        putJson(context, "car_looper_filter", filter);
    }

    /** A default filter until one is saved. */
    public static CarLooperFilter getCarLooperFilter(Context context) {
        CarLooperFilter filter = getJson(context, "car_looper_filter", CarLooperFilter.class);
        // A freshly built filter stands in when nothing is stored or the JSON cannot be read, and
        // it is not saved.
        return filter == null ? new CarLooperFilter() : filter;
    }

    /** The saved filter as JSON (the key of the cached results). */
    public static String getCarLooperFilterString(Context context) {
        // Returns the raw text saveCarLooperFilter wrote, "" before any save, so two filters match
        // only if they serialize identically.
        return getString(context, "car_looper_filter", "");
    }

    public static void saveLifeLastFilterType(int type) {
        // Uses AppHelper's context, like the red-dot version methods.
        putInt(appContext(), "life_last_filter_type", type);
    }

    public static void saveTopicNewMsgNumber(Context context, String uid, int number) {
        // Counts are kept per user id and read as 0 before any save.
        putInt(context, userKey("topic_new_msg_number", uid), number);
    }

    public static int getTopicNewMsgNumber(Context context, String uid) {
        return getInt(context, userKey("topic_new_msg_number", uid), 0);
    }

    public static void saveActivityNewMsgNumber(Context context, String uid, int number) {
        putInt(context, userKey("activity_new_msg_number", uid), number);
    }

    public static int getActivityNewMsgNumber(Context context, String uid) {
        return getInt(context, userKey("activity_new_msg_number", uid), 0);
    }

    public static void saveActivityLastReqTime(Context context, String uid, long time) {
        // Kept per user id and stored exactly as given.
        putLong(context, userKey("activity_last_req_time", uid), time);
    }
}
