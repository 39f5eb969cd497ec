// Stand-in for the Kuaishou ad SDK (com.kwad.sdk.api), which can't be had here: only the members the
// project calls; it answers from the request and adstandin.AdStandIn.
package com.kwad.sdk.api;

import android.content.DialogInterface;
import android.view.View;
import android.view.ViewGroup;

import java.util.ArrayList;
import java.util.List;

import adstandin.AdStandIn;

public class KsNativeAd {
    public interface AdInteractionListener {
        void onAdClicked(View view, KsNativeAd ad);

        void onAdShow(KsNativeAd ad);

        boolean handleDownloadDialog(DialogInterface.OnClickListener listener);

        void onDownloadTipsDialogShow();

        void onDownloadTipsDialogDismiss();
    }

    private final String posId;
    private boolean shown;

    KsNativeAd(String posId) {
        this.posId = posId;
    }

    public String getAppName() {
        return "Kuaishou app " + posId;
    }

    public String getProductName() {
        return "Kuaishou ad " + posId;
    }

    public String getAdDescription() {
        return "Stand-in ad for position " + posId;
    }

    /** The stand-in has no images: no url, no image list. */
    public String getAppIconUrl() {
        return "";
    }

    public List<KsImage> getImageList() {
        return new ArrayList<>();
    }

    /** A single image ad (material 2), no video. */
    public int getMaterialType() {
        return 2;
    }

    public int getVideoDuration() {
        return 0;
    }

    public int getECPM() {
        return AdStandIn.ecpmOf(posId);
    }

    public int getInteractionType() {
        return KsFeedAd.INTERACTION;
    }

    /** Fires onAdShow once (after delayMs); each click view fires onAdClicked. */
    public void registerViewForInteraction(ViewGroup container, List<View> clickViews, AdInteractionListener listener) {
        AdStandIn.clicks(clickViews, v -> listener.onAdClicked(v, this));
        AdStandIn.post(() -> {
            if (!shown) {
                shown = true;
                listener.onAdShow(this);
            }
        });
    }
}
