/*
 * Holds one ObvadexManager for the whole process. init passes it the application context on the
 * first call only, and get returns it whether or not init has run.
 */
package com.obvadex.b.start;

import android.content.Context;

/**
 * ObvaDexAd 管理类持有者：init 只在第一次调用时用 Application 初始化，get 返回同一个管理类。
 */
public class ObvaDexAdManagerHolder {
    private static final ObvadexManager MANAGER = new ObvadexManager();
    /**
     * Guarded by the class lock in init; get reads MANAGER without locking.
     */
    private static boolean sInit;

    public static synchronized void init(Context context) {
        if (!sInit) {
            sInit = true;
            MANAGER.init(context.getApplicationContext());
        }
    }

    public static ObvaDexAdManager get() {
        return MANAGER;
    }
}
