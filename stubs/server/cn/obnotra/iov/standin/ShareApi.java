// Stand-in for the app's own servers (they cannot be had here): share links (topics, activities,
// KPlay collections, reports, rankings, PKs, a car's position for a while), quotes of them into
// topics, and the pages they open.
package cn.obnotra.iov.standin;

import cn.obnotra.iov.app.webapi.url.DiscoveryServerUrl;
import cn.obnotra.iov.app.webapi.url.UserAppServerUrl;

import com.google.gson.JsonObject;

import java.nio.charset.StandardCharsets;

/**
 * A share is a row of "shares" {id, uid, kind, objid, title, content, time[, until][, data (what a
 * quote posted)]}; its link <base>/s/{id} shows the title and content, or that a position share has ended.
 */
final class ShareApi implements Api {
    private static final String[] OBJ_KINDS = {"topic", "activity", "group", "kplay"};

    @Override
    public void routes(Router r, AppServerStandIn s) {
        r.on(DiscoveryServerUrl.SHARE_REQ, req -> {
            int type = (int) req.n("objtype", 0);
            String kind = type >= 0 && type < OBJ_KINDS.length ? OBJ_KINDS[type] : "object";
            JsonObject data = req.obj().has("data") && req.obj().get("data").isJsonObject()
                    ? req.obj().getAsJsonObject("data") : new JsonObject();
            String title = Json.str(data, "playname", "A " + kind + " shared with you");
            return share(s, req.uid(), kind, req.need("objid"), title, "Have a look at this " + kind + ".");
        });
        r.on(UserAppServerUrl.TEAM_OUTER_SHARE, req -> {
            String cid = req.need("cid");
            JsonObject car = s.store.first("cars", "cid", cid);
            if (car == null || !req.uid().equals(Json.str(car, "uid"))) {
                throw Router.fail("No such car.");
            }
            long duration = req.n("duration", 0);
            if (duration <= 0) {
                throw Router.fail("Choose how long to share the position.");
            }
            JsonObject link = share(s, req.uid(), "position", cid, "Where is " + Json.str(car, "plate", "my car"),
                    "Live position of the car");
            s.store.first("shares", "id", Json.str(link, "id")).addProperty("until", Json.now() + duration);
            return Json.obj("url", Json.str(link, "url"));
        });
        r.rawPrefix("/s/", (ex, req) -> {
            JsonObject row = s.store.first("shares", "id", req.path.substring(3));
            String html;
            if (row == null) {
                html = "<html><body><p>This link does not exist.</p></body></html>";
            } else if (Json.num(row, "until", Long.MAX_VALUE) < Json.now()) {
                html = "<html><body><p>This position share has ended.</p></body></html>";
            } else {
                html = "<html><body><h1>" + Json.str(row, "title") + "</h1><p>" + Json.str(row, "content")
                        + "</p></body></html>";
            }
            Router.send(ex, 200, "text/html; charset=UTF-8", html.getBytes(StandardCharsets.UTF_8));
        });
    }

    /**
     * A quote into a topic (DISCOVERY_QUOTE, body {cid, type, data}; RankApi serves the PKs) as
     * {des, img, url}: the share the app made of it (data.shareid), else a new share of the quoted
     * topic, activity, car's violations, position, report or trip.
     */
    static JsonObject quote(AppServerStandIn s, Router.Req req, JsonObject data) {
        String type = req.need("type"), shareId = Json.str(data, "shareid");
        JsonObject row = shareId == null ? null : s.store.first("shares", "id", shareId);
        if (row == null && shareId != null) {
            throw Router.fail("No such share.");
        }
        if (row == null) {
            JsonObject car = s.store.first("cars", "cid", Json.str(data, "cid", req.s("cid")));
            String of = Json.str(car, "plate", "my car"), des;
            if ("topic".equals(type)) {
                des = Json.str(s.store.first("topics", "subid", Json.str(data, "subid")), "subcontent", "A topic");
            } else if ("activity".equals(type)) {
                des = Json.str(s.store.first("events", "actid", Json.str(data, "actid")), "title", "An activity");
            } else if ("violation".equals(type)) {
                des = Json.arr(data, "lists").size() + " violations of " + of;
            } else if ("loc".equals(type)) {
                des = "Where " + of + " is";
            } else if ("report".equals(type)) {
                des = "Driving report of " + of;
            } else {
                des = "A trip of " + of + " from " + Json.str(data, "saddress", "?") + " to " + Json.str(data, "eaddress", "?");
            }
            row = s.store.first("shares", "id", Json.str(share(s, req.uid(), type,
                    Json.str(data, "cid", Json.str(data, "traceid", "")), des, des), "id"));
            row.add("data", data);
        }
        return Json.obj("des", Json.str(row, "title"), "img", "", "url", s.baseUrl() + "/s/" + Json.str(row, "id"));
    }

    /** Stores a share and answers the share task's result: id, url, title, content, smscontent, pic. */
    static JsonObject share(AppServerStandIn s, String uid, String kind, String objid, String title, String content) {
        String id = String.valueOf(s.store.next("share_id", 70001));
        s.store.add("shares", Json.obj("id", id, "uid", uid, "kind", kind, "objid", objid, "title", title,
                "content", content, "time", Json.now()));
        String url = s.baseUrl() + "/s/" + id;
        return Json.obj("id", id, "url", url, "title", title, "content", content, "smscontent", content + " ", "pic", "");
    }
}
