// Stand-in for the Baidu ad SDK (com.baidu.mobads.sdk.api), which can't be had here: only the members the
// project calls; it answers from the request and adstandin.AdStandIn.
package com.baidu.mobads.sdk.api;

import android.content.Context;

import adstandin.AdStandIn;

public class BDAdConfig {
    private String appsid;

    /** Only records "bd:init:APPSID" in AdStandIn.notices. */
    public void init() {
        AdStandIn.notices.add("bd:init:" + appsid);
    }

    public static class Builder {
        private final BDAdConfig config = new BDAdConfig();

        public Builder setAppsid(String appsid) {
            config.appsid = appsid;
            return this;
        }

        public BDAdConfig build(Context context) {
            return config;
        }
    }
}
