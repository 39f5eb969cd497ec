/*
 * Callback for banner loads: the built ads, or an error code and message.
 */
package com.obvadex.zkad.listener;

import com.obvadex.zkad.bean.ZKBannerAd;

import java.util.List;

public interface BannerAdListener {
    void onAdLoad(List<ZKBannerAd> ads);

    void onAdError(int code, String msg);
}
