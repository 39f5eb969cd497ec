package com.obvadex.b.start;

import android.content.Context;

import com.obvadex.b.main.ObvaDexAdNative;

/**
 * The SDK entry: init once with the application, then one ObvaDexAdNative per screen.
 */
public interface ObvaDexAdManager {

    ObvaDexAdManager init(Context application);

    ObvaDexAdNative createObvaDexAdNative();
}
