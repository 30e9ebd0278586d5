// Stand-in for the app's own servers (they cannot be had here): a car's saved navigation
// addresses (home, company, favourites) with recommendations from its trips, and the parking
// service (lots and free spaces from stubs/server/data/device.json).
package cn.obnotra.iov.standin;

import cn.obnotra.iov.app.webapi.url.CarAppServerUrl;
import cn.obnotra.iov.app.webapi.url.UserAppServerUrl;

import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.utils.CoordinateConverter;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Comparator;
import java.util.List;
import java.util.Locale;

/**
 * "navi_addrs" rows {uid, cid, id, type (0 home, 1 company, 2 favourite), recommend, address,
 * sub_address, lat, lng, cityName, cityCode} (BD09). Recommended: where the car's trips ended,
 * not near a saved address. Parking lots are answered in BD09 with the distance from the user;
 * their free spaces change every 30 seconds.
 */
final class NaviApi implements Api {
    private static final int MAX_NUM = 5;
    private static final double SAME_PLACE_M = 200;
    private AppServerStandIn s;

    @Override
    public void routes(Router r, AppServerStandIn s) {
        this.s = s;
        r.on(CarAppServerUrl.GET_NAVI_ADDR_LIST, req -> {
            String uid = req.uid(), cid = req.need("cid");
            // An address not set yet is answered as an empty one (the app offers to set it).
            JsonObject unset = Json.obj("id", 0, "address", "", "sub_address", "", "lat", 0, "lng", 0, "gpsType", 0);
            JsonObject home = unset, company = unset;
            JsonArray common = new JsonArray();
            List<JsonObject> saved = addrs(uid, cid);
            for (JsonObject a : saved) {
                long type = Json.num(a, "type", 2);
                if (type == 0) {
                    home = info(a);
                } else if (type == 1) {
                    company = info(a);
                } else {
                    common.add(info(a));
                }
            }
            return Json.obj("maxNum", MAX_NUM, "home", home, "company", company, "common", common,
                    "recommend", recommend(cid, saved));
        });
        r.on(CarAppServerUrl.ADD_NAVI_ADDR, req -> {
            JsonObject body = req.obj();
            String uid = req.uid(), cid = Json.str(body, "cid");
            long type = Json.num(body, "type", 2);
            double lat = Json.dbl(body, "lat", 0), lng = Json.dbl(body, "lng", 0);
            if (cid == null || lat == 0 && lng == 0) {
                throw Router.fail("This place has no position.");
            }
            for (JsonObject a : addrs(uid, cid)) {
                if (type == 2 && Json.num(a, "type", 2) == 2
                        && meters(lat, lng, new LatLng(Json.dbl(a, "lat", 0), Json.dbl(a, "lng", 0))) < SAME_PLACE_M) {
                    throw Router.fail("This place is already saved.");
                }
            }
            if (type != 2) {
                s.store.remove("navi_addrs", a -> uid.equals(Json.str(a, "uid")) && cid.equals(Json.str(a, "cid"))
                        && Json.num(a, "type", 2) == type);
            }
            s.store.add("navi_addrs", Json.obj("uid", uid, "cid", cid, "id", s.store.next("navi_addr", 1), "type", type,
                    "recommend", Json.num(body, "recommend", 0), "address", Json.str(body, "address", ""),
                    "sub_address", Json.str(body, "subAddress", ""), "lat", lat, "lng", lng,
                    "cityName", Json.str(body, "cityName", ""), "cityCode", Json.str(body, "cityCode", "")));
            return null;
        });
        r.on(CarAppServerUrl.DEL_NAVI_ADDR, req -> {
            JsonObject body = req.obj();
            String uid = req.uid(), cid = Json.str(body, "cid"), id = Json.str(body, "id");
            long type = Json.num(body, "type", 2);
            int n = s.store.remove("navi_addrs", a -> uid.equals(Json.str(a, "uid")) && Json.str(a, "cid").equals(cid)
                    && (type == 2 ? Json.str(a, "id").equals(id) : Json.num(a, "type", 2) == type));
            if (n == 0) {
                throw Router.fail("This address is not saved.");
            }
            return null;
        });

        r.on(UserAppServerUrl.GET_PARKING_BY_COORDINATE, req -> {
            req.uid();
            double lat = num(req, "lat"), lng = num(req, "lng");
            return parks(lots(null), lat, lng, num(req, "lat_now"), num(req, "lng_now"), (int) req.n("num", 50));
        });
        r.on(UserAppServerUrl.GET_PARKING_BY_REGION, req -> {
            req.uid();
            double lat = num(req, "lat"), lng = num(req, "lng");
            return parks(lots(req.q("regid")), lat, lng, lat, lng, (int) req.n("num", 50));
        });
        r.on(UserAppServerUrl.UPDATE_PARKING_INFO, req -> {
            req.uid();
            List<String> ids = Arrays.asList(req.need("park").split(","));
            List<JsonObject> list = new ArrayList<>();
            for (JsonObject lot : lots(null)) {
                if (ids.contains(Json.str(lot, "park"))) {
                    list.add(lot);
                }
            }
            double lat = num(req, "lat"), lng = num(req, "lng");
            return parks(list, lat, lng, lat, lng, list.size());
        });
    }

    private List<JsonObject> addrs(String uid, String cid) {
        return s.store.find("navi_addrs", a -> uid.equals(Json.str(a, "uid")) && cid.equals(Json.str(a, "cid")));
    }

    /** NaviAddrInfo of a stored row. */
    private static JsonObject info(JsonObject a) {
        return Json.obj("id", Json.num(a, "id", 0), "address", Json.str(a, "address"), "sub_address", Json.str(a, "sub_address"),
                "lat", Json.dbl(a, "lat", 0), "lng", Json.dbl(a, "lng", 0), "cityName", Json.str(a, "cityName"),
                "cityCode", Json.str(a, "cityCode"), "gpsType", 0);
    }

    /** Where the car's trips ended (named after the end of the trip's name), newest first. */
    private JsonArray recommend(String cid, List<JsonObject> saved) {
        JsonObject car = s.store.first("cars", "cid", cid);
        List<LatLng> taken = new ArrayList<>();
        for (JsonObject a : saved) {
            taken.add(new LatLng(Json.dbl(a, "lat", 0), Json.dbl(a, "lng", 0)));
        }
        JsonArray list = new JsonArray();
        for (JsonElement e : car != null && CarApi.bound(car) ? Json.arr(s.device, "tracks") : new JsonArray()) {
            JsonObject t = e.getAsJsonObject();
            LatLng end = bd09(Json.dbl(t, "elat", 0), Json.dbl(t, "elng", 0));
            boolean near = false;
            for (LatLng p : taken) {
                near |= meters(end.latitude, end.longitude, p) < SAME_PLACE_M;
            }
            if (!near) {
                taken.add(end);
                String name = Json.str(t, "trackname", "");
                list.add(Json.obj("id", 0, "address", name.substring(name.lastIndexOf('-') + 1).trim(), "sub_address", "",
                        "lat", end.latitude, "lng", end.longitude, "cityName", "", "cityCode", "", "gpsType", 0));
            }
        }
        return list;
    }

    /** The device's lots; with a region only those whose region or name holds it. */
    private List<JsonObject> lots(String region) {
        List<JsonObject> list = new ArrayList<>();
        for (JsonElement e : Json.arr(s.device, "parking")) {
            JsonObject lot = e.getAsJsonObject();
            String r = region == null ? null : region.toLowerCase(Locale.US);
            if (r == null || Json.str(lot, "region", "").toLowerCase(Locale.US).contains(r)
                    || Json.str(lot, "name", "").toLowerCase(Locale.US).contains(r)) {
                list.add(lot);
            }
        }
        return list;
    }

    /** {provider, parks}: the lots nearest (lat, lng) first, distance from (latNow, lngNow). */
    private static JsonObject parks(List<JsonObject> lots, double lat, double lng, double latNow, double lngNow, int num) {
        List<JsonObject> list = new ArrayList<>();
        long tick = Json.now() / 30;
        for (JsonObject lot : lots) {
            LatLng p = bd09(Json.dbl(lot, "lat", 0), Json.dbl(lot, "lng", 0));
            long total = Json.num(lot, "total", 0), base = Json.num(lot, "left", 0);
            // Free spaces drift by up to a tenth of the lot around the device's count.
            long left = Math.max(0, Math.min(total, base + (tick * 7 + base) % (total / 10 + 1) - total / 20));
            list.add(Json.obj("park", Json.str(lot, "park"), "name", Json.str(lot, "name"), "adress", Json.str(lot, "adress"),
                    "lat", p.latitude, "lng", p.longitude, "total", total, "left", left, "remind", 0,
                    "distence", String.format(Locale.US, "%.1fkm", meters(latNow, lngNow, p) / 1000),
                    "_d", meters(lat, lng, p)));
        }
        list.sort(Comparator.comparingDouble(o -> o.get("_d").getAsDouble()));
        JsonArray parks = new JsonArray();
        for (int i = 0; i < list.size() && i < num; i++) {
            list.get(i).remove("_d");
            parks.add(list.get(i));
        }
        return Json.obj("provider", "Parking data stand-in", "parks", parks);
    }

    private static double num(Router.Req req, String key) {
        try {
            return Double.parseDouble(req.q(key));
        } catch (RuntimeException e) {
            return 0;
        }
    }

    static LatLng bd09(double wgsLat, double wgsLng) {
        return new CoordinateConverter().from(CoordinateConverter.CoordType.GPS).coord(new LatLng(wgsLat, wgsLng)).convert();
    }

    /** Great-circle distance in metres. */
    static double meters(double lat, double lng, LatLng p) {
        double r = 6371000, dLat = Math.toRadians(p.latitude - lat), dLng = Math.toRadians(p.longitude - lng);
        double a = Math.sin(dLat / 2) * Math.sin(dLat / 2) + Math.cos(Math.toRadians(lat))
                * Math.cos(Math.toRadians(p.latitude)) * Math.sin(dLng / 2) * Math.sin(dLng / 2);
        return 2 * r * Math.asin(Math.sqrt(a));
    }
}
