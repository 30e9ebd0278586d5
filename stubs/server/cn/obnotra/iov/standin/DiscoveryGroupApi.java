// Stand-in for the app's own servers (they cannot be had here): browsing groups by their tags, and
// reports of groups and users.
package cn.obnotra.iov.standin;

import cn.obnotra.iov.app.webapi.url.DiscoveryServerUrl;
import cn.obnotra.iov.app.webapi.url.GroupAppServerUrl;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.List;

/**
 * Group tags are rows of "group_tags" {teamid, teamname, labels: [{labelid, labelname}]} (first filled
 * from data/group_tags.json); a group carries its chosen ones in glabel (GroupApi's rows). Reports go
 * to the rows of "reports".
 */
final class DiscoveryGroupApi implements Api {
    private AppServerStandIn s;

    @Override
    public void routes(Router r, AppServerStandIn s) {
        this.s = s;
        loadTags();
        r.on(GroupAppServerUrl.FIND_GROUP_LABEL, req -> {
            req.uid();
            JsonArray items = new JsonArray();
            for (JsonObject team : s.store.all("group_tags")) {
                items.add(team);
            }
            return Json.obj("items", items);
        });
        r.on(DiscoveryServerUrl.GROUP_LABELLIST, req -> {
            req.uid();
            JsonArray types = new JsonArray();
            for (JsonObject team : s.store.all("group_tags")) {
                JsonArray labels = new JsonArray();
                for (JsonElement l : Json.arr(team, "labels")) {
                    JsonObject lo = l.getAsJsonObject();
                    labels.add(Json.obj("id", Json.str(lo, "labelid"), "name", Json.str(lo, "labelname"), "type",
                            Json.str(team, "teamid")));
                }
                types.add(Json.obj("typename", Json.str(team, "teamname"), "labels", labels));
            }
            return types;
        });
        r.on(DiscoveryServerUrl.GROUP_LIST, this::groupList);
        r.on(GroupAppServerUrl.FIND_USER_AUTHORITY, req -> {
            String uid = req.uid();
            JsonObject g = s.store.first("groups", "gid", req.need("gid"));
            if (g == null) {
                throw Router.fail("This group does not exist.");
            }
            JsonArray cars = new JsonArray();
            for (JsonElement m : Json.arr(g, "members")) {
                JsonObject mo = m.getAsJsonObject();
                JsonObject car = "2".equals(Json.str(mo, "mtype")) ? s.store.first("cars", "cid", Json.str(mo, "mid")) : null;
                if (car != null && uid.equals(Json.str(car, "uid"))) {
                    cars.add(Json.obj("cid", Json.str(car, "cid"), "plate", Json.str(car, "plate"), "dtype",
                            Json.str(car, "dtype"), "cpic", Json.str(car, "icon"), "nickname", Json.str(car, "name"),
                            "overallright", Json.str(mo, "overallright", "1"), "rights", mo.get("rights")));
                }
            }
            JsonObject me = GroupApi.member(g, uid, "1");
            return Json.obj("gid", Json.str(g, "gid"), "name", Json.str(g, "gname"), "remind",
                    me == null ? null : Json.str(me, "remind"), "cars", cars);
        });
        r.on(GroupAppServerUrl.REPORT_GROUP, req -> {
            JsonObject b = req.obj();
            s.store.add("reports", Json.obj("uid", req.uid(), "objid", Json.str(b, "id"), "objclass",
                    Json.str(b, "reporttype"), "reportitemid", Json.str(b, "reportid"), "content", Json.str(b, "reason"),
                    "time", Json.now()));
            return null;
        });
    }

    /** The tag catalogue from data/group_tags.json, when the store has none yet. */
    private void loadTags() {
        File f = new File("stubs/server/data/group_tags.json");
        if (!s.store.all("group_tags").isEmpty() || !f.isFile()) {
            return;
        }
        try {
            JsonObject data = new JsonParser().parse(new String(Files.readAllBytes(f.toPath()),
                    StandardCharsets.UTF_8)).getAsJsonObject();
            for (JsonElement team : Json.arr(data, "group_tags")) {
                s.store.add("group_tags", team.getAsJsonObject());
            }
        } catch (Exception e) {
            System.out.println("[stand-in] cannot read " + f + ": " + e);
        }
    }

    /** GroupsListTask (?labelid, isfresh, param): the open groups with that tag (all without one). */
    private Object groupList(Router.Req req) {
        req.uid();
        String label = req.s("labelid");
        List<JsonObject> rows = s.store.find("groups", g -> {
            if (!"group".equals(Json.str(g, "kind")) || "0".equals(Json.str(g, "ispublic"))) {
                return false;
            }
            if (label == null || label.isEmpty()) {
                return true;
            }
            for (JsonElement l : Json.arr(g, "glabel")) {
                if (label.equals(Json.str(l.getAsJsonObject(), "labelid"))) {
                    return true;
                }
            }
            return false;
        });
        long from = req.n("isfresh", 0) == 1 ? 0 : Json.num(req.s("param"), 0);
        JsonArray list = new JsonArray();
        for (int i = (int) from; i < rows.size() && i < from + 20; i++) {
            list.add(DiscoveryApi.groupCard(s, rows.get(i)));
        }
        return Json.obj("grouplist", list, "param", String.valueOf(from + list.size()));
    }
}
