package com.obvadex.b.main.info;

/**
 * Events of one bound self-rendered ad (ObvaDexAdNativeData.bindView).
 */
public interface NativeAdListener {

    void onADExposed();

    void onADClicked();

    void onADError(String msg);
}
