// Stand-in for the Kuaishou ad SDK (com.kwad.sdk.api), which can't be had here: only the members the
// project calls; it answers from the request and adstandin.AdStandIn.
package com.kwad.sdk.api;

import android.app.Activity;

import adstandin.AdStandIn;

public class KsRewardVideoAd {
    public interface RewardAdInteractionListener {
        void onAdClicked();

        void onPageDismiss();

        void onVideoPlayError(int code, int extra);

        void onVideoPlayEnd();

        void onVideoPlayStart();

        void onRewardVerify();
    }

    private final String posId;
    private RewardAdInteractionListener listener;

    KsRewardVideoAd(String posId) {
        this.posId = posId;
    }

    public void setRewardAdInteractionListener(RewardAdInteractionListener listener) {
        this.listener = listener;
    }

    /** Plays over the content view: start; a tap clicks; after playMs end, reward, dismiss; the skip child only dismisses. */
    public void showRewardVideoAd(Activity activity, KsVideoPlayConfig config) {
        AdStandIn.overlay(activity, "Kuaishou", posId, "skip", () -> listener.onAdClicked(), () -> listener.onVideoPlayStart(), () -> listener.onPageDismiss(), () -> {
            listener.onVideoPlayEnd();
            listener.onRewardVerify();
            listener.onPageDismiss();
        });
    }
}
