/*
 * Starts the TTAdSdk library with the given appId and the multi-process setting from SdkConfig,
 * and reports the result to the caller's DnCsjInitCallBack. Once any init has succeeded, later
 * calls skip the library and report success at once.
 */
package com.obvadex.admediation.sdkutils;

import android.content.Context;

import com.bytedance.sdk.openadsdk.TTAdConfig;
import com.bytedance.sdk.openadsdk.TTAdManager;
import com.bytedance.sdk.openadsdk.TTAdSdk;
import com.obvadex.admediation.interfaces.DnCsjInitCallBack;
import com.obvadex.adruntime.SdkConfig;

/**
 * 穿山甲 SDK 初始化：成功一次后，后续调用直接回调成功。
 */
public class CsjSdkManager {
    /**
     * volatile makes a success set on the library's callback thread visible to later callers on
     * other threads.
     */
    private static volatile boolean initialized;

    public static void init(Context context, String appId, final DnCsjInitCallBack callBack) {
        // Only a finished success is recorded; a call made while an init is still pending, or
        // after a failure, starts TTAdSdk.init again.
        if (initialized) {
            callBack.initSuccesss();
            return;
        }
        TTAdConfig config = new TTAdConfig.Builder()
                .appId(appId)
                .supportMultiProcess(SdkConfig.getInstance().supportCsjMultiProcess)
                .build();
        TTAdSdk.init(context.getApplicationContext(), config, new TTAdSdk.InitCallback() {
            @Override
            public void success() {
                // The flag is set before the callback, so code run from initSuccesss already sees
                // the SDK as initialized.
                initialized = true;
                callBack.initSuccesss();
            }

            @Override
            public void fail(int code, String msg) {
                // A failure leaves the flag false, so the next init call retries.
                SdkLogger.log(true, "穿山甲初始化失败 code:" + code + " msg:" + msg);
                callBack.initFail(msg);
            }
        });
    }

    public static TTAdManager getAdManager() {
        return TTAdSdk.getAdManager();
    }
}
