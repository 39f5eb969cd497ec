/*
 * Keeps a comma-separated list of installed package names in the prefs under "appList", with its
 * load time under "appListTime". checkAppList compares that time with SdkConfig.obtainAppListTime
 * and, when the list is stale, calls loadAppList, which reads the package manager on its own
 * thread and writes both keys. The static helpers report whether the caller is on the main looper
 * and whether an active network is connected.
 */
package com.obvadex.admediation.sdkutils;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Looper;

import com.obvadex.adruntime.SdkConfig;
import com.obvadex.b.utils.DnSpUtils;

import java.util.List;

/**
 * Keeps the list of installed package names under "appList" (read by SdkConfig.initSdk) and
 * reloads it when it is older than SdkConfig.obtainAppListTime seconds. Also the thread and
 * network checks of the request code.
 */
public class AppListLoader {

    private static final AppListLoader INSTANCE = new AppListLoader();

    public static AppListLoader getInstance() {
        return INSTANCE;
    }

    public static boolean isMainThread() {
        return Looper.myLooper() == Looper.getMainLooper();
    }

    public static boolean isNetworkConnected(Context context) {
        try {
            ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
            // A null ConnectivityManager or no active network both end up as false.
            NetworkInfo info = cm == null ? null : cm.getActiveNetworkInfo();
            return info != null && info.isConnected();
        } catch (Throwable e) {
            return false;
        }
    }

    public void loadAppList(Context context) {
        // The application context is used so the background thread does not hold on to an
        // Activity.
        final Context app = context.getApplicationContext() != null ? context.getApplicationContext() : context;
        new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    StringBuilder names = new StringBuilder();
                    List<PackageInfo> packages = app.getPackageManager().getInstalledPackages(0);
                    for (PackageInfo info : packages) {
                        // A comma goes only between names, so "a" then "b" becomes "a,b", with no
                        // leading or trailing comma.
                        if (names.length() > 0) {
                            names.append(',');
                        }
                        names.append(info.packageName);
                    }
                    DnSpUtils.put(app, "appList", names.toString());
                    // The time is written after the list, so a failure before this point leaves
                    // the old time and the next checkAppList tries again.
                    DnSpUtils.put(app, "appListTime", System.currentTimeMillis());
                    SdkLogger.log(true, "app list loaded: " + packages.size());
                } catch (Throwable e) {
                    SdkLogger.warn("app list not loaded: " + e);
                }
            }
        }, "obvadex-applist").start();
    }

    public void checkAppList(Context context) {
        long loaded = (long) DnSpUtils.get(context, "appListTime", 0L);
        // With obtainAppListTime 3600, a reload starts once more than 3,600,000 ms have passed;
        // with no stored time the default 0 makes the first check always load.
        if (System.currentTimeMillis() - loaded > SdkConfig.getInstance().obtainAppListTime * 1000L) {
            loadAppList(context);
        }
    }
}
