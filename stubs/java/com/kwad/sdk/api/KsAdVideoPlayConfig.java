// Stand-in for the Kuaishou ad SDK (com.kwad.sdk.api), which can't be had here: only the members the
// project calls; it answers from the request and adstandin.AdStandIn.
package com.kwad.sdk.api;

/** The stand-in's ads hold no video: the settings are taken and not used. */
public class KsAdVideoPlayConfig {
    public static class Builder {
        public Builder videoSoundEnable(boolean enable) {
            return this;
        }

        public Builder dataFlowAutoStart(boolean autoStart) {
            return this;
        }

        public KsAdVideoPlayConfig build() {
            return new KsAdVideoPlayConfig();
        }
    }
}
