// Stand-in for the GDT/YLH ad SDK (com.qq.e), which can't be had here: only the members the project
// calls; it answers from the request and adstandin.AdStandIn.
package com.qq.e.ads.nativ;

import android.content.Context;
import android.view.View;
import android.widget.FrameLayout;

import com.qq.e.ads.nativ.widget.NativeAdContainer;

import java.util.ArrayList;
import java.util.List;

import adstandin.AdStandIn;

public class NativeUnifiedADData {
    private final String posId;
    private final int index;
    private NativeADEventListener listener;
    private boolean exposed;

    NativeUnifiedADData(String posId, int index) {
        this.posId = posId;
        this.index = index;
    }

    public String getTitle() {
        return "GDT ad " + index + " of " + posId;
    }

    public String getDesc() {
        return "Stand-in ad for position " + posId;
    }

    /** The stand-in has no images: the urls are empty. */
    public String getIconUrl() {
        return "";
    }

    public String getImgUrl() {
        return "";
    }

    public List<String> getImgList() {
        return new ArrayList<>();
    }

    /** A plain image ad (pattern 1), no app, no video. */
    public int getAdPatternType() {
        return 1;
    }

    public int getAppScore() {
        return 0;
    }

    public int getVideoDuration() {
        return 0;
    }

    public boolean isAppAd() {
        return false;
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

    public void resume() {
    }

    public void destroy() {
        listener = null;
    }

    /** Fires onADExposed once (after delayMs); each click view fires onADClicked. */
    public void bindAdToView(Context context, NativeAdContainer container, FrameLayout.LayoutParams params, List<View> clickViews) {
        AdStandIn.clicks(clickViews, v -> {
            if (listener != null) {
                listener.onADClicked();
            }
        });
        AdStandIn.post(() -> {
            if (!exposed && listener != null) {
                exposed = true;
                listener.onADExposed();
            }
        });
    }

    public void setNativeAdEventListener(NativeADEventListener listener) {
        this.listener = listener;
    }
}
