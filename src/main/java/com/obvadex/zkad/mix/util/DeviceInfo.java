/*
 * Static readers of device, network and app facts. Several catch every failure and return a
 * neutral value instead, such as false, an empty string or 0; the package name, OS version,
 * language and screen readers call the system directly, and getSuuid defers to the mediation
 * utilities.
 */
package com.obvadex.zkad.mix.util;

import android.Manifest;
import android.app.ActivityManager;
import android.content.Context;
import android.content.pm.PackageManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.BatteryManager;
import android.os.Build;
import android.telephony.TelephonyManager;
import android.util.DisplayMetrics;

import com.obvadex.admediation.sdkutils.DeviceInfoUtils;

import java.net.Inet4Address;
import java.net.InetAddress;
import java.net.NetworkInterface;
import java.util.Collections;
import java.util.Locale;

/**
 * 设备信息，随请求与安装上报上送
 */
public class DeviceInfo {


    public static boolean isNetworkAvailable(Context context) {
        try {
            ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
            NetworkInfo info = cm == null ? null : cm.getActiveNetworkInfo();
            // Connected, not merely connecting, is required; no service or no active network gives
            // false.
            return info != null && info.isConnected();
        } catch (Throwable e) {
            return false;
        }
    }

    public static String getPackageName(Context context) {
        return context.getPackageName();
    }

    public static String getOsVersion(Context context) {
        // The context is not used; the release string comes from Build.
        return Build.VERSION.RELEASE;
    }

    public static String getAppVersion(Context context) {
        try {
            // versionName may be null in the package info and is then returned as null; only an
            // exception gives an empty string.
            return context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionName;
        } catch (Throwable e) {
            return "";
        }
    }

    /**
     * The device's one suuid, the same the mediation SDK sends.
     */
    public static String getSuuid(Context context) {
        return DeviceInfoUtils.getSuuid(context);
    }

    public static String getMacAddress(Context context) {
        try {
            // Takes the first interface, in system order, that has a hardware address and is not
            // loopback; none gives an empty string.
            for (NetworkInterface ni : Collections.list(NetworkInterface.getNetworkInterfaces())) {
                byte[] mac = ni.getHardwareAddress();
                if (mac == null || mac.length == 0 || ni.isLoopback()) {
                    continue;
                }
                StringBuilder sb = new StringBuilder();
                for (byte b : mac) {
                    // A colon goes before every byte but the first, and each byte prints as two
                    // lowercase hex digits, so six bytes make 17 characters.
                    sb.append(sb.length() > 0 ? ":" : "").append(String.format("%02x", b));
                }
                return sb.toString();
            }
        } catch (Throwable ignored) {
        }
        return "";
    }

    public static String getIpAddress(Context context) {
        try {
            for (NetworkInterface ni : Collections.list(NetworkInterface.getNetworkInterfaces())) {
                for (InetAddress address : Collections.list(ni.getInetAddresses())) {
                    // Only IPv4 is returned; IPv6 and loopback addresses are skipped, and the
                    // first match in interface order wins.
                    if (!address.isLoopbackAddress() && address instanceof Inet4Address) {
                        return address.getHostAddress();
                    }
                }
            }
        } catch (Throwable ignored) {
        }
        return "";
    }

    /**
     * "" when the permission is missing or the system refuses it.
     */
    @SuppressWarnings("deprecation")
    public static String getImei(Context context) {
        try {
            if (context.checkSelfPermission(Manifest.permission.READ_PHONE_STATE) == PackageManager.PERMISSION_GRANTED) {
                TelephonyManager tm = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
                // A null id and any thrown exception both end in the empty string.
                String id = tm == null ? null : tm.getDeviceId();
                return id == null ? "" : id;
            }
        } catch (Throwable ignored) {
        }
        return "";
    }

    public static String getLanguage() {
        return Locale.getDefault().getLanguage();
    }

    public static String getScreenSize(Context context) {
        DisplayMetrics dm = context.getResources().getDisplayMetrics();
        // Pixels, width first, joined by "*", e.g. 1080*2340.
        return dm.widthPixels + "*" + dm.heightPixels;
    }

    public static String getSimStatus(Context context) {
        try {
            TelephonyManager tm = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
            // The numeric SIM state code as text.
            return tm == null ? "" : String.valueOf(tm.getSimState());
        } catch (Throwable e) {
            return "";
        }
    }

    public static double getScreenInch(Context context) {
        DisplayMetrics dm = context.getResources().getDisplayMetrics();
        // Sizes in inches come from pixels over dots per inch on each axis. Example: 1080/400 =
        // 2.7 and 2340/400 = 5.85 give a diagonal of about 6.44, which rounding to tenths turns
        // into 6.4.
        double x = dm.widthPixels / (double) dm.xdpi;
        double y = dm.heightPixels / (double) dm.ydpi;
        return Math.round(Math.sqrt(x * x + y * y) * 10) / 10.0;
    }

    public static int getBatteryLevel(Context context) {
        try {
            BatteryManager bm = (BatteryManager) context.getSystemService(Context.BATTERY_SERVICE);
            // Percent charge; a missing manager or an exception gives 0.
            return bm == null ? 0 : bm.getIntProperty(BatteryManager.BATTERY_PROPERTY_CAPACITY);
        } catch (Throwable e) {
            return 0;
        }
    }

    public static long getAvailMemory(Context context) {
        // Bytes; when the memory query fails, the zero of a fresh MemoryInfo is returned.
        return memoryInfo(context).availMem;
    }

    public static long getTotalMemory(Context context) {
        return memoryInfo(context).totalMem;
    }

    private static ActivityManager.MemoryInfo memoryInfo(Context context) {
        ActivityManager.MemoryInfo info = new ActivityManager.MemoryInfo();
        // A missing ActivityManager or any failure leaves info untouched, so callers then read
        // zero.
        try {
            ((ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE)).getMemoryInfo(info);
        } catch (Throwable ignored) {
        }
        return info;
    }
}
