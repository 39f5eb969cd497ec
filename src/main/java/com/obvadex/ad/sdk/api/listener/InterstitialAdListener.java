/*
 * Interstitial callbacks for load, failure, exposure, show, dismissal and click, plus a status
 * code with untyped payload.
 */
package com.obvadex.ad.sdk.api.listener;

import com.obvadex.ad.sdk.api.AdError;

/**
 * 插屏广告的回调
 */
public interface InterstitialAdListener {
    void onAdLoaded();

    void onAdError(AdError adError);

    void onAdExposure();

    void onAdShow();

    void onAdDismissed();

    void onAdClicked();

    void onAdStatus(int status, Object o);
}
