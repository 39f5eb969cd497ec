// Stand-in for the Baidu ad SDK (com.baidu.mobads.sdk.api), which can't be had here: only the members the
// project calls; it answers from the request and adstandin.AdStandIn.
package com.baidu.mobads.sdk.api;

import android.view.View;

import java.util.ArrayList;
import java.util.List;

import adstandin.AdStandIn;

public class NativeResponse {
    public interface AdInteractionListener {
        void onADExposed();

        void onADExposureFailed(int reason);

        void onADStatusChanged();

        void onAdClick();

        void onAdUnionClick();
    }

    private final String adPlaceId;
    private boolean exposed;

    NativeResponse(String adPlaceId) {
        this.adPlaceId = adPlaceId;
    }

    public String getTitle() {
        return "Baidu ad " + adPlaceId;
    }

    public String getDesc() {
        return "Stand-in ad for place " + adPlaceId;
    }

    /** The stand-in has no images: the urls are empty. */
    public String getIconUrl() {
        return "";
    }

    public String getImageUrl() {
        return "";
    }

    public List<String> getMultiPicUrls() {
        return new ArrayList<>();
    }

    public String getBaiduLogoUrl() {
        return "";
    }

    public int getDuration() {
        return 0;
    }

    public boolean isNeedDownloadApp() {
        return false;
    }

    /** The price set in AdStandIn.ecpm, or "". */
    public String getECPMLevel() {
        String price = AdStandIn.ecpm.get(adPlaceId);
        return price == null ? "" : price;
    }

    public void biddingSuccess(String price) {
        AdStandIn.notices.add("bd:win:" + price);
    }

    public void biddingFail(String reason) {
        AdStandIn.notices.add("bd:fail:" + reason);
    }

    /** Fires onADExposed once (after delayMs); each click and creative view fires onAdClick. */
    public void registerViewForInteraction(View container, List<View> clickViews, List<View> creativeViews, AdInteractionListener listener) {
        AdStandIn.clicks(clickViews, v -> listener.onAdClick());
        AdStandIn.clicks(creativeViews, v -> listener.onAdClick());
        AdStandIn.post(() -> {
            if (!exposed) {
                exposed = true;
                listener.onADExposed();
            }
        });
    }
}
