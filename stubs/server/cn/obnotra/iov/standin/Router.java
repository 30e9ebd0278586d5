// Stand-in for the app's own servers (they cannot be had here): routes requests to the area
// handlers after the checks the real servers make, and wraps answers in the reply envelope.
package cn.obnotra.iov.standin;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;

/**
 * Envelope {"error", "msg", "result"} with the codes the app knows: 0 success, 1004 timestamp
 * invalid, 1005 checksum invalid (also for a uid without a live session), 9998 failure whose msg
 * is shown to the user, 1 other failure.
 */
public final class Router implements HttpHandler {
    public static final int OK = 0, FAIL = 1, TIMESTAMP_INVALID = 1004, CHECKSUM_INVALID = 1005, SHOW_MSG = 9998;
    private static final long TS_WINDOW = 300;

    public interface Handler {
        /** Returns the "result" payload (a JsonElement or any object Gson can write), or null. */
        Object handle(Req req) throws Exception;
    }

    public interface Raw {
        /** Writes the whole reply itself (files, static JSON). */
        void handle(HttpExchange exchange, Req req) throws Exception;
    }

    /** A failure reply; the message is shown to the user when the code is SHOW_MSG. */
    public static final class ApiError extends RuntimeException {
        final int code;

        public ApiError(int code, String msg) {
            super(msg);
            this.code = code;
        }
    }

    public static ApiError fail(String userMsg) {
        return new ApiError(SHOW_MSG, userMsg);
    }

    /** One request: query params, raw body, and the user whose live session signed it. */
    public final class Req {
        public final String path;
        public final Map<String, String> query;
        public final String contentType;
        public final byte[] bodyBytes;
        public final String body;
        String uid, sid;
        private JsonElement parsed;

        Req(String path, Map<String, String> query, String contentType, byte[] bodyBytes) {
            this.path = path;
            this.query = query;
            this.contentType = contentType == null ? "" : contentType;
            this.bodyBytes = bodyBytes;
            this.body = new String(bodyBytes, StandardCharsets.UTF_8);
        }

        public String q(String key) {
            return query.get(key);
        }

        /** The JSON body (null for none or not JSON). */
        public JsonElement json() {
            if (parsed == null && !body.isEmpty()) {
                try {
                    parsed = new JsonParser().parse(body);
                } catch (RuntimeException e) {
                    return null;
                }
            }
            return parsed;
        }

        /** The JSON body as an object (empty when there is none). */
        public JsonObject obj() {
            JsonElement e = json();
            return e != null && e.isJsonObject() ? e.getAsJsonObject() : new JsonObject();
        }

        /** A value from the query, else from the JSON body. */
        public String s(String key) {
            String v = q(key);
            return v != null ? v : Json.str(obj(), key);
        }

        /** A number from the query or body, def when absent. */
        public long n(String key, long def) {
            return Json.num(s(key), def);
        }

        /** The value of key, which the request must carry. */
        public String need(String key) {
            String v = s(key);
            if (v == null || v.isEmpty()) {
                throw new ApiError(FAIL, "missing " + key);
            }
            return v;
        }

        /** The signed-in user's id; fails with 1005 when no live session signed the request. */
        public String uid() {
            if (uid == null) {
                throw new ApiError(CHECKSUM_INVALID, "no live session");
            }
            return uid;
        }

        /** The session id that signed the request (null when none). */
        public String sid() {
            return sid;
        }

        /** The signed-in user's row. */
        public JsonObject me() {
            JsonObject me = store.first("users", "uid", uid());
            if (me == null) {
                throw new ApiError(CHECKSUM_INVALID, "no such user");
            }
            return me;
        }
    }

    private final Store store;
    private final Map<String, Handler> handlers = new HashMap<>();
    private final Map<String, Raw> raws = new HashMap<>();
    private final Map<String, Raw> prefixes = new HashMap<>();

    public Router(Store store) {
        this.store = store;
    }

    /** Answers path (any method). Paths come from the app's *ServerUrl constants. */
    public void on(String path, Handler handler) {
        if (path != null) {
            handlers.put(path, handler);
        }
    }

    public void raw(String path, Raw handler) {
        raws.put(path, handler);
    }

    /** Answers every path under prefix (e.g. "/files/"). */
    public void rawPrefix(String prefix, Raw handler) {
        prefixes.put(prefix, handler);
    }

    @Override
    public void handle(HttpExchange ex) throws IOException {
        String path = ex.getRequestURI().getRawPath();
        JsonObject reply;
        try {
            Req req = new Req(path, parseQuery(ex.getRequestURI().getRawQuery()),
                    ex.getRequestHeaders().getFirst("Content-Type"), readAll(ex.getRequestBody()));
            synchronized (store) {
                check(req);
                Raw raw = raws.get(path);
                for (Map.Entry<String, Raw> p : prefixes.entrySet()) {
                    raw = raw == null && path.startsWith(p.getKey()) ? p.getValue() : raw;
                }
                if (raw != null) {
                    raw.handle(ex, req);
                    store.save();
                    return;
                }
                Handler h = handlers.get(path);
                if (h == null) {
                    throw new ApiError(FAIL, "not served by the stand-in: " + path);
                }
                reply = Json.obj("error", OK, "msg", "ok", "result", h.handle(req));
                store.save();
            }
        } catch (ApiError e) {
            reply = Json.obj("error", e.code, "msg", e.getMessage());
        } catch (Exception e) {
            e.printStackTrace();
            reply = Json.obj("error", FAIL, "msg", String.valueOf(e));
        }
        if (reply.get("error").getAsInt() != OK) {
            System.out.println("[stand-in] " + path + " -> " + reply);
        }
        send(ex, 200, "application/json; charset=UTF-8", Json.GSON.toJson(reply).getBytes(StandardCharsets.UTF_8));
    }

    /**
     * The server side of AppServerUtils: "ts" within TS_WINDOW seconds; "cs" = md5 of the sorted
     * non-empty params without "cs", plus "sid" of the session of "uid" (the app hashes it but does
     * not send it) and "Data" = the raw JSON body. The uid of a live session that signed the request
     * (or, unsigned, sent its sid in clear) becomes req.uid.
     */
    private void check(Req req) {
        String ts = req.q("ts"), cs = req.q("cs"), uid = req.q("uid"), sid = req.q("sid");
        if (ts != null || cs != null) {
            long t;
            try {
                t = Long.parseLong(ts);
            } catch (NumberFormatException e) {
                t = Long.MIN_VALUE / 2;
            }
            if (Math.abs(t - Json.now()) > TS_WINDOW) {
                throw new ApiError(TIMESTAMP_INVALID, "The phone's clock is wrong; server time is "
                        + new java.util.Date() + ". Please set the right time.");
            }
        }
        if (uid == null || uid.isEmpty()) {
            if (cs != null && !cs.equals(checksum(req, null))) {
                throw new ApiError(CHECKSUM_INVALID, "checksum invalid");
            }
            return;
        }
        List<JsonObject> sessions = store.find("sessions", "uid", uid);
        for (JsonObject s : sessions) {
            String live = Json.str(s, "sid");
            if (cs != null ? cs.equals(checksum(req, live)) : live.equals(sid)) {
                req.uid = uid;
                req.sid = live;
                return;
            }
        }
        if (cs != null) {
            throw new ApiError(CHECKSUM_INVALID, sessions.isEmpty() ? "session ended" : "checksum invalid");
        }
    }

    private static String checksum(Req req, String sid) {
        Map<String, String> params = new TreeMap<>(req.query);
        params.remove("cs");
        if (sid != null) {
            params.put("sid", sid);
        }
        if (!req.body.isEmpty() && !req.contentType.startsWith("multipart/")) {
            params.put("Data", req.body);
        }
        StringBuilder sb = new StringBuilder();
        for (Map.Entry<String, String> e : params.entrySet()) {
            if (e.getValue() != null && !e.getValue().isEmpty()) {
                sb.append(e.getKey()).append('[').append(e.getValue()).append("];");
            }
        }
        return md5Hex(sb.toString());
    }

    public static String md5Hex(String text) {
        try {
            StringBuilder hex = new StringBuilder();
            for (byte b : MessageDigest.getInstance("MD5").digest(text.getBytes(StandardCharsets.UTF_8))) {
                hex.append(String.format("%02x", b));
            }
            return hex.toString();
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }

    static Map<String, String> parseQuery(String raw) throws IOException {
        Map<String, String> map = new HashMap<>();
        if (raw != null) {
            for (String pair : raw.split("&")) {
                int eq = pair.indexOf('=');
                if (!pair.isEmpty()) {
                    map.put(URLDecoder.decode(eq < 0 ? pair : pair.substring(0, eq), "UTF-8"),
                            eq < 0 ? "" : URLDecoder.decode(pair.substring(eq + 1), "UTF-8"));
                }
            }
        }
        return map;
    }

    static byte[] readAll(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buf = new byte[8192];
        for (int n; (n = in.read(buf)) > 0; ) {
            out.write(buf, 0, n);
        }
        return out.toByteArray();
    }

    public static void send(HttpExchange ex, int status, String contentType, byte[] bytes) throws IOException {
        ex.getResponseHeaders().set("Content-Type", contentType);
        ex.sendResponseHeaders(status, bytes.length == 0 ? -1 : bytes.length);
        try (OutputStream out = ex.getResponseBody()) {
            out.write(bytes);
        }
    }
}
