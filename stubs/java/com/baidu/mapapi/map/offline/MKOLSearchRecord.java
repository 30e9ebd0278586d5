/* Stand-in for the Baidu map SDK (not served on Maven Central): an offline-map package - the
 * nationwide base (cityType 0), a province with its cities (1) or a city (2); size in bytes. */
package com.baidu.mapapi.map.offline;

import java.util.ArrayList;

public class MKOLSearchRecord {
    public int cityID;
    public String cityName;
    public int cityType;
    public int size;
    public ArrayList<MKOLSearchRecord> childCities;
}
