// Stand-in for the app's own servers (they cannot be had here): public accounts and merchants, who
// follows them, their services and the authorisations they ask for, and the public helper of the
// users who run an account.
package cn.obnotra.iov.standin;

import cn.obnotra.iov.app.webapi.url.PeldenoServiceServerUrl;
import cn.obnotra.iov.app.webapi.url.PublicAppServerUrl;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.nimbusds.jose.JWSObject;
import com.nimbusds.jose.crypto.MACVerifier;
import com.sun.net.httpserver.HttpExchange;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Rows of "public_accounts" {id, kind ("8" public account, "3" merchant), name, public, ptype, pic,
 * des, organization, mobile, province, city, address, lat, lng, category, photo, followers,
 * isforce, authtext, authurl, belong, offers, managers: [uid]} (first filled from
 * data/publics.json); "public_follows" {uid, merchantid, notification}; "public_services"
 * {merchantid, serviceid, servicename, tag, codes}; the public helper's chats are rows of
 * "public_msgs" {msgid, gid, publicid, mid, mtype, name, path, type, message, sendtime} and what a
 * manager has read of them rows of "public_reads" {uid, gid, time}. A follower's chat with an
 * account is the "pair" group GroupApi finds for (user, account id, kind).
 */
final class PublicApi implements Api {
    private AppServerStandIn s;
    /** How far the device data's times are moved (as CarApi moves them: last trip ended an hour ago). */
    private long shift;

    @Override
    public void routes(Router r, AppServerStandIn s) {
        this.s = s;
        long last = 0;
        for (JsonElement t : Json.arr(s.device, "tracks")) {
            last = Math.max(last, Json.num(t.getAsJsonObject(), "eti", 0));
        }
        shift = last == 0 ? 0 : Json.now() - 3600 - last;
        seed();

        r.on(PublicAppServerUrl.GET_PUBLIC_LIST_FOLLOWED, req -> {
            JsonArray list = new JsonArray();
            for (JsonObject f : s.store.find("public_follows", "uid", req.uid())) {
                JsonObject a = s.store.first("public_accounts", "id", Json.str(f, "merchantid"));
                if (a != null) {
                    list.add(Json.obj("merchantid", Json.str(a, "id"), "publicname", Json.str(a, "name"),
                            "public", Json.str(a, "public"), "logo", Json.str(a, "pic"), "type", Json.str(a, "kind"),
                            "ptype", Json.str(a, "ptype"), "attention", Json.arr(a, "category"),
                            "gid", pairGroup(req.uid(), a), "service", services(Json.str(a, "id"))));
                }
            }
            return list;
        });
        r.on(PublicAppServerUrl.GET_PUBLIC_INFO, req -> {
            JsonObject a = account(req.need("merchantid"));
            JsonObject f = follow(req.uid(), Json.str(a, "id"));
            return Json.merge(Json.pick(a, "organization", "mobile", "province", "city", "address", "category", "photo",
                    "des", "public"), Json.obj("merchantid", Json.str(a, "id"), "publicname", Json.str(a, "name"),
                    "logo", Json.str(a, "pic"), "homepicture", Json.str(a, "pic"), "lat", Json.str(a, "lat"),
                    "lng", Json.str(a, "lng"), "ptype", "1".equals(Json.str(a, "ptype")) ? 1 : 0,
                    "attention", f == null ? "0" : "1", "notification", f == null ? 0 : Json.num(f, "notification", 1),
                    "tagcount", String.valueOf(s.store.find("public_services", "merchantid", Json.str(a, "id")).size()),
                    "isDefault", 0, "authText", Json.str(a, "authtext"), "authUrl", Json.str(a, "authurl"),
                    "isForce", Json.num(a, "isforce", 0) == 1 ? 1 : 2, "force", Json.num(a, "isforce", 0)));
        });
        r.on(PublicAppServerUrl.ATTENTION_PUBLIC, req -> {
            String uid = req.uid();
            JsonObject a = account(req.need("merchantid"));
            String id = Json.str(a, "id");
            if ("0".equals(req.s("attention"))) {
                if (Json.num(a, "isforce", 0) == 1) {
                    throw Router.fail("This account cannot be unfollowed.");
                }
                s.store.remove("public_follows", f -> uid.equals(Json.str(f, "uid")) && id.equals(Json.str(f, "merchantid")));
            } else if (follow(uid, id) == null) {
                s.store.add("public_follows", Json.obj("uid", uid, "merchantid", id, "notification", 1));
            }
            return Json.obj("gid", pairGroup(uid, a));
        });
        r.on(PublicAppServerUrl.MODITY_PUBLIC_CHAT_NOTIFICATION, req -> {
            JsonObject f = follow(req.uid(), req.need("merchantid"));
            if (f == null) {
                throw Router.fail("Follow the account first.");
            }
            f.addProperty("notification", req.n("state", 0) == 1 ? 1 : 0);
            return null;
        });
        r.on(PublicAppServerUrl.GET_PUBLIC_SEARCH_DETAIL, req -> {
            req.uid();
            String id = Json.str(account(req.need("merchantid")), "id");
            return Json.obj("merchantid", id, "service", services(id));
        });
        r.on(PublicAppServerUrl.GET_PUBLIC_SEARCH_EMPOWER, this::empower);
        r.on(PublicAppServerUrl.PUBLIC_BELONGED_JUMP, req -> {
            String uid = req.uid(), category = String.valueOf(req.n("category", -1));
            for (JsonObject a : s.store.all("public_accounts")) {
                if (Json.contains(Json.arr(a, "belong"), category)) {
                    return Json.obj("publicexist", 1, "merchantid", Json.str(a, "id"), "publicname", Json.str(a, "name"),
                            "public", Json.str(a, "public"), "logo", Json.str(a, "pic"), "type", Json.str(a, "kind"),
                            "ptype", Json.str(a, "ptype"), "attention", follow(uid, Json.str(a, "id")) == null ? 0 : 1,
                            "gid", follow(uid, Json.str(a, "id")) == null ? null : pairGroup(uid, a));
                }
            }
            return Json.obj("publicexist", 0);
        });
        r.on(PublicAppServerUrl.REQ_SERVICE_PUBLIC, req -> {
            req.uid();
            JsonArray publics = new JsonArray();
            for (JsonObject a : s.store.all("public_accounts")) {
                if (Json.contains(Json.arr(a, "offers"), String.valueOf(req.s("serviceid")))) {
                    publics.add(Json.obj("id", Json.str(a, "id"), "name", Json.str(a, "name"), "path", Json.str(a, "pic"),
                            "introduce", Json.str(a, "des")));
                }
            }
            return Json.obj("publics", publics);
        });

        r.on(PublicAppServerUrl.GET_PUBLIC_HELPER_MESSAGE_INFO_LIST, this::helperInbox);
        r.on(PublicAppServerUrl.PUBLIC_CHAT_USERS, this::chatUsers);
        r.on(PublicAppServerUrl.GET_PUBLIC_HELPER_MESSAGE_LIST, this::helperMessages);
        r.on(PublicAppServerUrl.SEND_PUBLIC_HELPER_MESSAGE, this::helperSend);
        r.on(PublicAppServerUrl.CONFIRM_MESSAGE_RECEIVED, req -> {
            String uid = req.uid(), gid = req.need("gid");
            s.store.remove("public_reads", row -> uid.equals(Json.str(row, "uid")) && gid.equals(Json.str(row, "gid")));
            s.store.add("public_reads", Json.obj("uid", uid, "gid", gid, "time", req.n("start", 0)));
            return null;
        });
        r.raw(PeldenoServiceServerUrl.MY_FAVOR_MERCHANT, this::favouriteMerchants);
    }

    /**
     * The merchants tab of the favourites (a page): the merchants the user follows. The user is the
     * one whose live session signed the page's SSO cookie KTRASTK (HS256 keyed by the md5 hex of the
     * sid, as the app's KtrCookieUtils makes it).
     */
    private void favouriteMerchants(HttpExchange ex, Router.Req req) throws Exception {
        Matcher cookie = Pattern.compile("KTRASTK=([^;\\s]+)").matcher(String.valueOf(ex.getRequestHeaders().getFirst("Cookie")));
        String uid = null;
        if (cookie.find()) {
            JWSObject token = JWSObject.parse(cookie.group(1));
            String claimed = String.valueOf(token.getPayload().toJSONObject().get("uid"));
            for (JsonObject session : s.store.find("sessions", "uid", claimed)) {
                uid = token.verify(new MACVerifier(Router.md5Hex(Json.str(session, "sid")))) ? claimed : uid;
            }
        }
        StringBuilder list = new StringBuilder();
        for (JsonObject f : uid == null ? new ArrayList<JsonObject>() : s.store.find("public_follows", "uid", uid)) {
            JsonObject a = s.store.first("public_accounts", "id", Json.str(f, "merchantid"));
            if (a != null && "3".equals(Json.str(a, "kind"))) {
                list.append("<li>").append(Json.str(a, "name")).append(", ").append(Json.str(a, "address", "")).append("</li>");
            }
        }
        String html = "<html><body><h1>My merchants</h1>" + (uid == null ? "<p>Sign in to see your merchants.</p>"
                : "<ul>" + list + "</ul>") + "</body></html>";
        Router.send(ex, 200, "text/html; charset=UTF-8", html.getBytes(StandardCharsets.UTF_8));
    }

    /** data/publics.json into the store, once. */
    private void seed() {
        File f = new File("stubs/server/data/publics.json");
        if (!s.store.all("public_accounts").isEmpty() || !f.isFile()) {
            return;
        }
        try {
            JsonObject data = new JsonParser().parse(new String(Files.readAllBytes(f.toPath()),
                    StandardCharsets.UTF_8)).getAsJsonObject();
            for (String table : new String[]{"public_accounts", "public_services", "services"}) {
                for (JsonElement row : Json.arr(data, table)) {
                    s.store.add(table, row.getAsJsonObject());
                }
            }
            for (JsonElement e : Json.arr(data, "public_msgs")) {
                JsonObject m = e.getAsJsonObject().deepCopy();
                m.addProperty("sendtime", Json.now() - Json.num(m, "ago", 0));
                m.remove("ago");
                m.addProperty("msgid", "pm" + s.store.next("public_msgid", 1));
                s.store.add("public_msgs", m);
            }
        } catch (Exception e) {
            System.out.println("[stand-in] cannot read " + f + ": " + e);
        }
    }

    private static final double[] DISTANCE_KM = {0, 1, 3, 5, 10};

    /**
     * The public accounts SearchDiscoveryTask finds for keyword key (lower case) under the
     * conditions of its body, as indexes of the app's condition lists: distance (0 any, 1 km, 3, 5,
     * 10 km from the query's lat/lng), ptype (0 any, 1 business, 2 personal), sort (0 most
     * followed, 1 nearest). For DiscoveryApi's search (not paged here).
     */
    static List<JsonObject> search(AppServerStandIn s, Router.Req req, String key) {
        JsonObject body = req.obj();
        int distance = (int) Json.num(body, "distance", 0), type = (int) Json.num(body, "ptype", 0);
        double lat = Json.dbl(Json.obj("v", req.q("lat")), "v", 0);
        double lng = Json.dbl(Json.obj("v", req.q("lng")), "v", 0);
        List<JsonObject> found = new ArrayList<>();
        for (JsonObject a : s.store.all("public_accounts")) {
            boolean near = distance <= 0 || distance >= DISTANCE_KM.length || lat == 0
                    || km(lat, lng, Json.dbl(a, "lat", 0), Json.dbl(a, "lng", 0)) <= DISTANCE_KM[distance];
            if (Json.str(a, "name", "").toLowerCase().contains(key) && near
                    && (type <= 0 || String.valueOf(type).equals(Json.str(a, "ptype")))) {
                found.add(a);
            }
        }
        found.sort("1".equals(Json.str(body, "sort")) && lat != 0
                ? Comparator.comparingDouble(a -> km(lat, lng, Json.dbl(a, "lat", 0), Json.dbl(a, "lng", 0)))
                : Comparator.comparingLong(a -> -Json.num(a, "followers", 0)));
        return found;
    }

    private static double km(double lat1, double lng1, double lat2, double lng2) {
        double dLat = Math.toRadians(lat2 - lat1), dLng = Math.toRadians(lng2 - lng1);
        double h = Math.sin(dLat / 2) * Math.sin(dLat / 2) + Math.cos(Math.toRadians(lat1))
                * Math.cos(Math.toRadians(lat2)) * Math.sin(dLng / 2) * Math.sin(dLng / 2);
        return 6371 * 2 * Math.atan2(Math.sqrt(h), Math.sqrt(1 - h));
    }

    private JsonObject account(String id) {
        JsonObject a = s.store.first("public_accounts", "id", id);
        if (a == null) {
            throw Router.fail("No such public account.");
        }
        return a;
    }

    private JsonObject follow(String uid, String id) {
        List<JsonObject> rows = s.store.find("public_follows", f -> uid.equals(Json.str(f, "uid"))
                && id.equals(Json.str(f, "merchantid")));
        return rows.isEmpty() ? null : rows.get(0);
    }

    /** The user's chat with the account: GroupApi's pair group for (uid, id, kind), made when missing. */
    private String pairGroup(String uid, JsonObject a) {
        String id = Json.str(a, "id"), kind = Json.str(a, "kind");
        for (JsonObject g : s.store.find("groups", g -> "pair".equals(Json.str(g, "kind")) && kind.equals(Json.str(g, "gtype")))) {
            if (GroupApi.member(g, uid, "1") != null && GroupApi.member(g, id, kind) != null) {
                return Json.str(g, "gid");
            }
        }
        JsonArray members = new JsonArray();
        members.add(Json.obj("mid", uid, "mtype", "1", "role", 3, "jointime", Json.now(), "remind", 1));
        members.add(Json.obj("mid", id, "mtype", kind, "role", 1, "jointime", Json.now(), "remind", 1));
        String gid = String.valueOf(s.store.next("gid", 30001));
        s.store.add("groups", Json.obj("gid", gid, "gtype", kind, "kind", "pair", "owner", uid, "create_date", Json.now(),
                "members", members));
        return gid;
    }

    /** GetPubSearchDetailTask's services (PublicServiceInfo shape: tags with ftype 1). */
    private JsonArray services(String id) {
        JsonArray list = new JsonArray();
        for (JsonObject row : s.store.find("public_services", "merchantid", id)) {
            JsonArray tags = new JsonArray();
            for (JsonElement t : Json.arr(row, "tag")) {
                tags.add(Json.merge(t.getAsJsonObject().deepCopy(), Json.obj("ftype", 1, "serviceid", Json.str(row, "serviceid"),
                        "sname", Json.str(row, "servicename"))));
            }
            list.add(Json.obj("serviceid", Json.str(row, "serviceid"), "servicename", Json.str(row, "servicename"), "tag", tags));
        }
        return list;
    }

    // ---- service authorisations

    /**
     * GetPublicEmpowerTask (merchantid, serviceid, cid): each item the service asks for, {code, name,
     * val} from the user's profile and, for the car (cid, else the user's first), its row and what
     * its box reports (positions WGS84).
     */
    private Object empower(Router.Req req) {
        JsonObject me = req.me();
        String id = Json.str(account(req.need("merchantid")), "id"), sid = req.need("serviceid");
        List<JsonObject> rows = s.store.find("public_services", row -> id.equals(Json.str(row, "merchantid"))
                && sid.equals(Json.str(row, "serviceid")));
        if (rows.isEmpty()) {
            throw Router.fail("No such service.");
        }
        String cid = req.s("cid");
        List<JsonObject> cars = s.store.find("cars", c -> Json.str(me, "uid").equals(Json.str(c, "uid"))
                && (cid == null || cid.isEmpty() || cid.equals(Json.str(c, "cid"))));
        JsonObject car = cars.isEmpty() ? null : cars.get(0);
        JsonArray personal = new JsonArray(), carItems = new JsonArray();
        for (JsonElement e : Json.arr(rows.get(0), "codes")) {
            String code = e.getAsString();
            if (code.startsWith("1")) {
                personal.add(personalItem(me, code));
            } else if (car != null) {
                carItems.add(carItem(car, code));
            }
        }
        return Json.obj("merchantid", id, "serviceid", sid, "personal", personal, "car", car == null ? null
                : Json.obj("cid", Json.str(car, "cid"), "plate", Json.str(car, "plate"), "items", carItems));
    }

    private static JsonObject item(String code, String name, Object val) {
        return Json.obj("code", code, "name", name, "val", val);
    }

    private static JsonArray lines(String... namesAndValues) {
        JsonArray a = new JsonArray();
        for (int i = 0; i + 1 < namesAndValues.length; i += 2) {
            a.add(Json.obj("name", namesAndValues[i], "val", namesAndValues[i + 1] == null ? "" : namesAndValues[i + 1]));
        }
        return a;
    }

    private JsonObject personalItem(JsonObject me, String code) {
        switch (code) {
            case "10001":
                return item(code, "Real name", Json.str(me, "real_name", Json.str(me, "nickname")));
            case "10002":
                return item(code, "Mobile", Json.str(me, "mobile"));
            case "10003":
                return item(code, "Address", Json.str(me, "address", Json.str(me, "city", "")));
            case "10004":
                return item(code, "My position", me.has("lat") ? Json.obj("lat", Json.str(me, "lat"), "lng", Json.str(me, "lng"),
                        "status", "Last reported position") : null);
            default:
                return item(code, "Driving licence", lines("Licence no.", Json.str(me, "license_number"),
                        "Class", Json.str(me, "license_type"), "First issued", Json.str(me, "license_time"),
                        "Valid until", Json.str(me, "license_expire_time")));
        }
    }

    private JsonObject carItem(JsonObject car, String code) {
        boolean bound = CarApi.bound(car);
        JsonObject dev = s.device;
        switch (code) {
            case "20001":
                return item(code, "Car", lines("Model", Json.str(car, "brandtype"), "Name", Json.str(car, "name"),
                        "VIN", Json.str(car, "vin"), "Engine no.", Json.str(car, "engine")));
            case "20002":
                return item(code, "Plate", Json.str(car, "plate"));
            case "20003":
                return item(code, "Total mileage", Json.str(car, "mile", ""));
            case "20004":
                return item(code, "Travel card", lines("Plate", Json.str(car, "plate"), "VIN", Json.str(car, "vin"),
                        "Registered", Json.str(car, "register")));
            case "20005":
                return item(code, "Maintenance", lines("Mileage", Json.str(car, "mile"), "Next at", Json.str(car, "mmile"),
                        "Last at", Json.str(car, "mlast")));
            case "20006":
                return item(code, "Insurance", lines("Insurer", Json.str(car, "insurance"), "Expires",
                        Json.str(car, "bxexpiretime")));
            case "20007": {
                JsonObject p = lastPoint();
                return item(code, "Car position", bound && p != null ? Json.obj("lat", Json.str(p, "lat"),
                        "lng", Json.str(p, "lng"), "status", "Parked at the end of the last trip") : null);
            }
            case "20008": {
                JsonObject t = lastTrack();
                return item(code, "Last track", bound && t != null ? Json.obj("sti", Json.num(t, "sti", 0) + shift - 5,
                        "slat", t.get("slat"), "slng", t.get("slng"), "eti", Json.num(t, "eti", 0) + shift + 5,
                        "elat", t.get("elat"), "elng", t.get("elng")) : null);
            }
            case "20009": {
                JsonArray items = bound ? Json.arr(dev, "violations").deepCopy() : new JsonArray();
                return item(code, "Violations", Json.obj("status", items.size() + " on record", "items", items));
            }
            case "20010": {
                JsonArray items = new JsonArray();
                if (bound) {
                    for (JsonElement e : Json.arr(dev.getAsJsonObject("condition").getAsJsonObject("fault"), "deals")) {
                        JsonObject data = e.getAsJsonObject().getAsJsonObject("data");
                        items.add(Json.obj("error", Json.str(data, "id"), "des", Json.str(e.getAsJsonObject(), "des")));
                    }
                }
                return item(code, "Fault codes", Json.obj("status", items.size() == 0 ? "No faults" : items.size() + " faults",
                        "items", items));
            }
            case "20011":
                return item(code, "Condition snapshot", bound ? dev.get("obd") : null);
            case "20012":
                return item(code, "Security", bound ? Json.obj("status", "Locked, windows closed", "item",
                        Json.obj("cid", Json.str(car, "cid"), "arm", 1)) : null);
            default:
                return item(code, "Car address", Json.str(car, "address", ""));
        }
    }

    private JsonObject lastTrack() {
        JsonObject last = null;
        for (JsonElement e : Json.arr(s.device, "tracks")) {
            if (last == null || Json.num(e.getAsJsonObject(), "eti", 0) > Json.num(last, "eti", 0)) {
                last = e.getAsJsonObject();
            }
        }
        return last;
    }

    private JsonObject lastPoint() {
        JsonObject t = lastTrack();
        JsonArray points = t == null ? new JsonArray() : Json.arr(t, "points");
        return points.size() == 0 ? null : points.get(points.size() - 1).getAsJsonObject();
    }

    // ---- public helper

    /** The account uid runs, or a failure. */
    private JsonObject managed(String uid, String publicId) {
        JsonObject a = account(publicId);
        if (!Json.contains(Json.arr(a, "managers"), uid)) {
            throw Router.fail("You do not run this public account.");
        }
        return a;
    }

    private List<JsonObject> messages(String gid) {
        List<JsonObject> list = s.store.find("public_msgs", "gid", gid);
        list.sort(Comparator.comparingLong(m -> Json.num(m, "sendtime", 0)));
        return list;
    }

    /** Messages of followers (not the account's own) after what uid has read. */
    private int unread(String uid, String gid) {
        List<JsonObject> reads = s.store.find("public_reads", row -> uid.equals(Json.str(row, "uid")) && gid.equals(Json.str(row, "gid")));
        long read = reads.isEmpty() ? 0 : Json.num(reads.get(0), "time", 0);
        int n = 0;
        for (JsonObject m : messages(gid)) {
            n += !"8".equals(Json.str(m, "mtype")) && Json.num(m, "sendtime", 0) > read ? 1 : 0;
        }
        return n;
    }

    private static String text(JsonObject m) {
        String body = Json.str(m, "message", "");
        try {
            return Json.str(new JsonParser().parse(body).getAsJsonObject(), "txt", "[" + Json.str(m, "type") + "]");
        } catch (RuntimeException e) {
            return body;
        }
    }

    /** A follower's message item (ChatApi.send) in group g: kept in the chat of each account in g for its helper. */
    static void fromFollower(AppServerStandIn s, JsonObject g, JsonObject item) {
        for (JsonElement e : Json.arr(g, "members")) {
            JsonObject m = e.getAsJsonObject();
            if (("8".equals(Json.str(m, "mtype")) || "3".equals(Json.str(m, "mtype")))
                    && s.store.first("public_accounts", "id", Json.str(m, "mid")) != null) {
                s.store.add("public_msgs", Json.obj("msgid", "pm" + s.store.next("public_msgid", 1), "gid", Json.str(g, "gid"),
                        "publicid", Json.str(m, "mid"), "mid", Json.str(item, "mid"), "mtype", Json.str(item, "mtype"),
                        "name", Json.str(item, "sendername"), "path", Json.str(item, "path"), "type", Json.str(item, "type"),
                        "message", Json.str(item, "message"), "sendtime", Json.now()));
            }
        }
    }

    /** GetPublicHelperMessageInfoListTask: per account the user runs, its latest message. */
    private Object helperInbox(Router.Req req) {
        String uid = req.uid();
        JsonArray list = new JsonArray();
        for (JsonObject a : s.store.find("public_accounts", a -> Json.contains(Json.arr(a, "managers"), uid))) {
            JsonObject latest = null;
            int unread = 0;
            for (JsonObject m : s.store.find("public_msgs", "publicid", Json.str(a, "id"))) {
                latest = latest == null || Json.num(m, "sendtime", 0) >= Json.num(latest, "sendtime", 0) ? m : latest;
            }
            for (String gid : chatGroups(Json.str(a, "id"))) {
                unread += unread(uid, gid);
            }
            list.add(Json.obj("publicid", Json.str(a, "id"), "publicname", Json.str(a, "name"), "public", Json.str(a, "public"),
                    "path", Json.str(a, "pic"), "message", latest == null ? "" : text(latest),
                    "uname", latest == null ? "" : Json.str(latest, "name"), "time", latest == null ? 0 : Json.num(latest, "sendtime", 0),
                    "new", unread));
        }
        return list;
    }

    private List<String> chatGroups(String publicId) {
        List<String> gids = new ArrayList<>();
        for (JsonObject m : s.store.find("public_msgs", "publicid", publicId)) {
            if (!gids.contains(Json.str(m, "gid"))) {
                gids.add(Json.str(m, "gid"));
            }
        }
        return gids;
    }

    /** GetPublicMessageListTask (publicid): the account's chats, one per follower who wrote to it. */
    private Object chatUsers(Router.Req req) {
        String uid = req.uid(), publicId = Json.str(managed(uid, req.need("publicid")), "id");
        JsonArray list = new JsonArray();
        for (String gid : chatGroups(publicId)) {
            List<JsonObject> msgs = messages(gid);
            JsonObject last = msgs.get(msgs.size() - 1), follower = null;
            for (JsonObject m : msgs) {
                follower = "8".equals(Json.str(m, "mtype")) ? follower : m;
            }
            if (follower != null) {
                list.add(Json.obj("uid", Json.str(follower, "mid"), "name", Json.str(follower, "name"),
                        "path", Json.str(follower, "path"), "gid", gid, "lastmsg", text(last), "uname", Json.str(last, "name"),
                        "lasttime", Json.num(last, "sendtime", 0), "new", unread(uid, gid)));
            }
        }
        return list;
    }

    /**
     * ReceivePublicHelperMessageTask (publicid, gid, start, sort, size): without start the latest
     * 20; sort "2" those from start on, "1" the 20 before start (the app keeps each msgid once).
     */
    private Object helperMessages(Router.Req req) {
        managed(req.uid(), req.need("publicid"));
        List<JsonObject> all = messages(req.need("gid"));
        long start = req.n("start", -1), size = req.n("size", 20);
        List<JsonObject> picked = new ArrayList<>();
        for (JsonObject m : all) {
            long t = Json.num(m, "sendtime", 0);
            if (start < 0 || ("2".equals(req.s("sort")) ? t >= start : t < start)) {
                picked.add(m);
            }
        }
        if (!"2".equals(req.s("sort")) && picked.size() > size) {
            picked = picked.subList(picked.size() - (int) size, picked.size());
        }
        JsonArray list = new JsonArray();
        for (JsonObject m : picked) {
            list.add(Json.obj("msgid", Json.str(m, "msgid"), "type", Json.str(m, "type"), "mid", Json.str(m, "mid"),
                    "mtype", Json.str(m, "mtype"), "gid", Json.str(m, "gid"), "gtype", "8", "sendername", Json.str(m, "name"),
                    "nickname", Json.str(m, "name"), "path", Json.str(m, "path"), "message", Json.str(m, "message"),
                    "sendtime", Json.num(m, "sendtime", 0), "needcount", "1"));
        }
        return list;
    }

    /**
     * SendPublicHelperMessageTask {gid, message, type, mtype 8, mid = the account}: stored in the
     * account's chat and, when that chat is a follower's pair group, delivered to the follower.
     */
    private Object helperSend(Router.Req req) {
        JsonObject body = req.obj();
        JsonObject a = managed(req.uid(), Json.str(body, "mid"));
        String gid = req.need("gid");
        JsonObject m = Json.obj("msgid", "pm" + s.store.next("public_msgid", 1), "gid", gid, "publicid", Json.str(a, "id"),
                "mid", Json.str(a, "id"), "mtype", "8", "name", Json.str(a, "name"), "path", Json.str(a, "pic"),
                "type", Json.str(body, "type"), "message", Json.str(body, "message"), "sendtime", Json.now());
        s.store.add("public_msgs", m);
        JsonObject g = s.store.first("groups", "gid", gid);
        if (g != null && GroupApi.member(g, Json.str(a, "id"), Json.str(a, "kind")) != null) {
            for (String to : GroupApi.memberUids(s, g)) {
                ChatApi.deliver(s, to, Json.obj("type", Json.str(m, "type"), "mid", Json.str(a, "id"), "mtype", Json.str(a, "kind"),
                        "gid", gid, "gtype", Json.str(g, "gtype"), "sendername", Json.str(a, "name"),
                        "nickname", Json.str(a, "name"), "path", Json.str(a, "pic"), "message", Json.str(m, "message")));
            }
        }
        return null;
    }
}
