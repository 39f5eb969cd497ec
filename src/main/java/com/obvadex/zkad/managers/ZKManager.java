/*
 * Gates setup on platform level before handing the context and debug flag to the ZKAdManager
 * singleton, and gives each createZKAdNative caller a new ZKNative.
 */
package com.obvadex.zkad.managers;

import android.content.Context;
import android.os.Build;

import com.obvadex.zkad.nomixutils.ZkLogUtils;

/**
 * 采用门面模式（Facade）
 */
public class ZKManager implements ZKNewAdManager{

    @Override
    public ZKNewAdManager init(Context context, boolean debug) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
            ZKAdManager.getInstance().init(context, debug);
        } else {
            ZkLogUtils.e("SDK verison less than 16,Please increase the sdk version number");
        }
        // This is returned even when setup was skipped, so chained calls still go ahead.
        return this;
    }

    @Override
    public ZKAdNative createZKAdNative() {
        return new ZKNative();
    }
}
