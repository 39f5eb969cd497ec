package com.obvadex.ad.sdk.api.listener;

import com.obvadex.ad.sdk.api.AdError;

/**
 * 激励视频广告的回调
 */
public interface RewardVideoAdListener {
    void onAdError(AdError adError);
}
