// Stand-in for the Baidu ad SDK (com.baidu.mobads.sdk.api), which can't be had here: only the members the
// project calls; it answers from the request and adstandin.AdStandIn.
package com.baidu.mobads.sdk.api;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import adstandin.AdStandIn;

public class SplashAd {
    private final String adPlaceId;
    private final SplashInteractionListener listener;
    private View view;

    public SplashAd(Context context, String adPlaceId, RequestParameters parameters, SplashInteractionListener listener) {
        this.adPlaceId = adPlaceId;
        this.listener = listener;
    }

    /** Answers onADLoaded and onAdCacheSuccess, or onAdFailed when refused or empty. */
    public void load() {
        int n = AdStandIn.count(adPlaceId, 1);
        AdStandIn.post(() -> {
            if (n < 1) {
                listener.onAdFailed(AdStandIn.why(n, adPlaceId));
            } else {
                listener.onADLoaded();
                listener.onAdCacheSuccess();
            }
        });
    }

    /** Adds the View: present; a tap clicks; dismissed after playMs or by the skip child. */
    public void show(ViewGroup container) {
        view = AdStandIn.play(container, "Baidu", adPlaceId, "skip", listener::onAdClick, listener::onAdPresent,
                listener::onAdDismissed, listener::onAdDismissed);
    }

    /** The price set in AdStandIn.ecpm, or "". */
    public String getECPMLevel() {
        String price = AdStandIn.ecpm.get(adPlaceId);
        return price == null ? "" : price;
    }

    /** Takes the View away, with no callback. */
    public void destroy() {
        if (view != null && view.getParent() != null) {
            ((ViewGroup) view.getParent()).removeView(view);
        }
    }

    public void biddingSuccess(String price) {
        AdStandIn.notices.add("bd:win:" + price);
    }

    public void biddingFail(String reason) {
        AdStandIn.notices.add("bd:fail:" + reason);
    }
}
