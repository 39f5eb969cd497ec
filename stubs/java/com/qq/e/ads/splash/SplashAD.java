// Stand-in for the GDT/YLH ad SDK (com.qq.e), which can't be had here: only the members the project
// calls; it answers from the request and adstandin.AdStandIn.
package com.qq.e.ads.splash;

import android.content.Context;
import android.view.ViewGroup;

import com.qq.e.comm.util.AdError;

import adstandin.AdStandIn;

public class SplashAD {
    private final String posId;
    private final SplashADListener listener;

    public SplashAD(Context context, String posId, SplashADListener listener, int fetchDelayMs) {
        this.posId = posId;
        this.listener = listener;
    }

    /** Answers onADLoaded (the stand-in's ads never expire), or onNoAD(5004) when refused. */
    public void fetchAdOnly() {
        int n = AdStandIn.count(posId, 1);
        AdStandIn.post(() -> {
            if (n < 1) {
                listener.onNoAD(new AdError(5004, AdStandIn.why(n, posId)));
            } else {
                listener.onADLoaded(Long.MAX_VALUE);
            }
        });
    }

    /** Adds the View: present, exposure and one tick; a tap clicks; dismissed after playMs or by the skip child. */
    public void showAd(ViewGroup container) {
        AdStandIn.play(container, "GDT", posId, "skip", listener::onADClicked, () -> {
            listener.onADPresent();
            listener.onADExposure();
            listener.onADTick(AdStandIn.playMs);
        }, listener::onADDismissed, listener::onADDismissed);
    }

    public int getECPM() {
        return AdStandIn.ecpmOf(posId);
    }

    public void sendWinNotification(int price) {
        AdStandIn.notices.add("gdt:win:" + price);
    }

    public void sendLossNotification(int price, int reason, String adnId) {
        AdStandIn.notices.add("gdt:loss:" + price + ":" + reason + ":" + adnId);
    }
}
