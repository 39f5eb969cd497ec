// Stand-in for the Kuaishou ad SDK (com.kwad.sdk.api), which can't be had here: only the members the
// project calls; it answers from the request and adstandin.AdStandIn.
package com.kwad.sdk.api;

import android.content.Context;

import adstandin.AdStandIn;

public class KsAdSDK {
    private static final KsLoadManager LOAD_MANAGER = new KsLoadManager();

    /** Only records "ks:init:APPID" in AdStandIn.notices. */
    public static void init(Context context, SdkConfig config) {
        AdStandIn.notices.add("ks:init:" + config.appId);
    }

    public static KsLoadManager getLoadManager() {
        return LOAD_MANAGER;
    }
}
