// Stand-in for the app's own servers (they cannot be had here): chat messages and popups.
package cn.obnotra.iov.standin;

import cn.obnotra.iov.app.webapi.url.ChatAppServerUrl;
import cn.obnotra.iov.app.webapi.url.PopupAppServerUrl;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.HashSet;
import java.util.Set;

/**
 * A stored message is a row {to, item} of "messages", item in ReceiveMessageTask.ResultItem's
 * shape; it stays until its receiver confirms it. Popups are rows {to, popup} of "popups" in
 * ReceivePopupTask's Popup shape. Storing either pushes the receiver's Cmd channel ("1"/"2").
 */
final class ChatApi implements Api {
    private AppServerStandIn s;

    @Override
    public void routes(Router r, AppServerStandIn s) {
        this.s = s;
        r.on(ChatAppServerUrl.SEND_MESSAGE, this::send);
        r.on(ChatAppServerUrl.MESSAGES_GET, req -> {
            JsonArray list = new JsonArray();
            long size = req.n("size", 100);
            for (JsonObject row : s.store.find("messages", "to", req.uid())) {
                if (list.size() < size) {
                    list.add(row.get("item"));
                }
            }
            return list;
        });
        r.on(ChatAppServerUrl.CONFIRM_MESSAGE_RECEIVED, req -> confirm(req, "messages", "item"));
        r.on(ChatAppServerUrl.UPDATE_UNREAD_MESSAGE_COUNT, req -> {
            Json.put(req.me(), "unread", req.n("count", 0));
            return null;
        });
        r.on(PopupAppServerUrl.GET_POPUP_WINDOW, req -> popups(req.uid(), null));
        r.on(PopupAppServerUrl.GOT_POPUP_WINDOW, req -> confirm(req, "popups", "popup"));
        r.on(PopupAppServerUrl.QUERY_POPUP_POINT_WINDOW, req -> popups(req.uid(), "G0002"));
    }

    /**
     * SendMessageTask {gid, gtype, type, message, mid, mtype}: mid/mtype name the sender (the user,
     * or with mtype 2 one of the user's cars); every other member of group gid receives it, a public
     * account's helper too.
     */
    private Object send(Router.Req req) {
        JsonObject body = req.obj(), me = req.me();
        String uid = req.uid(), mtype = Json.str(body, "mtype", "1");
        JsonObject group = GroupApi.memberGroup(s, uid, req.need("gid"));
        JsonObject car = "2".equals(mtype) ? s.store.first("cars", "cid", Json.str(body, "mid")) : null;
        if ("2".equals(mtype) && (car == null || !uid.equals(Json.str(car, "uid")))) {
            throw Router.fail("You can only speak for your own car.");
        }
        String name = car != null ? Json.str(car, "name", Json.str(car, "plate")) : Json.str(me, "nickname");
        JsonObject item = Json.obj("type", Json.str(body, "type"), "mid", car != null ? Json.str(car, "cid") : uid,
                "mtype", car != null ? "2" : "1", "gid", Json.str(group, "gid"), "gtype", Json.str(group, "gtype"),
                "sendername", name, "nickname", name, "path", car != null ? Json.str(car, "icon") : Json.str(me, "path"),
                "dtype", car != null ? Json.str(car, "dtype") : null, "message", Json.str(body, "message"),
                "sendergroupcard", Json.str(GroupApi.member(group, uid, "1"), "gcard"));
        for (String to : GroupApi.memberUids(s, group)) {
            if (!to.equals(uid)) {
                JsonObject copy = item.deepCopy();
                JsonObject friend = FriendApi.friendship(s, to, uid);
                Json.put(copy, "senderremark", friend == null ? null : Json.str(friend, "remark"));
                deliver(s, to, copy);
            }
        }
        PublicApi.fromFollower(s, group, item);
        return null;
    }

    /** Stores a message for uid (msgid, sendtime and needcount filled in) and tells the app to pull. */
    static void deliver(AppServerStandIn s, String to, JsonObject item) {
        Json.merge(item, Json.obj("msgid", String.valueOf(s.store.next("msgid", 1)), "sendtime", Json.now(),
                "needcount", Json.str(item, "needcount", "1")));
        s.store.add("messages", Json.obj("to", to, "item", item));
        s.tcp.push(to, "1");
    }

    /** Stores a popup {type, stype, message} from sender for uid and tells the app to pull. */
    static void popup(AppServerStandIn s, String to, String sender, JsonObject p) {
        JsonElement message = p.get("message");
        s.store.add("popups", Json.obj("to", to, "popup", Json.obj("sender", sender,
                "msgid", "p" + s.store.next("popupid", 1), "type", Json.str(p, "type"), "stype", Json.str(p, "stype"),
                "message", message.isJsonPrimitive() ? message.getAsString() : message.toString(),
                "sendtime", String.valueOf(Json.now()))));
        s.tcp.push(to, "2");
    }

    /** {popups: [...]} not yet confirmed by uid; only HTML cards when instruct is given. */
    private JsonObject popups(String uid, String instruct) {
        JsonArray list = new JsonArray();
        for (JsonObject row : s.store.find("popups", "to", uid)) {
            JsonObject p = row.getAsJsonObject("popup");
            if (instruct == null || Json.str(p, "message").contains("\"" + instruct + "\"")) {
                list.add(p);
            }
        }
        return Json.obj("popups", list);
    }

    /** Confirm*ReceivedTask {msglist}: the listed ids are received and leave the store. */
    private Object confirm(Router.Req req, String table, String key) {
        String uid = req.uid();
        Set<String> ids = new HashSet<>();
        for (JsonElement e : Json.arr(req.obj(), "msglist")) {
            ids.add(e.getAsString());
        }
        s.store.remove(table, row -> uid.equals(Json.str(row, "to"))
                && ids.contains(Json.str(row.getAsJsonObject(key), "msgid")));
        return null;
    }
}
