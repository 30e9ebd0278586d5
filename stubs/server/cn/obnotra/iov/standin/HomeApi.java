// Stand-in for the app's own servers (they cannot be had here): car app store, app init data,
// version check, car hiding, and the H5 pages of the home, settings and web screens.
package cn.obnotra.iov.standin;

import cn.obnotra.iov.app.webapi.url.ApplicationOpenServerUrl;
import cn.obnotra.iov.app.webapi.url.CarAppServerUrl;
import cn.obnotra.iov.app.webapi.url.CommonDataServerUrl;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;

import java.io.File;
import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;

/**
 * The app catalogue is the table "apps" (first filled from data/apps.json); the apps a car has
 * are rows {cid, appid, order, red_dot} of "car_apps". Releases of the app are rows of
 * "app_releases" {appid, version, update, url, apkurl, des, showprompt}; pinned public accounts
 * rows {publicid, publicname, avatar} of "public_stick"; the assistant a row {id, name, gid, path}
 * of "secretary".
 */
final class HomeApi implements Api {
    static final String XP_PATH = "/config/xp/app";
    private AppServerStandIn s;

    @Override
    public void routes(Router r, AppServerStandIn s) {
        this.s = s;
        loadCatalogue();
        r.on(ApplicationOpenServerUrl.GET_ALL_APPLICATION_LIST, req -> {
            String cid = ownCar(req);
            JsonArray all = new JsonArray();
            for (JsonObject app : s.store.all("apps")) {
                all.add(Json.obj("info", appInfo(app, cid)));
            }
            long size = req.n("size", 20), from = (req.n("page", 1) - 1) * size;
            JsonArray page = new JsonArray();
            for (int i = (int) from; i < all.size() && i < from + size; i++) {
                page.add(all.get(i));
            }
            return page;
        });
        r.on(ApplicationOpenServerUrl.GET_RECOMMEND_APP_LIST, req -> {
            String cid = ownCar(req);
            JsonArray list = new JsonArray();
            for (JsonObject app : s.store.all("apps")) {
                if (carApp(cid, Json.str(app, "app_id")) == null) {
                    list.add(Json.obj("info", appInfo(app, cid)));
                }
            }
            return list;
        });
        r.on(ApplicationOpenServerUrl.GET_CAR_APP_DETAIL, req -> Json.obj("info", appInfo(app(req.need("appid")), ownCar(req))));
        r.on(ApplicationOpenServerUrl.USER_ADD_APP, req -> {
            String cid = ownCar(req), appid = Json.str(app(req.need("appid")), "app_id");
            if (carApp(cid, appid) == null) {
                s.store.add("car_apps", Json.obj("cid", cid, "appid", appid, "order", s.store.next("app_order", 1),
                        "red_dot", 1));
            }
            return null;
        });
        r.on(ApplicationOpenServerUrl.USER_DEL_APP, req -> {
            String cid = ownCar(req), appid = req.need("appid");
            s.store.remove("car_apps", row -> cid.equals(Json.str(row, "cid")) && appid.equals(Json.str(row, "appid")));
            return null;
        });
        r.on(ApplicationOpenServerUrl.UPDATE_APP_LIST, req -> {
            String cid = ownCar(req);
            JsonArray ids = Json.arr(req.obj(), "appids");
            for (int i = 0; i < ids.size(); i++) {
                JsonObject row = carApp(cid, ids.get(i).getAsString());
                if (row != null) {
                    row.addProperty("order", i);
                }
            }
            return null;
        });
        r.on(ApplicationOpenServerUrl.UPDATE_APP_RED_DOT, req -> {
            JsonObject row = carApp(ownCar(req), req.need("appid"));
            if (row != null) {
                row.addProperty("red_dot", 0);
            }
            return null;
        });
        r.on(ApplicationOpenServerUrl.GET_CAR_APP_INFO, this::appStates);
        r.on(CommonDataServerUrl.GET_APP_INIT_DATA, req -> {
            req.uid();
            JsonArray stick = new JsonArray();
            for (JsonObject row : s.store.all("public_stick")) {
                stick.add(Json.pick(row, "publicid", "publicname", "avatar"));
            }
            List<JsonObject> secretary = s.store.all("secretary");
            return Json.obj("publicstick", stick, "bindpublic", false, "voice", new JsonArray(),
                    "secretary", secretary.isEmpty() ? null : Json.pick(secretary.get(0), "id", "name", "gid", "path"));
        });
        r.on(CommonDataServerUrl.CHECK_VERSION_UPDATE, this::version);
        r.on(CarAppServerUrl.CAR_INVISIBILITY, req -> {
            String uid = req.uid();
            for (JsonElement e : Json.arr(req.obj(), "set")) {
                JsonObject set = e.getAsJsonObject();
                JsonObject car = s.store.first("cars", "cid", Json.str(set, "cid"));
                if (car == null || !uid.equals(Json.str(car, "uid"))) {
                    throw Router.fail("No such car.");
                }
                car.addProperty("hide_end", Json.num(set, "end", 0));
            }
            return null;
        });
        r.on(XP_PATH, req -> {
            req.uid();
            JsonObject app = app(req.need("appid"));
            return Json.obj("html", page(Json.str(app, "app_name"), "<p>" + Json.str(app, "app_detail") + "</p>"));
        });
        r.rawPrefix("/h5/service/", this::serviceIndex);
        r.rawPrefix("/h5/app/", (ex, req) -> {
            JsonObject app = app(req.path.substring("/h5/app/".length()));
            html(ex, page(Json.str(app, "app_name"), "<p>" + Json.str(app, "app_detail") + "</p>"));
        });
        r.rawPrefix("/h5/download", (ex, req) -> html(ex, page("Get the app",
                "<p>Open this page on your phone to install the app.</p>")));
        r.rawPrefix("/h5/about/", (ex, req) -> html(ex, page("Terms of use",
                "<p>Using the app and its car services means you accept these terms.</p>")));
        r.rawPrefix("/h5/sdk/", (ex, req) -> {
            StringBuilder list = new StringBuilder("<ul>");
            for (JsonObject row : s.store.all("sdk_auth")) {
                list.append("<li>").append(Json.str(row, "name")).append("</li>");
            }
            html(ex, page("Apps you authorized", list.append("</ul>").toString()));
        });
    }

    /** The catalogue from data/apps.json, when the store has none yet. */
    private void loadCatalogue() {
        File f = new File("stubs/server/data/apps.json");
        if (!s.store.all("apps").isEmpty() || !f.isFile()) {
            return;
        }
        try {
            JsonObject data = new JsonParser().parse(new String(Files.readAllBytes(f.toPath()),
                    StandardCharsets.UTF_8)).getAsJsonObject();
            for (JsonElement app : Json.arr(data, "apps")) {
                s.store.add("apps", app.getAsJsonObject());
            }
        } catch (Exception e) {
            System.out.println("[stand-in] cannot read " + f + ": " + e);
        }
    }

    /** The car named by cid, which must be the user's. */
    private String ownCar(Router.Req req) {
        String uid = req.uid(), cid = req.need("cid");
        JsonObject car = s.store.first("cars", "cid", cid);
        if (car == null || !uid.equals(Json.str(car, "uid"))) {
            throw Router.fail("No such car.");
        }
        return cid;
    }

    private JsonObject app(String appid) {
        JsonObject app = s.store.first("apps", "app_id", appid);
        if (app == null) {
            throw Router.fail("No such app.");
        }
        return app;
    }

    private JsonObject carApp(String cid, String appid) {
        for (JsonObject row : s.store.find("car_apps", "cid", cid)) {
            if (appid.equals(Json.str(row, "appid"))) {
                return row;
            }
        }
        return null;
    }

    /** CarAppInfo of an app for a car; app_url opens it for that car. */
    private JsonObject appInfo(JsonObject app, String cid) {
        JsonObject info = Json.pick(app, "app_id", "app_icon", "app_name", "app_detail", "app_intro", "app_org",
                "app_req_version", "app_pics", "labels");
        String appid = Json.str(app, "app_id"), link = Json.str(app, "link", "http");
        JsonObject row = carApp(cid, appid);
        info.addProperty("app_status", 0);
        info.addProperty("app_org_authorize", 1);
        info.addProperty("red_dot_status", row == null ? 0 : Json.num(row, "red_dot", 0));
        if ("http".equals(link)) {
            info.addProperty("app_url", s.baseUrl() + "/h5/app/" + appid);
        } else if ("xp".equals(link)) {
            info.addProperty("app_url", ktrar("xp", Json.obj("appid", appid, "cid", cid,
                    "download_url", s.baseUrl() + XP_PATH)));
        } else {
            info.addProperty("app_url", ktrar(link, Json.obj("cid", cid)));
        }
        return info;
    }

    /** The app's own link form: ktrar://?ktrar_data={"type":..,"data":{..}}. */
    static String ktrar(String type, JsonObject data) {
        try {
            return "ktrar://?ktrar_data=" + URLEncoder.encode(Json.obj("type", type, "data", data).toString(), "UTF-8")
                    .replace("+", "%20");
        } catch (UnsupportedEncodingException e) {
            throw new IllegalStateException(e);
        }
    }

    /** The apps added to a car, in their order (for the car list's "apps"). */
    static JsonArray carApps(AppServerStandIn s, String cid) {
        HomeApi api = new HomeApi();
        api.s = s;
        List<JsonObject> rows = new ArrayList<>(s.store.find("car_apps", "cid", cid));
        rows.sort(Comparator.comparingLong(row -> Json.num(row, "order", 0)));
        JsonArray list = new JsonArray();
        for (JsonObject row : rows) {
            JsonObject app = s.store.first("apps", "app_id", Json.str(row, "appid"));
            if (app != null) {
                list.add(api.appInfo(app, cid));
            }
        }
        return list;
    }

    /** GetCarAppInfoTask {cid, appid[]}: what the apps with a state show, from the car's box. */
    private Object appStates(Router.Req req) {
        String cid = ownCar(req);
        JsonObject car = s.store.first("cars", "cid", cid);
        JsonObject obd = CarApi.bound(car) && s.device.has("obd") ? s.device.getAsJsonObject("obd") : new JsonObject();
        JsonArray apps = new JsonArray();
        for (JsonElement id : Json.arr(req.obj(), "appid")) {
            if (id.isJsonNull()) {
                continue;
            }
            JsonObject app = s.store.first("apps", "app_id", id.getAsString());
            JsonObject state = app == null || !app.has("state") ? null : app.getAsJsonObject("state");
            if (state != null && obd.has(Json.str(state, "key"))) {
                apps.add(Json.obj("appid", id.getAsString(), "title", Json.str(state, "title"),
                        "val", Json.str(obd, Json.str(state, "key")), "unit", Json.str(state, "unit"),
                        "bgcolor", Json.str(state, "bgcolor"), "display_mode", 1));
            }
        }
        return Json.obj("apps", apps);
    }

    /** CheckVersionUpdateTask (?appid&version): the newest release, update "0" when it is the app's own. */
    private Object version(Router.Req req) {
        JsonObject latest = null;
        for (JsonObject row : s.store.all("app_releases")) {
            if (Json.str(row, "appid") == null || Json.str(row, "appid").equals(req.q("appid"))) {
                latest = row;
            }
        }
        if (latest == null) {
            return Json.obj("update", "0", "version", req.q("version"));
        }
        JsonObject result = Json.pick(latest, "version", "update", "url", "apkurl", "des", "showprompt");
        if (Json.str(latest, "version").equals(req.q("version"))) {
            result.addProperty("update", "0");
        }
        return result;
    }

    /** The service mall's start page: the store's apps that have a page, each a link. */
    private void serviceIndex(HttpExchange ex, Router.Req req) throws Exception {
        StringBuilder body = new StringBuilder("<ul>");
        for (JsonObject app : s.store.all("apps")) {
            if ("http".equals(Json.str(app, "link"))) {
                body.append("<li><a href=\"").append(s.baseUrl()).append("/h5/app/").append(Json.str(app, "app_id"))
                        .append("\">").append(Json.str(app, "app_name")).append("</a> ")
                        .append(Json.str(app, "app_intro")).append("</li>");
            }
        }
        html(ex, page("Services", body.append("</ul>").toString()));
    }

    private static String page(String title, String body) {
        return "<!DOCTYPE html><html><head><meta charset=\"utf-8\"><title>" + title + "</title></head><body><h1>"
                + title + "</h1>" + body + "</body></html>";
    }

    private static void html(HttpExchange ex, String html) throws Exception {
        Router.send(ex, 200, "text/html; charset=UTF-8", html.getBytes(StandardCharsets.UTF_8));
    }
}
