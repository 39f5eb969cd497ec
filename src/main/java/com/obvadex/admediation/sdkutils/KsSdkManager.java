/*
 * Starts KsAdSDK with the given appId and clears the public needInit flag, which callers read to
 * decide whether to call init first; the flag is a plain field without locking.
 */
package com.obvadex.admediation.sdkutils;

import android.content.Context;

import com.kwad.sdk.api.KsAdSDK;
import com.kwad.sdk.api.SdkConfig;

/**
 * 快手 SDK 初始化：needInit 为 true 时调用方先 init。
 */
public class KsSdkManager {
    private static final KsSdkManager INSTANCE = new KsSdkManager();

    public boolean needInit = true;

    public static KsSdkManager getInstance() {
        return INSTANCE;
    }

    public void init(Context context, String appId) {
        KsAdSDK.init(context.getApplicationContext(), new SdkConfig.Builder().appId(appId).build());
        // The flag is cleared only after KsAdSDK.init returns; if it throws, needInit stays true.
        needInit = false;
    }
}
