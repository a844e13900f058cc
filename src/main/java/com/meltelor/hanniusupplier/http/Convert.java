package com.meltelor.hanniusupplier.http;

import com.google.gson.Gson;

/**
 * JSON to object with one shared Gson instance.
 */
public class Convert {

    /**
     * Gson instances are thread-safe, so one shared instance serves every caller.
     */
    private static final Gson GSON = new Gson();

    private Convert() {
    }

    /**
     * Parses json into the given class. Throws Gson's JsonSyntaxException when the text does not
     * fit the class, and returns null for empty input.
     */
    public static <T> T fromJson(String json, Class<T> type) {
        return GSON.fromJson(json, type);
    }
}
