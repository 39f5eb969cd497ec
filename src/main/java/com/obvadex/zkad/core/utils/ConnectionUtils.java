/*
 * Checks for a connected network and for an Activity that is null, finishing or destroyed.
 */
package com.obvadex.zkad.core.utils;

import android.app.Activity;
import android.content.Context;

import com.obvadex.zkad.mix.util.DeviceInfo;

public class ConnectionUtils {

    public static boolean isNetworkAvailable(Context context) {
        return DeviceInfo.isNetworkAvailable(context);
    }

    public static boolean isActivityDestroyed(Activity activity) {
        return activity == null || activity.isFinishing() || activity.isDestroyed();
    }
}
