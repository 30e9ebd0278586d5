// Stand-in for the app's own servers (they cannot be had here): cars, their boxes, and what a
// bound box sends (from stubs/server/data/device.json).
package cn.obnotra.iov.standin;

import cn.obnotra.iov.app.webapi.url.CarAppServerUrl;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Cars are rows of "cars" holding the keys of AddCarTask/UpdateCarNewTask bodies (their "owner" is
 * the licence holder's name) plus cid, uid (the user who owns it), bind ("1" bound), dtype, onlined, verify_state and addtime. Any bound car reports the device
 * data: its trips, OBD values, condition check, events and violations. Its brandtype comes from the catalogue by its
 * model id (tid). Only the boxes the device data issues bind, each to one car.
 */
final class CarApi implements Api {
    private static final List<String> TIME_KEYS = Arrays.asList("time", "sti", "eti", "starttime", "endtime");
    private static final Pattern BOX_CODE = Pattern.compile("din=([^&]+)&dsn=([^&]+)");
    private AppServerStandIn s;
    /** device.json with its times moved so the last trip ended an hour ago. */
    private JsonObject dev;
    /** The car catalogue (data/catalogue.json). */
    private JsonObject cat;
    /** The boxes issued (device.json's box_code and its boxes for new cars): serial number by device id. */
    private final Map<String, String> boxes = new HashMap<>();

    @Override
    public void routes(Router r, AppServerStandIn s) {
        this.s = s;
        long last = 0;
        for (JsonElement t : Json.arr(s.device, "tracks")) {
            last = Math.max(last, Json.num(t.getAsJsonObject(), "eti", 0));
        }
        dev = s.device.deepCopy();
        shiftTimes(dev, last == 0 ? 0 : Json.now() - 3600 - last);
        cat = CarServiceApi.read("catalogue.json");
        JsonArray codes = Json.arr(s.device, "boxes").deepCopy();
        codes.add(Json.str(s.device, "box_code", ""));
        for (JsonElement code : codes) {
            Matcher m = BOX_CODE.matcher(code.getAsString());
            if (m.matches()) {
                boxes.put(m.group(1), m.group(2));
            }
        }

        r.on(CarAppServerUrl.ADD_CAR, this::add);
        r.on(CarAppServerUrl.UPDATE_CAR_V49, req -> {
            JsonObject car = Json.merge(ownCar(req), req.obj(), "cid", "uid", "bind", "din", "dsn");
            if (req.obj().has("tid")) {
                fillType(car);
            }
            return null;
        });
        r.on(CarAppServerUrl.GET_CAR_LIST, req -> {
            List<JsonElement> list = new ArrayList<>();
            for (JsonObject car : s.store.find("cars", "uid", req.uid())) {
                list.add(listItem(car));
            }
            return Json.array(list);
        });
        r.on(CarAppServerUrl.GET_CAR_INFO_V32, req -> listItem(car(req)));
        r.on(CarAppServerUrl.DELETE_CAR, req -> {
            String cid = Json.str(ownCar(req), "cid");
            s.store.remove("cars", c -> cid.equals(Json.str(c, "cid")));
            GroupApi.removeEverywhere(s, cid, "2");
            return null;
        });
        r.on(CarAppServerUrl.DEVICE_BIND, this::bind);
        r.on(CarAppServerUrl.DEVICE_UNBIND, this::unbind);
        r.on(CarAppServerUrl.SET_TOTAL_MILEAGE, req -> {
            Json.put(ownCar(req), "mile", req.need("mile"));
            return null;
        });
        r.on(CarAppServerUrl.GET_ALL_CAR_STATUS, req -> {
            List<JsonElement> list = new ArrayList<>();
            for (JsonObject car : s.store.find("cars", "uid", req.uid())) {
                list.add(Json.obj("cid", Json.str(car, "cid"), "plate", Json.str(car, "plate"),
                        "nickname", Json.str(car, "name"), "bind", bound(car) ? 1 : 0, "acc", 0));
            }
            return Json.array(list);
        });
        r.on(CarAppServerUrl.GET_CAR_STATUS, req -> status(car(req)));
        r.on(CarAppServerUrl.CARS_LOCATION, req -> {
            JsonArray items = new JsonArray();
            for (JsonObject car : s.store.find("cars", "uid", req.uid())) {
                JsonObject at = status(car);
                if (at.has("lat")) {
                    items.add(Json.pick(at, "cid", "lat", "lng"));
                }
            }
            return Json.obj("items", items);
        });
        r.on(CarAppServerUrl.GET_CAR_APPEARANCE_IMAGE_URL, req -> {
            JsonObject car = car(req);
            return Json.obj("outlines", Json.array(Arrays.asList(Json.obj("cid", Json.str(car, "cid"),
                    "outline", Json.str(car, "outline", "")))));
        });
        r.on(CarAppServerUrl.GET_CAR_HOME_DETAIL, this::homeDetail);

        r.on(CarAppServerUrl.GET_CAR_TRACK_POINTS, req -> {
            long start = req.n("start", 0), end = req.n("end", Long.MAX_VALUE);
            JsonArray points = new JsonArray();
            for (JsonObject t : tracks(car(req))) {
                for (JsonElement p : Json.arr(t, "points")) {
                    long time = Json.num(p.getAsJsonObject(), "time", 0);
                    if (time >= start && time <= end) {
                        points.add(p);
                    }
                }
            }
            return points;
        });
        r.on(CarAppServerUrl.GET_CAR_TRACK_INFO, req -> {
            req.uid();
            for (JsonElement e : Json.arr(dev, "tracks")) {
                JsonObject t = e.getAsJsonObject();
                if (Json.str(t, "traceid").equals(req.q("traceid"))) {
                    return Json.obj("cid", req.q("cid"), "mile", t.get("mil"), "duration", t.get("duration"),
                            "fuel", t.get("oil"), "hfuel", t.get("hfuel"), "speed", t.get("asp"), "mspeed", t.get("mspeed"));
                }
            }
            throw Router.fail("No such trip.");
        });
        r.on(CarAppServerUrl.GET_CAR_OBD, req -> boundCar(req) ? dev.get("obd") : new JsonObject());
        r.on(CarAppServerUrl.GET_CAR_DETAILS_OBD, req -> boundCar(req) ? dev.get("obdflow") : new JsonObject());
        r.on(CarAppServerUrl.GET_CAR_DETECTION, req -> boundCar(req) ? dev.get("condition")
                : Json.obj("fault", Json.obj("deals", new JsonArray(), "notices", Json.array(Arrays.asList(
                Json.obj("type", "notice_unbound", "des", "No box is bound to this car."))))));
        r.on(CarAppServerUrl.GET_CAR_EVENT_DETAIL, req -> {
            req.uid();
            for (JsonElement e : Json.arr(dev, "events")) {
                if (Json.str(e.getAsJsonObject(), "id").equals(req.q("id"))) {
                    return Json.pick(e.getAsJsonObject(), "trace");
                }
            }
            throw Router.fail("No such event.");
        });
        r.on(CarAppServerUrl.QUERY_BREAK_RULE, req -> {
            JsonObject car = car(req);
            return Json.obj("lists", Json.page(bound(car) ? Json.arr(dev, "violations") : new JsonArray(), req),
                    "hphm", Json.str(car, "plate"), "config_url", "", "isconfig", "1", "fillwz", 1);
        });
    }

    private Object add(Router.Req req) {
        JsonObject body = req.obj();
        String uid = req.uid(), plate = Json.str(body, "plate");
        if (plate != null && !s.store.find("cars", c -> uid.equals(Json.str(c, "uid"))
                && plate.equals(Json.str(c, "plate"))).isEmpty()) {
            throw Router.fail("This plate is already in your cars.");
        }
        String din = Json.str(body, "din", ""), dsn = Json.str(body, "dsn", "");
        if (!din.isEmpty() || !dsn.isEmpty()) {
            checkBox(din, dsn, null);
        }
        JsonObject car = Json.merge(new JsonObject(), body, "din", "dsn");
        fillType(car);
        Json.merge(car, Json.obj("cid", String.valueOf(s.store.next("cid", 20001)), "uid", uid, "bind", "0",
                "onlined", 0, "verify_state", 0, "addtime", Json.now()));
        s.store.add("cars", car);
        // Each car has its owner-car chat (a "pair" group of gtype 2); the car list carries its gid.
        JsonObject chat = Json.obj("gid", String.valueOf(s.store.next("gid", 30001)), "gtype", "2", "kind", "pair",
                "owner", uid, "create_date", Json.now(), "members", new JsonArray());
        Json.arr(chat, "members").add(Json.obj("mid", uid, "mtype", "1", "role", 3, "jointime", Json.now(), "remind", 1));
        Json.arr(chat, "members").add(Json.obj("mid", Json.str(car, "cid"), "mtype", "2", "role", 1, "jointime", Json.now(), "remind", 1));
        s.store.add("groups", chat);
        car.addProperty("gid", Json.str(chat, "gid"));
        if (!din.isEmpty()) {
            bindBox(car, din, dsn);
        }
        return null;
    }

    /** DeviceBindTask {cid, din, dsn, isAuth} -> {dtype}. */
    private Object bind(Router.Req req) {
        JsonObject car = ownCar(req);
        bindBox(car, Json.str(req.obj(), "din", ""), Json.str(req.obj(), "dsn", ""));
        return Json.obj("dtype", Json.str(car, "dtype"));
    }

    /** A box issued here, with its own serial number, and not bound to a car other than car. */
    private void checkBox(String din, String dsn, JsonObject car) {
        if (din.isEmpty() || dsn.isEmpty()) {
            throw Router.fail("The box code needs the box's device id and serial number.");
        }
        if (!boxes.containsKey(din)) {
            throw Router.fail("No box has this device id.");
        }
        if (!boxes.get(din).equals(dsn)) {
            throw Router.fail("The serial number does not match this box.");
        }
        JsonObject other = s.store.first("cars", "din", din);
        if (other != null && other != car && bound(other)) {
            throw Router.fail("This box is bound to another car.");
        }
    }

    private void bindBox(JsonObject car, String din, String dsn) {
        checkBox(din, dsn, car);
        Json.merge(car, Json.obj("din", din, "dsn", dsn, "bind", "1", "dtype", Json.str(dev, "dtype", "1"), "onlined", 1));
        // The box reports what it has seen so far: its popups reach the owner.
        for (JsonElement p : Json.arr(dev, "popups")) {
            ChatApi.popup(s, Json.str(car, "uid"), Json.str(car, "cid"), p.getAsJsonObject());
        }
    }

    /** The car's brandtype ("brand series", as the app's type chooser names a type) from the catalogue by its model id. */
    private void fillType(JsonObject car) {
        String kid = Json.str(car, "tid", "");
        for (JsonElement b : Json.arr(cat, "brands")) {
            for (JsonElement t : Json.arr(b.getAsJsonObject(), "series")) {
                for (JsonElement m : Json.arr(t.getAsJsonObject(), "models")) {
                    boolean is = kid.equals(Json.str(m.getAsJsonObject(), "kid"));
                    for (JsonElement d : Json.arr(m.getAsJsonObject(), "all_dpm")) {
                        is |= kid.equals(Json.str(d.getAsJsonObject(), "kid"));
                    }
                    if (is) {
                        car.addProperty("brandtype", Json.str(b.getAsJsonObject(), "bna") + " "
                                + Json.str(t.getAsJsonObject(), "tna"));
                    }
                }
            }
        }
    }

    /** DeviceUnBindTask {cid, verify, mobile}: the owner's SMS code when one is given. */
    private Object unbind(Router.Req req) {
        JsonObject car = ownCar(req);
        String verify = Json.str(req.obj(), "verify");
        if (verify != null && !verify.isEmpty()) {
            AccountApi.checkCode(s.store, Json.str(req.me(), "mobile"), verify, true);
        }
        Json.merge(car, Json.obj("bind", "0", "din", "", "dsn", "", "onlined", 0));
        return null;
    }

    private Object homeDetail(Router.Req req) {
        JsonObject car = car(req);
        int unhandled = 0;
        for (JsonElement v : bound(car) ? Json.arr(dev, "violations") : new JsonArray()) {
            unhandled += "0".equals(Json.str(v.getAsJsonObject(), "handled")) ? 1 : 0;
        }
        JsonObject o = Json.pick(car, "cid", "plate", "dtype", "gasno", "insurance", "insure", "register", "vfn", "vin");
        long mile = Json.num(car, "mile", 0), next = Json.num(car, "mmile", 0);
        return Json.merge(o, Json.obj("nickname", Json.str(car, "name"), "path", Json.str(car, "icon"),
                "bind", bound(car) ? 1 : 0, "status", bound(car) ? "1" : "0", "violation", String.valueOf(unhandled),
                "maintain_mile", next > 0 ? String.valueOf(next - mile) : null,
                "fuel", bound(car) ? Json.str(dev.getAsJsonObject("obd"), "fuel") : null,
                "hfuel", bound(car) && !tracks(car).isEmpty() ? Json.str(tracks(car).get(0), "hfuel") : null));
    }

    /** GetUserCarHomeStatusTask: where the box last saw the car (end of its last trip). */
    private JsonObject status(JsonObject car) {
        JsonObject o = Json.obj("cid", Json.str(car, "cid"), "bind", bound(car) ? 1 : 0);
        List<JsonObject> tracks = tracks(car);
        if (!tracks.isEmpty()) {
            JsonArray points = Json.arr(tracks.get(0), "points");
            JsonObject p = points.get(points.size() - 1).getAsJsonObject();
            Json.merge(o, Json.obj("acc", "0", "gprs", 1, "gps", 1, "head", p.get("head"), "accuracy", 10,
                    "lat", p.get("lat"), "lng", p.get("lng"), "delay", Json.now() - Json.num(p, "time", 0)));
        }
        return o;
    }

    /** The car's trips, newest first (none when no box is bound). */
    private List<JsonObject> tracks(JsonObject car) {
        List<JsonObject> list = new ArrayList<>();
        if (bound(car)) {
            for (JsonElement e : Json.arr(dev, "tracks")) {
                list.add(e.getAsJsonObject());
            }
            list.sort(Comparator.comparingLong(t -> -Json.num(t, "sti", 0)));
        }
        return list;
    }

    static boolean bound(JsonObject car) {
        return "1".equals(Json.str(car, "bind"));
    }

    /** The car named by cid, if the user owns it or shares a group with it. */
    private JsonObject car(Router.Req req) {
        String uid = req.uid(), cid = req.s("cid");
        JsonObject car = cid == null ? null : s.store.first("cars", "cid", cid);
        if (car == null || !(uid.equals(Json.str(car, "uid")) || GroupApi.shareGroup(s, uid, cid))) {
            throw Router.fail("No such car.");
        }
        return car;
    }

    private boolean boundCar(Router.Req req) {
        return bound(car(req));
    }

    private JsonObject ownCar(Router.Req req) {
        JsonObject car = car(req);
        if (!req.uid().equals(Json.str(car, "uid"))) {
            throw Router.fail("Only the owner can change this car.");
        }
        return car;
    }

    /** GetMyCarListTask's item (also the car detail): the stored row plus the names the list uses. */
    private JsonObject listItem(JsonObject car) {
        JsonObject o = car.deepCopy();
        Json.merge(o, Json.obj("nickname", Json.str(car, "name"), "path", Json.str(car, "icon"),
                "modelid", Json.str(car, "tid"), "typeid", Json.str(car, "tid"), "typename", Json.str(car, "brandtype"),
                "model", Json.str(car, "brandtype"), "is_cache", 0, "wifi_set", 0,
                "bxfill", Json.str(car, "bxexpiretime", "").isEmpty() ? 0 : 1,
                "byfill", Json.str(car, "mmile", "").isEmpty() ? 0 : 1, "apps", HomeApi.carApps(s, Json.str(car, "cid"))));
        return o;
    }

    /** UserCarData of each car uid owns. */
    static JsonArray userCars(AppServerStandIn s, String uid) {
        JsonArray a = new JsonArray();
        for (JsonObject car : s.store.find("cars", "uid", uid)) {
            a.add(Json.obj("cid", Json.str(car, "cid"), "path", Json.str(car, "icon"), "model", Json.str(car, "brandtype"),
                    "license", Json.str(car, "plate"), "ownerId", uid, "nickname", Json.str(car, "name"),
                    "outline", Json.str(car, "outline"), "bind", bound(car) ? 1 : 0, "onlined", Json.num(car, "onlined", 0),
                    "verify_state", Json.num(car, "verify_state", 0)));
        }
        return a;
    }

    private static void shiftTimes(JsonElement e, long delta) {
        if (e.isJsonArray()) {
            for (JsonElement x : e.getAsJsonArray()) {
                shiftTimes(x, delta);
            }
        } else if (e.isJsonObject()) {
            for (Map.Entry<String, JsonElement> x : e.getAsJsonObject().entrySet()) {
                if (TIME_KEYS.contains(x.getKey()) && x.getValue().isJsonPrimitive()) {
                    x.setValue(new com.google.gson.JsonPrimitive(x.getValue().getAsLong() + delta));
                } else {
                    shiftTimes(x.getValue(), delta);
                }
            }
        }
    }
}
