// Stand-in for the app's own servers (they cannot be had here): the KPlay lists, favourites, likes
// and play counts, and the tracks' audio.
package cn.obnotra.iov.standin;

import cn.obnotra.iov.app.webapi.url.DiscoveryServerUrl;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;

import java.io.File;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.List;

/**
 * The catalogue is the table "kplay_channels" (seeded from stubs/server/data/kplay.json); counts
 * and likes are kept on its rows. Favourites are rows {uid, adid} of "kplay_favourites". A track's
 * audio is served at /kplay/audio/<adid>.wav: a soft tone of the track's "seconds".
 */
final class KPlayApi implements Api {
    private static final String AUDIO = "/kplay/audio/";
    private static final int RATE = 8000;
    private AppServerStandIn s;
    private JsonArray ads = new JsonArray();
    private boolean seeded;

    @Override
    public void routes(Router r, AppServerStandIn s) {
        this.s = s;
        r.on(DiscoveryServerUrl.KPLAY_LIST, this::list);
        r.on(DiscoveryServerUrl.KPLAY_USER_FAVOURITE, this::favourites);
        r.on(DiscoveryServerUrl.KPLAY_FAVOURITE_OPERATE, this::editFavourites);
        r.on(DiscoveryServerUrl.KPLAY_PLAY_COUNTS, req -> count(req, "pnum"));
        r.on(DiscoveryServerUrl.KPLAY_PLAY_ZAN, req -> count(req, "znum"));
        r.rawPrefix(AUDIO, this::audio);
    }

    private List<JsonObject> channels() throws Exception {
        File seed = new File("stubs/server/data/kplay.json");
        if (!seeded && seed.isFile()) {
            JsonObject data = new JsonParser().parse(new String(Files.readAllBytes(seed.toPath()),
                    StandardCharsets.UTF_8)).getAsJsonObject();
            ads = Json.arr(data, "ad");
            if (s.store.all("kplay_channels").isEmpty()) {
                for (JsonElement ch : Json.arr(data, "channels")) {
                    s.store.add("kplay_channels", ch.getAsJsonObject());
                }
            }
        }
        seeded = true;
        return s.store.all("kplay_channels");
    }

    /** GetKPlayListTask: {ad, datalst: [{demand: channel} | {live: channel}]}. */
    private Object list(Router.Req req) throws Exception {
        req.uid();
        JsonArray datalst = new JsonArray();
        for (JsonObject ch : channels()) {
            JsonObject view = Json.pick(ch, "channelid", "cname", "introduce", "bg", "drive", "pnum", "znum");
            if ("live".equals(Json.str(ch, "type"))) {
                view.add("audioes", audioes(Json.arr(ch, "audioes")));
                datalst.add(Json.obj("live", view));
            } else {
                JsonArray collections = new JsonArray();
                for (JsonElement c : Json.arr(ch, "collections")) {
                    JsonObject col = Json.pick(c.getAsJsonObject(), "playid", "playname", "introduce", "author",
                            "pubtime", "xmFlag", "pnum", "znum");
                    col.add("audioes", audioes(Json.arr(c.getAsJsonObject(), "audioes")));
                    collections.add(col);
                }
                view.add("collections", collections);
                datalst.add(Json.obj("demand", view));
            }
        }
        return Json.obj("ad", ads, "datalst", datalst);
    }

    private JsonArray audioes(JsonArray rows) {
        JsonArray list = new JsonArray();
        for (JsonElement a : rows) {
            list.add(audio(a.getAsJsonObject()));
        }
        return list;
    }

    /** A track as the app reads it (MusicInfo), its audio at this server. */
    private JsonObject audio(JsonObject a) {
        long bytes = 44 + 2L * RATE * Json.num(a, "seconds", 5);
        JsonObject view = Json.pick(a, "adid", "adname", "download", "author", "pubtime", "pnum", "znum");
        return Json.merge(view, Json.obj("adurl", s.baseUrl() + AUDIO + Json.str(a, "adid") + ".wav",
                "fileSize", bytes, "fileSizeStr", String.format("%.1fM", bytes / 1024.0 / 1024.0)));
    }

    /** {channel, collection (null for live), track} of adid, or null. */
    private JsonObject[] find(String adid) throws Exception {
        for (JsonObject ch : channels()) {
            for (JsonElement a : Json.arr(ch, "audioes")) {
                if (adid.equals(Json.str(a.getAsJsonObject(), "adid"))) {
                    return new JsonObject[]{ch, null, a.getAsJsonObject()};
                }
            }
            for (JsonElement c : Json.arr(ch, "collections")) {
                for (JsonElement a : Json.arr(c.getAsJsonObject(), "audioes")) {
                    if (adid.equals(Json.str(a.getAsJsonObject(), "adid"))) {
                        return new JsonObject[]{ch, c.getAsJsonObject(), a.getAsJsonObject()};
                    }
                }
            }
        }
        return null;
    }

    /** GetKplayFavouriteListTask: the user's favourites as one channel, with their collections. */
    private Object favourites(Router.Req req) throws Exception {
        JsonArray list = new JsonArray();
        for (JsonObject row : s.store.find("kplay_favourites", "uid", req.uid())) {
            JsonObject[] found = find(Json.str(row, "adid"));
            if (found != null) {
                JsonObject item = audio(found[2]);
                JsonObject col = found[1];
                list.add(Json.merge(item, Json.obj("colectionid", Json.str(col, "playid"),
                        "colectionName", Json.str(col != null ? col : found[0], col != null ? "playname" : "cname"),
                        "playname", Json.str(col, "playname"), "xmFlag", Json.str(col, "xmFlag"))));
            }
        }
        return Json.obj("channelid", "myfavorit0001", "cname", "My favourites", "audioes", list);
    }

    /** GetKplayFavouriteAddOrdelTask {ids: "a,b", type: 2 add | 1 remove}. */
    private Object editFavourites(Router.Req req) throws Exception {
        String uid = req.uid();
        boolean add = req.n("type", 0) == 2;
        for (String adid : req.need("ids").split(",")) {
            if (find(adid) == null) {
                throw Router.fail("This track is no longer available.");
            }
            s.store.remove("kplay_favourites", row -> uid.equals(Json.str(row, "uid")) && adid.equals(Json.str(row, "adid")));
            if (add) {
                s.store.add("kplay_favourites", Json.obj("uid", uid, "adid", adid, "time", Json.now()));
            }
        }
        return null;
    }

    /**
     * KplayPlayCountsTask / KplayZanTask {objid, objtype: 1 channel, 2 collection, 3 track}: one
     * more on field; a track's play also counts for its collection and channel.
     */
    private Object count(Router.Req req, String field) throws Exception {
        req.uid();
        String id = req.need("objid"), type = req.need("objtype");
        JsonObject target = null;
        for (JsonObject ch : channels()) {
            target = "1".equals(type) && id.equals(Json.str(ch, "channelid")) ? ch : target;
            for (JsonElement c : Json.arr(ch, "collections")) {
                target = "2".equals(type) && id.equals(Json.str(c.getAsJsonObject(), "playid")) ? c.getAsJsonObject() : target;
            }
        }
        JsonObject[] track = "3".equals(type) ? find(id) : null;
        if (track != null) {
            target = track[2];
            if ("pnum".equals(field)) {
                add(track[0], field);
                add(track[1], field);
            }
        }
        if (target == null) {
            throw new Router.ApiError(Router.FAIL, "no such " + type + " " + id);
        }
        add(target, field);
        return null;
    }

    private static void add(JsonObject row, String field) {
        if (row != null) {
            row.addProperty(field, Json.num(row, field, 0) + 1);
        }
    }

    private void audio(HttpExchange ex, Router.Req req) throws Exception {
        String name = req.path.substring(AUDIO.length());
        JsonObject[] found = name.endsWith(".wav") ? find(name.substring(0, name.length() - 4)) : null;
        if (found == null) {
            Router.send(ex, 404, "text/plain", "no such track".getBytes(StandardCharsets.UTF_8));
            return;
        }
        int samples = (int) (RATE * Json.num(found[2], "seconds", 5));
        ByteBuffer wav = ByteBuffer.allocate(44 + 2 * samples).order(ByteOrder.LITTLE_ENDIAN);
        wav.put("RIFF".getBytes(StandardCharsets.US_ASCII)).putInt(36 + 2 * samples)
                .put("WAVEfmt ".getBytes(StandardCharsets.US_ASCII)).putInt(16).putShort((short) 1).putShort((short) 1)
                .putInt(RATE).putInt(2 * RATE).putShort((short) 2).putShort((short) 16)
                .put("data".getBytes(StandardCharsets.US_ASCII)).putInt(2 * samples);
        for (int i = 0; i < samples; i++) {
            wav.putShort((short) (1500 * Math.sin(2 * Math.PI * 440 * i / RATE)));
        }
        Router.send(ex, 200, "audio/wav", wav.array());
    }
}
