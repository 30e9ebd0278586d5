/*
 * Tests of the app's own map layer: bounds, distances, coordinate conversion, place search and
 * route plans. It runs on Robolectric alone, with no app server or login. Search results are
 * posted to the main looper, so each test idles the looper before reading what the listeners
 * collected. Positions are given in WGS84 and converted to Baidu coordinates through the same
 * conversion the app applies to GPS fixes.
 */
package cn.obnotra.iov.app.core;

import cn.obnotra.iov.app.bmap.model.DrivingRoutePlanOption;
import cn.obnotra.iov.app.bmap.model.MapRange;
import cn.obnotra.iov.app.bmap.model.PeldenoMapLatLng;
import cn.obnotra.iov.app.bmap.model.PoiResult;
import cn.obnotra.iov.app.bmap.model.RoutePlanLine;
import cn.obnotra.iov.app.bmap.model.SuggestionResult;
import cn.obnotra.iov.app.bmap.model.WalkingRoutePlanOption;
import cn.obnotra.iov.app.bmap.search.PeldenoSearch;
import cn.obnotra.iov.app.bmap.util.PeldenoMapUtils;
import cn.obnotra.iov.app.util.SharedPreferencesUtils;

import com.cylemex.android.geocoding.addressloader.GeoCodingAddressDO;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

/** The own map layer over the map SDK stand-ins (places from stubs/resources/places.json). */
@RunWith(RobolectricTestRunner.class)
public class MapLayerTest {
    /** Tiananmen Square and Beijing South station, WGS84 as a GPS gives them. */
    private static final double[] SQUARE = {39.9055, 116.3976}, SOUTH_STATION = {39.8652, 116.3786};

    /**
     * The conversion works on the new object, so the constant arrays are never changed.
     */
    private static PeldenoMapLatLng baidu(double[] wgs84) {
        return PeldenoMapUtils.coordinateFromWgs84ToBaidu(new PeldenoMapLatLng(wgs84[0], wgs84[1]));
    }

    private static void assertAt(double lat, double lng, PeldenoMapLatLng p) {
        // A tolerance of 1e-5 degrees is roughly one metre.
        assertEquals(lat, p.lat, 1e-5);
        assertEquals(lng, p.lng, 1e-5);
    }

    @Test
    public void rangesDistanceAndCoordinateTypes() {
        List<PeldenoMapLatLng> trip = Arrays.asList(new PeldenoMapLatLng(30, 120), new PeldenoMapLatLng(32, 122));
        // The bounds are the per-axis maximum and minimum, and the center is their midpoint:
        // (30,120) and (32,122) give (31,121).
        MapRange all = PeldenoMapUtils.getMapRange(trip);
        assertAt(32, 122, all.northeastLatLng);
        assertAt(30, 120, all.southwestLatLng);
        assertAt(31, 121, all.centerLatLng);
        // a moving car is kept in the middle: the far corner is mirrored through its position
        MapRange moving = PeldenoMapUtils.getCarDynamicMapRange(trip);
        // The last point (32,122) is the car and the center; the first point is mirrored through
        // it to (34,124).
        assertAt(30, 120, moving.northeastLatLng);
        assertAt(34, 124, moving.southwestLatLng);
        assertAt(32, 122, moving.centerLatLng);

        // With no saved location, the distance is -1.
        assertEquals(-1, PeldenoMapUtils.getDistance(RuntimeEnvironment.getApplication(), SOUTH_STATION[0], SOUTH_STATION[1]), 0);
        GeoCodingAddressDO here = new GeoCodingAddressDO();
        here.lat = SQUARE[0];
        here.lng = SQUARE[1];
        SharedPreferencesUtils.saveLocationData(RuntimeEnvironment.getApplication(), here);
        // Once the square is saved as the current location, the distance to the station is about
        // 4765 m, with a margin of one.
        assertEquals(4765, PeldenoMapUtils.getDistance(RuntimeEnvironment.getApplication(), SOUTH_STATION[0], SOUTH_STATION[1]), 1);

        // GPS positions take the WGS84 -> GCJ02 shift before BD09; others (GCJ02) only the BD09 one
        PeldenoMapLatLng gps = new PeldenoMapLatLng(SQUARE[0], SQUARE[1]);
        // The WGS84 conversion changes the object passed in and returns that same object.
        assertSame(gps, PeldenoMapUtils.coordinateFromWgs84ToBaidu(gps));
        assertAt(39.913243, 116.410219, gps);
        // The same point treated as GCJ02 skips the first shift, so it lands at a different BD09
        // position.
        assertAt(39.911845, 116.403976, PeldenoMapUtils.coordinateOtherToBaidu(new PeldenoMapLatLng(SQUARE[0], SQUARE[1])));
    }

    @Test
    public void searchOptionsFindPlacesFromThePlaceData() {
        PeldenoSearch search = new PeldenoSearch();
        List<String> names = new ArrayList<>();
        search.setOnPoiSearchListener(list -> {
            for (PoiResult p : list) {
                names.add(p.getName());
            }
        });
        PeldenoMapLatLng square = baidu(SQUARE);
        // nearby: within the option's 150 km, nearest first
        assertTrue(search.requestNearbyPoi(search.getPoiNearbyOption("加油站", square)));
        // Results are posted to the main looper, so nothing reaches the listener until it is
        // idled.
        ShadowLooper.idleMainLooper();
        assertEquals(Arrays.asList("中国石化加油站(东直门站)", "中国石油加油站(西直门站)", "中国石化加油站(三元桥站)"), names);
        names.clear();
        // A city search finds only places in the named city.
        assertTrue(search.requestInCityPoi(search.getPoiCityOption("加油站", "上海市")));
        ShadowLooper.idleMainLooper();
        assertEquals(Arrays.asList("中国石化加油站(延安西路站)"), names);
        names.clear();
        PeldenoMapLatLng ne = baidu(new double[]{39.92, 116.42}), sw = baidu(new double[]{39.90, 116.40});
        // A bound search finds only places inside the box made from these two corners.
        assertTrue(search.requestBoundByPoi(search.getPoiBoundOption("北京", ne, sw)));
        ShadowLooper.idleMainLooper();
        assertEquals(Arrays.asList("北京饭店"), names);

        List<SuggestionResult> suggested = new ArrayList<>();
        search.setOnSuggestionSearchListener(suggested::addAll);
        // no city given: any city, nearest to the location first
        assertTrue(search.requestSuggestion(search.getSuggestionOption("北京", null, square)));
        ShadowLooper.idleMainLooper();
        // With no city, suggestions come from every city, sorted from the square outward: six in
        // all, the nearest first and the airport last.
        assertEquals(6, suggested.size());
        assertEquals("北京饭店", suggested.get(0).getKey());
        assertEquals("北京首都国际机场", suggested.get(5).getKey());
    }

    @Test
    public void routePlansFollowTheOptionsPolicy() {
        PeldenoSearch search = new PeldenoSearch();
        RoutePlanLine[] got = new RoutePlanLine[1];
        search.setOnRoutePlanSearchListener(line -> got[0] = line);
        PeldenoMapLatLng from = baidu(SQUARE), to = baidu(SOUTH_STATION);
        // The straight-line distance between the converted points is the reference for each
        // policy.
        double straight = PeldenoMapUtils.getDistance(from, to);

        DrivingRoutePlanOption shortest = new DrivingRoutePlanOption();
        shortest.setPolicy(DrivingRoutePlanOption.ROUTE_PLAN_POLICY_DIS_FIRST);
        // Distance-first gives a two-point straight line from start to end, with the straight
        // distance rounded to whole metres.
        assertTrue(search.requestRoutePlan(shortest.from(from).to(to)));
        ShadowLooper.idleMainLooper();
        assertEquals(2, got[0].line.size());
        assertAt(from.lat, from.lng, got[0].start);
        assertAt(to.lat, to.lng, got[0].end);
        assertEquals(Math.round(straight), got[0].distance, 0);

        // The default policy adds a middle point, so the route is longer than the straight line.
        assertTrue(search.requestRoutePlan(new DrivingRoutePlanOption().from(from).to(to)));
        ShadowLooper.idleMainLooper();
        assertEquals(3, got[0].line.size());
        assertTrue(got[0].distance > straight);

        assertTrue(search.requestRoutePlan(new WalkingRoutePlanOption().from(from).to(to)));
        ShadowLooper.idleMainLooper();
        assertEquals(2, got[0].line.size());
        // Walking time is distance over 5 km/h, which is 5/3.6 ≈ 1.39 m/s; with a margin of one
        // second.
        assertEquals(straight / (5 / 3.6), got[0].time, 1);

        // An option with no destination is rejected, and no request is sent.
        assertFalse(search.requestRoutePlan(new WalkingRoutePlanOption().from(from)));
    }
}
