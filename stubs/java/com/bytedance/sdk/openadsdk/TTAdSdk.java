// Stand-in for the CSJ (Pangle) ad SDK (com.bytedance.sdk.openadsdk), which can't be had here: only the members
// the project calls; it answers from the request and adstandin.AdStandIn.
package com.bytedance.sdk.openadsdk;

import android.content.Context;

import adstandin.AdStandIn;

public class TTAdSdk {
    public interface InitCallback {
        void success();

        void fail(int code, String msg);
    }

    /** Answers fail(4000, ...) for an empty or refused app id, else success(). */
    public static void init(Context context, TTAdConfig config, InitCallback callback) {
        AdStandIn.notices.add("csj:init:" + config.appId);
        AdStandIn.post(() -> {
            if (AdStandIn.count(config.appId, 1) < 0) {
                callback.fail(4000, "app id refused: " + config.appId);
            } else {
                callback.success();
            }
        });
    }

    public static TTAdManager getAdManager() {
        return TTAdNative::new;
    }
}
