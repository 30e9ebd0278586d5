// Stand-in for the app's own servers (they cannot be had here): the app's own statistics upload,
// honey tasks and their rewards, and the static emoticon and driving-habit files.
package cn.obnotra.iov.standin;

import cn.obnotra.iov.app.webapi.url.CommonDataServerUrl;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.sun.net.httpserver.HttpExchange;

import java.awt.Color;
import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.Map;
import java.util.TreeMap;
import java.util.regex.Pattern;

import javax.imageio.ImageIO;

/**
 * Stats files arrive as multipart parts uid, ts, cs and filedata; cs covers uid, ts and the file's
 * name (no sid), and each line is kept as a row {uid, file, line} of "stats_lines". A honey task
 * is a row {uid, task_id, amount, done} of "honey_tasks" (the server opens one and announces it
 * on the Cmd channel, type "12"); the reward of the open task is added to the user's "honey".
 */
final class CoreApi implements Api {
    private static final String[][] PHIZ = {{"smile", "Smile"}, {"thumbs", "Thumbs up"}, {"car", "Let's drive"}};
    private static final String[][] HABITS = {{"1", "Rapid acceleration"}, {"2", "Hard braking"},
            {"3", "Sharp turn"}, {"4", "Speeding"}};
    private AppServerStandIn s;

    @Override
    public void routes(Router r, AppServerStandIn s) {
        this.s = s;
        r.raw(CommonDataServerUrl.PELDENO_STATS_UPLOAD_LOG, this::statsUpload);
        r.on(CommonDataServerUrl.GET_CURRENT_TASK_INFO, req -> {
            JsonObject task = openTask(req.uid());
            return Json.obj("task_id", task == null ? -1 : task.get("task_id"));
        });
        r.on(CommonDataServerUrl.COMPLETE_HONEY_TASK, req -> {
            JsonObject task = openTask(req.uid());
            if (task == null || Json.num(req.obj(), "task_id", -1) != Json.num(task, "task_id", -2)) {
                throw Router.fail("This task is not open.");
            }
            task.addProperty("done", true);
            long amount = Json.num(task, "amount", 0);
            req.me().addProperty("honey", Json.num(req.me(), "honey", 0) + amount);
            return Json.obj("amount", amount);
        });
        r.raw(CommonDataServerUrl.GET_PELDENO_EMOTION_DATA, (ex, req) -> {
            JsonArray items = new JsonArray();
            for (String[] p : PHIZ) {
                items.add(Json.obj("t", "1", "url", imageUrl("phiz", p[0]), "w", 64, "h", 64, "des", p[1]));
            }
            JsonArray groups = new JsonArray();
            groups.add(Json.obj("groupid", "1", "name", "Moods", "url", imageUrl("phiz", PHIZ[0][0]), "w", 64, "h", 64,
                    "des", "Moods", "phiz", items));
            json(ex, Json.obj("error", Router.OK, "group", groups));
        });
        r.raw(CommonDataServerUrl.GET_PELDENO_CAR_ACTION_DATA, (ex, req) -> {
            JsonArray events = new JsonArray();
            for (String[] h : HABITS) {
                events.add(Json.obj("event", h[0], "des", h[1], "url", imageUrl("car_habit", h[0]), "w", 48, "h", 48));
            }
            json(ex, Json.obj("error", Router.OK, "events", events));
        });
        r.rawPrefix("/images/", (ex, req) -> {
            BufferedImage img = new BufferedImage(48, 48, BufferedImage.TYPE_INT_RGB);
            java.awt.Graphics g = img.getGraphics();
            g.setColor(req.path.contains("/phiz/") ? new Color(248, 196, 40) : new Color(208, 2, 27));
            g.fillOval(0, 0, 48, 48);
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            ImageIO.write(img, "png", out);
            Router.send(ex, 200, "image/png", out.toByteArray());
        });
    }

    private JsonObject openTask(String uid) {
        return s.store.find("honey_tasks", t -> uid.equals(Json.str(t, "uid")) && !"true".equals(Json.str(t, "done")))
                .stream().findFirst().orElse(null);
    }

    private String imageUrl(String dir, String name) {
        return s.baseUrl() + "/images/" + dir + "/" + name + ".png";
    }

    private static void json(HttpExchange ex, JsonObject o) throws Exception {
        Router.send(ex, 200, "application/json; charset=UTF-8", o.toString().getBytes(StandardCharsets.UTF_8));
    }

    /** UploadPeldenoStatsFileTask: checks ts and cs as the app signs them, then keeps the lines. */
    private void statsUpload(HttpExchange ex, Router.Req req) throws Exception {
        Map<String, String> fields = new HashMap<>();
        String file = null, name = null;
        String boundary = req.contentType.replaceFirst(".*boundary=\"?([^\";]+)\"?.*", "$1");
        for (String part : new String(req.bodyBytes, StandardCharsets.UTF_8).split("--" + Pattern.quote(boundary))) {
            int split = part.indexOf("\r\n\r\n");
            String head = split < 0 ? "" : part.substring(0, split);
            String field = head.replaceFirst("(?s).*name=\"([^\"]*)\".*", "$1");
            if (split < 0 || field.equals(head)) {
                continue;
            }
            String value = part.substring(split + 4, Math.max(split + 4, part.length() - 2));
            if (head.contains("filename=\"")) {
                name = head.replaceFirst("(?s).*filename=\"([^\"]*)\".*", "$1");
                file = value;
            } else {
                fields.put(field, value);
            }
        }
        Map<String, String> signed = new TreeMap<>();
        signed.put("uid", fields.get("uid"));
        signed.put("ts", fields.get("ts"));
        signed.put("filename", name);
        StringBuilder sb = new StringBuilder();
        for (Map.Entry<String, String> e : signed.entrySet()) {
            if (e.getValue() != null && !e.getValue().isEmpty()) {
                sb.append(e.getKey()).append('[').append(e.getValue()).append("];");
            }
        }
        JsonObject reply;
        if (Math.abs(Json.num(fields.get("ts"), 0) - Json.now()) > 300) {
            reply = Json.obj("error", Router.TIMESTAMP_INVALID, "msg", "timestamp invalid");
        } else if (file == null || !Router.md5Hex(sb.toString()).equals(fields.get("cs"))
                || s.store.first("users", "uid", fields.get("uid")) == null) {
            reply = Json.obj("error", Router.CHECKSUM_INVALID, "msg", "checksum invalid");
        } else {
            for (String line : file.split("\n")) {
                if (!line.isEmpty()) {
                    s.store.add("stats_lines", Json.obj("uid", fields.get("uid"), "file", name, "line", line));
                }
            }
            reply = Json.obj("error", Router.OK, "msg", "ok");
        }
        json(ex, reply);
    }
}
