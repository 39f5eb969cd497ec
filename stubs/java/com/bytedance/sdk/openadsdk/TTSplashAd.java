// Stand-in for the CSJ (Pangle) ad SDK (com.bytedance.sdk.openadsdk), which can't be had here: only the members
// the project calls; it answers from the request and adstandin.AdStandIn.
package com.bytedance.sdk.openadsdk;

import android.content.Context;
import android.view.View;

import adstandin.AdStandIn;

public class TTSplashAd {
    public interface AdInteractionListener {
        void onAdClicked(View view, int type);

        void onAdShow(View view, int type);

        void onAdSkip();

        void onAdTimeOver();
    }

    private final View view;
    private AdInteractionListener listener;
    private boolean ended;

    TTSplashAd(Context context, String codeId) {
        view = AdStandIn.frame(context, "CSJ", codeId, this::clicked, "skip", () -> end(true));
        AdStandIn.onShown(view, this::shown);
    }

    /** Once the project attaches it: show, then time over after playMs; the skip child skips. */
    public View getSplashView() {
        return view;
    }

    public void setSplashInteractionListener(AdInteractionListener listener) {
        this.listener = listener;
    }

    private void clicked() {
        if (listener != null) {
            listener.onAdClicked(view, TTNativeExpressAd.INTERACTION);
        }
    }

    private void shown() {
        if (listener != null) {
            listener.onAdShow(view, TTNativeExpressAd.INTERACTION);
        }
        AdStandIn.post(() -> end(false), AdStandIn.playMs);
    }

    private void end(boolean skipped) {
        if (ended || listener == null) {
            return;
        }
        ended = true;
        if (skipped) {
            listener.onAdSkip();
        } else {
            listener.onAdTimeOver();
        }
    }
}
