package com.evtetec.utils.json;

import com.google.gson.Gson;

/**
 * Stand-in for the platform's shared JsonUtil, which no registry serves; hands on to Gson.
 */
public class JsonUtil {
    private static final Gson GSON = new Gson();
    
    public static String toJson(Object value) {
        return GSON.toJson(value);
    }
}
