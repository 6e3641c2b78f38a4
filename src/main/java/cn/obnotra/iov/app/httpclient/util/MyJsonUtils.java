/*
 * Converts beans to JSON text and back through one shared Gson instance, so every caller gets the
 * same default Gson settings. Each reading method returns null for missing input instead of
 * calling Gson.
 */
package cn.obnotra.iov.app.httpclient.util;

import com.google.gson.Gson;
import com.google.gson.JsonElement;

import java.lang.reflect.Type;

/**
 * JSON to and from beans with one shared Gson. A null or empty text gives null.
 */
public final class MyJsonUtils {

    private static final Gson GSON = new Gson();

    public static Gson getGson() {
        return GSON;
    }

    public static String beanToJson(Object bean) {
        return GSON.toJson(bean);
    }

    public static <T> T jsonToBean(String json, Class<T> cls) {
        // Only null and "" go straight to null; whitespace-only text is still passed to Gson.
        if (json == null || json.isEmpty()) {
            return null;
        }
        return GSON.fromJson(json, cls);
    }

    public static <T> T jsonToBean(JsonElement json, Class<T> cls) {
        // A JSON null element gives null, the same as a Java null.
        return json == null || json.isJsonNull() ? null : GSON.fromJson(json, cls);
    }

    public static <T> T jsonToBean(String json, Type type) {
        if (json == null || json.isEmpty()) {
            return null;
        }
        return GSON.fromJson(json, type);
    }
}
