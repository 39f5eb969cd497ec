/*
 * Starts GDTAdSdk with the given appId and sets the public initialized flag that callers check
 * before calling init; the flag has no locking.
 */
package com.obvadex.admediation.sdkutils;

import android.content.Context;

import com.qq.e.comm.managers.GDTAdSdk;

/**
 * 优量汇 SDK 初始化：initialized 为 false 时调用方先 init。
 */
public class YlhInitHelper {
    private static final YlhInitHelper INSTANCE = new YlhInitHelper();

    public boolean initialized;

    public static YlhInitHelper getInstance() {
        return INSTANCE;
    }

    public void init(Context context, String appId) {
        GDTAdSdk.init(context.getApplicationContext(), appId);
        // The flag is set only after GDTAdSdk.init returns without throwing.
        initialized = true;
    }
}
