/*
 * Reward video callbacks across loading, caching, playing, completion, reward verification and
 * closing, plus errors.
 */
package com.obvadex.zkad.listener;

public interface RewardVideoAdListener {
    void onADLoad();

    void onVideoCached();

    void onAdShow();

    void onAdExposed();

    void onAdClicked();

    void onVideoComplete();

    void onRewardVerify();

    void onAdClosed();

    void onAdError(int code, String msg);
}
