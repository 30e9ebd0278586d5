/*
 * Bundles a search keyword with an optional location and city; the two checks tell callers whether
 * the city or the coordinates can be used.
 */
package cn.obnotra.iov.app.discovery.group.bean;

import cn.obnotra.iov.app.bmap.model.PeldenoMapLatLng;
import cn.obnotra.iov.app.util.MyTextUtils;

public class SearchOption {
    public String key;
    public PeldenoMapLatLng location; //经纬度
    public String city;

    public boolean isCityEmpty() {
        return MyTextUtils.isEmpty(city);
    }

    public boolean isLatLngEmpty() {
        // A missing location, or lat and lng both 0, counts as empty; only one of them being 0,
        // e.g. (0, 116.4), counts as set.
        if (null == location || (0 == location.lat && 0 == location.lng)) {
            return true;
        } else {
            return false;
        }
    }

}
