// Stand-in for the Kuaishou ad SDK (com.kwad.sdk.api), which can't be had here: only the members the
// project calls; it answers from the request and adstandin.AdStandIn.
package com.kwad.sdk.api;

public class KsImage {
    /** The stand-in has no images. */
    public String getImageUrl() {
        return "";
    }
}
