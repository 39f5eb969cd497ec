package com.obvadex.b.start;

import android.content.Context;

import com.obvadex.b.main.ObvaDexAdNative;
import com.obvadex.union.init.AdSdkInit;

/**
 * ObvaDexAd入口类
 */

public class ObvadexManager implements ObvaDexAdManager {

    @Override
    public ObvaDexAdManager init(Context application) {
        // Returns this so init and createObvaDexAdNative can be chained.
        AdSdkInit.init(application);
        return this;
    }

    @Override
    public ObvaDexAdNative createObvaDexAdNative() {
        // Each call gives a new instance, so loaded ads are never shared between callers.
        return new DnAdNative();
    }

}
