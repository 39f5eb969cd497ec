/*
 * Splash ad callbacks for show, exposure, click, skip, dismissal and error.
 */
package com.obvadex.zkad.listener;

public interface SplashAdListener {
    void onAdShow();

    void onAdExposed();

    void onAdClicked();

    void onAdDismissed();

    void onSkip();

    void onAdError(int code, String msg);
}
