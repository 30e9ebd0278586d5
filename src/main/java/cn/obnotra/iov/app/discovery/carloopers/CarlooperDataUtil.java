/*
 * Saves, restores and clears a mixed list of user, promotion and group items as JSON rows in a
 * local cache table. Rows are keyed by the current user id and app version name from AppHelper
 * plus a caller-chosen filter string. saveLocalData turns each supported item into a FindCache
 * with category 2 and a type tag, then inserts them in one call. getLocalData reads the rows back
 * for the same user, version and filter and rebuilds each object from its tag. Rows written under
 * one user or version are therefore not returned under another. Callers reach the methods through
 * one lazily created shared instance.
 */
package cn.obnotra.iov.app.discovery.carloopers;

import android.text.TextUtils;

import cn.obnotra.iov.app.data.content.FindCache;
import cn.obnotra.iov.app.data.database.DbHelperFindCache;
import cn.obnotra.iov.app.discovery.carloopers.data.CarlooperInfo;
import cn.obnotra.iov.app.discovery.carloopers.data.GroupInfoEntity;
import cn.obnotra.iov.app.discovery.carloopers.data.PopularizeInfo;
import cn.obnotra.iov.app.httpclient.util.MyJsonUtils;
import cn.obnotra.iov.app.sys.AppHelper;

import java.util.ArrayList;
import java.util.List;

/**
 * 车友数据本地缓存的单例工具类
 */
public class CarlooperDataUtil {

    /**
     * Private so the only instance comes from getInstance.
     */
    private CarlooperDataUtil() {

    }

    private static CarlooperDataUtil mInstance;

    /**
     * Creates the instance on the first call; later calls return that same object.
     */
    public static CarlooperDataUtil getInstance() {
        if (mInstance == null) {
            mInstance = new CarlooperDataUtil();
        }
        return mInstance;
    }

    /**
     * A null or empty list returns without touching the database. Null items and items of any
     * other class are skipped, so [CarlooperInfo, null, "x"] produces a single row of type "user".
     */
    public void saveLocalData(String filter, List<Object> list) {
        if (list == null || list.isEmpty()) {
            return;
        }
        String userId = AppHelper.getInstance().getUserId();
        String appVersion = AppHelper.getInstance().getVersionName();
        List<FindCache> findCaches = new ArrayList<>();
        for (Object object : list) {
            if (object == null) {
                continue;
            }
            FindCache findCache = new FindCache();
            findCache.appVersion = appVersion;
            // Category 2 is the same value clearLocalData passes, so the rows written here are the
            // ones it removes for the same filter.
            findCache.category = 2;
            findCache.filter = filter;
            if (object instanceof CarlooperInfo) {
                CarlooperInfo carlooperInfo = (CarlooperInfo) object;
                findCache.type = "user";
                // The row id comes from uid here, from title for promotions and from gid for
                // groups.
                findCache.dataId = carlooperInfo.uid;
                findCache.dataStr = MyJsonUtils.beanToJson(carlooperInfo);
                findCaches.add(findCache);
            } else if (object instanceof PopularizeInfo) {
                PopularizeInfo infoEntity = (PopularizeInfo) object;
                findCache.type = "popularize";
                findCache.dataId = infoEntity.title;
                findCache.dataStr = MyJsonUtils.beanToJson(infoEntity);
                findCaches.add(findCache);
            } else if (object instanceof GroupInfoEntity) {
                GroupInfoEntity groupInfo = (GroupInfoEntity) object;
                findCache.type = "group";
                findCache.dataId = groupInfo.gid;
                findCache.dataStr = MyJsonUtils.beanToJson(groupInfo);
                findCaches.add(findCache);
            }
        }
        // If every item was skipped, no insert is made.
        if (!findCaches.isEmpty()) {
            DbHelperFindCache.insertFindCache(userId, appVersion, findCaches);
        }
    }

    /**
     * A null or empty filter deletes nothing.
     */
    public void clearLocalData(String filter) {
        if (TextUtils.isEmpty(filter)) {
            return;
        }
        String userId = AppHelper.getInstance().getUserId();
        String appVersion = AppHelper.getInstance().getVersionName();
        DbHelperFindCache.deleteFindCaches(userId,
                appVersion, 2, filter);
    }

    /**
     * Returns null for an empty filter but an empty list when nothing is cached, so callers must
     * handle both. Rows with empty JSON, an unrecognised type tag or JSON that fails to parse are
     * dropped without error, so the result can hold fewer items than the cache has rows.
     */
    public List<Object> getLocalData(String filter) {
        if (TextUtils.isEmpty(filter)) {
            return null;
        }
        String userId = AppHelper.getInstance().getUserId();
        String appVersion = AppHelper.getInstance().getVersionName();
        List<FindCache> findCaches = DbHelperFindCache.getCarloopers(userId,
                appVersion, filter);
        List<Object> objectList = new ArrayList<>();
        if (findCaches == null || findCaches.isEmpty()) {
            return objectList;
        }
        for (FindCache findCache : findCaches) {
            if (findCache == null || TextUtils.isEmpty(findCache.dataStr)) {
                continue;
            }
            // The case labels match the type tags written by saveLocalData.
            switch (findCache.type) {
                case "user":
                    try {
                        CarlooperInfo carlooperInfo = MyJsonUtils
                                .jsonToBean(findCache.dataStr,
                                        CarlooperInfo.class);
                        objectList.add(carlooperInfo);
                    } catch (Exception e) {
                    }
                    break;
                case "popularize":
                    try {
                        objectList.add(MyJsonUtils.jsonToBean(findCache.dataStr, PopularizeInfo.class));
                    } catch (Exception e) {
                    }
                    break;
                case "group":
                    try {
                        objectList.add(MyJsonUtils.jsonToBean(findCache.dataStr, GroupInfoEntity.class));
                    } catch (Exception e) {
                    }
                    break;
            }
        }
        return objectList;
    }

    /**
     * Public flag held on the shared instance, so a value set by one caller is seen by every other
     * caller until it is changed; it starts as false.
     */
    public boolean isNeedHideUserInfo = false;

}
