/*
 * Rewarded-video callbacks covering load, caching, show, click, completion, reward verification,
 * dismissal and failure through an AdError.
 */
package com.obvadex.ad.sdk.api.listener;

import com.obvadex.ad.sdk.api.AdError;

/**
 * 激励视频广告的回调
 */
public interface RewardVideoAdListener {
    void onAdLoaded();

    void onVideoCached();

    void onAdShow();

    void onAdClicked();

    void onVideoComplete();

    void onRewardVerify();

    void onAdDismissed();

    void onAdError(AdError adError);
}
