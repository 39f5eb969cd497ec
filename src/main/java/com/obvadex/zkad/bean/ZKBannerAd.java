/*
 * Defines a banner ad: its listener receives show, click, close and the rendered view with its
 * type; render and destroy act on the ad.
 */
package com.obvadex.zkad.bean;

import android.view.View;

public interface ZKBannerAd {

    interface BannerAdInteractionListener {
        void onAdShow();

        void onAdClick();

        void onAdClose();

        void onRenderSuccess(View view, int viewType);
    }

    void setBannerListener(BannerAdInteractionListener listener);

    void render();

    void destroy();
}
