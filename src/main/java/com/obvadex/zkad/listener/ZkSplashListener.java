/*
 * Splash listener with load results added; unless overridden, a skip simply calls onAdDismissed.
 */
package com.obvadex.zkad.listener;

/**
 * 开屏预加载：先 onAdLoad，再 showSplashAd
 */
public interface ZkSplashListener extends SplashAdListener {
    void onAdLoad();

    void onAdLoadFail(String msg);

    @Override
    default void onSkip() {
        onAdDismissed();
    }
}
