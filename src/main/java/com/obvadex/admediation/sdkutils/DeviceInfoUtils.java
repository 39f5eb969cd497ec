/*
 * Gathers device and app fields as text or numbers, mostly straight from Android system services,
 * display metrics and the runtime. Calls that can fail for lack of a permission or service catch
 * any throwable and return a neutral value: "", "0" or "none". initStoragePath writes the chosen
 * cache directory into SdkConfig. getSuuid keeps one id in both the prefs and a file at
 * SdkConfig.uuidFilePath.
 */
package com.obvadex.admediation.sdkutils;

import android.app.ActivityManager;
import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.wifi.WifiManager;
import android.os.Build;
import android.os.Environment;
import android.os.StatFs;
import android.provider.Settings;
import android.telephony.SignalStrength;
import android.telephony.TelephonyManager;
import android.text.TextUtils;
import android.util.DisplayMetrics;

import com.obvadex.adruntime.SdkConfig;
import com.obvadex.b.main.DNSDK;
import com.obvadex.b.utils.DnSpUtils;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.Locale;
import java.util.UUID;

/**
 * Device fields sent with every server request. Values the device refuses (permissions) are "".
 */
public class DeviceInfoUtils {

    public static void initStoragePath(Context context) {
        File dir = context.getExternalCacheDir();
        // Falls back to the internal cache directory when external storage is not available.
        if (dir == null) {
            dir = context.getCacheDir();
        }
        SdkConfig.getInstance().cacheDir = dir.getAbsolutePath();
    }

    /**
     * One id per device: kept in SdkConfig.uuidFilePath (it outlives the app) and in the prefs,
     * made once when neither holds one.
     */
    public static String getSuuid(Context context) {
        // Lookup order is the prefs, then the file, then a new random id; the first non-empty
        // value wins.
        String suuid = (String) DnSpUtils.get(context, "suuid", "");
        File file = new File(SdkConfig.uuidFilePath);
        if (TextUtils.isEmpty(suuid)) {
            try {
                suuid = new String(Files.readAllBytes(file.toPath()), StandardCharsets.UTF_8).trim();
            } catch (Throwable e) {
                // A missing or unreadable file is treated like an empty one, so a new id is made
                // below.
                suuid = "";
            }
        }
        if (TextUtils.isEmpty(suuid)) {
            // The result is 32 hex characters, a random UUID with its four dashes removed.
            suuid = UUID.randomUUID().toString().replace("-", "");
        }
        // The prefs are always rewritten, so an id recovered from the file is saved there again,
        // for example after the app's data was cleared.
        DnSpUtils.put(context, "suuid", suuid);
        // An existing file is never overwritten, so it keeps the first id even if the prefs later
        // hold another.
        if (!file.exists()) {
            try {
                Files.write(file.toPath(), suuid.getBytes(StandardCharsets.UTF_8));
            } catch (Throwable e) {
                SdkLogger.log(true, "suuid file not written: " + e);
            }
        }
        return suuid;
    }

    public static String getLanguage() {
        return Locale.getDefault().getLanguage();
    }

    public static String getImsi(Context context) {
        try {
            TelephonyManager tm = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
            // getSubscriberId needs phone-state permission; without it the SecurityException is
            // caught and "" is returned.
            String imsi = tm.getSubscriberId();
            return imsi == null ? "" : imsi;
        } catch (Throwable e) {
            return "";
        }
    }

    /** Total memory in GB. */
    public static float getMemorySize(Context context) {
        ActivityManager.MemoryInfo info = new ActivityManager.MemoryInfo();
        ((ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE)).getMemoryInfo(info);
        // Bytes are divided by 1024³, so 4,294,967,296 bytes gives 4.0.
        return info.totalMem / (1024f * 1024f * 1024f);
    }

    public static String getOrientation(Context context) {
        // This is the Configuration constant as text, "1" for portrait and "2" for landscape.
        return String.valueOf(context.getResources().getConfiguration().orientation);
    }

    public static String getScreenSize(Context context) {
        // Width first, in pixels, for example "1080*2340".
        return getScreenWidth(context) + "*" + getScreenHeight(context);
    }

    public static String getMacAddress(Context context) {
        try {
            WifiManager wifi = (WifiManager) context.getApplicationContext().getSystemService(Context.WIFI_SERVICE);
            String mac = wifi.getConnectionInfo().getMacAddress();
            return mac == null ? "" : mac;
        } catch (Throwable e) {
            return "";
        }
    }

    public static int getScreenHeight(Context context) {
        return context.getResources().getDisplayMetrics().heightPixels;
    }

    public static int getScreenWidth(Context context) {
        return context.getResources().getDisplayMetrics().widthPixels;
    }

    public static String getSdkVersionName(Context context) {
        return DNSDK.getSDKVersion();
    }

    /** Total internal storage in bytes. */
    public static String getTotalStorage(Context context) {
        try {
            // Measures the data partition, not external storage.
            return String.valueOf(new StatFs(Environment.getDataDirectory().getPath()).getTotalBytes());
        } catch (Throwable e) {
            return "0";
        }
    }

    /** Signal level 0-4 of the cell network, 0 when unknown. */
    public static String getSignalStrength(Context context) {
        try {
            TelephonyManager tm = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
            SignalStrength strength = tm.getSignalStrength();
            // TelephonyManager.getSignalStrength needs API 28; on older systems the throwable is
            // caught and "0" is returned.
            return String.valueOf(strength == null ? 0 : strength.getLevel());
        } catch (Throwable e) {
            return "0";
        }
    }

    /** Screen size in dp, "w*h". */
    public static String getViewport(Context context) {
        DisplayMetrics dm = context.getResources().getDisplayMetrics();
        // Pixels are divided by density and rounded, so 1080 px at density 3.0 gives 360.
        return Math.round(dm.widthPixels / dm.density) + "*" + Math.round(dm.heightPixels / dm.density);
    }

    public static String getOsVersion(Context context) {
        return Build.VERSION.RELEASE;
    }

    public static String getAndroidId(Context context) {
        String id = Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
        return id == null ? "" : id;
    }

    public static String getNetworkType(Context context) {
        try {
            ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
            NetworkInfo info = cm.getActiveNetworkInfo();
            // A network that exists but is not connected also counts as "none".
            if (info == null || !info.isConnected()) {
                return "none";
            }
            // Only Wi-Fi is told apart, so any other connected type, ethernet included, is
            // reported as "mobile".
            return info.getType() == ConnectivityManager.TYPE_WIFI ? "wifi" : "mobile";
        } catch (Throwable e) {
            return "none";
        }
    }

    public static String getPackageName(Context context) {
        return context.getPackageName();
    }

    /** Screen diagonal in inches, as number text. */
    public static String getScreenDiagonal(Context context) {
        DisplayMetrics dm = context.getResources().getDisplayMetrics();
        // Pixels are divided by the physical dots per inch on each axis to get inches.
        double w = dm.widthPixels / (double) dm.xdpi;
        double h = dm.heightPixels / (double) dm.ydpi;
        // For 1080×2340 px at 400 dpi: 2.7 and 5.85 inches, sqrt(41.51) ≈ 6.44, giving "6.4";
        // Locale.US keeps the decimal point a dot.
        return String.format(Locale.US, "%.1f", Math.sqrt(w * w + h * h));
    }

    public static String getCpuCoreCount(Context context) {
        return String.valueOf(Runtime.getRuntime().availableProcessors());
    }
}
