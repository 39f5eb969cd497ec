/*
 * Initializes the BDAdConfig SDK at most once per appId, keeping the ids already seen in a set
 * that the instance lock guards.
 */
package com.obvadex.admediation.sdkutils;

import android.content.Context;

import com.baidu.mobads.sdk.api.BDAdConfig;

import java.util.HashSet;
import java.util.Set;

/**
 * 百度 SDK 初始化：每个 appId 只初始化一次。
 */
public class BaiduSdkManager {
    private static final BaiduSdkManager INSTANCE = new BaiduSdkManager();

    private final Set<String> initializedAppIds = new HashSet<>();

    public static BaiduSdkManager getInstance() {
        return INSTANCE;
    }

    public synchronized void init(Context context, String appId) {
        // add returns false for an id already in the set, so a repeated appId skips the SDK call.
        if (initializedAppIds.add(appId)) {
            new BDAdConfig.Builder().setAppsid(appId).build(context.getApplicationContext()).init();
        }
    }
}
