// Stand-in for the app's own servers (they cannot be had here): friends, requests, contacts.
package cn.obnotra.iov.standin;

import cn.obnotra.iov.app.webapi.url.UserAppServerUrl;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

/**
 * A friendship is two rows {uid, fid, remark} of "friends", one per side. A request to a user who
 * asks for validation (validate 1) is a row {from, to, valimsg} of "friend_requests" and reaches
 * them as a message of type "98"; their VARIFY_FRIEND accepts it. Synced phone contacts are rows
 * {uid, phone, name} of "contacts"; when one of them registers, its owner gets a message "97".
 */
final class FriendApi implements Api {
    private AppServerStandIn s;

    @Override
    public void routes(Router r, AppServerStandIn s) {
        this.s = s;
        r.on(UserAppServerUrl.ADD_FRIEND, this::add);
        r.on(UserAppServerUrl.VARIFY_FRIEND, req -> {
            String uid = req.uid(), from = req.need("friendid");
            if (s.store.remove("friend_requests", q -> from.equals(Json.str(q, "from")) && uid.equals(Json.str(q, "to"))) == 0
                    && friendship(s, uid, from) == null) {
                throw Router.fail("This friend request has been withdrawn.");
            }
            befriend(uid, from);
            return null;
        });
        r.on(UserAppServerUrl.DELETE_FRIEND, req -> {
            String uid = req.uid(), fid = req.need("friendid");
            s.store.remove("friends", f -> uid.equals(Json.str(f, "uid")) && fid.equals(Json.str(f, "fid"))
                    || fid.equals(Json.str(f, "uid")) && uid.equals(Json.str(f, "fid")));
            return null;
        });
        r.on(UserAppServerUrl.FRIEND_REMARK, req -> {
            JsonObject f = friendship(s, req.uid(), req.need("friendid"));
            if (f == null) {
                throw Router.fail("Not your friend.");
            }
            Json.put(f, "remark", Json.str(req.obj(), "remark", ""));
            return null;
        });
        r.on(UserAppServerUrl.GET_FRIENDS_LIST, this::friendsList);
        r.on(UserAppServerUrl.GET_FRIENDS, this::search);
        r.on(UserAppServerUrl.GET_OTHER_USER_INFO, this::userInfo);
        r.on(UserAppServerUrl.CONTACT_SYNCHRONIZATION, this::syncContacts);
        r.on(UserAppServerUrl.GET_CONTACT_LIST, req -> {
            String uid = req.uid();
            JsonArray list = new JsonArray();
            for (JsonObject c : s.store.find("contacts", "uid", uid)) {
                JsonObject u = s.store.first("users", "mobile", Json.str(c, "phone"));
                list.add(Json.obj("name", Json.str(c, "name"), "phone", Json.str(c, "phone"), "k", u == null ? 0 : 1,
                        "f", u != null && friendship(s, uid, Json.str(u, "uid")) != null ? 1 : 0,
                        "uid", Json.str(u, "uid"), "path", Json.str(u, "path"), "peldeno", Json.str(u, "peldeno")));
            }
            return list;
        });
    }

    /** AddFriendTask {friendid, valimsg}. */
    private Object add(Router.Req req) {
        JsonObject me = req.me();
        String uid = req.uid(), fid = req.need("friendid");
        JsonObject other = s.store.first("users", "uid", fid);
        if (other == null || fid.equals(uid)) {
            throw Router.fail("No such user.");
        }
        if (friendship(s, uid, fid) != null) {
            throw Router.fail("You are friends already.");
        }
        boolean askedMe = s.store.remove("friend_requests", q -> fid.equals(Json.str(q, "from"))
                && uid.equals(Json.str(q, "to"))) > 0;
        if (askedMe || Json.num(other, "validate", 1) == 0) {
            befriend(uid, fid);
            return null;
        }
        String text = Json.str(req.obj(), "valimsg", "");
        s.store.remove("friend_requests", q -> uid.equals(Json.str(q, "from")) && fid.equals(Json.str(q, "to")));
        s.store.add("friend_requests", Json.obj("from", uid, "to", fid, "valimsg", text, "time", Json.now()));
        ChatApi.deliver(s, fid, Json.obj("type", "98", "mid", uid, "mtype", "1", "sendername", Json.str(me, "nickname"),
                "nickname", Json.str(me, "nickname"), "path", Json.str(me, "path"), "message", Json.obj("txt", text).toString()));
        return null;
    }

    private void befriend(String a, String b) {
        for (String[] pair : new String[][]{{a, b}, {b, a}}) {
            if (friendship(s, pair[0], pair[1]) == null) {
                s.store.add("friends", Json.obj("uid", pair[0], "fid", pair[1], "remark", "", "time", Json.now()));
            }
        }
    }

    /** GetFriendsListTask (?page&size): each friend with their cars. */
    private Object friendsList(Router.Req req) {
        String uid = req.uid();
        JsonArray list = new JsonArray();
        for (JsonObject f : s.store.find("friends", "uid", uid)) {
            JsonObject u = s.store.first("users", "uid", Json.str(f, "fid"));
            if (u != null) {
                JsonObject item = Json.pick(u, "uid", "nickname", "mobile", "sex", "path", "peldeno", "province", "city", "signature");
                JsonArray cars = CarApi.userCars(s, Json.str(u, "uid"));
                list.add(Json.merge(item, Json.obj("remark", Json.str(f, "remark"), "cars", cars,
                        "friend", inContacts(uid, Json.str(u, "mobile")) ? "1" : "0")));
            }
        }
        return Json.page(list, req);
    }

    /** GetFriendSearchListTask (?condition&page&size): by mobile or account number, or in nicknames. */
    private Object search(Router.Req req) {
        String uid = req.uid(), c = req.need("condition");
        JsonArray list = new JsonArray();
        for (JsonObject u : s.store.all("users")) {
            int match = c.equals(Json.str(u, "mobile")) ? 1 : c.equals(Json.str(u, "peldeno")) ? 2
                    : Json.str(u, "nickname", "").contains(c) ? 3 : 0;
            if (match > 0 && !uid.equals(Json.str(u, "uid"))) {
                list.add(Json.obj("uid", Json.str(u, "uid"), "nickname", Json.str(u, "nickname"), "path", Json.str(u, "path"),
                        "peldeno", Json.str(u, "peldeno"), "mobile", match == 1 ? c : null, "match", match,
                        "friend", friendship(s, uid, Json.str(u, "uid")) != null ? 1 : 0));
            }
        }
        return Json.page(list, req);
    }

    /** GetFriendInfoTask (?mid): the profile, the viewer's remark, and cars; mobile for friends. */
    private Object userInfo(Router.Req req) {
        String uid = req.uid();
        JsonObject u = s.store.first("users", "uid", req.need("mid"));
        if (u == null) {
            throw Router.fail("No such user.");
        }
        JsonObject f = friendship(s, uid, Json.str(u, "uid"));
        boolean self = uid.equals(Json.str(u, "uid"));
        return Json.merge(AccountApi.profile(u), Json.obj("friend", f != null ? 1 : 0,
                "remark", f == null ? null : Json.str(f, "remark"), "mobile", f != null || self ? Json.str(u, "mobile") : null,
                "cars", CarApi.userCars(s, Json.str(u, "uid"))));
    }

    /** ContactSynchronizationTask {type 1: all, 2: changes; new_members, del_members: [{phone, name}]}. */
    private Object syncContacts(Router.Req req) {
        String uid = req.uid();
        JsonObject body = req.obj();
        if (Json.num(body, "type", 1) == 1) {
            s.store.remove("contacts", c -> uid.equals(Json.str(c, "uid")));
        }
        for (JsonElement e : Json.arr(body, "del_members")) {
            String phone = Json.str(e.getAsJsonObject(), "phone");
            s.store.remove("contacts", c -> uid.equals(Json.str(c, "uid")) && phone != null && phone.equals(Json.str(c, "phone")));
        }
        for (JsonElement e : Json.arr(body, "new_members")) {
            String phone = Json.str(e.getAsJsonObject(), "phone");
            if (phone != null && !inContacts(uid, phone)) {
                s.store.add("contacts", Json.obj("uid", uid, "phone", phone, "name", Json.str(e.getAsJsonObject(), "name")));
            }
        }
        return null;
    }

    private boolean inContacts(String uid, String phone) {
        return phone != null && !s.store.find("contacts", c -> uid.equals(Json.str(c, "uid"))
                && phone.equals(Json.str(c, "phone"))).isEmpty();
    }

    /** uid's side of the friendship with fid, or null. */
    static JsonObject friendship(AppServerStandIn s, String uid, String fid) {
        for (JsonObject f : s.store.find("friends", "uid", uid)) {
            if (fid != null && fid.equals(Json.str(f, "fid"))) {
                return f;
            }
        }
        return null;
    }

    /** A new user: everyone who has their number among synced contacts hears of it ("97"). */
    static void onRegistered(AppServerStandIn s, JsonObject user) {
        for (JsonObject c : s.store.find("contacts", "phone", Json.str(user, "mobile"))) {
            ChatApi.deliver(s, Json.str(c, "uid"), Json.obj("type", "97", "mid", Json.str(user, "uid"), "mtype", "1",
                    "sendername", Json.str(user, "nickname"), "nickname", Json.str(user, "nickname"),
                    "path", Json.str(user, "path"), "message", Json.obj("txt", Json.str(c, "name", "")).toString()));
        }
    }
}
