// Stand-in for the CSJ (Pangle) ad SDK (com.bytedance.sdk.openadsdk), which can't be had here: only the members
// the project calls; it answers from the request and adstandin.AdStandIn.
package com.bytedance.sdk.openadsdk;

import android.app.Activity;

import adstandin.AdStandIn;

public class TTRewardVideoAd {
    public interface RewardAdInteractionListener {
        void onAdShow();

        void onAdVideoBarClick();

        void onAdClose();

        void onVideoComplete();

        void onVideoError();

        void onRewardVerify(boolean verify, int amount, String name, int errorCode, String errorMsg);

        void onSkippedVideo();
    }

    private final String codeId;
    private RewardAdInteractionListener listener;

    TTRewardVideoAd(String codeId) {
        this.codeId = codeId;
    }

    public void setRewardAdInteractionListener(RewardAdInteractionListener listener) {
        this.listener = listener;
    }

    /** Plays over the content view: show; a tap is a click; the skip child skips; after playMs complete, reward, close. */
    public void showRewardVideoAd(Activity activity) {
        AdStandIn.overlay(activity, "CSJ", codeId, "skip", () -> listener.onAdVideoBarClick(), () -> listener.onAdShow(), () -> {
            listener.onSkippedVideo();
            listener.onAdClose();
        }, () -> {
            listener.onVideoComplete();
            listener.onRewardVerify(true, 0, "", 0, "");
            listener.onAdClose();
        });
    }
}
