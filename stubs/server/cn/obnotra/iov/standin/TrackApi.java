// Stand-in for the app's own servers (they cannot be had here): a car's trips (from the device
// data), their names, collections, merges and deletions, driving events, and the track password.
package cn.obnotra.iov.standin;

import cn.obnotra.iov.app.webapi.url.CarAppServerUrl;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonPrimitive;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;
import java.util.Map;

/**
 * Trips are the device's "tracks" (times moved like CarApi moves them). Per car the store keeps
 * "trip_edits" {cid, traceid, name, deleted, collected} and "merged_trips" {cid, traceid ("m.."),
 * traces, name, deleted, collected}; per user "gestures" {uid, pass, fails}. Times are seconds.
 */
final class TrackApi implements Api {
    private static final int PAGE = 20;
    private static final int MAX_PATTERN_TRIES = 5;
    private AppServerStandIn s;
    private final List<JsonObject> trips = new ArrayList<>();

    @Override
    public void routes(Router r, AppServerStandIn s) {
        this.s = s;
        long last = 0;
        for (JsonElement t : Json.arr(s.device, "tracks")) {
            last = Math.max(last, Json.num(t.getAsJsonObject(), "eti", 0));
        }
        for (JsonElement t : Json.arr(s.device, "tracks")) {
            JsonObject trip = t.getAsJsonObject().deepCopy();
            shift(trip, last == 0 ? 0 : Json.now() - 3600 - last);
            trips.add(trip);
        }
        trips.sort(Comparator.comparingLong(t -> -Json.num(t, "sti", 0)));

        // Replaces CarApi's list: it leaves out deleted trips and pages back from "start".
        r.on(CarAppServerUrl.GET_CAR_TRACK_LIST, req -> {
            long start = req.n("start", 0);
            JsonArray list = new JsonArray();
            for (JsonObject t : visible(car(req))) {
                if (start <= 0 || Json.num(t, "eti", 0) <= start) {
                    list.add(item(t));
                }
            }
            return Json.page(list, req);
        });
        r.on(CarAppServerUrl.GET_MERGE_TRACK_LIST, req -> cursorPage(mergedItems(car(req), false), req, null));
        r.on(CarAppServerUrl.GET_COLLECT_TRACK_LIST, req -> {
            JsonObject car = car(req);
            JsonArray list = mergedItems(car, true);
            for (JsonObject t : visible(car)) {
                if (flag(edit(car, Json.str(t, "traceid"), false), "collected")) {
                    list.add(item(t));
                }
            }
            return cursorPage(sortNewest(list), req, null);
        });
        r.on(CarAppServerUrl.GET_SEARCH_TRACK_LIST, this::search);
        r.on(CarAppServerUrl.MERGE_TRACK_STATITICS, req -> {
            List<JsonObject> in = within(car(req, req.s("cid") == null), req.n("start", 0), req.n("end", Long.MAX_VALUE));
            if (in.isEmpty()) {
                throw Router.fail("No such trip.");
            }
            return stats(in);
        });
        r.on(CarAppServerUrl.MERGE_POINT, req -> Json.obj("pointlist",
                pointlist(within(car(req), req.n("start", 0), req.n("end", Long.MAX_VALUE)))));
        Router.Handler actions = req -> actions(within(car(req), req.n("start", 0), req.n("end", Long.MAX_VALUE)));
        r.on(CarAppServerUrl.DRIVE_ACTION, actions);
        r.on(CarAppServerUrl.MERGE_TRACK_DRIVE_ACTION, actions);
        r.on(CarAppServerUrl.GET_COLLECT, req -> {
            JsonObject car = car(req);
            JsonObject row = "1".equals(req.q("ismerge")) ? merged(car, req.need("traceid"))
                    : edit(car, trip(car, req.need("traceid")) == null ? null : req.q("traceid"), true);
            if (row == null) {
                throw Router.fail("No such trip.");
            }
            row.addProperty("collected", !flag(row, "collected"));
            return null;
        });
        r.on(CarAppServerUrl.MERGE_PRE, req -> {
            List<JsonObject> picked = picked(req);
            return Json.obj("statistics", stats(picked), "pointlist", pointlist(picked));
        });
        r.on(CarAppServerUrl.CREATE_MERGE, req -> {
            List<JsonObject> picked = picked(req);
            JsonArray ids = new JsonArray();
            for (JsonObject t : picked) {
                ids.add(Json.str(t, "traceid"));
            }
            String id = "m" + s.store.next("merged_trip", 1);
            s.store.add("merged_trips", Json.obj("cid", Json.str(car(req), "cid"), "traceid", id, "traces", ids,
                    "deleted", false, "collected", false));
            return Json.obj("traceid", id);
        });
        // a trip quoted into a topic (ShareApi.quote's share, data {cid, start, end}), for whoever opens it
        r.on(CarAppServerUrl.ORIGINAL_TRACK_PREVIEW, req -> shared(req, false));
        r.on(CarAppServerUrl.MERGE_TRACK_PREVIEW, req -> shared(req, true));
        r.on(CarAppServerUrl.EDIT_TRACK_NAME, req -> {
            JsonObject body = req.obj();
            String name = Json.str(body, "name", "").trim();
            if (name.isEmpty() || name.length() > 20) {
                throw Router.fail("A trip name has 1 to 20 characters.");
            }
            named(req.uid(), Json.str(body, "traceid"), Json.num(body, "type", 0) == 1).addProperty("name", name);
            return null;
        });
        r.on(CarAppServerUrl.DELETE_TRACK, req -> {
            JsonObject body = req.obj();
            JsonObject car = car(req);
            String traceid = Json.str(body, "traceid");
            long type = Json.num(body, "type", 0);
            JsonObject row = type == 1 || (type == 2 && traceid != null && traceid.startsWith("m"))
                    ? merged(car, traceid) : edit(car, trip(car, traceid) == null ? null : traceid, true);
            if (row == null) {
                throw Router.fail("No such trip.");
            }
            // From the collection tab a trip only leaves the collection.
            row.addProperty(type == 2 ? "collected" : "deleted", type != 2);
            return null;
        });

        r.on(CarAppServerUrl.GET_GESTURE_PASS, req -> {
            JsonObject g = gesture(req.uid());
            boolean set = !Json.str(g, "pass", "").isEmpty();
            return Json.obj("status", set ? 1 : 2, "retrycount", MAX_PATTERN_TRIES - Json.num(g, "fails", 0));
        });
        r.on(CarAppServerUrl.MODIFY_GESTURE_PASS, req -> {
            JsonObject g = gesture(req.uid());
            String pass = Json.str(req.obj(), "pass", "");
            g.addProperty("pass", pass);
            g.addProperty("fails", 0);
            return null;
        });
        r.on(CarAppServerUrl.VERIFY_GESTURE_PASS, req -> {
            JsonObject g = gesture(req.uid());
            String pass = Json.str(g, "pass", "");
            if (pass.isEmpty()) {
                throw Router.fail("No track password is set.");
            }
            if (!pass.equals(Json.str(req.obj(), "pass"))) {
                long fails = Json.num(g, "fails", 0) + 1;
                g.addProperty("fails", fails);
                throw Router.fail("Wrong pattern, " + Math.max(0, MAX_PATTERN_TRIES - fails) + " tries left.");
            }
            g.addProperty("fails", 0);
            return Json.obj("retrycount", MAX_PATTERN_TRIES);
        });
    }

    /** GetSearchTrackResultTask: trips in [start, end] passing within 1 km of the place. */
    private Object search(Router.Req req) {
        JsonObject car = car(req);
        JsonObject place = req.q("address") == null ? new JsonObject()
                : new com.google.gson.JsonParser().parse(req.q("address")).getAsJsonObject();
        double lat = Json.dbl(place, "lat", 0), lng = Json.dbl(place, "lng", 0);
        long start = req.n("start", 0), end = req.n("end", Long.MAX_VALUE);
        JsonArray list = new JsonArray();
        for (JsonObject t : visible(car)) {
            boolean near = lat == 0 && lng == 0;
            for (JsonElement p : Json.arr(t, "points")) {
                JsonObject pt = p.getAsJsonObject();
                near |= NaviApi.meters(lat, lng, NaviApi.bd09(Json.dbl(pt, "lat", 0), Json.dbl(pt, "lng", 0))) < 1000;
            }
            if (near && Json.num(t, "sti", 0) >= start && Json.num(t, "eti", 0) <= end) {
                list.add(item(t));
            }
        }
        return cursorPage(list, req, list.size());
    }

    /** A page of list from the offset in "param"; the result's param is the next offset, "" at the end. */
    private static JsonObject cursorPage(JsonArray list, Router.Req req, Integer total) {
        int from = (int) Json.num(req.q("param"), 0);
        JsonArray page = new JsonArray();
        for (int i = from; i < list.size() && i < from + PAGE; i++) {
            page.add(list.get(i));
        }
        JsonObject o = Json.obj("tracelist", page, "param", from + PAGE < list.size() ? String.valueOf(from + PAGE) : "");
        if (total != null) {
            o.addProperty("total", total);
        }
        return o;
    }

    /** The car's trips that are not deleted, newest first (none without a bound box). */
    private List<JsonObject> visible(JsonObject car) {
        List<JsonObject> list = new ArrayList<>();
        if (CarApi.bound(car)) {
            for (JsonObject t : trips) {
                JsonObject e = edit(car, Json.str(t, "traceid"), false);
                if (!flag(e, "deleted")) {
                    list.add(t);
                }
            }
        }
        return list;
    }

    /** Trips lying in [start, end], oldest first. */
    private List<JsonObject> within(JsonObject car, long start, long end) {
        List<JsonObject> list = new ArrayList<>();
        for (JsonObject t : visible(car)) {
            if (Json.num(t, "sti", 0) >= start && Json.num(t, "eti", 0) <= end) {
                list.add(0, t);
            }
        }
        return list;
    }

    private JsonObject trip(JsonObject car, String traceid) {
        for (JsonObject t : visible(car)) {
            if (Json.str(t, "traceid").equals(traceid)) {
                return t;
            }
        }
        return null;
    }

    /** The stored edits of a trip (an empty row, stored when create, if none). */
    private JsonObject edit(JsonObject car, String traceid, boolean create) {
        if (traceid == null) {
            return null;
        }
        String cid = Json.str(car, "cid");
        for (JsonObject e : s.store.find("trip_edits", "traceid", traceid)) {
            if (cid.equals(Json.str(e, "cid"))) {
                return e;
            }
        }
        JsonObject e = Json.obj("cid", cid, "traceid", traceid);
        return create ? s.store.add("trip_edits", e) : e;
    }

    private JsonObject merged(JsonObject car, String traceid) {
        for (JsonObject m : s.store.find("merged_trips", "traceid", traceid)) {
            if (Json.str(car, "cid").equals(Json.str(m, "cid")) && !flag(m, "deleted")) {
                return m;
            }
        }
        return null;
    }

    /** The row a rename goes to: the merged trip, or the edits of a trip of one of uid's cars. */
    private JsonObject named(String uid, String traceid, boolean isMerged) {
        for (JsonObject car : s.store.find("cars", "uid", uid)) {
            JsonObject row = isMerged ? merged(car, traceid) : trip(car, traceid) == null ? null : edit(car, traceid, true);
            if (row != null) {
                return row;
            }
        }
        throw Router.fail("No such trip.");
    }

    /** The car's merged trips (only collected ones with onlyCollected) as list items, newest first. */
    private JsonArray mergedItems(JsonObject car, boolean onlyCollected) {
        JsonArray list = new JsonArray();
        for (JsonObject m : s.store.find("merged_trips", "cid", Json.str(car, "cid"))) {
            List<JsonObject> parts = new ArrayList<>();
            for (JsonElement id : m.getAsJsonArray("traces")) {
                JsonObject t = trip(car, id.getAsString());
                if (t != null) {
                    parts.add(t);
                }
            }
            if (!flag(m, "deleted") && !parts.isEmpty() && (!onlyCollected || flag(m, "collected"))) {
                parts.sort(Comparator.comparingLong(t -> Json.num(t, "sti", 0)));
                JsonObject first = parts.get(0), lastTrip = parts.get(parts.size() - 1);
                JsonObject st = stats(parts);
                list.add(Json.obj("traceid", Json.str(m, "traceid"), "trackname", Json.str(m, "name"),
                        "sti", Json.str(first, "sti"), "eti", Json.str(lastTrip, "eti"), "slat", first.get("slat"),
                        "slng", first.get("slng"), "elat", lastTrip.get("elat"), "elng", lastTrip.get("elng"),
                        "mil", st.get("mile"), "duration", st.get("duration"), "asp", st.get("speed"),
                        "mspeed", st.get("mspeed"), "oil", st.get("fuel"), "hfuel", st.get("hfuel")));
            }
        }
        return sortNewest(list);
    }

    private static JsonArray sortNewest(JsonArray list) {
        List<JsonElement> items = new ArrayList<>();
        list.forEach(items::add);
        items.sort(Comparator.comparingLong(e -> -Json.num(e.getAsJsonObject(), "sti", 0)));
        return Json.array(items);
    }

    /** A trip as the list shows it (no points, no events), with its stored name. */
    private JsonObject item(JsonObject t) {
        JsonObject o = t.deepCopy();
        o.remove("points");
        o.remove("actions");
        for (JsonObject e : s.store.find("trip_edits", "traceid", Json.str(t, "traceid"))) {
            if (e.has("name")) {
                o.addProperty("trackname", Json.str(e, "name"));
            }
        }
        return o;
    }

    /** TrackInfo of the trips together: sums, average and top speed, fuel per 100 km. */
    private static JsonObject stats(List<JsonObject> parts) {
        double mile = 0, fuel = 0, mspeed = 0;
        long duration = 0;
        for (JsonObject t : parts) {
            mile += Json.dbl(t, "mil", 0);
            fuel += Json.dbl(t, "oil", 0);
            duration += Json.num(t, "duration", 0);
            mspeed = Math.max(mspeed, Json.dbl(t, "mspeed", 0));
        }
        return Json.obj("mile", round(mile), "fuel", round(fuel), "duration", duration, "mspeed", mspeed,
                "speed", duration == 0 ? 0 : round(mile / (duration / 3600.0)), "hfuel", mile == 0 ? 0 : round(fuel / mile * 100));
    }

    private static double round(double v) {
        return Math.round(v * 100) / 100.0;
    }

    /** The driving events of the trips, newest first. */
    private static JsonObject actions(List<JsonObject> in) {
        JsonArray list = new JsonArray();
        for (int i = in.size() - 1; i >= 0; i--) {
            for (JsonElement a : Json.arr(in.get(i), "actions")) {
                list.add(a);
            }
        }
        return Json.obj("total", list.size(), "actions", list);
    }

    private JsonObject shared(Router.Req req, boolean merged) {
        req.uid();
        JsonObject share = s.store.first("shares", "id", req.need("shareid"));
        JsonObject data = share != null && share.has("data") ? share.getAsJsonObject("data") : null;
        JsonObject car = data == null ? null : s.store.first("cars", "cid", Json.str(data, "cid"));
        List<JsonObject> in = car == null ? new ArrayList<JsonObject>()
                : within(car, Json.num(data, "start", 0), Json.num(data, "end", Long.MAX_VALUE));
        if (in.isEmpty()) {
            throw Router.fail("No such trip.");
        }
        JsonObject out = Json.obj("statistics", stats(in), "drive", actions(in));
        JsonArray points = new JsonArray();
        for (JsonObject t : in) {
            points.addAll(Json.arr(t, "points"));
        }
        out.add(merged ? "pointlist" : "points", merged ? pointlist(in) : points);
        return out;
    }

    private static JsonArray pointlist(List<JsonObject> parts) {
        JsonArray list = new JsonArray();
        for (JsonObject t : parts) {
            list.add(Json.obj("points", Json.arr(t, "points")));
        }
        return list;
    }

    /** The trips of a merge request {cid, traces: [{traceid, start_time, end_time}]}, oldest first. */
    private List<JsonObject> picked(Router.Req req) {
        JsonObject car = car(req);
        List<JsonObject> list = new ArrayList<>();
        for (JsonElement e : Json.arr(req.obj(), "traces")) {
            JsonObject t = trip(car, Json.str(e.getAsJsonObject(), "traceid"));
            if (t == null) {
                throw Router.fail("A picked trip no longer exists.");
            }
            list.add(t);
        }
        if (list.size() < 2) {
            throw Router.fail("Pick at least two trips to merge.");
        }
        list.sort(Comparator.comparingLong(t -> Json.num(t, "sti", 0)));
        return list;
    }

    private static boolean flag(JsonObject row, String key) {
        return row != null && row.has(key) && row.get(key).getAsBoolean();
    }

    private JsonObject gesture(String uid) {
        JsonObject g = s.store.first("gestures", "uid", uid);
        return g != null ? g : s.store.add("gestures", Json.obj("uid", uid, "pass", "", "fails", 0));
    }

    private JsonObject car(Router.Req req) {
        return car(req, false);
    }

    /** The car named by cid (query or body), which the user owns or shares a group with. */
    private JsonObject car(Router.Req req, boolean anyOwn) {
        String uid = req.uid();
        // Statistics are asked for by trip only: the user's first car with a box then.
        for (JsonObject own : anyOwn ? s.store.find("cars", "uid", uid) : new ArrayList<JsonObject>()) {
            if (CarApi.bound(own)) {
                return own;
            }
        }
        String cid = req.s("cid");
        JsonObject car = cid == null ? null : s.store.first("cars", "cid", cid);
        if (car == null || !(uid.equals(Json.str(car, "uid")) || GroupApi.shareGroup(s, uid, cid))) {
            throw Router.fail("No such car.");
        }
        return car;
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
