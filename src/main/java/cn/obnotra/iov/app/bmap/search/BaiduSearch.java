/*
 * Implements ISearch with the Baidu search SDK. Four SDK searchers are created with the object.
 * The constructor registers one SDK callback per searcher; each callback converts the answer into
 * app model types and forwards it to whichever app listener is set when the answer arrives. Each
 * request method converts the app option into an SDK option and returns the SDK's own result.
 * destroy releases all searchers and drops all listeners, so the object cannot be reused
 * afterwards.
 */
package cn.obnotra.iov.app.bmap.search;

import cn.obnotra.iov.app.bmap.model.DrivingRoutePlanOption;
import cn.obnotra.iov.app.bmap.model.GeoCodeOption;
import cn.obnotra.iov.app.bmap.model.GeoCodeResult;
import cn.obnotra.iov.app.bmap.model.PeldenoLatLngBounds;
import cn.obnotra.iov.app.bmap.model.PeldenoMapLatLng;
import cn.obnotra.iov.app.bmap.model.PoiBoundOption;
import cn.obnotra.iov.app.bmap.model.PoiCityOption;
import cn.obnotra.iov.app.bmap.model.PoiInfo;
import cn.obnotra.iov.app.bmap.model.PoiNearbyOption;
import cn.obnotra.iov.app.bmap.model.PoiResult;
import cn.obnotra.iov.app.bmap.model.ReverseGeoCodeOption;
import cn.obnotra.iov.app.bmap.model.ReverseGeoCodeResult;
import cn.obnotra.iov.app.bmap.model.RoutePlanLine;
import cn.obnotra.iov.app.bmap.model.RoutePlanOption;
import cn.obnotra.iov.app.bmap.model.SuggestionOption;
import cn.obnotra.iov.app.bmap.model.SuggestionResult;
import cn.obnotra.iov.app.bmap.model.WalkingRoutePlanOption;

import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.model.LatLngBounds;
import com.baidu.mapapi.search.core.SearchResult;
import com.baidu.mapapi.search.geocode.GeoCoder;
import com.baidu.mapapi.search.geocode.OnGetGeoCoderResultListener;
import com.baidu.mapapi.search.poi.OnGetPoiSearchResultListener;
import com.baidu.mapapi.search.poi.PoiBoundSearchOption;
import com.baidu.mapapi.search.poi.PoiCitySearchOption;
import com.baidu.mapapi.search.poi.PoiNearbySearchOption;
import com.baidu.mapapi.search.poi.PoiSearch;
import com.baidu.mapapi.search.route.OnGetRoutePlanResultListener;
import com.baidu.mapapi.search.route.PlanNode;
import com.baidu.mapapi.search.route.RouteLine;
import com.baidu.mapapi.search.route.RoutePlanSearch;
import com.baidu.mapapi.search.route.RouteResult;
import com.baidu.mapapi.search.sug.OnGetSuggestionResultListener;
import com.baidu.mapapi.search.sug.SuggestionSearch;
import com.baidu.mapapi.search.sug.SuggestionSearchOption;

import java.util.ArrayList;
import java.util.List;

/**
 * ISearch over the Baidu search SDK: one SDK searcher per kind of search, whose answers are turned
 * into the app's model types and handed to the listener of that kind.
 */
public class BaiduSearch implements ISearch {

    /**
     * One GeoCoder serves both forward and reverse geocoding. The answers are told apart by the
     * callback method, not by the request.
     */
    private final GeoCoder mGeoCoder = GeoCoder.newInstance();
    private final PoiSearch mPoiSearch = PoiSearch.newInstance();
    private final SuggestionSearch mSuggestionSearch = SuggestionSearch.newInstance();
    private final RoutePlanSearch mRoutePlanSearch = RoutePlanSearch.newInstance();

    /**
     * These fields are read only when an answer arrives. Setting one replaces the previous
     * listener, and a null field means that kind of answer is dropped.
     */
    private OnSuggestionSearchListener mSuggestionListener;
    private OnPoiSearchListener mPoiListener;
    private OnRoutePlanSearchListener mRoutePlanListener;
    private OnGeocodeListener mGeocodeListener;
    private OnReverseGeocodeListener mReverseGeocodeListener;

    public BaiduSearch() {
        // The callbacks are registered once, here, and read the listener fields on each answer, so
        // listeners can be set before or after a request is sent.
        mGeoCoder.setOnGetGeoCodeResultListener(new OnGetGeoCoderResultListener() {
            @Override
            public void onGetGeoCodeResult(com.baidu.mapapi.search.geocode.GeoCodeResult result) {
                if (mGeocodeListener != null) {
                    // Any null or failed answer becomes null for the listener. Otherwise it gets a
                    // GeoCodeResult holding the converted location.
                    mGeocodeListener.onGeoCodeResult(found(result) ? new GeoCodeResult(toApp(result.getLocation())) : null);
                }
            }

            @Override
            public void onGetReverseGeoCodeResult(com.baidu.mapapi.search.geocode.ReverseGeoCodeResult result) {
                if (mReverseGeocodeListener == null) return;
                if (!found(result)) {
                    mReverseGeocodeListener.onReverseGeoCodeResult(null);
                    return;
                }
                List<PoiInfo> pois = new ArrayList<>();
                // Each nearby place is copied into the app PoiInfo type, with its location
                // converted and a null location kept as null.
                for (com.baidu.mapapi.search.core.PoiInfo p : result.getPoiList()) {
                    pois.add(new PoiInfo(p.name, p.address, p.city, toApp(p.location)));
                }
                // The address detail supplies province, city, district, street and street number.
                // The answer itself supplies the full address and the business circle.
                com.baidu.mapapi.search.geocode.ReverseGeoCodeResult.AddressComponent a = result.getAddressDetail();
                mReverseGeocodeListener.onReverseGeoCodeResult(new ReverseGeoCodeResult(result.getAddress(),
                        result.getBusinessCircle(), a.province, a.city, a.district, a.street, a.streetNumber, pois));
            }
        });
        mPoiSearch.setOnGetPoiSearchResultListener(new OnGetPoiSearchResultListener() {
            @Override
            public void onGetPoiResult(com.baidu.mapapi.search.poi.PoiResult result) {
                if (mPoiListener == null) return;
                // The list is null only when the SDK answer itself is null. A non-null answer with
                // an error code yields an empty list, and a successful one yields all its places.
                List<PoiResult> list = null;
                if (result != null) {
                    list = new ArrayList<>();
                }
                if (found(result)) {
                    for (com.baidu.mapapi.search.core.PoiInfo p : result.getAllPoi()) {
                        list.add(new PoiResult(p.name, p.address, p.city, toApp(p.location)));
                    }
                }
                mPoiListener.onPoiSearch(list);
            }
        });
        mSuggestionSearch.setOnGetSuggestionResultListener(new OnGetSuggestionResultListener() {
            @Override
            public void onGetSuggestionResult(com.baidu.mapapi.search.sug.SuggestionResult result) {
                if (mSuggestionListener == null) return;
                // Unlike the POI callback, any failed answer, null or error, gives the listener
                // null. A successful one gives one SuggestionResult per SDK suggestion.
                List<SuggestionResult> list = null;
                if (found(result)) {
                    list = new ArrayList<>();
                    for (com.baidu.mapapi.search.sug.SuggestionResult.SuggestionInfo info : result.getAllSuggestions()) {
                        SuggestionResult item = new SuggestionResult();
                        item.setKey(info.key);
                        item.setCity(info.city);
                        item.setDistrict(info.district);
                        item.setLocation(toApp(info.pt));
                        list.add(item);
                    }
                }
                mSuggestionListener.onSuggestionSearch(list);
            }
        });
        // Driving and walking answers take the same path, so the one route listener cannot tell
        // which kind of request produced a line.
        mRoutePlanSearch.setOnGetRoutePlanResultListener(new OnGetRoutePlanResultListener() {
            @Override
            public void onGetDrivingRouteResult(RouteResult result) {
                onRouteResult(result);
            }

            @Override
            public void onGetWalkingRouteResult(RouteResult result) {
                onRouteResult(result);
            }
        });
    }

    @Override
    public void destroy() {
        // All four searchers are destroyed and every listener is cleared. Any answer still on its
        // way then finds no listener and is dropped.
        mGeoCoder.destroy();
        mPoiSearch.destroy();
        mSuggestionSearch.destroy();
        mRoutePlanSearch.destroy();
        mSuggestionListener = null;
        mPoiListener = null;
        mRoutePlanListener = null;
        mGeocodeListener = null;
        mReverseGeocodeListener = null;
    }

    @Override
    public boolean requestSuggestion(SuggestionOption option) {
        // The keyword and city go through as given. The location is attached only when the option
        // has one.
        SuggestionSearchOption o = new SuggestionSearchOption().keyword(option.getKeyword()).city(option.getCity());
        if (option.getLocation() != null) o.location(toSdk(option.getLocation()));
        return mSuggestionSearch.requestSuggestion(o);
    }

    @Override
    public void setOnSuggestionSearchListener(OnSuggestionSearchListener listener) {
        mSuggestionListener = listener;
    }

    @Override
    public boolean requestNearbyPoi(PoiNearbyOption option) {
        // This is a single request with no paging: keyword, centre, radius in metres and page size
        // come straight from the option.
        return mPoiSearch.searchNearby(new PoiNearbySearchOption().keyword(option.getKeyword())
                .location(toSdk(option.getLocation())).radius(option.getRadius()).pageCapacity(option.getPageCapacity()));
    }

    @Override
    public boolean requestInCityPoi(PoiCityOption option) {
        // City, keyword, page size and page number are all copied to the SDK option.
        return mPoiSearch.searchInCity(new PoiCitySearchOption().city(option.getCity()).keyword(option.getKeyword())
                .pageCapacity(option.getPageCapacity()).pageNum(option.getPageNum()));
    }

    @Override
    public boolean requestBoundByPoi(PoiBoundOption option) {
        PeldenoLatLngBounds bounds = option.getLatLngBounds();
        // It returns false without sending anything when the box or either corner is missing, so
        // no POI answer follows for this call.
        if (bounds == null || bounds.getNortheast() == null || bounds.getSouthwest() == null) return false;
        // The SDK bounds are built by including both corner points in a LatLngBounds builder.
        LatLngBounds sdkBounds = new LatLngBounds.Builder().include(toSdk(bounds.getNortheast()))
                .include(toSdk(bounds.getSouthwest())).build();
        return mPoiSearch.searchInBound(new PoiBoundSearchOption().bound(sdkBounds).keyword(option.getKeyword())
                .pageCapacity(option.getPageCapacity()).pageNum(option.getPageNum()));
    }

    @Override
    public void setOnPoiSearchListener(OnPoiSearchListener listener) {
        mPoiListener = listener;
    }

    @Override
    public void setOnRoutePlanSearchListener(OnRoutePlanSearchListener listener) {
        mRoutePlanListener = listener;
    }

    @Override
    public boolean requestRoutePlan(RoutePlanOption option) {
        // A missing start or end means false is returned and nothing is sent.
        if (option.getFrom() == null || option.getTo() == null) return false;
        PlanNode from = PlanNode.withLocation(toSdk(option.getFrom()));
        PlanNode to = PlanNode.withLocation(toSdk(option.getTo()));
        // Walking is checked first. Every other option is cast to DrivingRoutePlanOption, so only
        // these two subclasses can be passed.
        if (option instanceof WalkingRoutePlanOption) {
            return mRoutePlanSearch.walkingSearch(new com.baidu.mapapi.search.route.WalkingRoutePlanOption().from(from).to(to));
        }
        // Only ROUTE_PLAN_POLICY_DIS_FIRST chooses the distance-first policy. The default 0, or
        // any other number, chooses time-first.
        com.baidu.mapapi.search.route.DrivingRoutePlanOption.DrivingPolicy policy =
                ((DrivingRoutePlanOption) option).getPolicy() == DrivingRoutePlanOption.ROUTE_PLAN_POLICY_DIS_FIRST
                        ? com.baidu.mapapi.search.route.DrivingRoutePlanOption.DrivingPolicy.ECAR_DIS_FIRST
                        : com.baidu.mapapi.search.route.DrivingRoutePlanOption.DrivingPolicy.ECAR_TIME_FIRST;
        return mRoutePlanSearch.drivingSearch(new com.baidu.mapapi.search.route.DrivingRoutePlanOption()
                .from(from).to(to).policy(policy));
    }

    @Override
    public boolean requestGeocode(GeoCodeOption option) {
        // Only the address text is sent; no city is added.
        return mGeoCoder.geocode(new com.baidu.mapapi.search.geocode.GeoCodeOption().address(option.getAddress()));
    }

    @Override
    public void setOnGeocodeListener(OnGeocodeListener listener) {
        mGeocodeListener = listener;
    }

    @Override
    public boolean requestReverseGeocode(ReverseGeoCodeOption option) {
        // A null coordinate in the option becomes a null SDK location, because toSdk passes null
        // through.
        return mGeoCoder.reverseGeoCode(new com.baidu.mapapi.search.geocode.ReverseGeoCodeOption()
                .location(toSdk(option.getLatLng())));
    }

    @Override
    public void setOnReverseGeocodeListener(OnReverseGeocodeListener listener) {
        mReverseGeocodeListener = listener;
    }

    /** The first route of the answer; its first and last points are the route's ends. */
    private void onRouteResult(RouteResult result) {
        // With no listener set, the answer is ignored. A null answer, an error or an answer with
        // no route lines becomes null for the listener.
        if (mRoutePlanListener == null) return;
        if (!found(result) || result.getRouteLines().isEmpty()) {
            mRoutePlanListener.onRoutePlanSearch(null);
            return;
        }
        // Only the first route line is used, and any other routes in the answer are dropped.
        RouteLine route = result.getRouteLines().get(0);
        RoutePlanLine line = new RoutePlanLine();
        line.line = new ArrayList<>();
        // Each way point is converted in order to build the line; the same list then gives the
        // route's start and end.
        for (LatLng p : route.getWayPoints()) {
            line.line.add(toApp(p));
        }
        line.start = toApp(route.getWayPoints().get(0));
        line.end = toApp(route.getWayPoints().get(route.getWayPoints().size() - 1));
        // The duration is in seconds. The distance in metres is widened to the double field.
        line.time = route.getDuration();
        line.distance = route.getDistance();
        mRoutePlanListener.onRoutePlanSearch(line);
    }

    private static boolean found(SearchResult result) {
        // Both a null answer and any error code count as not found.
        return result != null && result.error == SearchResult.ERRORNO.NO_ERROR;
    }

    private static LatLng toSdk(PeldenoMapLatLng latLng) {
        // Only latitude and longitude are copied, and null stays null.
        return latLng == null ? null : new LatLng(latLng.lat, latLng.lng);
    }

    private static PeldenoMapLatLng toApp(LatLng latLng) {
        // The new object gets only latitude and longitude, so its time and direction stay 0.
        return latLng == null ? null : new PeldenoMapLatLng(latLng.latitude, latLng.longitude);
    }
}
