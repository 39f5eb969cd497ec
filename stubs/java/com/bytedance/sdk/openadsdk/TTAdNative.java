// Stand-in for the CSJ (Pangle) ad SDK (com.bytedance.sdk.openadsdk), which can't be had here: only the members
// the project calls; it answers from the request and adstandin.AdStandIn.
package com.bytedance.sdk.openadsdk;

import android.content.Context;

import java.util.ArrayList;
import java.util.List;

import adstandin.AdStandIn;

/**
 * Answers each load from AdStandIn.count after AdStandIn.delayMs on the main looper, with no
 * network request. Every failure reports code 40006, and an express load of an id in
 * AdStandIn.empty gets an empty list rather than an error.
 */
public class TTAdNative {
    /** Error code of every refused or unfilled load. */
    static final int ERROR = 40006;

    public interface FullScreenVideoAdListener {
        void onError(int code, String msg);

        void onFullScreenVideoAdLoad(TTFullScreenVideoAd ad);

        void onFullScreenVideoCached();

        void onFullScreenVideoCached(TTFullScreenVideoAd ad);
    }

    public interface NativeExpressAdListener {
        void onError(int code, String msg);

        void onNativeExpressAdLoad(List<TTNativeExpressAd> ads);
    }

    public interface SplashAdListener {
        void onError(int code, String msg);

        void onTimeout();

        void onSplashAdLoad(TTSplashAd ad);
    }

    public interface RewardVideoAdListener {
        void onError(int code, String msg);

        void onRewardVideoAdLoad(TTRewardVideoAd ad);

        void onRewardVideoCached();

        void onRewardVideoCached(TTRewardVideoAd ad);
    }

    private final Context context;

    TTAdNative(Context context) {
        this.context = context;
    }

    public void loadFullScreenVideoAd(AdSlot slot, FullScreenVideoAdListener listener) {
        int n = AdStandIn.count(slot.codeId, 1);
        AdStandIn.post(() -> {
            if (n < 1) {
                listener.onError(ERROR, AdStandIn.why(n, slot.codeId));
                return;
            }
            TTFullScreenVideoAd ad = new TTFullScreenVideoAd(slot.codeId);
            listener.onFullScreenVideoAdLoad(ad);
            listener.onFullScreenVideoCached();
            listener.onFullScreenVideoCached(ad);
        });
    }

    public void loadRewardVideoAd(AdSlot slot, RewardVideoAdListener listener) {
        int n = AdStandIn.count(slot.codeId, 1);
        AdStandIn.post(() -> {
            if (n < 1) {
                listener.onError(ERROR, AdStandIn.why(n, slot.codeId));
                return;
            }
            TTRewardVideoAd ad = new TTRewardVideoAd(slot.codeId);
            listener.onRewardVideoAdLoad(ad);
            listener.onRewardVideoCached();
            listener.onRewardVideoCached(ad);
        });
    }

    /** Answers onTimeout() instead when AdStandIn.delayMs exceeds timeoutMs. */
    public void loadSplashAd(AdSlot slot, SplashAdListener listener, int timeoutMs) {
        int n = AdStandIn.count(slot.codeId, 1);
        if (AdStandIn.delayMs > timeoutMs) {
            AdStandIn.post(listener::onTimeout, timeoutMs);
            return;
        }
        AdStandIn.post(() -> {
            if (n < 1) {
                listener.onError(ERROR, AdStandIn.why(n, slot.codeId));
            } else {
                listener.onSplashAdLoad(new TTSplashAd(context, slot.codeId));
            }
        });
    }

    public void loadNativeExpressAd(AdSlot slot, NativeExpressAdListener listener) {
        int n = AdStandIn.count(slot.codeId, slot.adCount);
        AdStandIn.post(() -> {
            if (n < 0) {
                listener.onError(ERROR, AdStandIn.why(n, slot.codeId));
                return;
            }
            List<TTNativeExpressAd> ads = new ArrayList<>();
            for (int i = 0; i < n; i++) {
                ads.add(new TTNativeExpressAd(context, slot));
            }
            listener.onNativeExpressAdLoad(ads);
        });
    }

    /**
     * Interaction ads load exactly like native express ads in this stub.
     */
    public void loadInteractionExpressAd(AdSlot slot, NativeExpressAdListener listener) {
        loadNativeExpressAd(slot, listener);
    }
}
