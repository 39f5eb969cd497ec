/*
 * Lifecycle callbacks of an interstitial ad, from showing to closing or error.
 */
package com.obvadex.zkad.listener;

public interface InterstitiaAdListener {
    void onAdShow();

    void onAdExposed();

    void onAdClicked();

    void onAdClosed();

    void onAdError(int code, String msg);
}
