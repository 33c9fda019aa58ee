// Stands in for the app's base library (com.dzm.liblibrary).
package com.dzm.liblibrary.utils;

import com.google.gson.Gson;
import com.google.gson.JsonParseException;
import com.google.gson.reflect.TypeToken;

import java.util.ArrayList;

/**
 * JSON through Gson. Text that cannot be parsed gives null.
 */
public final class GsonUtils {

    private static final Gson GSON = new Gson();

    private GsonUtils() {
    }

    public static String toJson(Object value) {
        return GSON.toJson(value);
    }

    public static <T> T fromJson(String json, Class<T> type) {
        try {
            return GSON.fromJson(json, type);
        } catch (JsonParseException e) {
            return null;
        }
    }

    public static <T> ArrayList<T> jsonToList(String json, Class<T> type) {
        try {
            return GSON.fromJson(json, TypeToken.getParameterized(ArrayList.class, type).getType());
        } catch (JsonParseException e) {
            return null;
        }
    }
}
