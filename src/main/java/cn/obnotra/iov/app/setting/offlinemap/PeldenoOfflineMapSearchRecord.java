/*
 * Holds one package as plain public fields with no logic, so every screen that shares an instance
 * reads and changes the same values.
 */
package cn.obnotra.iov.app.setting.offlinemap;

import java.util.ArrayList;

/**
 * An offline-map package as the app keeps it: id, name, type (0 nationwide, 1 province with
 * childCities, 2 city), size in bytes, and the download status the offline screens note on it.
 */
public class PeldenoOfflineMapSearchRecord {
    public int cityID;
    public String cityName;
    public int cityType;
    public int size;
    public int status;
    public ArrayList<PeldenoOfflineMapSearchRecord> childCities;
}
