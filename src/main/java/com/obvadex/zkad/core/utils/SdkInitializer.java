/*
 * Reads package name, app version and label, device brand and model, network type and carrier name
 * from the Context and system services into the shared ZkGlobal fields, overwriting what they
 * held.
 */
package com.obvadex.zkad.core.utils;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Build;
import android.telephony.TelephonyManager;

import com.obvadex.zkad.global.ZkGlobal;
import com.obvadex.zkad.mix.util.DeviceInfo;

/**
 * Fills ZkGlobal with the app and device values sent with each request.
 */
public class SdkInitializer {

    private static final SdkInitializer INSTANCE = new SdkInitializer();

    public static SdkInitializer getInstance() {
        return INSTANCE;
    }

    public void init(Context context) {
        ZkGlobal global = ZkGlobal.getInstance();
        // One try covers every step, so a failure stops the filling there: fields set before it
        // keep their new values, later ones keep their old ones.
        try {
            global.appPackageName = context.getPackageName();
            global.appVersionCode = DeviceInfo.getAppVersion(context);
            global.appname = String.valueOf(context.getApplicationInfo().loadLabel(context.getPackageManager()));
            global.phoneBrand = Build.BRAND;
            global.phoneModel = Build.MODEL;
            ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
            NetworkInfo info = cm == null ? null : cm.getActiveNetworkInfo();
            // Empty when there is no active network; otherwise the system's type name such as WIFI
            // or MOBILE.
            global.connectiontype = info == null ? "" : info.getTypeName();
            TelephonyManager tm = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
            global.carrier = tm == null || tm.getNetworkOperatorName() == null ? "" : tm.getNetworkOperatorName();
        } catch (Throwable e) {
            e.printStackTrace();
        }
    }
}
