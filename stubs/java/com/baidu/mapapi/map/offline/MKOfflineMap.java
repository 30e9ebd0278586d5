/* Stand-in for the Baidu map SDK (not served on Maven Central): the offline-map manager. Its city list
 * comes from the place data file; a started package "downloads" at 2 MB per half second on the main
 * looper, reporting each step (TYPE_DOWNLOAD_UPDATE) and the finished package (TYPE_NEW_OFFLINE). No map
 * data exists, so nothing is stored. */
package com.baidu.mapapi.map.offline;

import android.os.Handler;
import android.os.Looper;

import com.baidu.mapapi.search.core.PlaceData;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class MKOfflineMap {
    public static final int TYPE_DOWNLOAD_UPDATE = 0;
    /**
     * Never sent by this stub, whose updates never set update to true; the SDK uses this type to
     * report a newer version of a downloaded package.
     */
    public static final int TYPE_VER_UPDATE = 4;
    public static final int TYPE_NEW_OFFLINE = 6;

    private static final long STEP_MS = 500;
    private static final int BYTES_PER_STEP = 2 * 1024 * 1024;

    private final Handler mHandler = new Handler(Looper.getMainLooper());
    private final Map<Integer, MKOLUpdateElement> mElements = new LinkedHashMap<>();
    private MKOfflineMapListener mListener;
    private boolean mTicking;

    private final Runnable mTick = new Runnable() {
        @Override
        public void run() {
            mTicking = false;
            for (MKOLUpdateElement e : new ArrayList<>(mElements.values())) {
                if (e.status != MKOLUpdateElement.DOWNLOADING) continue;
                e.ratio = Math.min(100, e.ratio + Math.max(1, (int) (100L * BYTES_PER_STEP / Math.max(1, e.serversize))));
                e.size = (int) ((long) e.serversize * e.ratio / 100);
                if (e.ratio == 100) {
                    e.status = MKOLUpdateElement.FINISHED;
                    e.update = false;
                }
                notifyState(TYPE_DOWNLOAD_UPDATE, e.cityID);
                if (e.ratio == 100) notifyState(TYPE_NEW_OFFLINE, e.cityID);
            }
            schedule();
        }
    };

    public boolean init(MKOfflineMapListener listener) {
        mListener = listener;
        return true;
    }

    public ArrayList<MKOLSearchRecord> getOfflineCityList() {
        return records(false);
    }

    public ArrayList<MKOLSearchRecord> getHotCityList() {
        return records(true);
    }

    public MKOLUpdateElement getUpdateInfo(int cityID) {
        MKOLUpdateElement e = mElements.get(cityID);
        return e == null ? null : copy(e);
    }

    /** Null when nothing was ever started. */
    public ArrayList<MKOLUpdateElement> getAllUpdateInfo() {
        if (mElements.isEmpty()) return null;
        ArrayList<MKOLUpdateElement> list = new ArrayList<>();
        for (MKOLUpdateElement e : mElements.values()) list.add(copy(e));
        return list;
    }

    /** Starts (or resumes) a package; a province starts each of its cities. */
    public boolean start(int cityID) {
        MKOLSearchRecord record = find(cityID, getOfflineCityList());
        if (record == null) return false;
        if (record.childCities != null) {
            for (MKOLSearchRecord child : record.childCities) start(child.cityID);
            return true;
        }
        MKOLUpdateElement e = mElements.get(cityID);
        if (e == null) {
            e = new MKOLUpdateElement();
            e.cityID = record.cityID;
            e.cityName = record.cityName;
            e.serversize = record.size;
            mElements.put(cityID, e);
        }
        if (e.status != MKOLUpdateElement.FINISHED) e.status = MKOLUpdateElement.DOWNLOADING;
        schedule();
        return true;
    }

    public boolean pause(int cityID) {
        MKOLUpdateElement e = mElements.get(cityID);
        if (e == null || e.status != MKOLUpdateElement.DOWNLOADING) return false;
        e.status = MKOLUpdateElement.SUSPENDED;
        return true;
    }

    public boolean remove(int cityID) {
        return mElements.remove(cityID) != null;
    }

    public void destroy() {
        mHandler.removeCallbacks(mTick);
        mTicking = false;
        mListener = null;
    }

    private void schedule() {
        if (mTicking) return;
        for (MKOLUpdateElement e : mElements.values()) {
            if (e.status == MKOLUpdateElement.DOWNLOADING) {
                mTicking = true;
                mHandler.postDelayed(mTick, STEP_MS);
                return;
            }
        }
    }

    private void notifyState(int type, int cityID) {
        if (mListener != null) mListener.onGetOfflineMapState(type, cityID);
    }

    /** The nationwide base, each province with its cities, then the cities outside those provinces;
     *  hotOnly lists just the hot cities. */
    private static ArrayList<MKOLSearchRecord> records(boolean hotOnly) {
        PlaceData data = PlaceData.get();
        ArrayList<MKOLSearchRecord> list = new ArrayList<>();
        if (!hotOnly) list.add(record(data.countryId, data.countryName, 0, data.countrySize));
        List<String> provinces = new ArrayList<>();
        for (PlaceData.Province p : data.provinces) {
            provinces.add(p.name);
            MKOLSearchRecord province = record(p.id, p.name, 1, 0);
            province.childCities = new ArrayList<>();
            for (PlaceData.City c : data.cities) {
                if (c.province.equals(p.name)) {
                    province.childCities.add(record(c.id, c.name, 2, c.size));
                    province.size += c.size;
                }
            }
            if (!hotOnly) list.add(province);
        }
        for (PlaceData.City c : data.cities) {
            if (hotOnly ? c.hot : !provinces.contains(c.province)) list.add(record(c.id, c.name, 2, c.size));
        }
        return list;
    }

    private static MKOLSearchRecord record(int id, String name, int type, int size) {
        MKOLSearchRecord r = new MKOLSearchRecord();
        r.cityID = id;
        r.cityName = name;
        r.cityType = type;
        r.size = size;
        return r;
    }

    private static MKOLSearchRecord find(int cityID, ArrayList<MKOLSearchRecord> records) {
        for (MKOLSearchRecord r : records) {
            if (r.cityID == cityID) return r;
            if (r.childCities != null) {
                MKOLSearchRecord child = find(cityID, r.childCities);
                if (child != null) return child;
            }
        }
        return null;
    }

    private static MKOLUpdateElement copy(MKOLUpdateElement e) {
        MKOLUpdateElement c = new MKOLUpdateElement();
        c.cityID = e.cityID;
        c.cityName = e.cityName;
        c.ratio = e.ratio;
        c.size = e.size;
        c.serversize = e.serversize;
        c.update = e.update;
        c.status = e.status;
        return c;
    }
}
