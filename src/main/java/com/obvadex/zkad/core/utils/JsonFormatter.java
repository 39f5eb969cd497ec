package com.obvadex.zkad.core.utils;

import org.json.JSONArray;
import org.json.JSONObject;

public class JsonFormatter {

    /**
     * Pretty-prints JSON for the log; other text is returned as it is.
     */
    public static String format(String content) {
        try {
            String text = content.trim();
            if (text.startsWith("{")) {
                return new JSONObject(text).toString(2);
            } else if (text.startsWith("[")) {
                return new JSONArray(text).toString(2);
            }
        } catch (Throwable ignored) {
        }
        return content;
    }
}
