/*
 * PeldenoSearch hands every search request and every listener registration to one BaiduSearch held
 * in a field. The request methods pass on the delegate's boolean answer unchanged. A listener set
 * here and a request made here reach the same delegate object. The get...Option methods are
 * separate helpers that only build option objects with fixed paging and radius values, and they
 * send nothing themselves.
 */
package cn.obnotra.iov.app.bmap.search;

import cn.obnotra.iov.app.bmap.model.GeoCodeOption;
import cn.obnotra.iov.app.bmap.model.PeldenoLatLngBounds;
import cn.obnotra.iov.app.bmap.model.PeldenoMapLatLng;
import cn.obnotra.iov.app.bmap.model.PoiBoundOption;
import cn.obnotra.iov.app.bmap.model.PoiCityOption;
import cn.obnotra.iov.app.bmap.model.PoiNearbyOption;
import cn.obnotra.iov.app.bmap.model.ReverseGeoCodeOption;
import cn.obnotra.iov.app.bmap.model.RoutePlanOption;
import cn.obnotra.iov.app.bmap.model.SuggestionOption;

public class PeldenoSearch implements ISearch {

    /**
     * Created once with the PeldenoSearch and never reassigned. destroy() forwards to it, and
     * nothing here makes a new one, so any call made after destroy still goes to the same
     * delegate.
     */
    private ISearch mSearch = new BaiduSearch();

    @Override
    public void destroy() {
        mSearch.destroy();
    }

    @Override
    public boolean requestSuggestion(SuggestionOption option) {
        return mSearch.requestSuggestion(option);
    }

    @Override
    public void setOnSuggestionSearchListener(OnSuggestionSearchListener listener) {
        mSearch.setOnSuggestionSearchListener(listener);
    }

    @Override
    public boolean requestNearbyPoi(PoiNearbyOption option) {
        return mSearch.requestNearbyPoi(option);
    }

    @Override
    public boolean requestInCityPoi(PoiCityOption option) {
        return mSearch.requestInCityPoi(option);
    }

    @Override
    public boolean requestBoundByPoi(PoiBoundOption option) {
        return mSearch.requestBoundByPoi(option);
    }

    @Override
    public void setOnPoiSearchListener(OnPoiSearchListener listener) {
        mSearch.setOnPoiSearchListener(listener);
    }

    @Override
    public void setOnRoutePlanSearchListener(OnRoutePlanSearchListener listener) {
        mSearch.setOnRoutePlanSearchListener(listener);
    }

    @Override
    public boolean requestRoutePlan(RoutePlanOption option) {
        return mSearch.requestRoutePlan(option);
    }

    @Override
    public boolean requestGeocode(GeoCodeOption option) {
        return mSearch.requestGeocode(option);
    }

    @Override
    public void setOnGeocodeListener(OnGeocodeListener listener) {
        mSearch.setOnGeocodeListener(listener);
    }

    @Override
    public boolean requestReverseGeocode(ReverseGeoCodeOption option) {
        return mSearch.requestReverseGeocode(option);
    }

    @Override
    public void setOnReverseGeocodeListener(OnReverseGeocodeListener listener) {
        mSearch.setOnReverseGeocodeListener(listener);
    }

    /**
     * Only the point is set. The option is returned for the caller to pass to
     * requestReverseGeocode.
     */
    public ReverseGeoCodeOption getReverseGeoCodeOption(PeldenoMapLatLng latLng) {
        ReverseGeoCodeOption option = new ReverseGeoCodeOption();
        option.setLatLng(latLng);
        return option;
    }

    /**
     * The radius is 150 * 1000 = 150000, with 50 results per page. Unlike the city and bound
     * builders, no page number is set here, so the option keeps whatever default PoiNearbyOption
     * has.
     */
    public PoiNearbyOption getPoiNearbyOption(String keyword, PeldenoMapLatLng location) {
        PoiNearbyOption option = new PoiNearbyOption();
        option.setLocation(location);
        option.setKeyword(keyword);
        option.setPageCapacity(50);
        option.setRadius(150 * 1000);
        return option;
    }

    /**
     * Page capacity 50 and page number 0 match the bound builder, so both request the same paging.
     */
    public PoiCityOption getPoiCityOption(String keyword, String city) {
        PoiCityOption option = new PoiCityOption();
        option.setCity(city);
        option.setKeyword(keyword);
        option.setPageCapacity(50);
        option.setPageNum(0);
        return option;
    }

    public PoiBoundOption getPoiBoundOption(String keyword, PeldenoMapLatLng northeast,
            PeldenoMapLatLng southwest) {
        PeldenoLatLngBounds bounds = new PeldenoLatLngBounds();
        // A null corner is simply left unset on the bounds rather than rejected. The option is
        // still built, so checking that both corners exist is up to the caller.
        if (northeast != null) {
            bounds.setNortheast(northeast);
        }
        if (southwest != null) {
            bounds.setSouthwest(southwest);
        }
        PoiBoundOption option = new PoiBoundOption();
        option.setLatLngBounds(bounds);
        option.setKeyword(keyword);
        option.setPageCapacity(50);
        option.setPageNum(0);
        return option;
    }

    public SuggestionOption getSuggestionOption(String keyword, String city,
            PeldenoMapLatLng location) {
        SuggestionOption option = new SuggestionOption();
        // A null city or keyword becomes an empty string, while a null location is passed through
        // as it is.
        option.setCity(city == null ? "" : city);
        option.setKeyword(keyword == null ? "" : keyword);
        option.setLocation(location);
        return option;
    }
}
