/*
 * One Gson instance is shared by every call; fromJson maps the text onto the given class.
 */
package com.branovia.jifen.utils;

import com.google.gson.Gson;

/**
 * JSON to bean through Gson.
 */
public class JsonUtils {

    private static final Gson gson = new Gson();

    /**
     * Throws com.google.gson.JsonSyntaxException on text that is not JSON of that shape.
     */
    public static <T> T fromJson(String json, Class<T> cls) {
        return gson.fromJson(json, cls);
    }
}
