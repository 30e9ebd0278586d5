/*
 * Builds lookup maps from PeldenoOfflineMapManager's offline city list and its finished-download
 * list: every top-level record by ID, every city by ID, each child city's province, and
 * per-province copies holding only finished cities. Finished records for the four named
 * directly-administered city IDs are gathered under one synthetic province that
 * getDownloadProvinceList puts first. getInstance builds the data once; resetDataPool rebuilds
 * every map in place from the manager's current lists.
 */
package cn.obnotra.iov.app.setting.offlinemap;

import android.content.Context;

import cn.obnotra.iov.app.bmap.PeldenoOfflineMapManager;
import cn.obnotra.iov.app.sys.AppHelper;
import cn.cstonline.peldeno3.R;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * Singleton index of the offline city list from PeldenoOfflineMapManager, grouped by province and
 * by download state.
 */
class RecordDataPool {

    /**
     * LinkedHashMap so downloaded provinces keep the order of the manager's list. Values are
     * copies of province records that hold only finished child cities.
     */
    private Map<Integer, PeldenoOfflineMapSearchRecord> allProvincesRecordMap = new LinkedHashMap<Integer, PeldenoOfflineMapSearchRecord>();
    /**
     * Every top-level record, province or city, by ID; the search page copies province children
     * from here.
     */
    private Map<Integer, PeldenoOfflineMapSearchRecord> allData = new HashMap<Integer, PeldenoOfflineMapSearchRecord>();
    /**
     * Every city by ID, both province children and top-level city records.
     */
    private Map<Integer, PeldenoOfflineMapSearchRecord> allRecordMap = new HashMap<Integer, PeldenoOfflineMapSearchRecord>();
    /**
     * Maps each province child city ID to its province record; top-level cities are not in it.
     */
    private Map<Integer, PeldenoOfflineMapSearchRecord> allCityProvinceRecordMap = new HashMap<Integer, PeldenoOfflineMapSearchRecord>();
    /**
     * Holds the synthetic direct-city province only when at least one of the four IDs is finished,
     * so it has zero or one entry.
     */
    private List<PeldenoOfflineMapSearchRecord> mDirectList = new ArrayList<PeldenoOfflineMapSearchRecord>();

    static final int COUNTRY = 0;
    static final int PROVINCE_TYPE = 1;
    static final int CITY_TYPE = 2;
    static final int BEIJING = 131;     //北京
    static final int SHANGHAI = 289;     //上海
    static final int TIANJING = 332;     //天津
    static final int CHONQQING = 132;   //重庆

    /**
     * Created lazily by getInstance, which is synchronized so concurrent first calls build a
     * single pool.
     */
    private static volatile RecordDataPool mRecordDataPool;


    private RecordDataPool(Context context) {
        updateDataPool(context);
    }

    private void updateDataPool(Context context) {
        List<PeldenoOfflineMapSearchRecord> recordList = PeldenoOfflineMapManager.getInstance
                (context).getOfflineCityList();
        List<PeldenoOfflineMapUpdateElement> finishElementList = PeldenoOfflineMapManager
                .getInstance(context).getFinishList(PeldenoOfflineMapManager.getInstance(context).getOfflineUpdateInfo());
        // A null finished list counts as no finished downloads, leaving the per-province and
        // direct lists empty.
        if (finishElementList == null) {
            finishElementList = new ArrayList<PeldenoOfflineMapUpdateElement>();
        }
        // Indexed by city ID so each record's finished check is one lookup.
        Map<Integer, PeldenoOfflineMapUpdateElement> finishDataMap = new HashMap<Integer,
                PeldenoOfflineMapUpdateElement>();
        for (int i = 0; i < finishElementList.size(); i++) {
            PeldenoOfflineMapUpdateElement updateElement = finishElementList.get(i);
            finishDataMap.put(updateElement.cityID, updateElement);
        }
        // A fresh synthetic province is made on each rebuild, so a reset never appends to the
        // previous one's children.
        PeldenoOfflineMapSearchRecord directlyCitiesModel = getDirectCityProvince(); // 获得直辖市省份
        // All maps are emptied before refilling, so a record dropped from the manager's list also
        // drops out here.
        allData.clear();
        allRecordMap.clear();
        allCityProvinceRecordMap.clear();
        allProvincesRecordMap.clear();
        mDirectList.clear();
        for (int i = 0; i < recordList.size(); i++) {
            PeldenoOfflineMapSearchRecord record = recordList.get(i);
            allData.put(record.cityID, record);  // 把所有的数据存到allData
            switch (record.cityType) {
                case PROVINCE_TYPE: //省份
                    // Every child is indexed whether finished or not; only finished children go
                    // into the province copy, which is created on the first finished child, so
                    // provinces without one are left out.
                    for (int j = 0; j < record.childCities.size(); j++) {
                        PeldenoOfflineMapSearchRecord cityRecord = record.childCities.get(j);
                        allRecordMap.put(cityRecord.cityID, cityRecord);
                        allCityProvinceRecordMap.put(cityRecord.cityID, record);
                        //本地记录中是否包含在线城市的数据
                        if (finishDataMap.containsKey(cityRecord.cityID)) {
                            if (allProvincesRecordMap.containsKey(record.cityID)) {
                                allProvincesRecordMap.get(record.cityID).childCities.add(cityRecord);
                            } else {
                                // A copy rather than the original, so its childCities holds only
                                // finished cities while allData keeps the full list.
                                PeldenoOfflineMapSearchRecord provinceRecord = new PeldenoOfflineMapSearchRecord();
                                provinceRecord.cityType = record.cityType;
                                provinceRecord.cityID = record.cityID;
                                provinceRecord.cityName = record.cityName;
                                provinceRecord.size = record.size;
                                provinceRecord.status = record.status;
                                provinceRecord.childCities = new ArrayList<PeldenoOfflineMapSearchRecord>();
                                provinceRecord.childCities.add(cityRecord);
                                allProvincesRecordMap.put(record.cityID, provinceRecord);   //本地已下载的省份
                            }
                        }
                    }
                    break;
                case CITY_TYPE: //城市：如果该城市是直辖市加入第一个直辖市
                    allRecordMap.put(record.cityID, record);
                    if (finishDataMap.containsKey(record.cityID)) {
                        // Only the four named IDs join the synthetic province; other finished
                        // top-level cities go into no downloaded list here.
                        if (record.cityID == BEIJING || record.cityID == SHANGHAI || record.cityID ==
                                CHONQQING || record.cityID == TIANJING) {
                            if (directlyCitiesModel.childCities == null) {
                                directlyCitiesModel.childCities = new ArrayList<PeldenoOfflineMapSearchRecord>();
                            }
                            directlyCitiesModel.childCities.add(record);
                        }
                    }
                    break;
            }
        }

        if (directlyCitiesModel.childCities != null && directlyCitiesModel.childCities.size() > 0) {
            mDirectList.add(directlyCitiesModel);
        }
    }

    public static synchronized RecordDataPool getInstance(Context context) {
        if (mRecordDataPool == null) {
            mRecordDataPool = new RecordDataPool(context);
        }
        return mRecordDataPool;
    }

    /**
     * Only the name is set; every other field stays as the no-argument constructor leaves it.
     */
    PeldenoOfflineMapSearchRecord getDirectCityProvince() {
        PeldenoOfflineMapSearchRecord directlyCitiesModel = new PeldenoOfflineMapSearchRecord();
        directlyCitiesModel.cityName = AppHelper.getInstance().getString(R.string.common_text_directly_city);
        return directlyCitiesModel;
    }

    /**
     * Direct-city group first, then downloaded provinces in the manager's list order.
     */
    List<PeldenoOfflineMapSearchRecord> getDownloadProvinceList() {
        List<PeldenoOfflineMapSearchRecord> models = new ArrayList<PeldenoOfflineMapSearchRecord>();
        if (mDirectList.size() > 0) {
            models.addAll(mDirectList);
        }
        for (Map.Entry<Integer, PeldenoOfflineMapSearchRecord> entry : allProvincesRecordMap.entrySet()) {
            models.add(entry.getValue());
        }
        return models;
    }

    void resetDataPool(Context context) {
        updateDataPool(context);
    }

    /**
     * Returns the live map, so a later resetDataPool changes what holders of it see.
     */
    Map<Integer, PeldenoOfflineMapSearchRecord> getAllData() {
        return allData;
    }

    Map<Integer, PeldenoOfflineMapSearchRecord> getAllRecordMap() {
        return allRecordMap;
    }

    Map<Integer, PeldenoOfflineMapSearchRecord> getAllCityProvinceRecordMap() {
        return allCityProvinceRecordMap;
    }
}
