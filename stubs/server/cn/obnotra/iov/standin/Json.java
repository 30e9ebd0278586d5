// Stand-in for the app's own servers (they cannot be had here): JSON helpers of its handlers.
package cn.obnotra.iov.standin;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonPrimitive;

import java.util.Collection;
import java.util.Map;

public final class Json {
    public static final Gson GSON = new Gson();

    /** obj("k1", v1, "k2", v2, ...); null values are left out. */
    public static JsonObject obj(Object... keysAndValues) {
        JsonObject o = new JsonObject();
        for (int i = 0; i + 1 < keysAndValues.length; i += 2) {
            put(o, (String) keysAndValues[i], keysAndValues[i + 1]);
        }
        return o;
    }

    public static JsonObject put(JsonObject o, String key, Object value) {
        if (value != null) {
            o.add(key, value instanceof JsonElement ? (JsonElement) value : GSON.toJsonTree(value));
        }
        return o;
    }

    public static JsonArray array(Collection<? extends JsonElement> items) {
        JsonArray a = new JsonArray();
        for (JsonElement e : items) {
            a.add(e);
        }
        return a;
    }

    /** The value as text ("" for a nested object or array), or null when absent. */
    public static String str(JsonObject o, String key) {
        JsonElement e = o == null ? null : o.get(key);
        if (e == null || e.isJsonNull()) {
            return null;
        }
        return e.isJsonPrimitive() ? e.getAsString() : e.toString();
    }

    public static String str(JsonObject o, String key, String def) {
        String s = str(o, key);
        return s == null ? def : s;
    }

    public static long num(JsonObject o, String key, long def) {
        return num(str(o, key), def);
    }

    public static long num(String text, long def) {
        try {
            return text == null || text.isEmpty() ? def : (long) Double.parseDouble(text);
        } catch (NumberFormatException e) {
            return def;
        }
    }

    public static double dbl(JsonObject o, String key, double def) {
        try {
            String s = str(o, key);
            return s == null || s.isEmpty() ? def : Double.parseDouble(s);
        } catch (NumberFormatException e) {
            return def;
        }
    }

    /** A copy holding only the given keys of row (those it has). */
    public static JsonObject pick(JsonObject row, String... keys) {
        JsonObject o = new JsonObject();
        for (String k : keys) {
            if (row != null && row.has(k)) {
                o.add(k, row.get(k).deepCopy());
            }
        }
        return o;
    }

    /** Copies every non-null value of from into to, except the given keys. */
    public static JsonObject merge(JsonObject to, JsonObject from, String... except) {
        for (Map.Entry<String, JsonElement> e : from.entrySet()) {
            boolean skip = e.getValue().isJsonNull();
            for (String k : except) {
                skip |= k.equals(e.getKey());
            }
            if (!skip) {
                to.add(e.getKey(), e.getValue().deepCopy());
            }
        }
        return to;
    }

    public static JsonArray arr(JsonObject o, String key) {
        JsonElement e = o == null ? null : o.get(key);
        if (e == null || !e.isJsonArray()) {
            JsonArray a = new JsonArray();
            if (o != null) {
                o.add(key, a);
            }
            return a;
        }
        return e.getAsJsonArray();
    }

    public static boolean contains(JsonArray a, String value) {
        return a.contains(new JsonPrimitive(value));
    }

    /** The request's page ("page" from 1, "size" rows; all rows when size is missing or 0). */
    public static JsonArray page(JsonArray all, Router.Req req) {
        long size = req.n("size", 0), page = req.n("page", 1);
        JsonArray out = new JsonArray();
        long from = size > 0 ? Math.max(0, page - 1) * size : 0;
        for (long i = from; i < all.size() && (size <= 0 || i < from + size); i++) {
            out.add(all.get((int) i));
        }
        return out;
    }

    public static long now() {
        return System.currentTimeMillis() / 1000;
    }

    private Json() {
    }
}
