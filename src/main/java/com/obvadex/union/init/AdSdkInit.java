/*
 * Starts the SDK in a fixed order: base setup, rewrite of the server addresses, the init request,
 * then the first-run flag and the ZK SDK. The init request runs on ServerRequester's pool and
 * answers on the main thread, so the flag and ZK init happen before the answer is handled, and the
 * settings it carries are applied afterwards. A rejected or failed answer leaves the saved
 * settings untouched.
 */
package com.obvadex.union.init;

import android.content.Context;

import com.obvadex.admediation.interfaces.DnServerNewCallBack;
import com.obvadex.admediation.sdkutils.SdkLogger;
import com.obvadex.adruntime.SdkConfig;
import com.obvadex.b.utils.DnSpUtils;
import com.obvadex.sdk.net.ServerRequester;
import com.obvadex.zkad.api.ZKAdManagerHolder;
import com.obvadex.zkad.global.ZkGlobal;

import org.json.JSONObject;

/**
 * SDK start: configuration and saved settings (SdkConfig.initSdk), the server setting, the init
 * request whose "extension" settings are applied and saved for the next start, and the ZK SDK.
 */
public class AdSdkInit {

    public static void init(final Context app) {
        SdkConfig.initSdk(app, true);
        // initSdk sets the addresses; the setting obvadex.server (ZkGlobal.serverUrl) then
        // replaces their scheme and host.
        final SdkConfig config = SdkConfig.getInstance();
        // These run after initSdk so that they rewrite the addresses it set, and before the
        // request below so that initUrl already carries the server setting.
        config.baseUrl = ZkGlobal.serverUrl(config.baseUrl);
        config.initUrl = ZkGlobal.serverUrl(config.initUrl);
        config.adLogEndpoint = ZkGlobal.serverUrl(config.adLogEndpoint);
        config.collectEndpoint = ZkGlobal.serverUrl(config.collectEndpoint);
        config.statCollectionUrl = ZkGlobal.serverUrl(config.statCollectionUrl);
        config.strategyCloseUrl = ZkGlobal.serverUrl(config.strategyCloseUrl);
        config.incentiveCompleteUrl = ZkGlobal.serverUrl(config.incentiveCompleteUrl);
        // A null reqid adds no reqid parameter to the init URL.
        ServerRequester.request(config.initUrl, deviceParams(app), null, new DnServerNewCallBack() {
            @Override
            public void onSuccess(String body) {
                try {
                    JSONObject answer = new JSONObject(body);
                    JSONObject extension = answer.optJSONObject("extension");
                    // A missing "result" reads as 0 and is rejected like any value other than 1;
                    // an answer without an "extension" object is rejected too.
                    if (answer.optInt("result") != 1 || extension == null) {
                        SdkLogger.log(true, "init answer without settings: " + body);
                        return;
                    }
                    SdkConfig.applyServerSettings(app, extension);
                    // The raw body is saved only after its settings were applied without throwing,
                    // and its String.hashCode is stored beside it as a decimal string.
                    DnSpUtils.put(app, config.keyInitGetValue, body);
                    DnSpUtils.put(app, config.keyInitGetValueHash, String.valueOf(body.hashCode()));
                } catch (Exception e) {
                    SdkLogger.warn("init answer not applied: " + e);
                }
            }

            @Override
            public void onError(String msg, int errorCode, int httpCode) {
                // A failure leaves the saved settings as they were; nothing is retried.
                SdkLogger.log(true, "init request failed, saved settings kept: " + msg);
            }
        });
        // Written right after the request is queued, not after it answers.
        DnSpUtils.put(app, "isFirstRunning", false);
        ZKAdManagerHolder.get().init(app, false);
    }

    /**
     * Android's JSONObject.put removes a key whose value is null, so device fields that are null
     * are left out of the body; if a put throws, the fields added before it are still sent.
     */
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
}
