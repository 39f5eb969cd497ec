/*
 * Single callback method, handed the AdError when a feed ad fails.
 */
package com.obvadex.ad.sdk.api.listener;

import com.obvadex.ad.sdk.api.AdError;

/**
 * 信息流广告的回调
 */
public interface FeedListAdListener {
    void onAdError(AdError adError);
}
