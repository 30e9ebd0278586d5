/*
 * Wraps a single Baidu MKOfflineMap instance as a process-wide singleton that lists downloadable
 * cities, reports package status, and starts, pauses or removes downloads by city ID. SDK records
 * and update elements are copied into the app's own PeldenoOfflineMapSearchRecord and
 * PeldenoOfflineMapUpdateElement types before they leave this class. The manager registers itself
 * as the SDK listener and forwards each state callback to one PeldenoOfflineMapStatusListener. A
 * connectivity receiver, which an Activity registers and unregisters, reacts to Wi-Fi. It first
 * starts a pending package update if the Wi-Fi preference allows one, and then resumes unfinished
 * downloads. Static helpers fill the city table in BaiduOfflineMapData and build the short list of
 * the nationwide base package plus the car's current city.
 */
package cn.obnotra.iov.app.bmap;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.ConnectivityManager;

import cn.obnotra.iov.app.setting.offlinemap.PeldenoOfflineMapSearchRecord;
import cn.obnotra.iov.app.setting.offlinemap.PeldenoOfflineMapUpdateElement;
import cn.obnotra.iov.app.sys.BaiduOfflineMapData;
import cn.obnotra.iov.app.util.Log;
import cn.obnotra.iov.app.util.MemoryUtils;
import cn.obnotra.iov.app.util.NetworkUtils;
import cn.obnotra.iov.app.util.SharedPreferencesUtils;
import cn.obnotra.iov.app.util.ToastUtils;
import cn.cstonline.peldeno3.R;

import com.baidu.mapapi.map.offline.MKOLSearchRecord;
import com.baidu.mapapi.map.offline.MKOLUpdateElement;
import com.baidu.mapapi.map.offline.MKOfflineMap;
import com.baidu.mapapi.map.offline.MKOfflineMapListener;
import com.cylemex.android.geocoding.addressloader.GeoCodingAddressDO;

import java.util.ArrayList;
import java.util.List;

public class PeldenoOfflineMapManager implements MKOfflineMapListener {
    private static final String TAG = "PeldenoOfflineMapManager";
    /**
     * Written only inside the class-locked getInstance, so at most one manager exists per process.
     */
    private static volatile PeldenoOfflineMapManager mPeldenoOfflineMapManager;

    /**
     * City ID of the nationwide base package; initAllBaiduCityDb and getDownloadingList compare
     * against it to replace that package's display name.
     */
    public static final int COUNTRY = 1;
    public static final int HONG_KONG = 2912;
    public static final int MACAO = 2911;
    public static final int TAIWAN = 9000;

    /**
     * Created with the manager, but usable only after the constructor's init(this) call, which
     * also makes this object the SDK's state listener.
     */
    private MKOfflineMap mOfflineMap = new MKOfflineMap();

    /**
     * Only one listener is held: each set replaces the previous one, and every callback site
     * checks for null first.
     */
    private PeldenoOfflineMapStatusListener listener;

    /**
     * Created once in the constructor, so the same receiver instance is registered and
     * unregistered by every Activity.
     */
    private NetworkStateChangeBroadcastReceiver networkObserver;

    public interface PeldenoOfflineMapStatusListener {

        void notifyMapDownloadUpdate(PeldenoOfflineMapUpdateElement updateInfo);

        void notifyVersionsUpdate(PeldenoOfflineMapUpdateElement peldenoOfflineMapUpdateElement);

        void notifyNewMap(int cityID);

        void notifyNetworkIsNotWifi();
    }

    /**
     * init must come first, because the update check below reads update info from the SDK. The
     * check runs only when the current network is Wi-Fi, and even then only if the Wi-Fi
     * preference is on.
     */
    private PeldenoOfflineMapManager(Context context) {
        mOfflineMap.init(this);
        networkObserver = new NetworkStateChangeBroadcastReceiver();
        if (NetworkUtils.getInstance().getNetworkType() == ConnectivityManager.TYPE_WIFI) {
            checkNetWorkStateAndGoUpdate(context);
        }
    }

    /**
     * Only the application context reaches the constructor, so its update check and any
     * out-of-memory toast never use the caller's Activity.
     */
    public static synchronized PeldenoOfflineMapManager getInstance(Context context) {
        if (mPeldenoOfflineMapManager == null) {
            mPeldenoOfflineMapManager = new PeldenoOfflineMapManager(context.getApplicationContext());
        }
        return mPeldenoOfflineMapManager;
    }

    /**
     * Passing null stops all notifications, including the not-Wi-Fi notice.
     */
    public void setOfflineMapEventUpdateListener(PeldenoOfflineMapStatusListener listener) {
        this.listener = listener;
    }

    /**
     * Each call must be paired with unRegisterNetWorkStateChange on the same Activity. Android
     * throws IllegalArgumentException when a receiver is unregistered from a context it was never
     * registered with.
     */
    public void registerNetWorkStateChange(Activity activity) {
        IntentFilter filter = new IntentFilter();
        filter.addAction(ConnectivityManager.CONNECTIVITY_ACTION);
        activity.registerReceiver(networkObserver, filter);
    }

    public void unRegisterNetWorkStateChange(Activity activity){
        if(networkObserver != null){
            activity.unregisterReceiver(networkObserver);
        }
    }

    private void checkNetWorkStateAndGoUpdate(Context context) {
        // The preference gates only the update path. autoDownload in the receiver runs regardless
        // of it.
        if (SharedPreferencesUtils.getOfflineMapWifiOpenOrClose(context)) {
            goUpdateMapData(context);
        }
    }

    /**
     * 找到第一个有更新的地图包，存储空间足够时开始更新，否则提示空间不足
     */
    private void goUpdateMapData(Context context) {
        // getFinishList also returns finished packages (status 4) that have no update. The loop
        // skips those and acts only on the first element whose update flag is set. For example, if
        // the elements are [status 4 with no update, update, update], only the second is
        // considered.
        List<PeldenoOfflineMapUpdateElement> undownloadList = getFinishList(getOfflineUpdateInfo());
        // null means the SDK reported no update info at all.
        if (undownloadList == null) {
            return;
        }
        for (int i = 0; i < undownloadList.size(); i++) {
            PeldenoOfflineMapUpdateElement element = undownloadList.get(i);
            if (element.update) {

                // size here is the server package size, because changeBDElementToPeldenoElement
                // copies serversize.
                if (MemoryUtils.isDownloadBaiduDataEnough(element.size)) {
                    start(element.cityID);
                } else {
                    ToastUtils.show(context, context.getString(R.string.out_of_memory));
                }
                // Leaves after the first updatable package whether or not it started, so one call
                // starts at most one update.
                break;
            }
        }
    }

    /**
     * Resumes unfinished downloads. Any element with status 1 aborts the whole pass. Otherwise
     * statuses 3 and 5 to 8 are started first, and status 2 is started only when there are none of
     * those. Status 9 comes back from getDownloadingList but falls into the default branch and is
     * never started. For example, statuses [2, 3, 5] start the 3 and the 5 and leave the 2 for a
     * later pass.
     */
    private void autoDownload(Context context) {
        Log.v(TAG, "goUpdateMapData invoke");
        List<PeldenoOfflineMapUpdateElement> downloadList = getDownloadingList(getOfflineUpdateInfo());
        // getDownloadingList returns an empty list when there is nothing to resume. In that case
        // the method does nothing.
        boolean isObviousNeedDialog = downloadList == null || downloadList.size() == 0;
        if (!isObviousNeedDialog) {
            List<PeldenoOfflineMapUpdateElement> walitingList = new ArrayList<>();
            List<PeldenoOfflineMapUpdateElement> waitDownLoadList = new ArrayList<>();
            for (int i = 0; i < downloadList.size(); i++) {
                PeldenoOfflineMapUpdateElement element = downloadList.get(i);
                switch (element.status) {
                    case 1:
                        // 已有任务正在下载，不再启动
                        return;
                    case 2:
                        walitingList.add(element);
                        break;
                    case 3:
                    case 5:
                    case 6:
                    case 7:
                    case 8:
                        waitDownLoadList.add(element);
                        break;
                    default:
                        break;
                }
            }
            // 先恢复暂停或出错的任务，没有时再启动等待中的任务
            if (waitDownLoadList.size() > 0) {
                for (int i = 0; i < waitDownLoadList.size(); i++) {
                    PeldenoOfflineMapUpdateElement element = waitDownLoadList.get(i);
                    // Packages are started in list order. The first one that fails the space check
                    // shows a toast and ends the pass, so packages already started keep running.
                    if (MemoryUtils.isDownloadBaiduDataEnough(element.size)) {
                        start(element.cityID);
                    } else {
                        ToastUtils.show(context, context.getString(R.string.out_of_memory));
                        return;
                    }
                }
            } else if (walitingList.size() > 0) {
                for (int i = 0; i < walitingList.size(); i++) {
                    PeldenoOfflineMapUpdateElement element = walitingList.get(i);
                    if (MemoryUtils.isDownloadBaiduDataEnough(element.size)) {
                        start(element.cityID);
                    } else {
                        ToastUtils.show(context, context.getString(R.string.out_of_memory));
                        return;
                    }

                }
            }
        }
    }



    /**
     * Rebuilds the stored city table from scratch. It clears the table before reading, so an empty
     * SDK city list leaves the table empty. Top-level records are written first: type 1 for those
     * with children, type 2 for the rest. All children follow as type 2. For example, [base,
     * province A with cities A1 and A2, city B] is saved as base(2), A(1), B(2), A1(2), A2(2).
     */
    public static void initAllBaiduCityDb(Context context, PeldenoOfflineMapManager manager) {
        List<PeldenoOfflineMapSearchRecord> cityList = manager.getOfflineCityList();
        BaiduOfflineMapData.getInstance().clearTable();
        ArrayList<PeldenoOfflineMapSearchRecord> records = new ArrayList<>();
        PeldenoOfflineMapSearchRecord temp;
        ArrayList<PeldenoOfflineMapSearchRecord> cities = new ArrayList<>();
        for (PeldenoOfflineMapSearchRecord record : cityList) {
            if (record != null) {
                temp = new PeldenoOfflineMapSearchRecord();
                temp.cityName = record.cityName;
                temp.cityID = record.cityID;
                temp.size = record.size;
               // The nationwide package gets the localized label instead of the SDK's name.
               if(record.cityID == COUNTRY){
                   temp.cityName = context.getString(R.string.nationwide_base_data);
               }
                if (record.childCities != null && record.childCities.size() > 0) {
                    temp.cityType = 1;
                    cities.addAll(record.childCities);
                } else {
                    temp.cityType = 2;
                }
                records.add(temp);
            }
        }
        for (PeldenoOfflineMapSearchRecord record : cities) {
            if (record != null) {
                temp = new PeldenoOfflineMapSearchRecord();
                temp.cityID = record.cityID;
                temp.cityName = record.cityName;
                temp.size = record.size;
                temp.cityType = 2;
                records.add(temp);
            }
        }
        //保存百度城市数据
        BaiduOfflineMapData.getInstance().saveBaiduCityData(records);
    }

    /**
     * The base entry is always first. It comes from the first SDK city record, and if that list is
     * empty it keeps default size and ID values. A second entry is added only when the saved car
     * location resolves to an offline city. Both entries carry status 0.
     */
    public static List<PeldenoOfflineMapUpdateElement> addData(Context context, PeldenoOfflineMapManager manager) {
        List<PeldenoOfflineMapUpdateElement> list = new ArrayList<>();
        PeldenoOfflineMapUpdateElement base = new PeldenoOfflineMapUpdateElement();
        base.cityName = context.getString(R.string.nationwide_base_data);
        base.size = manager.getNationwideBaseMap().size;
        base.status = 0;
        base.cityID = manager.getNationwideBaseMap().cityID;
        list.add(base);
        PeldenoOfflineMapUpdateElement current = new PeldenoOfflineMapUpdateElement();
        PeldenoOfflineMapSearchRecord currentRecord = manager.getCurrentOfflineMap(context);
        if (manager.getCurrentOfflineMap(context) != null && currentRecord != null) {
            current.cityName = currentRecord.cityName;
            current.size = currentRecord.size;
            current.status = 0;
            current.cityID = currentRecord.cityID;
            list.add(current);
        }
        return list;
    }

    /**
     * Never returns null, so callers can iterate the result directly.
     */
    public List<PeldenoOfflineMapSearchRecord> getOfflineCityList() {
        ArrayList<MKOLSearchRecord> records = mOfflineMap.getOfflineCityList();
        if (records == null) {
            return new ArrayList<>();
        }
        return changeBDRecordToPeldenoRecord(records);
    }

    public List<PeldenoOfflineMapSearchRecord> getHotCityList() {
        ArrayList<MKOLSearchRecord> records = mOfflineMap.getHotCityList();
        if (records == null || records.size() == 0) {
            return new ArrayList<>();
        }
        return changeBDRecordToPeldenoRecord(records);
    }

    /**
     * Treats the first entry of the SDK city list as the nationwide base package. With no entries,
     * it returns a new record whose fields are left at their defaults.
     */
    private PeldenoOfflineMapSearchRecord getNationwideBaseMap() {
        PeldenoOfflineMapSearchRecord peldeno = new PeldenoOfflineMapSearchRecord();
        ArrayList<MKOLSearchRecord> records = mOfflineMap.getOfflineCityList();
        MKOLSearchRecord searchRecord = (records == null || records.isEmpty()) ? null : records.get(0);
        if (searchRecord != null) {
            peldeno.cityType = searchRecord.cityType;
            peldeno.cityName = searchRecord.cityName;
            peldeno.cityID = searchRecord.cityID;
            peldeno.size = searchRecord.size;
        }
        return peldeno;
    }


    /**
     * Returns null both when no location has been saved and when the saved province and city match
     * no offline record.
     */
    public PeldenoOfflineMapSearchRecord getCurrentOfflineMap(Context context) {
        GeoCodingAddressDO addressDO = SharedPreferencesUtils.getLocationData(context);
        if (addressDO != null) {
            return getCarPositionCityOfflineMap(addressDO.addressProvince, addressDO.addressCity);
        } else {
            return null;
        }
    }

    /**
     * Both province and city must be non-null, since equals is called on them. A province is
     * matched against top-level names and its children are then searched for the city. A top-level
     * entry without children matches only if its own name equals city, for example when province
     * and city are the same name. The first match wins, and no match gives null.
     */
    public PeldenoOfflineMapSearchRecord getCarPositionCityOfflineMap(String province, String city) {
        PeldenoOfflineMapSearchRecord offlineMapItem = null;
        List<PeldenoOfflineMapSearchRecord> commendCities = changeBDRecordToPeldenoRecord(mOfflineMap.getOfflineCityList());
        for (PeldenoOfflineMapSearchRecord commendCity : commendCities) {
            if (commendCity == null) {
                continue;
            }
            if (province.equals(commendCity.cityName)) {
                if (commendCity.childCities != null) {
                    for (int i = 0; i < commendCity.childCities.size(); i++) {
                        PeldenoOfflineMapSearchRecord item = commendCity.childCities.get(i);
                        if (item != null) {
                            if (city.equals(item.cityName)) {
                                offlineMapItem = item;
                                return offlineMapItem;
                            }
                        }
                    }
                } else {
                    if (city.equals(commendCity.cityName)) {
                        offlineMapItem = commendCity;
                        return offlineMapItem;
                    }
                }
            }
        }
        return offlineMapItem;
    }

    /**
     * Elements must be non-null. A null or empty list gives false, and any element with status 1,
     * 2, 3, 4 or 6 gives true.
     */
    public boolean isHaveOfflineData(List<PeldenoOfflineMapUpdateElement> elements) {
        if (elements == null) {
            return false;
        }
        for (int i = 0; i < elements.size(); i++) {
            PeldenoOfflineMapUpdateElement element = elements.get(i);
            if (element.status == 4
                    || element.status == 3
                    || element.status == 2
                    || element.status == 1
                    || element.status == 6
                    ) {
                return true;
            }
        }

        return false;
    }

    /**
     * 获取指定城市的离线地图信息
     **/
    public PeldenoOfflineMapUpdateElement getCityInfo(int cityID) {
        // The size here is the SDK's size field. changeBDElementToPeldenoElement copies serversize
        // instead, so the two sources can report different sizes for the same city.
        MKOLUpdateElement bdElement = mOfflineMap.getUpdateInfo(cityID);
        if (bdElement != null) {
            PeldenoOfflineMapUpdateElement peldenoElement = new PeldenoOfflineMapUpdateElement();
            peldenoElement.cityID = bdElement.cityID;
            peldenoElement.cityName = bdElement.cityName;
            peldenoElement.ratio = bdElement.ratio;
            peldenoElement.size = bdElement.size;
            peldenoElement.update = bdElement.update;
            peldenoElement.status = bdElement.status;
            return peldenoElement;
        } else {
            return null;
        }
    }

    /**
     * 获取正在下载或尚未下载完成的离线地图列表
     **/
    public List<PeldenoOfflineMapUpdateElement> getDownloadingList(List<PeldenoOfflineMapUpdateElement> elements) {
        // A null input becomes a new empty list, and an empty input is returned as the same
        // instance. Matching elements are kept by reference. The name change for the nationwide
        // package is written into the caller's objects, even for elements that are then filtered
        // out. Statuses 1, 2, 3, 5, 6, 7, 8 and 9 are kept, and 4 is excluded.
        if (elements == null) {
            elements = new ArrayList<>();
        }
        if (elements.size() == 0) {
            return elements;
        }
        List<PeldenoOfflineMapUpdateElement> list = new ArrayList<>();
        for (int i = 0; i < elements.size(); i++) {
            PeldenoOfflineMapUpdateElement element = elements.get(i);
            if (element.cityID == COUNTRY) {
                element.cityName = "全国基础包";
            }
            if (element.status == 1
                    || element.status == 2
                    || element.status == 3
                    || element.status == 6
                    || element.status == 9
                    || element.status == 7
                    || element.status == 8
                    || element.status == 5) {
                list.add(element);
            }

        }
        return list;
    }

    /**
     * 筛选已下载完成或有更新的地图包
     **/
    public List<PeldenoOfflineMapUpdateElement> getFinishList(List<PeldenoOfflineMapUpdateElement> elements) {
        // Unlike the other list helpers, it returns null for null or empty input, so callers must
        // check for null. An element is kept if it has status 4 or its update flag is set; having
        // both still adds it only once.
        if (elements == null || elements.size() == 0) {
            return null;
        }
        List<PeldenoOfflineMapUpdateElement> list = new ArrayList<>();
        for (int i = 0; i < elements.size(); i++) {
            if (elements.get(i).status == 4 || elements.get(i).update) {
                list.add(elements.get(i));
            }
        }
        return list;
    }

    /**
     * 所有离线地图下载信息
     **/
    public List<PeldenoOfflineMapUpdateElement> getOfflineUpdateInfo() {
        // Never returns null: an empty or null SDK result becomes an empty list.
        List<MKOLUpdateElement> bdGetUpdateInfo = mOfflineMap.getAllUpdateInfo();
        if (bdGetUpdateInfo == null || bdGetUpdateInfo.size() == 0) {
            return new ArrayList<>();
        }
        return changeBDElementToPeldenoElement(bdGetUpdateInfo);
    }

    /**
     * 将百度离线城市记录转化为自己的类型
     **/
    private List<PeldenoOfflineMapSearchRecord> changeBDRecordToPeldenoRecord(List<MKOLSearchRecord> bdGetUpdateInfo) {
        // Copies two levels: each top-level record and its direct children. Null top-level records
        // are dropped, but child entries are dereferenced without a null check. childCities stays
        // null when the SDK has no children, so readers must null-check it.
        List<PeldenoOfflineMapSearchRecord> list = new ArrayList<>();
        if (bdGetUpdateInfo != null && bdGetUpdateInfo.size() != 0) {
            PeldenoOfflineMapSearchRecord item;
            PeldenoOfflineMapSearchRecord childItem;
            for (MKOLSearchRecord element : bdGetUpdateInfo) {
                if (element != null) {
                    item = new PeldenoOfflineMapSearchRecord();
                    item.cityID = element.cityID;
                    item.cityName = element.cityName;
                    item.cityType = element.cityType;
                    item.size = element.size;
                    if (element.childCities != null && element.childCities.size() > 0) {
                        item.childCities = new ArrayList<>();
                        for (MKOLSearchRecord childElement : element.childCities) {
                            childItem = new PeldenoOfflineMapSearchRecord();
                            childItem.cityID = childElement.cityID;
                            childItem.cityName = childElement.cityName;
                            childItem.cityType = childElement.cityType;
                            childItem.size = childElement.size;
                            item.childCities.add(childItem);
                        }
                    }
                    list.add(item);
                }
            }
            return list;
        } else {
            return list;
        }
    }

    /**
     * 将百度定义的数据类型转化为自己的类型
     **/
    private List<PeldenoOfflineMapUpdateElement> changeBDElementToPeldenoElement(List<MKOLUpdateElement> elements) {
        List<PeldenoOfflineMapUpdateElement> list = new ArrayList<>();
        if (elements != null && elements.size() != 0) {
            PeldenoOfflineMapUpdateElement addElement;
            for (MKOLUpdateElement element : elements) {
                if (element != null) {
                    addElement = new PeldenoOfflineMapUpdateElement();
                    addElement.cityID = element.cityID;
                    addElement.cityName = element.cityName;
                    addElement.ratio = element.ratio;
                    addElement.status = element.status;
                    addElement.update = element.update;
                    // serversize is used here, and it is the size the space checks in
                    // goUpdateMapData and autoDownload compare against.
                    addElement.size = element.serversize;
                    list.add(addElement);
                }
            }
            return list;
        } else {
            return list;
        }
    }

    public void pause(int cityID) {
        mOfflineMap.pause(cityID);
    }

    public void remove(int cityID) {
        mOfflineMap.remove(cityID);
    }

    public void start(int cityID) {
        mOfflineMap.start(cityID);
    }

    public void destroy() {
        mOfflineMap.destroy();
    }


    /***
     * 离线地图状态监听
     */
    @Override
    public void onGetOfflineMapState(int type, int state) {
        // For the first two event types, state is a city ID looked up with getUpdateInfo. If the
        // lookup returns null, the listener still receives a new element with default fields. For
        // TYPE_NEW_OFFLINE, state is passed straight through as the city ID.
        switch (type) {
            // 版本更新提示
            case MKOfflineMap.TYPE_VER_UPDATE:
                MKOLUpdateElement e = mOfflineMap.getUpdateInfo(state);
                PeldenoOfflineMapUpdateElement element = new PeldenoOfflineMapUpdateElement();
                if (e != null) {
                    element.status = e.status;
                    element.update = e.update;
                    element.size = e.size;
                    element.ratio = e.ratio;
                    element.cityName = e.cityName;
                    element.cityID = e.cityID;
                }
                if (listener != null) {
                    listener.notifyVersionsUpdate(element);
                }
                break;
            // 離線地圖下載监听
            case MKOfflineMap.TYPE_DOWNLOAD_UPDATE:
                MKOLUpdateElement bdElement = mOfflineMap.getUpdateInfo(state);
                PeldenoOfflineMapUpdateElement peldenoOfflineMapUpdateElement = new PeldenoOfflineMapUpdateElement();
                if (bdElement != null) {
                    peldenoOfflineMapUpdateElement.status = bdElement.status;
                    peldenoOfflineMapUpdateElement.update = bdElement.update;
                    peldenoOfflineMapUpdateElement.size = bdElement.size;
                    peldenoOfflineMapUpdateElement.ratio = bdElement.ratio;
                    peldenoOfflineMapUpdateElement.cityName = bdElement.cityName;
                    peldenoOfflineMapUpdateElement.cityID = bdElement.cityID;
                }
                if (listener != null) {
                    listener.notifyMapDownloadUpdate(peldenoOfflineMapUpdateElement);
                }
                break;
            case MKOfflineMap.TYPE_NEW_OFFLINE:
                // 有新离线地图安装
                Log.v(TAG, "downloaded");
                if (listener != null) {
                    listener.notifyNewMap(state);
                }
                break;
            default:
                break;
        }
    }

    /**
     * Non-static inner class, so it calls the outer manager's update and download methods and
     * reads its current listener.
     */
    private class NetworkStateChangeBroadcastReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            if (intent.getAction().equals(ConnectivityManager.CONNECTIVITY_ACTION)) {
                // Value 1 is handled as Wi-Fi. The update check runs before autoDownload. Every
                // other network type, including none, produces only the not-Wi-Fi notification.
                switch (NetworkUtils.getInstance().getAccurateNetworkType()) {
                    // WIFI
                    case 1:
                        checkNetWorkStateAndGoUpdate(context);
                        autoDownload(context);
                        break;
                    default:
                        if (listener != null) {
                            listener.notifyNetworkIsNotWifi();
                        }
                        break;
                }
            }
        }
    }

}
