// Stand-in for the app's own servers (they cannot be had here): the chat screens' and team trips'
// remaining endpoints (team status, show mode, pass points, captain, near reminders, car rights in
// a circle, car message switches, merchant service list).
package cn.obnotra.iov.standin;

import cn.obnotra.iov.app.webapi.url.CarAppServerUrl;
import cn.obnotra.iov.app.webapi.url.GroupAppServerUrl;
import cn.obnotra.iov.app.webapi.url.PublicAppServerUrl;
import cn.obnotra.iov.app.webapi.url.UserAppServerUrl;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

/**
 * Works on the rows GroupApi keeps: a team is a group of kind "team" with start/end; a member row
 * gets show_type, a car member row its rights; a team keeps its "target" pass points and its
 * "relation" near reminders; "car_msg_config" rows hold {cid, gid, mid, status}; "services" rows
 * {merchantid, type, name, url, instruct} list what a merchant offers.
 */
final class ChatTeamApi implements Api {
    private static final String[] RIGHTS = {"fire", "gps", "fuel", "hit", "maintain", "violation", "mile", "review",
            "state", "status", "violation_at"};
    private AppServerStandIn s;

    @Override
    public void routes(Router r, AppServerStandIn s) {
        this.s = s;
        r.on(CarAppServerUrl.GET_CAR_GROUP_SHARE, this::teamStatus);
        r.on(UserAppServerUrl.OBJECT_SWITCH, req -> {
            JsonObject m = GroupApi.member(team(req), req.uid(), "1");
            m.addProperty("show_type", req.need("type"));
            return Json.obj("type", req.need("type"));
        });
        r.on(UserAppServerUrl.PASS_POINT_MOD, req -> {
            JsonObject g = team(req);
            g.add("target", Json.arr(req.obj(), "target"));
            return null;
        });
        r.on(CarAppServerUrl.TRANSFER_TEAM, req -> {
            JsonObject g = team(req);
            String to = req.need("memberid");
            if (!req.uid().equals(Json.str(g, "head_uid", Json.str(g, "owner")))) {
                throw Router.fail("Only the captain can hand over the team.");
            }
            if (GroupApi.member(g, to, "1") == null) {
                throw Router.fail("This member is not in the team.");
            }
            g.addProperty("head_uid", to);
            return null;
        });
        r.on(GroupAppServerUrl.REMIND_SUBSCRIBE, req -> {
            JsonObject g = team(req);
            JsonArray relations = Json.arr(g, "relation");
            relations.add(Json.obj("subscribe_id", String.valueOf(s.store.next("subscribe", 1)), "subscriber_id", req.uid(),
                    "subscriber_type", "1", "object_id", req.need("objectid"), "object_type", req.s("objectidtype")));
            g.add("relation", relations);
            return Json.obj("relation", mine(relations, req.uid()));
        });
        r.on(GroupAppServerUrl.CANCEL_REMIND_SUBSCRIBE, req -> {
            JsonObject g = team(req);
            JsonArray relations = Json.arr(g, "relation");
            JsonObject object = req.obj().has("object") ? req.obj().getAsJsonObject("object") : new JsonObject();
            String id = Json.str(object, "subscribe_id");
            for (int i = relations.size() - 1; i >= 0; i--) {
                JsonObject rel = relations.get(i).getAsJsonObject();
                if (req.uid().equals(Json.str(rel, "subscriber_id")) && (id == null || id.equals(Json.str(rel, "subscribe_id")))) {
                    relations.remove(i);
                }
            }
            g.add("relation", relations);
            return Json.obj("relation", mine(relations, req.uid()));
        });
        r.on(GroupAppServerUrl.GET_CIRCLE_CAR_PERMISSION, req -> {
            JsonObject g = GroupApi.memberGroup(s, req.uid(), req.need("gid")), car = carMember(g, req);
            JsonObject rights = new JsonObject();
            for (String key : RIGHTS) {
                rights.addProperty(key, Json.str(car, key, "violation_at".equals(key) ? "0" : "1"));
            }
            return Json.obj("name", Json.str(g, "gname"), "gid", Json.str(g, "gid"), "gtype", Json.str(g, "gtype"),
                    "num", String.valueOf(Json.arr(g, "members").size()), "owner", Json.str(g, "owner"), "rights", rights);
        });
        r.on(GroupAppServerUrl.UPDATE_PERMISSION_MODE, req -> {
            JsonObject car = carMember(GroupApi.memberGroup(s, req.uid(), req.need("gid")), req);
            for (String key : RIGHTS) {
                if (req.obj().has(key)) {
                    car.addProperty(key, Json.str(req.obj(), key));
                }
            }
            return null;
        });
        r.on(GroupAppServerUrl.SET_CAR_MESSAGE_CONFIG, req -> {
            String cid = req.need("cid"), gid = req.s("gid");
            ownCar(req.uid(), cid);
            for (JsonElement e : Json.arr(req.obj(), "set")) {
                String mid = Json.str(e.getAsJsonObject(), "mid");
                s.store.remove("car_msg_config", row -> cid.equals(Json.str(row, "cid"))
                        && String.valueOf(gid).equals(String.valueOf(Json.str(row, "gid"))) && mid.equals(Json.str(row, "mid")));
                s.store.add("car_msg_config", Json.obj("cid", cid, "gid", gid, "mid", mid,
                        "status", Json.num(e.getAsJsonObject(), "status", 1)));
            }
            return null;
        });
        r.on(PublicAppServerUrl.GET_SERVICE_CATEGORY, req -> {
            String merchant = req.need("merchantid"), type = req.s("type");
            JsonArray category = new JsonArray();
            for (JsonObject row : s.store.find("services", "merchantid", merchant)) {
                if (type == null || type.equals(Json.str(row, "type"))) {
                    category.add(Json.pick(row, "name", "url", "instruct"));
                }
            }
            return Json.obj("merchantid", merchant, "type", type, "category", category);
        });
    }

    /** GroupTeamStatusTask {gids}: per group its members, whether the user is in its team, and the team's time. */
    private Object teamStatus(Router.Req req) {
        JsonArray gids = new JsonArray();
        for (JsonElement e : Json.arr(req.obj(), "gids")) {
            JsonObject g = s.store.first("groups", "gid", e.getAsString());
            if (g == null) {
                continue;
            }
            gids.add(Json.obj("gid", Json.str(g, "gid"), "num", Json.arr(g, "members").size(),
                    "inshare", "team".equals(Json.str(g, "kind")) && GroupApi.member(g, req.uid(), "1") != null
                            && Json.num(g, "end", 0) > Json.now(),
                    "start", Json.num(g, "start", 0), "end", Json.num(g, "end", 0)));
        }
        return Json.obj("gids", gids);
    }

    private JsonObject team(Router.Req req) {
        JsonObject g = GroupApi.memberGroup(s, req.uid(), req.need("gid"));
        if (!"team".equals(Json.str(g, "kind"))) {
            throw Router.fail("This group has no team trip.");
        }
        return g;
    }

    private JsonObject carMember(JsonObject g, Router.Req req) {
        String cid = req.need("cid");
        ownCar(req.uid(), cid);
        JsonObject m = GroupApi.member(g, cid, "2");
        if (m == null) {
            throw Router.fail("The car is not in this circle.");
        }
        return m;
    }

    private void ownCar(String uid, String cid) {
        JsonObject car = s.store.first("cars", "cid", cid);
        if (car == null || !uid.equals(Json.str(car, "uid"))) {
            throw Router.fail("No such car.");
        }
    }

    private static JsonArray mine(JsonArray relations, String uid) {
        JsonArray list = new JsonArray();
        for (JsonElement e : relations) {
            if (uid.equals(Json.str(e.getAsJsonObject(), "subscriber_id"))) {
                list.add(e);
            }
        }
        return list;
    }
}
