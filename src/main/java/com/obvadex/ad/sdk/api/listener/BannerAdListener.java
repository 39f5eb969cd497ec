/*
 * Single callback method, handed the AdError when a banner ad fails.
 */
package com.obvadex.ad.sdk.api.listener;

import com.obvadex.ad.sdk.api.AdError;

/**
 * 横幅广告的回调
 */
public interface BannerAdListener {
    void onAdError(AdError adError);
}
