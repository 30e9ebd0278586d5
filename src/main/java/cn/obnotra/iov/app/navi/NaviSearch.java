/*
 * Static helpers that turn map search results into PoiResultEntity rows. fromSuggestions and
 * fromPois walk a result list, skip null entries and entries without a location, and build each
 * row through entity, which also measures the distance from the start point. Every row in one call
 * gets the same type.
 */
package cn.obnotra.iov.app.navi;

import cn.obnotra.iov.app.bmap.model.PeldenoMapLatLng;
import cn.obnotra.iov.app.bmap.model.PoiResult;
import cn.obnotra.iov.app.bmap.model.SuggestionResult;
import cn.obnotra.iov.app.bmap.util.PeldenoMapUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * Turns search answers into the places the navigation screens list (PoiResultEntity of the given
 * type, distance from the start point when known).
 */
public final class NaviSearch {
    private NaviSearch() {
    }

    public static PoiResultEntity entity(String name, String address, String city, PeldenoMapLatLng at,
                                         PeldenoMapLatLng from, int type) {
        PoiResultEntity poi = new PoiResultEntity();
        poi.setName(name);
        poi.setAddress(address);
        poi.setCity(city);
        poi.setLatitude(at.lat);
        poi.setLongitude(at.lng);
        // A null start point gives distance 0, the same value as a place lying at the start point
        // itself.
        poi.setDistance(from == null ? 0 : PeldenoMapUtils.getDistance(from, at));
        poi.setType(type);
        return poi;
    }

    public static ArrayList<PoiResultEntity> fromSuggestions(List<SuggestionResult> list, PeldenoMapLatLng from, int type) {
        ArrayList<PoiResultEntity> pois = new ArrayList<>();
        // A null list yields an empty list, never null.
        for (int i = 0; list != null && i < list.size(); i++) {
            SuggestionResult s = list.get(i);
            if (s != null && s.getLocation() != null) {
                // The address is the city directly followed by the district, with no separator, so
                // city "A" and district "B" give "AB". A null district adds nothing.
                pois.add(entity(s.getKey(), s.getCity() + (s.getDistrict() == null ? "" : s.getDistrict()), s.getCity(),
                        s.getLocation(), from, type));
            }
        }
        return pois;
    }

    public static ArrayList<PoiResultEntity> fromPois(List<PoiResult> list, PeldenoMapLatLng from, int type) {
        ArrayList<PoiResultEntity> pois = new ArrayList<>();
        for (int i = 0; list != null && i < list.size(); i++) {
            PoiResult p = list.get(i);
            if (p != null && p.getLocation() != null) {
                pois.add(entity(p.getName(), p.getAddress(), p.getCity(), p.getLocation(), from, type));
            }
        }
        return pois;
    }
}
