// Stand-in for the Kuaishou ad SDK (com.kwad.sdk.api), which can't be had here: only the members the
// project calls; it answers from the request and adstandin.AdStandIn.
package com.kwad.sdk.api;

import android.app.Activity;

import adstandin.AdStandIn;

public class KsFullScreenVideoAd {
    public interface FullScreenVideoAdInteractionListener {
        void onAdClicked();

        void onPageDismiss();

        void onVideoPlayError(int code, int extra);

        void onVideoPlayEnd();

        void onVideoPlayStart();

        void onSkippedVideo();
    }

    private final String posId;
    private FullScreenVideoAdInteractionListener listener;

    KsFullScreenVideoAd(String posId) {
        this.posId = posId;
    }

    public void setFullScreenVideoAdInteractionListener(FullScreenVideoAdInteractionListener listener) {
        this.listener = listener;
    }

    /** Plays over the content view: start; a tap clicks; the skip child skips; after playMs end, then dismiss. */
    public void showFullScreenVideoAd(Activity activity, KsVideoPlayConfig config) {
        AdStandIn.overlay(activity, "Kuaishou", posId, "skip", () -> listener.onAdClicked(), () -> listener.onVideoPlayStart(), () -> {
            listener.onSkippedVideo();
            listener.onPageDismiss();
        }, () -> {
            listener.onVideoPlayEnd();
            listener.onPageDismiss();
        });
    }
}
