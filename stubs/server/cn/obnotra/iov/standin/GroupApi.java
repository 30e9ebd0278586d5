// Stand-in for the app's own servers (they cannot be had here): groups, circles, teams, members.
package cn.obnotra.iov.standin;

import cn.obnotra.iov.app.webapi.url.GroupAppServerUrl;
import cn.obnotra.iov.app.webapi.url.UserAppServerUrl;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Set;

/**
 * Every chat lives in a row of "groups" {gid, gtype, kind, owner, gname, members: [{mid, mtype,
 * role, jointime, gcard, remind}], ...}. gtype as the app's GroupInfo: 1 person-person, 2
 * person-car, 3 person-merchant, 8 person-public account (kind "pair", found by GROUP_FIND), 6
 * circle (kind "circle", "team" with start/end, or "group" for the groups of GROUP_CREATE).
 * Member mtype 1 = user, 2 = car; role 1 member, 2 manager, 3 owner.
 */
final class GroupApi implements Api {
    private static final String[] EDITABLE = {"gname", "gaddress", "glocation", "glat", "glng", "cityname",
            "citycode", "ispublic", "needcheck", "dxhuo_switch", "gdes", "gback", "glabel", "gx_switch"};
    private AppServerStandIn s;

    @Override
    public void routes(Router r, AppServerStandIn s) {
        this.s = s;
        r.on(GroupAppServerUrl.GROUP_FIND, this::findPair);
        r.on(GroupAppServerUrl.GET_CIRCLE_DETAIL, req -> circleDetail(req.uid(), memberGroup(s, req.uid(), req.need("gid"))));
        r.on(GroupAppServerUrl.GET_GROUP_MEMBERS, req -> {
            JsonArray items = new JsonArray();
            for (JsonElement m : Json.arr(memberGroup(s, req.uid(), req.need("gid")), "members")) {
                JsonObject u = "1".equals(Json.str(m.getAsJsonObject(), "mtype"))
                        ? s.store.first("users", "uid", Json.str(m.getAsJsonObject(), "mid")) : null;
                if (u != null) {
                    items.add(Json.merge(Json.obj("uid", Json.str(u, "uid"), "upic", Json.str(u, "path"),
                            "nickname", Json.str(u, "nickname"), "signature", Json.str(u, "signature"), "sex", u.get("sex"),
                            "vip", Json.str(u, "vip"), "cars", CarApi.userCars(s, Json.str(u, "uid"))),
                            Json.pick(m.getAsJsonObject(), "gcard", "role")));
                }
            }
            return Json.obj("items", items);
        });
        r.on(GroupAppServerUrl.GET_GROUP_DETAIL, req -> groupDetail(req.uid(), group(req.need("gid"))));
        r.on(GroupAppServerUrl.MY_GROUP_LIST, req -> {
            JsonArray items = new JsonArray();
            for (JsonObject g : groupsOf(req.uid(), "group")) {
                JsonObject m = member(g, req.uid(), "1");
                items.add(Json.merge(Json.pick(g, "gid", "gtype", "gname", "gpic", "gnumber"), Json.obj(
                        "num", String.valueOf(Json.arr(g, "members").size()), "role", m.get("role"),
                        "jointime", m.get("jointime"), "locsign", 0)));
            }
            return Json.obj("items", items);
        });
        r.on(GroupAppServerUrl.GROUP_CREATE, req -> {
            JsonObject g = create(req.uid(), "group", Json.merge(Json.obj("total", 500, "needcheck", "1", "ispublic", "1",
                    "gnumber", String.valueOf(s.store.next("gnumber", 100001))), Json.pick(req.obj(), "gname", "gpic",
                    "gaddress", "glocation", "cityname", "citycode", "glng", "glat")));
            addMembers(g, Json.arr(req.obj(), "members"));
            return Json.obj("gid", Json.str(g, "gid"), "gnumber", Json.str(g, "gnumber"), "gtype", 6, "tip", "Group created.");
        });
        r.on(GroupAppServerUrl.GROUP_SEARCH, req -> {
            String c = Json.str(req.obj(), "condition", "");
            JsonArray items = new JsonArray();
            for (JsonObject g : s.store.find("groups", "kind", "group")) {
                if (!"0".equals(Json.str(g, "ispublic")) && (Json.str(g, "gname", "").contains(c) || c.equals(Json.str(g, "gnumber")))) {
                    items.add(Json.merge(Json.pick(g, "gid", "gname", "gpic", "gnumber", "gdes"), Json.obj(
                            "members", String.valueOf(Json.arr(g, "members").size()), "total", Json.str(g, "total"))));
                }
            }
            return Json.obj("items", items);
        });
        r.on(GroupAppServerUrl.JOIN_GROUP, req -> {
            JsonObject g = group(req.need("gid"));
            if ("3".equals(Json.str(g, "needcheck"))) {
                throw Router.fail("This group takes no new members.");
            }
            if ("2".equals(Json.str(g, "needcheck")) && member(g, req.uid(), "1") == null) {
                return askToJoin(req, g);
            }
            addMember(g, req.uid(), "1", 1);
            return Json.obj("flag", 1, "tip", "You joined the group.");
        });
        r.on(GroupAppServerUrl.INVITED_GROUP, req -> {
            JsonObject g = memberGroup(s, req.uid(), req.need("gid"));
            for (JsonElement id : Json.arr(req.obj(), "inviteids")) {
                if (s.store.first("users", "uid", id.getAsString()) != null) {
                    addMember(g, id.getAsString(), "1", 1);
                }
            }
            return Json.obj("tip", "Invited.");
        });
        r.on(GroupAppServerUrl.EDIT_GROUP_DETAIL, req -> {
            JsonObject g = managed(req), body = req.obj();
            Json.merge(g, Json.pick(body, EDITABLE));
            if (body.has("gpic") && body.get("gpic").isJsonArray()) {
                g.add("galbum", body.get("gpic"));
                for (JsonElement p : body.getAsJsonArray("gpic")) {
                    if (Json.num(p.getAsJsonObject(), "isheading", 0) == 1) {
                        g.add("gpic", p.getAsJsonObject().get("url"));
                    }
                }
            }
            return null;
        });
        r.on(GroupAppServerUrl.DELETE_GROUP_MEMBERS, req -> {
            removeMember(managed(req), req.need("memberid"), "1");
            return null;
        });
        r.on(GroupAppServerUrl.EXIT_USER_GROUP, req -> {
            removeMember(memberGroup(s, req.uid(), req.need("gid")), req.uid(), "1");
            return null;
        });
        r.on(GroupAppServerUrl.CHANGE_GROUP_OWNER, req -> {
            JsonObject g = managed(req), to = member(g, req.need("memberid"), "1");
            if (to == null || !req.uid().equals(Json.str(g, "owner"))) {
                throw Router.fail("Only the owner can hand the group to one of its members.");
            }
            member(g, req.uid(), "1").addProperty("role", 1);
            to.addProperty("role", 3);
            g.addProperty("owner", req.need("memberid"));
            return null;
        });
        r.on(GroupAppServerUrl.SET_GROUP_MANAGER, req -> setRole(req, 2));
        r.on(GroupAppServerUrl.DELETE_GROUP_MANAGER, req -> setRole(req, 1));
        r.on(GroupAppServerUrl.GROUP_NICK_NAME, req -> {
            Json.put(member(memberGroup(s, req.uid(), req.need("gid")), req.uid(), "1"), "gcard", Json.str(req.obj(), "nickname"));
            return null;
        });
        r.on(GroupAppServerUrl.SET_CIRCLE_MSG_REMIND, req -> {
            Json.put(member(memberGroup(s, req.uid(), req.need("gid")), req.uid(), "1"), "remind", req.n("remind", 1));
            return null;
        });
        r.on(GroupAppServerUrl.ADD_CIRCLE_MEMBER, this::addCircleMembers);
        r.on(GroupAppServerUrl.DEL_CIRCLE_MEMBER, req -> {
            JsonObject g = memberGroup(s, req.uid(), req.need("gid"));
            for (JsonElement m : Json.arr(req.obj(), "members")) {
                removeMember(g, Json.str(m.getAsJsonObject(), "mid"), Json.str(m.getAsJsonObject(), "mtype"));
            }
            return null;
        });
        r.on(GroupAppServerUrl.GET_FOCUS_CIRCLES, req -> {
            JsonArray list = new JsonArray();
            for (JsonObject g : groupsOf(req.uid(), "circle", "team")) {
                list.add(Json.obj("gid", Json.str(g, "gid"), "name", Json.str(g, "gname"), "owner", Json.str(g, "owner"),
                        "type", 6, "num", Json.arr(g, "members").size()));
            }
            return list;
        });
        r.on(GroupAppServerUrl.ADD_CARS_GROUP, req -> {
            JsonObject g = memberGroup(s, req.uid(), req.need("gid"));
            for (JsonElement m : Json.arr(req.obj(), "members")) {
                addMember(g, ownCar(req.uid(), Json.str(m.getAsJsonObject(), "mid")), "2", 1);
            }
            return null;
        });
        r.on(GroupAppServerUrl.EXIT_CARS_GROUP, req -> {
            JsonObject g = memberGroup(s, req.uid(), req.need("gid"));
            for (JsonElement c : Json.arr(req.obj(), "cids")) {
                removeMember(g, ownCar(req.uid(), Json.str(c.getAsJsonObject(), "cid")), "2");
            }
            return null;
        });
        r.on(GroupAppServerUrl.CAR_EXIT_GROUPS, req -> {
            removeEverywhere(s, ownCar(req.uid(), req.need("cid")), "2");
            return null;
        });
        r.on(GroupAppServerUrl.FIND_GROUP_CARS, req -> {
            JsonArray items = new JsonArray();
            for (JsonElement m : Json.arr(memberGroup(s, req.uid(), req.need("gid")), "members")) {
                JsonObject car = "2".equals(Json.str(m.getAsJsonObject(), "mtype"))
                        ? s.store.first("cars", "cid", Json.str(m.getAsJsonObject(), "mid")) : null;
                JsonObject owner = car == null ? null : s.store.first("users", "uid", Json.str(car, "uid"));
                if (owner != null) {
                    items.add(Json.obj("uid", Json.str(owner, "uid"), "cid", Json.str(car, "cid"), "cname", Json.str(car, "name"),
                            "cpic", Json.str(car, "icon"), "nickname", Json.str(owner, "nickname"), "sex", owner.get("sex"),
                            "license", Json.str(car, "plate"), "cbrandname", Json.str(car, "brandtype"),
                            "isonline", Json.str(car, "onlined"), "verify_state", Json.num(car, "verify_state", 0)));
                }
            }
            return Json.obj("items", items);
        });

        r.on(UserAppServerUrl.CREATE_TEAM_CIRCLE, req -> {
            JsonObject g = create(req.uid(), "team", Json.pick(req.obj(), "gaddress", "glocation", "cityname", "citycode",
                    "glng", "glat"));
            addMembers(g, Json.arr(req.obj(), "members"));
            for (JsonElement m : Json.arr(req.obj(), "members")) {
                if (Json.num(m.getAsJsonObject(), "ishead", 0) == 1) {
                    g.addProperty("head_uid", Json.str(m.getAsJsonObject(), "mid"));
                }
            }
            return team(g, req.n("duration", 3600), 1);
        });
        r.on(UserAppServerUrl.CREATE_TEAM, req -> {
            JsonObject g = memberGroup(s, req.uid(), req.need("gid"));
            g.addProperty("kind", "team");
            if (req.s("cid") != null) {
                addMember(g, ownCar(req.uid(), req.s("cid")), "2", 1);
            }
            return team(g, req.n("duration", 3600), 0);
        });
        r.on(UserAppServerUrl.ADD_MEMBER_IN_TEAM, req -> {
            JsonObject g = group(req.need("gid"));
            addMember(g, req.uid(), "1", 1);
            if (req.s("cid") != null) {
                addMember(g, ownCar(req.uid(), req.s("cid")), "2", 1);
            }
            return Json.obj("gid", Json.str(g, "gid"), "start", g.get("start"), "end", g.get("end"), "isCreate", 0);
        });
        r.on(UserAppServerUrl.TEAM_MODIFY, req -> {
            JsonObject g = managed(req);
            g.addProperty("end", Json.now() + req.n("duration", 3600));
            return Json.pick(g, "start", "end");
        });
        r.on(UserAppServerUrl.TEAM_OUT, req -> {
            removeMember(memberGroup(s, req.uid(), req.need("gid")), req.uid(), "1");
            return new JsonObject();
        });
        r.on(GroupAppServerUrl.GET_GROUP_TEAM_MEMBER_LIST, this::teamMembers);
    }

    /** GetGroupTask {mid, mtype}: the pair chat between the user and mid, made when first asked for. */
    private Object findPair(Router.Req req) {
        String uid = req.uid(), mid = req.need("mid"), mtype = Json.str(req.obj(), "mtype", "1");
        List<JsonObject> found = s.store.find("groups", g -> "pair".equals(Json.str(g, "kind"))
                && mtype.equals(Json.str(g, "gtype")) && member(g, uid, "1") != null && member(g, mid, mtype) != null);
        JsonObject g = found.isEmpty() ? null : found.get(0);
        if (g == null) {
            if (("1".equals(mtype) ? s.store.first("users", "uid", mid) : s.store.first("cars", "cid", mid)) == null
                    && ("1".equals(mtype) || "2".equals(mtype))) {
                throw Router.fail("No such user or car.");
            }
            g = create(uid, "pair", new JsonObject());
            g.addProperty("gtype", mtype);
            addMember(g, mid, mtype, 1);
        }
        return Json.obj("gid", Json.str(g, "gid"), "gtype", Json.num(g, "gtype", 1), "num", Json.arr(g, "members").size());
    }

    /**
     * A request to join a group that needs approval: kept as a row {gid, uid, reason} of
     * "group_requests" and sent to the owner as a group notice ("92", apply_join), whose accept
     * button adds the member through ADD_CIRCLE_MEMBER.
     */
    private Object askToJoin(Router.Req req, JsonObject g) {
        String uid = req.uid(), gid = Json.str(g, "gid"), reason = Json.str(req.obj(), "reason", "");
        JsonObject me = req.me();
        s.store.remove("group_requests", q -> gid.equals(Json.str(q, "gid")) && uid.equals(Json.str(q, "uid")));
        s.store.add("group_requests", Json.obj("gid", gid, "uid", uid, "reason", reason, "time", Json.now()));
        JsonArray extra = new JsonArray();
        extra.add(Json.obj("txt", reason));
        ChatApi.deliver(s, Json.str(g, "owner"), Json.obj("type", "92", "mid", uid, "mtype", "1",
                "sendername", Json.str(me, "nickname"), "nickname", Json.str(me, "nickname"), "path", Json.str(me, "path"),
                "message", Json.obj("type", "apply_join", "txt", "Asks to join " + Json.str(g, "gname", "the group") + ".",
                        "gid", gid, "gname", Json.str(g, "gname"), "gavatar", Json.str(g, "gpic"), "actor_id", uid,
                        "actor_type", 1, "actor_name", Json.str(me, "nickname"), "actor_avatar", Json.str(me, "path"),
                        "extra", extra).toString()));
        return Json.obj("flag", 2, "tip", "Your request was sent. You join when the group's owner accepts it.");
    }

    /**
     * AddCircleMemberTask {gid, members}: adds to a circle; members added to a pair chat (or with no
     * gid) make a new circle of the pair and them.
     */
    private Object addCircleMembers(Router.Req req) {
        String gid = req.s("gid");
        JsonObject g = gid == null || gid.isEmpty() ? null : memberGroup(s, req.uid(), gid);
        if (g == null || "pair".equals(Json.str(g, "kind"))) {
            JsonObject circle = create(req.uid(), "circle", new JsonObject());
            if (g != null) {
                addMembers(circle, Json.arr(g, "members"));
            }
            g = circle;
        }
        addMembers(g, Json.arr(req.obj(), "members"));
        return Json.obj("gid", Json.str(g, "gid"), "owner", Json.str(g, "owner"), "num", Json.arr(g, "members").size(),
                "gtype", 6);
    }

    /** GetGroupInfoAndMemberTask's result. */
    private JsonObject circleDetail(String viewer, JsonObject g) {
        JsonObject me = member(g, viewer, "1");
        JsonArray members = new JsonArray();
        for (JsonElement e : Json.arr(g, "members")) {
            JsonObject m = e.getAsJsonObject();
            String mid = Json.str(m, "mid");
            if ("2".equals(Json.str(m, "mtype"))) {
                JsonObject car = s.store.first("cars", "cid", mid);
                if (car != null) {
                    members.add(Json.obj("mid", mid, "mtype", "2", "plate", Json.str(car, "plate"), "nickname", Json.str(car, "name"),
                            "path", Json.str(car, "icon"), "dtype", Json.str(car, "dtype"), "owner", Json.str(car, "uid"),
                            "verify_state", Json.num(car, "verify_state", 0)));
                }
            } else {
                JsonObject u = s.store.first("users", "uid", mid);
                JsonObject f = FriendApi.friendship(s, viewer, mid);
                if (u != null) {
                    members.add(Json.obj("mid", mid, "mtype", Json.str(m, "mtype"), "nickname", Json.str(u, "nickname"),
                            "path", Json.str(u, "path"), "signature", Json.str(u, "signature"),
                            "remark", f == null ? null : Json.str(f, "remark")));
                }
            }
        }
        return Json.obj("gid", Json.str(g, "gid"), "gtype", Json.str(g, "gtype"), "owner", Json.str(g, "owner"),
                "name", Json.str(g, "gname"), "gpic", Json.str(g, "gpic"), "focus", "1",
                "remind", me == null ? "1" : Json.str(me, "remind", "1"), "members", members,
                "start", g.get("start"), "end", g.get("end"));
    }

    /** GetGroupDetailTask's GroupInfo (qrcode: the group's QR link); role 0 when the viewer is not a member. */
    private JsonObject groupDetail(String viewer, JsonObject g) {
        JsonObject me = member(g, viewer, "1");
        JsonArray users = new JsonArray(), cars = new JsonArray();
        for (JsonElement e : Json.arr(g, "members")) {
            JsonObject m = e.getAsJsonObject();
            JsonObject u = s.store.first("users", "uid", Json.str(m, "mid")), c = s.store.first("cars", "cid", Json.str(m, "mid"));
            if ("1".equals(Json.str(m, "mtype")) && u != null) {
                users.add(Json.obj("uid", Json.str(u, "uid"), "upic", Json.str(u, "path"), "uname", Json.str(u, "nickname")));
            } else if ("2".equals(Json.str(m, "mtype")) && c != null) {
                cars.add(Json.obj("cid", Json.str(c, "cid"), "cpic", Json.str(c, "icon"), "cname", Json.str(c, "name")));
            }
        }
        JsonObject o = Json.pick(g, "gid", "gpic", "gname", "total", "glocation", "glng", "glat", "gaddress", "gdes", "gback",
                "gnumber", "needcheck", "ispublic", "dxhuo_switch", "gx_switch", "glabel", "galbum", "create_date");
        return Json.merge(o, Json.obj("num", users.size(), "role", me == null ? 0 : me.get("role"), "gType", 6,
                "remind", me == null ? 1 : Json.num(me, "remind", 1), "nickname", me == null ? null : Json.str(me, "gcard"),
                "cityName", Json.str(g, "cityname"), "cityCode", Json.str(g, "citycode"), "gmember", users, "gcar", cars,
                "gcarnum", cars.size(), "participant_count", users.size(),
                "qrcode", UserApi.qrcodeOf(s, "group", Json.str(g, "gid"))));
    }

    /**
     * GetGroupTeamMemberListTask: the body gives the user's position; answers every member with
     * its last position (users: what they sent, cars: their box).
     */
    private Object teamMembers(Router.Req req) {
        JsonObject g = memberGroup(s, req.uid(), req.need("gid")), body = req.obj();
        if (Json.dbl(body, "lat", 0) > 0) {
            Json.merge(req.me(), Json.obj("lat", body.get("lat"), "lng", body.get("lng"), "head", body.get("head"),
                    "time", Json.now()));
        }
        JsonArray members = new JsonArray();
        for (JsonElement e : circleDetail(req.uid(), g).getAsJsonArray("members")) {
            JsonObject m = e.getAsJsonObject(), row = member(g, Json.str(m, "mid"), Json.str(m, "mtype"));
            JsonObject at = "2".equals(Json.str(m, "mtype")) ? null : s.store.first("users", "uid", Json.str(m, "mid"));
            members.add(Json.merge(Json.merge(m, Json.pick(at, "lat", "lng", "head", "time", "sex")),
                    Json.obj("role", Json.str(row, "role"), "gcard", Json.str(row, "gcard"),
                            "offline", at != null && at.has("lat") ? "0" : "1")));
        }
        return Json.obj("gid", Json.str(g, "gid"), "gtype", Json.str(g, "gtype"), "head_uid", Json.str(g, "head_uid", Json.str(g, "owner")),
                "start", g.get("start"), "end", g.get("end"), "members", members, "trace", new JsonArray(),
                "target", new JsonArray(), "relation", new JsonArray(),
                "config", Json.obj("maxdis", 5000, "mindis", 500, "gx_switch", 1, "prompt", new JsonArray()));
    }

    private JsonObject team(JsonObject g, long duration, int created) {
        long now = Json.now();
        // the app's create requests carry no length of their own (0): a team lasts the server's hour
        duration = duration > 0 ? duration : 3600;
        Json.merge(g, Json.obj("start", now, "end", now + duration));
        return Json.obj("gid", Json.str(g, "gid"), "start", now, "end", now + duration, "isCreate", created);
    }

    private JsonObject create(String owner, String kind, JsonObject fields) {
        JsonObject g = Json.merge(Json.obj("gid", String.valueOf(s.store.next("gid", 30001)), "gtype", "6", "kind", kind,
                "owner", owner, "create_date", Json.now(), "members", new JsonArray()), fields);
        s.store.add("groups", g);
        addMember(g, owner, "1", 3);
        return g;
    }

    private void addMembers(JsonObject g, JsonArray members) {
        for (JsonElement m : members) {
            JsonObject mo = m.getAsJsonObject();
            addMember(g, Json.str(mo, "mid"), Json.str(mo, "mtype", "1"), 1);
        }
    }

    private void addMember(JsonObject g, String mid, String mtype, int role) {
        if (mid != null && member(g, mid, mtype) == null) {
            Json.arr(g, "members").add(Json.obj("mid", mid, "mtype", mtype, "role", role, "jointime", Json.now(), "remind", 1));
            s.store.remove("group_requests", q -> "1".equals(mtype) && mid.equals(Json.str(q, "uid"))
                    && Json.str(g, "gid").equals(Json.str(q, "gid")));
        }
    }

    /** Removes a member; an owner who leaves hands the group to the next user, an empty group ends. */
    private void removeMember(JsonObject g, String mid, String mtype) {
        JsonObject m = member(g, mid, mtype);
        if (m == null) {
            return;
        }
        Json.arr(g, "members").remove(m);
        if ("1".equals(mtype) && mid.equals(Json.str(g, "owner"))) {
            for (JsonElement e : Json.arr(g, "members")) {
                if ("1".equals(Json.str(e.getAsJsonObject(), "mtype"))) {
                    e.getAsJsonObject().addProperty("role", 3);
                    g.addProperty("owner", Json.str(e.getAsJsonObject(), "mid"));
                    break;
                }
            }
        }
        if (memberUids(s, g).isEmpty()) {
            s.store.remove("groups", x -> x == g);
        }
    }

    private Object setRole(Router.Req req, int role) {
        JsonObject g = group(req.need("gid")), m = member(g, req.need("memberid"), "1");
        if (!req.uid().equals(Json.str(g, "owner")) || m == null) {
            throw Router.fail("Only the owner can choose the managers.");
        }
        m.addProperty("role", role);
        return null;
    }

    private JsonObject group(String gid) {
        JsonObject g = s.store.first("groups", "gid", gid);
        if (g == null) {
            throw Router.fail("No such group.");
        }
        return g;
    }

    /** The group, if the user is the owner or a manager. */
    private JsonObject managed(Router.Req req) {
        JsonObject g = memberGroup(s, req.uid(), req.need("gid"));
        if (Json.num(member(g, req.uid(), "1"), "role", 1) < 2) {
            throw Router.fail("Only the group's owner or managers can do this.");
        }
        return g;
    }

    private String ownCar(String uid, String cid) {
        JsonObject car = s.store.first("cars", "cid", cid);
        if (car == null || !uid.equals(Json.str(car, "uid"))) {
            throw Router.fail("No such car.");
        }
        return cid;
    }

    private List<JsonObject> groupsOf(String uid, String... kinds) {
        List<JsonObject> list = new ArrayList<>();
        for (String kind : kinds) {
            list.addAll(s.store.find("groups", g -> kind.equals(Json.str(g, "kind")) && member(g, uid, "1") != null));
        }
        return list;
    }

    static JsonObject member(JsonObject g, String mid, String mtype) {
        for (JsonElement e : Json.arr(g, "members")) {
            JsonObject m = e.getAsJsonObject();
            if (mid != null && mid.equals(Json.str(m, "mid")) && mtype.equals(Json.str(m, "mtype"))) {
                return m;
            }
        }
        return null;
    }

    /** Group gid, if uid is in it (as a user or through one of their cars). */
    static JsonObject memberGroup(AppServerStandIn s, String uid, String gid) {
        JsonObject g = s.store.first("groups", "gid", gid);
        if (g == null || !memberUids(s, g).contains(uid)) {
            throw Router.fail("You are not in this group.");
        }
        return g;
    }

    /** The users in a group: its user members and the owners of its car members. */
    static Set<String> memberUids(AppServerStandIn s, JsonObject g) {
        Set<String> uids = new LinkedHashSet<>();
        for (JsonElement e : Json.arr(g, "members")) {
            JsonObject m = e.getAsJsonObject();
            JsonObject car = "2".equals(Json.str(m, "mtype")) ? s.store.first("cars", "cid", Json.str(m, "mid")) : null;
            String uid = car != null ? Json.str(car, "uid") : "1".equals(Json.str(m, "mtype")) ? Json.str(m, "mid") : null;
            if (uid != null) {
                uids.add(uid);
            }
        }
        return uids;
    }

    static boolean shareGroup(AppServerStandIn s, String uid, String cid) {
        return !s.store.find("groups", g -> !"pair".equals(Json.str(g, "kind")) && member(g, cid, "2") != null
                && member(g, uid, "1") != null).isEmpty();
    }

    /** Takes a member (e.g. a deleted car) out of every group. */
    static void removeEverywhere(AppServerStandIn s, String mid, String mtype) {
        for (JsonObject g : s.store.all("groups")) {
            JsonObject m = member(g, mid, mtype);
            if (m != null) {
                Json.arr(g, "members").remove(m);
            }
        }
    }
}
