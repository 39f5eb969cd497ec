// Stand-in for the GDT/YLH ad SDK (com.qq.e), which can't be had here: only the members the project
// calls; it answers from the request and adstandin.AdStandIn.
package com.qq.e.ads.banner2;

import android.app.Activity;
import android.widget.FrameLayout;

import com.qq.e.comm.util.AdError;

import adstandin.AdStandIn;

/** The banner is its own View: loaded, it holds a label and a close child; attached it fires exposure. */
public class UnifiedBannerView extends FrameLayout {
    private final String posId;
    private final UnifiedBannerADListener listener;

    public UnifiedBannerView(Activity activity, String posId, UnifiedBannerADListener listener) {
        super(activity);
        this.posId = posId;
        this.listener = listener;
    }

    /** The stand-in's banners do not rotate. */
    public void setRefresh(int seconds) {
    }

    /** Answers onADReceive with the label in place, or onNoAD(5004) when refused or empty. */
    public void loadAD() {
        int n = AdStandIn.count(posId, 1);
        AdStandIn.post(() -> {
            if (n < 1) {
                listener.onNoAD(new AdError(5004, AdStandIn.why(n, posId)));
                return;
            }
            removeAllViews();
            AdStandIn.fill(this, "GDT", posId, listener::onADClicked, "close", () -> {
                removeAllViews();
                listener.onADClosed();
            });
            listener.onADReceive();
            AdStandIn.onShown(this, listener::onADExposure);
        });
    }

    public void destroy() {
        removeAllViews();
    }
}
