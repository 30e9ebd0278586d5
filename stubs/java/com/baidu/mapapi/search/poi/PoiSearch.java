/* Stand-in for the Baidu map SDK (not served on Maven Central): POI search over the place data -
 * keyword matches nearby (by distance), in a city or in a box, one page per request. */
package com.baidu.mapapi.search.poi;

import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.search.core.PlaceData;
import com.baidu.mapapi.search.core.PoiInfo;
import com.baidu.mapapi.search.core.SearchResult;
import com.baidu.mapapi.utils.DistanceUtil;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

public class PoiSearch {
    private OnGetPoiSearchResultListener mListener;

    public static PoiSearch newInstance() {
        return new PoiSearch();
    }

    public void setOnGetPoiSearchResultListener(OnGetPoiSearchResultListener listener) {
        mListener = listener;
    }

    /**
     * Unlike the SDK, which sends POI searches to Baidu's online service, each search here only
     * filters the places that PlaceData.get() holds.
     */
    public boolean searchNearby(PoiNearbySearchOption option) {
        if (option == null || option.keyword == null || option.location == null) return false;
        final LatLng center = option.location;
        List<PlaceData.Place> found = new ArrayList<>();
        for (PlaceData.Place p : PlaceData.get().places) {
            if (PlaceData.matches(p, option.keyword) && DistanceUtil.getDistance(center, p.location) <= option.radius) {
                found.add(p);
            }
        }
        Collections.sort(found, new Comparator<PlaceData.Place>() {
            @Override
            public int compare(PlaceData.Place a, PlaceData.Place b) {
                return Double.compare(DistanceUtil.getDistance(center, a.location), DistanceUtil.getDistance(center, b.location));
            }
        });
        return answer(found, 0, option.pageCapacity);
    }

    public boolean searchInCity(PoiCitySearchOption option) {
        if (option == null || option.keyword == null) return false;
        List<PlaceData.Place> found = new ArrayList<>();
        for (PlaceData.Place p : PlaceData.get().places) {
            if (PlaceData.matches(p, option.keyword) && PlaceData.inCity(p.city, option.city)) found.add(p);
        }
        return answer(found, option.pageNum, option.pageCapacity);
    }

    public boolean searchInBound(PoiBoundSearchOption option) {
        if (option == null || option.keyword == null || option.bound == null) return false;
        List<PlaceData.Place> found = new ArrayList<>();
        for (PlaceData.Place p : PlaceData.get().places) {
            if (PlaceData.matches(p, option.keyword) && option.bound.contains(p.location)) found.add(p);
        }
        return answer(found, option.pageNum, option.pageCapacity);
    }

    public void destroy() {
        mListener = null;
    }

    private boolean answer(List<PlaceData.Place> found, int pageNum, int pageCapacity) {
        final PoiResult result = new PoiResult();
        int from = Math.max(0, pageNum) * Math.max(1, pageCapacity);
        for (int i = from; i < found.size() && i < from + Math.max(1, pageCapacity); i++) {
            result.pois.add(PoiInfo.of(found.get(i)));
        }
        if (result.pois.isEmpty()) result.error = SearchResult.ERRORNO.RESULT_NOT_FOUND;
        PlaceData.post(new Runnable() {
            @Override
            public void run() {
                if (mListener != null) mListener.onGetPoiResult(result);
            }
        });
        return true;
    }
}
