/*
 * Contract for setup and for getting ad loaders; init is chainable.
 */
package com.obvadex.zkad.managers;

import android.content.Context;

public interface ZKNewAdManager {
    ZKNewAdManager init(Context context, boolean debug);
    ZKAdNative createZKAdNative();
}
