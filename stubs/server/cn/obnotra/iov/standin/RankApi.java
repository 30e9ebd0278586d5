// Stand-in for the app's own servers (they cannot be had here): driving rankings of the last seven
// days among friends and all drivers, their shares, and PK history and shares.
package cn.obnotra.iov.standin;

import cn.obnotra.iov.app.webapi.url.CarAppServerUrl;
import cn.obnotra.iov.app.webapi.url.DiscoveryServerUrl;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Comparator;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

/**
 * Every bound car is ranked on its trips of the last seven days (ReportApi). Kinds: "1" fuel per
 * 100 km (less is better), "2" mileage, "3" driving time, "4" average speed, "5" comfort (100 less
 * 10 per event). Ties keep the order of the car ids. A PK quoted into a topic is a challenge, a row
 * of "pk_batches" {pkbatch, cid, kind}; each car taking it up fights it out on the last seven days,
 * a row of "pks" {pkid, pkbatch, time, description}; a batch's rows are its history.
 */
final class RankApi implements Api {
    private static final String[] KEYS = {null, "fuel", "mile", "duration", "kmph", "comfort"};
    private AppServerStandIn s;
    private ReportApi report;

    @Override
    public void routes(Router r, AppServerStandIn s) {
        this.s = s;
        for (Api a : AppServerStandIn.APIS) {
            report = a instanceof ReportApi ? (ReportApi) a : report;
        }
        r.on(CarAppServerUrl.GET_USER_RANK, req -> {
            JsonObject car = ownCar(req);
            List<JsonObject> friends = scores(friendCars(req.uid())), all = scores(allCars());
            JsonObject me = find(all, Json.str(car, "cid"));
            JsonObject res = Json.obj("date", ReportApi.dayStart(Json.now()), "events", new JsonArray(),
                    "comfortdrive", Json.dbl(me, "comfort", 0));
            for (int k = 1; k < KEYS.length; k++) {
                String key = KEYS[k];
                res.add(key, me.get(key));
                res.addProperty(key + "friend", rank(friends, k, Json.str(car, "cid")));
                res.addProperty(key + "kartor", rank(all, k, Json.str(car, "cid")));
                res.addProperty(key + "frienddiff", 0);
                res.addProperty(key + "kartordiff", 0);
            }
            res.addProperty("comfort", (int) Json.dbl(me, "comfort", 0));
            return res;
        });
        r.on(CarAppServerUrl.GET_RANK_DETAIL, req -> {
            JsonObject car = ownCar(req);
            int k = kind(req.need("type"));
            return Json.obj("date", ReportApi.dayStart(Json.now()),
                    "friend", detail(scores(friendCars(req.uid())), k, car),
                    "peldeno", detail(scores(allCars()), k, car));
        });
        r.on(CarAppServerUrl.USER_RANK_SHARE, req -> {
            JsonObject car = ownCar(req);
            int k = req.s("type") == null || "0".equals(req.s("type")) ? 0 : kind(req.s("type"));
            String what = k == 0 ? "driving" : KEYS[k];
            int place = k == 0 ? 0 : rank(scores(allCars()), k, Json.str(car, "cid"));
            return Json.pick(ShareApi.share(s, req.uid(), "rank", Json.str(car, "cid"), "My " + what + " ranking",
                    place > 0 ? "Place " + place + " among all drivers this week" : "My rankings this week"), "id", "url");
        });
        r.on(CarAppServerUrl.PK_RESULT_SHARE, req -> {
            JsonObject pk = s.store.first("pks", "pkid", req.need("pkid"));
            if (pk == null) {
                throw Router.fail("No such PK.");
            }
            return Json.pick(ShareApi.share(s, req.uid(), "pk", Json.str(pk, "pkid"), "Driving PK",
                    Json.str(pk, "description", "")), "id", "url");
        });
        // quotes into a topic: a PK challenge and its fights here, the other kinds ShareApi
        r.on(DiscoveryServerUrl.DISCOVERY_QUOTE, req -> {
            JsonObject data = req.obj().has("data") ? req.obj().getAsJsonObject("data") : new JsonObject();
            if ("start_pk".equals(req.s("type"))) {
                JsonObject car = ownCar(req);
                int k = kind(Json.str(data, "type"));
                String batch = "b" + s.store.next("pkbatch", 1);
                s.store.add("pk_batches", Json.obj("pkbatch", batch, "cid", Json.str(car, "cid"), "kind", k));
                return Json.obj("des", Json.str(car, "plate", "") + " challenges you to a PK on " + KEYS[k]
                        + " over the last seven days", "pkbatch", batch);
            }
            if ("pk_result".equals(req.s("type"))) {
                return fight(req, s.store.first("pk_batches", "pkbatch", Json.str(data, "pkbatch")));
            }
            return ShareApi.quote(s, req, data);
        });
        r.on(CarAppServerUrl.GET_PK_HISTORY, req -> {
            req.uid();
            List<JsonObject> rows = s.store.find("pks", "pkbatch", req.need("pkbatch"));
            rows.sort(Comparator.comparingLong((JsonObject p) -> Json.num(p, "time", 0)).reversed());
            List<JsonObject> items = new ArrayList<>();
            for (JsonObject p : rows) {
                items.add(Json.pick(p, "pkid", "time", "description"));
            }
            return Json.obj("pkhistory", Json.array(items));
        });
    }

    /** The user's car takes up a PK challenge: the better of the two on its kind wins. */
    private JsonObject fight(Router.Req req, JsonObject batch) {
        JsonObject mine = ownCar(req);
        JsonObject theirs = batch == null ? null : s.store.first("cars", "cid", Json.str(batch, "cid"));
        if (theirs == null) {
            throw Router.fail("No such PK.");
        }
        int k = (int) Json.num(batch, "kind", 2);
        List<JsonObject> two = ordered(scores(Arrays.asList(theirs, mine)), k);
        long a = Math.round(Json.dbl(two.get(0), KEYS[k], 0)), b = Math.round(Json.dbl(two.get(1), KEYS[k], 0));
        String des = Json.str(two.get(0), "plate") + (a == b ? " ties with " : " beats ") + Json.str(two.get(1), "plate")
                + " on " + KEYS[k] + " (" + a + " to " + b + ")";
        String pkid = "pk" + s.store.next("pkid", 1);
        s.store.add("pks", Json.obj("pkid", pkid, "pkbatch", Json.str(batch, "pkbatch"), "time", Json.now(), "description", des));
        return Json.obj("des", des, "img", "", "url", Json.str(ShareApi.share(s, req.uid(), "pk", pkid, "Driving PK", des), "url"));
    }

    private JsonObject ownCar(Router.Req req) {
        JsonObject car = s.store.first("cars", "cid", req.need("cid"));
        if (car == null || !req.uid().equals(Json.str(car, "uid"))) {
            throw Router.fail("No such car.");
        }
        return car;
    }

    private static int kind(String type) {
        int k = (int) Json.num(type, 0);
        if (k < 1 || k >= KEYS.length) {
            throw new Router.ApiError(Router.FAIL, "unknown rank type " + type);
        }
        return k;
    }

    private List<JsonObject> allCars() {
        return s.store.find("cars", CarApi::bound);
    }

    /** Bound cars of uid and of uid's friends. */
    private List<JsonObject> friendCars(String uid) {
        Set<String> owners = new HashSet<>();
        owners.add(uid);
        for (JsonObject f : s.store.find("friends", "uid", uid)) {
            owners.add(Json.str(f, "fid"));
        }
        return s.store.find("cars", c -> CarApi.bound(c) && owners.contains(Json.str(c, "uid")));
    }

    /** Each car's figures of the last seven days. */
    private List<JsonObject> scores(List<JsonObject> cars) {
        List<JsonObject> list = new ArrayList<>();
        long from = Json.now() - 7 * 24 * 3600;
        for (JsonObject car : cars) {
            double mile = 0, fuel = 0;
            long duration = 0;
            for (JsonObject t : report.trips(car)) {
                if (Json.num(t, "sti", 0) >= from) {
                    mile += Json.dbl(t, "mil", 0);
                    fuel += Json.dbl(t, "oil", 0);
                    duration += Json.num(t, "duration", 0);
                }
            }
            int events = 0;
            for (com.google.gson.JsonElement e : Json.arr(report.report(car), "event")) {
                events += Json.arr(e.getAsJsonObject(), "lst").size();
            }
            list.add(Json.obj("cid", Json.str(car, "cid"), "owner", Json.str(car, "uid"), "plate", Json.str(car, "plate", ""),
                    "mile", mile, "fuel", mile == 0 ? 0 : fuel / mile * 100, "duration", (double) duration,
                    "kmph", duration == 0 ? 0 : mile / (duration / 3600.0), "comfort", (double) Math.max(0, 100 - 10 * events)));
        }
        return list;
    }

    /** Cars ordered best first for kind k. */
    private static List<JsonObject> ordered(List<JsonObject> scores, int k) {
        List<JsonObject> list = new ArrayList<>(scores);
        Comparator<JsonObject> by = Comparator.comparingDouble(o -> Json.dbl(o, KEYS[k], 0));
        list.sort(k == 1 ? by : by.reversed());
        return list;
    }

    /** 1-based place of cid for kind k; 0 when it is not ranked. */
    private static int rank(List<JsonObject> scores, int k, String cid) {
        List<JsonObject> list = ordered(scores, k);
        for (int i = 0; i < list.size(); i++) {
            if (cid.equals(Json.str(list.get(i), "cid"))) {
                return i + 1;
            }
        }
        return 0;
    }

    private static JsonObject find(List<JsonObject> scores, String cid) {
        for (JsonObject o : scores) {
            if (cid.equals(Json.str(o, "cid"))) {
                return o;
            }
        }
        return Json.obj("cid", cid, "mile", 0.0, "fuel", 0.0, "duration", 0.0, "kmph", 0.0, "comfort", 0.0);
    }

    /** RankingDetailResult's friend / peldeno part for one kind. */
    private JsonObject detail(List<JsonObject> scores, int k, JsonObject car) {
        String cid = Json.str(car, "cid");
        JsonObject me = find(scores, cid);
        JsonObject owner = s.store.first("users", "uid", Json.str(car, "uid"));
        JsonArray top = new JsonArray();
        List<JsonObject> list = ordered(scores, k);
        for (int i = 0; i < list.size() && i < 10; i++) {
            JsonObject o = list.get(i);
            JsonObject user = s.store.first("users", "uid", Json.str(o, "owner"));
            top.add(Json.obj("path", Json.str(user, "path", ""), "manname", Json.str(user, "nickname", ""),
                    "carname", Json.str(o, "plate"), "rank", i + 1,
                    "values", Json.obj("value1", Json.dbl(o, KEYS[k], 0), "value2", Json.dbl(o, "mile", 0))));
        }
        return Json.obj("uid", Json.str(car, "uid"), "path", Json.str(owner, "path", ""), "rank", rank(scores, k, cid),
                "rankdiff", 0, "top", top, "values", Json.obj("value1", Json.dbl(me, KEYS[k], 0),
                        "value2", Json.dbl(me, "mile", 0), "value3", 0));
    }
}
