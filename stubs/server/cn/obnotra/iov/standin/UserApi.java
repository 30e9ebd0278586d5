// Stand-in for the app's own servers (they cannot be had here): QR codes, interest labels and a
// user's latest news.
package cn.obnotra.iov.standin;

import cn.obnotra.iov.app.webapi.url.CommonDataServerUrl;
import cn.obnotra.iov.app.webapi.url.DiscoveryServerUrl;
import cn.obnotra.iov.app.webapi.url.UserAppServerUrl;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.List;

/**
 * The text of a user's or group's QR code is a link to this server, &lt;base&gt;/qrcode/user/&lt;uid&gt;
 * or .../group/&lt;gid&gt; (qrcodeOf); DECODE_QRCODE turns it into "user:&lt;uid&gt;" or
 * "group:&lt;gid&gt;" and refuses other text. New interest labels are rows {uid, label} of
 * "interest_labels". A user's latest news are their topics (DiscoveryApi) and the events they
 * organize (EventApi), newest first.
 */
final class UserApi implements Api {
    private AppServerStandIn s;

    @Override
    public void routes(Router r, AppServerStandIn s) {
        this.s = s;
        r.on(CommonDataServerUrl.DECODE_QRCODE, this::decodeQrcode);
        r.on(UserAppServerUrl.ADD_INTEREST_LABEL, req -> {
            String uid = req.uid(), label = req.need("label");
            if (s.store.find("interest_labels", row -> uid.equals(Json.str(row, "uid"))
                    && label.equals(Json.str(row, "label"))).isEmpty()) {
                s.store.add("interest_labels", Json.obj("uid", uid, "label", label));
            }
            return null;
        });
        // SendPointsGrowUpTask {type, ext}: the action is recorded against the user.
        r.on(UserAppServerUrl.GROW_UP_SEND_POINTS, req -> {
            s.store.add("growup_points", Json.obj("uid", req.uid(), "type", Json.num(req.obj(), "type", 0),
                    "time", Json.now()));
            return null;
        });
        r.on(DiscoveryServerUrl.GET_NEW_DYNAMIC, req -> {
            String owner = owner(req);
            List<JsonObject> topics = s.store.find("topics", "uid", owner);
            JsonArray pics = new JsonArray();
            for (JsonObject t : topics) {
                for (JsonElement pic : Json.arr(t, "pics")) {
                    String path = pic.isJsonObject() ? Json.str(pic.getAsJsonObject(), "path") : pic.getAsString();
                    if (path != null && pics.size() < 4) {
                        pics.add(Json.obj("id", Json.str(t, "subid"), "path", path));
                    }
                }
            }
            int events = s.store.find("events", "organizer", owner).size();
            return Json.obj("newsnum", String.valueOf(topics.size() + events), "newspic", pics);
        });
        r.on(DiscoveryServerUrl.LATEST_NEWS, req -> {
            String owner = owner(req), viewer = req.uid();
            List<JsonObject[]> news = new ArrayList<>();
            for (JsonObject t : s.store.find("topics", "uid", owner)) {
                news.add(new JsonObject[]{Json.obj("subject", DiscoveryApi.topicJson(s, t, viewer)), t});
            }
            for (JsonObject e : s.store.find("events", "organizer", owner)) {
                news.add(new JsonObject[]{Json.obj("activity", EventApi.entityJson(s, e, viewer)), e});
            }
            news.sort((a, b) -> Long.compare(time(b[1]), time(a[1])));
            JsonArray list = new JsonArray();
            for (JsonObject[] item : news) {
                list.add(item[0]);
            }
            JsonObject user = s.store.first("users", "uid", owner);
            return Json.obj("dynamiclist", list, "param", "", "userinfo", user == null ? null : AccountApi.profile(user));
        });
    }

    /** The text of the QR code of a user or group. */
    static String qrcodeOf(AppServerStandIn s, String kind, String id) {
        return s.baseUrl() + "/qrcode/" + kind + "/" + id;
    }

    private Object decodeQrcode(Router.Req req) {
        req.uid();
        String content = Json.str(req.obj(), "content", "");
        String prefix = s.baseUrl() + "/qrcode/";
        if (content.startsWith(prefix)) {
            String[] kindAndId = content.substring(prefix.length()).split("/", 2);
            if (kindAndId.length == 2 && ("user".equals(kindAndId[0]) && s.store.first("users", "uid", kindAndId[1]) != null
                    || "group".equals(kindAndId[0]) && s.store.first("groups", "gid", kindAndId[1]) != null)) {
                return Json.obj("content", kindAndId[0] + ":" + kindAndId[1]);
            }
        }
        throw Router.fail("This QR code is not one of ours.");
    }

    /** The user asked about (mid), else the signed-in user. */
    private String owner(Router.Req req) {
        String uid = req.uid(), mid = req.q("mid");
        return mid == null || mid.isEmpty() ? uid : mid;
    }

    private static long time(JsonObject row) {
        return Json.num(row, row.has("subtime") ? "subtime" : "ptime", 0);
    }
}
