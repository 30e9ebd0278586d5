/*
 * Contract for map searches. Each kind of search has a request method and a listener setter, and
 * one listener per kind receives every answer of that kind until it is replaced. destroy ends the
 * searcher's use.
 */
package cn.obnotra.iov.app.bmap.search;

import cn.obnotra.iov.app.bmap.model.GeoCodeOption;
import cn.obnotra.iov.app.bmap.model.GeoCodeResult;
import cn.obnotra.iov.app.bmap.model.PoiBoundOption;
import cn.obnotra.iov.app.bmap.model.PoiCityOption;
import cn.obnotra.iov.app.bmap.model.PoiNearbyOption;
import cn.obnotra.iov.app.bmap.model.PoiResult;
import cn.obnotra.iov.app.bmap.model.ReverseGeoCodeOption;
import cn.obnotra.iov.app.bmap.model.ReverseGeoCodeResult;
import cn.obnotra.iov.app.bmap.model.RoutePlanLine;
import cn.obnotra.iov.app.bmap.model.RoutePlanOption;
import cn.obnotra.iov.app.bmap.model.SuggestionOption;
import cn.obnotra.iov.app.bmap.model.SuggestionResult;

import java.util.List;

/**
 * Map searches. A request returns false when it was not sent, and then no answer follows; otherwise
 * the answer arrives later on the main thread, null when the search failed.
 */
public interface ISearch {

    /**
     * After this call, no listener is called and the searcher should not be used again.
     */
    void destroy();

    boolean requestSuggestion(SuggestionOption option);

    void setOnSuggestionSearchListener(OnSuggestionSearchListener listener);

    boolean requestNearbyPoi(PoiNearbyOption option);

    boolean requestInCityPoi(PoiCityOption option);

    boolean requestBoundByPoi(PoiBoundOption option);

    /**
     * One POI listener receives the answers of nearby, in-city and in-box searches alike, so
     * answers cannot be matched to the request that caused them.
     */
    void setOnPoiSearchListener(OnPoiSearchListener listener);

    /**
     * Driving and walking answers both come to this single listener.
     */
    void setOnRoutePlanSearchListener(OnRoutePlanSearchListener listener);

    boolean requestRoutePlan(RoutePlanOption option);

    boolean requestGeocode(GeoCodeOption option);

    void setOnGeocodeListener(OnGeocodeListener listener);

    boolean requestReverseGeocode(ReverseGeoCodeOption option);

    void setOnReverseGeocodeListener(OnReverseGeocodeListener listener);

    /** An empty list when nothing matched. */
    interface OnSuggestionSearchListener {
        void onSuggestionSearch(List<SuggestionResult> result);
    }

    /** An empty list when nothing matched. */
    interface OnPoiSearchListener {
        /**
         * In BaiduSearch, only a null SDK answer gives null here; a failed non-null answer gives
         * an empty list.
         */
        void onPoiSearch(List<PoiResult> result);
    }

    interface OnRoutePlanSearchListener {
        /**
         * The line is null when the search failed or found no route.
         */
        void onRoutePlanSearch(RoutePlanLine line);
    }

    interface OnGeocodeListener {
        void onGeoCodeResult(GeoCodeResult result);
    }

    interface OnReverseGeocodeListener {
        void onReverseGeoCodeResult(ReverseGeoCodeResult result);
    }
}
