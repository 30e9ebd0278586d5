// Stand-in for the app's own servers (they cannot be had here): the state they keep.
package cn.obnotra.iov.standin;

import com.google.gson.GsonBuilder;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.File;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;
import java.util.function.Predicate;

/**
 * Tables of JSON rows (table name -> rows), kept in memory and, when a file is given, written
 * to it after every request and read back at start. Callers hold the store's lock (the router
 * and the TCP channels synchronize on it).
 */
public final class Store {
    private final File file;
    private JsonObject data = new JsonObject();

    public Store(File file) throws IOException {
        this.file = file;
        if (file != null && file.isFile()) {
            data = new JsonParser().parse(new String(Files.readAllBytes(file.toPath()), StandardCharsets.UTF_8))
                    .getAsJsonObject();
        }
    }

    private JsonArray rows(String table) {
        JsonArray rows = data.getAsJsonArray(table);
        if (rows == null) {
            rows = new JsonArray();
            data.add(table, rows);
        }
        return rows;
    }

    public List<JsonObject> all(String table) {
        List<JsonObject> list = new ArrayList<>();
        for (JsonElement e : rows(table)) {
            list.add(e.getAsJsonObject());
        }
        return list;
    }

    public List<JsonObject> find(String table, Predicate<JsonObject> test) {
        List<JsonObject> list = new ArrayList<>();
        for (JsonObject row : all(table)) {
            if (test.test(row)) {
                list.add(row);
            }
        }
        return list;
    }

    /** Rows whose key holds value (compared as text). */
    public List<JsonObject> find(String table, String key, String value) {
        return find(table, r -> value != null && value.equals(Json.str(r, key)));
    }

    public JsonObject first(String table, String key, String value) {
        List<JsonObject> list = find(table, key, value);
        return list.isEmpty() ? null : list.get(0);
    }

    public JsonObject add(String table, JsonObject row) {
        rows(table).add(row);
        return row;
    }

    public int remove(String table, Predicate<JsonObject> test) {
        JsonArray rows = rows(table);
        int n = 0;
        for (int i = rows.size() - 1; i >= 0; i--) {
            if (test.test(rows.get(i).getAsJsonObject())) {
                rows.remove(i);
                n++;
            }
        }
        return n;
    }

    /** Next number of a named sequence, starting at start. */
    public long next(String sequence, long start) {
        JsonObject seq = data.getAsJsonObject("sequences");
        if (seq == null) {
            seq = new JsonObject();
            data.add("sequences", seq);
        }
        long n = seq.has(sequence) ? seq.get(sequence).getAsLong() + 1 : start;
        seq.addProperty(sequence, n);
        return n;
    }

    public void save() throws IOException {
        if (file != null) {
            Files.write(file.toPath(), new GsonBuilder().setPrettyPrinting().create().toJson(data)
                    .getBytes(StandardCharsets.UTF_8));
        }
    }
}
