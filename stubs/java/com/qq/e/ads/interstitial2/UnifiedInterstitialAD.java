// Stand-in for the GDT/YLH ad SDK (com.qq.e), which can't be had here: only the members the project
// calls; it answers from the request and adstandin.AdStandIn.
package com.qq.e.ads.interstitial2;

import android.app.Activity;

import com.qq.e.comm.util.AdError;

import adstandin.AdStandIn;

public class UnifiedInterstitialAD {
    private final Activity activity;
    private final String posId;
    private final UnifiedInterstitialADListener listener;

    public UnifiedInterstitialAD(Activity activity, String posId, UnifiedInterstitialADListener listener) {
        this.activity = activity;
        this.posId = posId;
        this.listener = listener;
    }

    /** Answers onADReceive and onVideoCached, or onNoAD(5004) when refused. */
    public void loadAD() {
        int n = AdStandIn.count(posId, 1);
        AdStandIn.post(() -> {
            if (n < 1) {
                listener.onNoAD(new AdError(5004, AdStandIn.why(n, posId)));
            } else {
                listener.onADReceive();
                listener.onVideoCached();
            }
        });
    }

    /** Plays over the content view: opened, exposure; a tap clicks; closed after playMs or by the close child. */
    public void show() {
        AdStandIn.overlay(activity, "GDT", posId, "close", listener::onADClicked, () -> {
            listener.onADOpened();
            listener.onADExposure();
        }, listener::onADClosed, listener::onADClosed);
    }
}
