/*
 * Three shared Gson instances that differ only in null output and pretty printing; all of them
 * leave characters such as < and > unescaped. The static helpers wrap fromJson and toJson on these
 * instances.
 */
package cn.obnotra.iov.app.httpclient.util;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonElement;
import com.google.gson.JsonParser;

import java.lang.reflect.Type;

/**
 * Gson helpers shared by the HTTP stacks and the app.
 */
public final class MyJsonUtils {
    /**
     * Omits fields that are null, so a bean whose msg is null serializes as {}.
     */
    private static final Gson GSON = new GsonBuilder().disableHtmlEscaping().create();
    /**
     * serializeNulls writes null fields out, so the same bean serializes as {"msg":null}.
     */
    private static final Gson GSON_NULLS = new GsonBuilder().disableHtmlEscaping().serializeNulls().create();
    /**
     * Used only by formatJsonString.
     */
    private static final Gson GSON_PRETTY = new GsonBuilder().disableHtmlEscaping().setPrettyPrinting().create();

    public static <T> T jsonToBean(String json, Class<T> cls) {
        return GSON.fromJson(json, cls);
    }

    /**
     * The Type overload handles generic targets such as a List of beans, which a Class object
     * cannot express.
     */
    public static <T> T jsonToBean(String json, Type type) {
        return GSON.fromJson(json, type);
    }

    public static <T> T jsonToBean(JsonElement json, Class<T> cls) {
        return GSON.fromJson(json, cls);
    }

    public static String beanToJson(Object bean) {
        return GSON.toJson(bean);
    }

    public static String beanToJsonSerialzeNulls(Object bean) {
        return GSON_NULLS.toJson(bean);
    }

    /**
     * Pretty-prints JSON for the log; anything that is not JSON comes back unchanged.
     */
    public static String formatJsonString(String json) {
        // null and empty input comes back before any parsing is attempted.
        if (json == null || json.isEmpty()) {
            return json;
        }
        try {
            return GSON_PRETTY.toJson(new JsonParser().parse(json));
        } catch (Exception e) {
            return json;
        }
    }

    /**
     * The private constructor keeps the helper class from being instantiated.
     */
    private MyJsonUtils() {
    }
}
