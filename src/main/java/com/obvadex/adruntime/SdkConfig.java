/*
 * Holds the process-wide ad SDK settings in one lazily created SdkConfig instance: endpoint URLs,
 * device properties, timeouts, sizes, feature flags and the key names used to persist them.
 * initSdk chooses production or test endpoints, restores persisted settings through
 * loadSavedSettings, fills the device fields, and then starts or refreshes app list loading.
 * applyServerSettings copies a server JSON object into the fields and writes every setting back
 * through DnSpUtils under the same keys loadSavedSettings reads, so a later start resumes with
 * those values. setGlobalData forwards oaid and suuid to ADSDK, so it reports the empty defaults
 * unless initSdk has filled suuid first.
 */
package com.obvadex.adruntime;

import android.content.Context;
import android.os.Build;
import android.os.Environment;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import com.obvadex.ad.sdk.api.ADSDK;
import com.obvadex.admediation.sdkutils.AppListLoader;
import com.obvadex.admediation.sdkutils.SdkInitializer;
import com.obvadex.admediation.sdkutils.DeviceInfoUtils;
import com.obvadex.admediation.sdkutils.SdkLogger;
import com.obvadex.b.main.ObvaDexAdNative;
import com.obvadex.b.utils.DnSpUtils;

import java.io.File;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

/**
 * Every instance field is public and mutable, and callers reach it through getInstance(). The
 * defaults written here stay in effect until initSdk, loadSavedSettings or applyServerSettings
 * overwrites them, so what a reader sees depends on which of those has already run.
 */
public class SdkConfig {

    /**
     * Test host that initSdk installs when isAppOnline is false. The strategy-close and
     * stat-collection URLs are rebuilt from this constant by appending their paths, not from the
     * baseUrl field.
     */
    public static final String devBaseUrl = "https://g1-dev.adservice.example";

    /**
     * Production host that initSdk installs when isAppOnline is true. The strategy-close and
     * stat-collection URLs are built from this same constant, so changing it moves all three
     * endpoints together.
     */
    public static final String prodBaseUrl = "https://g1.adservice.example";

    /**
     * Production ad-log endpoint, copied into adLogEndpoint by initSdk; adLogTestUrl is the same
     * path with a "-test" suffix.
     */
    public static final String adLogUrl = "https://adlog.adservice.example/ad-behavior/v1/YOUR_LOG_ID";

    /**
     * Production collection endpoint that initSdk copies into collectEndpoint; collectTestUrl is
     * its test-environment counterpart.
     */
    public static final String collectUrl = "https://carrier-pigeon.xg.adservice.example/col";

    public static final String adLogTestUrl = "https://adlog.adservice.example/ad-behavior/v1/YOUR_LOG_ID-test";

    public static final String collectTestUrl = "https://carrier-pigeon.dev.adservice.example/col";

    /**
     * Static, so the value is shared by the whole process and is not part of the singleton;
     * nothing in the code shown assigns it.
     */
    public static double density = 7.4;
    public static String extraInfo = "";
    /**
     * Evaluated once, when the SdkConfig class is first initialized, as the external storage root
     * followed by a hidden ".DNUUID" file name. The Environment call therefore runs on whichever
     * thread first touches SdkConfig.
     */
    public static String uuidFilePath = Environment.getExternalStorageDirectory()
                                                   .getAbsolutePath() + File.separator +
            ".DNUUID";
    /**
     * Static map shared across the process, independent of the singleton instance; it starts empty
     * and nothing in the code shown fills it.
     */
    public static Map<String, String> extraParams = new HashMap<>();
    /**
     * Integer log switch, persisted under keyOpenLog and set from the server's "openLog" field.
     * Unlike most integer settings, a server value of 0 is stored rather than ignored.
     */
    public int logOpen = 0;
    public String oaid = "";
    /**
     * Set from the server's "dnAdWidth" field only when it is nonzero, and persisted under
     * keyAdWidth, so 8 holds until a nonzero value arrives.
     */
    public int adWidth = 8;
    public int uploadLogType = 0;
    public int splashSkipTop = 30;
    /**
     * Milliseconds, like the two feed timeouts below. Each is replaced only by a nonzero server
     * value and is restored on the next start from the key of the same spelling.
     */
    public int parallelTimeout = 3000;
    public int feedTemplateTimeout = 4000;
    public int feedTimeout = 4000;
    public String cacheDir = "";
    public String cacheKey = "";
    public int splashSkipRight = 30;
    public boolean logEnabled = true;
    public boolean intOptEnabled = false;
    /**
     * Replaced in initSdk by the persisted "isFirstRunning" entry, which defaults to true when
     * nothing has been stored yet.
     */
    public boolean firstRunning = true;
    public String deviceMac = "";
    public String imei = "";
    public int defaultLevel = 1;
    public boolean optSdkInitialized = false;
    /**
     * Persistence keys passed to DnSpUtils, and most are also the JSON field names that
     * applyServerSettings reads. That method uses string literals rather than these fields, so
     * renaming a key here changes only where the value is stored. Values persisted under the old
     * name would then no longer be found, and the defaults would apply. Example:
     * keyOpenUploadPhoneInfo is "openUploadPhoneInfoKey", while the server field is read as
     * "openUploadPhoneInfo".
     */
    public String keyOpenLog = "openLog";
    public String keyUseCache = "useCache";
    public String keyUploadLog = "uploadLog";
    public String keyAdWidth = "dnAdWidth";
    public String keyOpenIntOpt = "openIntOpt";
    public String keyOpenSdkLog = "openSdkLog";
    public String keyRegGdtInt = "regGdtInt";
    public String keyGdtInstiMask = "gdtInstiMask";
    public String keyPrintLogType = "printLogType";
    public String keyGdtRefreshTime = "gdtRefeshTime";
    public String keyCsjRefreshTime = "csjRefeshTime";
    public String keyGdtRewardVolumeOn = "gdtRewardVideoVolumeOn";
    public String keyInitGetValue = "initGetValue";
    public String keyUseCacheTime = "useCacheTime";
    public String keySplashSkipTop = "splashSkipTop";
    public String keySplashSkipRight = "splashSkipRight";
    public String keyParallelTimeout = "ParallelTimeout";
    public String keyFeedTemplateTimeout = "FeedTemplateTimeout";
    public String keyFeedTimeout = "FeedTimeout";
    public String keyInitGetValueHash = "initGetValueHash";
    public String keyDeleteCacheTime = "deleteCacheTime";
    public String keyVideoCacheMaxNum = "videoCacheMaxNum";
    public String keyRequestAdTimeout = "requestAdTimeOut";
    public String keySupportDeepLink = "supportDeepLink";
    public String keyRewardWidthP = "rewardVideoWidthP";
    public String keyObtainAppListTime = "obtainAppListTime";
    public String keyRewardWidthL = "rewardVideoWidthL";
    public String keyBaiduScreenTimeout = "baiduScreenTimeOut";
    public String keyHttpConnectTimeout = "httpConnectTimeOut";
    public String keyRewardHeightL = "rewardVideoHeightL";
    public String keyRewardHeightP = "rewardVideoHeightP";
    public String keyVideoCacheDeleteNum = "videoCacheDeleteNum";
    public String keyGdtSplashLogoOpen = "gdtSplashAdLogoOpen";
    public String keyOpenUploadPhoneInfo = "openUploadPhoneInfoKey";
    public String keyTtSplashTimeout = "ttSplashRequestTimeOut";
    public String keyGdtSplashTimeout = "gdtSplashRequestTimeOut";
    public String keySupportCsjMultiProcess = "supportCSJMultiProcess";
    public String keyGdtSplashLogoPosH = "gdtSplashAdLogoPositionH";
    public String keyShowPageOnLock = "isShowPageWhenScreenLock";
    public String keyRewardDelayInit = "rewardVideoDelayInitTime";
    public String keyGdtSplashLogoPosG = "gdtSplashAdLogoPositionG";
    public String keyRewardExpressSizeV1 = "rewardVideoExpressVideSizeV1";
    public String keyRewardExpressSizeV2 = "rewardVideoExpressVideSizeV2";
    public String appChannel = "";
    /**
     * Defaults to 1. A server value of 0 is treated as absent, so this field can never be set to 0
     * through applyServerSettings.
     */
    public int printLogType = 1;
    public int videoCacheMaxNum = 20;
    public boolean regGdtInterstitial = false;
    public boolean sdkLogEnabled = false;
    /**
     * Milliseconds: 5 * 1000 = 5000. Replaced only by a nonzero server value.
     */
    public int requestAdTimeoutMs = 5 * 1000;
    /**
     * Seconds: 24 * 3600 = 86400. The server sends this value in hours and applyServerSettings
     * multiplies it by 3600 before storing it, while loadSavedSettings restores the persisted
     * seconds unchanged.
     */
    public int deleteCacheTime = 24 * 3600;
    public boolean gdtInstiMaskEnabled = false;
    public boolean gdtRewardVolumeOn = true;
    public int videoCacheDeleteNum = 10;
    public int rewardWidthL = 1920;
    public int rewardWidthP = 1080;
    public int baiduScreenTimeout = 3 * 1000;
    /**
     * Seconds: 12 * 3600 = 43200. Like deleteCacheTime, the server supplies hours and the value is
     * stored and persisted in seconds.
     */
    public int obtainAppListTime = 12 * 3600;
    public int rewardHeightP = 1920;
    public int rewardHeightL = 1080;
    public int httpConnectTimeout = 10 * 1000;
    public boolean supportDeepLink = true;
    public int ttSplashTimeout = 3 * 1000;
    public int gdtSplashTimeout = 3 * 1000;
    public int gdtSplashLogoPosG = 100;
    public int gdtSplashLogoPosH = 100;
    public int rewardDelayInitTime = 2 * 1000;
    public boolean gdtSplashLogoOpen = false;
    public boolean openUploadPhoneInfo = false;
    public int rewardExpressSizeV1 = 500;
    public int rewardExpressSizeV2 = 500;
    public boolean showPageOnLock = true;
    public boolean supportCsjMultiProcess = false;
    /**
     * This and csjRefreshTime are overwritten by every applyServerSettings call, even with 0 when
     * the server omits them. No zero guard protects them.
     */
    public int gdtRefreshTime = 0;
    public int csjRefreshTime = 0;
    /**
     * Map keyed by ObvaDexAdNative instances, with no entries added in the code shown; it lives as
     * long as the singleton, so keys placed here stay reachable for the whole process.
     */
    public Map<ObvaDexAdNative, Boolean> nativeAdStates = new HashMap<>();
    public String aggregationPath = "/v3/ad/aggregation";
    public String screenSize = "1920*1280";
    public String manufacturer = "";
    public String networkGeneration = "4G";
    public String operator = "0";
    public String androidId = "";
    public boolean autoInit = true;
    public String macAddress = "";
    public String orientation = "1";
    public String osVersion = "";
    public String viewport = "0*0";
    public String hardware = "";
    /**
     * Placeholder used until initSdk replaces it with DeviceInfoUtils.getMemorySize.
     */
    public float memoryGb = 3;
    public String signalStrength = "0";
    public String product = "";
    public String sdkVersionName = "";
    public String networkType = "";
    public String language = "zh";
    public int screenHeight = 1280;
    public int screenWidth = 1920;
    public int cpuCoreCount = 2;
    public String brand = "";
    public String model = "";
    public String suuid = "";
    /**
     * Placeholder until initSdk parses DeviceInfoUtils.getScreenDiagonal into a double.
     */
    public double screenDiagonal = 56.8;
    public String totalStorage = "";
    public String imsi = "";
    public String buildId = "";
    public String encodedText = "NkYxRkJGNTlCQUYwRjExNg==";
    /**
     * Bound to the main looper when the singleton is constructed, so any Runnable posted through
     * it runs on the UI thread regardless of which thread posts it.
     */
    public Handler mainHandler = new Handler(Looper.getMainLooper());
    // ===== 接口 URL =====
    public String baseUrl = "https://g1.adservice.example";
    /**
     * initSdk rebuilds this from the chosen host plus "/v2/strategy/close", so this initializer
     * matters only if initSdk is never called.
     */
    public String strategyCloseUrl = "https://g1.adservice.example/v2/strategy/close";
    public String adLogEndpoint = "https://adlog.adservice.example/ad-behavior/v1/YOUR_LOG_ID";
    public String collectEndpoint = "https://carrier-pigeon.xg.adservice.example/col";
    /**
     * initSdk does not switch this URL, or incentiveCompleteUrl, so both keep these values in test
     * and production alike.
     */
    public String initUrl = "https://adopt-sdk.xg.adservice.example/sdk/v1/init";
    public String encodedShortText = "ZUhkJHNkWWVBMjBM";
    public String encodedLongText = "REM0MDgyNDdCRThGRTZGNzdBQjhGQTQ2NzkzNDA0MTQ=";
    public String incentiveCompleteUrl = "https://incentive-video.adservice.example/incentive/video/v2/complete/play";
    /**
     * initSdk rebuilds this from the chosen host plus "/v3/stat/union/collection".
     */
    public String statCollectionUrl = "https://g1.adservice.example/v3/stat/union/collection";

    /**
     * Private constructor, so SettingsHolder is the only place that creates an instance.
     */
    private SdkConfig() {
    }


    /**
     * Returns the instance held by SettingsHolder. That class is initialized on the first call,
     * and JVM class initialization ensures that only one SdkConfig is ever constructed, even when
     * several threads make the first call at once.
     */
    public static SdkConfig getInstance() {
        return SettingsHolder.instance;
    }

    /**
     * Sends a JSON object with the current oaid and suuid to ADSDK.setGlobalData. Both fields
     * start as "", so calling this before initSdk, and before anything sets oaid, sends empty
     * strings.
     */
    public static void setGlobalData() {
        try {
            // Only two keys are included. Any other identifier collected by initSdk, such as
            // androidId or imsi, is not part of this payload.
            JSONObject appInfoJson = new JSONObject();
            appInfoJson.put("oaid", SdkConfig.getInstance().oaid);
            appInfoJson.put("suuid", SdkConfig.getInstance().suuid);
            ADSDK.setGlobalData(appInfoJson.toString());
            SdkLogger.log(true, "opt setGlobalData" + appInfoJson.toString());
        } catch (Throwable e) {
            e.printStackTrace();
        }
    }

    /**
     * Fills the singleton in a fixed order. First it sets environment URLs, then restores
     * persisted settings, then collects device properties, and finally triggers app list loading.
     * A failure in storage-path setup is logged and skipped. The number parsing further down,
     * however, can throw out of this method and leave later fields at their defaults.
     */
    public static void initSdk(final Context context, boolean isAppOnline) {
        // Step 1: Set environment-specific URLs
        if (isAppOnline) {
            SdkLogger.log("SDK is 正式环境URL");
            // baseUrl, adLogEndpoint and collectEndpoint come from constants, while the two
            // derived URLs are concatenated from prodBaseUrl directly rather than from the baseUrl
            // field just set.
            SdkConfig.getInstance().baseUrl = prodBaseUrl;
            SdkConfig.getInstance().adLogEndpoint = adLogUrl;
            SdkConfig.getInstance().collectEndpoint = collectUrl;
            SdkConfig.getInstance().strategyCloseUrl = prodBaseUrl + "/v2/strategy/close";
            SdkConfig.getInstance().statCollectionUrl = prodBaseUrl + "/v3/stat/union/collection";
        } else {
            SdkLogger.log("SDK is 测试环境URL");
            // Mirror of the production branch using the test constants. Example: strategyCloseUrl
            // becomes devBaseUrl + "/v2/strategy/close".
            SdkConfig.getInstance().baseUrl = devBaseUrl;
            SdkConfig.getInstance().adLogEndpoint = adLogTestUrl;
            SdkConfig.getInstance().collectEndpoint = collectTestUrl;
            SdkConfig.getInstance().strategyCloseUrl = devBaseUrl + "/v2/strategy/close";
            SdkConfig.getInstance().statCollectionUrl = devBaseUrl + "/v3/stat/union/collection";
        }

        // Step 2: Load locally saved settings
        loadSavedSettings(context);

        // Step 3: Initialize device info
        try {
            // Wrapped in its own try so a failure here is logged and initialization goes on to
            // read suuid and the other device fields.
            DeviceInfoUtils.initStoragePath(context);
        } catch (Throwable e) {
            SdkLogger.log(true, "获取文件存储路径异常!");
        }

        // Appending "" converts the result to a String, and a null result becomes the literal text
        // "null" rather than null.
        SdkConfig.getInstance().suuid = DeviceInfoUtils.getSuuid(context) + "";
        SdkLogger.log("SUUID:" + SdkConfig.getInstance().suuid);
        // Called only after suuid is stored, so SdkInitializer sees the filled value instead of
        // the empty default.
        SdkInitializer.init(context);

        // Build fields are static platform constants, so these assignments need no Context and
        // cannot fail.
        SdkConfig.getInstance().buildId = Build.ID;
        SdkConfig.getInstance().model = Build.MODEL;
        SdkConfig.getInstance().brand = Build.BRAND;
        SdkConfig.getInstance().product = Build.PRODUCT;
        SdkConfig.getInstance().hardware = Build.HARDWARE;
        SdkConfig.getInstance().language = DeviceInfoUtils.getLanguage();
        SdkConfig.getInstance().manufacturer = Build.MANUFACTURER;
        SdkConfig.getInstance().imsi = DeviceInfoUtils.getImsi(context) + "";
        // Replaces the placeholder of 3 with the value reported by DeviceInfoUtils.getMemorySize.
        SdkConfig.getInstance().memoryGb = DeviceInfoUtils.getMemorySize(context);
        SdkConfig.getInstance().orientation = DeviceInfoUtils.getOrientation(context);

        SdkConfig.getInstance().screenSize = DeviceInfoUtils.getScreenSize(context);
        SdkConfig.getInstance().macAddress = DeviceInfoUtils.getMacAddress(context);

        SdkConfig.getInstance().screenHeight = DeviceInfoUtils.getScreenHeight(context);
        SdkConfig.getInstance().screenWidth = DeviceInfoUtils.getScreenWidth(context);
        // Each "+ ''" here turns the helper's result into a String, so a null result is stored as
        // "null".
        SdkConfig.getInstance().sdkVersionName = DeviceInfoUtils.getSdkVersionName(context) + "";
        SdkConfig.getInstance().totalStorage = DeviceInfoUtils.getTotalStorage(context) + "";
        SdkConfig.getInstance().signalStrength = DeviceInfoUtils.getSignalStrength(context) + "";

        SdkConfig.getInstance().viewport = DeviceInfoUtils.getViewport(context) + "";
        SdkConfig.getInstance().osVersion = DeviceInfoUtils.getOsVersion(context) + "";
        SdkConfig.getInstance().androidId = DeviceInfoUtils.getAndroidId(context) + "";

        // Double.parseDouble throws NumberFormatException if the helper returns text that is not a
        // number, and NullPointerException if it returns null. Either exception leaves initSdk
        // without the remaining assignments, including the app list step.
        SdkConfig.getInstance().screenDiagonal = Double.parseDouble(DeviceInfoUtils.getScreenDiagonal(context));
        SdkConfig.getInstance().networkType = DeviceInfoUtils.getNetworkType(context) + "";
        // Integer.parseInt fails the same way on non-numeric or null text. Example: "8" becomes 8,
        // but "8.0" throws.
        SdkConfig.getInstance().cpuCoreCount = Integer.parseInt(DeviceInfoUtils.getCpuCoreCount(context));
        // The cast requires the stored object to be a Boolean. Default true means a device with no
        // stored entry is treated as a first run.
        SdkConfig.getInstance().firstRunning = (boolean) DnSpUtils.get(context, "isFirstRunning", true);

        // The cast requires the stored value to be a String. A missing entry falls back to "".
        String savedAppList = (String) DnSpUtils.get(context, "appList", "");
        // TextUtils.isEmpty is true for both null and "". In that case a full load runs; otherwise
        // the stored list is checked through AppListLoader.
        if (TextUtils.isEmpty(savedAppList)) {
            AppListLoader.getInstance().loadAppList(context);
        } else {
            AppListLoader.getInstance().checkAppList(context);
        }
    }

    /**
     * Restores each persisted setting, passing the field's current value as the default so a
     * missing key leaves the field unchanged. Each (int) or (boolean) cast unboxes the returned
     * object, so it must be an Integer or a Boolean respectively. The set of 39 keys read here
     * matches exactly the set that applyServerSettings writes.
     */
    public static void loadSavedSettings(Context context) {
        // Because the current field value is passed as the default, calling this twice is
        // harmless. The second call either reloads the same stored value or keeps the field as it
        // is.
        SdkConfig.getInstance().csjRefreshTime = (int) DnSpUtils.get(context, SdkConfig.getInstance().keyCsjRefreshTime, SdkConfig.getInstance().csjRefreshTime);
        SdkLogger.log(true, "Init csjRefeshTime: " + SdkConfig.getInstance().csjRefreshTime);

        SdkConfig.getInstance().gdtRefreshTime = (int) DnSpUtils.get(context, SdkConfig.getInstance().keyGdtRefreshTime, SdkConfig.getInstance().gdtRefreshTime);
        SdkLogger.log(true, "Init gdtRefeshTime: " + SdkConfig.getInstance().gdtRefreshTime);

        SdkConfig.getInstance().logOpen = (int) DnSpUtils.get(context, SdkConfig.getInstance().keyOpenLog, SdkConfig.getInstance().logOpen);
        SdkLogger.log(true, "Init openLog: " + SdkConfig.getInstance().logOpen);

        SdkConfig.getInstance().printLogType = (int) DnSpUtils.get(context, SdkConfig.getInstance().keyPrintLogType, SdkConfig.getInstance().printLogType);
        SdkLogger.log(true, "Init printLogType: " + SdkConfig.getInstance().printLogType);

        SdkConfig.getInstance().uploadLogType = (int) DnSpUtils.get(context, SdkConfig.getInstance().keyUploadLog, SdkConfig.getInstance().uploadLogType);
        SdkLogger.log(true, "Init uploadLog: " + SdkConfig.getInstance().uploadLogType);

        SdkConfig.getInstance().gdtRewardVolumeOn = (boolean) DnSpUtils.get(context, SdkConfig.getInstance().keyGdtRewardVolumeOn, SdkConfig.getInstance().gdtRewardVolumeOn);
        SdkLogger.log(true, "Init gdtRewardVideoVolumeOn: " + SdkConfig.getInstance().gdtRewardVolumeOn);

        SdkConfig.getInstance().regGdtInterstitial = (boolean) DnSpUtils.get(context, SdkConfig.getInstance().keyRegGdtInt, SdkConfig.getInstance().regGdtInterstitial);
        SdkLogger.log(true, "Init regGdtInt: " + SdkConfig.getInstance().regGdtInterstitial);

        SdkConfig.getInstance().intOptEnabled = (boolean) DnSpUtils.get(context, SdkConfig.getInstance().keyOpenIntOpt, SdkConfig.getInstance().intOptEnabled);
        SdkLogger.log(true, "Init openIntOpt: " + SdkConfig.getInstance().intOptEnabled);

        SdkConfig.getInstance().sdkLogEnabled = (boolean) DnSpUtils.get(context, SdkConfig.getInstance().keyOpenSdkLog, SdkConfig.getInstance().sdkLogEnabled);
        SdkLogger.log(true, "Init openSdkLog: " + SdkConfig.getInstance().sdkLogEnabled);

        // Example: with nothing stored, the default 30 is passed in and returned, so splashSkipTop
        // stays 30.
        SdkConfig.getInstance().splashSkipTop = (int) DnSpUtils.get(context, SdkConfig.getInstance().keySplashSkipTop, SdkConfig.getInstance().splashSkipTop);
        SdkLogger.log(true, "Init splashSkipTop: " + SdkConfig.getInstance().splashSkipTop);

        SdkConfig.getInstance().gdtInstiMaskEnabled = (boolean) DnSpUtils.get(context, SdkConfig.getInstance().keyGdtInstiMask, SdkConfig.getInstance().gdtInstiMaskEnabled);
        SdkLogger.log(true, "Init gdtInstiMask: " + SdkConfig.getInstance().gdtInstiMaskEnabled);

        SdkConfig.getInstance().splashSkipRight = (int) DnSpUtils.get(context, SdkConfig.getInstance().keySplashSkipRight, SdkConfig.getInstance().splashSkipRight);
        SdkLogger.log(true, "Init splashSkipRight: " + SdkConfig.getInstance().splashSkipRight);

        SdkConfig.getInstance().parallelTimeout = (int) DnSpUtils.get(context, SdkConfig.getInstance().keyParallelTimeout, SdkConfig.getInstance().parallelTimeout);
        SdkLogger.log(true, "Init ParallelTimeout: " + SdkConfig.getInstance().parallelTimeout);

        SdkConfig.getInstance().feedTemplateTimeout = (int) DnSpUtils.get(context, SdkConfig.getInstance().keyFeedTemplateTimeout, SdkConfig.getInstance().feedTemplateTimeout);
        SdkLogger.log(true, "Init FeedTemplateTimeout: " + SdkConfig.getInstance().feedTemplateTimeout);

        SdkConfig.getInstance().feedTimeout = (int) DnSpUtils.get(context, SdkConfig.getInstance().keyFeedTimeout, SdkConfig.getInstance().feedTimeout);
        SdkLogger.log(true, "Init FeedTimeout: " + SdkConfig.getInstance().feedTimeout);

        // The stored value is already in seconds, because applyServerSettings multiplies by 3600
        // before persisting. So no conversion happens here. Example: a stored 172800 is used as
        // is.
        SdkConfig.getInstance().deleteCacheTime = (int) DnSpUtils.get(context, SdkConfig.getInstance().keyDeleteCacheTime, SdkConfig.getInstance().deleteCacheTime);
        SdkLogger.log(true, "Init deleteCacheTime: " + SdkConfig.getInstance().deleteCacheTime);

        SdkConfig.getInstance().requestAdTimeoutMs = (int) DnSpUtils.get(context, SdkConfig.getInstance().keyRequestAdTimeout, SdkConfig.getInstance().requestAdTimeoutMs);
        SdkLogger.log(true, "Init requestAdTimeOut: " + SdkConfig.getInstance().requestAdTimeoutMs);

        SdkConfig.getInstance().videoCacheMaxNum = (int) DnSpUtils.get(context, SdkConfig.getInstance().keyVideoCacheMaxNum, SdkConfig.getInstance().videoCacheMaxNum);
        SdkLogger.log(true, "Init videoCacheMaxNum: " + SdkConfig.getInstance().videoCacheMaxNum);

        SdkConfig.getInstance().supportDeepLink = (boolean) DnSpUtils.get(context, SdkConfig.getInstance().keySupportDeepLink, SdkConfig.getInstance().supportDeepLink);
        SdkLogger.log(true, "Init supportDeepLink: " + SdkConfig.getInstance().supportDeepLink);

        SdkConfig.getInstance().adWidth = (int) DnSpUtils.get(context, SdkConfig.getInstance().keyAdWidth, SdkConfig.getInstance().adWidth);
        SdkLogger.log(true, "Init dnAdWidth: " + SdkConfig.getInstance().adWidth);

        SdkConfig.getInstance().rewardWidthP = (int) DnSpUtils.get(context, SdkConfig.getInstance().keyRewardWidthP, SdkConfig.getInstance().rewardWidthP);
        SdkLogger.log(true, "Init rewardVideoWidthP: " + SdkConfig.getInstance().rewardWidthP);

        // Restored in seconds with no conversion, for the same reason as deleteCacheTime.
        SdkConfig.getInstance().obtainAppListTime = (int) DnSpUtils.get(context, SdkConfig.getInstance().keyObtainAppListTime, SdkConfig.getInstance().obtainAppListTime);
        SdkLogger.log(true, "Init obtainAppListTime: " + SdkConfig.getInstance().obtainAppListTime);

        SdkConfig.getInstance().rewardWidthL = (int) DnSpUtils.get(context, SdkConfig.getInstance().keyRewardWidthL, SdkConfig.getInstance().rewardWidthL);
        SdkLogger.log(true, "Init rewardVideoWidthL: " + SdkConfig.getInstance().rewardWidthL);

        SdkConfig.getInstance().baiduScreenTimeout = (int) DnSpUtils.get(context, SdkConfig.getInstance().keyBaiduScreenTimeout, SdkConfig.getInstance().baiduScreenTimeout);
        SdkLogger.log(true, "Init baiduScreenTimeOut: " + SdkConfig.getInstance().baiduScreenTimeout);

        SdkConfig.getInstance().rewardHeightP = (int) DnSpUtils.get(context, SdkConfig.getInstance().keyRewardHeightP, SdkConfig.getInstance().rewardHeightP);
        SdkLogger.log(true, "Init rewardVideoHeightP: " + SdkConfig.getInstance().rewardHeightP);

        SdkConfig.getInstance().httpConnectTimeout = (int) DnSpUtils.get(context, SdkConfig.getInstance().keyHttpConnectTimeout, SdkConfig.getInstance().httpConnectTimeout);
        SdkLogger.log(true, "Init httpConnectTimeOut: " + SdkConfig.getInstance().httpConnectTimeout);

        SdkConfig.getInstance().rewardHeightL = (int) DnSpUtils.get(context, SdkConfig.getInstance().keyRewardHeightL, SdkConfig.getInstance().rewardHeightL);
        SdkLogger.log(true, "Init rewardVideoHeightL: " + SdkConfig.getInstance().rewardHeightL);

        SdkConfig.getInstance().videoCacheDeleteNum = (int) DnSpUtils.get(context, SdkConfig.getInstance().keyVideoCacheDeleteNum, SdkConfig.getInstance().videoCacheDeleteNum);
        SdkLogger.log(true, "Init videoCacheDeleteNum: " + SdkConfig.getInstance().videoCacheDeleteNum);

        SdkConfig.getInstance().openUploadPhoneInfo = (boolean) DnSpUtils.get(context, SdkConfig.getInstance().keyOpenUploadPhoneInfo, SdkConfig.getInstance().openUploadPhoneInfo);
        SdkLogger.log(true, "Init openUploadPhoneInfo: " + SdkConfig.getInstance().openUploadPhoneInfo);

        SdkConfig.getInstance().gdtSplashLogoOpen = (boolean) DnSpUtils.get(context, SdkConfig.getInstance().keyGdtSplashLogoOpen, SdkConfig.getInstance().gdtSplashLogoOpen);
        SdkLogger.log(true, "Init gdtSplashAdLogoOpen: " + SdkConfig.getInstance().gdtSplashLogoOpen);

        SdkConfig.getInstance().ttSplashTimeout = (int) DnSpUtils.get(context, SdkConfig.getInstance().keyTtSplashTimeout, SdkConfig.getInstance().ttSplashTimeout);
        SdkLogger.log(true, "Init ttSplashRequestTimeOut: " + SdkConfig.getInstance().ttSplashTimeout);

        SdkConfig.getInstance().gdtSplashTimeout = (int) DnSpUtils.get(context, SdkConfig.getInstance().keyGdtSplashTimeout, SdkConfig.getInstance().gdtSplashTimeout);
        SdkLogger.log(true, "Init gdtSplashRequestTimeOut: " + SdkConfig.getInstance().gdtSplashTimeout);

        SdkConfig.getInstance().rewardDelayInitTime = (int) DnSpUtils.get(context, SdkConfig.getInstance().keyRewardDelayInit, SdkConfig.getInstance().rewardDelayInitTime);
        SdkLogger.log(true, "Init rewardVideoDelayInitTime: " + SdkConfig.getInstance().rewardDelayInitTime);

        SdkConfig.getInstance().gdtSplashLogoPosG = (int) DnSpUtils.get(context, SdkConfig.getInstance().keyGdtSplashLogoPosG, SdkConfig.getInstance().gdtSplashLogoPosG);
        SdkLogger.log(true, "Init gdtSplashAdLogoPositionG: " + SdkConfig.getInstance().gdtSplashLogoPosG);

        SdkConfig.getInstance().gdtSplashLogoPosH = (int) DnSpUtils.get(context, SdkConfig.getInstance().keyGdtSplashLogoPosH, SdkConfig.getInstance().gdtSplashLogoPosH);
        SdkLogger.log(true, "Init gdtSplashAdLogoPositionH: " + SdkConfig.getInstance().gdtSplashLogoPosH);

        // Restores the flag that applyServerSettings can only ever change to true. A stored false
        // appears only if the field was false when it was persisted.
        SdkConfig.getInstance().showPageOnLock = (boolean) DnSpUtils.get(context, SdkConfig.getInstance().keyShowPageOnLock, SdkConfig.getInstance().showPageOnLock);
        SdkLogger.log(true, "Init isShowPageWhenScreenLock: " + SdkConfig.getInstance().showPageOnLock);

        SdkConfig.getInstance().supportCsjMultiProcess = (boolean) DnSpUtils.get(context, SdkConfig.getInstance().keySupportCsjMultiProcess, SdkConfig.getInstance().supportCsjMultiProcess);
        SdkLogger.log(true, "Init supportCSJMultiProcess: " + SdkConfig.getInstance().supportCsjMultiProcess);

        SdkConfig.getInstance().rewardExpressSizeV1 = (int) DnSpUtils.get(context, SdkConfig.getInstance().keyRewardExpressSizeV1, SdkConfig.getInstance().rewardExpressSizeV1);
        SdkLogger.log(true, "Init rewardVideoExpressVideSizeV1: " + SdkConfig.getInstance().rewardExpressSizeV1);

        SdkConfig.getInstance().rewardExpressSizeV2 = (int) DnSpUtils.get(context, SdkConfig.getInstance().keyRewardExpressSizeV2, SdkConfig.getInstance().rewardExpressSizeV2);
        SdkLogger.log(true, "Init rewardVideoExpressVideSizeV2: " + SdkConfig.getInstance().rewardExpressSizeV2);
    }

    /**
     * Applies the given settings and persists them.
     *
     * @param context Context used for persistence
     * @param extension settings values
     */
    public static void applyServerSettings(Context context, JSONObject extension) {

        // JSONObject.optInt returns 0 when the key is missing or not numeric, so the fields below
        // without a != 0 guard are reset to 0 when the server omits them. Example: a payload
        // without "csjRefeshTime" sets csjRefreshTime to 0, and that 0 is then persisted.
        int value = extension.optInt("csjRefeshTime");
        SdkConfig.getInstance().csjRefreshTime = value;
        SdkLogger.log(true, "setInitValue csjRefeshTime: " + value);

        value = extension.optInt("gdtRefeshTime");
        SdkConfig.getInstance().gdtRefreshTime = value;
        SdkLogger.log(true, "setInitValue gdtRefeshTime: " + value);

        value = extension.optInt("openLog");
        SdkConfig.getInstance().logOpen = value;
        SdkLogger.log(true, "setInitValue openLog: " + value);

        value = extension.optInt("uploadLog");
        SdkConfig.getInstance().uploadLogType = value;
        SdkLogger.log(true, "setInitValue uploadLog: " + value);

        // JSONObject.optBoolean returns false when the key is missing, so each unguarded boolean
        // below becomes false if the server leaves it out.
        boolean regGdtInt = extension.optBoolean("regGdtInt");
        SdkConfig.getInstance().regGdtInterstitial = regGdtInt;
        SdkLogger.log(true, "setInitValue  regGdtInt: " + regGdtInt);

        // Zero is treated as "not provided". The field keeps its current value, and the else
        // branch logs that kept value instead.
        int printLogType = extension.optInt("printLogType");
        if (printLogType != 0) {
            SdkConfig.getInstance().printLogType = printLogType;
            SdkLogger.log(true, "setInitValue printLogType: " + printLogType);
        } else {
            SdkLogger.log(true, "setInitValue printLogType1: " + SdkConfig.getInstance().printLogType);
        }

        boolean gdtRewardVideoVolumeOn = extension.optBoolean("gdtRewardVideoVolumeOn");
        SdkConfig.getInstance().gdtRewardVolumeOn = gdtRewardVideoVolumeOn;
        SdkLogger.log(true, "setInitValue gdtRewardVideoVolumeOnKey: " + gdtRewardVideoVolumeOn);

        boolean openIntOpt = extension.optBoolean("openIntOpt");
        SdkConfig.getInstance().intOptEnabled = openIntOpt;
        SdkLogger.log(true, "setInitValue openIntOpt: " + openIntOpt);

        boolean openSdkLog = extension.optBoolean("openSdkLog");
        SdkConfig.getInstance().sdkLogEnabled = openSdkLog;
        SdkLogger.log(true, "setInitValue openSdkLog: " + openSdkLog);

        // Guarded like printLogType. Example: with the current value 30 and a server value of 0,
        // the field stays 30 and the "splashSkipTop1" line is logged.
        int splashSkipTop = extension.optInt("splashSkipTop");
        if (splashSkipTop != 0) {
            SdkConfig.getInstance().splashSkipTop = splashSkipTop;
            SdkLogger.log(true, "setInitValue splashSkipTop: " + splashSkipTop);
        } else {
            SdkLogger.log(true, "setInitValue splashSkipTop1: " + SdkConfig.getInstance().splashSkipTop);
        }

        boolean gdtInstiMask = extension.optBoolean("gdtInstiMask");
        SdkConfig.getInstance().gdtInstiMaskEnabled = gdtInstiMask;
        SdkLogger.log(true, "setInitValue gdtInstiMask: " + gdtInstiMask);

        int splashSkipRight = extension.optInt("splashSkipRight");
        if (splashSkipRight != 0) {
            SdkConfig.getInstance().splashSkipRight = splashSkipRight;
            SdkLogger.log(true, "setInitValue splashSkipRight: " + splashSkipRight);
        } else {
            SdkLogger.log(true, "setInitValue splashSkipRight1: " + SdkConfig.getInstance().splashSkipRight);
        }

        int videoMaxNum = extension.optInt("videoCacheMaxNum");
        if (videoMaxNum != 0) {
            SdkConfig.getInstance().videoCacheMaxNum = videoMaxNum;
            SdkLogger.log(true, "setInitValue videoCacheMaxNum: " + videoMaxNum);
        } else {
            SdkLogger.log(true, "setInitValue videoCacheMaxNum1: " + SdkConfig.getInstance().videoCacheMaxNum);
        }

        int requestAdTimeOut = extension.optInt("requestAdTimeOut");
        if (requestAdTimeOut != 0) {
            SdkConfig.getInstance().requestAdTimeoutMs = requestAdTimeOut;
            SdkLogger.log(true, "setInitValue requestAdTimeOut: " + requestAdTimeOut);
        } else {
            SdkLogger.log(true, "setInitValue requestAdTimeOut1: " + SdkConfig.getInstance().requestAdTimeoutMs);
        }

        int rewardVideoWidthL = extension.optInt("rewardVideoWidthL");
        if (rewardVideoWidthL != 0) {
            SdkConfig.getInstance().rewardWidthL = rewardVideoWidthL;
            SdkLogger.log(true, "setInitValue rewardVideoWidthL: " + rewardVideoWidthL);
        } else {
            SdkLogger.log(true, "setInitValue rewardVideoWidthL1: " + SdkConfig.getInstance().rewardWidthL);
        }

        // Unguarded, so an omitted "supportDeepLink" turns the default true into false, and that
        // false is persisted below.
        boolean supportDeepLink = extension.optBoolean("supportDeepLink");
        SdkConfig.getInstance().supportDeepLink = supportDeepLink;
        SdkLogger.log(true, "setInitValue supportDeepLink: " + supportDeepLink);

        boolean supportCSJMultiProcess = extension.optBoolean("supportCSJMultiProcess");
        SdkConfig.getInstance().supportCsjMultiProcess = supportCSJMultiProcess;
        SdkLogger.log(true, "setInitValue supportCSJMultiProcess: " + supportCSJMultiProcess);

        int rewardVideoWidthP = extension.optInt("rewardVideoWidthP");
        if (rewardVideoWidthP != 0) {
            SdkConfig.getInstance().rewardWidthP = rewardVideoWidthP;
            SdkLogger.log(true, "setInitValue rewardVideoWidthP: " + rewardVideoWidthP);
        } else {
            SdkLogger.log(true, "setInitValue rewardVideoWidthP1: " + SdkConfig.getInstance().rewardWidthP);
        }

        int baiduScreenTimeOut = extension.optInt("baiduScreenTimeOut");
        if (baiduScreenTimeOut != 0) {
            SdkConfig.getInstance().baiduScreenTimeout = baiduScreenTimeOut;
            SdkLogger.log(true, "setInitValue baiduScreenTimeOut: " + baiduScreenTimeOut);
        } else {
            SdkLogger.log(true, "setInitValue baiduScreenTimeOut1: " + SdkConfig.getInstance().baiduScreenTimeout);
        }

        int rewardVideoHeightP = extension.optInt("rewardVideoHeightP");
        if (rewardVideoHeightP != 0) {
            SdkConfig.getInstance().rewardHeightP = rewardVideoHeightP;
            SdkLogger.log(true, "setInitValue rewardVideoHeightP: " + rewardVideoHeightP);
        } else {
            SdkLogger.log(true, "setInitValue rewardVideoHeightP1: " + SdkConfig.getInstance().rewardHeightP);
        }

        int rewardVideoHeightL = extension.optInt("rewardVideoHeightL");
        if (rewardVideoHeightL != 0) {
            SdkConfig.getInstance().rewardHeightL = rewardVideoHeightL;
            SdkLogger.log(true, "setInitValue rewardVideoHeightL: " + rewardVideoHeightL);
        } else {
            SdkLogger.log(true, "setInitValue rewardVideoHeightL1: " + SdkConfig.getInstance().rewardHeightL);
        }

        int httpConnectTimeOut = extension.optInt("httpConnectTimeOut");
        if (httpConnectTimeOut != 0) {
            SdkConfig.getInstance().httpConnectTimeout = httpConnectTimeOut;
            SdkLogger.log(true, "setInitValue httpConnectTimeOut: " + httpConnectTimeOut);
        } else {
            SdkLogger.log(true, "setInitValue httpConnectTimeOut1: " + SdkConfig.getInstance().httpConnectTimeout);
        }

        // Read in hours. Example: 48 is stored as 48 * 3600 = 172800 seconds, while the log line
        // shows the raw 48.
        int deleteCacheTime = extension.optInt("deleteCacheTime");
        if (deleteCacheTime != 0) {
            SdkConfig.getInstance().deleteCacheTime = deleteCacheTime * 3600;
            SdkLogger.log(true, "setInitValue deleteCacheTime: " + deleteCacheTime);
        } else {
            SdkLogger.log(true, "setInitValue deleteCacheTime1: " + SdkConfig.getInstance().deleteCacheTime);
        }

        int videoCacheDeleteNum = extension.optInt("videoCacheDeleteNum");
        if (videoCacheDeleteNum != 0) {
            SdkConfig.getInstance().videoCacheDeleteNum = videoCacheDeleteNum;
            SdkLogger.log(true, "setInitValue videoCacheDeleteNum: " + videoCacheDeleteNum);
        } else {
            SdkLogger.log(true, "setInitValue videoCacheDeleteNum1: " + SdkConfig.getInstance().videoCacheDeleteNum);
        }

        // Also hours converted to seconds. Example: 6 is stored as 21600. The log prints the hour
        // value when one is applied, but the else branch prints the kept value in seconds.
        int obtainAppListTime = extension.optInt("obtainAppListTime");
        if (obtainAppListTime != 0) {
            SdkConfig.getInstance().obtainAppListTime = obtainAppListTime * 3600;
            SdkLogger.log(true, "setInitValue obtainAppListTime: " + obtainAppListTime);
        } else {
            SdkLogger.log(true, "setInitValue obtainAppListTime1: " + SdkConfig.getInstance().obtainAppListTime);
        }

        boolean gdtSplashAdLogoOpen = extension.optBoolean("gdtSplashAdLogoOpen");
        SdkConfig.getInstance().gdtSplashLogoOpen = gdtSplashAdLogoOpen;
        SdkLogger.log(true, "setInitValue gdtSplashAdLogoOpen: " + gdtSplashAdLogoOpen);

        boolean openUploadPhoneInfo = extension.optBoolean("openUploadPhoneInfo");
        SdkConfig.getInstance().openUploadPhoneInfo = openUploadPhoneInfo;
        SdkLogger.log(true, "setInitValue openUploadPhoneInfo: " + openUploadPhoneInfo);

        // Guarded against 0. Both branches use the same log text, so the log alone does not show
        // whether the server value was applied.
        int dnAdWidth = extension.optInt("dnAdWidth");
        if (dnAdWidth != 0) {
            SdkConfig.getInstance().adWidth = dnAdWidth;
            SdkLogger.log(true, "setInitValue dnAdWidth: " + dnAdWidth);
        } else {
            SdkLogger.log(true, "setInitValue dnAdWidth: " + SdkConfig.getInstance().adWidth);
        }

        int ttSplashRequestTimeOut = extension.optInt("ttSplashRequestTimeOut");
        if (ttSplashRequestTimeOut != 0) {
            SdkConfig.getInstance().ttSplashTimeout = ttSplashRequestTimeOut;
            SdkLogger.log(true, "setInitValue ttSplashRequestTimeOut: " + ttSplashRequestTimeOut);
        } else {
            SdkLogger.log(true, "setInitValue ttSplashRequestTimeOut1: " + SdkConfig.getInstance().ttSplashTimeout);
        }

        int gdtSplashRequestTimeOut = extension.optInt("gdtSplashRequestTimeOut");
        if (gdtSplashRequestTimeOut != 0) {
            SdkConfig.getInstance().gdtSplashTimeout = gdtSplashRequestTimeOut;
            SdkLogger.log(true, "setInitValue gdtSplashRequestTimeOut: " + gdtSplashRequestTimeOut);
        } else {
            SdkLogger.log(true, "setInitValue gdtSplashRequestTimeOut1: " + SdkConfig.getInstance().gdtSplashTimeout);
        }

        int rewardVideoDelayInitTime = extension.optInt("rewardVideoDelayInitTime");
        if (rewardVideoDelayInitTime != 0) {
            SdkConfig.getInstance().rewardDelayInitTime = rewardVideoDelayInitTime;
            SdkLogger.log(true, "setInitValue rewardVideoDelayInitTime: " + rewardVideoDelayInitTime);
        } else {
            SdkLogger.log(true, "setInitValue rewardVideoDelayInitTime1: " + SdkConfig.getInstance().rewardDelayInitTime);
        }

        int gdtSplashAdLogoPositionG = extension.optInt("gdtSplashAdLogoPositionG");
        if (gdtSplashAdLogoPositionG != 0) {
            SdkConfig.getInstance().gdtSplashLogoPosG = gdtSplashAdLogoPositionG;
            SdkLogger.log(true, "setInitValue gdtSplashAdLogoPositionG: " + gdtSplashAdLogoPositionG);
        } else {
            SdkLogger.log(true, "setInitValue gdtSplashAdLogoPositionG1: " + SdkConfig.getInstance().gdtSplashLogoPosG);
        }

        int gdtSplashAdLogoPositionH = extension.optInt("gdtSplashAdLogoPositionH");
        if (gdtSplashAdLogoPositionH != 0) {
            SdkConfig.getInstance().gdtSplashLogoPosH = gdtSplashAdLogoPositionH;
            SdkLogger.log(true, "setInitValue gdtSplashAdLogoPositionH: " + gdtSplashAdLogoPositionH);
        } else {
            SdkLogger.log(true, "setInitValue gdtSplashAdLogoPositionH1: " + SdkConfig.getInstance().gdtSplashLogoPosH);
        }

        // Only true is applied. A false or missing value keeps the current setting, so this call
        // can switch the flag on but never off.
        boolean isShowPageWhenScreenLock = extension.optBoolean("isShowPageWhenScreenLock");
        if (isShowPageWhenScreenLock) {
            SdkConfig.getInstance().showPageOnLock = isShowPageWhenScreenLock;
            SdkLogger.log(true, "setInitValue isShowPageWhenScreenLock: " + isShowPageWhenScreenLock);
        } else {
            SdkLogger.log(true, "setInitValue isShowPageWhenScreenLock1: " + SdkConfig.getInstance().showPageOnLock);
        }

        int rewardVideoExpressVideSizeV1 = extension.optInt("rewardVideoExpressVideSizeV1");
        if (rewardVideoExpressVideSizeV1 != 0) {
            SdkConfig.getInstance().rewardExpressSizeV1 = rewardVideoExpressVideSizeV1;
            SdkLogger.log(true, "setInitValue rewardVideoExpressVideSizeV1: " + rewardVideoExpressVideSizeV1);
        } else {
            SdkLogger.log(true, "setInitValue rewardVideoExpressVideSizeV11: " + SdkConfig.getInstance().rewardExpressSizeV1);
        }

        int rewardVideoExpressVideSizeV2 = extension.optInt("rewardVideoExpressVideSizeV2");
        if (rewardVideoExpressVideSizeV2 != 0) {
            SdkConfig.getInstance().rewardExpressSizeV2 = rewardVideoExpressVideSizeV2;
            SdkLogger.log(true, "setInitValue rewardVideoExpressVideSizeV2: " + rewardVideoExpressVideSizeV2);
        } else {
            SdkLogger.log(true, "setInitValue rewardVideoExpressVideSizeV21: " + SdkConfig.getInstance().rewardExpressSizeV2);
        }


        // The JSON names here start with a capital letter ("ParallelTimeout",
        // "FeedTemplateTimeout", "FeedTimeout") and match their persistence keys exactly. The
        // server payload must use that same casing.
        int ParallelTimeout = extension.optInt("ParallelTimeout");
        if (ParallelTimeout != 0) {
            SdkConfig.getInstance().parallelTimeout = ParallelTimeout;
            SdkLogger.log(true, "setInitValue ParallelTimeout: " + ParallelTimeout);
        } else {
            SdkLogger.log(true, "setInitValue ParallelTimeout1: " + SdkConfig.getInstance().parallelTimeout);
        }

        int FeedTemplateTimeout = extension.optInt("FeedTemplateTimeout");
        if (FeedTemplateTimeout != 0) {
            SdkConfig.getInstance().feedTemplateTimeout = FeedTemplateTimeout;
            SdkLogger.log(true, "setInitValue FeedTemplateTimeout: " + FeedTemplateTimeout);
        } else {
            SdkLogger.log(true, "setInitValue FeedTemplateTimeout: " + SdkConfig.getInstance().feedTemplateTimeout);
        }

        int FeedTimeout = extension.optInt("FeedTimeout");
        if (FeedTimeout != 0) {
            SdkConfig.getInstance().feedTimeout = FeedTimeout;
            SdkLogger.log(true, "setInitValue FeedTimeout: " + FeedTimeout);
        } else {
            SdkLogger.log(true, "setInitValue FeedTimeout: " + SdkConfig.getInstance().feedTimeout);
        }

        // Writes every setting after all fields are updated, including those this call left
        // unchanged. The stored keys therefore always reflect the in-memory values, and
        // loadSavedSettings restores them on the next start.
        DnSpUtils.put(context, SdkConfig.getInstance().keyOpenLog, SdkConfig.getInstance().logOpen);
        DnSpUtils.put(context, SdkConfig.getInstance().keyAdWidth, SdkConfig.getInstance().adWidth);
        DnSpUtils.put(context, SdkConfig.getInstance().keyUploadLog, SdkConfig.getInstance().uploadLogType);
        DnSpUtils.put(context, SdkConfig.getInstance().keyRegGdtInt, SdkConfig.getInstance().regGdtInterstitial);
        DnSpUtils.put(context, SdkConfig.getInstance().keyOpenIntOpt, SdkConfig.getInstance().intOptEnabled);
        DnSpUtils.put(context, SdkConfig.getInstance().keyOpenSdkLog, SdkConfig.getInstance().sdkLogEnabled);

        DnSpUtils.put(context, SdkConfig.getInstance().keyPrintLogType, SdkConfig.getInstance().printLogType);

        DnSpUtils.put(context, SdkConfig.getInstance().keyGdtInstiMask, SdkConfig.getInstance().gdtInstiMaskEnabled);

        // The refresh times are persisted even when they were just reset to 0 by a missing server
        // field.
        DnSpUtils.put(context, SdkConfig.getInstance().keyGdtRefreshTime, SdkConfig.getInstance().gdtRefreshTime);

        DnSpUtils.put(context, SdkConfig.getInstance().keyCsjRefreshTime, SdkConfig.getInstance().csjRefreshTime);

        DnSpUtils.put(context, SdkConfig.getInstance().keySplashSkipTop, SdkConfig.getInstance().splashSkipTop);

        DnSpUtils.put(context, SdkConfig.getInstance().keyParallelTimeout, SdkConfig.getInstance().parallelTimeout);
        DnSpUtils.put(context, SdkConfig.getInstance().keyFeedTimeout, SdkConfig.getInstance().feedTimeout);
        DnSpUtils.put(context, SdkConfig.getInstance().keyFeedTemplateTimeout, SdkConfig.getInstance().feedTemplateTimeout);
        DnSpUtils.put(context, SdkConfig.getInstance().keySupportDeepLink, SdkConfig.getInstance().supportDeepLink);
        DnSpUtils.put(context, SdkConfig.getInstance().keySplashSkipRight, SdkConfig.getInstance().splashSkipRight);


        // Persisted in seconds, which is the unit loadSavedSettings expects to read back.
        DnSpUtils.put(context, SdkConfig.getInstance().keyDeleteCacheTime, SdkConfig.getInstance().deleteCacheTime);
        DnSpUtils.put(context, SdkConfig.getInstance().keyVideoCacheMaxNum, SdkConfig.getInstance().videoCacheMaxNum);

        DnSpUtils.put(context, SdkConfig.getInstance().keyRequestAdTimeout, SdkConfig.getInstance().requestAdTimeoutMs);
        DnSpUtils.put(context, SdkConfig.getInstance().keyObtainAppListTime, SdkConfig.getInstance().obtainAppListTime);

        DnSpUtils.put(context, SdkConfig.getInstance().keyRewardWidthP, SdkConfig.getInstance().rewardWidthP);
        DnSpUtils.put(context, SdkConfig.getInstance().keyBaiduScreenTimeout, SdkConfig.getInstance().baiduScreenTimeout);

        DnSpUtils.put(context, SdkConfig.getInstance().keyRewardWidthL, SdkConfig.getInstance().rewardWidthL);
        DnSpUtils.put(context, SdkConfig.getInstance().keyRewardHeightP, SdkConfig.getInstance().rewardHeightP);

        DnSpUtils.put(context, SdkConfig.getInstance().keyRewardHeightL, SdkConfig.getInstance().rewardHeightL);

        DnSpUtils.put(context, SdkConfig.getInstance().keyHttpConnectTimeout, SdkConfig.getInstance().httpConnectTimeout);
        DnSpUtils.put(context, SdkConfig.getInstance().keyGdtSplashLogoOpen, SdkConfig.getInstance().gdtSplashLogoOpen);
        DnSpUtils.put(context, SdkConfig.getInstance().keyOpenUploadPhoneInfo, SdkConfig.getInstance().openUploadPhoneInfo);
        DnSpUtils.put(context, SdkConfig.getInstance().keyVideoCacheDeleteNum, SdkConfig.getInstance().videoCacheDeleteNum);

        DnSpUtils.put(context, SdkConfig.getInstance().keyGdtRewardVolumeOn, SdkConfig.getInstance().gdtRewardVolumeOn);


        DnSpUtils.put(context, SdkConfig.getInstance().keyTtSplashTimeout, SdkConfig.getInstance().ttSplashTimeout);

        DnSpUtils.put(context, SdkConfig.getInstance().keySupportCsjMultiProcess, SdkConfig.getInstance().supportCsjMultiProcess);
        DnSpUtils.put(context, SdkConfig.getInstance().keyGdtSplashTimeout, SdkConfig.getInstance().gdtSplashTimeout);

        // Written whether or not the server value was applied, so the stored flag always equals
        // the in-memory one.
        DnSpUtils.put(context, SdkConfig.getInstance().keyShowPageOnLock, SdkConfig.getInstance().showPageOnLock);
        DnSpUtils.put(context, SdkConfig.getInstance().keyRewardDelayInit, SdkConfig.getInstance().rewardDelayInitTime);
        DnSpUtils.put(context, SdkConfig.getInstance().keyGdtSplashLogoPosG, SdkConfig.getInstance().gdtSplashLogoPosG);
        DnSpUtils.put(context, SdkConfig.getInstance().keyGdtSplashLogoPosH, SdkConfig.getInstance().gdtSplashLogoPosH);
        DnSpUtils.put(context, SdkConfig.getInstance().keyRewardExpressSizeV1, SdkConfig.getInstance().rewardExpressSizeV1);
        DnSpUtils.put(context, SdkConfig.getInstance().keyRewardExpressSizeV2, SdkConfig.getInstance().rewardExpressSizeV2);
    }

    /**
     * Holder class for on-demand creation. The static instance is built the first time
     * getInstance() touches this class, not when SdkConfig itself is loaded.
     */
    private static class SettingsHolder {
        private static final SdkConfig instance = new SdkConfig();
    }
}
