/* Stand-in for the Baidu map SDK (not served on Maven Central): keyword suggestions from the place
 * data - up to 10 matching places of the city, nearest to the given point first. */
package com.baidu.mapapi.search.sug;

import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.search.core.PlaceData;
import com.baidu.mapapi.search.core.SearchResult;
import com.baidu.mapapi.utils.DistanceUtil;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

public class SuggestionSearch {
    private static final int MAX = 10;

    private OnGetSuggestionResultListener mListener;

    public static SuggestionSearch newInstance() {
        return new SuggestionSearch();
    }

    public void setOnGetSuggestionResultListener(OnGetSuggestionResultListener listener) {
        mListener = listener;
    }

    /**
     * Unlike the SDK, which gets suggestions from Baidu's online service, this only matches
     * against the places that PlaceData.get() holds.
     */
    public boolean requestSuggestion(SuggestionSearchOption option) {
        if (option == null || option.keyword == null || option.keyword.trim().isEmpty()) return false;
        final LatLng from = option.location;
        List<PlaceData.Place> found = new ArrayList<>();
        for (PlaceData.Place p : PlaceData.get().places) {
            if (PlaceData.matches(p, option.keyword) && PlaceData.inCity(p.city, option.city)) found.add(p);
        }
        if (from != null) {
            Collections.sort(found, new Comparator<PlaceData.Place>() {
                @Override
                public int compare(PlaceData.Place a, PlaceData.Place b) {
                    return Double.compare(DistanceUtil.getDistance(from, a.location), DistanceUtil.getDistance(from, b.location));
                }
            });
        }
        final SuggestionResult result = new SuggestionResult();
        for (int i = 0; i < found.size() && i < MAX; i++) {
            SuggestionResult.SuggestionInfo info = new SuggestionResult.SuggestionInfo();
            info.key = found.get(i).name;
            info.city = found.get(i).city;
            info.district = found.get(i).district;
            info.pt = found.get(i).location;
            result.suggestions.add(info);
        }
        if (result.suggestions.isEmpty()) result.error = SearchResult.ERRORNO.RESULT_NOT_FOUND;
        PlaceData.post(new Runnable() {
            @Override
            public void run() {
                if (mListener != null) mListener.onGetSuggestionResult(result);
            }
        });
        return true;
    }

    public void destroy() {
        mListener = null;
    }
}
