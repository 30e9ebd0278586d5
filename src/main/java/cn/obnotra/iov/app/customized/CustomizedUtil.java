/*
 * Keeps a local copy of server-pushed customization items (splash, login logo and background,
 * phone numbers, home title, menus, floating button) in a private SharedPreferences file, one JSON
 * string per item key plus a raw "info" string. refreshLocalData applies a server response in a
 * fixed order (clear, then modify, delete and info) and posts a CustomizedEvent when any item
 * changed. getRequestBody reports back the per-item "info" values the client holds, and
 * getCustomizedDataByTag hands pages the "data" part of one item. All public methods are
 * synchronized on the single instance, so a refresh and a read never interleave, and isNeedNotify
 * only matters inside one refresh.
 */
package cn.obnotra.iov.app.customized;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;

import cn.obnotra.iov.app.PeldenoApplication;
import cn.obnotra.iov.app.sys.eventbus.EventBusManager;
import cn.obnotra.iov.app.util.Log;

import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class CustomizedUtil {
    private final static String TAG = "CustomizedUtil";

    /**
     * File name for every stored item; changing it makes the singleton open a different, empty
     * file, so items stored under the old name are no longer read or reported.
     */
    private static final String SHARE_FILE_NAME = "customized_version_file";

    /**
     * Single instance, created lazily by getInstance and shared by every caller.
     */
    private static volatile CustomizedUtil mInstance;

    /**
     * Opened once in the constructor; every read and commit in this class goes through this one
     * object.
     */
    private SharedPreferences mPreferences;

    /**
     * Set by the doAct steps when a stored item was written or removed during the current
     * refreshLocalData call; reset to false at the start of that call and again after the event is
     * posted.
     */
    private boolean isNeedNotify;

    private CustomizedUtil(){
        mPreferences = PeldenoApplication.getInstance().getApplicationContext().getSharedPreferences(SHARE_FILE_NAME, Context.MODE_PRIVATE);
    }

    /**
     * The class lock guards the null check. The first call must come after PeldenoApplication is
     * set up, because the constructor reads its application context.
     */
    public static synchronized CustomizedUtil getInstance() {
        if (mInstance == null) {
            mInstance = new CustomizedUtil();
        }
        return mInstance;
    }

    /**
     * 获取 CustomizedData对象.data数据，以字符串的方式返回.
     *
     * 如果没有，则返回 null.
     */
    public synchronized String getCustomizedDataByTag(String tag){
        if (TextUtils.isEmpty(tag)){
            Log.w(TAG, "【getCustomizedDataByTag】传入的字符串为空！ ");
            return null;
        }
        // Each item key stores the whole JSON object last received for it in modify_items, e.g.
        // "splash" → {"info":"v2","data":{...}}; only the data part is handed back here.
        String dataStr = mPreferences.getString(tag, null);

        if(TextUtils.isEmpty(dataStr)){
            return null;
        }

        // A stored value that is not a JSON object, or one with no object under "data", both give
        // null, so callers can't tell a missing item from a malformed one.
        try {
            JSONObject dataJsonObj = new JSONObject(dataStr);
            JSONObject customizedDataObj = dataJsonObj.optJSONObject("data");
            if (customizedDataObj != null){
                return customizedDataObj.toString();
            }else{
                return null;
            }
        } catch (JSONException e) {
            return null;
        }
    }


    /**
     * 获取需要发送到服务器的数据体.返回JSON字符串.
     */
    public synchronized String getRequestBody(){
        // Builds {"items":{key:{"info":...}},"info":...} from what is stored. For example, a
        // stored splash of {"info":"v2","data":{...}} becomes items.splash = {"info":"v2"}; an
        // item whose stored JSON has no non-empty info is left out of items.
        try {
            JSONObject returnBodyJsonObj = new JSONObject();

            JSONObject itemsJsonObj = new JSONObject();

            //开机动画
            String infoStr = mPreferences.getString("splash", "");
            // A stored value that is not valid JSON throws here, and the catch at the end makes
            // the whole method return null rather than skip just that item.
            if (!TextUtils.isEmpty(infoStr)){
                JSONObject jsonObj = new JSONObject(infoStr);
                String info = jsonObj.optString("info");
                if (!TextUtils.isEmpty(info)){
                    JSONObject currentJsonObj = new JSONObject();
                    currentJsonObj.put("info", info);

                    itemsJsonObj.put("splash", currentJsonObj);
                }
            }
            //登陆页logo
            infoStr = mPreferences.getString("login_logo", "");
            if (!TextUtils.isEmpty(infoStr)){
                JSONObject jsonObj = new JSONObject(infoStr);
                String info = jsonObj.optString("info");
                if (!TextUtils.isEmpty(info)){
                    JSONObject currentJsonObj = new JSONObject();
                    currentJsonObj.put("info", info);

                    itemsJsonObj.put("login_logo", currentJsonObj);
                }
            }
            //登陆页背景
            infoStr = mPreferences.getString("login_bg", "");
            if (!TextUtils.isEmpty(infoStr)){
                JSONObject jsonObj = new JSONObject(infoStr);
                String info = jsonObj.optString("info");
                if (!TextUtils.isEmpty(info)){
                    JSONObject currentJsonObj = new JSONObject();
                    currentJsonObj.put("info", info);

                    itemsJsonObj.put("login_bg", currentJsonObj);
                }
            }
            //登陆页电话
            infoStr = mPreferences.getString("login_tel", "");
            if (!TextUtils.isEmpty(infoStr)){
                JSONObject jsonObj = new JSONObject(infoStr);
                String info = jsonObj.optString("info");
                if (!TextUtils.isEmpty(info)){
                    JSONObject currentJsonObj = new JSONObject();
                    currentJsonObj.put("info", info);

                    itemsJsonObj.put("login_tel", currentJsonObj);
                }
            }
            //主页标题
            infoStr = mPreferences.getString("home_title", "");
            if (!TextUtils.isEmpty(infoStr)){
                JSONObject jsonObj = new JSONObject(infoStr);
                String info = jsonObj.optString("info");
                if (!TextUtils.isEmpty(info)){
                    JSONObject currentJsonObj = new JSONObject();
                    currentJsonObj.put("info", info);

                    itemsJsonObj.put("home_title", currentJsonObj);
                }
            }
            //vip菜单
            infoStr = mPreferences.getString("vip_menu", "");
            if (!TextUtils.isEmpty(infoStr)){
                JSONObject jsonObj = new JSONObject(infoStr);
                String info = jsonObj.optString("info");
                if (!TextUtils.isEmpty(info)){
                    JSONObject currentJsonObj = new JSONObject();
                    currentJsonObj.put("info", info);

                    itemsJsonObj.put("vip_menu", currentJsonObj);
                }
            }
            //服务电话
            infoStr = mPreferences.getString("service_tel", "");
            if (!TextUtils.isEmpty(infoStr)){
                JSONObject jsonObj = new JSONObject(infoStr);
                String info = jsonObj.optString("info");
                if (!TextUtils.isEmpty(info)){
                    JSONObject currentJsonObj = new JSONObject();
                    currentJsonObj.put("info", info);

                    itemsJsonObj.put("service_tel", currentJsonObj);
                }
            }
            //我的菜单
            infoStr = mPreferences.getString("my_menus", "");
            if (!TextUtils.isEmpty(infoStr)){
                JSONObject jsonObj = new JSONObject(infoStr);
                String info = jsonObj.optString("info");
                if (!TextUtils.isEmpty(info)){
                    JSONObject currentJsonObj = new JSONObject();
                    currentJsonObj.put("info", info);

                    itemsJsonObj.put("my_menus", currentJsonObj);
                }
            }
            //主页悬浮按钮
            infoStr = mPreferences.getString("home_float_menu", "");
            if (!TextUtils.isEmpty(infoStr)){
                JSONObject jsonObj = new JSONObject(infoStr);
                String info = jsonObj.optString("info");
                if (!TextUtils.isEmpty(info)){
                    JSONObject currentJsonObj = new JSONObject();
                    currentJsonObj.put("info", info);

                    itemsJsonObj.put("home_float_menu", currentJsonObj);
                }
            }

            // The top-level info is the raw string saved by doActInfo; when none is stored it is
            // null, and JSONObject.put with a null value drops the key, so the body then carries
            // only items.
            String infoJsonStr = mPreferences.getString("info", null);

            returnBodyJsonObj.put("items", itemsJsonObj);
            returnBodyJsonObj.put("info", infoJsonStr);

            Log.d(TAG, "【getRequestBody】returnStr = " + returnBodyJsonObj.toString());

            return returnBodyJsonObj.toString();
        } catch (JSONException e) {
            Log.e(TAG, "【getRequestBody】发生异常！");
        }
        // Reached only after a JSONException, so callers must handle a null body.
        return null;
    }

    /**
     * 刷新本地数据
     */
    public synchronized void refreshLocalData(String jsonStr){
        // Empty input returns before the flag is reset or anything is written.
        if (TextUtils.isEmpty(jsonStr)){
            Log.w(TAG, "【refreshLocalData】传入的json数据为空！");
            return;
        }
        Log.d(TAG, "【refreshLocalData】传入的json数据:" + jsonStr);

        try {
            // Reset first so that only changes made by this call decide whether the event below is
            // posted.
            isNeedNotify = false;

            // Only this constructor can throw here, so a parse failure leaves the store untouched.
            // The steps below then run as clear, modify_items, delete_items, info: a response with
            // clear true and a splash in modify_items keeps only that splash (plus info), and a
            // key named in both modify_items and delete_items ends up removed.
            JSONObject jsonObj = new JSONObject(jsonStr);

            //处理clear
            doActClear(jsonObj);

            //处理 modify_items
            doActModify(jsonObj);

            //处理 delete_items
            doActDelete(jsonObj);

            //处理 info
            doActInfo(jsonObj);

            //通知相关页面刷新
            if (isNeedNotify){
                // doActInfo never sets the flag, so a response that changes only info posts no
                // event.
                EventBusManager.global().post(new CustomizedEvent());

                isNeedNotify = false;

                Log.d(TAG, "【refreshLocalData】数据变化，通知页面刷新！");
            }

        } catch (JSONException e) {
            Log.w(TAG, "【refreshLocalData】解析错误！" + jsonStr, e);
        }
    }

    /**
     * 处理 clear 事件.
     */
    private void doActClear(JSONObject jsonObj){
        //处理clear,如果clear是true,则清空所有本地数据
        boolean isClear = jsonObj.optBoolean("clear", false);
        // Read with optBoolean, so a missing or unparsable clear value counts as false.
        if (isClear){
            //是否需要通知页面
            Map<String, ?> map = mPreferences.getAll();
            // Clearing an already empty file neither notifies nor writes. The clear also drops the
            // stored info, which doActInfo writes again later in the same refresh when the
            // response carries one.
            if (map != null && !map.isEmpty()){
                isNeedNotify = true;
                //删除本地全部数据
                mPreferences.edit().clear().commit();
            }
        }
    }

    /**
     * 处理 数据修改 事件.
     */
    private void doActModify(JSONObject jsonObj){
        // A response without a modify_items object skips this step and leaves every stored item as
        // it was.
        JSONObject modifyItemsJsonObj = jsonObj.optJSONObject("modify_items");

        if (modifyItemsJsonObj == null) {
            Log.w(TAG, "【doActModify】modify_items is null！");
            return;
        }

        // Each key present as a JSON object replaces its stored value wholesale with that object's
        // text. Keys that are absent or not objects keep their stored value, and keys outside this
        // fixed list are ignored. Each commit writes to disk synchronously before the next step.
        JSONObject splashJsonObj = modifyItemsJsonObj.optJSONObject("splash");
        if (splashJsonObj != null){
            //开机动画
            isNeedNotify = true;
            mPreferences.edit().putString("splash", splashJsonObj.toString()).commit();
        }

        JSONObject loginLogoJsonObj = modifyItemsJsonObj.optJSONObject("login_logo");
        if (loginLogoJsonObj != null){
            //登陆页logo
            isNeedNotify = true;
            mPreferences.edit().putString("login_logo", loginLogoJsonObj.toString()).commit();
        }

        JSONObject loginBgJsonObj = modifyItemsJsonObj.optJSONObject("login_bg");
        if (loginBgJsonObj != null){
            //登陆页背景
            isNeedNotify = true;
            mPreferences.edit().putString("login_bg", loginBgJsonObj.toString()).commit();
        }

        JSONObject loginTelJsonObj = modifyItemsJsonObj.optJSONObject("login_tel");
        if (loginTelJsonObj != null){
            //登陆页电话
            isNeedNotify = true;
            mPreferences.edit().putString("login_tel", loginTelJsonObj.toString()).commit();
        }

        JSONObject homeTitleJsonObj = modifyItemsJsonObj.optJSONObject("home_title");
        if (homeTitleJsonObj != null){
            //主页标题
            isNeedNotify = true;
            mPreferences.edit().putString("home_title", homeTitleJsonObj.toString()).commit();
        }

        JSONObject vipMenu = modifyItemsJsonObj.optJSONObject("vip_menu");
        if (vipMenu != null){
            //vip菜单
            isNeedNotify = true;
            mPreferences.edit().putString("vip_menu", vipMenu.toString()).commit();
        }

        JSONObject serviceTelJsonObj = modifyItemsJsonObj.optJSONObject("service_tel");
        if (serviceTelJsonObj != null){
            //服务电话
            isNeedNotify = true;
            mPreferences.edit().putString("service_tel", serviceTelJsonObj.toString()).commit();
        }

        JSONObject myMenusJsonObj = modifyItemsJsonObj.optJSONObject("my_menus");
        if (myMenusJsonObj != null){
            //我的菜单
            isNeedNotify = true;
            mPreferences.edit().putString("my_menus", myMenusJsonObj.toString()).commit();
        }

        JSONObject homeFloatMenu = modifyItemsJsonObj.optJSONObject("home_float_menu");
        if (homeFloatMenu != null){
            //主页悬浮按钮
            isNeedNotify = true;
            mPreferences.edit().putString("home_float_menu", homeFloatMenu.toString()).commit();
        }
    }

    /**
     * 处理 数据删除 事件.
     */
    private void doActDelete(JSONObject jsonObj){
        // A response without a delete_items object skips this step.
        JSONObject deleteItemsJsonObj = jsonObj.optJSONObject("delete_items");

        if (deleteItemsJsonObj == null) {
            Log.w(TAG, "【doActDelete】delete_items is null！");
            return;
        }

        // Only the key's presence counts: {"splash":null} or {"splash":0} both remove the stored
        // splash, and the flag is set even when nothing was stored under that key.
        if (deleteItemsJsonObj.has("splash")){
            //开机动画
            isNeedNotify = true;
            mPreferences.edit().remove("splash").commit();
        }

        if (deleteItemsJsonObj.has("login_logo")){
            //登陆页logo
            isNeedNotify = true;
            mPreferences.edit().remove("login_logo").commit();
        }

        if (deleteItemsJsonObj.has("login_bg")){
            //登陆页背景
            isNeedNotify = true;
            mPreferences.edit().remove("login_bg").commit();
        }

        if (deleteItemsJsonObj.has("login_tel")){
            //登陆页电话
            isNeedNotify = true;
            mPreferences.edit().remove("login_tel").commit();
        }

        if (deleteItemsJsonObj.has("home_title")){
            //主页标题
            isNeedNotify = true;
            mPreferences.edit().remove("home_title").commit();
        }

        if (deleteItemsJsonObj.has("vip_menu")){
            //vip菜单
            isNeedNotify = true;
            mPreferences.edit().remove("vip_menu").commit();
        }

        if (deleteItemsJsonObj.has("service_tel")){
            //服务电话
            isNeedNotify = true;
            mPreferences.edit().remove("service_tel").commit();

        }
        if (deleteItemsJsonObj.has("my_menus")){
            //我的菜单
            isNeedNotify = true;
            mPreferences.edit().remove("my_menus").commit();

        }
        if (deleteItemsJsonObj.has("home_float_menu")){
            //主页悬浮按钮
            isNeedNotify = true;
            mPreferences.edit().remove("home_float_menu").commit();

        }
    }

    /**
     * 处理 附带数据 事件.
     */
    private void doActInfo(JSONObject jsonObj){
        // optString gives "" for a missing key, so a response without info, or with an empty one,
        // removes the stored info instead of keeping it; a non-string value is stored as its text.
        String info = jsonObj.optString("info");
        if (TextUtils.isEmpty(info)){
            mPreferences.edit().remove("info").commit();
        }else{
            mPreferences.edit().putString("info", info).commit();
        }
    }
}
