/*
 * Turns text into single-line Base64 of its UTF-8 bytes; NO_WRAP leaves out line breaks, and null
 * gives "".
 */
package com.obvadex.admediation.sdkutils;

import android.util.Base64;

import java.nio.charset.StandardCharsets;

public class ParamsUtils {

    /** Base64 of the UTF-8 text. */
    public static String encode(String text) {
        if (text == null) {
            return "";
        }
        // For example "ab" becomes "YWI=".
        return Base64.encodeToString(text.getBytes(StandardCharsets.UTF_8), Base64.NO_WRAP);
    }
}
