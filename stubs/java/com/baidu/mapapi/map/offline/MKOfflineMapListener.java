/* Stand-in for the Baidu map SDK (not served on Maven Central): offline-map events; state is the city
 * id the event is about. */
package com.baidu.mapapi.map.offline;

public interface MKOfflineMapListener {
    void onGetOfflineMapState(int type, int state);
}
