// Stand-in for the app's own servers (they cannot be had here): the car catalogue, hot cities and
// the car services (violation cities, crash replay, car events, other members' cars, car groups,
// rescue, insurance licence photos, white-label settings, the launch ad). Reference data comes from
// stubs/server/data/catalogue.json, the ad from ad.json, what a box reports from the device data file.
package cn.obnotra.iov.standin;

import cn.obnotra.iov.app.webapi.url.CarAppServerUrl;
import cn.obnotra.iov.app.webapi.url.ChatAppServerUrl;
import cn.obnotra.iov.app.webapi.url.CommonDataServerUrl;
import cn.obnotra.iov.app.webapi.url.GroupAppServerUrl;
import cn.obnotra.iov.app.webapi.url.WebViewUrl;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.google.gson.JsonPrimitive;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.LinkedHashMap;
import java.util.Map;

final class CarServiceApi implements Api {
    private AppServerStandIn s;
    private JsonObject cat = new JsonObject();
    /** The launch ad: its page and duration. */
    private JsonObject ad = new JsonObject();
    /** Device events with their times moved like CarApi moves them (last trip ended an hour ago). */
    private JsonArray events = new JsonArray();
    private JsonArray tracks = new JsonArray();

    @Override
    public void routes(Router r, AppServerStandIn s) {
        this.s = s;
        cat = read("catalogue.json");
        ad = read("ad.json");
        if (s.store.all("customized").isEmpty() && cat.has("customized")) {
            for (Map.Entry<String, JsonElement> e : cat.getAsJsonObject("customized").entrySet()) {
                JsonObject row = e.getValue().getAsJsonObject().deepCopy();
                row.addProperty("key", e.getKey());
                s.store.add("customized", row);
            }
        }
        JsonObject dev = s.device.deepCopy();
        long last = 0;
        for (JsonElement t : Json.arr(dev, "tracks")) {
            last = Math.max(last, Json.num(t.getAsJsonObject(), "eti", 0));
        }
        shift(dev, last == 0 ? 0 : Json.now() - 3600 - last);
        events = Json.arr(dev, "events");
        tracks = Json.arr(dev, "tracks");

        // catalogue
        r.on(CommonDataServerUrl.GET_CAR_BRAND_LIST, req -> brands());
        r.on(CommonDataServerUrl.GET_CAR_SERIES_LIST, req -> {
            JsonArray list = new JsonArray();
            for (JsonElement e : Json.arr(find("brands", "bid", req.need("bid")), "series")) {
                list.add(Json.pick(e.getAsJsonObject(), "tid", "tna", "path"));
            }
            return list;
        });
        r.on(CommonDataServerUrl.GET_CAR_MODEL_LIST, req -> {
            JsonArray list = new JsonArray();
            for (JsonElement e : Json.arr(series(req.need("tid")), "models")) {
                JsonObject m = e.getAsJsonObject().deepCopy();
                m.remove("match");
                list.add(m);
            }
            return list;
        });
        r.on(CarAppServerUrl.CAR_TYPE_MATCH, req -> {
            req.uid();
            JsonObject model = model(req.s("modelid"));
            return Json.obj("match", model == null ? 1 : Json.num(model, "match", 1));
        });
        r.on(CommonDataServerUrl.GET_CAR_SHAPE_LIST, req -> Json.obj("colorhalo", "", "colors", Json.arr(cat, "colours")));
        r.on(CarAppServerUrl.GET_INSURANCE, req -> Json.arr(cat, "insurers"));
        r.on(CommonDataServerUrl.HOT_CITY, req -> Json.arr(cat, "hot_cities"));

        // violation query cities
        r.on(CarAppServerUrl.QUERY_BREAK_RULE_CITIES_V37, req -> {
            JsonObject o = new JsonObject();
            for (JsonElement p : Json.arr(cat, "violation_provinces")) {
                o.add(Json.str(p.getAsJsonObject(), "acronym"), p.getAsJsonObject().deepCopy());
            }
            return o;
        });
        r.on(CarAppServerUrl.GET_CAR_CITIES, req -> {
            JsonArray provinces = new JsonArray();
            for (JsonElement e : Json.arr(cat, "violation_provinces")) {
                JsonObject p = e.getAsJsonObject();
                JsonArray cities = new JsonArray();
                for (JsonElement c : Json.arr(p, "citys")) {
                    JsonObject city = c.getAsJsonObject();
                    cities.add(Json.obj("city", Json.str(city, "city_name"), "citycode", Json.str(city, "city_code"),
                            "vin", Json.str(city, "Class"), "ein", Json.str(city, "engine"), "rin", Json.str(city, "regist")));
                }
                provinces.add(Json.obj("name", Json.str(p, "province"), "acronym", Json.str(p, "acronym"), "cities", cities));
            }
            return Json.obj("provinces", provinces);
        });

        // what the box recorded around a time
        r.on(CarAppServerUrl.GET_SOMETIME_TRACK, req -> {
            boundCar(req);
            JsonObject t = nearestTrack(req.n("time", 0));
            if (t == null) {
                throw Router.fail("No trip near that time.");
            }
            JsonObject o = Json.pick(t, "traceid", "sti", "eti", "mil", "duration", "oil", "slat", "slng", "elat", "elng");
            o.add("trace", Json.arr(t, "points"));
            return o;
        });
        r.on(CarAppServerUrl.FAULT_PLAYBACK, this::crashPlayback);
        r.on(CarAppServerUrl.FAULT_PLAYBACK_WRONG_REPORT, req -> {
            ownCar(req);
            s.store.add("crash_reports", Json.merge(Json.obj("uid", req.uid(), "time", Json.now()), req.obj()));
            return Json.obj("id", String.valueOf(s.store.next("crash_report", 1)), "url", "");
        });
        r.on(CarAppServerUrl.FAULT_PLAYBACK_SHARE, req -> {
            ownCar(req);
            String id = String.valueOf(s.store.next("crash_share", 1));
            s.store.add("crash_shares", Json.merge(Json.obj("id", id, "uid", req.uid()), req.obj()));
            return Json.obj("id", id, "url", s.baseUrl() + "/share/crash/" + id);
        });
        r.on(CarAppServerUrl.UPDATE_EVENTS_STATUS, req -> {
            req.uid();
            s.store.remove("event_status", row -> req.need("eid").equals(Json.str(row, "eid")));
            s.store.add("event_status", Json.obj("eid", req.need("eid"), "status", req.n("status", 0), "uid", req.uid()));
            return null;
        });

        // another member's car
        r.on(CarAppServerUrl.GET_OTHER_CAR_HOME_DETAIL, req -> {
            JsonObject car = visibleCar(req);
            JsonObject owner = s.store.first("users", "uid", Json.str(car, "uid"));
            JsonObject rights = rights(car, req.s("gid"));
            String hfuel = CarApi.bound(car) && tracks.size() > 0 ? Json.str(tracks.get(0).getAsJsonObject(), "hfuel") : null;
            return Json.obj("cid", Json.str(car, "cid"), "dtype", Json.str(car, "dtype"), "model", Json.str(car, "brandtype"),
                    "nickname", Json.str(car, "name"), "plate", Json.str(car, "plate"), "path", Json.str(car, "icon"),
                    "bind", CarApi.bound(car) ? 1 : 0, "owernick", Json.str(owner, "nickname"), "hfuel", hfuel,
                    "rights", Json.obj("gps", num(rights, "gps"), "rtrace", num(rights, "gps"), "htrace", num(rights, "gps"),
                            "status", num(rights, "status")));
        });
        r.on(CarAppServerUrl.GET_OTHER_CAR_STATUS, req -> {
            JsonObject car = visibleCar(req);
            JsonObject o = Json.obj("cid", Json.str(car, "cid"), "acc", "0");
            if (CarApi.bound(car) && num(rights(car, req.s("gid")), "gps") == 1 && tracks.size() > 0) {
                JsonObject p = lastPoint(latestTrack());
                Json.merge(o, Json.obj("lat", p.get("lat"), "lng", p.get("lng"), "head", p.get("head"), "gprs", 1,
                        "gps", 1, "accuracy", 10));
            }
            return o;
        });

        // the groups a car is in, and what it shows there
        r.on(CarAppServerUrl.GET_CIRCLE_CAR_LIST, req -> {
            JsonObject car = ownCar(req);
            JsonArray groups = new JsonArray();
            for (JsonObject g : s.store.find("groups", g -> !"pair".equals(Json.str(g, "kind"))
                    && GroupApi.member(g, Json.str(car, "cid"), "2") != null)) {
                groups.add(Json.obj("gid", Json.str(g, "gid"), "name", Json.str(g, "gname"), "gpic", Json.str(g, "gpic"),
                        "rights", rights(car, Json.str(g, "gid"))));
            }
            return Json.obj("totalright", Json.num(car, "totalright", 1), "groups", groups);
        });
        r.on(CarAppServerUrl.SET_TOTAL_RIGHT, req -> {
            Json.put(ownCar(req), "totalright", req.n("totalright", 1));
            return null;
        });

        r.on(CarAppServerUrl.UPLOAD_DRIVING_LICENSE, req -> {
            Json.merge(ownCar(req), Json.pick(req.obj(), "dface", "dback"));
            return null;
        });
        r.on(WebViewUrl.ASK_RESCUE, req -> {
            JsonObject car = ownCar(req);
            s.store.add("rescues", Json.obj("id", String.valueOf(s.store.next("rescue", 1)), "uid", req.uid(),
                    "cid", Json.str(car, "cid"), "type", req.s("type"), "lat", req.s("lat"), "lng", req.s("lng"),
                    "time", Json.now()));
            return null;
        });
        r.on(ChatAppServerUrl.CLEAR_CAR_IMPORTANT_MESSAGE, req -> {
            String cid = req.s("carid");
            s.store.remove("important_messages", row -> req.uid().equals(Json.str(row, "uid"))
                    && (cid == null || cid.equals(Json.str(row, "carid"))));
            return null;
        });
        r.on(CommonDataServerUrl.UPDATE_CUSTOMIZED_DATA, this::customized);
        // ConfigAdvertisingTask: the ad page's url and how many seconds the app shows it; none without a page.
        r.on(CommonDataServerUrl.CONFIG_AD, req -> Json.obj("data", ad.has("page")
                ? Json.obj("url", s.baseUrl() + "/ad/launch.html", "dur", Json.num(ad, "dur", 0)) : null));
        r.raw("/ad/launch.html", (ex, req) -> Router.send(ex, 200, "text/html; charset=UTF-8",
                Json.str(ad, "page").getBytes(StandardCharsets.UTF_8)));
        // No station list of its own (sign 0): the app searches the map's places instead.
        r.on(CarAppServerUrl.QUERY_GASSTATION, req -> {
            req.uid();
            return Json.obj("sign", 0);
        });
    }

    /** Brands by section, hot brands ("#") first: {"#":[{bid,bna,path}],"A":[...]}. */
    private JsonObject brands() {
        Map<String, JsonArray> sections = new LinkedHashMap<>();
        sections.put("#", new JsonArray());
        for (JsonElement e : Json.arr(cat, "brands")) {
            JsonObject b = e.getAsJsonObject();
            JsonObject item = Json.pick(b, "bid", "bna", "path");
            if (Json.contains(Json.arr(cat, "hot_brands"), Json.str(b, "bid"))) {
                sections.get("#").add(item);
            }
            sections.computeIfAbsent(Json.str(b, "section"), k -> new JsonArray()).add(item);
        }
        JsonObject o = new JsonObject();
        for (Map.Entry<String, JsonArray> e : sections.entrySet()) {
            if (e.getValue().size() > 0) {
                o.add(e.getKey(), e.getValue());
            }
        }
        return o;
    }

    private JsonObject find(String table, String key, String value) {
        for (JsonElement e : Json.arr(cat, table)) {
            if (value.equals(Json.str(e.getAsJsonObject(), key))) {
                return e.getAsJsonObject();
            }
        }
        throw Router.fail("Not in the catalogue: " + value);
    }

    private JsonObject series(String tid) {
        for (JsonElement b : Json.arr(cat, "brands")) {
            for (JsonElement e : Json.arr(b.getAsJsonObject(), "series")) {
                if (tid.equals(Json.str(e.getAsJsonObject(), "tid"))) {
                    return e.getAsJsonObject();
                }
            }
        }
        throw Router.fail("No such series.");
    }

    /** A model or displacement of the catalogue (with its model's match), or null. */
    private JsonObject model(String kid) {
        for (JsonElement b : Json.arr(cat, "brands")) {
            for (JsonElement se : Json.arr(b.getAsJsonObject(), "series")) {
                for (JsonElement me : Json.arr(se.getAsJsonObject(), "models")) {
                    JsonObject m = me.getAsJsonObject();
                    if (kid != null && kid.equals(Json.str(m, "kid"))) {
                        return m;
                    }
                    for (JsonElement d : Json.arr(m, "all_dpm")) {
                        if (kid != null && kid.equals(Json.str(d.getAsJsonObject(), "kid"))) {
                            return m;
                        }
                    }
                }
            }
        }
        return null;
    }

    private JsonObject car(Router.Req req) {
        JsonObject car = s.store.first("cars", "cid", req.need("cid"));
        if (car == null) {
            throw Router.fail("No such car.");
        }
        return car;
    }

    private JsonObject ownCar(Router.Req req) {
        JsonObject car = car(req);
        if (!req.uid().equals(Json.str(car, "uid"))) {
            throw Router.fail("Only the owner can do this.");
        }
        return car;
    }

    private JsonObject boundCar(Router.Req req) {
        JsonObject car = car(req);
        if (!req.uid().equals(Json.str(car, "uid")) && !GroupApi.shareGroup(s, req.uid(), Json.str(car, "cid"))) {
            throw Router.fail("No such car.");
        }
        if (!CarApi.bound(car)) {
            throw Router.fail("No box is bound to this car.");
        }
        return car;
    }

    /** A car the user may see: their own or one in a group they share. */
    private JsonObject visibleCar(Router.Req req) {
        JsonObject car = car(req);
        if (!req.uid().equals(Json.str(car, "uid")) && !GroupApi.shareGroup(s, req.uid(), Json.str(car, "cid"))) {
            throw Router.fail("You are not in a group with this car.");
        }
        return car;
    }

    /** The car's rights in group gid (stored on its member row), every right on by default. */
    private JsonObject rights(JsonObject car, String gid) {
        JsonObject g = gid == null ? null : s.store.first("groups", "gid", gid);
        JsonObject m = g == null ? null : GroupApi.member(g, Json.str(car, "cid"), "2");
        JsonObject r = Json.obj("fire", "1", "gps", "1", "fuel", "1", "hit", "1", "maintain", "1", "violation", "1",
                "mile", "1", "review", "1", "state", "1", "status", "1");
        if (m != null && m.has("rights") && m.get("rights").isJsonObject()) {
            Json.merge(r, m.getAsJsonObject("rights"));
        }
        if (Json.num(car, "totalright", 1) == 0) {
            for (Map.Entry<String, JsonElement> e : r.entrySet()) {
                e.setValue(new JsonPrimitive("0"));
            }
        }
        return r;
    }

    private static long num(JsonObject o, String key) {
        return Json.num(o, key, 0);
    }

    private JsonObject latestTrack() {
        JsonObject latest = null;
        for (JsonElement e : tracks) {
            if (latest == null || Json.num(e.getAsJsonObject(), "sti", 0) > Json.num(latest, "sti", 0)) {
                latest = e.getAsJsonObject();
            }
        }
        return latest;
    }

    private static JsonObject lastPoint(JsonObject track) {
        JsonArray points = Json.arr(track, "points");
        return points.get(points.size() - 1).getAsJsonObject();
    }

    /** The trip around time, else the one whose start or end is nearest. */
    private JsonObject nearestTrack(long time) {
        JsonObject best = null;
        long bestGap = Long.MAX_VALUE;
        for (JsonElement e : tracks) {
            JsonObject t = e.getAsJsonObject();
            long sti = Json.num(t, "sti", 0), eti = Json.num(t, "eti", 0);
            long gap = time >= sti && time <= eti ? 0 : Math.min(Math.abs(time - sti), Math.abs(time - eti));
            if (gap < bestGap) {
                best = t;
                bestGap = gap;
            }
        }
        return best;
    }

    /**
     * GetCarFaultPlayBackTask (?cid&time): the crash event nearest time, as the points the box
     * recorded up to it; the event's own point is the crash point.
     */
    private Object crashPlayback(Router.Req req) {
        JsonObject car = boundCar(req);
        long time = req.n("time", 0);
        JsonObject crash = null;
        for (JsonElement e : events) {
            JsonObject ev = e.getAsJsonObject();
            if ("crash".equals(Json.str(ev, "type")) && (crash == null
                    || Math.abs(Json.num(ev, "time", 0) - time) < Math.abs(Json.num(crash, "time", 0) - time))) {
                crash = ev;
            }
        }
        if (crash == null) {
            throw Router.fail("The box recorded no crash.");
        }
        JsonArray items = new JsonArray();
        JsonArray trace = Json.arr(crash, "trace");
        for (int i = 0; i < trace.size(); i++) {
            JsonObject p = trace.get(i).getAsJsonObject();
            long t = Json.num(p, "time", 0);
            boolean isCrash = t == Json.num(crash, "time", -1);
            double kmph = 0;
            if (i + 1 < trace.size()) {
                JsonObject q = trace.get(i + 1).getAsJsonObject();
                long dt = Json.num(q, "time", t) - t;
                kmph = dt <= 0 ? 0 : km(p, q) / dt * 3600;
            }
            items.add(Json.obj("latitude", p.get("lat"), "longitude", p.get("lng"), "cartime", t,
                    "kmph", isCrash ? 0 : Math.round(kmph), "crashpoint", isCrash ? 1 : 0));
        }
        return Json.obj("din", Json.str(car, "din"), "crashType", 1, "items", items);
    }

    /**
     * PostCustomizedTask: the body lists the "info" version the app holds of each item; items whose
     * version differs are sent in modify_items, items the app holds that are no longer set in
     * delete_items. The items set are the rows {key, info, data} of "customized" (the catalogue's
     * at first).
     */
    private Object customized(Router.Req req) {
        JsonObject mine = new JsonObject();
        for (JsonObject row : s.store.all("customized")) {
            JsonObject item = row.deepCopy();
            item.remove("key");
            mine.add(Json.str(row, "key"), item);
        }
        JsonObject held = req.obj().has("items") && req.obj().get("items").isJsonObject()
                ? req.obj().getAsJsonObject("items") : new JsonObject();
        JsonObject modify = new JsonObject();
        JsonObject delete = new JsonObject();
        for (Map.Entry<String, JsonElement> e : mine.entrySet()) {
            String version = Json.str(e.getValue().getAsJsonObject(), "info");
            JsonObject h = held.has(e.getKey()) ? held.getAsJsonObject(e.getKey()) : null;
            if (h == null || !version.equals(Json.str(h, "info"))) {
                modify.add(e.getKey(), e.getValue().deepCopy());
            }
        }
        for (Map.Entry<String, JsonElement> e : held.entrySet()) {
            if (!mine.has(e.getKey())) {
                delete.add(e.getKey(), new JsonObject());
            }
        }
        return Json.obj("clear", false, "modify_items", modify, "delete_items", delete, "info", "v1");
    }

    /** A data file of stubs/server/data (empty when there is none). */
    static JsonObject read(String name) {
        File f = new File("stubs/server/data/" + name);
        try {
            return f.isFile() ? new JsonParser().parse(new String(Files.readAllBytes(f.toPath()),
                    StandardCharsets.UTF_8)).getAsJsonObject() : new JsonObject();
        } catch (java.io.IOException e) {
            throw new IllegalStateException(e);
        }
    }

    /** Distance in km between two points (lat/lng in degrees). */
    private static double km(JsonObject a, JsonObject b) {
        double la1 = Math.toRadians(Json.dbl(a, "lat", 0)), la2 = Math.toRadians(Json.dbl(b, "lat", 0));
        double dLng = Math.toRadians(Json.dbl(b, "lng", 0) - Json.dbl(a, "lng", 0));
        double x = dLng * Math.cos((la1 + la2) / 2), y = la2 - la1;
        return Math.sqrt(x * x + y * y) * 6371;
    }

    private static void shift(JsonElement e, long delta) {
        if (e.isJsonArray()) {
            for (JsonElement x : e.getAsJsonArray()) {
                shift(x, delta);
            }
        } else if (e.isJsonObject()) {
            for (Map.Entry<String, JsonElement> x : e.getAsJsonObject().entrySet()) {
                if (("time".equals(x.getKey()) || "sti".equals(x.getKey()) || "eti".equals(x.getKey()))
                        && x.getValue().isJsonPrimitive()) {
                    x.setValue(new JsonPrimitive(x.getValue().getAsLong() + delta));
                } else {
                    shift(x.getValue(), delta);
                }
            }
        }
    }
}
