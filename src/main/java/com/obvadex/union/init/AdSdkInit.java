package com.obvadex.union.init;

import android.content.Context;

import com.obvadex.admediation.interfaces.DnServerNewCallBack;
import com.obvadex.admediation.sdkutils.SdkLogger;
import com.obvadex.adruntime.SdkConfig;
import com.obvadex.b.utils.DnSpUtils;
import com.obvadex.sdk.net.ServerRequester;

import org.json.JSONObject;

/**
 * SDK start: configuration and saved settings (SdkConfig.initSdk), the server setting, the init
 * request whose "extension" settings are applied and saved for the next start, and the ZK SDK.
 */
public class AdSdkInit {

    public static void init(final Context app) {
        SdkConfig.initSdk(app, true);
        final SdkConfig config = SdkConfig.getInstance();
        config.baseUrl = serverUrl(config.baseUrl);
        config.initUrl = serverUrl(config.initUrl);
        config.adLogEndpoint = serverUrl(config.adLogEndpoint);
        config.collectEndpoint = serverUrl(config.collectEndpoint);
        config.statCollectionUrl = serverUrl(config.statCollectionUrl);
        config.strategyCloseUrl = serverUrl(config.strategyCloseUrl);
        config.incentiveCompleteUrl = serverUrl(config.incentiveCompleteUrl);
        ServerRequester.request(config.initUrl, deviceParams(app), null, new DnServerNewCallBack() {
            @Override
            public void onSuccess(String body) {
                try {
                    JSONObject answer = new JSONObject(body);
                    JSONObject extension = answer.optJSONObject("extension");
                    if (answer.optInt("result") != 1 || extension == null) {
                        SdkLogger.log(true, "init answer without settings: " + body);
                        return;
                    }
                    SdkConfig.applyServerSettings(app, extension);
                    DnSpUtils.put(app, config.keyInitGetValue, body);
                    DnSpUtils.put(app, config.keyInitGetValueHash, String.valueOf(body.hashCode()));
                } catch (Exception e) {
                    SdkLogger.warn("init answer not applied: " + e);
                }
            }

            @Override
            public void onError(String msg, int errorCode, int httpCode) {
                SdkLogger.log(true, "init request failed, saved settings kept: " + msg);
            }
        });
        DnSpUtils.put(app, "isFirstRunning", false);
    }

    private static String deviceParams(Context app) {
        SdkConfig config = SdkConfig.getInstance();
        JSONObject p = new JSONObject();
        try {
            p.put("suuid", config.suuid);
            p.put("oaid", config.oaid);
            p.put("android_id", config.androidId);
            p.put("brand", config.brand);
            p.put("model", config.model);
            p.put("os_version", config.osVersion);
            p.put("sdk_version", config.sdkVersionName);
            p.put("package", app.getPackageName());
            p.put("channel", config.appChannel);
        } catch (Exception e) {
            SdkLogger.warn("init params: " + e);
        }
        return p.toString();
    }

    /** With the setting obvadex.server given, its scheme and host replace those of url. */
    private static String serverUrl(String url) {
        String server = System.getProperty("obvadex.server");
        if (server == null || server.isEmpty()) {
            return url;
        }
        int slash = url.indexOf('/', url.indexOf("//") + 2);
        return server.replaceAll("/+$", "") + (slash < 0 ? "" : url.substring(slash));
    }
}
