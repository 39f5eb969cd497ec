// Stand-in for the Kuaishou ad SDK (com.kwad.sdk.api), which can't be had here: only the members the
// project calls; it answers from the request and adstandin.AdStandIn.
package com.kwad.sdk.api;

import android.content.Context;
import android.view.View;

import adstandin.AdStandIn;

public class KsFeedAd {
    /** Interaction type of every stand-in ad: it opens nothing. */
    static final int INTERACTION = 2;

    public interface AdInteractionListener {
        void onAdClicked();

        void onAdShow();

        void onDislikeClicked();

        void onDownloadTipsDialogShow();

        void onDownloadTipsDialogDismiss();
    }

    private final String posId;
    private AdInteractionListener listener;
    private View view;

    KsFeedAd(String posId) {
        this.posId = posId;
    }

    /** The stand-in's ads hold no video. */
    public void setVideoPlayConfig(KsAdVideoPlayConfig config) {
    }

    public void setAdInteractionListener(AdInteractionListener listener) {
        this.listener = listener;
    }

    /** A label with a close child, made once; attached it fires onAdShow, a tap onAdClicked, the child onDislikeClicked. */
    public View getFeedView(Context context) {
        if (view == null) {
            view = AdStandIn.frame(context, "Kuaishou", posId, () -> {
                if (listener != null) {
                    listener.onAdClicked();
                }
            }, "close", () -> {
                if (listener != null) {
                    listener.onDislikeClicked();
                }
            });
            AdStandIn.onShown(view, () -> {
                if (listener != null) {
                    listener.onAdShow();
                }
            });
        }
        return view;
    }

    public int getInteractionType() {
        return INTERACTION;
    }
}
