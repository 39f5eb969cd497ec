/*
 * Wraps RewardVideoCacheAd for play-on-load use. It passes each cache-listener event unchanged to
 * the caller's RewardVideoAdListener and starts the show itself.
 */
package com.obvadex.union.reward;

import android.app.Activity;

import com.obvadex.b.main.ObvaDexAdNative;
import com.obvadex.b.main.info.ObvaDexAD;
import com.obvadex.rewardcache.RewardVideoCacheAd;

/**
 * 激励视频（加载后即播放）: the cached reward of RewardVideoCacheAd, shown as soon as its video is
 * cached; every event goes on to the app's listener.
 */
public class RewardVideoAd {

    /**
     * Replaced on each initAd call; the cached callback shows whichever instance the field holds
     * at that moment.
     */
    private RewardVideoCacheAd cacheAd;

    public void initAd(Activity activity, ObvaDexAD obvaDexAD, final ObvaDexAdNative.RewardVideoAdListener listener) {
        cacheAd = new RewardVideoCacheAd();
        cacheAd.loadRewardVideo(activity, obvaDexAD, new ObvaDexAdNative.RewardVideoAdCacheListener() {
            @Override
            public void onADLoad() {
                // The listener is called with no null check, so initAd needs a non-null listener.
                listener.onADLoad();
            }

            @Override
            public void onError(int code, String msg) {
                listener.onError(code, msg);
            }

            @Override
            public void onVideoCached() {
                listener.onVideoCached();
                // The app hears onVideoCached before playback is started.
                cacheAd.showRewardVideo();
            }

            @Override
            public void onAdClose() {
                listener.onAdClose();
            }

            @Override
            public void onAdShow() {
                listener.onAdShow();
            }

            @Override
            public void onAdVideoBarClick() {
                listener.onAdVideoBarClick();
            }

            @Override
            public void onVideoComplete() {
                listener.onVideoComplete();
            }

            @Override
            public void onRewardVerify(boolean verify) {
                listener.onRewardVerify(verify);
            }
        });
    }
}
