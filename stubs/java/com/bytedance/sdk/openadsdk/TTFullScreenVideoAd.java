// Stand-in for the CSJ (Pangle) ad SDK (com.bytedance.sdk.openadsdk), which can't be had here: only the members
// the project calls; it answers from the request and adstandin.AdStandIn.
package com.bytedance.sdk.openadsdk;

import android.app.Activity;

import adstandin.AdStandIn;

public class TTFullScreenVideoAd {
    public interface FullScreenVideoAdInteractionListener {
        void onAdShow();

        void onAdVideoBarClick();

        void onAdClose();

        void onVideoComplete();

        void onSkippedVideo();
    }

    private final String codeId;
    private FullScreenVideoAdInteractionListener listener;

    TTFullScreenVideoAd(String codeId) {
        this.codeId = codeId;
    }

    public void setFullScreenVideoAdInteractionListener(FullScreenVideoAdInteractionListener listener) {
        this.listener = listener;
    }

    /** Plays over the content view: show; a tap is a click; the skip child skips; after playMs complete, then close. */
    public void showFullScreenVideoAd(Activity activity) {
        AdStandIn.overlay(activity, "CSJ", codeId, "skip", () -> listener.onAdVideoBarClick(), () -> listener.onAdShow(), () -> {
            listener.onSkippedVideo();
            listener.onAdClose();
        }, () -> {
            listener.onVideoComplete();
            listener.onAdClose();
        });
    }
}
