/*
 * Gson is created on every call, so there is no shared parser state.
 */
package com.brarenia.gao.technologyvideo.update;

import com.google.gson.Gson;
import com.google.gson.JsonParseException;

import java.lang.reflect.Type;

/**
 * Plain Gson wrappers. Empty input or bad JSON gives null.
 */
public class JsonUtils {

    public static <T> T fromJson(String json, Class<T> type) {
        // The cast selects the Type overload instead of recursing into this one.
        return fromJson(json, (Type) type);
    }

    public static <T> T fromJson(String json, Type type) {
        if (StringUtils.isBlank(json)) {
            return null;
        }
        try {
            // Gson's syntax errors extend JsonParseException, so malformed text also returns null.
            // JSON that fits the type badly can still throw other exceptions.
            return new Gson().fromJson(json, type);
        } catch (JsonParseException e) {
            return null;
        }
    }

    public static String toJson(Object obj) {
        return new Gson().toJson(obj);
    }
}
