package com.mellevia.teacher.utils;

import com.google.gson.Gson;
import com.google.gson.JsonParseException;

public class JsonParseUtil {
    /** The object json describes, or null when it is not valid JSON for cls. */
    public static <T> T parseObject(String json, Class<T> cls) {
        try {
            return new Gson().fromJson(json, cls);
        } catch (JsonParseException e) {
            return null;
        }
    }
}
