/*
 * Wraps one shared Gson instance, built once in the static block, to convert objects to and from
 * JSON text, re-map objects through a JSON tree, and read loosely typed values out of the Map such
 * a conversion yields. The fromJson overloads return null for empty text, a null target type or
 * malformed JSON instead of throwing. findObject uses org.json to pull one top-level field without
 * a target class.
 */
package com.library.http;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonDeserializationContext;
import com.google.gson.JsonDeserializer;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParseException;
import com.google.gson.JsonSyntaxException;
import com.google.gson.reflect.TypeToken;
import com.library.utils.StringUtil;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class JsonUtil {

    private static Gson gson = null;

    static {
        GsonBuilder gsonBuilder = new GsonBuilder();
        // Deserializing to JsonObject returns the parsed element as a JsonObject.
        gsonBuilder.registerTypeAdapter(JsonObject.class, new JsonDeserializer<Object>() {
            @Override
            public Object deserialize(JsonElement json, Type typeOfT, JsonDeserializationContext context)
                    throws JsonParseException {
                return json.getAsJsonObject();
            }
        });
        // HTML escaping is off, so characters such as < and & are written as-is rather than as
        // unicode escapes.
        gson = gsonBuilder.disableHtmlEscaping().create();
    }

    public static String toJson(Object object) {
        if (object == null)return null;
        return gson.toJson(object);
    }

    public static <T> T fromJson(String json, Class<T> classOfT) {
        if (!StringUtil.isEmpty(json) && classOfT != null) {
            try {
                return gson.fromJson(json, classOfT);
            } catch (JsonSyntaxException e) {
                e.printStackTrace();
                return null;
            }
        }
        return null;
    }

    public static <T> T fromJson(String json, TypeToken<T> typeToken) {
        if (!StringUtil.isEmpty(json) && typeToken != null) {
            try {
                return gson.fromJson(json, typeToken.getType());
            } catch (JsonSyntaxException e) {
                // Unlike the other overloads, a syntax error here is dropped without printing a
                // stack trace.
                return null;
            }
        }
        return null;
    }
    
    public static <T> T fromJson(String json, Type type) {
        if (!StringUtil.isEmpty(json) && type != null) {
            try {
                return gson.fromJson(json, type);
            } catch (JsonSyntaxException e) {
                e.printStackTrace();
                return null;
            }
        }
        return null;
    }

    /**
     * Converting through the JSON tree into a raw Map makes Gson hold numbers as Double and nested
     * objects as maps, which is why getLong and getMap test types instead of casting.
     */
    public static Map<String, Object> toMap(Object object){
        JsonElement jsonElement = gson.toJsonTree(object);
        return gson.fromJson(jsonElement,Map.class);
    }

    public static <T> T fromObject(Object object,Class<T> classOfT){
        JsonElement jsonElement = gson.toJsonTree(object);
        return gson.fromJson(jsonElement,classOfT);
    }

    public static <T> T fromObject(Object object,TypeToken<T> typeToken){
        JsonElement jsonElement = gson.toJsonTree(object);
        return gson.fromJson(jsonElement,typeToken.getType());
    }

    public static Map<String, Object> getMap(Map<String, Object> data, String key) {
        if (data == null || key == null)return null;
        Object object = data.get(key);
        if (object instanceof Map) {
            return (Map<String, Object>) object;
        }
        return null;
    }

    /**
     * Accepts any Number, truncated by longValue (12.0 gives 12), or text parsed as a long ("42"
     * gives 42). A null map or key, a missing value or unparseable text like "4.2" gives null.
     */
    public static Long getLong(Map<String, Object> map,String key){
        if (map == null || key == null) return null;
        Object temp = map.get(key);
        if (temp == null) {
            return null;
        }else if (temp instanceof Number) {
            return Long.valueOf(((Number) temp).longValue());
        }else {
            try{
                return Long.valueOf(Long.parseLong(temp.toString()));
            }catch (NumberFormatException e){
                return null;
            }
        }
    }

    /**
     * Returns an immutable empty list when the map, key or value is missing or the value isn't a
     * List; otherwise keeps only numeric elements, so [1, "2", 3.0] gives [1, 3].
     */
    public static List<Long> getLongList(Map<String, Object> map, String key){
        if (map == null || key == null)return Collections.emptyList();
        Object temp = map.get(key);
        if (temp == null) return Collections.emptyList();

        if (temp instanceof List) {
            List templist = (List) temp;
            List<Long> result = new ArrayList<Long>();
            for (Object temp2 : templist) {
                if (temp2 instanceof Number) {
                    result.add(Long.valueOf(((Number) temp2).longValue()));
                }
            }
            return result;
        }
        return Collections.emptyList();
    }

    /**
     * Returns the raw org.json value for a top-level key, such as a String, Number, JSONObject or
     * JSONArray; null comes back for empty input, an absent key, or text that doesn't parse as a
     * JSON object.
     */
    public static Object findObject(String json, String key){
        if (StringUtil.isEmpty(json) || StringUtil.isEmpty(key)) {
            return null;
        }
        Object result = null;
        try {
            JSONObject jsonObject = new JSONObject(json);
            if (!jsonObject.has(key)) {
                return result;
            }
            result = jsonObject.get(key);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return result;
    }

}
