/* Stand-in for the Baidu map SDK (not served on Maven Central): the place data the search and
 * offline-map stand-ins answer from - cities and places read once from "places.json" on the class
 * path, their WGS84 coordinates converted to BD09LL like the SDK's answers. */
package com.baidu.mapapi.search.core;

import android.os.Handler;
import android.os.Looper;

import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.utils.CoordinateConverter;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;

public final class PlaceData {

    public static final class City {
        public int id;
        public String name;
        public String province;
        public int size;
        public boolean hot;
        public LatLng center;
    }

    public static final class Place {
        public String name;
        public String type;
        public String province;
        public String city;
        public String district;
        public String street;
        public String number;
        public String business;
        public LatLng location;

        /** District, street and number, the way a POI's address reads. */
        public String address() {
            return district + street + number;
        }
    }

    public static final class Province {
        public int id;
        public String name;
    }

    private static final Handler MAIN = new Handler(Looper.getMainLooper());
    private static PlaceData sInstance;

    public int countryId;
    public String countryName;
    public int countrySize;
    public final List<Province> provinces = new ArrayList<>();
    public final List<City> cities = new ArrayList<>();
    public final List<Place> places = new ArrayList<>();

    public static synchronized PlaceData get() {
        if (sInstance == null) {
            try (InputStream in = PlaceData.class.getClassLoader().getResourceAsStream("places.json")) {
                if (in == null) throw new IllegalStateException("places.json is not on the class path");
                ByteArrayOutputStream out = new ByteArrayOutputStream();
                byte[] buf = new byte[8192];
                for (int n; (n = in.read(buf)) > 0; ) out.write(buf, 0, n);
                sInstance = new PlaceData(new JSONObject(out.toString("UTF-8")));
            } catch (IOException | JSONException e) {
                throw new IllegalStateException("places.json cannot be read", e);
            }
        }
        return sInstance;
    }

    private PlaceData(JSONObject json) throws JSONException {
        JSONObject country = json.getJSONObject("country");
        countryId = country.getInt("id");
        countryName = country.getString("name");
        countrySize = country.getInt("size");
        JSONArray array = json.getJSONArray("provinces");
        for (int i = 0; i < array.length(); i++) {
            Province p = new Province();
            p.id = array.getJSONObject(i).getInt("id");
            p.name = array.getJSONObject(i).getString("name");
            provinces.add(p);
        }
        array = json.getJSONArray("cities");
        for (int i = 0; i < array.length(); i++) {
            JSONObject o = array.getJSONObject(i);
            City c = new City();
            c.id = o.getInt("id");
            c.name = o.getString("name");
            c.province = o.getString("province");
            c.size = o.getInt("size");
            c.hot = o.optBoolean("hot");
            c.center = toBd09(o);
            cities.add(c);
        }
        array = json.getJSONArray("places");
        for (int i = 0; i < array.length(); i++) {
            JSONObject o = array.getJSONObject(i);
            Place p = new Place();
            p.name = o.getString("name");
            p.type = o.getString("type");
            p.city = o.getString("city");
            p.province = city(p.city).province;
            p.district = o.getString("district");
            p.street = o.optString("street");
            p.number = o.optString("number");
            p.business = o.optString("business");
            p.location = toBd09(o);
            places.add(p);
        }
    }

    private static LatLng toBd09(JSONObject o) throws JSONException {
        LatLng wgs84 = new LatLng(o.getDouble("lat"), o.getDouble("lng"));
        return new CoordinateConverter().from(CoordinateConverter.CoordType.GPS).coord(wgs84).convert();
    }

    private City city(String name) {
        for (City c : cities) {
            if (c.name.equals(name)) return c;
        }
        throw new IllegalStateException("places.json: no city " + name);
    }

    /** A city name without its trailing "市", so "重庆" and "重庆市" compare equal. */
    public static String bareCity(String city) {
        return city != null && city.endsWith("市") ? city.substring(0, city.length() - 1) : city;
    }

    /** True when the filter is empty or names the same city. */
    public static boolean inCity(String city, String filter) {
        return filter == null || filter.trim().isEmpty() || bareCity(city).equals(bareCity(filter.trim()));
    }

    /** The keyword is in the place's name, address or business area, or names (or contains) its type. */
    public static boolean matches(Place p, String keyword) {
        String k = keyword.trim().toLowerCase();
        return !k.isEmpty() && (p.name.toLowerCase().contains(k) || p.address().contains(k)
                || p.business.contains(k) || k.contains(p.type));
    }

    /** Search answers arrive on the main looper, as the SDK's do. */
    public static void post(Runnable runnable) {
        MAIN.post(runnable);
    }
}
