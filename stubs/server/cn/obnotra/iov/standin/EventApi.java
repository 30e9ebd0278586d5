// Stand-in for the app's own servers (they cannot be had here): events (activities), their
// sign-ups, likes, favourites and "go together".
package cn.obnotra.iov.standin;

import cn.obnotra.iov.app.webapi.url.DiscoveryServerUrl;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.Comparator;
import java.util.List;
import java.util.function.Predicate;

/**
 * Events are rows of "events" {actid, acttype (1 offline, 2 with a car, 3 online), title, pic,
 * addr, city, citycode, stime, etime, ptime (seconds), lat, lng, gid, organizer (uid), merchant,
 * merchandiseid, applylimit, applyended (1 = sign-up closed), lcost, ucost, onlinepaid, tagid,
 * detailurl, rankurl, character, applies: [{uid, cid, mobile, des}], zans, collects: [uid],
 * togethers: [{uid, tuid}], views}. An event whose etime has passed has ended (actst 3); one
 * that has started is on (2), else 1. Tags are rows of "event_tags" {tagid, tagname}.
 */
final class EventApi implements Api {
    private AppServerStandIn s;

    @Override
    public void routes(Router r, AppServerStandIn s) {
        this.s = s;
        r.on(DiscoveryServerUrl.GET_ACTIVITY_LIST, this::list);
        r.on(DiscoveryServerUrl.GET_FRIEND_ACTIVITY, req -> {
            String uid = req.uid();
            return items(req, e -> {
                for (String f : friends(uid)) {
                    if (f.equals(Json.str(e, "organizer")) || apply(e, f) != null) {
                        return true;
                    }
                }
                return false;
            });
        });
        r.on(cn.obnotra.iov.app.webapi.url.GroupAppServerUrl.GET_GROUP_ACTIVITY, req -> {
            String gid = req.need("gid");
            return items(req, e -> gid.equals(Json.str(e, "gid")));
        });
        r.on(DiscoveryServerUrl.SEARCH_ACTIVITY, req -> {
            String key = req.s("keyword") == null ? "" : req.s("keyword"), city = req.s("city");
            return items(req, e -> Json.str(e, "title", "").contains(key) && inCity(e, city));
        });
        r.on(DiscoveryServerUrl.ACTIVITY_INTRO, req -> entityJson(s, event(req.s("actid")), req.uid()));
        r.on(DiscoveryServerUrl.GET_ACTIVITY_DETAIL, req -> {
            JsonObject e = event(req.s("actid"));
            e.addProperty("views", Json.num(e, "views", 0) + 1);
            return entityJson(s, e, req.uid());
        });
        r.on(DiscoveryServerUrl.ACTIVITY_APPLY_QUALIFICATION, this::qualification);
        r.on(DiscoveryServerUrl.APPLY_ACTIVITY, req -> {
            String uid = req.uid();
            JsonObject e = event(req.s("actid"));
            qualification(req);
            JsonObject b = req.obj();
            if (Json.num(e, "acttype", 1) == 2 && Json.str(b, "cid") == null) {
                throw Router.fail("Choose the car you come with.");
            }
            Json.arr(e, "applies").add(Json.obj("uid", uid, "cid", Json.str(b, "cid"), "mobile", Json.str(b, "mobile"),
                    "des", Json.str(b, "des"), "lat", Json.dbl(b, "lat", 0), "lng", Json.dbl(b, "lng", 0)));
            return null;
        });
        r.on(DiscoveryServerUrl.CANCEL_APPLY_ACTIVITY, req -> {
            String uid = req.uid();
            JsonObject e = event(req.s("actid"));
            JsonObject a = apply(e, uid);
            if (a == null) {
                throw Router.fail("You have not signed up for this event.");
            }
            if (actst(e) == 3) {
                throw Router.fail("This event has ended.");
            }
            Json.arr(e, "applies").remove(a);
            return null;
        });
        r.on(DiscoveryServerUrl.ZAN_ACTIVITY, req -> DiscoveryApi.toggle(event(req.s("actid")), "zans", req.uid(), true));
        r.on(DiscoveryServerUrl.CANCEL_ZAN_ACTIVITY, req -> DiscoveryApi.toggle(event(req.s("actid")), "zans", req.uid(), false));
        r.on(DiscoveryServerUrl.COLLECT_ACTIVITY, req -> DiscoveryApi.toggle(event(req.s("actid")), "collects", req.uid(), true));
        r.on(DiscoveryServerUrl.CANCEL_COLLECT_ACTIVITY, req -> DiscoveryApi.toggle(event(req.s("actid")), "collects", req.uid(), false));
        r.on(DiscoveryServerUrl.COLLECTED_ACTIVITY, req -> {
            String uid = req.uid();
            return items(req, e -> Json.contains(Json.arr(e, "collects"), uid));
        });
        r.on(DiscoveryServerUrl.TOGETHER_ACTIVITY, req -> {
            String uid = req.uid(), tuid = req.need("tuid");
            JsonObject e = event(req.s("actid"));
            if (apply(e, tuid) == null) {
                throw Router.fail("This user has not signed up.");
            }
            JsonArray t = Json.arr(e, "togethers");
            for (JsonElement x : t) {
                if (uid.equals(Json.str(x.getAsJsonObject(), "uid")) && tuid.equals(Json.str(x.getAsJsonObject(), "tuid"))) {
                    throw Router.fail("You already go with this user.");
                }
            }
            t.add(Json.obj("uid", uid, "tuid", tuid));
            return null;
        });
        r.on(DiscoveryServerUrl.GET_ACTIVITY_APPLY_INFO, this::applyInfo);
        r.on(DiscoveryServerUrl.GET_ACTIVITY_TAGS, req -> {
            JsonArray items = new JsonArray();
            for (JsonObject t : s.store.all("event_tags")) {
                items.add(t);
            }
            return Json.obj("items", items);
        });
    }

    JsonObject event(String actid) {
        JsonObject e = actid == null ? null : s.store.first("events", "actid", actid);
        if (e == null) {
            throw Router.fail("This event does not exist.");
        }
        return e;
    }

    static long actst(JsonObject e) {
        long now = Json.now();
        return Json.num(e, "etime", Long.MAX_VALUE) < now ? 3 : Json.num(e, "stime", Long.MAX_VALUE) <= now ? 2 : 1;
    }

    static JsonObject apply(JsonObject e, String uid) {
        for (JsonElement a : Json.arr(e, "applies")) {
            if (uid.equals(Json.str(a.getAsJsonObject(), "uid"))) {
                return a.getAsJsonObject();
            }
        }
        return null;
    }

    private List<String> friends(String uid) {
        List<String> list = new java.util.ArrayList<>();
        for (JsonObject f : s.store.find("friends", "uid", uid)) {
            list.add(Json.str(f, "fid"));
        }
        return list;
    }

    private static boolean inCity(JsonObject e, String city) {
        return city == null || city.isEmpty() || city.equals(Json.str(e, "citycode")) || city.equals(Json.str(e, "city"));
    }

    private static int comments(AppServerStandIn s, String actid) {
        return s.store.find("comments", c -> actid.equals(Json.str(c, "objid")) && "3".equals(Json.str(c, "objtype"))).size();
    }

    /** ActivityResJo: list rows; applyended 2 = the event has ended, 1 = sign-up closed. */
    static JsonObject listJson(AppServerStandIn s, JsonObject e, String viewer) {
        JsonObject o = Json.pick(e, "actid", "acttype", "title", "pic", "addr", "stime", "etime", "ptime", "character");
        String actid = Json.str(e, "actid");
        o.addProperty("lat", String.valueOf(Json.dbl(e, "lat", 0)));
        o.addProperty("lng", String.valueOf(Json.dbl(e, "lng", 0)));
        o.addProperty("applycnt", Json.arr(e, "applies").size());
        o.addProperty("applyended", actst(e) == 3 ? 2 : closed(e) ? 1 : 0);
        JsonArray friends = new JsonArray();
        for (JsonElement a : Json.arr(e, "applies")) {
            String uid = Json.str(a.getAsJsonObject(), "uid");
            if (FriendApi.friendship(s, viewer, uid) != null) {
                friends.add(Json.obj("path", Json.str(s.store.first("users", "uid", uid), "path")));
            }
        }
        o.addProperty("friendcnt", friends.size());
        o.add("friends", friends);
        o.addProperty("iszan", Json.contains(Json.arr(e, "zans"), viewer) ? 1 : 0);
        o.addProperty("znum", Json.arr(e, "zans").size());
        o.addProperty("rnum", comments(s, actid));
        o.addProperty("vnum", Json.num(e, "views", 0));
        return o;
    }

    private static boolean closed(JsonObject e) {
        long limit = Json.num(e, "applylimit", 0);
        return Json.num(e, "applyended", 0) == 1 || limit > 0 && Json.arr(e, "applies").size() >= limit;
    }

    /** ActivityEntity: the intro and detail pages (and the friends' / group's lists). */
    static JsonObject entityJson(AppServerStandIn s, JsonObject e, String viewer) {
        JsonObject o = Json.pick(e, "actid", "acttype", "title", "pic", "addr", "stime", "etime", "ptime", "lat", "lng",
                "gid", "merchant", "merchandiseid", "applylimit", "lcost", "ucost", "onlinepaid", "detailurl", "rankurl",
                "character");
        String actid = Json.str(e, "actid"), gid = Json.str(e, "gid");
        JsonObject g = gid == null ? null : s.store.first("groups", "gid", gid);
        int male = 0, female = 0;
        boolean mem = false;
        if (g != null) {
            for (String uid : GroupApi.memberUids(s, g)) {
                long sex = Json.num(s.store.first("users", "uid", uid), "sex", 0);
                male += sex == 1 ? 1 : 0;
                female += sex == 2 ? 1 : 0;
                mem |= uid.equals(viewer);
            }
        }
        o.add("group", Json.obj("id", gid, "male", male, "female", female, "ismem", mem ? 1 : 0));
        o.addProperty("ismem", mem ? 1 : 0);
        String org = Json.str(e, "organizer");
        JsonObject ou = s.store.first("users", "uid", org);
        JsonObject fr = org == null ? null : FriendApi.friendship(s, viewer, org);
        o.add("organizer", Json.obj("id", org, "mobile", Json.str(ou, "mobile"), "nickname", Json.str(ou, "nickname"),
                "pic", Json.str(ou, "path"), "remark", Json.str(fr, "remark")));
        o.addProperty("applycnt", Json.arr(e, "applies").size());
        o.addProperty("applied", apply(e, viewer) != null ? 1 : 0);
        o.addProperty("applyended", closed(e) ? 1 : 0);
        o.addProperty("actst", actst(e));
        o.addProperty("ccount", comments(s, actid));
        o.addProperty("zan", Json.contains(Json.arr(e, "zans"), viewer) ? 1 : 0);
        o.addProperty("zcount", Json.arr(e, "zans").size());
        o.addProperty("vcount", Json.num(e, "views", 0));
        o.addProperty("collected", Json.contains(Json.arr(e, "collects"), viewer) ? 1 : 0);
        JsonArray friends = new JsonArray();
        for (JsonElement a : Json.arr(e, "applies")) {
            String uid = Json.str(a.getAsJsonObject(), "uid");
            if (FriendApi.friendship(s, viewer, uid) != null) {
                friends.add(Json.obj("id", uid, "pic", Json.str(s.store.first("users", "uid", uid), "path")));
            }
        }
        o.addProperty("friendcnt", friends.size());
        o.add("friends", friends);
        return o;
    }

    private JsonObject items(Router.Req req, Predicate<JsonObject> test) {
        String uid = req.uid();
        List<JsonObject> rows = s.store.find("events", test);
        rows.sort(Comparator.comparingLong(e -> -Json.num(e, "ptime", 0)));
        JsonArray items = new JsonArray();
        for (JsonObject e : rows) {
            items.add(entityJson(s, e, uid));
        }
        return Json.obj("items", items);
    }

    /**
     * GetActivityListTask: type 101 = mine (type 1 organized, 2 signed up, 3 ended), 100 =
     * favourites, else the events of a city (code or name) with the filters: tagid, stime (1 today,
     * 2 within 7 days, 3 within 30 days from now), order (1 newest, 2 starting soonest, 3
     * nearest to lat/lng). param = offset.
     */
    private Object list(Router.Req req) {
        String uid = req.uid();
        long type = req.n("type", 0);
        List<JsonObject> rows;
        if (type == 101) {
            rows = s.store.find("events", e -> uid.equals(Json.str(e, "organizer")) || apply(e, uid) != null);
        } else if (type == 100) {
            rows = s.store.find("events", e -> Json.contains(Json.arr(e, "collects"), uid));
        } else {
            String city = req.s("city"), tag = req.s("tagid");
            long stime = req.n("stime", 0), now = Json.now();
            long within = stime == 1 ? 86400 : stime == 2 ? 7 * 86400 : stime == 3 ? 30 * 86400 : 0;
            rows = s.store.find("events", e -> inCity(e, city) && (tag == null || tag.isEmpty() || tag.equals(Json.str(e, "tagid")))
                    && (within == 0 || Json.num(e, "stime", 0) <= now + within && Json.num(e, "etime", 0) >= now));
        }
        long order = req.n("order", 1);
        double lat = Json.num(req.s("lat"), 0), lng = Json.num(req.s("lng"), 0);
        Comparator<JsonObject> cmp = order == 2 ? Comparator.comparingLong(e -> Json.num(e, "stime", 0))
                : order == 3 ? Comparator.comparingDouble(e -> Math.hypot(Json.dbl(e, "lat", 0) - lat, Json.dbl(e, "lng", 0) - lng))
                : Comparator.comparingLong(e -> -Json.num(e, "ptime", 0));
        rows.sort(cmp);
        long from = Json.num(req.s("param"), 0);
        JsonArray list = new JsonArray();
        for (int i = (int) from; i < rows.size() && i < from + DiscoveryApi.PAGE * 2; i++) {
            JsonObject e = rows.get(i), o = listJson(s, e, uid);
            if (type == 101) {
                o.addProperty("type", actst(e) == 3 ? 3 : uid.equals(Json.str(e, "organizer")) ? 1 : 2);
            }
            list.add(o);
        }
        if (type == 101) {
            List<JsonElement> sorted = new java.util.ArrayList<>();
            list.forEach(sorted::add);
            sorted.sort(Comparator.comparingLong(o -> Json.num(o.getAsJsonObject(), "type", 0)));
            list = Json.array(sorted);
        }
        return Json.obj("param", String.valueOf(from + list.size()), "activitylists", list);
    }

    /** ActivityApplicableTask (?actid): refuses with the reason, else my cars for a car event. */
    private Object qualification(Router.Req req) {
        String uid = req.uid();
        JsonObject e = event(req.s("actid"));
        if (actst(e) == 3) {
            throw Router.fail("This event has ended.");
        }
        if (closed(e)) {
            throw Router.fail("Sign-up for this event has closed.");
        }
        if (apply(e, uid) != null) {
            throw Router.fail("You have already signed up.");
        }
        JsonArray carids = new JsonArray();
        for (JsonObject car : s.store.find("cars", "uid", uid)) {
            carids.add(Json.str(car, "cid"));
        }
        if (Json.num(e, "acttype", 1) == 2 && carids.size() == 0) {
            throw Router.fail("Add a car first: this event is for car owners.");
        }
        return Json.obj("carids", carids);
    }

    /** GetActivityApplyInfoTask (?actid): who signed up, with the car they come with. */
    private Object applyInfo(Router.Req req) {
        String viewer = req.uid();
        JsonObject e = event(req.s("actid"));
        JsonArray items = new JsonArray();
        for (JsonElement ae : Json.arr(e, "applies")) {
            JsonObject a = ae.getAsJsonObject();
            String uid = Json.str(a, "uid");
            JsonObject u = s.store.first("users", "uid", uid);
            JsonObject fr = FriendApi.friendship(s, viewer, uid);
            int cnt = 0;
            boolean me = false;
            for (JsonElement t : Json.arr(e, "togethers")) {
                if (uid.equals(Json.str(t.getAsJsonObject(), "tuid"))) {
                    cnt++;
                    me |= viewer.equals(Json.str(t.getAsJsonObject(), "uid"));
                }
            }
            JsonArray cars = new JsonArray();
            JsonObject car = Json.str(a, "cid") == null ? null : s.store.first("cars", "cid", Json.str(a, "cid"));
            if (car != null) {
                cars.add(Json.obj("id", Json.str(car, "cid"), "cbrand", Json.str(car, "icon"), "nickname", Json.str(car, "name"),
                        "license", Json.str(car, "plate"), "online", CarApi.bound(car) ? 1 : 0,
                        "verify_state", Json.num(car, "verify_state", 0)));
            }
            items.add(Json.obj("uid", uid, "nickname", Json.str(u, "nickname"), "pic", Json.str(u, "path"),
                    "remark", Json.str(fr, "remark"), "des", Json.str(a, "des"), "gender", Json.num(u, "sex", 0),
                    "vip", Json.str(u, "vip", "0"), "lv", Json.num(u, "lv", 1), "lat", Json.dbl(a, "lat", 0),
                    "lng", Json.dbl(a, "lng", 0), "mobile", fr != null ? Json.str(a, "mobile") : null,
                    "togethercnt", cnt, "metogether", me ? 1 : 0, "cars", cars));
        }
        return Json.obj("items", items);
    }
}
