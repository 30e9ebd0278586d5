/*
 * Forwards offline-map city lookups, table clearing and bulk saves to DbHelperBaiduCity through
 * one shared instance; it keeps no state of its own, so each result is exactly what the helper
 * returns.
 */
package cn.obnotra.iov.app.sys;

import cn.obnotra.iov.app.data.database.DbHelperBaiduCity;
import cn.obnotra.iov.app.setting.offlinemap.PeldenoOfflineMapSearchRecord;

import java.util.List;

/**
 * Offline-map city table (baiducity in app_data.db), reached through the data singleton style;
 * the work is done by DbHelperBaiduCity.
 */
public final class BaiduOfflineMapData {
    /**
     * Created when the class loads, so getInstance never returns null and needs no locking.
     */
    private static final BaiduOfflineMapData sInstance = new BaiduOfflineMapData();

    private BaiduOfflineMapData() {
    }

    public static BaiduOfflineMapData getInstance() {
        return sInstance;
    }

    public List<PeldenoOfflineMapSearchRecord> queryList(String key) {
        return DbHelperBaiduCity.queryList(key);
    }

    public boolean clearTable() {
        return DbHelperBaiduCity.clearTable();
    }

    public boolean saveBaiduCityData(List<PeldenoOfflineMapSearchRecord> list) {
        return DbHelperBaiduCity.saveBaiduCityData(list);
    }
}
