/*
 * Turns a key into a hash string fit for a file name.
 */
package com.obvadex.zkad.core.utils;

import java.security.MessageDigest;

public class CacheKeyUtils {

    /**
     * MD5 hex of key, used as a cache file name
     */
    public static String hashKey(String key) {
        try {
            byte[] digest = MessageDigest.getInstance("MD5").digest(key.getBytes("UTF-8"));
            StringBuilder sb = new StringBuilder();
            for (byte b : digest) {
                // Each of the 16 digest bytes prints as two lowercase hex digits, unsigned, so -1
                // becomes ff and the result has 32 characters.
                sb.append(String.format("%02x", b));
            }
            return sb.toString();
        } catch (Exception e) {
            return String.valueOf(key.hashCode());
        }
    }
}
