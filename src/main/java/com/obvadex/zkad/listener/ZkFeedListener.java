/*
 * Callback for native feed loads: the ads, or an error.
 */
package com.obvadex.zkad.listener;

import com.obvadex.zkad.bean.ZKNativeFeedAd;

import java.util.List;

public interface ZkFeedListener {
    void onAdLoad(List<ZKNativeFeedAd> ads);

    void onAdError(int code, String msg);
}
