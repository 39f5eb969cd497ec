/*
 * Writes plugin log messages under one fixed tag, wrapping each message between two dashed
 * separator lines at the matching level: error, debug, info or warn.
 */
package com.obvadex.mediation.dnadsdk_plugin;

import android.text.TextUtils;

import io.flutter.Log;

public class DNLogUtils {
    private static final String TAG = "DnLogMsg";

    /**
     * Unlike the other levels, error logging has no empty check, so a null or empty message still
     * prints both separator lines.
     */
    public static void e(String msg) {
        Log.e(TAG, "-------------------------------");
        Log.e(TAG, msg);
        Log.e(TAG, "-------------------------------\n");
    }

    public static void d(String msg) {
        // TextUtils.isEmpty treats null and an empty string alike, so such messages produce no
        // output at all.
        if (!TextUtils.isEmpty(msg)) {
            Log.d(TAG, "-------------------------------");
            Log.d(TAG, msg);
            Log.d(TAG, "-------------------------------\n");
        }
    }

    public static void i(String msg) {
        if (!TextUtils.isEmpty(msg)) {
            Log.i(TAG, "-------------------------------");
            Log.i(TAG, msg);
            Log.i(TAG, "-------------------------------\n");
        }
    }

    public static void w(String msg) {
        if (!TextUtils.isEmpty(msg)) {
            Log.w(TAG, "-------------------------------");
            Log.w(TAG, msg);
            Log.w(TAG, "-------------------------------\n");
        }
    }
}
