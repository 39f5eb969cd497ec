// Stand-in for the Baidu ad SDK (com.baidu.mobads.sdk.api), which can't be had here: only the members the
// project calls; it answers from the request and adstandin.AdStandIn.
package com.baidu.mobads.sdk.api;

/** The stand-in answers from the ad place id alone: the parameters are taken and not used. */
public class RequestParameters {
    public static class Builder {
        public Builder downloadAppConfirmPolicy(int policy) {
            return this;
        }

        public Builder addExtra(String key, String value) {
            return this;
        }

        public RequestParameters build() {
            return new RequestParameters();
        }
    }
}
