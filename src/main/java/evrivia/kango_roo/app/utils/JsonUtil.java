/*
 * Wraps one shared Gson instance for turning objects into JSON text and back. LocalDate and
 * LocalDateTime are written as their ISO strings so that they round-trip through LocalDate.parse
 * and LocalDateTime.parse.
 */
package evrivia.kango_roo.app.utils;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonDeserializer;
import com.google.gson.JsonPrimitive;
import com.google.gson.JsonSerializer;

import java.lang.reflect.Type;
import java.time.LocalDate;
import java.time.LocalDateTime;

/**
 * Gson による変換。LocalDate / LocalDateTime は ISO 形式の文字列にする
 */
public class JsonUtil {
    /**
     * Built once and shared by every caller, since Gson instances are thread-safe. Each date type
     * needs two registrations, one serializer and one deserializer, one for each direction.
     */
    private static final Gson GSON = new GsonBuilder()
            .registerTypeAdapter(LocalDate.class, (JsonSerializer<LocalDate>) (src, type, context) -> new JsonPrimitive(src.toString()))
            .registerTypeAdapter(LocalDate.class, (JsonDeserializer<LocalDate>) (json, type, context) -> LocalDate.parse(json.getAsString()))
            .registerTypeAdapter(LocalDateTime.class, (JsonSerializer<LocalDateTime>) (src, type, context) -> new JsonPrimitive(src.toString()))
            .registerTypeAdapter(LocalDateTime.class, (JsonDeserializer<LocalDateTime>) (json, type, context) -> LocalDateTime.parse(json.getAsString()))
            .create();

    private JsonUtil() {
    }

    public static String serialize(Object value) {
        return GSON.toJson(value);
    }

    public static <T> T parse(String json, Class<T> clazz) {
        return GSON.fromJson(json, clazz);
    }

    /**
     * Use this overload for generic targets such as a list of some element type, where a Class
     * would lose the element type; a Gson TypeToken's getType supplies the full Type.
     */
    public static <T> T parse(String json, Type type) {
        return GSON.fromJson(json, type);
    }
}
