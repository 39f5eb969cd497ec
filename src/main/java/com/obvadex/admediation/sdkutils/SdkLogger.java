package com.obvadex.admediation.sdkutils;

import android.util.Log;

import com.obvadex.adruntime.SdkConfig;

/**
 * The SDK's log. Plain lines are printed only while SdkConfig.logEnabled is on (the switch of
 * DnLogSwitchUtils.setEnableLog); warnings and errors are always printed.
 */
public class SdkLogger {

    private static final String TAG = "ObvaDexSdk";

    public static void log(String msg) {
        log(true, msg);
    }

    public static void log(boolean flag, String msg) {
        if (flag && SdkConfig.getInstance().logEnabled) {
            Log.d(TAG, String.valueOf(msg));
        }
    }

    public static void logSdk(boolean flag, String msg) {
        log(flag, msg);
    }

    public static void warn(String msg) {
        Log.w(TAG, String.valueOf(msg));
    }

    public static void logError(String msg) {
        Log.e(TAG, String.valueOf(msg));
    }
}
