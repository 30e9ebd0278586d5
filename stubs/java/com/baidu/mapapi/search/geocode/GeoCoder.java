/* Stand-in for the Baidu map SDK (not served on Maven Central): geocoding from the place data.
 * Geocode: the city or place whose name and address parts the query names most of. Reverse geocode:
 * the nearest place within 50 km gives province, city and district; street, number and business area
 * only within 1 km, where the places are also listed, nearest first. */
package com.baidu.mapapi.search.geocode;

import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.search.core.PlaceData;
import com.baidu.mapapi.search.core.PoiInfo;
import com.baidu.mapapi.search.core.SearchResult;
import com.baidu.mapapi.utils.DistanceUtil;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

public class GeoCoder {
    private static final double CITY_RANGE = 50000;
    private static final double STREET_RANGE = 1000;

    private OnGetGeoCoderResultListener mListener;

    public static GeoCoder newInstance() {
        return new GeoCoder();
    }

    public void setOnGetGeoCodeResultListener(OnGetGeoCoderResultListener listener) {
        mListener = listener;
    }

    /**
     * Unlike the SDK, whose GeoCoder asks Baidu's online service, this matches the query only
     * against the cities and places that PlaceData.get() holds, so an address none of them names
     * is reported as RESULT_NOT_FOUND.
     */
    public boolean geocode(GeoCodeOption option) {
        if (option == null || option.address == null || option.address.trim().isEmpty()) return false;
        String query = option.address.trim();
        PlaceData data = PlaceData.get();
        final GeoCodeResult result = new GeoCodeResult();
        int best = 0;
        for (PlaceData.City c : data.cities) {
            int score = score(query, PlaceData.bareCity(c.name));
            if (score > best) {
                best = score;
                result.location = c.center;
            }
        }
        for (PlaceData.Place p : data.places) {
            int score = score(query, PlaceData.bareCity(p.city)) + score(query, p.district) + score(query, p.street)
                    + score(query, p.number) + score(query, p.name);
            if (score > best) {
                best = score;
                result.location = p.location;
            }
        }
        if (result.location == null) result.error = SearchResult.ERRORNO.RESULT_NOT_FOUND;
        PlaceData.post(new Runnable() {
            @Override
            public void run() {
                if (mListener != null) mListener.onGetGeoCodeResult(result);
            }
        });
        return true;
    }

    public boolean reverseGeoCode(ReverseGeoCodeOption option) {
        if (option == null || option.location == null) return false;
        final LatLng point = option.location;
        final ReverseGeoCodeResult result = new ReverseGeoCodeResult();
        List<PlaceData.Place> near = new ArrayList<>(PlaceData.get().places);
        Collections.sort(near, new Comparator<PlaceData.Place>() {
            @Override
            public int compare(PlaceData.Place a, PlaceData.Place b) {
                return Double.compare(DistanceUtil.getDistance(point, a.location), DistanceUtil.getDistance(point, b.location));
            }
        });
        PlaceData.Place nearest = near.isEmpty() ? null : near.get(0);
        if (nearest == null || DistanceUtil.getDistance(point, nearest.location) > CITY_RANGE) {
            result.error = SearchResult.ERRORNO.RESULT_NOT_FOUND;
        } else {
            ReverseGeoCodeResult.AddressComponent a = result.addressDetail;
            a.province = nearest.province;
            a.city = nearest.city;
            a.district = nearest.district;
            if (DistanceUtil.getDistance(point, nearest.location) <= STREET_RANGE) {
                a.street = nearest.street;
                a.streetNumber = nearest.number;
                result.businessCircle = nearest.business;
            }
            result.address = (a.province.equals(a.city) ? "" : a.province) + a.city + a.district + a.street + a.streetNumber;
            for (PlaceData.Place p : near) {
                if (DistanceUtil.getDistance(point, p.location) > STREET_RANGE) break;
                result.poiList.add(PoiInfo.of(p));
            }
        }
        PlaceData.post(new Runnable() {
            @Override
            public void run() {
                if (mListener != null) mListener.onGetReverseGeoCodeResult(result);
            }
        });
        return true;
    }

    public void destroy() {
        mListener = null;
    }

    /** Length of the part when the query names it, else 0. */
    private static int score(String query, String part) {
        return part != null && !part.isEmpty() && query.contains(part) ? part.length() : 0;
    }
}
