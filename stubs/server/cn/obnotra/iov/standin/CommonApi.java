// Stand-in for the app's own servers (they cannot be had here): host config, uploads, files.
package cn.obnotra.iov.standin;

import cn.obnotra.iov.app.webapi.url.CommonDataServerUrl;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.sun.net.httpserver.HttpExchange;

import java.io.File;
import java.lang.reflect.Field;
import java.net.URLConnection;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

final class CommonApi implements Api {
    private AppServerStandIn s;

    @Override
    public void routes(Router r, AppServerStandIn s) {
        this.s = s;
        r.on("/config/dynamic_domain", this::dynamicDomain);
        r.raw(CommonDataServerUrl.UPLOAD_FILE, this::upload);
        r.rawPrefix("/files/", this::file);
    }

    /**
     * DynamicDomainGetTask (?uid&confighash&configid): every BaseAppServerUrl host* is this
     * server, tcp_hosts its two channels. changeflag "1" when the app's confighash differs.
     */
    private Object dynamicDomain(Router.Req req) {
        JsonArray http = new JsonArray();
        for (Field f : AppServerStandIn.hostFields()) {
            http.add(Json.obj("key", f.getName(), "host", s.baseUrl()));
        }
        JsonArray tcp = new JsonArray();
        tcp.add(Json.obj("key", "cmd", "host", s.host(), "port", s.cmdPort()));
        tcp.add(Json.obj("key", "messenger", "host", s.host(), "port", s.messengerPort()));
        JsonArray domains = new JsonArray();
        domains.add(s.host());
        JsonObject config = Json.obj("http_hosts", http, "tcp_hosts", tcp, "sc_hosts", new JsonArray(),
                "sso_cookie_domains", domains);
        String hash = Router.md5Hex(config.toString());
        return Json.obj("confighash", hash, "configid", "1", "changeflag", hash.equals(req.q("confighash")) ? "0" : "1",
                "forceuse", "1", "config", config);
    }

    /**
     * UploadFileTask: multipart parts "filedata" (the file) and "fileDir"; answers
     * {"status":"200","url":<base>/files/<name>} (not the usual envelope).
     */
    private void upload(HttpExchange ex, Router.Req req) throws Exception {
        req.uid();
        String boundary = req.contentType.replaceFirst(".*boundary=\"?([^\";]+)\"?.*", "$1");
        String all = new String(req.bodyBytes, StandardCharsets.ISO_8859_1);
        JsonObject reply = Json.obj("status", "400", "msg", "no filedata part");
        for (String part : all.split("--" + java.util.regex.Pattern.quote(boundary))) {
            int split = part.indexOf("\r\n\r\n");
            String head = split < 0 ? "" : part.substring(0, split);
            if (!head.contains("name=\"filedata\"")) {
                continue;
            }
            String original = head.replaceFirst("(?s).*filename=\"([^\"]*)\".*", "$1");
            String name = s.store.next("files", 1) + "_" + new File(original).getName().replaceAll("[^\\w.-]", "_");
            byte[] data = part.substring(split + 4, part.length() - 2).getBytes(StandardCharsets.ISO_8859_1);
            Files.write(new File(s.filesDir, name).toPath(), data);
            reply = Json.obj("status", "200", "url", s.baseUrl() + "/files/" + name);
        }
        Router.send(ex, 200, "application/json; charset=UTF-8", reply.toString().getBytes(StandardCharsets.UTF_8));
    }

    private void file(HttpExchange ex, Router.Req req) throws Exception {
        File f = new File(s.filesDir, new File(req.path.substring("/files/".length())).getName());
        if (!f.isFile()) {
            Router.send(ex, 404, "text/plain", "no such file".getBytes(StandardCharsets.UTF_8));
            return;
        }
        String type = URLConnection.guessContentTypeFromName(f.getName());
        Router.send(ex, 200, type == null ? "application/octet-stream" : type, Files.readAllBytes(f.toPath()));
    }
}
