/*
 * Single callback method, handed the AdError when a splash ad fails.
 */
package com.obvadex.ad.sdk.api.listener;

import com.obvadex.ad.sdk.api.AdError;

/**
 * 开屏广告的回调
 */
public interface SplashAdListener {
    void onAdError(AdError adError);
}
