// Stand-in for the CSJ (Pangle) ad SDK (com.bytedance.sdk.openadsdk), which can't be had here: only the members
// the project calls; it answers from the request and adstandin.AdStandIn.
package com.bytedance.sdk.openadsdk;

import android.app.Activity;
import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import adstandin.AdStandIn;

public class TTNativeExpressAd {
    /** Interaction type of every stand-in ad: it opens nothing. */
    static final int INTERACTION = 2;

    public interface ExpressAdInteractionListener {
        void onAdClicked(View view, int type);

        void onAdShow(View view, int type);

        void onRenderFail(View view, String msg, int code);

        void onRenderSuccess(View view, float width, float height);
    }

    public interface AdInteractionListener extends ExpressAdInteractionListener {
        void onAdDismiss();
    }

    public interface ExpressVideoAdListener {
        void onVideoLoad();

        void onVideoError(int errorCode, int extraCode);

        void onVideoAdStartPlay();

        void onVideoAdPaused();

        void onVideoAdContinuePlay();

        void onProgressUpdate(long current, long duration);

        void onVideoAdComplete();

        void onClickRetry();
    }

    private final AdSlot slot;
    private final View view;
    private ExpressAdInteractionListener listener;
    private TTAdDislike.DislikeInteractionCallback dislike;
    private boolean interstitial;
    private boolean closed;

    TTNativeExpressAd(Context context, AdSlot slot) {
        this.slot = slot;
        view = AdStandIn.frame(context, "CSJ", slot.codeId, this::clicked, "close", () -> close(true));
        AdStandIn.onShown(view, this::shown);
    }

    /** Answers onRenderSuccess with the View and the slot's express size. */
    public void render() {
        AdStandIn.post(() -> {
            if (listener != null) {
                listener.onRenderSuccess(view, slot.width, slot.height);
            }
        });
    }

    /** The label with a close child; attached it fires onAdShow, a tap onAdClicked, the child dislike and dismiss. */
    public View getExpressAdView() {
        return view;
    }

    public int getInteractionType() {
        return INTERACTION;
    }

    public void destroy() {
        listener = null;
        dislike = null;
    }

    /** Puts the View over the content view; it is dismissed by its close child or after playMs. */
    public void showInteractionExpressAd(Activity activity) {
        interstitial = true;
        ((ViewGroup) activity.findViewById(android.R.id.content)).addView(view);
        AdStandIn.post(() -> close(false), AdStandIn.playMs);
    }

    public void setExpressInteractionListener(ExpressAdInteractionListener listener) {
        this.listener = listener;
    }

    public void setExpressInteractionListener(AdInteractionListener listener) {
        this.listener = listener;
    }

    /** The stand-in's ads hold no video, so this listener is never called. */
    public void setVideoAdListener(ExpressVideoAdListener listener) {
    }

    public void setDislikeCallback(Activity activity, TTAdDislike.DislikeInteractionCallback callback) {
        dislike = callback;
    }

    private void clicked() {
        if (listener != null) {
            listener.onAdClicked(view, INTERACTION);
        }
    }

    private void shown() {
        if (listener != null) {
            listener.onAdShow(view, INTERACTION);
        }
    }

    private void close(boolean byUser) {
        if (closed) {
            return;
        }
        closed = true;
        if (interstitial && view.getParent() != null) {
            ((ViewGroup) view.getParent()).removeView(view);
        }
        if (byUser && dislike != null) {
            dislike.onSelected(0, "close", false);
        }
        if (listener instanceof AdInteractionListener) {
            ((AdInteractionListener) listener).onAdDismiss();
        }
    }
}
