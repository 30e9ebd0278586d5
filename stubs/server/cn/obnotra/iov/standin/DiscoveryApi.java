// Stand-in for the app's own servers (they cannot be had here): the discovery area (life feed,
// topics and comments, reports).
package cn.obnotra.iov.standin;

import cn.obnotra.iov.app.webapi.url.DiscoveryServerUrl;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * Topics are rows of "topics" {subid, uid, subtype "1", subcontent, subtime, pics, quote, labels,
 * lat, lng, top, perf, vote, zans: [uid], views, collects: [uid]}. Comments are rows of "comments"
 * {commentid, objid, objtype ("2" topic, "3" event), uid, content, time, quote, phiz, replyuid}.
 * The life feed mixes the events (EventApi) and topics, newest first, with the rows of "banners"
 * {imgpath, jumpurl} and "recommends" {picurl, url, name, des}. Paging cursors ("param") are the
 * offset of the next row.
 */
final class DiscoveryApi implements Api {
    static final int PAGE = 10;
    private AppServerStandIn s;

    @Override
    public void routes(Router r, AppServerStandIn s) {
        this.s = s;
        r.on(DiscoveryServerUrl.GET_LIFE_LIST, this::lifeList);
        r.on(DiscoveryServerUrl.CAR_FRIEND_ACTIVITY, this::carFriends);
        r.on(DiscoveryServerUrl.LIFE_SEARCH, this::search);
        r.on(DiscoveryServerUrl.TOPICS_LIST, this::topicList);
        r.on(DiscoveryServerUrl.TOPICS_DETAIL, req -> topicJson(s, topic(req.need("subid")), req.uid()));
        r.on(DiscoveryServerUrl.PUBLISH_TOPIC, this::publishTopic);
        r.on(DiscoveryServerUrl.TOPICS_DELETE, req -> {
            JsonObject t = topic(req.need("subid"));
            if (!req.uid().equals(Json.str(t, "uid"))) {
                throw Router.fail("Only the author can delete this topic.");
            }
            String id = Json.str(t, "subid");
            s.store.remove("topics", row -> id.equals(Json.str(row, "subid")));
            s.store.remove("comments", c -> id.equals(Json.str(c, "objid")) && "2".equals(Json.str(c, "objtype")));
            return null;
        });
        r.on(DiscoveryServerUrl.TOPICS_ZAN, req -> toggle(topic(req.need("objid")), "zans", req.uid(), true));
        r.on(DiscoveryServerUrl.TOPICS_ZAN_CANCEL, req -> toggle(topic(req.need("objid")), "zans", req.uid(), false));
        r.on(DiscoveryServerUrl.TOPICS_COLLECT, req -> toggle(topic(req.need("objid")), "collects", req.uid(), true));
        r.on(DiscoveryServerUrl.TOPICS_COLLECT_CANCEL, req -> toggle(topic(req.need("objid")), "collects", req.uid(), false));
        r.on(DiscoveryServerUrl.VIEW_STATICSTICS, req -> {
            req.uid();
            JsonObject row = "0".equals(req.s("type")) ? s.store.first("topics", "subid", req.s("objid"))
                    : s.store.first("events", "actid", req.s("objid"));
            if (row != null) {
                row.addProperty("views", Json.num(row, "views", 0) + 1);
            }
            return null;
        });
        r.on(DiscoveryServerUrl.COMMENT_LIST, this::commentList);
        r.on(DiscoveryServerUrl.PUBLISH_COMMENTS, this::publishComment);
        r.on(DiscoveryServerUrl.TOPICS_COMMENT_DELETE, req -> {
            String uid = req.uid(), id = req.need("commentid");
            JsonObject c = s.store.first("comments", "commentid", id);
            if (c == null || !uid.equals(Json.str(c, "uid"))) {
                throw Router.fail("Only the author can delete this comment.");
            }
            s.store.remove("comments", row -> id.equals(Json.str(row, "commentid")));
            return null;
        });
        r.on(DiscoveryServerUrl.MY_COMMENT_TOPIC, this::myComments);
        r.on(DiscoveryServerUrl.DISCOVERY_REPORT, req -> {
            s.store.add("reports", Json.obj("uid", req.uid(), "objid", req.need("objid"), "objclass", req.s("objclass"),
                    "reportitemid", req.s("reportitemid"), "content", req.s("reportcontent"), "time", Json.now()));
            return null;
        });
    }

    // ---- life feed

    /** GetLifeListTask (?type 0 all / 1 events / 2 topics, isfresh, param). */
    private Object lifeList(Router.Req req) {
        String uid = req.uid();
        long type = req.n("type", 0);
        List<JsonObject> rows = new ArrayList<>();
        if (type != 2) {
            for (JsonObject e : s.store.all("events")) {
                rows.add(Json.obj("t", Json.num(e, "ptime", 0), "activity", EventApi.listJson(s, e, uid)));
            }
        }
        if (type != 1) {
            for (JsonObject t : s.store.all("topics")) {
                rows.add(Json.obj("t", Json.num(t, "subtime", 0), "subject", topicJson(s, t, uid)));
            }
        }
        rows.sort(Comparator.comparingLong(o -> -Json.num(o, "t", 0)));
        long from = req.n("isfresh", 0) == 1 ? 0 : Json.num(req.s("param"), 0);
        JsonArray page = new JsonArray();
        for (int i = (int) from; i < rows.size() && i < from + PAGE; i++) {
            JsonObject o = rows.get(i);
            o.remove("t");
            page.add(o);
        }
        JsonArray recommends = new JsonArray();
        for (JsonObject rc : s.store.all("recommends")) {
            recommends.add(rc);
        }
        JsonArray banners = new JsonArray();
        for (JsonObject b : s.store.all("banners")) {
            banners.add(b);
        }
        return Json.obj("banners", banners, "recommends", recommends, "lifelist", page,
                "param", String.valueOf(from + page.size()), "freshtime", Json.now());
    }

    // ---- topics

    JsonObject topic(String subid) {
        JsonObject t = subid == null ? null : s.store.first("topics", "subid", subid);
        if (t == null) {
            throw Router.fail("This topic has been deleted.");
        }
        return t;
    }

    /** A user as UserInfoCommonResJo: profile and cars. */
    static JsonObject userInfo(AppServerStandIn s, String uid) {
        JsonObject u = s.store.first("users", "uid", uid);
        JsonArray cars = new JsonArray();
        for (JsonObject car : s.store.find("cars", "uid", uid)) {
            cars.add(Json.obj("cid", Json.str(car, "cid"), "carbrand", Json.str(car, "icon"), "nick",
                    Json.str(car, "name", Json.str(car, "plate")), "bind", CarApi.bound(car) ? 1 : 0,
                    "verify_state", Json.num(car, "verify_state", 0)));
        }
        return Json.obj("uid", uid, "nickname", Json.str(u, "nickname"), "path", Json.str(u, "path"),
                "sex", Json.num(u, "sex", 0), "lv", Json.num(u, "lv", 1), "vip", Json.str(u, "vip", "0"), "cars", cars);
    }

    /** TopicResJo as viewer sees it. */
    static JsonObject topicJson(AppServerStandIn s, JsonObject t, String viewer) {
        JsonObject o = Json.pick(t, "subid", "subtype", "subcontent", "subtime", "pics", "quote", "top", "perf", "vote",
                "lat", "lng", "labels", "title", "detailurl");
        String id = Json.str(t, "subid");
        o.addProperty("iszan", Json.contains(Json.arr(t, "zans"), viewer) ? 1 : 0);
        o.addProperty("znum", Json.arr(t, "zans").size());
        o.addProperty("rnum", s.store.find("comments", c -> id.equals(Json.str(c, "objid"))
                && "2".equals(Json.str(c, "objtype"))).size());
        o.addProperty("vnum", Json.num(t, "views", 0));
        o.add("userinfo", userInfo(s, Json.str(t, "uid")));
        return o;
    }

    /** GetTopicListTask: condition is the app's map as text, e.g. "{type=6, label=cars}". */
    private Object topicList(Router.Req req) {
        String uid = req.uid();
        Map<String, String> cond = new LinkedHashMap<>();
        String text = req.s("condition");
        if (text != null) {
            for (String kv : text.replaceAll("^\\{|}$", "").split(",\\s*")) {
                int eq = kv.indexOf('=');
                if (eq > 0) {
                    cond.put(kv.substring(0, eq).trim(), kv.substring(eq + 1).trim());
                }
            }
        }
        // type 100 = my own topics, 5 = text search, 6 = a tag; uid = one user's topics.
        String label = cond.get("label"), key = cond.get("content");
        String author = "100".equals(cond.get("type")) ? uid : cond.get("uid");
        List<JsonObject> rows = s.store.find("topics", t -> {
            if (author != null && !author.equals(Json.str(t, "uid"))) {
                return false;
            }
            if (key != null && !Json.str(t, "subcontent", "").contains(key)) {
                return false;
            }
            if (label == null) {
                return true;
            }
            for (JsonElement l : Json.arr(t, "labels")) {
                if (label.equals(Json.str(l.getAsJsonObject(), "name")) || label.equals(Json.str(l.getAsJsonObject(), "id"))) {
                    return true;
                }
            }
            return Json.str(t, "subcontent", "").contains("#" + label + "#");
        });
        rows.sort(Comparator.comparingLong(t -> -Json.num(t, "subtime", 0)));
        long from = Json.num(req.s("param"), 0);
        JsonArray list = new JsonArray();
        for (int i = (int) from; i < rows.size() && i < from + PAGE; i++) {
            list.add(topicJson(s, rows.get(i), uid));
        }
        return Json.obj("param", String.valueOf(from + list.size()), "subjectlists", list);
    }

    /** PublishTopicTask {content, lat, lng, lables, pics, quote}. */
    private Object publishTopic(Router.Req req) {
        String uid = req.uid();
        JsonObject b = req.obj();
        if (Json.str(b, "content", "").trim().isEmpty() && Json.arr(b, "pics").size() == 0
                && Json.arr(b, "quote").size() == 0) {
            throw Router.fail("Write something first.");
        }
        String id = String.valueOf(s.store.next("subid", 70001));
        JsonArray labels = new JsonArray();
        for (JsonElement l : Json.arr(b, "lables")) {
            JsonObject lo = l.getAsJsonObject();
            labels.add(Json.obj("id", Json.str(lo, "id", Json.str(lo, "labid")), "name",
                    Json.str(lo, "name", Json.str(lo, "labname"))));
        }
        s.store.add("topics", Json.obj("subid", id, "uid", uid, "subtype", "1", "subcontent", Json.str(b, "content", ""),
                "subtime", Json.now(), "pics", Json.arr(b, "pics"), "quote", Json.arr(b, "quote"), "labels", labels,
                "lat", Json.dbl(b, "lat", 0), "lng", Json.dbl(b, "lng", 0), "top", 0, "perf", 0, "vote", 0,
                "zans", new JsonArray(), "collects", new JsonArray(), "views", 0));
        return Json.obj("id", id);
    }

    /** Adds uid to (or takes it from) the row's list key. */
    static Object toggle(JsonObject row, String key, String uid, boolean on) {
        JsonArray a = Json.arr(row, key);
        boolean has = Json.contains(a, uid);
        if (on && !has) {
            a.add(uid);
        } else if (!on && has) {
            a.remove(new com.google.gson.JsonPrimitive(uid));
        }
        return null;
    }

    // ---- comments

    static JsonObject commentJson(AppServerStandIn s, JsonObject c) {
        JsonObject o = Json.pick(c, "commentid", "content", "time", "quote", "phiz");
        o.add("userinfo", userInfo(s, Json.str(c, "uid")));
        if (Json.str(c, "replyuid") != null) {
            o.add("replyuser", userInfo(s, Json.str(c, "replyuid")));
        }
        return o;
    }

    /** GetCommentListTask (?id, type, param): newest first. */
    private Object commentList(Router.Req req) {
        req.uid();
        String id = req.need("id"), type = req.s("type");
        List<JsonObject> rows = s.store.find("comments", c -> id.equals(Json.str(c, "objid"))
                && (type == null || type.equals(Json.str(c, "objtype"))));
        rows.sort(Comparator.comparingLong(c -> -Json.num(c, "commentid", 0)));
        long from = Json.num(req.s("param"), 0);
        JsonArray list = new JsonArray();
        for (int i = (int) from; i < rows.size() && i < from + 20; i++) {
            list.add(commentJson(s, rows.get(i)));
        }
        return Json.obj("param", String.valueOf(from + list.size()), "commentlist", list);
    }

    /** PublishCommentsTask {objid, objtype, replyobjid, replycontent, phiz, quote, subuserid}. */
    private Object publishComment(Router.Req req) {
        String uid = req.uid();
        JsonObject b = req.obj();
        String objid = Json.str(b, "objid"), objtype = Json.str(b, "objtype", "2");
        if ("3".equals(objtype) ? s.store.first("events", "actid", objid) == null : s.store.first("topics", "subid", objid) == null) {
            throw Router.fail("This content has been deleted.");
        }
        if (Json.str(b, "replycontent", "").trim().isEmpty() && b.get("phiz") == null && Json.arr(b, "quote").size() == 0) {
            throw Router.fail("Write something first.");
        }
        String replyUid = null;
        JsonObject replied = Json.str(b, "replyobjid") == null ? null : s.store.first("comments", "commentid", Json.str(b, "replyobjid"));
        if (replied != null) {
            replyUid = Json.str(replied, "uid");
        }
        String id = String.valueOf(s.store.next("commentid", 90001));
        s.store.add("comments", Json.obj("commentid", id, "objid", objid, "objtype", objtype, "uid", uid,
                "content", Json.str(b, "replycontent", ""), "time", Json.now(), "quote", Json.arr(b, "quote"),
                "phiz", b.get("phiz"), "replyuid", replyUid));
        return Json.obj("id", id);
    }

    /** GetMyCommentTopicTask (?page, size): my comments on topics, with the topic they are on. */
    private Object myComments(Router.Req req) {
        String uid = req.uid();
        JsonArray items = new JsonArray();
        List<JsonObject> rows = s.store.find("comments", c -> uid.equals(Json.str(c, "uid")) && "2".equals(Json.str(c, "objtype")));
        rows.sort(Comparator.comparingLong(c -> -Json.num(c, "commentid", 0)));
        for (JsonObject c : rows) {
            JsonObject t = s.store.first("topics", "subid", Json.str(c, "objid"));
            JsonObject author = t == null ? null : s.store.first("users", "uid", Json.str(t, "uid"));
            JsonObject item = Json.pick(c, "commentid", "content", "time", "quote", "phiz");
            item.add("subject", Json.obj("subtype", t == null ? null : Json.str(t, "subtype"), "subid", Json.str(c, "objid"),
                    "name", Json.str(author, "nickname"), "title", t == null ? "" : Json.str(t, "subcontent", "")));
            items.add(item);
        }
        JsonObject me = s.store.first("users", "uid", uid);
        JsonObject user = Json.pick(me, "uid", "nickname", "path", "sex", "lv", "vip");
        JsonArray cars = new JsonArray();
        for (JsonObject car : s.store.find("cars", "uid", uid)) {
            cars.add(Json.obj("cid", Json.str(car, "cid"), "band", CarApi.bound(car) ? "1" : "0", "lisence",
                    Json.str(car, "plate"), "cbrand", Json.str(car, "icon"), "nick", Json.str(car, "name"),
                    "verify_state", Json.num(car, "verify_state", 0)));
        }
        user.add("cars", cars);
        return Json.obj("items", Json.page(items, req), "user", user);
    }

    // ---- car friends

    private static final String[] LABEL_NAMES = {"Destiny", "Kindred", "Same car", "Nearby"};

    /**
     * HomeCarlooperTask (?type = CarLooperFilter kind: 0 all, 1 men, 2 women, 3 groups, 4 filter
     * in the body {sex, age, order, typeorbrand, typeorbrandid}, 5..8 by label 11..14; isfresh,
     * param). Other users, with the labels saying why they are near me (11 a shared group, 12 a
     * shared interest, 13 a car of the same model, 14 within 5 km); "all" adds the public groups
     * and the rows of "popularize" {title, subtitle, pic, url}.
     */
    private Object carFriends(Router.Req req) {
        String uid = req.uid();
        JsonObject me = req.me();
        long type = req.n("type", 0);
        JsonObject f = type == 4 ? req.obj() : new JsonObject();
        JsonArray rows = new JsonArray();
        if (type != 3) {
            List<JsonObject> users = new ArrayList<>();
            for (JsonObject u : s.store.all("users")) {
                String id = Json.str(u, "uid");
                if (id.equals(uid)) {
                    continue;
                }
                JsonArray labels = labels(me, u);
                long sex = Json.num(u, "sex", 0);
                boolean keep = type == 1 ? sex == 1 : type == 2 ? sex == 2 : type == 4 ? matches(me, u, f)
                        : type >= 5 ? hasLabel(labels, String.valueOf(type + 6)) : true;
                if (keep) {
                    u = u.deepCopy();
                    u.add("labels_", labels);
                    users.add(u);
                }
            }
            double lat = Json.dbl(me, "lat", Json.num(req.s("lat"), 0)), lng = Json.dbl(me, "lng", Json.num(req.s("lng"), 0));
            users.sort(type == 4 && Json.num(f, "order", 2) == 1 || type == 8
                    ? Comparator.comparingDouble(u -> Math.hypot(Json.dbl(u, "lat", 999) - lat, Json.dbl(u, "lng", 999) - lng))
                    : Comparator.comparingLong(u -> -Json.num(u, "lastlogintime", 0)));
            for (JsonObject u : users) {
                JsonObject info = userInfo(s, Json.str(u, "uid"));
                Json.merge(info, Json.obj("des", Json.str(u, "signature", ""), "labels", u.get("labels_"),
                        "lat", String.valueOf(Json.dbl(u, "lat", 0)), "lng", String.valueOf(Json.dbl(u, "lng", 0)),
                        "lastlogintime", String.valueOf(Json.num(u, "lastlogintime", 0))));
                rows.add(Json.obj("user", info));
            }
        }
        if (type == 0 || type == 3) {
            for (JsonObject g : s.store.find("groups", g -> "group".equals(Json.str(g, "kind"))
                    && (type == 3 ? GroupApi.memberUids(s, g).contains(uid) : !"0".equals(Json.str(g, "ispublic"))))) {
                rows.add(Json.obj("group", groupCard(s, g)));
            }
        }
        if (type == 0) {
            for (JsonObject p : s.store.all("popularize")) {
                rows.add(Json.obj("card", p));
            }
        }
        long from = req.n("isfresh", 0) == 1 ? 0 : Json.num(req.s("param"), 0);
        JsonArray page = new JsonArray();
        for (int i = (int) from; i < rows.size() && i < from + 20; i++) {
            page.add(rows.get(i));
        }
        return Json.obj("param", String.valueOf(from + page.size()), "carfriendlist", page);
    }

    /** GroupResJo of a group. */
    static JsonObject groupCard(AppServerStandIn s, JsonObject g) {
        int boys = 0, girls = 0, other = 0;
        for (String m : GroupApi.memberUids(s, g)) {
            long sex = Json.num(s.store.first("users", "uid", m), "sex", 0);
            boys += sex == 1 ? 1 : 0;
            girls += sex == 2 ? 1 : 0;
            other += sex == 1 || sex == 2 ? 0 : 1;
        }
        JsonArray labels = new JsonArray();
        for (JsonElement l : Json.arr(g, "glabel")) {
            JsonObject lo = l.getAsJsonObject();
            labels.add(Json.obj("id", Json.str(lo, "labelid"), "name", Json.str(lo, "labelname")));
        }
        return Json.obj("id", Json.str(g, "gid"), "name", Json.str(g, "gname"), "pic", Json.str(g, "gpic"),
                "des", Json.str(g, "gdes"), "boys", boys, "girls", girls, "unkowns", other, "labels", labels);
    }

    private JsonArray labels(JsonObject me, JsonObject u) {
        String uid = Json.str(me, "uid"), other = Json.str(u, "uid");
        boolean[] has = new boolean[4];
        for (JsonObject g : s.store.all("groups")) {
            if ("group".equals(Json.str(g, "kind")) && GroupApi.memberUids(s, g).contains(uid)
                    && GroupApi.memberUids(s, g).contains(other)) {
                has[0] = true;
            }
        }
        for (JsonElement i : Json.arr(me, "interests")) {
            has[1] |= Json.arr(u, "interests").contains(i);
        }
        for (JsonObject mine : s.store.find("cars", "uid", uid)) {
            for (JsonObject theirs : s.store.find("cars", "uid", other)) {
                has[2] |= Json.str(mine, "tid") != null && Json.str(mine, "tid").equals(Json.str(theirs, "tid"));
            }
        }
        has[3] = me.has("lat") && u.has("lat") && Math.hypot(Json.dbl(me, "lat", 0) - Json.dbl(u, "lat", 0),
                Json.dbl(me, "lng", 0) - Json.dbl(u, "lng", 0)) < 0.05;
        JsonArray labels = new JsonArray();
        for (int i = 0; i < 4; i++) {
            if (has[i]) {
                labels.add(Json.obj("id", String.valueOf(11 + i), "type", String.valueOf(11 + i), "name", LABEL_NAMES[i]));
            }
        }
        return labels;
    }

    private static boolean hasLabel(JsonArray labels, String type) {
        for (JsonElement l : labels) {
            if (type.equals(Json.str(l.getAsJsonObject(), "type"))) {
                return true;
            }
        }
        return false;
    }

    /** The "more" filter: sex, age band (1 under 25, 2 25-35, 3 35-45, 4 over 45) and car. */
    private boolean matches(JsonObject me, JsonObject u, JsonObject f) {
        long sex = Json.num(f, "sex", 0), age = Json.num(f, "age", 0);
        if (sex != 0 && sex != Json.num(u, "sex", 0)) {
            return false;
        }
        if (age != 0) {
            long birthday = Json.num(u, "birthday", 0);
            if (birthday == 0) {
                return false;
            }
            double years = (System.currentTimeMillis() - (birthday > 1e11 ? birthday : birthday * 1000)) / 3.15576e10;
            double[] lo = {0, 0, 25, 35, 45}, hi = {0, 25, 35, 45, 200};
            if (years < lo[(int) age] || years >= hi[(int) age]) {
                return false;
            }
        }
        long car = Json.num(f, "typeorbrand", 0);
        if (car == 0) {
            return true;
        }
        String id = Json.str(f, "typeorbrandid");
        for (JsonObject theirs : s.store.find("cars", "uid", Json.str(u, "uid"))) {
            if (car == 3 && (id != null && (id.equals(Json.str(theirs, "bid")) || id.equals(Json.str(theirs, "brandid"))))
                    || car == 4 && id != null && id.equals(Json.str(theirs, "tid"))) {
                return true;
            }
            for (JsonObject mine : s.store.find("cars", "uid", Json.str(me, "uid"))) {
                if (car == 1 && Json.str(mine, "icon") != null && Json.str(mine, "icon").equals(Json.str(theirs, "icon"))
                        || car == 2 && Json.str(mine, "tid") != null && Json.str(mine, "tid").equals(Json.str(theirs, "tid"))) {
                    return true;
                }
            }
        }
        return false;
    }

    // ---- search

    /**
     * SearchDiscoveryTask (?keyword, type = kinds comma separated: carlooper, group,
     * public_account, active, topic; page, size): the rows whose name / title / text holds the
     * keyword (case ignored), each with match.words = [keyword]. Public accounts are the rows of
     * "public_accounts" {id, name, pic, des, ptype} under the body's conditions (PublicApi.search).
     */
    private Object search(Router.Req req) {
        String uid = req.uid();
        String key = req.s("keyword") == null ? "" : req.s("keyword").trim().toLowerCase();
        List<String> types = java.util.Arrays.asList(req.s("type") == null ? new String[0] : req.s("type").split(","));
        JsonObject match = Json.obj("words", Json.array(java.util.Collections.singletonList(new com.google.gson.JsonPrimitive(key))));
        JsonObject out = new JsonObject();
        if (types.contains("carlooper")) {
            JsonArray a = new JsonArray();
            for (JsonObject u : s.store.all("users")) {
                if (!uid.equals(Json.str(u, "uid")) && has(u, key, "nickname")) {
                    JsonObject info = userInfo(s, Json.str(u, "uid"));
                    Json.merge(info, Json.obj("des", Json.str(u, "signature", ""), "match", match, "lastlogintime",
                            String.valueOf(Json.num(u, "lastlogintime", 0))));
                    a.add(info);
                }
            }
            out.add("userlist", Json.page(a, req));
        }
        if (types.contains("group")) {
            JsonArray a = new JsonArray();
            for (JsonObject g : s.store.find("groups", g -> "group".equals(Json.str(g, "kind")) && has(g, key, "gname", "gnumber"))) {
                a.add(Json.merge(groupCard(s, g), Json.obj("match", match)));
            }
            out.add("grouplist", Json.page(a, req));
        }
        if (types.contains("public_account")) {
            JsonArray a = new JsonArray();
            for (JsonObject p : PublicApi.search(s, req, key)) {
                a.add(Json.merge(p.deepCopy(), Json.obj("match", match)));
            }
            out.add("spslist", Json.page(a, req));
        }
        if (types.contains("active")) {
            JsonArray a = new JsonArray();
            for (JsonObject e : s.store.all("events")) {
                if (has(e, key, "title")) {
                    a.add(Json.merge(EventApi.listJson(s, e, uid), Json.obj("match", match)));
                }
            }
            out.add("activitylist", Json.page(a, req));
        }
        if (types.contains("topic")) {
            JsonArray a = new JsonArray();
            for (JsonObject t : s.store.all("topics")) {
                if (has(t, key, "subcontent")) {
                    a.add(topicJson(s, t, uid));
                }
            }
            out.add("subjectlist", Json.page(a, req));
        }
        return out;
    }

    private static boolean has(JsonObject row, String key, String... fields) {
        for (String f : fields) {
            if (Json.str(row, f, "").toLowerCase().contains(key)) {
                return true;
            }
        }
        return false;
    }
}
