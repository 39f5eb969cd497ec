// Stand-in for the Kuaishou ad SDK (com.kwad.sdk.api), which can't be had here: only the members the
// project calls; it answers from the request and adstandin.AdStandIn.
package com.kwad.sdk.api;

import java.util.ArrayList;
import java.util.List;
import java.util.function.Function;

import adstandin.AdStandIn;

public class KsLoadManager {
    public interface FeedAdListener {
        void onError(int code, String msg);

        void onFeedAdLoad(List<KsFeedAd> list);
    }

    public interface NativeAdListener {
        void onError(int code, String msg);

        void onNativeAdLoad(List<KsNativeAd> list);
    }

    public interface FullScreenVideoAdListener {
        void onError(int code, String msg);

        void onFullScreenVideoAdLoad(List<KsFullScreenVideoAd> list);
    }

    public interface RewardVideoAdListener {
        void onError(int code, String msg);

        void onRewardVideoAdLoad(List<KsRewardVideoAd> list);
    }

    /** Error code of every refused load. */
    static final int ERROR = 40003;

    KsLoadManager() {
    }

    public void loadConfigFeedAd(KsScene scene, FeedAdListener listener) {
        load(scene, KsFeedAd::new, listener::onError, listener::onFeedAdLoad);
    }

    public void loadNativeAd(KsScene scene, NativeAdListener listener) {
        load(scene, KsNativeAd::new, listener::onError, listener::onNativeAdLoad);
    }

    public void loadFullScreenVideoAd(KsScene scene, FullScreenVideoAdListener listener) {
        load(scene, KsFullScreenVideoAd::new, listener::onError, listener::onFullScreenVideoAdLoad);
    }

    public void loadRewardVideoAd(KsScene scene, RewardVideoAdListener listener) {
        load(scene, KsRewardVideoAd::new, listener::onError, listener::onRewardVideoAdLoad);
    }

    private interface Error {
        void onError(int code, String msg);
    }

    private interface Loaded<T> {
        void onLoad(List<T> list);
    }

    /** Answers adNum ads (see AdStandIn.count), or onError(40003) when the position id is refused. */
    private static <T> void load(KsScene scene, Function<String, T> make, Error error, Loaded<T> loaded) {
        // The Kuaishou SDK requests ads from its servers, but here no request is sent: the count
        // comes from AdStandIn.count, and a negative count is passed to onError with ERROR and the
        // AdStandIn.why text.
        int n = AdStandIn.count(scene.posId, scene.adNum);
        AdStandIn.post(() -> {
            if (n < 0) {
                error.onError(ERROR, AdStandIn.why(n, scene.posId));
                return;
            }
            List<T> list = new ArrayList<>();
            for (int i = 0; i < n; i++) {
                list.add(make.apply(scene.posId));
            }
            loaded.onLoad(list);
        });
    }
}
