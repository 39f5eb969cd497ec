/*
 * Holds one ZKManager, created when the class loads, and returns it from every get.
 */
package com.obvadex.zkad.api;

import com.obvadex.zkad.managers.ZKManager;
import com.obvadex.zkad.managers.ZKNewAdManager;

/**
 * ZK SDK 入口
 */
public class ZKAdManagerHolder {

    private static final ZKNewAdManager MANAGER = new ZKManager();

    public static ZKNewAdManager get() {
        return MANAGER;
    }
}
